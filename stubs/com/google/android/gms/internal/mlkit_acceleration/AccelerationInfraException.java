// Stands for ML Kit acceleration's internal exception for a failure of its acceleration service (not served by
// any registry here): it carries the service's own error code.
package com.google.android.gms.internal.mlkit_acceleration;

public class AccelerationInfraException extends Exception {
    private final int errorCode;

    public AccelerationInfraException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
