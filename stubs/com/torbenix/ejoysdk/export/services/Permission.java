// Stand-in for the game platform SDK's permission service: asks Android, shows no dialog, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Checks permissions against the init activity; never requests them.
 */
public class Permission {
    private static final String TAG = "Permission";

    public interface CheckPermissionV3Callback {
        void onResult(boolean succ, JSONObject result);
    }

    /**
     * options {"permissions":{name:..}}: answers succ = all granted, with {"permissions":{name:granted}};
     * no permissions or no init activity answers false with {"code","msg"}.
     */
    public void checkPermissionV3(JSONObject options, CheckPermissionV3Callback cb) {
        Backend.Fail fail = (code, msg) -> cb.onResult(false, Backend.json("code", code, "msg", msg));
        JSONObject asked = options == null ? null : options.optJSONObject("permissions");
        if (!Backend.given(fail, "permissions", asked)) {
            return;
        }
        Activity activity = Backend.activity();
        if (activity == null) {
            fail.fail(Backend.ERR_STATE, "sdk is not initialised");
            return;
        }
        JSONObject granted = new JSONObject();
        boolean all = true;
        for (Iterator<String> names = asked.keys(); names.hasNext(); ) {
            String name = names.next();
            boolean ok = activity.checkCallingOrSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            all &= ok;
            Backend.put(granted, name, ok);
        }
        cb.onResult(all, Backend.json("permissions", granted));
    }

    /** The settings dialog is not rebuilt; the request is only logged. */
    public void settingDialog(String permission, JSONObject description) {
        Log.i(TAG, "settingDialog for " + permission + ": no dialog in the stand-in");
    }
}
