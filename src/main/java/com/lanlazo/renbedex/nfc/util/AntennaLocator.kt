/*
 * Reports where the NFC antenna sits on the current phone by looking up the manufacturer and
 * device in an encrypted JSON table bundled as the antenna asset. findPosition checks for an NFC
 * adapter first, then loads and decrypts the table through AesGcmHelper and scans its entries in
 * order.
 */
package com.lanlazo.renbedex.nfc.util

import android.content.Context
import android.os.Build
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException

object AntennaLocator {

    enum class AntennaPosition {
        TOP,
        MIDDLE,
        BOTTOM,
        UNKNOWN,
        UNAVAILABLE
    }

    // Base64-encoded AES key for the bundled antenna table.
    private val antennaKey = "ANTENNA_KEY_PLACEHOLDER".toByteArray()

    @JvmStatic
    fun currentPosition(context: Context): AntennaPosition {
        return findPosition(context, Build.MANUFACTURER, Build.DEVICE)
    }

    fun findPosition(context: Context, manufacturer: String, device: String): AntennaPosition {
        if (!NfcHelper.hasNfcAdapter(context)) {
            return AntennaPosition.UNAVAILABLE
        }
        // Any failure while reading, decrypting or parsing the table, including a malformed entry,
        // yields UNKNOWN rather than an exception.
        return try {
            val table = loadAntennaTable(context)
            // Entries are compared with this lowercased key. For example, Foo and Bar1 give
            // foo_bar1, which an entry foo_ with the substring flag set would match.
            val currentDevice = "${manufacturer}_${device}".lowercase()
            // Each entry: [device name or fragment, match as substring, antenna position]
            for (i in 0 until table.length()) {
                val entry = table.getJSONArray(i)

                val isContains = entry.getBoolean(1)
                val matches = if (isContains) {
                    currentDevice.contains(entry.getString(0))
                } else {
                    entry.getString(0) == currentDevice
                }

                // The first matching entry wins, so the table's order decides between overlapping
                // fragments.
                if (matches) {
                    return parsePosition(entry.getString(2))
                }
            }
            AntennaPosition.UNKNOWN
        } catch (exception: Exception) {
            AntennaPosition.UNKNOWN
        }
    }

    @Throws(IOException::class, JSONException::class)
    private fun loadAntennaTable(context: Context): JSONArray {
        val input = context.applicationContext.assets.open("antenna")
        val encryptedBytes = input.bufferedReader().use { it.readText() }

        val decrypted = AesGcmHelper.decrypt(antennaKey, encryptedBytes)
        return JSONArray(decrypted)
    }

    private fun parsePosition(value: String): AntennaPosition {
        // Matching is case sensitive, and any other text maps to UNKNOWN.
        return when (value) {
            "TOP" -> AntennaPosition.TOP
            "MIDDLE" -> AntennaPosition.MIDDLE
            "BOTTOM" -> AntennaPosition.BOTTOM
            else -> AntennaPosition.UNKNOWN
        }
    }
}
