/*
 * Keeps a single Gson created at class load; Gson instances may be used from several threads at
 * once.
 */
package cn.melbenex.sdk.utils;

import com.ejoysdk.gson.Gson;

/**
 * The one Gson the library shares.
 */
public final class GsonProvider {

    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
