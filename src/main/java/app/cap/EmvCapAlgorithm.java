package app.cap;

import java.util.Hashtable;
import java.util.Vector;

import app.settings.McUriAccount;
import app.util.Base32Codec;
import otp.account.ErrorCodes;
import otp.account.ProvisioningException;

/** 
 * This class is used to implement the CAP (Chip Authentication Program) algorithm.
 * 
 *
 */
public class EmvCapAlgorithm extends CapBaseAlgorithm
{
    /**
	 * This constructor constructs an instance of the class and sets up up the settings
	 * that are associated with the algorithm for later use.
	 * @param settings contains all the persistent parameters of the algorithm.
	 */
	public EmvCapAlgorithm(McUriAccount settings)
	{
		super(settings);
	}
	
    @Override
    public String calculate(Hashtable settingsInfo) throws ProvisioningException
    {
		Vector v = new Vector();
		String challenge = null;
		String amount = null;
		String currency = null;
		String mode;

		// Parse mode.
		mode = (String)settingsInfo.get("mode");
		// A missing mode defaults to identify. A given mode is lowercased, so "SIGN" is accepted.
		if (mode == null)
		{
			mode = "identify";
		}
		else
		{
			mode = mode.toLowerCase();
		}
		
		// Validate mode.
		if (mode.equals("sign") || mode.equals("identify") || mode.equals("respond") || mode.equals("tds"))
		{
			// OK.
		}
		else
		{
			// Invalid mode.
			throw ErrorCodes.exceptionForCode(ErrorCodes.CAP_WRONG_MODE);
		}
		
		// Only sign mode supplies amount and currency to signData. Every other mode keeps the
		// stored aa and trcc.
		if (mode.equals("sign"))
		{
			challenge = (String)settingsInfo.get("challenge");
			amount = (String)settingsInfo.get("amount");
			currency = (String)settingsInfo.get("currency");
			hasHighBits();
			checkBit20Clear();
		}
		
		if (mode.equals("identify"))
		{
		}
		
		// respond replaces only the challenge. Amount and currency stay as stored.
		if (mode.equals("respond"))
		{
			challenge = (String)settingsInfo.get("challenge");
		}
		
		byte[] signature;
		if(mode.equals("tds"))
		{
			int iter;
			// Reads data0 to data9 in order and skips gaps, so data0 and data2 become two adjacent
			// elements.
			for(iter = 0; iter < 10; iter++)
			{
				String str = (String)settingsInfo.get("data" + iter);
				if(str != null)
				{
					v.addElement(str);
				}
			}
		}
		
		boolean tds = mode.equals("tds");
		
		// Fields are checked before the counter is incremented, so a failed check leaves ATC_
		// unchanged. The signature below is computed with the incremented atc.
		checkFieldsPresent();

		// At this point we can increment data field ATC. 
		incrementAtc();

		if(tds)
		{	
			// With null arguments signData keeps the stored un, aa and trcc. Its result is the key
			// for digesting the packed elements.
			byte[] sigKey = signData(null, null, null);
			String signatureData = packDataElements(v);
			// The 80 marker is appended before padding, so it counts toward the padded length.
			String itsSignatureData = padMessage(signatureData +"80");
			
			byte[] dataArray = Base32Codec.decode(itsSignatureData);
			signature = BaseAlgorithm.digest(sigKey, sigKey, dataArray);
		}
		else
		{
			signature = signData(challenge, amount, currency);
		}
		
		// Continue generating CAP code.
		return formatResult(signature);
    }

	/*************************************** 
	 * Private helper functions.
	 ***************************************/

	private static String takeSuffix(String value, String defaultValue, int errorCode) throws ProvisioningException
	{
		// Rejects empty values and values longer than the default. A shorter value is left-padded
		// with zeros, so amount "150" against 12 zeros becomes "000000000150".
		if ((value.length() == 0) || (value.length() > defaultValue.length()))
			throw ErrorCodes.exceptionForCode(errorCode);
		return BaseAlgorithm.takeTail(value, defaultValue);
	}
	
	private static String packDataElements(Vector v) throws ProvisioningException 
	{
		String out;
		int i;
		// Allows at most ten elements, each 1 to 10 characters that Long.parseLong accepts. Any
		// violation reports code 54.
		if (v.size() > 10)
			throw ErrorCodes.exceptionForCode(ErrorCodes.TDS_ERROR);
		for (i = 0; i < v.size();i++)
		{
			out = (String)v.elementAt(i);
			if (out.length() == 0 || out.length() > 10)
				throw ErrorCodes.exceptionForCode(ErrorCodes.TDS_ERROR);
			try {
				Long.parseLong(out);
			} catch(Exception e) {
				throw ErrorCodes.exceptionForCode(ErrorCodes.TDS_ERROR);
			}
		}
		
		StringBuffer buf = new StringBuffer();
	
		// Each element is followed by F. If the total is odd, the last F is dropped to keep the
		// length even: "12" and "345" give "12F345F", then "12F345".
		for(i = 0; i < v.size(); i++)
		{
			buf.append((String)v.elementAt(i));
			buf.append("F");
		}
		
		if(buf.length() % 2 == 1)
		{
			buf.deleteCharAt(buf.length()-1);
		}
		
		return buf.toString();
	}
	
	
	private byte[] signData(String challenge, String amount, String currency) throws ProvisioningException
	{
		// Only non-null arguments replace the stored field. The replacement stays in the object
		// for later calls.
		if (challenge != null)
			un = takeSuffix(challenge, CapBaseAlgorithm.defaultUn, 56);
		if (amount != null)
			aa = takeSuffix(amount, CapBaseAlgorithm.defaultAa, 53);
		if (currency != null)
			trcc = takeSuffix(currency, CapBaseAlgorithm.defaultTrcc, 55);
		
		// Final Form.
		byte[] sessionKey = buildKeyMaterial();

		// The key material must be at least 16 bytes. It is split into two 8-byte halves.
		byte[] shortSessionKey1 = new byte[8];
		byte[] shortSessionKey2 = new byte[8];
		System.arraycopy(sessionKey, 0, shortSessionKey1, 0, 8);
		System.arraycopy(sessionKey, 8, shortSessionKey2, 0, 8);

		// The fields are concatenated in this fixed order, and reordering them changes the digest
		// input.
		return BaseAlgorithm.digest(shortSessionKey1, shortSessionKey2,
			Base32Codec.decode(padAndHash(aa+ao+tecc+tvr+trcc+td+tt
				+un+aip+atc+cvr)));     
	}

	/**
     * deriveSessionKey() derives a 16 byte session key from the master key,
     * the ATC and the unpredictable number.
     * 
     * @param in_key master key
     * @param ATC Application Transaction Counter
     * @param UN Unpredictable Number
     * @return session key, made from 16 bytes which are derived from the master key
     */
	public static byte[] deriveSessionKey( byte[] in_key, byte[] ATC, byte[] UN )
    {
        // The block is ATC bytes 0-1, then F0 00, then UN bytes 0-3. ATC needs at least 2 bytes
        // and UN at least 4.
        byte[] keyin = new byte[ 8 ];
        keyin[0] = ATC[0]; keyin[1] = ATC[1];
        keyin[2] = (byte) 0xF0; keyin[3] = 0x00;
        keyin[4] = UN[0]; keyin[5] = UN[1]; keyin[6] = UN[2]; keyin[7] = UN[3];
        byte[] key1 = encrypt( in_key, keyin );
        byte[] h1 = key1;
        // keyin is reused. key1 was already computed from the F0 form, and the second block
        // differs only in byte 2.
        keyin[2]=0x0F;
        byte[] key2 = encrypt( in_key, keyin );
        byte[] h2 = key2;
        byte[] ans = new byte[ 16 ];

        // Each encrypt result must hold at least 8 bytes. Only the first 8 of each are kept.
        System.arraycopy( h1, 0, ans, 0, 8 );
        System.arraycopy( h2, 0, ans, 8, 8 );
        
        return ans;
    }

	/**
	 * Derives the session key from the keys pdka and pdkb, the ATC and the unpredictable number.
	 * @return the 16 byte session key
	 */
	public byte[] buildKeyMaterial()
	{
		// The key passed on is pdka, pdkb, pdka concatenated.
		return deriveSessionKey(Base32Codec.decode(pdka + pdkb + pdka), Base32Codec.decode(atc),
		        Base32Codec.decode(un));
	}
	
	/** Appends the 80 marker and pads the data.
	 * 
	 * @param p the data
	 * @return the padded data
	 */
	public String padAndHash(String p) 
	{ 
		return padMessage(p +"80");
	}
	

}
