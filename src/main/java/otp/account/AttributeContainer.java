package otp.account;

/** An account task that carries attributes (AttributeBase holds the table). */
abstract class AttributeContainer extends AccountTask {
}
