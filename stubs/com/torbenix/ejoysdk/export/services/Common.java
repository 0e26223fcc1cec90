// Stand-in for the game platform SDK's common service (package info, browser, web view): not the real SDK.
package com.torbenix.ejoysdk.export.services;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Works on the activity given at sdkInit. The web view is not rebuilt.
 */
public class Common {
    private static final String TAG = "Common";

    public interface JsCallback {
        void onResult(String data);
    }

    public interface CloseCallback {
        void onResult(String data);
    }

    /**
     * The package name and version, the init settings, the config values and the crash info;
     * null before sdkInit gave an activity.
     */
    public JSONObject getPkgInfo() {
        Activity activity = Backend.activity();
        if (activity == null) {
            return null;
        }
        JSONObject info = Backend.json("package_name", activity.getPackageName());
        try {
            PackageInfo pkg = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            Backend.put(info, "version_name", pkg.versionName, "version_code", versionCode(pkg));
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed as a package (e.g. under a test runner): no version to report.
        }
        JSONObject settings = Backend.settings();
        if (settings != null) {
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Backend.put(info, key, settings.opt(key));
            }
        }
        return Backend.put(info, "config", new JSONObject(Backend.config), "crash_info", Backend.json(
                "header", new JSONObject(Backend.crashHeader), "cached", new JSONObject(Backend.crashCached)));
    }

    /** Whether an activity can view the url (PackageManager.resolveActivity on ACTION_VIEW). */
    public boolean canOpenUrl(String url) {
        return Backend.canView(url);
    }

    /** Starts ACTION_VIEW for the url on the init activity; an empty url or no handler is only logged. */
    public void openBrowser(String url) {
        Activity activity = Backend.activity();
        if (activity == null || Backend.empty(url)) {
            Log.w(TAG, "openBrowser: no activity or empty url");
            return;
        }
        try {
            activity.startActivity(Backend.viewIntent(url));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "openBrowser: nothing can open " + url);
        }
    }

    /**
     * No page is shown: the "page" posts back once what it was opened with ({"url","params"}), then
     * closes ({"url","config","closed":true}). An empty url answers both with {"code","msg"}.
     */
    public void openWebview(String url, JSONObject params, JSONObject config, JsCallback jsCallback, CloseCallback closeCallback) {
        if (!Backend.given((code, msg) -> {
            String failure = Backend.json("code", code, "msg", msg).toString();
            jsCallback.onResult(failure);
            closeCallback.onResult(failure);
        }, "url", url)) {
            return;
        }
        jsCallback.onResult(Backend.json("url", url, "params", params).toString());
        closeCallback.onResult(Backend.json("url", url, "config", config, "closed", true).toString());
    }

    @SuppressWarnings("deprecation")
    private static long versionCode(PackageInfo pkg) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pkg.getLongVersionCode() : pkg.versionCode;
    }
}
