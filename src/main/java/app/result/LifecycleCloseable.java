package app.result;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

/**
 * A closeable that is closed when the lifecycle it observes is destroyed.
 */
public interface LifecycleCloseable extends Closeable, LifecycleObserver {
    /**
     * Once registered as an observer, close runs on the ON_DESTROY event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Override
    void close();
}
