/*
 * Helpers for LiveData: a one-shot subscription through OneShotObserver, which removes itself
 * after its first onChanged, and a setter that can be called from any thread.
 */
package com.lanlazo.renbedex.core;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class LiveDataUtils {
    public static final LiveDataUtils INSTANCE = new LiveDataUtils();

    private LiveDataUtils() {
    }

    public final <T> void observeOnce(LiveData<T> liveData, LifecycleOwner lifecycleOwner, Observer<T> observer) {
        Intrinsics.checkNotNullParameter(liveData, "liveData");
        Intrinsics.checkNotNullParameter(lifecycleOwner, "lifecycleOwner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // LiveData hands a value that is already set to a new observer once the owner is active,
        // so the single delivery may be that existing value.
        Observer wrapper = new OneShotObserver(observer, (LiveData) liveData);
        liveData.observe(lifecycleOwner, wrapper);
    }

    public static <T> void setLiveDataValue(MutableLiveData<T> mutableLiveData, T value) {
        Intrinsics.checkNotNullParameter(mutableLiveData, "mutableLiveData");
        // Chooses setValue on the main thread and postValue on any other thread.
        if (Looper.getMainLooper().isCurrentThread()) {
            mutableLiveData.setValue(value);
        } else {
            // postValue queues the update for the main thread, and if several posts arrive before
            // it runs, only the last value is dispatched.
            mutableLiveData.postValue(value);
        }
    }
}
