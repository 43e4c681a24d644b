/*
 * Decrypts Base64-encoded AES-GCM text with a key that is itself supplied as Base64. decrypt
 * unwraps the key into a string, cipher uses that string's bytes as both key and IV source, and
 * the plaintext bytes are returned as a string.
 */
package com.lanlazo.renbedex.nfc.util

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesGcmHelper {
    companion object Decryptor {
        // The IV is the first 16 bytes of the key.
        private fun cipher(algorithm: String, transformation: String, mode: Int, passwordString: String): Cipher {
            // The byte length of this string must be a valid AES key size (16, 24 or 32), or init
            // throws.
            val bytes = passwordString.toByteArray()
            val aeskey = SecretKeySpec(bytes, algorithm)
            val algorithmParameterSpec = IvParameterSpec(bytes.take(16).toByteArray())
            val cipher = Cipher.getInstance(transformation)
            cipher.init(mode, aeskey, algorithmParameterSpec)
            return cipher
        }

        fun decrypt(keyBytes: ByteArray, base64Data: String): String {
            val decodedData = android.util.Base64.decode(keyBytes, android.util.Base64.DEFAULT)
            val password = String(decodedData)
            val encrypted = base64Data.toByteArray()
            val decodedValue = android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT)
            val cipher = cipher("AES", "AES/GCM/NoPadding", Cipher.DECRYPT_MODE, password)
            // In GCM mode doFinal checks the authentication tag at the end of the data and throws
            // if it does not match.
            val decrypted = cipher.doFinal(decodedValue)
            return String(decrypted)
        }
    }
}
