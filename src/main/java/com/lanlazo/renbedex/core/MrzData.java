/*
 * Mrz variant holding six string fields: documentNumber, dateOfBirth, dateOfExpiry, country,
 * documentCode and optionalData1. The first five are required. optionalData1 defaults to a run of
 * '<' characters both in default-argument calls and when it is absent from serialized input, and
 * on encode it is skipped when equal to that default unless the format asks for defaults.
 * Equality, hashing and copy cover all six fields. The nested $serializer maps the fields to
 * element indices 0 to 5 and to seen-mask bits 1, 2, 4, 8, 16 and 32, and the marker constructor,
 * write and deserialize all rely on that layout.
 */
package com.lanlazo.renbedex.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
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
public final class MrzData extends Mrz {
   public static final MrzData.Companion Companion = new MrzData.Companion((DefaultConstructorMarker)null);
   private final String country;
   private final String dateOfBirth;
   private final String dateOfExpiry;
   private final String documentCode;
   private final String documentNumber;
   private final String optionalData1;

   /**
    * Deserialization constructor: seenMask & 31 must equal 31, meaning all five required bits are
    * set. For example, mask 47 (32+8+4+2+1) lacks bit 16, so the missing-field exception is thrown
    * for documentCode. Mask 31 passes, and because bit 32 is clear, optionalData1 takes the
    * default.
    */
   public MrzData(int seenMask, String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1, SerializationConstructorMarker marker) {
      super(seenMask, marker);
      if (31 != (seenMask & 31)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 31, MrzData.$serializer.INSTANCE.getDescriptor());
      }

      this.documentNumber = documentNumber;
      this.dateOfBirth = dateOfBirth;
      this.dateOfExpiry = dateOfExpiry;
      this.country = country;
      this.documentCode = documentCode;
      if ((seenMask & 32) == 0) {
         this.optionalData1 = "<<<<<<<<<<<<<<";
      } else {
         this.optionalData1 = optionalData1;
      }

   }

   /**
    * Main constructor; every argument, optionalData1 included, must be non-null.
    */
   public MrzData(String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(documentNumber, "documentNumber");
      Intrinsics.checkNotNullParameter(dateOfBirth, "dateOfBirth");
      Intrinsics.checkNotNullParameter(dateOfExpiry, "dateOfExpiry");
      Intrinsics.checkNotNullParameter(country, "country");
      Intrinsics.checkNotNullParameter(documentCode, "documentCode");
      Intrinsics.checkNotNullParameter(optionalData1, "optionalData1");
      this.documentNumber = documentNumber;
      this.dateOfBirth = dateOfBirth;
      this.dateOfExpiry = dateOfExpiry;
      this.country = country;
      this.documentCode = documentCode;
      this.optionalData1 = optionalData1;
   }

   /**
    * Default-argument entry point. When mask bit 32 is set, the passed optionalData1 is replaced
    * by the default run of '<'. No other bit is checked, so the five required values are taken as
    * given.
    */
   public MrzData(String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1, int mask, DefaultConstructorMarker marker) {
      this(documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, (mask & 32) != 0 ? "<<<<<<<<<<<<<<" : optionalData1);
   }

   /**
    * Copy with defaults: each set mask bit keeps the current value of that field in place of the
    * argument. For example, mask 62 (2+4+8+16+32) keeps everything except documentNumber, so only
    * the document number changes.
    */
   public static MrzData copy$default(MrzData data, String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1, int mask, Object marker) {
      if ((mask & 1) != 0) {
         documentNumber = data.documentNumber;
      }

      if ((mask & 2) != 0) {
         dateOfBirth = data.dateOfBirth;
      }

      if ((mask & 4) != 0) {
         dateOfExpiry = data.dateOfExpiry;
      }

      if ((mask & 8) != 0) {
         country = data.country;
      }

      if ((mask & 16) != 0) {
         documentCode = data.documentCode;
      }

      if ((mask & 32) != 0) {
         optionalData1 = data.optionalData1;
      }

      return data.copy(documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, optionalData1);
   }

   /**
    * Encodes the five required fields at indices 0 to 4 unconditionally, after the base's
    * writeSelf, which writes nothing.
    */
   public static final void write(MrzData self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Intrinsics.checkNotNullParameter(self, "self");
      Intrinsics.checkNotNullParameter(output, "output");
      Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
      Mrz.writeSelf((Mrz)self, output, serialDesc);
      output.encodeStringElement(serialDesc, 0, self.documentNumber);
      output.encodeStringElement(serialDesc, 1, self.dateOfBirth);
      output.encodeStringElement(serialDesc, 2, self.dateOfExpiry);
      output.encodeStringElement(serialDesc, 3, self.country);
      output.encodeStringElement(serialDesc, 4, self.documentCode);
      // optionalData1 is written when the encoder wants defaults (for Json, when encodeDefaults is
      // on) or when the value differs from the default. Otherwise the key is left out, and
      // decoding restores the default.
      if (output.shouldEncodeElementDefault(serialDesc, 5) || !Intrinsics.areEqual(self.optionalData1, "<<<<<<<<<<<<<<")) {
         output.encodeStringElement(serialDesc, 5, self.optionalData1);
      }

   }

   /**
    * Builds a new instance through the main constructor, so the same null checks apply to every
    * argument.
    */
   public final MrzData copy(String documentNumber, String dateOfBirth, String dateOfExpiry, String country, String documentCode, String optionalData1) {
      Intrinsics.checkNotNullParameter(documentNumber, "documentNumber");
      Intrinsics.checkNotNullParameter(dateOfBirth, "dateOfBirth");
      Intrinsics.checkNotNullParameter(dateOfExpiry, "dateOfExpiry");
      Intrinsics.checkNotNullParameter(country, "country");
      Intrinsics.checkNotNullParameter(documentCode, "documentCode");
      Intrinsics.checkNotNullParameter(optionalData1, "optionalData1");
      return new MrzData(documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, optionalData1);
   }

   public final String getCountry() {
      return this.country;
   }

   public final String getDateOfBirth() {
      return this.dateOfBirth;
   }

   public final String getDateOfExpiry() {
      return this.dateOfExpiry;
   }

   public final String getDocumentCode() {
      return this.documentCode;
   }

   public final String getDocumentNumber() {
      return this.documentNumber;
   }

   public final String getOptionalData1() {
      return this.optionalData1;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MrzData)) {
         return false;
      } else {
         MrzData data = (MrzData)other;
         if (!Intrinsics.areEqual(this.documentNumber, data.documentNumber)) {
            return false;
         } else if (!Intrinsics.areEqual(this.dateOfBirth, data.dateOfBirth)) {
            return false;
         } else if (!Intrinsics.areEqual(this.dateOfExpiry, data.dateOfExpiry)) {
            return false;
         } else if (!Intrinsics.areEqual(this.country, data.country)) {
            return false;
         } else if (!Intrinsics.areEqual(this.documentCode, data.documentCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.optionalData1, data.optionalData1)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Folds the six field hashes with the multiplier 31 in the same order equals uses, so equal
      // objects hash alike; int overflow just wraps.
      return ((((this.documentNumber.hashCode() * 31 + this.dateOfBirth.hashCode()) * 31 + this.dateOfExpiry.hashCode()) * 31 + this.country.hashCode()) * 31 + this.documentCode.hashCode()) * 31 + this.optionalData1.hashCode();
   }

   @Override
   public String toString() {
      return "MrzData(documentNumber=" + this.documentNumber + ", dateOfBirth=" + this.dateOfBirth + ", " + "dateOfExpiry=" + this.dateOfExpiry + ", country=" + this.country + ", documentCode=" + this.documentCode + ", " + "optionalData1=" + this.optionalData1 + ")";
   }

   public static final class $serializer implements GeneratedSerializer<MrzData> {
      public static final MrzData.$serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      static {
         MrzData.$serializer serializer = new MrzData.$serializer();
         INSTANCE = serializer;
         // Six elements, and only optionalData1 is marked optional. This matches the required mask
         // of 31 and the default applied when bit 32 is missing.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.MrzData", (GeneratedSerializer)serializer, 6);
         generatedDescriptor.addElement("documentNumber", false);
         generatedDescriptor.addElement("dateOfBirth", false);
         generatedDescriptor.addElement("dateOfExpiry", false);
         generatedDescriptor.addElement("country", false);
         generatedDescriptor.addElement("documentCode", false);
         generatedDescriptor.addElement("optionalData1", true);
         descriptor = (SerialDescriptor)generatedDescriptor;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         StringSerializer stringSerializer = StringSerializer.INSTANCE;
         // The same string serializer serves all six elements, one array slot per index.
         return new KSerializer[]{(KSerializer)stringSerializer, (KSerializer)stringSerializer, (KSerializer)stringSerializer, (KSerializer)stringSerializer, (KSerializer)stringSerializer, (KSerializer)stringSerializer};
      }

      @Override
      public MrzData deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         String documentNumber;
         String dateOfBirth;
         String dateOfExpiry;
         String country;
         String documentCode;
         String optionalData1;
         int seenMask;
         // Sequential mode reads all six elements in order and sets mask 63, so optionalData1
         // comes from the input instead of the default.
         if (composite.decodeSequentially()) {
            documentNumber = composite.decodeStringElement(descriptor, 0);
            dateOfBirth = composite.decodeStringElement(descriptor, 1);
            dateOfExpiry = composite.decodeStringElement(descriptor, 2);
            country = composite.decodeStringElement(descriptor, 3);
            documentCode = composite.decodeStringElement(descriptor, 4);
            optionalData1 = composite.decodeStringElement(descriptor, 5);
            seenMask = 63;
         } else {
            // Otherwise, each returned index decodes one field and ORs its bit into seenMask until
            // -1 ends the loop. An index outside 0 to 5 throws UnknownFieldException. Keys may
            // arrive in any order, and a repeated key overwrites the earlier value.
            boolean reading = true;
            documentNumber = null;
            optionalData1 = null;
            country = null;
            documentCode = null;
            dateOfBirth = null;
            dateOfExpiry = null;

            int elementMask;
            for(seenMask = 0; reading; seenMask |= elementMask) {
               int index = composite.decodeElementIndex(descriptor);
               switch(index) {
               case -1:
                  reading = false;
                  elementMask = 0;
                  break;
               case 0:
                  documentNumber = composite.decodeStringElement(descriptor, 0);
                  elementMask = 1;
                  break;
               case 1:
                  dateOfBirth = composite.decodeStringElement(descriptor, 1);
                  elementMask = 2;
                  break;
               case 2:
                  dateOfExpiry = composite.decodeStringElement(descriptor, 2);
                  elementMask = 4;
                  break;
               case 3:
                  country = composite.decodeStringElement(descriptor, 3);
                  elementMask = 8;
                  break;
               case 4:
                  documentCode = composite.decodeStringElement(descriptor, 4);
                  elementMask = 16;
                  break;
               case 5:
                  optionalData1 = composite.decodeStringElement(descriptor, 5);
                  elementMask = 32;
                  break;
               default:
                  throw new UnknownFieldException(index);
               }
            }
         }

         composite.endStructure(descriptor);
         // Missing required fields are detected only here, by the marker constructor. For example,
         // input with only documentNumber and dateOfBirth gives mask 3 and fails.
         return new MrzData(seenMask, documentNumber, dateOfBirth, dateOfExpiry, country, documentCode, optionalData1, (SerializationConstructorMarker)null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, MrzData value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         // Opens a structure with the same descriptor deserialize reads, lets write emit the
         // elements, then closes it.
         CompositeEncoder output = encoder.beginStructure(descriptor);
         MrzData.write(value, output, descriptor);
         output.endStructure(descriptor);
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Serializer for MrzData on its own; polymorphic use goes through Mrz's sealed serializer.
       */
      public final KSerializer<MrzData> serializer() {
         return (KSerializer)MrzData.$serializer.INSTANCE;
      }
   }
}
