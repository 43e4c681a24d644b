package app.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

/**
 * An ObjectWrapper in another process, reached through its binder.
 */
final class ObjectWrapperProxy extends zza implements ObjectWrapper {
    ObjectWrapperProxy(IBinder remote) {
        super(remote, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
