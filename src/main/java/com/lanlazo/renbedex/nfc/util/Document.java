package com.lanlazo.renbedex.nfc.util;

import ei.f_2;

import fi.c_2;
import fi.d_2;
import fi.e_2;

import gi.e0_2;
import gi.g1_2;
import gi.j1_2;
import gi.t_2;
import gi.v0_2;
import gi.w0_2;

import java.util.List;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import qh.j_2;
import qh.q_2;

/**
 * One entry of Geo.docTypes. All four properties are required. Indices 0 to 3 (types, date,
 * chipLocation, validityPeriods) are shared by writeSelf, childSerializers, deserialize and the
 * descriptor, and must stay in step.
 */
@Serializable
final class Document {

    public static final class Companion {
        private Companion() {
        }

        public Companion(j_2 marker) {
            this();
        }

        public final KSerializer<Document> serializer() {
            return Document.$serializer.INSTANCE;
        }
    }

    static public final Companion Companion = new Companion(null);

    public final static void writeSelf(Document self, d_2 output, f_2 serialDesc) {
        q_2.f(self, "self");
        q_2.f(output, "output");
        q_2.f(serialDesc, "serialDesc");
        output.s(serialDesc, 0, new gi.f_2(gi.j1_2.a), self.types);
        output.z(serialDesc, 1, self.date);
        output.z(serialDesc, 2, self.chipLocation);
        j1_2 stringSerializer = gi.j1_2.a;
        output.s(serialDesc, 3, new e0_2(stringSerializer, stringSerializer), self.validityPeriods);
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

    public static final class $serializer implements t_2<Document> {

        public static final $serializer INSTANCE;
        public static final f_2 descriptor;

        private $serializer() {
        }

        public KSerializer<?>[] childSerializers() {

            j1_2 stringSerializer = j1_2.a;

            return new KSerializer<?>[]{new gi.f_2(gi.j1_2.a), (KSerializer) stringSerializer, (KSerializer) stringSerializer, (KSerializer) (new e0_2(stringSerializer, stringSerializer))};
        }

        public Document deserialize(e_2 decoder) {

            q_2.f(decoder, "decoder");
            f_2 descriptor = this.getDescriptor();
            c_2 input = decoder.c(descriptor);
            java.util.List<String> types = null;
            String date = null;
            String chipLocation = null;
            java.util.Map<String, String> validityPeriods = null;
            int reading;
            int mask;


            // In this branch all four fields are read in fixed index order, and every bit is set
            // at once (15 = 1|2|4|8).
            if (input.v()) {
                types = (java.util.List<String>) input.D(descriptor, 0, new gi.f_2(gi.j1_2.a), types);
                date = input.y(descriptor, 1);
                chipLocation = input.y(descriptor, 2);
                j1_2 stringSerializer = j1_2.a;
                validityPeriods = (java.util.Map<String, String>) (input.D(descriptor, 3, new e0_2(stringSerializer, stringSerializer), validityPeriods));
                mask = 15;
            } else {

                reading = 1;
                mask = 0;

                while (reading != 0) {

                    // Each index sets its own bit: 1 for types, 2 for date, 4 for chipLocation, 8
                    // for validityPeriods; -1 ends the loop.
                    int index = input.j(descriptor);
                    switch (index) {

                        case -1: {
                            reading = 0;
                            continue;
                        }

                        case 0: {
                            types = (java.util.List<String>) input.D(descriptor, 0, new gi.f_2(gi.j1_2.a), types);
                            mask |= 1;
                            continue;
                        }

                        case 1: {
                            date = input.y(descriptor, 1);
                            mask |= 2;
                            continue;
                        }

                        case 2: {
                            chipLocation = input.y(descriptor, 2);
                            mask |= 4;
                            continue;
                        }

                        case 3: {
                            j1_2 stringSerializer = j1_2.a;
                            validityPeriods = (java.util.Map<String, String>) (input.D(descriptor, 3, new e0_2(stringSerializer, stringSerializer), validityPeriods));
                            mask |= 8;
                            continue;
                        }

                        // Indices outside 0 to 3 are not skipped; they abort deserialization.
                        default: {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
            }

            // Runs on both branches, so the structure is finished before the constructor checks
            // the mask.
            input.b(descriptor);
            return new Document(mask, types, date, chipLocation, validityPeriods, null);
        }

        public void serialize(fi.f_2 encoder, Document value) {

            q_2.f(encoder, "encoder");
            q_2.f(value, "value");
            f_2 descriptor = this.getDescriptor();
            d_2 output = encoder.c(descriptor);
            Document.writeSelf(value, output, descriptor);
            output.b(descriptor);
        }

        public f_2 getDescriptor() {
            return descriptor;
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return t_2.a_2.a(this);
        }

        static {
            w0_2 desc = new w0_2("com.lanlazo.renbedex.nfc.util.Document", INSTANCE = new $serializer(), 4);
            // The element name is "type" while the field is types, so incoming keys must use the
            // singular.
            desc.n("type", false);
            desc.n("date", false);
            desc.n("chipLocation", false);
            desc.n("validityPeriods", false);
            descriptor = desc;
        }
    }

    public Document(int mask,
                    List types,
                    String date,
                    String chipLocation,
                    Map validityPeriods,
                    g1_2 serializationConstructorMarker) {

        // For example, mask 11 = 1|2|8 lacks bit 4 (chipLocation), so v0_2.a is called with 11 and
        // 15 before any field is assigned.
        if (15 != (mask & 15)) {
            v0_2.a(mask, 15, $serializer.INSTANCE.getDescriptor());
        }

        // The collections are stored as passed in; nothing is copied here.
        this.types = types;
        this.date = date;
        this.chipLocation = chipLocation;
        this.validityPeriods = validityPeriods;
    }

    public String toString() {
        return "Document(type=" + this.types + ", date=" + this.date + ", chipLocation=" + this.chipLocation + ", validityPeriods=" + this.validityPeriods + ")";
    }

    public int hashCode() {

        // Every field is dereferenced, so a null field makes hashCode throw NullPointerException.
        int result = this.types.hashCode();
        result = result * 31 + this.date.hashCode();
        result = result * 31 + this.chipLocation.hashCode();
        return result * 31 + this.validityPeriods.hashCode();
    }

    public boolean equals(Object other) {
        // Identity short-circuits to true; any non-Document, including null, is unequal.
        if (this != other) {
            if (other instanceof Document) {
                Document document = (Document) other;
                return q_2.a(this.types, document.types) && q_2.a(this.date, document.date) && q_2.a(this.chipLocation, document.chipLocation) && q_2.a(this.validityPeriods, document.validityPeriods);
            }

            return false;
        }

        return true;
    }
}
