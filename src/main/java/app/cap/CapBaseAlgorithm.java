package app.cap;

import java.util.Hashtable;

import app.settings.EmvUriAccount;
import app.util.Base32Codec;
import otp.account.ErrorCodes;
import otp.account.ProvisioningException;
import otp.account.ServerResponse;

/** 
 * This class is used to implement the CAP (Chip Authentication Program) algorithm.
 * 
 *
 */
public class CapBaseAlgorithm extends BaseAlgorithm
{
	protected String aip;
	protected String atc;
	private String cid;
	public static final String defaultIaf = zeros(2);
	private String iaf;
	private String ipb;
	private String iad;
	private String pan;
	private String pans;
	protected String pdka;
	protected String pdkb;
	protected String ao;
	protected String cvr;
	protected String td;
	protected String tecc;
	protected String tt;
	protected String tvr;
	protected String aa;
	protected String trcc;
	protected String un;

	private static String defaultAip = zeros(4);
	private static String defaultAtc = zeros(4);
	private static String defaultCid = zeros(2);
	private static String defaultAo = zeros(12);
	private static String defaultTd = zeros(6);
	private static String defaultTecc = zeros(4);
	private static String defaultTt = zeros(2);
	/**
	 * A char plus a String concatenates, giving "8000000000" (10 characters).
	 */
	private static String defaultTvr = '8' + zeros(9);
	public static final String defaultAa = zeros(12);
	public static final String defaultUn = zeros(8);
	public static final String defaultTrcc = zeros(4);

	/**
	 * This constructor constructs an instance of the class and sets up up the settings that are associated with the
	 * algorithm for later use.
	 * 
	 * @param settings
	 *            contains all the persistent parameters of the algorithm.
	 */
	public CapBaseAlgorithm(EmvUriAccount settings)
	{
		super(settings);
		// A missing setting takes the default. iad, pan, pans, pdka and pdkb have none and stay
		// null.
		aip = lookupOr("AIP_", defaultAip);
		atc = lookupOr("ATC_", defaultAtc);
		cid = lookupOr("CID_", defaultCid);
		iaf = lookup("IAF_");
		ipb = lookup("IPB_");
		// Defaults apply only when both IAF_ and IPB_ are absent. If just one is set, the other
		// stays null and checkFieldsPresent rejects it.
		if ((iaf == null) && (ipb == null))
		{
			iaf = defaultIaf;
			ipb = "80007FFFFF00000000000000000020A9EE0000";
		}
		iad = lookup("IAD_");
		pan = lookup("PAN_");
		pans = lookup("PANS");
		
		// read the card parameters
		pdka = lookup("PDKA");
		pdkb = lookup("PDKB");
		ao = lookupOr("AO__", defaultAo);
		cvr = lookupOr("CVR_", "800001240000");

		// the remaining fields default to zeros
		td = lookupOr("TD__", defaultTd);
		tecc = lookupOr("TECC", defaultTecc);
		tt = lookupOr("TT__", defaultTt);
		tvr = lookupOr("TVR_", defaultTvr);
		aa = lookupOr("AA__", defaultAa);
		trcc = lookupOr("TRCC", defaultTrcc);
		un = lookupOr("UN__", defaultUn);
	}
	
	private boolean hasExtendedFlag() {
		// Bit 0x40 of the first IAF byte decides whether pans is required and included in the
		// result.
		return ((Base32Codec.decode(iaf)[0] & 0x40) != 0);
	}
	
	/**
	 * Pads the data with zeros to an even length and then to a multiple of 8 bytes.
	 * 
	 * @param d -
	 *            d is the data string
	 * @return padded string
	 */
	public static String padMessage(String d)
	{
		// Example: 21 characters get a 0, making 22 (11 bytes). Then (8 - 11 % 8) % 8 = 5 bytes,
		// i.e. 10 zeros, give 32 characters. Lengths already on a 16-character boundary, including
		// empty, get nothing.
		int dataLength = d.length();
		StringBuffer sb = new StringBuffer();
		sb.append(d);
		// if length is odd, append 0
		if(dataLength % 2 ==1) {
			sb.append("0");
			dataLength++;
		}
			
		// pad with zeros to a multiple of 8 bytes
		return sb.append(zeros(( 8 -((dataLength/2) % 8))%8 << 1)).toString();

	}

	/**
	 * Computes the CAP value from the stored card data.
	 * 
	 * @param ts -
	 *            not used
	 * @return the String result
	 * @throws ProvisioningException
	 */
	public String calculate(Hashtable ts) throws ProvisioningException
	{
		// Fields are checked before the counter moves, so failed checks leave ATC_ unchanged.
		checkFieldsPresent();

		// At this point we can increment data field ATC.
		incrementAtc();
		
		// This fixed field order is the digest input, and the incremented atc is included.
		String unpaddedMsg = aa + ao + tecc + tvr + trcc + td + tt + un + aip + atc + cvr;
		String paddedMsg = padMessage(unpaddedMsg);

		byte[] signature = BaseAlgorithm.digest(Base32Codec.decode(pdka),
		        Base32Codec.decode(pdkb), Base32Codec.decode(paddedMsg));
		return formatResult(signature);
	}


	/**
	 *  All EMV Cap specific result formatting is done here. 
	 *  
	 * @param signature the signature for the data
	 * @return the formatted result to be display on the User's device
	 * @throws ProvisioningException
	 */
	public final String formatResult(byte[] signature) throws ProvisioningException
	{			
		// The data is the PAN sequence (if flagged), CID, ATC, signature and IAD
		StringBuffer ibf = new StringBuffer();
		// pans is prepended only under the extended flag, the same condition under which
		// checkFieldsPresent requires it.
		if (hasExtendedFlag()) 
		{
			ibf.append(pans);
		}
		ibf.append(cid).append(atc).append(Base32Codec.encode(signature)).append(iad);
		
        // Pack the issuer bitmap
        String packedData = Base32Codec.encode(
        		ServerResponse.packBits(
        				Base32Codec.decode(ibf.toString()),
        				Base32Codec.decode(ipb)));
		
		// Get the truncated value.  Digits vary with IAF bit 4.
        long value = Long.parseLong(packedData, 16);
        // Bit 0x10 of the first IAF byte selects eight digits over six. The packed data must be
        // hex text that fits in a long.
        boolean eightChar = (Base32Codec.decode(iaf)[0] & 0x10) != 0;
        return eightChar ? BiometricSupport.toEightDigits(value) : BiometricSupport.toSixDigits(value);
	}

	/**
	 * Verifies if all required fields are available to make this calculation.
	 */
	public void checkFieldsPresent() throws ProvisioningException
	{
		checkNotEmpty(aip, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(atc, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(cid, ErrorCodes.INVALID_CARD_STRING);
		
		checkNotEmpty(iaf, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(ipb, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(iad, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(pan, ErrorCodes.INVALID_CARD_STRING);
		// iaf was checked above, before hasExtendedFlag decodes it.
		if (this.hasExtendedFlag())
		{
			checkNotEmpty(pans, ErrorCodes.INVALID_CARD_STRING);
		}
		
		checkNotEmpty(pdka, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(pdkb, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(ao, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(cvr, ErrorCodes.INVALID_CARD_STRING);
		
		checkNotEmpty(td, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(tecc, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(tt, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(tvr, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(aa, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(un, ErrorCodes.INVALID_CARD_STRING);
		checkNotEmpty(trcc, ErrorCodes.INVALID_CARD_STRING);
	}

	/**
	 * Increments the ATC. At FFFF it throws error 71 rather than wrap to 0000.
	 */
	public final void incrementAtc() throws ProvisioningException
	{
		// counter is stored as a readable hex string: "7FFF".
		int newAtc = Integer.parseInt(atc, 16);
		// check for overflow: at FFFF the counter would wrap to 0000
		if (newAtc >= 0xFFFF) 
		{
			throw ErrorCodes.exceptionForCode(ErrorCodes.ATC_ERROR);
		}
		// increment by one
		newAtc++; 
		// convert to hex string; the stored digits are lowercase, e.g. 00fe becomes 00ff.
		atc = Integer.toString(newAtc, 16);
		// take last 4 characters
		atc = takeTail(atc, defaultAtc);
		// And save back into parameter string in memory.
		settings.putValue("ATC_", atc);
	}

	/**
	 * Checks if the top bit of the first IAF byte is set.
	 * 
	 * @return true if the top bit is set
	 */
	public final boolean hasHighBits()
	{
		// ~0x7f keeps only bit 0x80. Decoded bytes are signed, so this is nonzero exactly when the
		// byte is negative.
		return (Base32Codec.decode(iaf)[0] & ~0x7f) != 0;
	}

	/**
	 * Checks if bit 0x20 of the first IAF byte is clear.
	 * 
	 * @return true if the bit is clear.
	 */
	public final boolean checkBit20Clear()
	{
		return (Base32Codec.decode(iaf)[0] & 0x20) == 0;  
	}


}
