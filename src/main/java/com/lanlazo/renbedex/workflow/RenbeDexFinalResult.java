/*
 * Models five kinds of session result under one abstract base, each of which can be written to and
 * read from a kotlinx.serialization format. Writing goes through a type's $serializer.serialize:
 * it opens a structure, calls that type's writeSelf, and closes the structure. writeSelf first
 * calls the base writeSelf and then emits the elements by index. Reading goes through deserialize,
 * which gathers the elements into locals plus a bitmask of the indexes seen. It hands both to a
 * constructor that takes the mask and throws if a required element is absent. Companion.serializer
 * on the base returns one shared polymorphic serializer, built lazily by LazySerializerFactory on
 * first request.
 */
package com.lanlazo.renbedex.workflow;

import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.DocumentClassification;
import com.lanlazo.renbedex.core.DocumentExtraction;
import com.lanlazo.renbedex.core.RenbeDexMibiData;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.nfc.RenbeDexNfcReader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
public abstract class RenbeDexFinalResult {
    /**
     * Holds serializer(), the entry point that gives callers the polymorphic serializer for the
     * base type.
     */
    public static final Companion Companion = new Companion(null);

    // Polymorphic serializer over all session types, created on first use.
    private static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LazySerializerFactory.factory);

    /**
     * Result of a barcode capture, serialized as seven elements numbered 0 to 6 in descriptor
     * order. jpegImage, warnings, renbedexMibiData and licenseExpired are required. video, barcode
     * and rts may be left out of the encoded form.
     */
    @Serializable
    public static final class BarcodeSession extends RenbeDexFinalResult {
        /**
         * Static access point for this type's serializer. The same $serializer.INSTANCE also
         * appears in the base's polymorphic serializer.
         */
        public static final Companion Companion = new Companion(null);
        /**
         * Fields are final and set once in either constructor, and nothing is copied on the way
         * in. Arrays and lists returned by the getters are the same objects the caller or decoder
         * supplied.
         */
        private final Barcode barcode;
        private final byte[] jpegImage;
        private final boolean licenseExpired;
        private final RenbeDexMibiData renbedexMibiData;
        private final String rts;
        private final byte[] video;
        private final List<UserAction> warnings;

        public static final class Companion {
            private Companion() {
            }

            /**
             * Public bridge to the private constructor. The marker argument is never read; passing
             * null here is enough to create the instance.
             */
            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            /**
             * Returns the shared singleton, so no new serializer is created per call.
             */
            public final KSerializer<BarcodeSession> serializer() {
                return $serializer.INSTANCE;
            }
        }

        /**
         * Called from deserialize. i carries one bit per element index that was read, and the
         * other arguments carry what the decoder produced, or null and false where an element
         * never appeared.
         */
        public BarcodeSession(int i, byte[] jpegImage, byte[] video, Barcode barcode, List warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts, SerializationConstructorMarker serializationConstructorMarker) {
            // The base constructor ignores i because the base type contributes no elements.
            super(i, serializationConstructorMarker);
            // Bit n of i is set when element n was present; required elements must all be set.
            if (57 != (i & 57)) {
                // 57 is 0b0111001, meaning bits 0, 3, 4 and 5. For example, input holding only
                // jpegImage, warnings and renbedexMibiData gives i = 25. Since 25 & 57 = 25, which
                // is not 57, the exception reports licenseExpired as missing by looking up its
                // name in the descriptor.
                PluginExceptionsKt.throwMissingFieldException(i, 57, $serializer.INSTANCE.getDescriptor());
            }
            this.jpegImage = jpegImage;
            // An optional element whose bit is clear is forced to null instead of taking the
            // argument. For example, with i = 57, video, barcode and rts were all absent, so all
            // three fields become null.
            if ((i & 2) == 0) {
                this.video = null;
            } else {
                this.video = video;
            }
            if ((i & 4) == 0) {
                this.barcode = null;
            } else {
                this.barcode = barcode;
            }
            // Required elements are assigned directly because the mask test above has already
            // thrown if any were missing. No separate null check is made here.
            this.warnings = warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            if ((i & 64) == 0) {
                this.rts = null;
            } else {
                this.rts = rts;
            }
        }

        /**
         * jpegImage, warnings and renbedexMibiData must be non-null and are checked before anything
         * is stored. video, barcode and rts may be null. The warnings list is stored as passed in.
         */
        public BarcodeSession(byte[] jpegImage, byte[] video, Barcode barcode, List<? extends UserAction> warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts) {
            // null selects the base overload that takes a DefaultConstructorMarker, which only
            // runs the private no-argument base constructor.
            super(null);
            Intrinsics.checkNotNullParameter(jpegImage, "jpegImage");
            Intrinsics.checkNotNullParameter(warnings, "warnings");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            this.jpegImage = jpegImage;
            this.video = video;
            this.barcode = barcode;
            // Unchecked cast from the wildcard list type. The elements are still UserAction
            // values, so reads through getWarnings stay type-correct.
            this.warnings = (List<UserAction>) warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            this.rts = rts;
        }

        /**
         * Emits the elements in index order into an encoder that serialize has already opened with
         * beginStructure; this method neither opens nor closes the structure. The base writeSelf
         * runs first, but it only validates its arguments and writes nothing.
         */
        public static final void writeSelf(BarcodeSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            // One ByteArraySerializer instance serves both the required jpegImage and the nullable
            // video.
            ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
            byte[] bArr = self.jpegImage;
            output.encodeSerializableElement(serialDesc, 0, byteArraySerializer, bArr);
            // Optional elements are written only when non-null or when the format asks for default
            // values. A null video under default settings is left out entirely. On reading, its
            // bit stays clear and the mask constructor stores null again, so the round trip gives
            // the same value.
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.video != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, byteArraySerializer, self.video);
            }
            // The same rule applies to barcode at index 2: it is skipped when null unless the
            // format requests defaults.
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.barcode != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, Barcode.Companion.serializer(), self.barcode);
            }
            // A fresh ArrayListSerializer wraps the UserAction serializer on each call. The list
            // is always written, including when it is empty.
            output.encodeSerializableElement(serialDesc, 3, new ArrayListSerializer(UserAction.Companion.serializer()), self.warnings);
            output.encodeSerializableElement(serialDesc, 4, RenbeDexMibiData.Companion.serializer(), self.renbedexMibiData);
            // licenseExpired is always written, including when it is false, because bit 5 is
            // required on reading.
            boolean z2 = self.licenseExpired;
            output.encodeBooleanElement(serialDesc, 5, z2);
            // Negated form of the optional-element test. The method returns early when rts is null
            // and defaults are not requested; otherwise it falls through and writes index 6 last.
            if (!(output.shouldEncodeElementDefault(serialDesc, 6) || self.rts != null)) {
                return;
            }
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            String str = self.rts;
            output.encodeNullableSerializableElement(serialDesc, 6, stringSerializer, str);
        }

        public final Barcode getBarcode() {
            return this.barcode;
        }

        /**
         * Returns the stored array itself, so a caller that changes its bytes changes this result
         * as well.
         */
        public final byte[] getJpegImage() {
            return this.jpegImage;
        }

        public final boolean getLicenseExpired() {
            return this.licenseExpired;
        }

        public final RenbeDexMibiData getRenbedexMibiData() {
            return this.renbedexMibiData;
        }

        public final String getRts() {
            return this.rts;
        }

        public final List<UserAction> getWarnings() {
            return this.warnings;
        }

        /**
         * Serializer for BarcodeSession. The descriptor, childSerializers, writeSelf and
         * deserialize all share the index order 0 to 6, so any reordering must be made in all four
         * places.
         */
        public static final class $serializer implements GeneratedSerializer<BarcodeSession> {
            /**
             * INSTANCE must be assigned before the static block runs, since the descriptor is
             * constructed with it. Java runs static initializers in textual order, which ensures
             * this.
             */
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // The serial name is used as the type identifier when this class is encoded
                // through the base's polymorphic serializer. 7 is the element count.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.BarcodeSession", INSTANCE, 7);
                // The boolean marks an element optional. video, barcode and rts may be absent from
                // input, while the other four are required, which matches mask 57 in the decoding
                // constructor.
                pluginGeneratedSerialDescriptor.addElement("jpegImage", false);
                pluginGeneratedSerialDescriptor.addElement("video", true);
                pluginGeneratedSerialDescriptor.addElement("barcode", true);
                pluginGeneratedSerialDescriptor.addElement("warnings", false);
                pluginGeneratedSerialDescriptor.addElement("renbedexMibiData", false);
                pluginGeneratedSerialDescriptor.addElement("licenseExpired", false);
                pluginGeneratedSerialDescriptor.addElement("rts", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public BarcodeSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(descriptor2);
                Object jpegImage;
                Object video;
                Object barcode;
                Object warnings;
                Object renbedexMibiData;
                Object rts;
                int i;
                boolean licenseExpired;
                // Sequential mode: the format promises every element in index order. Each element
                // is read directly, and the mask is set to all seven bits, 127 = 0b1111111, which
                // passes the 57 check.
                if (compositeDecoderBeginStructure.decodeSequentially()) {
                    ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
                    jpegImage = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, byteArraySerializer, null);
                    video = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 1, byteArraySerializer, null);
                    barcode = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 2, Barcode.Companion.serializer(), null);
                    warnings = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 3, new ArrayListSerializer(UserAction.Companion.serializer()), null);
                    renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 4, RenbeDexMibiData.Companion.serializer(), null);
                    licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 5);
                    rts = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 6, StringSerializer.INSTANCE, null);
                    i = 127;
                } else {
                    // i3 is the loop flag. It drops to 0 when the decoder reports that the
                    // structure has ended.
                    int i3 = 1;
                    // Starting values for elements that are never seen. Absent optional ones stay
                    // null; absent required ones are caught by the mask check before their values
                    // are used.
                    licenseExpired = false;
                    jpegImage = null;
                    video = null;
                    barcode = null;
                    warnings = null;
                    renbedexMibiData = null;
                    rts = null;
                    i = 0;
                    while (i3 != 0) {
                        // Returns the next element's index in whatever order the input holds them,
                        // or -1 (CompositeDecoder.DECODE_DONE) when none are left.
                        int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(descriptor2);
                        switch (iDecodeElementIndex) {
                            case -1:
                                i3 = 0;
                                break;
                            case 0:
                                // The current value is passed as the previous one. If index 0
                                // appears twice, the second read takes its place while the bit
                                // simply stays set.
                                jpegImage = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, ByteArraySerializer.INSTANCE, jpegImage);
                                i |= 1;
                                break;
                            case 1:
                                video = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 1, ByteArraySerializer.INSTANCE, video);
                                i |= 2;
                                break;
                            case 2:
                                barcode = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 2, Barcode.Companion.serializer(), barcode);
                                i |= 4;
                                break;
                            case 3:
                                warnings = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 3, new ArrayListSerializer(UserAction.Companion.serializer()), warnings);
                                i |= 8;
                                break;
                            case 4:
                                renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 4, RenbeDexMibiData.Companion.serializer(), renbedexMibiData);
                                i |= 16;
                                break;
                            case 5:
                                licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 5);
                                i |= 32;
                                break;
                            case 6:
                                rts = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 6, StringSerializer.INSTANCE, rts);
                                i |= 64;
                                break;
                            default:
                                // Any index outside 0 to 6 means the input and the descriptor
                                // disagree, so decoding stops here.
                                throw new UnknownFieldException(iDecodeElementIndex);
                        }
                    }
                }
                // endStructure follows the reads on both paths, so the format can consume the end
                // of the structure before the object is built.
                compositeDecoderBeginStructure.endStructure(descriptor2);
                // The marker passed is null, which the constructor never reads. Each cast follows
                // the serializer used for that index.
                return new BarcodeSession(i, (byte[]) jpegImage, (byte[]) video, (Barcode) barcode, (List) warnings, (RenbeDexMibiData) renbedexMibiData, licenseExpired, (String) rts, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            /**
             * Opens the structure with this descriptor, leaves every element write to writeSelf,
             * and then closes it. writeSelf depends on this wrapping.
             */
            @Override
            public void serialize(Encoder encoder, BarcodeSession value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(descriptor2);
                BarcodeSession.writeSelf(value, compositeEncoderBeginStructure, descriptor2);
                compositeEncoderBeginStructure.endStructure(descriptor2);
            }

            /**
             * Serializers listed in index order. The nullable wrappers on indexes 1, 2 and 6 match
             * the nullable encode and decode calls for those elements. Formats read this list to
             * learn element types, so it must stay in step with the descriptor.
             */
            @Override
            public KSerializer<?>[] childSerializers() {
                ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
                KSerializer[] kSerializerArrA = {byteArraySerializer, BuiltinSerializersKt.getNullable(byteArraySerializer), BuiltinSerializersKt.getNullable(Barcode.Companion.serializer()), new ArrayListSerializer(UserAction.Companion.serializer()), RenbeDexMibiData.Companion.serializer(), BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
                return kSerializerArrA;
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                // The type has no type parameters, so the library default returns an empty array.
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }
    }

    /**
     * Result of a document capture, with nine elements numbered 0 to 8. extraction, classification
     * and barcode are nullable yet required: they are always written, even when null, and must be
     * present on input.
     */
    @Serializable
    public static final class DocumentSession extends RenbeDexFinalResult {
        public static final Companion Companion = new Companion(null);
        private final Barcode barcode;
        private final DocumentClassification classification;
        private final DocumentExtraction extraction;
        private final byte[] jpegImage;
        private final boolean licenseExpired;
        private final RenbeDexMibiData renbedexMibiData;
        private final String rts;
        private final byte[] video;
        private final List<UserAction> warnings;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public final KSerializer<DocumentSession> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public DocumentSession(int i, byte[] jpegImage, byte[] video, DocumentExtraction extraction, DocumentClassification classification, Barcode barcode, List warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts, SerializationConstructorMarker serializationConstructorMarker) {
            super(i, serializationConstructorMarker);
            // 253 is 0b011111101, so bit 0 and bits 2 to 7 are required, and only video (bit 1)
            // and rts (bit 8) may be missing. For example, full input lacking barcode gives i =
            // 495; then 495 & 253 = 237, which is not 253, and decoding fails.
            if (253 != (i & 253)) {
                PluginExceptionsKt.throwMissingFieldException(i, 253, $serializer.INSTANCE.getDescriptor());
            }
            this.jpegImage = jpegImage;
            // video and rts are the only fields forced to null when their bit is clear.
            if ((i & 2) == 0) {
                this.video = null;
            } else {
                this.video = video;
            }
            // extraction, classification and barcode are taken as decoded. They may be null, since
            // their element serializers are nullable.
            this.extraction = extraction;
            this.classification = classification;
            this.barcode = barcode;
            this.warnings = warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            if ((i & 256) == 0) {
                this.rts = null;
            } else {
                this.rts = rts;
            }
        }

        /**
         * jpegImage, warnings and renbedexMibiData must be non-null. video, extraction,
         * classification, barcode and rts may be null.
         */
        public DocumentSession(byte[] jpegImage, byte[] video, DocumentExtraction extraction, DocumentClassification classification, Barcode barcode, List<? extends UserAction> warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts) {
            super(null);
            // All three checks run before any field is assigned, so a null required argument
            // throws before any state is set.
            Intrinsics.checkNotNullParameter(jpegImage, "jpegImage");
            Intrinsics.checkNotNullParameter(warnings, "warnings");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            this.jpegImage = jpegImage;
            this.video = video;
            this.extraction = extraction;
            this.classification = classification;
            this.barcode = barcode;
            // Same unchecked cast from the wildcard list type as in the barcode type. The list is
            // stored as given, not copied.
            this.warnings = (List<UserAction>) warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            this.rts = rts;
        }

        /**
         * Follows the barcode layout but with nine indexes. Only video and rts are written
         * conditionally; every other element is always emitted.
         */
        public static final void writeSelf(DocumentSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
            byte[] bArr = self.jpegImage;
            output.encodeSerializableElement(serialDesc, 0, byteArraySerializer, bArr);
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.video != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, byteArraySerializer, self.video);
            }
            // Nullable but always written, so a null extraction still appears in the output as an
            // explicit null. This keeps bit 2 set on reading, which the 253 mask requires; the
            // same holds for classification and barcode on the next two lines.
            output.encodeNullableSerializableElement(serialDesc, 2, DocumentExtraction.Companion.serializer(), self.extraction);
            output.encodeNullableSerializableElement(serialDesc, 3, DocumentClassification.Companion.serializer(), self.classification);
            output.encodeNullableSerializableElement(serialDesc, 4, Barcode.Companion.serializer(), self.barcode);
            // warnings sits at index 5 here, so its position differs from the barcode type and
            // must agree with this type's descriptor.
            output.encodeSerializableElement(serialDesc, 5, new ArrayListSerializer(UserAction.Companion.serializer()), self.warnings);
            output.encodeSerializableElement(serialDesc, 6, RenbeDexMibiData.Companion.serializer(), self.renbedexMibiData);
            boolean z2 = self.licenseExpired;
            output.encodeBooleanElement(serialDesc, 7, z2);
            // The same early-return test as the other types, this time for rts at index 8.
            if (!(output.shouldEncodeElementDefault(serialDesc, 8) || self.rts != null)) {
                return;
            }
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            String str = self.rts;
            output.encodeNullableSerializableElement(serialDesc, 8, stringSerializer, str);
        }

        public final DocumentExtraction getExtraction() {
            return this.extraction;
        }

        public final byte[] getJpegImage() {
            return this.jpegImage;
        }

        public final boolean getLicenseExpired() {
            return this.licenseExpired;
        }

        public final RenbeDexMibiData getRenbedexMibiData() {
            return this.renbedexMibiData;
        }

        public final String getRts() {
            return this.rts;
        }

        public final byte[] getVideo() {
            return this.video;
        }

        public final List<UserAction> getWarnings() {
            return this.warnings;
        }

        /**
         * Serializer for DocumentSession. Its descriptor, childSerializers, writeSelf and
         * deserialize share the index order 0 to 8.
         */
        public static final class $serializer implements GeneratedSerializer<DocumentSession> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // Nine elements. The order here fixes the meaning of each bit in the 253 mask and
                // of each index in writeSelf.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.DocumentSession", INSTANCE, 9);
                pluginGeneratedSerialDescriptor.addElement("jpegImage", false);
                pluginGeneratedSerialDescriptor.addElement("video", true);
                // extraction, classification and barcode are declared non-optional even though
                // their values may be null, so input must carry them, possibly as null.
                pluginGeneratedSerialDescriptor.addElement("extraction", false);
                pluginGeneratedSerialDescriptor.addElement("classification", false);
                pluginGeneratedSerialDescriptor.addElement("barcode", false);
                pluginGeneratedSerialDescriptor.addElement("warnings", false);
                pluginGeneratedSerialDescriptor.addElement("renbedexMibiData", false);
                pluginGeneratedSerialDescriptor.addElement("licenseExpired", false);
                pluginGeneratedSerialDescriptor.addElement("rts", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public DocumentSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(descriptor2);
                Object jpegImage;
                Object video;
                Object extraction;
                Object classification;
                Object barcode;
                Object warnings;
                Object renbedexMibiData;
                Object rts;
                int i;
                boolean licenseExpired;
                // The sequential path reads every element in order and sets all nine bits, 511 =
                // 0b111111111.
                if (compositeDecoderBeginStructure.decodeSequentially()) {
                    ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
                    jpegImage = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, byteArraySerializer, null);
                    video = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 1, byteArraySerializer, null);
                    extraction = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 2, DocumentExtraction.Companion.serializer(), null);
                    classification = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 3, DocumentClassification.Companion.serializer(), null);
                    barcode = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 4, Barcode.Companion.serializer(), null);
                    warnings = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 5, new ArrayListSerializer(UserAction.Companion.serializer()), null);
                    renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 6, RenbeDexMibiData.Companion.serializer(), null);
                    licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 7);
                    rts = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 8, StringSerializer.INSTANCE, null);
                    i = 511;
                } else {
                    // i3 is the loop flag. It is cleared when the decoder reports that the
                    // structure has ended.
                    int i3 = 1;
                    licenseExpired = false;
                    renbedexMibiData = null;
                    rts = null;
                    warnings = null;
                    barcode = null;
                    jpegImage = null;
                    video = null;
                    extraction = null;
                    classification = null;
                    i = 0;
                    while (i3 != 0) {
                        // Returns the next index present in the input, or -1 when the structure is
                        // done. Elements may come in any order.
                        int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(descriptor2);
                        switch (iDecodeElementIndex) {
                            case -1:
                                i3 = 0;
                                break;
                            case 0:
                                jpegImage = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, ByteArraySerializer.INSTANCE, jpegImage);
                                i |= 1;
                                break;
                            case 1:
                                video = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 1, ByteArraySerializer.INSTANCE, video);
                                i |= 2;
                                break;
                            case 2:
                                // Nullable read: an explicit null in the input still sets bit 2,
                                // which is what the mask check needs.
                                extraction = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 2, DocumentExtraction.Companion.serializer(), extraction);
                                i |= 4;
                                break;
                            case 3:
                                classification = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 3, DocumentClassification.Companion.serializer(), classification);
                                i |= 8;
                                break;
                            case 4:
                                barcode = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 4, Barcode.Companion.serializer(), barcode);
                                i |= 16;
                                break;
                            case 5:
                                warnings = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 5, new ArrayListSerializer(UserAction.Companion.serializer()), warnings);
                                i |= 32;
                                break;
                            case 6:
                                renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 6, RenbeDexMibiData.Companion.serializer(), renbedexMibiData);
                                i |= 64;
                                break;
                            case 7:
                                licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 7);
                                i |= 128;
                                break;
                            case 8:
                                rts = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 8, StringSerializer.INSTANCE, rts);
                                i |= 256;
                                break;
                            default:
                                // Any index outside 0 to 8 stops decoding with
                                // UnknownFieldException.
                                throw new UnknownFieldException(iDecodeElementIndex);
                        }
                    }
                }
                compositeDecoderBeginStructure.endStructure(descriptor2);
                // The mask and the collected values go to the constructor, which throws if a
                // required bit is clear.
                return new DocumentSession(i, (byte[]) jpegImage, (byte[]) video, (DocumentExtraction) extraction, (DocumentClassification) classification, (Barcode) barcode, (List) warnings, (RenbeDexMibiData) renbedexMibiData, licenseExpired, (String) rts, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(Encoder encoder, DocumentSession value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(descriptor2);
                DocumentSession.writeSelf(value, compositeEncoderBeginStructure, descriptor2);
                compositeEncoderBeginStructure.endStructure(descriptor2);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
                // Five of the nine entries are nullable wrappers, at indexes 1, 2, 3, 4 and 8,
                // matching the nullable encode and decode calls.
                KSerializer[] kSerializerArrA = {byteArraySerializer, BuiltinSerializersKt.getNullable(byteArraySerializer), BuiltinSerializersKt.getNullable(DocumentExtraction.Companion.serializer()), BuiltinSerializersKt.getNullable(DocumentClassification.Companion.serializer()), BuiltinSerializersKt.getNullable(Barcode.Companion.serializer()), new ArrayListSerializer(UserAction.Companion.serializer()), RenbeDexMibiData.Companion.serializer(), BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
                return kSerializerArrA;
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }
    }

    /**
     * Result of a face capture, with six elements numbered 0 to 5. The layout matches
     * BarcodeSession without barcode, so warnings, renbedexMibiData, licenseExpired and rts each sit
     * one index lower.
     */
    @Serializable
    public static final class FaceSession extends RenbeDexFinalResult {
        /**
         * Static holder for serializer(), which returns this type's $serializer instance.
         */
        public static final Companion Companion = new Companion(null);
        private final byte[] jpegImage;
        private final boolean licenseExpired;
        private final RenbeDexMibiData renbedexMibiData;
        private final String rts;
        private final byte[] video;
        private final List<UserAction> warnings;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public final KSerializer<FaceSession> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public FaceSession(int i, byte[] jpegImage, byte[] video, List warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts, SerializationConstructorMarker serializationConstructorMarker) {
            super(i, serializationConstructorMarker);
            // 29 is 0b011101, which is bits 0, 2, 3 and 4: jpegImage, warnings, renbedexMibiData and
            // licenseExpired. video (bit 1) and rts (bit 5) are optional.
            if (29 != (i & 29)) {
                // For example, input holding only jpegImage and video gives i = 3. Since 3 & 29 =
                // 1, the exception lists warnings, renbedexMibiData and licenseExpired.
                PluginExceptionsKt.throwMissingFieldException(i, 29, $serializer.INSTANCE.getDescriptor());
            }
            this.jpegImage = jpegImage;
            if ((i & 2) == 0) {
                this.video = null;
            } else {
                this.video = video;
            }
            this.warnings = warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            // rts sits at bit 5 here, value 32, not 64 as in the barcode type, because this layout
            // has no barcode element.
            if ((i & 32) == 0) {
                this.rts = null;
            } else {
                this.rts = rts;
            }
        }

        /**
         * jpegImage, warnings and renbedexMibiData must be non-null. video and rts may be null.
         */
        public FaceSession(byte[] jpegImage, byte[] video, List<? extends UserAction> warnings, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, String rts) {
            super(null);
            // Checks run in argument order, so the first null among the three is the one named in
            // the exception.
            Intrinsics.checkNotNullParameter(jpegImage, "jpegImage");
            Intrinsics.checkNotNullParameter(warnings, "warnings");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            this.jpegImage = jpegImage;
            this.video = video;
            this.warnings = (List<UserAction>) warnings;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
            this.rts = rts;
        }

        /**
         * Writes indexes 0 to 5. The only conditional writes are video at 1 and rts at 5.
         */
        public static final void writeSelf(FaceSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
            byte[] bArr = self.jpegImage;
            output.encodeSerializableElement(serialDesc, 0, byteArraySerializer, bArr);
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.video != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, byteArraySerializer, self.video);
            }
            // warnings sits at index 2 here. This shift from the barcode layout must stay in step
            // with the descriptor and deserialize.
            output.encodeSerializableElement(serialDesc, 2, new ArrayListSerializer(UserAction.Companion.serializer()), self.warnings);
            output.encodeSerializableElement(serialDesc, 3, RenbeDexMibiData.Companion.serializer(), self.renbedexMibiData);
            boolean z2 = self.licenseExpired;
            output.encodeBooleanElement(serialDesc, 4, z2);
            if (!(output.shouldEncodeElementDefault(serialDesc, 5) || self.rts != null)) {
                return;
            }
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            String str = self.rts;
            output.encodeNullableSerializableElement(serialDesc, 5, stringSerializer, str);
        }

        public final byte[] getJpegImage() {
            return this.jpegImage;
        }

        public final boolean getLicenseExpired() {
            return this.licenseExpired;
        }

        public final RenbeDexMibiData getRenbedexMibiData() {
            return this.renbedexMibiData;
        }

        public final String getRts() {
            return this.rts;
        }

        public final byte[] getVideo() {
            return this.video;
        }

        public final List<UserAction> getWarnings() {
            return this.warnings;
        }

        /**
         * Serializer for FaceSession. Its indexes 0 to 5 are shared by the descriptor,
         * childSerializers, writeSelf and deserialize.
         */
        public static final class $serializer implements GeneratedSerializer<FaceSession> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // Six elements. The optional flags on video and rts match the bits left out of
                // mask 29.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.FaceSession", INSTANCE, 6);
                serialDescriptor.addElement("jpegImage", false);
                serialDescriptor.addElement("video", true);
                serialDescriptor.addElement("warnings", false);
                serialDescriptor.addElement("renbedexMibiData", false);
                serialDescriptor.addElement("licenseExpired", false);
                serialDescriptor.addElement("rts", true);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public FaceSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(descriptor2);
                Object jpegImage;
                Object video;
                Object warnings;
                Object renbedexMibiData;
                Object rts;
                int i;
                boolean licenseExpired;
                // The sequential path sets all six bits, 63 = 0b111111, which passes the 29 check.
                if (compositeDecoderBeginStructure.decodeSequentially()) {
                    ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
                    jpegImage = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, byteArraySerializer, null);
                    video = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 1, byteArraySerializer, null);
                    warnings = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 2, new ArrayListSerializer(UserAction.Companion.serializer()), null);
                    renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 3, RenbeDexMibiData.Companion.serializer(), null);
                    licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 4);
                    rts = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, null);
                    i = 63;
                } else {
                    // i3 stays 1 until the decoder returns -1. Each element read sets its bit in
                    // i.
                    int i3 = 1;
                    jpegImage = null;
                    video = null;
                    warnings = null;
                    renbedexMibiData = null;
                    rts = null;
                    licenseExpired = false;
                    i = 0;
                    while (i3 != 0) {
                        int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(descriptor2);
                        switch (iDecodeElementIndex) {
                            case -1:
                                i3 = 0;
                                break;
                            case 0:
                                jpegImage = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, ByteArraySerializer.INSTANCE, jpegImage);
                                i |= 1;
                                break;
                            case 1:
                                video = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 1, ByteArraySerializer.INSTANCE, video);
                                i |= 2;
                                break;
                            case 2:
                                warnings = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 2, new ArrayListSerializer(UserAction.Companion.serializer()), warnings);
                                i |= 4;
                                break;
                            case 3:
                                renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 3, RenbeDexMibiData.Companion.serializer(), renbedexMibiData);
                                i |= 8;
                                break;
                            case 4:
                                licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 4);
                                i |= 16;
                                break;
                            case 5:
                                rts = compositeDecoderBeginStructure.decodeNullableSerializableElement(descriptor2, 5, StringSerializer.INSTANCE, rts);
                                i |= 32;
                                break;
                            default:
                                // Any index outside 0 to 5 stops decoding with
                                // UnknownFieldException.
                                throw new UnknownFieldException(iDecodeElementIndex);
                        }
                    }
                }
                compositeDecoderBeginStructure.endStructure(descriptor2);
                // The constructor rejects the result if any of bits 0, 2, 3 or 4 is missing from
                // i.
                return new FaceSession(i, (byte[]) jpegImage, (byte[]) video, (List) warnings, (RenbeDexMibiData) renbedexMibiData, licenseExpired, (String) rts, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(Encoder encoder, FaceSession value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(descriptor2);
                FaceSession.writeSelf(value, compositeEncoderBeginStructure, descriptor2);
                compositeEncoderBeginStructure.endStructure(descriptor2);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                ByteArraySerializer byteArraySerializer = ByteArraySerializer.INSTANCE;
                // The nullable wrappers on indexes 1 and 5 match the two optional elements.
                return new KSerializer[]{byteArraySerializer, BuiltinSerializersKt.getNullable(byteArraySerializer), new ArrayListSerializer(UserAction.Companion.serializer()), RenbeDexMibiData.Companion.serializer(), BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }
    }

    /**
     * Result of an NFC chip read, with three required elements: nfcData, renbedexMibiData and
     * licenseExpired. There are no optional fields and no conditional writes.
     */
    @Serializable
    public static final class NfcSession extends RenbeDexFinalResult {
        public static final Companion Companion = new Companion(null);
        private final boolean licenseExpired;
        private final RenbeDexMibiData renbedexMibiData;
        private final RenbeDexNfcReader.ChipData nfcData;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public final KSerializer<NfcSession> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public NfcSession(int i, RenbeDexNfcReader.ChipData nfcData, RenbeDexMibiData renbedexMibiData, boolean licenseExpired, SerializationConstructorMarker serializationConstructorMarker) {
            super(i, serializationConstructorMarker);
            // 7 is bits 0 to 2, so nfcData, renbedexMibiData and licenseExpired must all be present.
            if (7 != (i & 7)) {
                // For example, i = 3 lacks bit 2, so licenseExpired is reported missing.
                PluginExceptionsKt.throwMissingFieldException(i, 7, $serializer.INSTANCE.getDescriptor());
            }
            this.nfcData = nfcData;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
        }

        /**
         * nfcData and renbedexMibiData must be non-null.
         */
        public NfcSession(RenbeDexNfcReader.ChipData nfcData, RenbeDexMibiData renbedexMibiData, boolean licenseExpired) {
            super(null);
            // Both object arguments are checked before any field is set, so a null argument throws
            // before the object holds any values.
            Intrinsics.checkNotNullParameter(nfcData, "nfcData");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            this.nfcData = nfcData;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
        }

        /**
         * Writes all three elements unconditionally and in index order, after the base writeSelf,
         * which writes nothing.
         */
        public static final void writeSelf(NfcSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            output.encodeSerializableElement(serialDesc, 0, RenbeDexNfcReader.ChipData.Companion.serializer(), self.nfcData);
            output.encodeSerializableElement(serialDesc, 1, RenbeDexMibiData.Companion.serializer(), self.renbedexMibiData);
            boolean z = self.licenseExpired;
            output.encodeBooleanElement(serialDesc, 2, z);
        }

        public final boolean getLicenseExpired() {
            return this.licenseExpired;
        }

        public final RenbeDexMibiData getRenbedexMibiData() {
            return this.renbedexMibiData;
        }

        public final RenbeDexNfcReader.ChipData getNfcData() {
            return this.nfcData;
        }

        public static final class $serializer implements GeneratedSerializer<NfcSession> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // Three elements, all non-optional, which matches the full mask 7 required by the
                // decoding constructor.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.NfcSession", INSTANCE, 3);
                serialDescriptor.addElement("nfcData", false);
                serialDescriptor.addElement("renbedexMibiData", false);
                serialDescriptor.addElement("licenseExpired", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public NfcSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(descriptor2);
                // nfcData is initialized at its declaration, so only the other two locals need
                // starting values in the loop branch.
                Object nfcData = null;
                Object renbedexMibiData;
                int i;
                boolean licenseExpired;
                // The sequential path reads the three elements in order and sets i to 7, all three
                // bits.
                if (compositeDecoderBeginStructure.decodeSequentially()) {
                    nfcData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, RenbeDexNfcReader.ChipData.Companion.serializer(), null);
                    renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 1, RenbeDexMibiData.Companion.serializer(), null);
                    licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 2);
                    i = 7;
                } else {
                    renbedexMibiData = null;
                    licenseExpired = false;
                    i = 0;
                    int i3 = 1;
                    while (i3 != 0) {
                        // The same loop as the switch-based types, written as nested ifs: -1 ends
                        // it, 0 to 2 read an element and set its bit, and anything else throws.
                        int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(descriptor2);
                        if (iDecodeElementIndex != -1) {
                            if (iDecodeElementIndex == 0) {
                                nfcData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, RenbeDexNfcReader.ChipData.Companion.serializer(), nfcData);
                                i |= 1;
                            } else if (iDecodeElementIndex == 1) {
                                renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 1, RenbeDexMibiData.Companion.serializer(), renbedexMibiData);
                                i |= 2;
                            } else {
                                if (iDecodeElementIndex != 2) {
                                    throw new UnknownFieldException(iDecodeElementIndex);
                                }
                                licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 2);
                                i |= 4;
                            }
                        } else {
                            i3 = 0;
                        }
                    }
                }
                compositeDecoderBeginStructure.endStructure(descriptor2);
                // The marker passed is null and is never read. The mask check in the constructor
                // decides whether the result is accepted.
                return new NfcSession(i, (RenbeDexNfcReader.ChipData) nfcData, (RenbeDexMibiData) renbedexMibiData, licenseExpired, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(Encoder encoder, NfcSession value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(descriptor2);
                NfcSession.writeSelf(value, compositeEncoderBeginStructure, descriptor2);
                compositeEncoderBeginStructure.endStructure(descriptor2);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // Index order matches the descriptor: chip data, then renbedexMibiData, then the
                // boolean. None of them is wrapped as nullable.
                return new KSerializer[]{RenbeDexNfcReader.ChipData.Companion.serializer(), RenbeDexMibiData.Companion.serializer(), BooleanSerializer.INSTANCE};
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }
    }

    /**
     * Result of a voice capture, with four required elements. Here renbedexMibiData is a list, one
     * entry per item, unlike the single value in the other session types.
     */
    @Serializable
    public static final class VoiceSession extends RenbeDexFinalResult {
        public static final Companion Companion = new Companion(null);
        private final boolean licenseExpired;
        private final List<RenbeDexMibiData> renbedexMibiData;
        private final String phrase;
        private final List<byte[]> voiceSamples;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public final KSerializer<VoiceSession> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public VoiceSession(int i, List voiceSamples, String phrase, List renbedexMibiData, boolean licenseExpired, SerializationConstructorMarker serializationConstructorMarker) {
            super(i, serializationConstructorMarker);
            // 15 is 0b1111, so all four elements are required. For example, i = 11 (0b1011) lacks
            // bit 2, and the exception names renbedexMibiData.
            if (15 != (i & 15)) {
                PluginExceptionsKt.throwMissingFieldException(i, 15, $serializer.INSTANCE.getDescriptor());
            }
            this.voiceSamples = voiceSamples;
            this.phrase = phrase;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
        }

        /**
         * voiceSamples, phrase and renbedexMibiData must be non-null. Both lists are stored as
         * passed in.
         */
        public VoiceSession(List<byte[]> voiceSamples, String phrase, List<RenbeDexMibiData> renbedexMibiData, boolean licenseExpired) {
            super(null);
            // Three object arguments are checked in order before any field is set; licenseExpired
            // is primitive and needs no check.
            Intrinsics.checkNotNullParameter(voiceSamples, "voiceSamples");
            Intrinsics.checkNotNullParameter(phrase, "phrase");
            Intrinsics.checkNotNullParameter(renbedexMibiData, "renbedexMibiData");
            this.voiceSamples = voiceSamples;
            this.phrase = phrase;
            this.renbedexMibiData = renbedexMibiData;
            this.licenseExpired = licenseExpired;
        }

        /**
         * All four elements are written unconditionally. phrase uses the primitive string call
         * rather than a serializer, and each list gets a fresh ArrayListSerializer.
         */
        public static final void writeSelf(VoiceSession self, CompositeEncoder output, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexFinalResult.writeSelf(self, output, serialDesc);
            // Each byte array in voiceSamples is encoded as one list entry through
            // ByteArraySerializer.
            output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer(ByteArraySerializer.INSTANCE), self.voiceSamples);
            output.encodeStringElement(serialDesc, 1, self.phrase);
            // This is a list of renbedexMibiData values, so the element serializer is wrapped in
            // ArrayListSerializer, unlike the single value written by the other types.
            output.encodeSerializableElement(serialDesc, 2, new ArrayListSerializer(RenbeDexMibiData.Companion.serializer()), self.renbedexMibiData);
            boolean z = self.licenseExpired;
            output.encodeBooleanElement(serialDesc, 3, z);
        }

        public static final class $serializer implements GeneratedSerializer<VoiceSession> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // Four non-optional elements. Their order fixes the bits 1, 2, 4 and 8 that make
                // up mask 15.
                PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexFinalResult.VoiceSession", INSTANCE, 4);
                serialDescriptor.addElement("voiceSamples", false);
                serialDescriptor.addElement("phrase", false);
                serialDescriptor.addElement("renbedexMibiData", false);
                serialDescriptor.addElement("licenseExpired", false);
                descriptor = serialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public VoiceSession deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(descriptor2);
                // voiceSamples is initialized at its declaration, so only the other locals need
                // starting values in the loop branch.
                Object voiceSamples = null;
                String phrase;
                Object renbedexMibiData;
                int i;
                boolean licenseExpired;
                // The sequential path reads all four elements in order and sets i to 15.
                if (compositeDecoderBeginStructure.decodeSequentially()) {
                    voiceSamples = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, new ArrayListSerializer(ByteArraySerializer.INSTANCE), null);
                    // phrase is read with decodeStringElement, so it is already a String and needs
                    // no cast when the object is built.
                    phrase = compositeDecoderBeginStructure.decodeStringElement(descriptor2, 1);
                    renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 2, new ArrayListSerializer(RenbeDexMibiData.Companion.serializer()), null);
                    licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 3);
                    i = 15;
                } else {
                    phrase = null;
                    renbedexMibiData = null;
                    licenseExpired = false;
                    i = 0;
                    int i3 = 1;
                    while (i3 != 0) {
                        // Returns the next index present, or -1 at the end. Index 3 is the last
                        // valid one, and anything above it throws.
                        int iDecodeElementIndex = compositeDecoderBeginStructure.decodeElementIndex(descriptor2);
                        if (iDecodeElementIndex != -1) {
                            if (iDecodeElementIndex == 0) {
                                voiceSamples = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 0, new ArrayListSerializer(ByteArraySerializer.INSTANCE), voiceSamples);
                                i |= 1;
                            } else if (iDecodeElementIndex == 1) {
                                phrase = compositeDecoderBeginStructure.decodeStringElement(descriptor2, 1);
                                i |= 2;
                            } else if (iDecodeElementIndex == 2) {
                                renbedexMibiData = compositeDecoderBeginStructure.decodeSerializableElement(descriptor2, 2, new ArrayListSerializer(RenbeDexMibiData.Companion.serializer()), renbedexMibiData);
                                i |= 4;
                            } else {
                                if (iDecodeElementIndex != 3) {
                                    throw new UnknownFieldException(iDecodeElementIndex);
                                }
                                licenseExpired = compositeDecoderBeginStructure.decodeBooleanElement(descriptor2, 3);
                                i |= 8;
                            }
                        } else {
                            i3 = 0;
                        }
                    }
                }
                compositeDecoderBeginStructure.endStructure(descriptor2);
                // The mask constructor throws unless all four bits were set during reading.
                return new VoiceSession(i, (List) voiceSamples, phrase, (List) renbedexMibiData, licenseExpired, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(Encoder encoder, VoiceSession value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor descriptor2 = getDescriptor();
                CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(descriptor2);
                VoiceSession.writeSelf(value, compositeEncoderBeginStructure, descriptor2);
                compositeEncoderBeginStructure.endStructure(descriptor2);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // StringSerializer appears without a nullable wrapper, matching the non-null
                // phrase. Both list serializers match those used in writeSelf and deserialize.
                return new KSerializer[]{new ArrayListSerializer(ByteArraySerializer.INSTANCE), StringSerializer.INSTANCE, new ArrayListSerializer(RenbeDexMibiData.Companion.serializer()), BooleanSerializer.INSTANCE};
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }
    }

    /**
     * No-argument constructor that subclasses reach through the public overload taking a marker.
     */
    private RenbeDexFinalResult() {
    }

    /**
     * Reached from each subclass's mask constructor. i and the marker are ignored because the base
     * has no serialized elements.
     */
    public RenbeDexFinalResult(int i, SerializationConstructorMarker serializationConstructorMarker) {
    }

    /**
     * super(null) in the subclasses' ordinary constructors selects this overload. The marker is
     * never read.
     */
    public RenbeDexFinalResult(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Returns the Lazy holder itself without forcing it; the Companion calls getValue.
     */
    public static final Lazy getCachedSerializer() {
        return cachedSerializer;
    }

    /**
     * Base step of every subclass writeSelf. It validates its arguments and writes nothing, since
     * the base declares no elements.
     */
    public static final void writeSelf(RenbeDexFinalResult self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Routes through the static accessor, so every call sees the same Lazy holder.
         */
        private final Lazy cachedSerializer() {
            return RenbeDexFinalResult.getCachedSerializer();
        }

        /**
         * The first call builds the polymorphic serializer through LazySerializerFactory, and
         * later calls return the stored instance. The cast narrows KSerializer<Object> to the base
         * type.
         */
        public final KSerializer<RenbeDexFinalResult> serializer() {
            return (KSerializer) cachedSerializer().getValue();
        }
    }
}
