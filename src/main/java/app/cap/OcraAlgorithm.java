package app.cap;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import app.settings.HotpUriAccount;
import app.util.Base32Codec;
import app.util.CryptoProvider;
import otp.account.ErrorCodes;
import otp.account.ProvisioningException;

/** 
 * OcraAlgorithm is an implementation of the OCRA algorithm.
 *
 */
public class OcraAlgorithm extends BaseAlgorithm
{

	/**
	 * Powers of ten used to truncate the result to the requested number of digits.
	 */
	private static int[] POWERS_OF_TEN = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000 };

	/** String of 16 zeros used to zero-pad counter as string to 16 characters */
	public static final String zeroPad16 = zeros(16);

	/** Next value for HOTP counter, as a hex string. */
	protected String counter;

	/** Value of PDK, as a hex string. */
	private String pdk;

	/** Number of result digits. */
	private String digits;

	/** Part of suite name prefix */
	private String suitePrefix = new String("OCRA-1:HOTP-SHA1-");

	/**
	 * The part of suite name suffix.
	 */
	private String suiteSuffix = new String(":C-QA64");

	/**
	 * Constructor takes in a reference to the ocra parameters
	 * 
	 * @param settings
	 *            the pointer to the structure.
	 */
	public OcraAlgorithm(HotpUriAccount settings)
	{
		super(settings);
		// These values are read once here. CTR_ is the only one that calculate reads again.
		counter = settings.getValue("CTR_");
		pdk = settings.getValue("PDK_");
		digits = settings.getValue("DIGS");
	}

	/**
	 * Calculates the OCRA value, using the challenge if one is given.
	 * 
	 * @param ts
	 *            the request data.
	 * @return the generated Ocra value as a String
	 * @throws ProvisioningException
	 */
	public String calculate(Hashtable ts) throws ProvisioningException
	{
		// optional challenge
		String challenge = (String) ts.get("challenge");

		// see if ts contains an override value for the counter, if so set it.
		String newATValue = (String) ts.get("atvalue");
		// A parsable override is stored as 16 lowercase hex digits, so "1A" becomes
		// 000000000000001a. An unparsable one is ignored.
		if (newATValue != null)
		{
			try
			{
				counter = Long.toString(Long.parseLong(newATValue, 16), 16);
				counter = takeTail(counter, zeroPad16);
				// Save new counter value in object's parameters
				settings.putValue("CTR_", counter);
			}
			catch (Exception e)
			{
			}
			// counter is always reloaded from CTR_, so a failed parse keeps the stored value.
			counter = settings.getValue("CTR_");
		}

		// perform the algorithm.
		byte[] dr = Base32Codec.decode(pdk);

		byte[] oi = Base32Codec.decode(counter);
		// An empty or whitespace-only challenge counts as absent, and only the counter bytes are
		// MACed.
		if (challenge != null && challenge.trim().length() > 0)
		{
			// DIGS is parsed as decimal here and as hex for truncation below. The two agree for 0
			// to 9, the only range truncation accepts.
			String sn = suitePrefix + Integer.parseInt(digits) + suiteSuffix;
			System.out.println("OCRA suitename : " + sn);
			byte[] sb = sn.getBytes();
			byte[] ch = null;
			try
			{
				ch = challenge.getBytes("UTF-8");
			}
			catch (UnsupportedEncodingException uee)
			{
				System.out.println("Unable to UTF-8 decode the challenge string (OCRA handling) ! " + uee);
				uee.printStackTrace();
				throw ErrorCodes.exceptionForCode(ErrorCodes.UTF8_ERROR);
			}
			// The challenge is limited to 128 UTF-8 bytes and zero-filled to exactly 128.
			if (ch.length > 128)
			{
				throw ErrorCodes.exceptionForCode(ErrorCodes.UTF8_ERROR);
			}
			byte[] chtmp = new byte[128];
			int i = 0;
			for (i = 0; i < ch.length; i++)
			{
				chtmp[i] = ch[i];
			}
			for (; i < chtmp.length; i++)
			{
				chtmp[i] = 0;
			}

			// Layout is suite name bytes, one zero byte, counter bytes, then the 128 challenge
			// bytes. sn.length() equals the byte count because the suite name is ASCII.
			byte[] c2 = new byte[oi.length + 128 + 1 + sn.length()];
			System.arraycopy(sb, 0, c2, 0, sb.length);
			c2[sb.length + 1] = 0;
			System.arraycopy(oi, 0, c2, sb.length + 1, oi.length);
			System.arraycopy(chtmp, 0, c2, sb.length + 1 + oi.length, chtmp.length);
			oi = c2;
		}

		byte[] hh = CryptoProvider.mac().compute(dr,oi);

		// The low 4 bits of the last MAC byte give an offset of 0 to 15, so the MAC needs at least
		// 19 bytes. Masking with 0x7F keeps val non-negative.
		int offset = hh[hh.length - 1] & 15; //  & 0x0F
		// 0x7F 0xFF 0xFF 0xFF
		int val = ((hh[offset] & 0x7F) << 24) | ((hh[offset + 1] & 0xFF) << 16)
				| ((hh[offset + 2] & 0xFF) << 8) | ((hh[offset + 3] & 0xFF));

		int dits = Integer.parseInt(digits, 16);
		if (dits < 0 || dits >= POWERS_OF_TEN.length)
		{
			throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_CARD_STRING);
		}

		// Example: val 1234567890 with 6 digits gives 567890. A shorter remainder is zero-padded
		// on the left.
		String ocraResult = Integer.toString(val % POWERS_OF_TEN[dits], 10);

		ocraResult = zeros(dits - ocraResult.length()) + ocraResult;

		// The counter advances only after a result is produced. Exceptions above leave it
		// unchanged.
		incrementCounter();
				
		// At this point we return the result string.
		return ocraResult;
	}

	/**
	 * incrementCounter() increments the counter and stores it in the settings.
	 */
	protected void incrementCounter()
	{

		// Example: 000000000000000f becomes 0000000000000010.
		counter = (Long.toString(Long.parseLong(counter, 16) + 1L, 16));
		counter = takeTail(counter, zeroPad16);

		// Save new counter value to object parameter string
		settings.putValue("CTR_", counter);
	}

}
