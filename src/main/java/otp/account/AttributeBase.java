package otp.account;

import java.util.Hashtable;

/**
 * Package-private table of attribute names and values, readable and writable within this package.
 */
abstract class AttributeBase extends AttributeContainer{
  // Dictionary containing all attributes
  Hashtable attributes;
}
