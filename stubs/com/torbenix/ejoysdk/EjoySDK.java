// Stand-in for the game platform SDK's lifecycle and privacy entry point: in-memory, not the real SDK.
package com.torbenix.ejoysdk;

import android.app.Activity;
import android.content.Intent;

import com.torbenix.ejoysdk.export.SDKEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Records the host activity and its last lifecycle step, and reports the privacy choice.
 */
public class EjoySDK {
    /** Event that reports the privacy choice; its map holds a Boolean under "result", true when refused. */
    private static final int EVENT_PRIVACY = 100;
    private static final EjoySDK INSTANCE = new EjoySDK();

    /** The activity of the last init or lifecycle call; cleared when it is destroyed. */
    private volatile Activity activity;
    /** The last lifecycle call, e.g. "onResume". */
    private volatile String lifecycle;

    private EjoySDK() {
    }

    public static EjoySDK getInstance() {
        return INSTANCE;
    }

    /** The stand-in shows no privacy dialog, so the player never refuses: result is false. */
    public void init(Activity activity, JSONObject config, SDKEventHandler handler) {
        this.activity = activity;
        if (handler != null) {
            Map<String, Object> event = new HashMap<>();
            event.put("result", Boolean.FALSE);
            handler.onEvent(EVENT_PRIVACY, event);
        }
    }

    public void onCreate(Activity activity) {
        record(activity, "onCreate");
    }

    public void onStart(Activity activity) {
        record(activity, "onStart");
    }

    public void onRestart(Activity activity) {
        record(activity, "onRestart");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        record(activity, "onNewIntent");
    }

    public void onResume(Activity activity) {
        record(activity, "onResume");
    }

    public void onPause(Activity activity) {
        record(activity, "onPause");
    }

    public void onStop(Activity activity) {
        record(activity, "onStop");
    }

    public void onDestroy(Activity activity) {
        record(activity, "onDestroy");
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record(activity, "onActivityResult");
    }

    private void record(Activity activity, String step) {
        this.activity = activity;
        this.lifecycle = step;
    }
}
