// Stand-in for the game platform SDK's device info service: reads Android, not the real SDK.
package com.torbenix.ejoysdk.export.services;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describes this device through the init activity; both calls need sdkInit to have given one.
 */
public class Sysinfo {
    public interface GetDeviceScoreCallback {
        void onResult(boolean succ, JSONObject scoreInfo);

        void onFailure(boolean succ, int code, String msg);
    }

    public interface GetHardwareInfoCallback {
        void onResult(JSONObject hardwareInfo);
    }

    /** {"score" 0..100 (10 per core, 1 per 64 MB of heap up to 40),"level" low/medium/high,"cpu_cores","max_memory_mb"}. */
    public void getDeviceScore(GetDeviceScoreCallback cb) {
        JSONObject hardware = hardware((code, msg) -> cb.onFailure(false, code, msg));
        if (hardware == null) {
            return;
        }
        int cores = hardware.optInt("cpu_cores");
        long memoryMb = hardware.optLong("max_memory_mb");
        int score = (int) Math.min(100, cores * 10L + Math.min(40, memoryMb / 64));
        cb.onResult(true, Backend.json("score", score, "level", score >= 60 ? "high" : score >= 30 ? "medium" : "low",
                "cpu_cores", cores, "max_memory_mb", memoryMb));
    }

    /** Build, CPU, heap and screen facts; {"code","msg"} before sdkInit. */
    public void getHardwareInfo(GetHardwareInfoCallback cb) {
        JSONObject hardware = hardware((code, msg) -> cb.onResult(Backend.json("code", code, "msg", msg)));
        if (hardware != null) {
            cb.onResult(hardware);
        }
    }

    private static JSONObject hardware(Backend.Fail fail) {
        Activity activity = Backend.activity();
        if (activity == null) {
            fail.fail(Backend.ERR_STATE, "sdk is not initialised");
            return null;
        }
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        return Backend.json("manufacturer", Build.MANUFACTURER, "brand", Build.BRAND, "model", Build.MODEL,
                "sdk_int", Build.VERSION.SDK_INT,
                "abis", new JSONArray(Build.SUPPORTED_ABIS == null ? Collections.emptyList() : Arrays.asList(Build.SUPPORTED_ABIS)),
                "cpu_cores", Runtime.getRuntime().availableProcessors(),
                "max_memory_mb", Runtime.getRuntime().maxMemory() / (1024 * 1024),
                "screen_width", screen.widthPixels, "screen_height", screen.heightPixels, "density_dpi", screen.densityDpi);
    }
}
