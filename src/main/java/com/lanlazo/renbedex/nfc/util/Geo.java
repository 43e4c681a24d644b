/*
 * Models a named group of Document entries and serializes it with kotlinx.serialization as two
 * required elements: the name string and the docTypes list. Its $serializer follows Document's
 * pattern. writeSelf encodes index 0 and then index 1. Deserialize fills the fields either
 * sequentially or by element index, setting one mask bit per element, and the marker constructor
 * rejects a mask without both bits. Each Document in the list is encoded and decoded through
 * Document.$serializer.INSTANCE wrapped in an ArrayListSerializer.
 */
package com.lanlazo.renbedex.nfc.util;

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

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * {
 * "name": String,
 * "docTypes": [{
 * "type": List<String>,
 * "date": String,
 * "chipLocation": String,
 * "validityPeriods": Map<String, String>
 * }]
 * }
 */
@Serializable
final class Geo {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<Geo> serializer() {
            return Geo.$serializer.INSTANCE;
        }
    }

    static public final Companion Companion = new Companion(null);

    /**
     * The name goes first as index 0, then the document list as index 1; these indices must match
     * the descriptor and childSerializers.
     */
    public final static void writeSelf(Geo self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeStringElement(serialDesc, 0, self.name);
        // The list's element serializer is Document's own, so each entry is written with its four
        // fields via Document.writeSelf.
        output.encodeSerializableElement(serialDesc, 1, new ArrayListSerializer(Document.$serializer.INSTANCE), self.docTypes);
    }

    private final String name;

    public final String getName() {
        return this.name;
    }

    private final java.util.List<Document> docTypes;

    public final java.util.List<Document> getDocTypes() {
        return this.docTypes;
    }

    public static final class $serializer implements GeneratedSerializer<Geo> {

        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        /**
         * Entry 0 serializes the name and entry 1 the Document list, in descriptor index order.
         */
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{(KSerializer) StringSerializer.INSTANCE, (KSerializer) (new ArrayListSerializer(Document.$serializer.INSTANCE))};
        }

        public Geo deserialize(Decoder decoder) {

            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String name = null;
            java.util.List<Document> docTypes = null;
            int reading;
            int mask;


            // Sequential decoding reads name, then docTypes, and sets mask 3 = 1|2 directly.
            if (input.decodeSequentially()) {
                name = input.decodeStringElement(descriptor, 0);
                docTypes = (java.util.List<Document>) (input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(Document.$serializer.INSTANCE), docTypes));
                mask = 3;
            } else {

                reading = 1;
                mask = 0;

                // Loops until decodeElementIndex returns -1. Each recognized index sets its bit,
                // name 1 and docTypes 2, and any other index throws UnknownFieldException.
                while (reading != 0) {

                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {

                        case -1: {
                            reading = 0;
                            // continue returns to the loop test, which exits now that reading is
                            // 0.
                            continue;
                        }

                        case 0: {
                            name = input.decodeStringElement(descriptor, 0);
                            mask |= 1;
                            continue;
                        }

                        case 1: {
                            // Decoding the list runs Document's deserializer for each entry, so a
                            // nested document missing one of its four elements fails inside this
                            // call.
                            docTypes = (java.util.List<Document>) (input.decodeSerializableElement(descriptor, 1, new ArrayListSerializer(Document.$serializer.INSTANCE), docTypes));
                            mask |= 2;
                            continue;
                        }

                        default: {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
            }

            // Closes the structure only after all elements are read; the required-element check is
            // left to the constructor.
            input.endStructure(descriptor);
            return new Geo(mask, name, docTypes, null);
        }

        public void serialize(Encoder encoder, Geo value) {

            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Geo.writeSelf(value, output, descriptor);
            output.endStructure(descriptor);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            // INSTANCE is assigned inside the argument list, so it is set before the descriptor is
            // stored; 2 is the element count.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.nfc.util.Geo", INSTANCE = new $serializer(), 2);
            // Both elements are added as not optional, matching the mask value 3 that the
            // constructor requires.
            desc.addElement("name", false);
            desc.addElement("docTypes", false);
            descriptor = desc;
        }
    }

    /**
     * Called by deserialize with the mask of elements found and a null marker.
     */
    public Geo(int mask, String name, List docTypes, SerializationConstructorMarker serializationConstructorMarker) {

        // For example, mask 1 means only name was read; 1 & 3 = 1 differs from 3, so
        // throwMissingFieldException is called before the fields are assigned.
        if (3 != (mask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 3, $serializer.INSTANCE.getDescriptor());
        }

        // The list reference from the decoder is stored directly, without a copy.
        this.name = name;
        this.docTypes = docTypes;
    }

    public String toString() {
        return "Geo(name=" + this.name + ", docTypes=" + this.docTypes + ")";
    }

    public int hashCode() {

        // Combines the hashes as name hash * 31 + docTypes hash, using the same fields that equals
        // compares.
        int result = this.name.hashCode();
        return result * 31 + this.docTypes.hashCode();
    }

    public boolean equals(Object other) {
        // Identical references are equal at once; otherwise another Geo matches only when name and
        // docTypes are both equal by Intrinsics.areEqual.
        if (this != other) {
            if (other instanceof Geo) {
                Geo geo = (Geo) other;
                return Intrinsics.areEqual(this.name, geo.name) && Intrinsics.areEqual(this.docTypes, geo.docTypes);
            }

            return false;
        }

        return true;
    }
}
