package app.cap;

import java.util.Hashtable;

import app.settings.CvcSettings;
import app.util.Base32Codec;
import otp.account.ErrorCodes;
import otp.account.ProvisioningException;

/**
 * This class is used to implement the CAP (Chip Authentication Program) algorithm.
 * 
 */
public final class CapVariantAlgorithm extends EmvCapAlgorithm
{

	private String variant;

	/**
	 * This constructor constructs an instance of the class and sets up up the settings that are associated with the
	 * algorithm for later use.
	 * 
	 * @param settings
	 *            contains all the persistent parameters of the algorithm.
	 */
	public CapVariantAlgorithm(CvcSettings settings)
	{
		super(settings);
		// Capture the variant selector
		this.variant = lookup("CAPR");
		// Without a CAPR setting the variant defaults to vis140.
		this.variant = (variant == null) ? "vis140" : variant;
	}

	@Override
	public final String calculate(Hashtable settingsInfo) throws ProvisioningException
	{
		return super.calculate(settingsInfo);
	}

	@Override
	public final void checkFieldsPresent() throws ProvisioningException
	{
		// This replaces the parent's checks entirely. Only vis140 and cvn5 are accepted, and
		// anything else, including empty, reports code 37.
		BaseAlgorithm.checkNotEmpty(variant, ErrorCodes.INVALID_CARD_STRING);

		// Validate the variant choice
		if (variant.equals("vis140") || variant.equals("cvn5"))
		{
			// This is good
		}
		else
		// We have an invalid identifier
		{
			throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_CARD_STRING);
		}
	}

	/**
	 * Builds the key material used to sign the data
	 * 
	 * @return the derived session key for cvn5, otherwise the keys pdka and pdkb
	 */
	@Override
	public final byte[] buildKeyMaterial()
	{
		// cvn5 derives a session key from the default UN rather than the stored un. vis140 uses
		// pdka and pdkb directly.
		if (variant.equals("cvn5"))
		{
			// cvn5 variant
			return EmvCapAlgorithm.deriveSessionKey(Base32Codec.decode(pdka + pdkb + pdka), Base32Codec.decode(atc),
			        Base32Codec.decode(CapBaseAlgorithm.defaultUn));
		}
		else
		{
			// vis140 variant
			return Base32Codec.decode(pdka + pdkb);
		}
	}

	/**
	 * Pads the data, with the 80 marker for cvn5
	 * 
	 * @param padMessage
	 * @return The padded data
	 */
	@Override
	public final String padAndHash(String padMessage)
	{
		// Only cvn5 appends the 80 marker before padding.
		if (variant.equals("cvn5"))
		{
			// cvn5 variant
			return super.padAndHash(padMessage);
		}
		else
		{
			// vis140 variant
			return CapBaseAlgorithm.padMessage(padMessage);
		}
	}
}
