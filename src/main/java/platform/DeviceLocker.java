package platform;

import app.settings.CapSettings;
import otp.account.ErrorCodes;
import otp.account.ProvisioningException;

/**
 * Binds an account's card to the device. release (when a card is provisioned and after each use,
 * before it is stored) writes the device id into the card under DLCK; acquire (before each use)
 * refuses, with error 41, a card bound to another device. With no DeviceLock set, cards stay
 * unbound.
 */
public class DeviceLocker {
    private static final String KEY = "DLCK";

    private DeviceLock impl;

    public void setImpl(DeviceLock impl) {
        this.impl = impl;
    }

    public void acquire(CapSettings card) throws ProvisioningException {
        String bound = card.getValue(KEY);
        String device = (impl == null) ? null : impl.getDeviceId();
        if (bound != null && !bound.equals(device)) {
            throw ErrorCodes.exceptionForCode(ErrorCodes.DEVICE_LOCK_ERROR);
        }
    }

    public void release(CapSettings card) {
        if (impl != null) {
            card.putValue(KEY, impl.getDeviceId());
        }
    }
}
