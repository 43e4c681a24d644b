package app.dalmeria;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Handler to generate random numeric codes.
 *
 */
public class RandomCode
{
    /**
     * Function to generate random number of requested length
     * @param length : number of digits
     * @return : the digits, or null if no SHA1PRNG is available
     */
    public static String generateNumericCode(int length)
    {

        SecureRandom rand = null;
        try {
            rand = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        StringBuilder randStr = new StringBuilder(length);

        for(int i = 0; i < length; i++)
            randStr.append(rand.nextInt(10));

        return randStr.toString();
    }


}
