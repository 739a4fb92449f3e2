package androidx.lifecycle;

import androidx.annotation.NonNull;

/**
 * A lifecycle observer with a callback for each event, all empty; it sits in this package to reach
 * the lifecycle library's FullLifecycleObserver.
 */
public abstract class ILiveFullLifecycleObserver implements FullLifecycleObserver {
    @Override public void onCreate(@NonNull LifecycleOwner owner) {}
    @Override public void onStart(@NonNull LifecycleOwner owner) {}
    @Override public void onResume(@NonNull LifecycleOwner owner) {}
    @Override public void onPause(@NonNull LifecycleOwner owner) {}
    @Override public void onStop(@NonNull LifecycleOwner owner) {}
    @Override public void onDestroy(@NonNull LifecycleOwner owner) {}
}
