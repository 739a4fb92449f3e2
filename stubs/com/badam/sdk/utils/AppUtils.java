// Stand-in for the Badam web SDK's app helpers (no registry serves it): only the main-thread check.
package com.badam.sdk.utils;

import android.os.Looper;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
