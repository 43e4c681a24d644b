/*
 * Encrypts text metadata with an RSA public key and hashes bytes to a SHA-256 hex string. Loading
 * the class builds one EncryptorNativeWrapper, tries to load its native library, and stores both
 * the wrapper and the result in static fields. The Encryptor reads those fields: encryptMetadata
 * goes on only when the load succeeded, and it takes its key bytes from that same wrapper.
 * defaultInstance is a shared Encryptor that holds no state of its own.
 */
package com.lanlazo.renbedex.core.internal;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Utility for encrypting data.
 */
public final class EncryptionUtil {

    public static final boolean isNativeLoaded() {
        return nativeLoaded;
    }

    private static final boolean nativeLoaded;

    public static final EncryptorNativeWrapper getEncryptor() {
        return encryptor;
    }

    private static final EncryptorNativeWrapper encryptor;

    // The same wrapper that loaded the native library is the one used afterwards.
    static {
        EncryptorNativeWrapper wrapper = new EncryptorNativeWrapper();
        nativeLoaded = wrapper.tryLoadLibrary();
        encryptor = wrapper;
    }


    /**
     * Static initializers run in text order, so the native load has already been tried when this
     * instance is created.
     */
    public static final EncryptionUtil.Encryptor defaultInstance = new EncryptionUtil.Encryptor(null);

    public static final class Encryptor {
        private Encryptor() {
            super();
        }

        /**
         * The marker is ignored, so passing null, as defaultInstance does, just reaches the
         * private constructor.
         */
        public Encryptor(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * An empty array returns an empty string without hashing; otherwise each of the 32 digest
         * bytes becomes two lowercase hex digits, giving 64 characters.
         */
        public final String sha256Hex(byte[] bytes) {
            try {
                if (bytes.length == 0) return "";
                byte[] hashedBytes = MessageDigest.getInstance("SHA-256").digest(bytes);
                // A limit of -1 means the output is never cut short, so the "..." marker never
                // appears.
                return ArraysKt.joinToString(
                        hashedBytes,
                        "",
                        "",
                        "",
                        -1,
                        "...",
                        HexFormatter.instance
                );
            } catch (Throwable thrown) {
                throw rethrowUnchecked(thrown);
            }
        }

        /**
         * Returns one Base64 string per encrypted chunk of the UTF-8 bytes, in input order. It
         * returns an empty list when the library is not loaded, when the text is empty or only
         * whitespace, or when any step throws an Exception.
         */
        public final java.util.List encryptMetadata(String data) {
            if (isNativeLoaded()) {
                if (StringsKt.isBlank(data)) {
                    return CollectionsKt.emptyList();
                } else {
                    // Any failure is logged and an empty list is returned instead.
                    try {
                        byte[] androidBase64PublicKey = getEncryptor().loadKeySpec();

                        // Decode from a Base64 String to a raw X.509 key spec for RSA.
                        byte[] keySpecBytes = Base64.decode(
                                new String(androidBase64PublicKey, Charsets.US_ASCII),
                                Base64.DEFAULT
                        );
                        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keySpecBytes);

                        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                        PublicKey publicKey = keyFactory.generatePublic(keySpec);
                        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                        // Mode 1 is Cipher.ENCRYPT_MODE. One cipher serves every chunk because
                        // each doFinal resets it for the next call.
                        cipher.init(1, publicKey);

                        java.util.List result = new ArrayList();

                        byte[] dataBytes = data.getBytes(Charsets.UTF_8);
                        byte[] metadata = dataBytes;
                        // RSA encrypts one bounded block per doFinal, so the bytes are split into
                        // runs of at most 190. For example, 400 bytes give chunks of 190, 190 and
                        // 20, and so three strings.
                        java.util.List blocks = CollectionsKt.chunked(
                                ArraysKt.toList(metadata),
                                190
                        );

                        ArrayList chunks = new ArrayList(CollectionsKt.collectionSizeOrDefault(blocks, 10));
                        for (Object block : blocks) {
                            chunks.add(CollectionsKt.toByteArray((List) block));
                        }

                        Iterator iter = chunks.iterator();

                        while (iter.hasNext()) {
                            byte[] dataToCipher = (byte[]) iter.next();
                            // Each chunk is encrypted and encoded on its own, so each list element
                            // must be decrypted separately; NO_WRAP keeps each string on one line.
                            String encodedDataString = Base64.encodeToString(
                                    cipher.doFinal(dataToCipher),
                                    Base64.NO_WRAP
                            );
                            result.add(encodedDataString);
                        }
                        return result;
                    } catch (Exception e) {
                        Log.e("EncryptionUtil", "Metadata validation exception: ", e);
                    }
                }
            } else {
                Log.e("EncryptionUtil", "Native library failed to load.");
            }
            return CollectionsKt.emptyList();
        }

        public final boolean isNativeLoaded() {
            return EncryptionUtil.isNativeLoaded();
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static final class HexFormatter extends Lambda implements Function1 {
            public static final EncryptionUtil.Encryptor.HexFormatter instance
                    = new EncryptionUtil.Encryptor.HexFormatter();

            HexFormatter() {
                super(1);
            }

            public final CharSequence formatByte(byte b) {
                // %02x adds 256 to a negative Byte, so -1 prints as "ff" and 10 prints as "0a".
                String format = String.format("%02x", Arrays.copyOf(new Object[] { b }, 1));
                return format;
            }

            @Override
            public Object invoke(Object b) {
                return formatByte(((Number) b).byteValue());
            }
        }
    }
}
