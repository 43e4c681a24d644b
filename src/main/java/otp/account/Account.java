/*
 * Holds one provisioned OTP account. It keeps identity fields, timestamps and a use count, plus a
 * parsed settings object (attributeSource) with a table of local attributes layered over it.
 * getAttribute checks the local table first and falls back to the settings. setAttribute writes
 * only to the local table and rejects reserved names. serialize copies user, organization and type
 * back into the settings and dumps them. Provisioning builds instances from a settings dump, and
 * OTP generation reads expiryTime and the MPL_ value to decide whether the account is usable and
 * which passcode applies.
 */
package otp.account;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import app.settings.CapSettings;
import app.settings.McUriAccount;
import text.QueryTokenizer;

public class Account 
{
	/**
	 * Settings parsed from the account URI; the fallback for getAttribute, what serialize dumps,
	 * and what GenerateOtpTask locks and authenticates against.
	 */
	protected CapSettings attributeSource;

	protected String tokenId;

	public String type = null;

	public String organization = null;

	public String user = null;

	protected String protocolVersion;

	public String accountKey = null;
	
	public String accountIdentifier = null;

	public String issuer = null;

	public String deviceId = null;
	
	protected String label;
	
	public String displayName = null;
	
	/**
	 * Taken from the PTYP setting; 0 when it is missing or not an integer.
	 */
	protected int pinType;

	/**
	 * All three times are milliseconds since the epoch, as returned by Date.getTime and
	 * System.currentTimeMillis.
	 */
	public long lastUsedTime;

	public long creationTime;

	public long expiryTime;

	/**
	 * Incremented once by each successful OTP generation and reset to 0 at provisioning.
	 */
	public int useCount;
	
	/**
	 * Local attributes that override attributeSource on read; keys are matched exactly, and
	 * Hashtable rejects null values.
	 */
	protected Hashtable attributes;

	/**
	 * True only when the server reports reset support under a protocol other than "1.0"; mirrored
	 * as the RSUP attribute.
	 */
	protected  boolean rsupEnabled;
	
	private  Account() 
	{
		long now = new Date().getTime();
		lastUsedTime = now; 
		creationTime = now;
		// The default lifetime is one year: 365*24*60*60 = 31,536,000 fits in an int, and the
		// 1000L promotes the product to long, giving 31,536,000,000 ms.
		expiryTime = now + 365*24* 60 * 60 * 1000L;

		useCount = 0;
		pinType = 0;
		
		attributes = new Hashtable();
	}

	protected Account(String str) throws ProvisioningException {
		// Runs the private constructor first so the timestamps and attribute table exist; only
		// USER, ORG_ and TYPE are copied into fields here.
		this();
		
		attributeSource = ServerResponse.parseAccountUri(str);
		user = attributeSource.getValue("USER");
		organization = attributeSource.getValue("ORG_");
		type = attributeSource.getValue("TYPE");
		try {
			// Integer.parseInt throws on a null or non-numeric PTYP, so a missing value also lands
			// in the catch and falls back to 0.
			pinType = Integer.parseInt( attributeSource.getValue( "PTYP" ));
		} catch(  Exception ex){
			System.out.println( "Warning: Can't retrieving PINTYPE for the account ,reverting to default-  " + ex );
			pinType = 0;	
		}
	}


	/* Adds a domain name to the comma-separated "crossdomain" attribute */
	protected void addDomain(String domainName) {
		try {
			// Lowercasing makes the duplicate check case-insensitive against lowercase entries:
			// adding "Example.COM" after "example.com" changes nothing.
			domainName = domainName.toLowerCase();
			String attrib = getAttribute( "crossdomain");
			if( attrib == null ) {
				setAttribute("crossdomain", domainName );
			} else {
				QueryTokenizer qTokenizer = new QueryTokenizer( attrib, "," );
				String token;
				while( (token=qTokenizer.nextToken()) != null ) {
					if( token.equals( domainName )) {
						// The domain is already listed, so the attribute is left untouched.
						return;
					}
				}
				setAttribute("crossdomain", attrib + "," + domainName );
			}
		} catch( Exception err) {
			// Failures, including INVALID_ATTRIBUTE from setAttribute or a null domain, are only
			// printed and never reach the caller.
			System.out.println( "Error while adding domain" + err);
		}
	}


    /*
     * Returns an enumeration over the attributes names attached to this account.
     *
     * @return An enumeration over the attribute names.
     */
    protected Enumeration getAttributeNames()
    {
        // Only local attribute names are listed; names that exist only in attributeSource are not
        // included.
        return attributes.keys();
    }

	// names reserved for the account itself cannot be set as attributes
	private static void validateAttribute( String attribName ) throws ProvisioningException {
		boolean reservedAttrib = false;
		// Uppercasing makes every exact comparison below case-insensitive, so "user" is rejected
		// just like "USER".
		attribName = attribName.toUpperCase();

		if( attribName != null ) {
			if( attribName.equals( "USER" )
				|| attribName.equals( "ORG_" )
				|| attribName.equals( "TYPE" )
				|| attribName.equalsIgnoreCase( "Name" )
				|| attribName.equalsIgnoreCase( "Domain" )
				|| attribName.equalsIgnoreCase( "ProvUrl" )
				|| attribName.equalsIgnoreCase( "LogoUrl" )
				|| attribName.equalsIgnoreCase( "Creation" )
				|| attribName.equalsIgnoreCase( "Expiry" )
				|| attribName.equalsIgnoreCase( "Last" )
				|| attribName.equalsIgnoreCase( "Uses" )
				|| attribName.equals( "RSUP" )
				|| attribName.equals( "PVER" )) {
					reservedAttrib = true;
			}	

			if( attribName.equals( "ORG_") 
			  ||attribName.equals( "TYPE")
			  ||attribName.equals( "USER")
			  ||attribName.equals( "VER_")
			  ) {
			  reservedAttrib=true;
			} 
		       
			if( attribName.equals( "UDK_")
			  ||attribName.equals( "UID_")
			  ||attribName.equals( "UIDS")
			  ||attribName.equals( "CTR_" )
			  ||attribName.equals( "DIGS" )
			  ||attribName.equals( "PDK_")
			  ) {
			  reservedAttrib=true;
			} 


			if( attribName.equals( "TVAR" )
			  ||attribName.equals( "UCTR" )
			  ||attribName.equals( "TSTP" ) ) {
			  reservedAttrib=true;
			} 

			if( attribName.equals( "TVAR" )
			  ||attribName.equals( "UCTR" )
			  ||attribName.equals( "TSTP") ) {
			  reservedAttrib=true;
			} 

			if( attribName.equals( "AIP_") 
      || attribName.equals( "ATC_") 
			|| attribName.equals( "CID_")
			|| attribName.equals( "IAF_")			
      || attribName.equals( "IPB_")
      || attribName.equals( "IAD_")    	
			|| attribName.equals( "PAN_")
			|| attribName.equals( "PANS")    	
			|| attribName.equals( "PDKA")
			|| attribName.equals( "PDKB")
			|| attribName.equals( "UDKA")
			|| attribName.equals( "UDKB")
			|| attribName.equals( "AO__" )
			|| attribName.equals( "CVR_" )
			|| attribName.equals( "TD__" )
			|| attribName.equals( "TECC" )
			|| attribName.equals( "TT__" )
			|| attribName.equals( "TVR_" )
			|| attribName.equals( "AA__" )
			|| attribName.equals( "TRCC" )
			|| attribName.equals( "UN__" )
			) {
			  reservedAttrib=true;
			}
		
		} else {
			reservedAttrib = true;
		}	

		// The checks only set a flag, and a single INVALID_ATTRIBUTE is thrown at the end once any
		// group matches.
		if( reservedAttrib )  {
			throw ErrorCodes.exceptionForCode( ErrorCodes.INVALID_ATTRIBUTE);
		}
	}
	


	public String getUniqueId() {
		// Missing parts are skipped and the result is lowercased. For example, user "JDoe",
		// organization "Org" and a null deviceId give "jdoe::org::".
		String type = (this.user == null) ? "" : (this.user + "::");
		type += (this.organization == null) ? "" : (this.organization + "::");
		type += (this.deviceId == null) ? "" : this.deviceId;
		type = type.toLowerCase();
		return type;
	}

    public int getMaxUses() {
		int maxuses;
		try {
			// Read through getAttribute, so a local MPL_ overrides the one in the settings.
			String strmaxuses = getAttribute( "MPL_" );
			maxuses =  Integer.parseInt( strmaxuses );
		} catch( Exception err ) {
			System.out.println( "No MPL attrib set! " );
			// A missing or non-numeric value such as "abc" counts as 1 use.
			return 1;
		}

		// A value of -1 is reported as 1. A value of 0 passes through unchanged, and
		// GenerateOtpTask treats it as the fixed-passcode case.
		if( maxuses == -1 ) {
			maxuses = 1;
		}

		return( maxuses );
    }

	protected String serialize()
	{
		// Field changes made after construction reach the dump only through these three puts.
		attributeSource.putValue("USER", user);
		attributeSource.putValue("ORG_", organization);
		attributeSource.putValue("TYPE", type);
		
		return attributeSource.dump();
	}

	public String getAttribute(String attribName) throws ProvisioningException
	{

        // A null name is rejected instead of failing on the equals calls below.
        if (attribName == null)
        {
            throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_ATTRIBUTE);
        }
        else if (!(attribName.equals("amount") ||
                   attribName.equals("currency") ||
                   attribName.equals("challenge")))
        {
            // For ordinary names the local table wins; the result is null when neither the table
            // nor the settings has the name.
            String value = (String) attributes.get(attribName);

            if (value == null)
            {
                value = attributeSource.getValue(attribName);
            }

            return value;
        }
		else if ( !(attributeSource instanceof McUriAccount ))
		{
			return (null);
		}
        else
        {
            McUriAccount mcUri = (McUriAccount) attributeSource;
            if (attribName.equals("amount"))
            {
                // Booleans are returned as the strings "true" or "false"; challenge is always
                // "true".
                return ((new StringBuilder()).append(mcUri.hasAmount())).toString();
            } else if (attribName.equals("currency"))
            {
                return ((new StringBuilder()).append(mcUri.hasCurrency())).toString();
            } else if (attribName.equals("challenge"))
            {
                return ((new StringBuilder()).append(true)).toString();
            } else
            {
                return (null);
            }
        }
	
	}

	public void setAttribute( String attribName, String attribValue )
		throws ProvisioningException {

        // These four names are compared exactly and rejected before the broader case-insensitive
        // reserved-name check.
        if (attribName.equals("amount") ||
            attribName.equals("currency") ||
            attribName.equals("challenge") ||
            attribName.equals( "TITR" ))
        {
            // reserved attributes cannot be changed
            throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_ATTRIBUTE);
        }
		
		validateAttribute( attribName );
        // The value is stored as given; a null value makes Hashtable.put throw
        // NullPointerException.
        attributes.put(attribName, attribValue);		
    }
	
}
