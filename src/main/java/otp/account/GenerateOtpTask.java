/*
 * Produces one OTP for a stored account. It loads the account, rejects unknown or expired ones,
 * chooses the passcode bytes, then authenticates against the account's settings while holding the
 * device lock. After success it records the use time and count and saves the account. If
 * authenticate throws, the save is skipped but the lock is still released.
 */
package otp.account;

import java.util.Date;
import java.util.Hashtable;
import app.settings.CapSettings;
import app.keyexchange.KeyExchangeBase;

final class GenerateOtpTask extends AttributeBase {

    @Override
    public final Object run() throws ProvisioningException
    {
        if(accountIdentifier == null)
        {
            throw AccountManager.createException(ErrorCodes.INVALID_ACCOUNT_IDENTIFIER);
        }
        Account a =  manager.storage.getAccount(accountIdentifier);
        if(a == null)
        {
            throw AccountManager.createException(ErrorCodes.INVALID_ACCOUNT);
        }
        // verify the expiry time
		if((  a.expiryTime - new Date().getTime() ) < 0L ){
			// 44 is ACCOUNT_EXPIRY_ERROR; an expiry exactly equal to now still passes.
			throw AccountManager.createException(44);	
		}

        // clear pin check for infinite pin case or else check for specific user passcode
	
        byte passcodeBytes[] = null;

	
        // A maximum of 0 uses a fixed built-in passcode, so no caller PIN is needed.
        if( a.getMaxUses() == 0 ) {
        	passcodeBytes = AccountManager.toUtf8Bytes( "7356278".toCharArray());
        } else {
		// Otherwise a null or empty PIN fails with INVALID_PIN before the lock is taken.
		if(pin == null || !AccountManager.isNonEmptyChars(pin.toCharArray()))
		{
		  	throw AccountManager.createException(ErrorCodes.INVALID_PIN);			
		}
		passcodeBytes = AccountManager.toUtf8Bytes(pin.toCharArray());	
	}
     
		
        CapSettings cs = a.attributeSource;
        
        manager.deviceLocker.acquire(cs);
        Hashtable hash = attributes;
        if(hash == null)
        {
            hash = new Hashtable();
        }
        if("totp".equalsIgnoreCase(a.type)) {
		try {
			// Hashtable.put rejects a null value, so a missing DLTA is skipped silently. When the
			// caller passed a table, the entry is added to that same table.
			hash.put("DLTA",a.getAttribute("DLTA"));
		} catch (Exception e) {
		}
	}
		
	String otp;
	try {
	KeyExchangeBase account = ServerResponse.createAccountFromType( cs ); 
	otp =  account.authenticate(passcodeBytes, hash);
	} finally {
		// Released in finally so a failed authenticate does not leave the settings locked.
		manager.deviceLocker.release(cs);
	}

		a.lastUsedTime = System.currentTimeMillis();
		a.useCount++;
			
		// DAO API for setting last used time    
		manager.storage.saveAccount(a);

         	attributes = hash;
    	return otp;
    }

    GenerateOtpTask(AccountManager storejkotp, String accountidentifier, String passcode)
    {
        manager = storejkotp;
        accountIdentifier = accountidentifier;
        pin = passcode;
    }

    private String accountIdentifier;
    private AccountManager manager;
    private String pin;
    
}
