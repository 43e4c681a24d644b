package otp.account;

import app.keyexchange.KeyExchangeBase;
import app.keyexchange.KeyExchangeDual;
import app.keyexchange.KeyExchangeSingle;
import app.keyexchange.KeyExchangeSingleFinal;
import app.keyexchange.SecureSessionA;
import app.keyexchange.SecureSessionB;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import app.settings.CapSettings;
import app.settings.CvcSettings;
import app.settings.EmvUriAccount;
import app.settings.HotpUriAccount;
import app.settings.McUriAccount;
import app.settings.TimeSettings;
import encoding.UrlEncoder;
import app.util.Base32Codec;
import app.util.CryptoProvider;
import crypto.HmacDigest;
import text.QueryTokenizer;

/**
 * Parsed form of a provisioning server reply. When the status is not a success, only success and
 * message are set and every other field stays null.
 */
public class ServerResponse {
  public boolean success = true;

  private String status;

  public String message;

  public String accountId;

  public String displayName;

  public String logoUrl;

  public String expiry;

  private String algoType;

  public String challenge;

  public String protocolVersion;

  public String resetSupport;

  /**
   * Parse order matters: the status is read first, and on failure the constructor returns before
   * any account field is required. Error 43 covers a missing status, a non-numeric expiry, a
   * missing required field and a malformed tag.
   */
  public ServerResponse(String response) throws ProvisioningException {
    //
    // Check status
    //
    status = getXmlValueChecked(response, "status");
    if (status == null) {
      throw ErrorCodes.exceptionForCode(ErrorCodes.ACCOUNT_XML_ERROR);
    }
    // This is a substring test, so any status text that contains "success" counts as success.
    if (status.indexOf("success") == -1) {
      success = false;
      message = getXmlValueChecked(response, "msg");
      return;
    }

    //
    // Get the account ID, image and display name
    //
    message = "";
    accountId = getXmlValueChecked(response, "aid");
    displayName = getXmlValueChecked(response, "displayName");
    logoUrl = getXmlValueChecked(response, "logoUrl");
    expiry = getXmlValueChecked(response, "expiry");
    // Expiry is optional. When present it must parse as a long, but it is kept as the original
    // string.
    if (expiry != null) {
      try {
        Long.parseLong(expiry);
      }
      catch (Exception e) {
        throw ErrorCodes.exceptionForCode(ErrorCodes.ACCOUNT_XML_ERROR);
      }
    }

    //
    // Get the initialization data for the account type
    //
    algoType = getXmlValueChecked(response, "algoType");
    challenge = getXmlValueChecked(response, "cs");
    // The version is taken from the end of the xmlns attribute of the response element. Anything
    // other than a trailing "1.0" or "2.0", or no attribute at all, gives "1.0".
    String protocolVersionReply = getXmlAttribute(response, "response", "xmlns");
    if (protocolVersionReply != null) {
      if (protocolVersionReply.endsWith("1.0")) {
        protocolVersion = "1.0";
      }
      else if (protocolVersionReply.endsWith("2.0")) {
        protocolVersion = "2.0";
      }
      else {
       protocolVersion = "1.0";
        System.out.println("Unsupported Protocol version: " + protocolVersionReply  + " - Falling back to default :Version 0");
      }
    }
    else {
      protocolVersion = "1.0";
      System.out.println("Protocol version missing! Falling back to default :Version 0 ");
    }
    // Expiry and resetSupport are not required, so they may be null after a successful parse.
    if (accountId == null || displayName == null || logoUrl == null || algoType == null || challenge == null) {
      throw ErrorCodes.exceptionForCode(ErrorCodes.ACCOUNT_XML_ERROR);
    }
    // An absent tag leaves resetSupport null. It is set to "false" only when the tag is opened but
    // never closed.
    try {
		this.resetSupport = getXmlValueChecked(response, "resetsupport");
	} catch (Exception e) {
		e.printStackTrace();
		resetSupport = "false";
	}
  }

  /**
   * Returns 0 for a roaming login or on any exception, including a null response. Returns -1 when
   * the "::MPL_=" marker or its closing "::" is missing. Otherwise returns the number between
   * them, for example "x::MPL_=3::y" gives 3. A non-integer there also gives 0.
   */
  public static int parseMplVersion(String response) {
    try {
      //
      // Try to find an incoming remote login
      //
      String isRemote = ServerResponse.getXmlValue(response, "roam");
      if (isRemote != null && isRemote.equalsIgnoreCase("true")) {
        return 0;
      }

      //
      // Some version information is present - hopefully MPL version information
      //
      int tagPos = response.indexOf("::MPL_=");
      // When the marker is absent this offset is meaningless, but the tagPos check below discards
      // the result before it is used.
      int startOffset = tagPos + "::MPL_=".length();
      int endOffset = response.indexOf("::", startOffset);
      if (tagPos < 0 || endOffset < 0) {
        return -1;
      }
      String mplVer = response.substring(startOffset, endOffset);
      try {
        int mplNumVer = Integer.parseInt(mplVer);
        return mplNumVer;
      }
      catch (Exception ex) {}
    }
    catch (Exception ex) {
      return 0;
    }
    return 0;
  }

  /**
   * Parses a valid XML tag and extracts the element value of the specified
   * element name in the specified XML. It just performs a search for
   * <tag></tag> instead of parsing the whole XML.
   * 
   * @param response
   *          XML to search
   * @param tag
   *          value to look for
   * 
   * @return XML element value, null if not found
   */
  public static String getXmlValue(String response, String tag) {
    // A plain text search, not an XML parse. It matches only a bare opening tag with no attributes
    // and uses the first closing tag anywhere in the text. A closing tag that comes before the
    // opening one makes substring throw.
    String leftTag = "<" + tag + ">";
    String rightTag = "</" + tag + ">";
    int leftIdx = response.indexOf(leftTag);
    if (leftIdx == -1) {
      return null;
    }
    int rightIdx = response.indexOf(rightTag);
    if (rightIdx == -1) {
      throw new RuntimeException("Error parsing XML - missing " + rightTag);
    }
    String xmlValue = response.substring(leftIdx + leftTag.length(), rightIdx);
    xmlValue = ServerResponse.xmlUnescape(xmlValue);
    return xmlValue;
  }

  /**
   * Parses a valid XML tag and extracts the attribute value of the specified
   * element name in the specified XML.
   * 
   * @param response
   *          XML to search
   * @param tag
   *          value to look for
   * @param attribute
   *          attribute name
   * @return attribute value, null if not found
   */
  private static String getXmlAttribute(String response, String tag,
      String attribute) {
    try {
      // Every failure, including a missing tag or quote, is caught and returned as null.
      int start = response.indexOf("<" + tag);
      int end = response.indexOf(">", start);
      // Skips "<" plus the tag name. For <response xmlns="a:2.0"> the substring is `
      // xmlns="a:2.0"`.
      String subresponse = response.substring(start + tag.length() + 1, end);
      int idx = subresponse.indexOf(attribute);
      if (idx == -1) {
        return null;
      }
      // Skips the name plus `="`, so the value must follow directly as name="value". In the
      // example above idx is 1 and startIdx is 1 + 5 + 2 = 8, which yields a:2.0.
      int startIdx = idx + attribute.length() + 2;
      int endIdx = subresponse.indexOf("\"", startIdx);
      String xmlAttribute = subresponse.substring(startIdx, endIdx);
      return xmlAttribute;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Creates a URL encoded string for a cap file and its attributes from an
   * account object.
   */
  public static String encodeAccount(Account account) {
    return buildQueryString(account);
  }

  /**
   * Decodes an account from the legacy format.
   * 
   * @param params
   *          hash table of attributes
   * @return account object
   */
  private static Account parseLegacyAccount(Hashtable params) {
    // Legacy format: the card and every parameter value are Base32, and the decoded bytes are
    // turned into text with the platform default charset.
    String card = (String) params.get("card");
    byte[] cardBytes = Base32Codec.decode(card);
    card = new String(cardBytes);
    Account account = null;
    try {
      account = new Account(card);
    } catch (Exception e) {
      throw new RuntimeException("Error parsing account - " + e.getMessage());
    }
    // "1.0" marks the account as read from the legacy format.
    account.label = "1.0";
    for (Enumeration e = params.keys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      // Card and version are format data, not account fields.
      if (key.equals("card") || key.equals("version")) {
        continue;
      }
      String value = (String) params.get(key);
      byte[] valueBytes = Base32Codec.decode(value);
      if (key.equals("userid")) {
        account.user = new String(valueBytes);
      } else if (key.equals("domain")) {
        account.deviceId = new String(valueBytes);
      } else if (key.equals("org")) {
        account.organization = new String(valueBytes);
      } else if (key.equals("name")) {
        account.displayName = new String(valueBytes);
      } else if (key.equals("algo")) {
        account.type = new String(valueBytes);
      } else if (key.equals("logoUrl")) {
        account.issuer = new String(valueBytes);
      } else if (key.equals("provUrl")) {
        account.accountIdentifier = new String(valueBytes);
        // provUrl fills both the identifier and the key.
        account.accountKey = new String(valueBytes);
      } else if (key.equals("uses")) {
        account.useCount = Integer.parseInt(new String(valueBytes));
      } else if (key.equals("begin")) {
        account.creationTime = Long.parseLong(new String(valueBytes));
      } else if (key.equals("end")) {
        account.expiryTime = Long.parseLong(new String(valueBytes));
      } else if (key.equals("last")) {
        account.lastUsedTime = Long.parseLong(new String(valueBytes));
      } else {
        try {
          account.setAttribute(key, new String(valueBytes));
        } catch (ProvisioningException e1) {
          throw new RuntimeException("Error parsing account - "
              + e1.getMessage());
        }
      }
      // Legacy accounts never carry reset support.
      account.rsupEnabled = false;
    }
    return account;
  }

  /**
   * Creates a new account of the correct type based on the initialization data
   * from the provisioning server.
   * 
   * @param initData
   *          account initialization data
   * @return account object for the type of the initialization data
   */
  public static KeyExchangeBase createAccountFromType(CapSettings initData) throws ProvisioningException {
    // The type is matched case-insensitively. Each cast requires initData to be the matching
    // subclass, as parseAccountUri returns for the same type; any other subclass throws
    // ClassCastException. A missing or unknown type gives error 36.
    String type = initData.getValue("TYPE");
    if (type == null) {
      throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_ALGORITHM);
    }
    type = type.toLowerCase();
    if (type.equals("hotp")) {
      return new KeyExchangeSingle((HotpUriAccount) initData);
    } else if (type.equals("totp")) {
      return new KeyExchangeSingleFinal((TimeSettings) initData);
    } else if (type.equals("emv")) {
      return new KeyExchangeDual((EmvUriAccount) initData);
    } else if (type.equals("mc")) {
      return new SecureSessionA((McUriAccount) initData);
    } else if (type.equals("visa")) {
      return new SecureSessionB((CvcSettings) initData);
    } else {
      throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_ALGORITHM);
    }
  }

  /**
   * Packs the bits of the mask found at the positions of the set bits of the
   * value into a byte array.
   * 
   * @param mask
   *          mask byte string
   * @param value
   *          value selecting the mask bits
   * @return packed bits
   */
  public static byte[] packBits(byte[] mask, byte[] value)
      throws ProvisioningException {
    // Throw exception if the value is longer than the mask.
    int userByteLength = value.length;
    // A value longer than the mask gives error 37. An empty value gives an empty result.
    if (userByteLength > mask.length) {
      throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_CARD_STRING);
    }

    // Pad on the right
    int diff = mask.length - userByteLength;
    // This always equals mask.length. The value is right-padded with zero bytes so both arrays can
    // be indexed together.
    int paddedLength = userByteLength + diff;

    byte[] paddedValue = new byte[paddedLength];
    System.arraycopy(value, 0, paddedValue, 0, value.length);

    // How many bits are set in the padded value?
    int inputCount = 0;
    for (int i = 0; i < paddedLength; i++) {
      for (int bits = 0; bits < 8; bits++) {
        // Masking with 1 after the shift makes sign extension of negative bytes irrelevant,
        // because only bits 0 to 7 are read.
        byte valueByte = paddedValue[i];
        int bitValue = (valueByte >> bits) & 1;
        if (bitValue == 1) {
          inputCount += 1;
        }
      }
    }

    // So, lets calculate the number of bytes the result will be
    int count8bitAlignment = (8 - inputCount % 8) % 8;
    int resultByteCount = (inputCount + count8bitAlignment) / 8;
    byte[] bitPackedByteArray = new byte[resultByteCount];

    // Now we loop from the end through the value and the mask, take the
    // selected mask bits and copy them to their final place in the byte array.
    int byteIdx = resultByteCount - 1;
    int bitIdx = 0;
    for (int i = paddedLength - 1; i >= 0; i--) {
      byte inputByte = paddedValue[i];
      byte maskByte = mask[i];
      for (int bits = 0; bits < 8; bits++) {
        int bitValue = (inputByte >> bits) & 1;
        if (bitValue == 1) // If value bit is set
        {
          int maskBitValue = (maskByte >> bits) & 1; // Get relevant mask bit
          bitPackedByteArray[byteIdx] |= (byte) (maskBitValue << bitIdx);
          bitIdx += 1;
          if (bitIdx == 8) {
            byteIdx -= 1;
            bitIdx = 0;
          }
        }
      }
    }

    return bitPackedByteArray;
  }

  /**
   * Parses the element value of the specified element name in the XML.
   * 
   * @param resp
   *          XML to search
   * @param tag
   *          key whose value is needed
   * @return key value, null if not found
   * @throws ProvisioningException
   *           if an error occured while parsing
   */
  private static String getXmlValueChecked(String resp, String tag)
      throws ProvisioningException {
    // Turns a malformed tag into error 43. An absent tag still returns null.
    try {
      return getXmlValue(resp, tag);
    } catch (Exception e) {
      throw ErrorCodes.exceptionWithCause(ErrorCodes.ACCOUNT_XML_ERROR,
          e);
    }
  }

  /**
   * Builds an URL encoded query string from the specified account. The query
   * string may contain additional attributes in URL encoded format.
   */
  private static String buildQueryString(Account account) {
    // Output layout: version=2.0, then card, then each attribute, then the fixed fields. Null
    // fields are left out by formatParam.
    String card = "";
    try {
      card = account.serialize();
    } catch (Exception e) {
      throw new RuntimeException("Error formatting account - " + e.getMessage());
    }

    StringBuffer qs = new StringBuffer();
    qs.append("version=2.0&");
    qs.append(formatParam("card", card));
    for (Enumeration e = account.getAttributeNames(); e.hasMoreElements();) {
      String param = (String) e.nextElement();
      try {
        qs.append(formatParam(param, account.getAttribute(param)));
      } catch (ProvisioningException e1) {
        throw new RuntimeException("Error formatting account - "
            + e1.getMessage());
      }
    }
    
    qs.append(formatParam("Domain", account.deviceId));
    qs.append(formatParam("Name", account.displayName));
    qs.append(formatParam("Creation", "" + account.creationTime));
    qs.append(formatParam("Expiry", "" + account.expiryTime));
    qs.append(formatParam("Last", "" + account.lastUsedTime));
    qs.append(formatParam("Uses", "" + account.useCount));
    qs.append(formatParam("ProvUrl", account.accountIdentifier));
    qs.append(formatParam("LogoUrl", account.issuer));
    qs.append(formatParam("PVER", account.protocolVersion));
    qs.append(formatParam("RSUP", "" + account.rsupEnabled));
    // Drops the final '&'. There is always one, because "version=2.0&" is appended first.
    qs.deleteCharAt(qs.length() - 1);
    return qs.toString();
  }

  /**
   * Decodes a URL encoded string to an {@link Account} object.
   * 
   * @param cardFileAttributes
   *          encoded string
   * @return account object, null if it cannot be decoded
   */
  public static Account parseAccount(String cardFileAttributes) {
    // Each token is split at its first '='. For a duplicated key, the later value wins.
    QueryTokenizer st = new QueryTokenizer(cardFileAttributes, "&");
    Hashtable params = new Hashtable();
    String token;
    while ((token = st.nextToken()) != null) {
      int pos = token.indexOf("=");
      String key = token.substring(0, pos);
      String value = token.substring(pos + 1);
      params.put(key, value);
    }

    String version = (String) params.get("version");
    Account account = null;
    try {
      // A missing version or "1.0" selects the legacy format, and "2.0" or "1.1" select the new
      // one. Any other version, or any exception while parsing, returns null.
      if (version == null || version.equals("1.0")) {
        account = parseLegacyAccount(params);
      } else if (version.equals("2.0") || version.equals("1.1")) {
        account = parseV2Account(params);
      }
    } catch (Exception e) {
    }
    return account;
  }

  /**
   * Parses a new-format URL encoded string into an {@link Account} object.
   * 
   * @param params
   *          hash table of (key, value) pairs
   * @return parsed account
   */
  private static Account parseV2Account(Hashtable params) {
    String card = (String) params.get("card");
    Account account = null;
    try {
      String cardTxt = urlDecode(card);
      account = new Account(cardTxt);
    } catch (Exception e) {
      throw new RuntimeException("Error parsing account" + e.getMessage());
    }

    for (Enumeration e = params.keys(); e.hasMoreElements();) {
      String key = (String) e.nextElement();
      // Card and version are format data, not account fields.
      if (key.equals("card") || key.equals("version")) {
        continue;
      }
      String rawValue = (String) params.get(key);

      String value = null;
      try {
        value = urlDecode(rawValue);
      } catch (UnsupportedEncodingException urlEx) {
        throw new RuntimeException("Error parsing account - "
            + urlEx.getMessage());
      }

      if (key.equals("Domain")) {
        account.deviceId = value;
      } else if (key.equals("Name")) {
        account.displayName = value;
      } else if (key.equals("Creation")) {
        account.creationTime = Long.parseLong(value);
      } else if (key.equals("Expiry")) {
        account.expiryTime = Long.parseLong(value);
      } else if (key.equals("Last")) {
        account.lastUsedTime = Long.parseLong(value);
      } else if (key.equals("Uses")) {
        account.useCount = Integer.parseInt(value);
      } else if (key.equals("ProvUrl")) {
        account.accountIdentifier = value;
        account.accountKey = value;
      } else if (key.equals("LogoUrl")) {
        account.issuer = value;
      } else if (key.equals("RSUP")) {
        // Any value other than a case-insensitive "true" disables reset support. RSUP and PVER are
        // also kept in the attribute table.
        account.rsupEnabled = ("true".equalsIgnoreCase(value));
        account.attributes.put(key, value);
      } else  if (key.equals("PVER")) {
        account.protocolVersion = value;
        account.attributes.put(key, value);
      }else {
        try {
          account.setAttribute(key, value);
        } catch (Exception ex) {
          throw new RuntimeException("Error parsing account - "
              + ex.getMessage());
        }
      }
    }
    // "2.0" marks the account as read from the new format.
    account.label = "2.0";
    return account;
  }

  /**
   * XORs the data with a mask stream made from digests of the seed and a
   * 4-byte big-endian counter.
   * 
   * @param data
   *          data to mask
   * @param seed
   *          seed
   * @return masked data
   */
  public static byte[] xorKeystream(byte[] data, byte[] seed) {
    // Result is data XOR (D(seed||0) || D(seed||1) || ...), cut to data.length, with the counter
    // starting at 0. With a 20-byte digest and 45 bytes of data, counters 0 to 2 are used and the
    // third block is cut to 5 bytes. Applying it twice with the same seed restores the data. Empty
    // data makes no digest calls.
    byte[] result = new byte[data.length];

    int size = data.length;
    byte[] n = new byte[4];
    byte[] r = new byte[size];
    int cnt = 0;
    int i = 0;

    HmacDigest digest = CryptoProvider.createHmac(1);

    while (i < size) {
      // The byte cast keeps only the low 8 bits, so >>> and >> give the same byte here.
      n[0] = (byte) (cnt >>> 24);
      n[1] = (byte) (cnt >> 16);
      n[2] = (byte) (cnt >> 8);
      n[3] = (byte) cnt;

      // The digest object is reused for every block, so it must be reset each time.
      digest.reset();
      digest.update(seed);
      digest.update(n);
      byte[] T = digest.doFinal();

      if (T.length + i > size) {
        System.arraycopy(T, 0, r, i, size - i);
        i = size;
      } else {
        int limit = T.length;
        System.arraycopy(T, 0, r, i, limit);
        i += limit;
      }
      cnt += 1;
    }
    for (int x = 0; x < data.length; x++) {
      result[x] = (byte) (data[x] ^ r[x]);
    }
    return result;
  }

  /**
   * Formats a URL encoded string for parameters and values.
   * 
   * @param param
   *          parameter name
   * @param value
   *          parameter content
   * @return formatted string
   */
  private static String formatParam(String param, String value) {
    // A null value yields an empty string, which leaves the parameter out entirely. Every other
    // result ends with '&'. An empty value gives "param=&".
    if (value == null) {
      return "";
    }
    String encodedValue = "";
    try {
      encodedValue = UrlEncoder.encode(value);
    } catch (UnsupportedEncodingException uee) {
      throw new RuntimeException("Error formatting account - "
          + uee.getMessage());
    }
    return param + "=" + encodedValue + "&";
  }

  /**
   * Parses an account URI.
   * 
   * @param accountUri
   *          account URI to parse
   * @return
   *          The created account which is never <code>null</code>.
   * @throws ProvisioningException
   */
  public static CapSettings parseAccountUri(String accountUri)
    throws ProvisioningException
  {
  
    // Null gives error 37, and a missing or unknown type gives error 36. The URI is parsed once to
    // read TYPE and then again as the matching subclass, so the result is never null.
    if (accountUri == null)
      throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_CARD_STRING);
  
    CapSettings accountData = new CapSettings(accountUri);
    String type = accountData.getValue("TYPE");
    if (type == null)
      throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_ALGORITHM);
    
    type = type.toLowerCase();
  
    if (type.equals("hotp"))
      return new HotpUriAccount(accountUri);
    else if (type.equals("totp"))
      return new TimeSettings(accountUri);
    else if (type.equals("emv"))
      return new EmvUriAccount(accountUri);
    else if (type.equals("mc"))
      return new McUriAccount(accountUri);
    else if (type.equals("visa"))
      return new CvcSettings(accountUri);
  
    throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_ALGORITHM);
  }

  /**
   * Decompresses an URL encoded string. All valid special URL
   * characters are interpreted correctly and converted into the original
   * encoded message.
   * 
   * @param s
   *          encoded string
   * @return plain text string
   * @throws UnsupportedEncodingException
   */
  public static String urlDecode(String s) throws UnsupportedEncodingException {
    // '+' becomes a space, and each %XX becomes one byte. The byte sequence is then read as UTF-8,
    // so "a%C3%A9+b" gives "aé b". Characters that are not escaped are written as their low byte
    // only, so the input is expected to be ASCII. A '%' without two hex digits after it throws.
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if (ch == '+') {
        ch = ' ';
      }
      if (ch == '%') {
        int value = Integer.parseInt(s.substring(i + 1, i + 3), 16);
        ch = (char) value;
        i = i + 2;
      }
      buf.write(ch);
    }
    byte[] rawBytes = buf.toByteArray();
    String decoded = new String(rawBytes, "utf-8");
    return decoded;
  }
  
  /**
   * Replaces the predefined XML entities with their characters. Unknown
   * entities keep their '&amp;'.
   */
  private static String xmlUnescape(String input) {
    // Fast path: text with no '&' is returned unchanged.
    if (input.indexOf('&') == -1) {
      return input;
    }
    
    StringBuffer output = new StringBuffer();
    char character;
    char amp = '&';
    char lt = '<';
    char gt = '>';
    char quot = '"';
    char apos = '\'';
    String lt_str = "&lt;";
    String amp_str = "&amp;";
    String gt_str = "&gt;";
    String quot_str = "&quot;";
    String apos_str = "&apos;";
    int i = 0;
    int lastAppendIdx = 0;
    // Decoding is a single pass and is not repeated, so "&amp;lt;" becomes "&lt;". An unrecognised
    // '&', including numeric references, is kept as it is and scanning continues after it.
    while ((i = input.indexOf(amp, i)) != -1) {
      // append everything between end of last entity and this one
      output.append(input.substring(lastAppendIdx, i));
      if (input.startsWith(lt_str, i)) {
        character = lt;
        i += 4;
      } else if (input.startsWith(amp_str, i)) {
        character = amp;
        i += 5;
      } else if (input.startsWith(gt_str, i)) {
        character = gt;
        i += 4;
      } else if (input.startsWith(quot_str, i)) {
        character = quot;
        i += 6;
      } else if (input.startsWith(apos_str, i)) {
        character = apos;
        i += 6;
      } else {
        character = amp;
        i++;
      }
      output.append(character);
      lastAppendIdx = i;
    }
    // append everything after the last entity
    output.append(input.substring(lastAppendIdx));
    return output.toString();
  }
}
