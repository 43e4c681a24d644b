/*
 * Declares a binder interface tied to the Google Play services IObjectWrapper descriptor, along
 * with a stub whose asInterface turns an IBinder into an ObjectWrapper.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zzb;

public abstract interface ObjectWrapper extends IObjectWrapper {
    public static abstract class ObjectWrapperStub extends zzb implements ObjectWrapper{
        public ObjectWrapperStub(){
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        // Returns the local implementation if present, otherwise a proxy to the remote binder.
        public static ObjectWrapper asInterface(IBinder iBinder) {
            // A null binder yields null. Otherwise a same-process implementation registered under
            // the descriptor is returned directly, and any other binder is wrapped in an
            // ObjectWrapperProxy.
            if(iBinder == null) return null;

            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if(iInterface instanceof ObjectWrapper){
                return (ObjectWrapper) iInterface;
            }else{
                return new ObjectWrapperProxy(iBinder);
            }
        }
    }



}
