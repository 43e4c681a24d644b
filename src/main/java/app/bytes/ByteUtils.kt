/*
 * Extension helpers that convert between strings, byte arrays and streams, and re-encode an
 * AbstractImageInfo's image as JPEG. Both string conversions use ISO-8859-1, which maps each byte
 * to exactly one char, so decodeString reverses toBytes.
 */
@file:JvmName("ByteUtils")

package app.bytes

import android.graphics.Bitmap
import com.lanlazo.renbedex.nfc.util.BitmapDecoder
import org.bouncycastle.util.encoders.Hex
import org.jmrtd.lds.AbstractImageInfo
import kotlin.text.Charsets
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream

@JvmOverloads
fun String.replaceAndTrim(filler: String = "<") = replace(filler, " ").trim()

fun ByteArray.toHexString(): String = Hex.toHexString(this)

/**
 * Closes the receiver stream when done. available() only sets the buffer's starting capacity, and
 * copyTo reads to the end of the stream.
 */
fun InputStream.readAllBytes(): ByteArray = use { input ->
    ByteArrayOutputStream(input.available()).use { output ->
        input.copyTo(output)
        output.toByteArray()
    }
}

fun String.toBytes(): ByteArray = toByteArray(Charsets.ISO_8859_1)

@JvmOverloads
fun AbstractImageInfo.toJpegBytes(quality: Int = 100): ByteArray? =
    with(DataInputStream(imageInputStream)) {
        val bytes = ByteArray(imageLength)
        readFully(bytes, 0, imageLength)
        // Exactly imageLength bytes are read first, so a shorter stream makes readFully throw. The
        // result is null when the decoder returns no bitmap or compression writes zero bytes.
        BitmapDecoder.decodeBitmap(bytes.toInputStream()).run {
            ByteArrayOutputStream().apply {
                this@run?.compress(Bitmap.CompressFormat.JPEG, quality, this)
            }.takeIf { it.size() > 0 }?.toByteArray()
        }
    }

fun ByteArray.toInputStream() = ByteArrayInputStream(this)

fun ByteArray.decodeString() = String(this, Charsets.ISO_8859_1)
