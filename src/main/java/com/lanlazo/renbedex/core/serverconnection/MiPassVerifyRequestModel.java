/*
 * Holds a verification request made of an optional customer reference, a required enrollment id
 * and two optional single EncodedFile values, and converts it to and from kotlinx.serialization
 * formats. The shown constructor takes a seen0 bit mask and throws when enrollmentId was not read.
 * The nested $serializer's serialize wraps writeSelf between beginStructure and endStructure. Its
 * deserialize collects elements into locals and seen0 before constructing. Element indices 0 to 3
 * must line up across the descriptor, childSerializers, writeSelf, deserialize and the seen0 bits.
 */
package com.lanlazo.renbedex.core.serverconnection;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class MiPassVerifyRequestModel {
    /**
     * customerReferenceId, voiceFeature and selfieImage may be null. enrollmentId is set whenever
     * the constructor succeeds, because the constructor throws without bit 2 and
     * decodeStringElement yields a non-null string.
     */
    private final String customerReferenceId;
    private final String enrollmentId;
    private final EncodedFile voiceFeature;
    private final EncodedFile selfieImage;

    /**
     * Bit 2 of seen0 stands for enrollmentId and must be set. For seen0 = 5 (elements 0 and 2
     * read), the check fails and throwMissingFieldException reports required mask 2 against this
     * descriptor. Bits 1, 4 and 8 only decide whether each passed optional value is kept or
     * replaced by null.
     */
    public MiPassVerifyRequestModel(int seen0, String customerReferenceId,
                                                        String enrollmentId,
                                                        EncodedFile voiceFeature,
                                                        EncodedFile selfieImage,
                                                        SerializationConstructorMarker serializationConstructorMarker) {
        if (2 != (seen0 & 2)) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 2, $serializer.INSTANCE.getDescriptor());
        }
        if ((seen0 & 1) == 0) {
            this.customerReferenceId = null;
        } else {
            this.customerReferenceId = customerReferenceId;
        }
        // Assigned without a bit test, since the check above has already ensured the element was
        // read.
        this.enrollmentId = enrollmentId;
        if ((seen0 & 4) == 0) {
            this.voiceFeature = null;
        } else {
            this.voiceFeature = voiceFeature;
        }
        if ((seen0 & 8) == 0) {
            this.selfieImage = null;
        } else {
            this.selfieImage = selfieImage;
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Writes customerReferenceId and the two files only when they are non-null, or when the format
     * asks for defaults through shouldEncodeElementDefault. enrollmentId is always written, so
     * element 1 appears in every output.
     */
    public static final void writeSelf(MiPassVerifyRequestModel self, CompositeEncoder output,
                                       SerialDescriptor serialDesc) {

        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.customerReferenceId != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.customerReferenceId);
        }
        output.encodeStringElement(serialDesc, 1, self.enrollmentId);
        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.voiceFeature != null) {
            // Each file is written as a nested structure through EncodedFile's own serializer,
            // which in turn calls its writeSelf.
            output.encodeNullableSerializableElement(serialDesc, 2, EncodedFile.$serializer.INSTANCE, self.voiceFeature);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || self.selfieImage != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, EncodedFile.$serializer.INSTANCE, self.selfieImage);
        }
    }

    /**
     * Compares field by field, with two nulls counting as equal. The file fields compare through
     * EncodedFile.equals, that is, by their data strings.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MiPassVerifyRequestModel)) {
            return false;
        }
        MiPassVerifyRequestModel rhs = (MiPassVerifyRequestModel) other;
        if (!Intrinsics.areEqual(customerReferenceId, rhs.customerReferenceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(enrollmentId, rhs.enrollmentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(voiceFeature, rhs.voiceFeature)) {
            return false;
        }
        if (!Intrinsics.areEqual(selfieImage, rhs.selfieImage)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-based fold as the enroll model, but hashes enrollmentId with no null
        // check. With only enrollmentId = "a" (hash 97), the steps give 0, 97, 3007, then 93217.
        int result = 0;
        result = 31 * result + (customerReferenceId == null ? 0 : customerReferenceId.hashCode());
        result = 31 * result + enrollmentId.hashCode();
        result = 31 * result + (voiceFeature == null ? 0 : voiceFeature.hashCode());
        result = 31 * result + (selfieImage == null ? 0 : selfieImage.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null optional fields print as the text null, and each file prints through
        // EncodedFile.toString.
        StringBuilder builder = new StringBuilder( 256 );
        builder.append( "MiPassVerifyRequestModel(customerReferenceId=" );
        builder.append(customerReferenceId);
        builder.append(", enrollmentId=");
        builder.append(enrollmentId);
        builder.append(", voiceFeature=");
        builder.append(voiceFeature);
        builder.append(", selfieImage=");
        builder.append(selfieImage);
        builder.append(")");
        String output = builder.toString();
        return output;
    }

    @Serializable
    public static final class EncodedFile {
        private final String data;

        /**
         * Throws through throwMissingFieldException unless bit 1 of seen0 shows that data was
         * decoded. For example, seen0 = 0 means the input had no data element.
         */
        public EncodedFile(int seen0, String data,
                           SerializationConstructorMarker serializationConstructorMarker) {
            if (1 != (seen0 & 1)) {
                PluginExceptionsKt.throwMissingFieldException(seen0, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.data = data;
        }

        public static final Companion Companion = new Companion(null);

        public static final void writeSelf(EncodedFile self, CompositeEncoder output,
                                           SerialDescriptor serialDesc) {

            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // Always written, since data is the single required, non-nullable element.
            output.encodeStringElement(serialDesc, 0, self.data);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof EncodedFile)) {
                return false;
            }
            EncodedFile rhs = (EncodedFile) other;
            if (!Intrinsics.areEqual(data, rhs.data)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Relies on data being set, which the decoding constructor guarantees.
            return data.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder( 64 );
            builder.append( "EncodedFile(data=" );
            builder.append(data);
            builder.append(")");
            String output = builder.toString();
            return output;
        }

        public static final class Companion {

            private Companion() {
                // Empty constructor for singleton
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final KSerializer<EncodedFile> serializer() {
                return $serializer.INSTANCE;
            }

        }

        /**
         * Singleton serializer for this EncodedFile. Its descriptor has one required element,
         * data, at index 0.
         */
        public static final class $serializer implements GeneratedSerializer<EncodedFile> {

            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {

            }

            static {
                // INSTANCE must exist before the descriptor constructor receives it.
                $serializer serializer = new $serializer();
                INSTANCE = serializer;
                PluginGeneratedSerialDescriptor temp = new PluginGeneratedSerialDescriptor( "com.lanlazo.renbedex.core.serverconnection.MiPassVerifyRequest.MiPassVerifyRequestModel.EncodedFile", INSTANCE, 1);
                temp.addElement("data", false);
                descriptor = temp;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // A single non-nullable string serializer for index 0.
                KSerializer[] serializers = { StringSerializer.INSTANCE };
                return serializers;
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(Encoder encoder, EncodedFile value) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(value, "value");
                SerialDescriptor serialDesc = getDescriptor();
                // Opens the structure, lets writeSelf write data, then closes it.
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                EncodedFile.writeSelf(value, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public EncodedFile deserialize(Decoder decoder) {
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                int seen0 = 0;
                String data = null;
                SerialDescriptor serialDesc = getDescriptor();
                CompositeDecoder input = decoder.beginStructure(serialDesc);
                boolean decoding = true;
                // The sequential path skips index lookups and reads element 0 directly. The loop
                // handles formats that report element indices one by one.
                if (input.decodeSequentially()) {
                    data = input.decodeStringElement(serialDesc, 0);
                    seen0 |= 1;
                } else {
                    int index = 0;
                    while (decoding) {
                        index = input.decodeElementIndex(serialDesc);
                        switch (index) {
                            // DECODE_DONE (-1) ends the loop. An index other than 0 throws
                            // UnknownFieldException.
                            case -1:
                                decoding = false;
                                break;
                            case 0:
                                data = input.decodeStringElement(serialDesc, 0);
                                seen0 |= 1;
                                break;
                            default:
                                throw new UnknownFieldException(index);
                        }
                    }
                }
                // The structure is closed before the constructor checks seen0, so the
                // missing-field error follows the complete read.
                input.endStructure(serialDesc);
                return new EncodedFile(
                    seen0, data, null);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }
    }

    /**
     * Exposes serializer() as the entry point for callers that need this model's serializer.
     */
    public static final class Companion {

        private Companion() {
            // Empty constructor for singleton
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<MiPassVerifyRequestModel> serializer() {
            return $serializer.INSTANCE;
        }

    }

    /**
     * Singleton serializer whose descriptor fixes element order 0 customerReferenceId, 1
     * enrollmentId, 2 voiceFeature, 3 selfieImage.
     */
    public static final class $serializer implements GeneratedSerializer<MiPassVerifyRequestModel> {

        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {

        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor temp = new PluginGeneratedSerialDescriptor( "com.lanlazo.renbedex.core.serverconnection.MiPassVerifyRequest.MiPassVerifyRequestModel", INSTANCE, 4);
            temp.addElement("customerReferenceId", true);
            // Only enrollmentId is flagged non-optional (false), and this is what makes bit 2
            // mandatory in the seen0 constructor.
            temp.addElement("enrollmentId", false);
            temp.addElement("voiceFeature", true);
            temp.addElement("selfieImage", true);
            descriptor = temp;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Index 1 uses the plain string serializer, while the other three are wrapped with
            // getNullable, matching which fields may be null.
            KSerializer[] serializers = { BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer, BuiltinSerializersKt.getNullable(EncodedFile.$serializer.INSTANCE), BuiltinSerializersKt.getNullable(EncodedFile.$serializer.INSTANCE) };
            return serializers;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, MiPassVerifyRequestModel value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            MiPassVerifyRequestModel.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public MiPassVerifyRequestModel deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            // seen0 records bits 1, 2, 4 and 8 as elements 0 to 3 are read. The locals default to
            // null for elements that never arrive.
            int seen0 = 0;
            String customerReferenceId = null;
            String enrollmentId = null;
            EncodedFile voiceFeature = null;
            EncodedFile selfieImage = null;
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean decoding = true;
            // Sequential mode reads all four elements in order and sets seen0 to 15, so the
            // enrollmentId check always passes on this path.
            if (input.decodeSequentially()) {
                customerReferenceId = (String) input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, customerReferenceId);
                seen0 |= 1;
                // Read through decodeStringElement, the non-nullable path, unlike the nullable
                // reads used for the other three elements.
                enrollmentId = input.decodeStringElement(serialDesc, 1);
                seen0 |= 2;
                voiceFeature = (EncodedFile) input.decodeNullableSerializableElement(serialDesc, 2, EncodedFile.$serializer.INSTANCE, voiceFeature);
                seen0 |= 4;
                selfieImage = (EncodedFile) input.decodeNullableSerializableElement(serialDesc, 3, EncodedFile.$serializer.INSTANCE, selfieImage);
                seen0 |= 8;
            } else {
                int index = 0;
                while (decoding) {
                    // Each returned index selects one case, which stores the value and sets its
                    // bit. If enrollmentId never arrives, bit 2 stays clear and the constructor
                    // throws.
                    index = input.decodeElementIndex(serialDesc);
                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            customerReferenceId = (String) input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, customerReferenceId);
                            seen0 |= 1;
                            break;
                        case 1:
                            enrollmentId = input.decodeStringElement(serialDesc, 1);
                            seen0 |= 2;
                            break;
                        case 2:
                            voiceFeature = (EncodedFile) input.decodeNullableSerializableElement(serialDesc, 2, EncodedFile.$serializer.INSTANCE, voiceFeature);
                            seen0 |= 4;
                            break;
                        case 3:
                            selfieImage = (EncodedFile) input.decodeNullableSerializableElement(serialDesc, 3, EncodedFile.$serializer.INSTANCE, selfieImage);
                            seen0 |= 8;
                            break;
                        default:
                            // Any other index aborts decoding with UnknownFieldException before
                            // endStructure runs.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDesc);
            // Optional fields whose bits stayed clear become null, and a missing enrollmentId
            // makes this constructor throw.
            return new MiPassVerifyRequestModel(
                    seen0, customerReferenceId, enrollmentId, voiceFeature, selfieImage, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
