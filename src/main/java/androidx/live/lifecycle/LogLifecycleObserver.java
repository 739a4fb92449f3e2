/*
 * Logs each lifecycle callback of a LifecycleOwner under one tag, adding the owner's current
 * Lifecycle state to every message so the state at each event shows in debug output.
 */
package androidx.live.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ILiveFullLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dorbetia.live.base.utils.LogManager;

public class LogLifecycleObserver extends ILiveFullLifecycleObserver {
    /**
     * All six messages share this tag, so filtering on it shows the whole lifecycle sequence.
     */
    public static final String TAG = "LogLifecycleObserver";
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // The state is read at call time, so the printed value is whatever the owner's Lifecycle
        // reports during this callback.
        LogManager.d(TAG, "onCreate:" + owner.getLifecycle().getCurrentState());
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        LogManager.d(TAG, "onStart:" + owner.getLifecycle().getCurrentState());
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LogManager.d(TAG, "onResume:" + owner.getLifecycle().getCurrentState());
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LogManager.d(TAG, "onPause:" + owner.getLifecycle().getCurrentState());
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        LogManager.d(TAG, "onStop:" + owner.getLifecycle().getCurrentState());
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LogManager.d(TAG, "onDestroy:" + owner.getLifecycle().getCurrentState());
    }
}
