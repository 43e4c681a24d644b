/*
 * Provisions an account from server XML. It validates the namespace and XML, prepares the passcode
 * and optional encryption key, and reads the server response. On success it checks the expiry,
 * rotates or re-encrypts the keys unless the token is roamed, and builds an Account from the
 * returned settings. The new account, keyed by the namespace, is saved and returned. A server
 * failure becomes SERVER_ERROR carrying the server's message.
 */
package otp.account;

import java.util.Date;
import app.settings.CapSettings;
import app.keyexchange.KeyExchangeBase;
import provisioning.ProvisionUri;
import url.UrlNormalizer;

final class ProvisionAccountTask extends AccountTask {

    @Override
    public final Object run() throws ProvisioningException
    {
        // A local copy lets the fixed passcode below replace it without changing the field.
        char[] passcode = this.passcode;
        if(!AccountManager.isNonBlank(namespace))
        {
            throw AccountManager.createException(ErrorCodes.INVALID_NAMESPACE);
        }
        if(!AccountManager.isNonBlank(accountXml))
        {
            throw AccountManager.createException(ErrorCodes.INVALID_XML);
        }
        ProvisionUri deviceUri;
        
        try {
        	// Any parse failure is reported as INVALID_NAMESPACE.
        	deviceUri = new ProvisionUri( namespace);
		} catch (Exception e) {
            throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_NAMESPACE);			
		}
        
        byte encKey[]=null;
        
        // With an encryption key, the MPL version from the XML decides the passcode: a nonzero
        // version needs the caller's passcode, and 0 substitutes the fixed one.
        if( this.encryptionKey != null ) {
        	//use the incoming encryption key to decrypt
        	encKey = AccountManager.toUtf8Bytes( this.encryptionKey);
        	        		
        	//check the MPL version at the token: for inifinite use case set the default passcode
        	int mplVersion = ServerResponse.parseMplVersion( accountXml );
        	
        	if( mplVersion != 0 && passcode == null ) {
                throw AccountManager.createException(ErrorCodes.INVALID_PIN);
        	}
        	
        	if( mplVersion == 0 ) {
        		passcode = "7356278".toCharArray();
        	}
        	
        }
      			
		
		byte pass[] = null;
		
		// Because of the block above, pass is never null when encKey is set; it can be null only
		// when neither a key nor a passcode was given.
		if( passcode != null ) {
			pass = AccountManager.toUtf8Bytes( passcode);
		}
		
		ServerResponse response = new ServerResponse(accountXml);

		String rOAMedout = ServerResponse.getXmlValue(accountXml, "roam");
		
		boolean isRoamed=false;
		
		// The roam flag counts only when the value is "true", in any case.
		if (( rOAMedout!= null ) && (rOAMedout.equalsIgnoreCase( "true" ))){
			isRoamed=true;
		}
		
		
		if (response.success)
		{
			long tNowMillis;
			long tTokenExpiryMillis;
			
			String strTokenExpiryMillis;
			
			
			tNowMillis = (new Date()).getTime();		
			strTokenExpiryMillis = response.expiry;
			
			long validity_days=365; 
			long mills_in_day=24* 60 * 60 * 1000L;
			// Expiry arrives in seconds and is scaled to milliseconds, so "900" becomes 900,000. A
			// missing value or "0" means now plus 365 days; a non-numeric value throws and execute
			// reports it as INTERNAL_ERROR.
			tTokenExpiryMillis = (strTokenExpiryMillis != null) ? Long.parseLong( strTokenExpiryMillis) * 1000L : 0x00L;
			if( tTokenExpiryMillis  == 0x00 ){
				tTokenExpiryMillis = tNowMillis + (validity_days*mills_in_day); // default tenure is 365 days from now
			}
			// An expiry in the past fails with ACCOUNT_EXPIRY_ERROR before any keys are touched.
			if( tTokenExpiryMillis - tNowMillis < 0L ){
				throw AccountManager.createException(ErrorCodes.ACCOUNT_EXPIRY_ERROR);
			}
			CapSettings cs = ServerResponse.parseAccountUri( response.challenge );
			// Roamed tokens keep their keys. Otherwise an encryption key rotates the keys, and a
			// passcode alone re-encrypts them under that passcode.
			if( isRoamed == false ) {
				KeyExchangeBase keyExchange = ServerResponse.createAccountFromType( cs );
								
				if( encKey != null ) {
					keyExchange.rotateKeys( encKey, pass );
				} else if( pass != null ) {
					//re-encrypt under passcode here
					keyExchange.updateKeys(pass);
				}
			}
			manager.deviceLocker.release(cs);
			
			// The Account is built from the settings dump, not from cs itself, so it parses its
			// own copy.
			Account a = new Account( cs.dump() );
			
			
			String activationCode = deviceUri.getDeviceId();
			
			String normalizedAC = UrlNormalizer.normalize( activationCode);
		
			
			// The normalized device id is recorded in the crossdomain attribute only when
			// normalization returns a value.
			if( normalizedAC != null ) {
				a.addDomain( normalizedAC );
			}
			
			a.deviceId = activationCode;
			a.user = response.accountId;
			
			String dispname = response.displayName;
			if( dispname == null) {
				dispname= response.accountId;
			}
			a.displayName = dispname;


			// The namespace becomes the identifier that generateOtp and deleteAccount look up.
			a.accountKey = a.accountIdentifier = namespace;
			a.issuer = response.logoUrl;			
		
			a.creationTime = tNowMillis;
			// 0 overrides the constructor's "now", so the account shows as never used.
			a.lastUsedTime = 0;		// Token is not used yet.
			a.expiryTime = tTokenExpiryMillis;
			a.useCount = 0;		// token unused
			a.protocolVersion = response.protocolVersion;
			      
                    		
			// Protocol "1.0" disables reset support; otherwise the trimmed value must equal "true"
			// exactly. RSUP is then put straight into the table, because setAttribute rejects it
			// as reserved.
			a.rsupEnabled= "1.0".equals(a.protocolVersion)?false: ((response.resetSupport == null) ? false :( response.resetSupport.trim().equals("true") ? true : false));
			// Reset Support attribute
			a.attributes.put("RSUP", a.rsupEnabled? "true": "false");
		    a.pinType=0;
		 	// DAO API to save the token
            manager.storage.saveAccount(a);			

            // The returned account has already been saved through storage.
            return a;
		}
		else
		{
            throw ErrorCodes.exceptionWithMessage(ErrorCodes.SERVER_ERROR, response.message);
		}
		
		
    }

    ProvisionAccountTask(AccountManager accmngr, char passcode[],
            String nameSpace, String accountXml, char encKey[])
    {
        manager = accmngr;
        this.passcode = passcode;
        namespace = nameSpace;
        this.accountXml = accountXml;
        encryptionKey = encKey;
    }

    private AccountManager manager;
    private char passcode[];
    private String namespace;
    private String accountXml;
    private char encryptionKey[];
}
