/*
 * Android-facing manager. Its constructor installs a log sink, registers a security provider,
 * backs the inherited store and device lock with Context-based implementations, and keeps a
 * callback.
 */
package otp.account;

import android.content.Context;
import callback.Callback;
import platform.AndroidDeviceLock;
import data.base.BaseStore;
import logging.Log;
import logging.LogSink;
import crypto.ProviderManager;
import security.SecurityProvider;

public class OtpClient extends AccountManager
{

    public OtpClient(Context ctx)
    {
    	// The "Constructing..." line from AccountManager's constructor is logged before this sink
    	// is set.
    	Log.setSink(new LogSink(("TokenLib")));

        ProviderManager.register(new SecurityProvider());
        
        androidStore = new BaseStore(ctx);
        super.setStore(androidStore);
        super.setDeviceLock( new AndroidDeviceLock(ctx) );
        setCallback(new Callback(this));
        
    }
    
    private void setCallback(Callback callback){
    	this.callback = callback;
    }

    
    private BaseStore androidStore = null;
    private Callback callback = null;
}
