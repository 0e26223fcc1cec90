// Stand-in for the log library's logger (outside code): writes to android.util.Log.
package com.ejoysdk.aclog.log;

import android.util.Log;

public class NGLog {

    private final String tag;

    private NGLog(String tag) {
        this.tag = tag;
    }

    public static NGLog createNGLog(String tag) {
        return new NGLog(tag);
    }

    public boolean isDebug() {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void w(Throwable t) {
        Log.w(tag, t);
    }
}
