/*
 * Mrz variant holding one raw string, mrzString, with value equality on that string. The nested
 * $serializer encodes it as a structure with a single required string element at index 0. To
 * decode, it reads the elements, records which ones were seen in a bit mask, and passes that mask
 * to the marker constructor, which rejects input that lacks the element.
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
public final class Mrz1Line extends Mrz {
   public static final Mrz1Line.Companion Companion = new Mrz1Line.Companion((DefaultConstructorMarker)null);
   private final String mrzString;

   /**
    * Deserialization constructor. seenMask bit 1 marks mrzString as read; when it is clear (for
    * example an empty object leaves the mask at 0), a missing-field exception naming this
    * descriptor is thrown and no instance is built.
    */
   public Mrz1Line(int seenMask, String mrzString, SerializationConstructorMarker marker) {
      super(seenMask, marker);
      if (1 != (seenMask & 1)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 1, Mrz1Line.$serializer.INSTANCE.getDescriptor());
      }

      this.mrzString = mrzString;
   }

   /**
    * Public constructor; mrzString must not be null.
    */
   public Mrz1Line(String mrzString) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(mrzString, "mrzString");
      this.mrzString = mrzString;
   }

   /**
    * Writes the base's elements, which are none, and then mrzString as element 0, matching the
    * descriptor index. serialize calls this between beginStructure and endStructure.
    */
   public static final void write(Mrz1Line self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Intrinsics.checkNotNullParameter(self, "self");
      Intrinsics.checkNotNullParameter(output, "output");
      Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
      Mrz.writeSelf((Mrz)self, output, serialDesc);
      output.encodeStringElement(serialDesc, 0, self.mrzString);
   }

   public final String getMrzString() {
      return this.mrzString;
   }

   /**
    * Two lines are equal exactly when their strings are equal, and hashCode uses the same string,
    * so equal objects hash alike.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Mrz1Line)) {
         return false;
      } else {
         Mrz1Line line = (Mrz1Line)other;
         if (!Intrinsics.areEqual(this.mrzString, line.mrzString)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      return this.mrzString.hashCode();
   }

   @Override
   public String toString() {
      return "Mrz1Line(mrzString=" + this.mrzString + ")";
   }

   public static final class $serializer implements GeneratedSerializer<Mrz1Line> {
      public static final Mrz1Line.$serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      static {
         Mrz1Line.$serializer serializer = new Mrz1Line.$serializer();
         INSTANCE = serializer;
         // The element count passed here must match the addElement calls. The serial name is what
         // the sealed Mrz serializer uses to tell this subtype apart from MrzData.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.Mrz1Line", (GeneratedSerializer)serializer, 1);
         generatedDescriptor.addElement("mrzString", false);
         descriptor = (SerialDescriptor)generatedDescriptor;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         // One serializer per element, in index order.
         return new KSerializer[]{(KSerializer)StringSerializer.INSTANCE};
      }

      @Override
      public Mrz1Line deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         int seenMask;
         String mrzString;
         // In sequential mode the format supplies elements in descriptor order, so element 0 is
         // read directly and marked as seen.
         if (composite.decodeSequentially()) {
            mrzString = composite.decodeStringElement(descriptor, 0);
            seenMask = 1;
         } else {
            // Otherwise, indices are read until -1, the decoder's done marker. Index 0 sets bit 1,
            // any other index throws UnknownFieldException, and a repeated key simply overwrites
            // mrzString.
            boolean reading = true;
            mrzString = null;

            int elementMask;
            for(seenMask = 0; reading; seenMask |= elementMask) {
               int index = composite.decodeElementIndex(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     throw new UnknownFieldException(index);
                  }

                  mrzString = composite.decodeStringElement(descriptor, 0);
                  elementMask = 1;
               } else {
                  reading = false;
                  elementMask = 0;
               }
            }
         }

         // The structure is closed before construction, so a missing element is reported by the
         // constructor after decoding has finished.
         composite.endStructure(descriptor);
         return new Mrz1Line(seenMask, mrzString, (SerializationConstructorMarker)null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, Mrz1Line value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         Mrz1Line.write(value, output, descriptor);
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
       * Returns the shared $serializer for direct use of this type on its own.
       */
      public final KSerializer<Mrz1Line> serializer() {
         return (KSerializer)Mrz1Line.$serializer.INSTANCE;
      }
   }
}
