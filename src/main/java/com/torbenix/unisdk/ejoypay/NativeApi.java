/*
 * Declares the single native entry point that fills a Bundle with the pay keys.
 */
package com.torbenix.unisdk.ejoypay;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

/**
 * JNI binding of the eipsdk library: fills outMap with the pay keys and returns 0, or an error.
 */
public class NativeApi {

    /**
     * The native library must be loaded before the first call, or the JVM throws
     * UnsatisfiedLinkError.
     */
    public static native int Initialize(Context context, Bundle outMap, AssetManager assets, String filesDir);
}
