/*
 * Lets a closeable resource observe a lifecycle so it closes itself on destroy.
 */
package app.buffer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.io.Closeable;

public interface LifecycleCloseable extends Closeable, LifecycleObserver {

    /**
     * Declared without IOException, so callers need no checked handling.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();

}
