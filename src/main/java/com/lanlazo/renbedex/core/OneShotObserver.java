package com.lanlazo.renbedex.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Forwards a change to the wrapped observer, then detaches itself from the LiveData.
 */
public final class OneShotObserver implements Observer {
    final Observer observer;
    final LiveData liveData;

    OneShotObserver(Observer observer, LiveData liveData) {
        this.observer = observer;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(Object value) {
        // Forwards before detaching, so an observer that throws leaves this wrapper still
        // attached.
        this.observer.onChanged(value);
        this.liveData.removeObserver(this);
    }
}
