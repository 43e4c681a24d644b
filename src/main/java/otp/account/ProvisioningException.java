/*
 * Exception carrying a numeric ErrorCodes value, a message and an optional cause.
 */
package otp.account;

import errors.BaseException;

public class ProvisioningException extends BaseException {

    public ProvisioningException( int errorCode, String description, Throwable cause )
    {
        super(errorCode, description, cause);
    }

}
