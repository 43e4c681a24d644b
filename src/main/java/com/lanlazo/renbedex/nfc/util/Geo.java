package com.lanlazo.renbedex.nfc.util;

import ei.f_2;

import fi.c_2;
import fi.d_2;
import fi.e_2;

import gi.g1_2;
import gi.j1_2;
import gi.t_2;
import gi.v0_2;
import gi.w0_2;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import qh.j_2;
import qh.q_2;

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

        public Companion(j_2 marker) {
            this();
        }

        public final KSerializer<Geo> serializer() {
            return Geo.$serializer.INSTANCE;
        }
    }

    static public final Companion Companion = new Companion(null);

    public final static void writeSelf(Geo self, d_2 output, f_2 serialDesc) {
        q_2.f(self, "self");
        q_2.f(output, "output");
        q_2.f(serialDesc, "serialDesc");
        // Index 0 is name and index 1 is docTypes, matching the descriptor; each Document is
        // written through Document's own serializer.
        output.z(serialDesc, 0, self.name);
        output.s(serialDesc, 1, new gi.f_2(Document.$serializer.INSTANCE), self.docTypes);
    }

    private final String name;

    public final String getName() {
        return this.name;
    }

    private final java.util.List<Document> docTypes;

    public final java.util.List<Document> getDocTypes() {
        return this.docTypes;
    }

    public static final class $serializer implements t_2<Geo> {

        public static final $serializer INSTANCE;
        public static final f_2 descriptor;

        private $serializer() {
        }

        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{(KSerializer) j1_2.a, (KSerializer) (new gi.f_2(Document.$serializer.INSTANCE))};
        }

        public Geo deserialize(e_2 decoder) {

            q_2.f(decoder, "decoder");
            f_2 descriptor = this.getDescriptor();
            c_2 input = decoder.c(descriptor);
            String name = null;
            java.util.List<Document> docTypes = null;
            int reading;
            int mask;


            // In this branch both fields are read in fixed order, and the mask is set to 3 (1|2)
            // at once.
            if (input.v()) {
                name = input.y(descriptor, 0);
                docTypes = (java.util.List<Document>) (input.D(descriptor, 1, new gi.f_2(Document.$serializer.INSTANCE), docTypes));
                mask = 3;
            } else {

                reading = 1;
                mask = 0;

                while (reading != 0) {

                    // Bit 1 marks name and bit 2 marks docTypes; -1 ends the loop, and any other
                    // index throws UnknownFieldException.
                    int index = input.j(descriptor);
                    switch (index) {

                        case -1: {
                            reading = 0;
                            continue;
                        }

                        case 0: {
                            name = input.y(descriptor, 0);
                            mask |= 1;
                            continue;
                        }

                        case 1: {
                            docTypes = (java.util.List<Document>) (input.D(descriptor, 1, new gi.f_2(Document.$serializer.INSTANCE), docTypes));
                            mask |= 2;
                            continue;
                        }

                        default: {
                            throw new UnknownFieldException(index);
                        }
                    }
                }
            }

            // Ends the structure on both branches before the constructor checks the mask.
            input.b(descriptor);
            return new Geo(mask, name, docTypes, null);
        }

        public void serialize(fi.f_2 encoder, Geo value) {

            q_2.f(encoder, "encoder");
            q_2.f(value, "value");
            f_2 descriptor = this.getDescriptor();
            d_2 output = encoder.c(descriptor);
            Geo.writeSelf(value, output, descriptor);
            output.b(descriptor);
        }

        public f_2 getDescriptor() {
            return descriptor;
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return t_2.a_2.a(this);
        }

        static {
            // Two element names are registered, in the same order as indices 0 and 1 above; they
            // must stay aligned with writeSelf and childSerializers.
            w0_2 desc = new w0_2("com.lanlazo.renbedex.nfc.util.Geo", INSTANCE = new $serializer(), 2);
            desc.n("name", false);
            desc.n("docTypes", false);
            descriptor = desc;
        }
    }

    public Geo(int mask, String name, List docTypes, g1_2 serializationConstructorMarker) {

        // For example, mask 1 means only name was read; 1 & 3 = 1 differs from 3, so v0_2.a is
        // called before the fields are assigned.
        if (3 != (mask & 3)) {
            v0_2.a(mask, 3, $serializer.INSTANCE.getDescriptor());
        }

        this.name = name;
        this.docTypes = docTypes;
    }

    public String toString() {
        return "Geo(name=" + this.name + ", docTypes=" + this.docTypes + ")";
    }

    public int hashCode() {

        // Both fields are dereferenced, so a null name or docTypes throws NullPointerException
        // here.
        int result = this.name.hashCode();
        return result * 31 + this.docTypes.hashCode();
    }

    public boolean equals(Object other) {
        // Identity short-circuits to true; any non-Geo, including null, is unequal.
        if (this != other) {
            if (other instanceof Geo) {
                Geo geo = (Geo) other;
                return q_2.a(this.name, geo.name) && q_2.a(this.docTypes, geo.docTypes);
            }

            return false;
        }

        return true;
    }
}
