package androidx.live.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** A lifecycle observer with an empty default callback for each event; implement the ones needed. */
public interface DefaultLifecycleObserver extends LifecycleEventObserver {
    default void onCreate(@NonNull LifecycleOwner owner) {}
    default void onStart(@NonNull LifecycleOwner owner) {}
    default void onResume(@NonNull LifecycleOwner owner) {}
    default void onPause(@NonNull LifecycleOwner owner) {}
    default void onStop(@NonNull LifecycleOwner owner) {}
    default void onDestroy(@NonNull LifecycleOwner owner) {}

    @Override
    default void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE: onCreate(source); break;
            case ON_START: onStart(source); break;
            case ON_RESUME: onResume(source); break;
            case ON_PAUSE: onPause(source); break;
            case ON_STOP: onStop(source); break;
            case ON_DESTROY: onDestroy(source); break;
            default: break;
        }
    }
}
