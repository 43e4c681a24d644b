/*
 * Models one document entry with four required values: type names, a date, a chip location and a
 * map of validity periods. The nested $serializer handles kotlinx.serialization. Serialize opens a
 * structure and delegates to writeSelf, which writes the four elements by index. Deserialize reads
 * them either in one fixed sequence or by index in any order, recording each element found as a
 * bit in a mask. The marker constructor checks that mask, so a missing element fails before an
 * object is built. Geo reuses $serializer.INSTANCE for its docTypes list.
 */
package com.lanlazo.renbedex.nfc.util;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Serializable
final class Document {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the single $serializer.INSTANCE created in that class's static initializer.
         */
        public final KSerializer<Document> serializer() {
            return Document.$serializer.INSTANCE;
        }
    }

    static public final Companion Companion = new Companion(null);

    /**
     * Element indices 0 to 3 must match the order of the addElement calls and of childSerializers.
     * Index 0 is named "type" in the serial form, although the field is types.
     */
    public final static void writeSelf(Document self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeSerializableElement(serialDesc, 0, new ArrayListSerializer(StringSerializer.INSTANCE), self.types);
        output.encodeStringElement(serialDesc, 1, self.date);
        output.encodeStringElement(serialDesc, 2, self.chipLocation);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Validity periods are written as a string-to-string map through LinkedHashMapSerializer,
        // matching the deserializer used for index 3.
        output.encodeSerializableElement(serialDesc, 3, new LinkedHashMapSerializer(stringSerializer, stringSerializer), self.validityPeriods);
    }

    private final java.util.List<String> types;

    public final java.util.List<String> getTypes() {
        return this.types;
    }

    private final String date;

    public final String getDate() {
        return this.date;
    }

    private final String chipLocation;

    public final String getChipLocation() {
        return this.chipLocation;
    }

    private final java.util.Map<String, String> validityPeriods;

    public final java.util.Map<String, String> getValidityPeriods() {
        return this.validityPeriods;
    }

    public static final class $serializer implements GeneratedSerializer<Document> {

        /**
         * Both static fields are assigned in the static block below, where INSTANCE is created
         * inline while building the descriptor.
         */
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        /**
         * Entry i is the serializer for element i, so the list, the two strings and the map line
         * up with indices 0 to 3.
         */
        public KSerializer<?>[] childSerializers() {

            StringSerializer stringSerializer = StringSerializer.INSTANCE;

            return new KSerializer<?>[]{new ArrayListSerializer(StringSerializer.INSTANCE), (KSerializer) stringSerializer, (KSerializer) stringSerializer, (KSerializer) (new LinkedHashMapSerializer(stringSerializer, stringSerializer))};
        }

        public Document deserialize(Decoder decoder) {

            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            java.util.List<String> types = null;
            String date = null;
            String chipLocation = null;
            java.util.Map<String, String> validityPeriods = null;
            int reading;
            int mask;


            // Formats that promise elements in declaration order take this branch. It reads
            // indices 0 to 3 once each and sets all four mask bits, 15 = 1|2|4|8, with no
            // per-element check.
            if (input.decodeSequentially()) {
                types = (java.util.List<String>) input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(StringSerializer.INSTANCE), types);
                date = input.decodeStringElement(descriptor, 1);
                chipLocation = input.decodeStringElement(descriptor, 2);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                validityPeriods = (java.util.Map<String, String>) (input.decodeSerializableElement(descriptor, 3, new LinkedHashMapSerializer(stringSerializer, stringSerializer), validityPeriods));
                mask = 15;
            } else {

                // Otherwise the decoder reports which element comes next, and reading becomes 0 at
                // the end marker.
                reading = 1;
                mask = 0;

                while (reading != 0) {

                    // Returns -1 when the structure has no more elements; any index outside 0 to 3
                    // ends decoding with UnknownFieldException.
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {

                        case -1: {
                            reading = 0;
                            // continue jumps to the while test, which now sees reading 0 and
                            // leaves the loop.
                            continue;
                        }

                        case 0: {
                            // The value read so far is passed as the previous value; it is null on
                            // the first occurrence.
                            types = (java.util.List<String>) input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer(StringSerializer.INSTANCE), types);
                            // Element i sets bit 1 << i, so types sets 1, date 2, chipLocation 4
                            // and validityPeriods 8.
                            mask |= 1;
                            continue;
                        }

                        case 1: {
                            date = input.decodeStringElement(descriptor, 1);
                            mask |= 2;
                            continue;
                        }

                        case 2: {
                            chipLocation = input.decodeStringElement(descriptor, 2);
                            mask |= 4;
                            continue;
                        }

                        case 3: {
                            StringSerializer stringSerializer = StringSerializer.INSTANCE;
                            validityPeriods = (java.util.Map<String, String>) (input.decodeSerializableElement(descriptor, 3, new LinkedHashMapSerializer(stringSerializer, stringSerializer), validityPeriods));
                            mask |= 8;
                            continue;
                        }

                        default: {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
            }

            // Reached only after the end marker or the sequential reads; an exception thrown above
            // skips it.
            input.endStructure(descriptor);
            // Completeness is checked in the constructor, so a partial mask such as 7, which lacks
            // validityPeriods, throws there.
            return new Document(mask, types, date, chipLocation, validityPeriods, null);
        }

        /**
         * Writing goes through writeSelf between beginStructure and endStructure, so element order
         * and names come from the shared descriptor.
         */
        public void serialize(Encoder encoder, Document value) {

            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Document.writeSelf(value, output, descriptor);
            output.endStructure(descriptor);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            // Declares four elements, each added as not optional. All four are therefore required,
            // in line with the constructor's mask check against 15.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.nfc.util.Document", INSTANCE = new $serializer(), 4);
            desc.addElement("type", false);
            desc.addElement("date", false);
            desc.addElement("chipLocation", false);
            desc.addElement("validityPeriods", false);
            descriptor = desc;
        }
    }

    /**
     * Called by deserialize with the mask of elements seen; the marker argument is not read, and
     * deserialize passes null.
     */
    public Document(int mask,
                    List types,
                    String date,
                    String chipLocation,
                    Map validityPeriods,
                    SerializationConstructorMarker serializationConstructorMarker) {

        // For example, mask 11 = 1|2|8 lacks bit 4 (chipLocation), so throwMissingFieldException is
        // called with 11 and 15 before any field is assigned.
        if (15 != (mask & 15)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 15, $serializer.INSTANCE.getDescriptor());
        }

        // Values are assigned as given, so the list and map are the very objects the decoder
        // produced.
        this.types = types;
        this.date = date;
        this.chipLocation = chipLocation;
        this.validityPeriods = validityPeriods;
    }

    /**
     * The text labels the first field type, matching its serial name rather than the field name
     * types.
     */
    public String toString() {
        return "Document(type=" + this.types + ", date=" + this.date + ", chipLocation=" + this.chipLocation + ", validityPeriods=" + this.validityPeriods + ")";
    }

    public int hashCode() {

        // Combines the field hashes as ((h0*31+h1)*31+h2)*31+h3, in the same field order that
        // equals compares.
        int result = this.types.hashCode();
        result = result * 31 + this.date.hashCode();
        result = result * 31 + this.chipLocation.hashCode();
        return result * 31 + this.validityPeriods.hashCode();
    }

    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise only another Document whose four
        // fields are all equal by Intrinsics.areEqual matches.
        if (this != other) {
            if (other instanceof Document) {
                Document document = (Document) other;
                return Intrinsics.areEqual(this.types, document.types) && Intrinsics.areEqual(this.date, document.date) && Intrinsics.areEqual(this.chipLocation, document.chipLocation) && Intrinsics.areEqual(this.validityPeriods, document.validityPeriods);
            }

            return false;
        }

        return true;
    }
}
