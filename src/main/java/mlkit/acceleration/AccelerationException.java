/*
 * Checked exception that carries a numeric error code and, in one case, the code of an underlying
 * infrastructure failure.
 */
package mlkit.acceleration;

import com.google.android.gms.internal.mlkit_acceleration.AccelerationInfraException;

public class AccelerationException extends Exception {

    private final int errorCode;
    private final int infraErrorCode;

    public AccelerationException(int errorCode, Throwable cause) {
        super("Acceleration infra failed with error " + errorCode, cause);
        this.errorCode = errorCode;
        // Copied from the cause only when errorCode is 2 and the cause is an
        // AccelerationInfraException; for example, errorCode 1 with any cause yields -1.
        this.infraErrorCode =
                errorCode == 2 && (cause instanceof AccelerationInfraException)
                        ? ((AccelerationInfraException) cause).getErrorCode()
                        : -1;
    }
}
