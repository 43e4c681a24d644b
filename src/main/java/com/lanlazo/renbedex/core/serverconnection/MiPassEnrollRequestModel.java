/*
 * Holds an enrollment request made of two optional strings and two optional lists of wrapped
 * strings, and converts it to and from any kotlinx.serialization format. Callers build it with the
 * four-argument constructor, or the no-argument one for an all-null instance, and reach the
 * serializer through Companion.serializer(). The nested $serializer's serialize opens a structure,
 * calls writeSelf, then closes it. Its deserialize reads elements into locals, records each
 * element read as a bit in seen0, and passes both to the seen0 constructor. EncodedFile follows
 * the same pattern for one required string, and its serializer is the element serializer of both
 * lists.
 */
package com.lanlazo.renbedex.core.serverconnection;

import java.util.List;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class MiPassEnrollRequestModel {
    /**
     * All four fields may be null. The descriptor marks every element optional, so a decoded
     * instance holds null for any element missing from the input.
     */
    private final String customerReferenceId;
    private final String enrollmentId;
    private final List<EncodedFile> voiceFeatures;
    private final List<EncodedFile> selfieImages;

    /**
     * Mask 15 is binary 1111 and sets all four bits, so the masked constructor replaces every
     * argument with null. The result equals new MiPassEnrollRequestModel(null, null, null, null).
     */
    public MiPassEnrollRequestModel() {
        this(null, null, null, null, 15, null);
    }

    /**
     * Used by deserialize: bits 1, 2, 4 and 8 of seen0 stand for elements 0 to 3, and a field
     * whose bit is clear gets null instead of the passed value. For example, input holding only
     * enrollmentId and selfieImages gives seen0 = 2 | 8 = 10, so customerReferenceId and
     * voiceFeatures stay null. The marker parameter only keeps this signature apart from the
     * others.
     */
    public MiPassEnrollRequestModel(int seen0, String customerReferenceId,
                                                        String enrollmentId,
                                                        List voiceFeatures,
                                                        List selfieImages,
                                                        SerializationConstructorMarker serializationConstructorMarker) {
        // No element is required, so masking with 0 never leaves a bit set and no bit pattern
        // reaches the missing-field exception.
        if ((seen0 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((seen0 & 1) == 0) {
            this.customerReferenceId = null;
        } else {
            this.customerReferenceId = customerReferenceId;
        }
        if ((seen0 & 2) == 0) {
            this.enrollmentId = null;
        } else {
            this.enrollmentId = enrollmentId;
        }
        if ((seen0 & 4) == 0) {
            this.voiceFeatures = null;
        } else {
            this.voiceFeatures = voiceFeatures;
        }
        if ((seen0 & 8) == 0) {
            this.selfieImages = null;
        } else {
            this.selfieImages = selfieImages;
        }
    }

    /**
     * Stores the arguments as given, with no null checks and no copy of the lists. Later changes
     * to a passed list therefore show through this instance and its equals and hashCode.
     */
    public MiPassEnrollRequestModel(String customerReferenceId,
                                                        String enrollmentId,
                                                        List<EncodedFile> voiceFeatures,
                                                        List<EncodedFile> selfieImages) {
        this.customerReferenceId = customerReferenceId;
        this.enrollmentId = enrollmentId;
        this.voiceFeatures = voiceFeatures;
        this.selfieImages = selfieImages;
    }

    /**
     * Each set bit in mask0 replaces the matching argument with null, from bit 1 for
     * customerReferenceId up to bit 8 for selfieImages. For mask0 = 5 (1 | 4), customerReferenceId
     * and voiceFeatures become null while enrollmentId and selfieImages are kept. The marker
     * argument is never read.
     */
    public MiPassEnrollRequestModel(String customerReferenceId,
                                                        String enrollmentId,
                                                        List voiceFeatures,
                                                        List selfieImages,
                                                        int mask0,
                                                        DefaultConstructorMarker markerObject) {
        this(
                (mask0 & 1) != 0 ? null : customerReferenceId,
                (mask0 & 2) != 0 ? null : enrollmentId,
                (mask0 & 4) != 0 ? null : voiceFeatures,
                (mask0 & 8) != 0 ? null : selfieImages);
    }

    /**
     * Created once when the class loads; its serializer() is how callers obtain the model's
     * serializer.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Writes the four elements in descriptor order. An element is written when it is non-null, or
     * when the format's shouldEncodeElementDefault asks for defaults. Every default here is null,
     * so a null field is normally left out of the output rather than written as null. The caller
     * must already have opened the structure and must close it afterwards, as
     * $serializer.serialize does.
     */
    public static final void writeSelf(MiPassEnrollRequestModel self, CompositeEncoder output,
                                       SerialDescriptor serialDesc) {

        // Each check throws at once, naming the parameter, if self, output or serialDesc is null.
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.customerReferenceId != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.customerReferenceId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.enrollmentId != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.enrollmentId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.voiceFeatures != null) {
            // Both lists use an ArrayListSerializer over the EncodedFile serializer.
            // childSerializers and deserialize use the same pairing for indices 2 and 3, and all
            // three must change together to keep round trips working.
            output.encodeNullableSerializableElement(
                    serialDesc, 2,
                    new ArrayListSerializer(EncodedFile.$serializer.INSTANCE),
                    self.voiceFeatures);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || self.selfieImages != null) {
            output.encodeNullableSerializableElement(
                    serialDesc, 3,
                    new ArrayListSerializer(EncodedFile.$serializer.INSTANCE),
                    self.selfieImages);
        }
    }

    /**
     * Compares field by field, and two nulls count as equal. Lists compare with List.equals, so
     * element order matters, and so does each EncodedFile's data.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MiPassEnrollRequestModel)) {
            return false;
        }
        MiPassEnrollRequestModel rhs = (MiPassEnrollRequestModel) other;
        if (!Intrinsics.areEqual(customerReferenceId, rhs.customerReferenceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(enrollmentId, rhs.enrollmentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(voiceFeatures, rhs.voiceFeatures)) {
            return false;
        }
        if (!Intrinsics.areEqual(selfieImages, rhs.selfieImages)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds 31 * result + fieldHash in declaration order, using 0 for a null field. An
        // all-null instance hashes to 0. One with only enrollmentId = "a" (hash 97) gives 97, then
        // 3007, then 93217.
        int result = 0;
        result = 31 * result + (customerReferenceId == null ? 0 : customerReferenceId.hashCode());
        result = 31 * result + (enrollmentId == null ? 0 : enrollmentId.hashCode());
        result = 31 * result + (voiceFeatures == null ? 0 : voiceFeatures.hashCode());
        result = 31 * result + (selfieImages == null ? 0 : selfieImages.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null. Lists print through their own toString, which shows
        // each EncodedFile's data in full.
        StringBuilder builder = new StringBuilder( 256 );
        builder.append( "MiPassEnrollRequestModel(customerReferenceId=" );
        builder.append(customerReferenceId);
        builder.append(", enrollmentId=");
        builder.append(enrollmentId);
        builder.append(", voiceFeatures=");
        builder.append(voiceFeatures);
        builder.append(", selfieImages=");
        builder.append(selfieImages);
        builder.append(")");
        String output = builder.toString();
        return output;
    }

    /**
     * Wraps one string under the element name data. Unlike the outer fields, data is required:
     * decoding without it throws, and writeSelf always writes it.
     */
    @Serializable
    public static final class EncodedFile {
        private final String data;

        /**
         * Bit 1 of seen0 marks data as read. If it is clear, for example seen0 = 0 from an empty
         * object, throwMissingFieldException reports the missing element against this class's
         * descriptor and no instance is created.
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
            // Written unconditionally because data is neither optional nor nullable in the
            // descriptor.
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
            // Needs no null check on the decoding path: the constructor rejects input without
            // data, and decodeStringElement returns a non-null string.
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
         * Stateless singleton serializer whose descriptor declares a single element, data, at
         * index 0, marked not optional.
         */
        public static final class $serializer implements GeneratedSerializer<EncodedFile> {

            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            private $serializer() {

            }

            static {
                // INSTANCE is assigned before the descriptor is built because the descriptor
                // constructor takes it as an argument.
                $serializer serializer = new $serializer();
                INSTANCE = serializer;
                PluginGeneratedSerialDescriptor temp = new PluginGeneratedSerialDescriptor( "com.lanlazo.renbedex.core.serverconnection.MiPassEnrollRequest.MiPassEnrollRequestModel.EncodedFile", INSTANCE, 1);
                temp.addElement("data", false);
                descriptor = temp;
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // Index 0 maps to the plain, non-nullable string serializer, matching the
                // descriptor.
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
                // The CompositeEncoder from beginStructure is passed to writeSelf and then closed
                // with endStructure, in that order.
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
                // When the decoder reports sequential decoding, element 0 is read directly without
                // asking for an index. Otherwise the loop asks decodeElementIndex for each next
                // element.
                if (input.decodeSequentially()) {
                    data = input.decodeStringElement(serialDesc, 0);
                    seen0 |= 1;
                } else {
                    int index = 0;
                    while (decoding) {
                        index = input.decodeElementIndex(serialDesc);
                        switch (index) {
                            // -1 is CompositeDecoder.DECODE_DONE and ends the loop. Any index
                            // other than 0 throws UnknownFieldException.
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
                // endStructure runs before construction, so a missing data element is reported
                // only after the whole object has been consumed.
                input.endStructure(serialDesc);
                return new EncodedFile(
                    seen0, data, null);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                // Delegates to the library default, which covers a class with no type parameters.
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }
    }

    /**
     * Holds serializer(), so callers can reach the model's serializer without naming $serializer.
     */
    public static final class Companion {

        private Companion() {
            // Empty constructor for singleton
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<MiPassEnrollRequestModel> serializer() {
            return $serializer.INSTANCE;
        }

    }

    /**
     * Singleton serializer whose descriptor declares four elements in order: 0
     * customerReferenceId, 1 enrollmentId, 2 voiceFeatures, 3 selfieImages. Every index in
     * writeSelf, childSerializers and deserialize follows this order.
     */
    public static final class $serializer implements GeneratedSerializer<MiPassEnrollRequestModel> {

        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {

        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor temp = new PluginGeneratedSerialDescriptor( "com.lanlazo.renbedex.core.serverconnection.MiPassEnrollRequest.MiPassEnrollRequestModel", INSTANCE, 4);
            // The true flag marks each element optional, so an element missing from the input
            // leaves its field null instead of failing.
            temp.addElement("customerReferenceId", true);
            temp.addElement("enrollmentId", true);
            temp.addElement("voiceFeatures", true);
            temp.addElement("selfieImages", true);
            descriptor = temp;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Every entry is wrapped with getNullable to match the nullable fields. The two list
            // entries pair ArrayListSerializer with the EncodedFile serializer, as in writeSelf.
            KSerializer[] serializers = { BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable( new ArrayListSerializer(EncodedFile.$serializer.INSTANCE)), BuiltinSerializersKt.getNullable( new ArrayListSerializer(EncodedFile.$serializer.INSTANCE)) };
            return serializers;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, MiPassEnrollRequestModel value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            MiPassEnrollRequestModel.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public MiPassEnrollRequestModel deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            // seen0 collects one bit per element read (1, 2, 4, 8). The locals start at null and
            // are also passed as the previous value to each decode call.
            int seen0 = 0;
            String customerReferenceId = null;
            String enrollmentId = null;
            List voiceFeatures = null;
            List selfieImages = null;
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            boolean decoding = true;
            // Sequential mode reads all four elements in index order and sets every bit, giving
            // seen0 = 15.
            if (input.decodeSequentially()) {
                customerReferenceId = (String) input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, customerReferenceId);
                seen0 |= 1;
                enrollmentId = (String) input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, enrollmentId);
                seen0 |= 2;
                voiceFeatures = (List) input.decodeNullableSerializableElement(serialDesc, 2, new ArrayListSerializer(EncodedFile.$serializer.INSTANCE), voiceFeatures);
                seen0 |= 4;
                selfieImages = (List) input.decodeNullableSerializableElement(serialDesc, 3, new ArrayListSerializer(EncodedFile.$serializer.INSTANCE), selfieImages);
                seen0 |= 8;
            } else {
                int index = 0;
                while (decoding) {
                    // Elements may arrive in any order or not at all. Each case stores its value
                    // and sets its bit, and -1 (DECODE_DONE) ends the loop.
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
                            enrollmentId = (String) input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, enrollmentId);
                            seen0 |= 2;
                            break;
                        case 2:
                            voiceFeatures = (List) input.decodeNullableSerializableElement(serialDesc, 2, new ArrayListSerializer(EncodedFile.$serializer.INSTANCE), voiceFeatures);
                            seen0 |= 4;
                            break;
                        case 3:
                            selfieImages = (List) input.decodeNullableSerializableElement(serialDesc, 3, new ArrayListSerializer(EncodedFile.$serializer.INSTANCE), selfieImages);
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
            // The seen0 constructor nulls any field whose bit stayed clear. With no required
            // elements it never throws here.
            return new MiPassEnrollRequestModel(
                    seen0, customerReferenceId, enrollmentId, voiceFeatures, selfieImages, null);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
