// Stand-in for the pay SDK's logger (not in the first commit, no registry serves it): debug lines to logcat while enabled.
package com.lorrelix.pay.sdk.library.utils;

import android.util.Log;

public final class Logger {
    private static volatile boolean sEnable;

    private Logger() {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void debug(String msg) {
        if (sEnable) {
            Log.d("PaySdk", String.valueOf(msg));
        }
    }
}
