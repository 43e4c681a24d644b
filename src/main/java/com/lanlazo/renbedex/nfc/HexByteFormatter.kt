/*
 * Formats one byte as two lowercase hex digits, e.g. -1 gives ff and 10 gives 0a.
 */
package com.lanlazo.renbedex.nfc

internal object HexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = String.format("%02x", b)
}
