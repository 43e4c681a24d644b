/*
 * Models a verification request body for kotlinx.serialization: an outer record with two optional
 * identifier strings, a required list of DocumentImage entries and an optional list of BarcodeData
 * entries. Each class pairs a singleton $serializer with a static writeSelf. serialize opens a
 * structure, lets writeSelf emit the elements by index, then closes it. deserialize reads elements
 * into locals, records which ones were seen in a bitmask, and passes both to the bitmask
 * constructor, which rejects missing required fields. The outer serializers hand list elements to
 * the nested classes' serializers, so each class's descriptor, childSerializers, writeSelf and
 * deserialize must agree on element indices.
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

/**
 * The only constructor is the bitmask one, so instances come from deserialize; all fields are
 * final, and equals, hashCode and toString cover all four.
 */
@Serializable
public final class MobileVerifyV3RequestModel {
   /**
    * Exposes the serializer singleton; it is built through the marker constructor because the
    * no-argument one is private.
    */
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * Element 0, optional: it is null when absent from the input and left out on encode when null,
    * unless the encoder asks for defaults.
    */
   private final String transactionRequestId;
   /**
    * Element 1, optional, under the same null and omission rules as element 0.
    */
   private final String customerReferenceId;
   /**
    * Element 2, the only required element of the outer record; it is always encoded, and hashCode
    * calls its hashCode without a null check.
    */
   private final List<DocumentImage> images;
   /**
    * Element 3, optional; null when the input has no such key.
    */
   private final List<BarcodeData> deviceExtractedData;

   // Bits in seen0 mark which fields were present in the decoded input; "images" is required.
   public MobileVerifyV3RequestModel(int seen0, String transactionRequestId, String customerReferenceId, List images, List deviceExtractedData, SerializationConstructorMarker serializationConstructorMarker) {
      // Mask 4 is the images bit. For example, seen0 = 3 (both ids present, no images) gives 3 & 4
      // = 0, so construction stops with a missing-field exception built from this class's
      // descriptor.
      if( 4 != (seen0 & 4) ) {
         PluginExceptionsKt.throwMissingFieldException(seen0, 4, MobileVerifyV3RequestModel.$serializer.INSTANCE.getDescriptor());
      }

      // An absent optional field is set to null explicitly rather than taking the passed argument,
      // so the default does not depend on what the caller left in that slot.
      if( (seen0 & 1) == 0 ) {
         this.transactionRequestId = null;
      } else {
         this.transactionRequestId = transactionRequestId;
      }

      if( (seen0 & 2) == 0 ) {
         this.customerReferenceId = null;
      } else {
         this.customerReferenceId = customerReferenceId;
      }

      // No bit test is needed here because the check above has already guaranteed that images was
      // seen.
      this.images = images;
      if( (seen0 & 8) == 0 ) {
         this.deviceExtractedData = null;
      } else {
         this.deviceExtractedData = deviceExtractedData;
      }

   }

   /**
    * Writes elements in index order 0 to 3 into an encoder that serialize has already opened.
    * Optional elements are skipped when null unless shouldEncodeElementDefault returns true for
    * that index. The output still round-trips, because decoding a missing optional element yields
    * null.
    */
   public static final void writeSelf(MobileVerifyV3RequestModel self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Intrinsics.checkNotNullParameter(self, "self");
      Intrinsics.checkNotNullParameter(output, "output");
      Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
      if( output.shouldEncodeElementDefault(serialDesc, 0) || self.transactionRequestId != null ) {
         output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.transactionRequestId);
      }

      if( output.shouldEncodeElementDefault(serialDesc, 1) || self.customerReferenceId != null ) {
         output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.customerReferenceId);
      }

      // Written unconditionally, with a fresh list serializer that wraps the DocumentImage
      // serializer for each element.
      output.encodeSerializableElement(serialDesc, 2, new ArrayListSerializer<>(DocumentImage.$serializer.INSTANCE), self.images);
      if( output.shouldEncodeElementDefault(serialDesc, 3) || self.deviceExtractedData != null ) {
         output.encodeNullableSerializableElement(serialDesc, 3, new ArrayListSerializer<>(BarcodeData.$serializer.INSTANCE), self.deviceExtractedData);
      }

   }

   /**
    * Compares all four fields with null-safe Intrinsics.areEqual; the lists compare through
    * List.equals, so element order matters and the nested classes' equals decides element
    * equality.
    */
   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof MobileVerifyV3RequestModel)) {
         return false;
      } else {
         MobileVerifyV3RequestModel model = (MobileVerifyV3RequestModel)other;
         if(!Intrinsics.areEqual(this.transactionRequestId, model.transactionRequestId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.customerReferenceId, model.customerReferenceId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.images, model.images)) {
            return false;
         } else if(!Intrinsics.areEqual(this.deviceExtractedData, model.deviceExtractedData)) {
            return false;
         } else {
            return true;
         }
      }
   }

   /**
    * Folds the fields with multiplier 31, counting a null as 0. For example, with both ids null,
    * images empty (list hash 1) and deviceExtractedData null: partial = 0, result = ((0 + 0) * 31
    * + 1) * 31 = 31, nothing is added, and 31 is returned.
    */
   @Override
   public int hashCode() {
      String value = this.transactionRequestId;
      int result = 0;
      // partial holds the first field's hash already multiplied by 31, so the second field's hash
      // can be added to it.
      int partial = (value == null ? 0 : value.hashCode()) * 31;
      value = this.customerReferenceId;
      if(value != null) {
         result = value.hashCode();
      }

      // result is reused here: it held the second field's hash and now becomes the running total,
      // ready for the last field to be added.
      result = ((partial + result) * 31 + this.images.hashCode()) * 31;
      List<BarcodeData> extracted = this.deviceExtractedData;
      if(extracted != null) {
         result += extracted.hashCode();
      }

      return result;
   }

   @Override
   public String toString() {
      // Strings and lists are printed as they are, so the full image data text appears in the
      // output.
      return "MobileVerifyV3RequestModel(transactionRequestId=" + this.transactionRequestId + ", customerReferenceId=" + this.customerReferenceId + ", images=" + this.images + ", deviceExtractedData=" + this.deviceExtractedData + ")";
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      /**
       * Returns the same singleton on every call.
       */
      public final KSerializer<MobileVerifyV3RequestModel> serializer() {
         return MobileVerifyV3RequestModel.$serializer.INSTANCE;
      }
   }

   public static final class $serializer implements GeneratedSerializer<MobileVerifyV3RequestModel> {
      /**
       * Java runs static initializers in textual order, so INSTANCE is already set when the static
       * block below passes it to the descriptor.
       */
      public static final MobileVerifyV3RequestModel.$serializer INSTANCE = new MobileVerifyV3RequestModel.$serializer();
      public static final SerialDescriptor descriptor;

      static {
         // Declares four elements, where the boolean passed to addElement marks an element as
         // optional. Only images is passed false, which matches the constructor's mask 4.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MobileVerifyV3Request.MobileVerifyV3RequestModel", INSTANCE, 4);
         generatedDescriptor.addElement("transactionRequestId", true);
         generatedDescriptor.addElement("customerReferenceId", true);
         generatedDescriptor.addElement("images", false);
         generatedDescriptor.addElement("deviceExtractedData", true);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         // The array order must match the element indices; the nullable wrappers on indices 0, 1
         // and 3 mirror which elements accept null.
         KSerializer<?>[] serializers = new KSerializer[4];
         serializers[0] = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
         serializers[1] = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
         serializers[2] = new ArrayListSerializer<>(DocumentImage.$serializer.INSTANCE);
         serializers[3] = BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(BarcodeData.$serializer.INSTANCE));
         return serializers;
      }

      @Override
      public MobileVerifyV3RequestModel deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor serialDesc = getDescriptor();
         CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
         int seen0 = 0;
         String transactionRequestId = null;
         String customerReferenceId = null;
         Object images = null;
         Object deviceExtractedData = null;
         // In sequential mode the format supplies every element in declared order, so each one is
         // decoded once and seen0 = 15 (1 | 2 | 4 | 8) marks all four as present.
         if( compositeDecoder.decodeSequentially() ) {
            transactionRequestId = compositeDecoder.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
            customerReferenceId = compositeDecoder.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, null);
            images = compositeDecoder.decodeSerializableElement(serialDesc, 2, new ArrayListSerializer<>(DocumentImage.$serializer.INSTANCE), null);
            deviceExtractedData = compositeDecoder.decodeNullableSerializableElement(serialDesc, 3, new ArrayListSerializer<>(BarcodeData.$serializer.INSTANCE), null);
            seen0 = 15;
         } else {
            boolean reading;
            for(reading = true; reading; ) {
               // The decoder returns -1 when the structure has no more elements, which ends the
               // loop.
               int index = compositeDecoder.decodeElementIndex(serialDesc);
               switch (index) {
                  case -1:
                     reading = false;
                     break;
                  case 0:
                     // The previous value is passed in, so a repeated key overwrites it, and
                     // OR-ing the bit keeps a repeat harmless to the mask.
                     transactionRequestId = compositeDecoder.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, transactionRequestId);
                     seen0 |= 1;
                     break;
                  case 1:
                     customerReferenceId = compositeDecoder.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, customerReferenceId);
                     seen0 |= 2;
                     break;
                  case 2:
                     images = compositeDecoder.decodeSerializableElement(serialDesc, 2, new ArrayListSerializer<>(DocumentImage.$serializer.INSTANCE), images);
                     seen0 |= 4;
                     break;
                  case 3:
                     deviceExtractedData = compositeDecoder.decodeNullableSerializableElement(serialDesc, 3, new ArrayListSerializer<>(BarcodeData.$serializer.INSTANCE), deviceExtractedData);
                     seen0 |= 8;
                     break;
                  default:
                     // Any index outside 0 to 3 aborts decoding.
                     throw new UnknownFieldException(index);
               }
            }
         }

         // The structure is closed before construction, so a missing images element is reported
         // only after the whole input has been read.
         compositeDecoder.endStructure(serialDesc);
         // The locals are typed Object, so they are cast to List here without a check; a non-null
         // images list is ensured only by the mask check.
         return new MobileVerifyV3RequestModel(seen0, transactionRequestId, customerReferenceId, (List)images, (List)deviceExtractedData, null);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, MobileVerifyV3RequestModel value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor serialDesc = getDescriptor();
         CompositeEncoder compositeEncoder = encoder.beginStructure(serialDesc);
         MobileVerifyV3RequestModel.writeSelf(value, compositeEncoder, serialDesc);
         compositeEncoder.endStructure(serialDesc);
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         // The class has no type parameters, so the library's default implementation is used.
         return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
      }
   }

   /**
    * Holds a single required, non-null string element.
    */
   @Serializable
   public static final class DocumentImage {
      public static final MobileVerifyV3RequestModel.DocumentImage.Companion Companion = new MobileVerifyV3RequestModel.DocumentImage.Companion((DefaultConstructorMarker)null);
      private final String data;

      public DocumentImage(int seen0, String data, SerializationConstructorMarker serializationConstructorMarker) {
         // If bit 1 is missing, decoding never produced data, and construction fails through the
         // descriptor's missing-field exception.
         if( 1 != (seen0 & 1) ) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 1, MobileVerifyV3RequestModel.DocumentImage.$serializer.INSTANCE.getDescriptor());
         }

         this.data = data;
      }

      public static final void writeSelf(MobileVerifyV3RequestModel.DocumentImage self, CompositeEncoder output, SerialDescriptor serialDesc) {
         Intrinsics.checkNotNullParameter(self, "self");
         Intrinsics.checkNotNullParameter(output, "output");
         Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
         // Written as a plain string with no null or default skipping, because data is required.
         output.encodeStringElement(serialDesc, 0, self.data);
      }

      @Override
      public boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof MobileVerifyV3RequestModel.DocumentImage)) {
            return false;
         } else {
            MobileVerifyV3RequestModel.DocumentImage image = (MobileVerifyV3RequestModel.DocumentImage)other;
            return Intrinsics.areEqual(this.data, image.data);
         }
      }

      @Override
      public int hashCode() {
         // Depends on data being non-null, which deserialize ensures by reading it with
         // decodeStringElement.
         return this.data.hashCode();
      }

      @Override
      public String toString() {
         return "DocumentImage(data=" + this.data + ")";
      }

      public static final class Companion {
         private Companion() {
         }

         public Companion(DefaultConstructorMarker constructorMarker) {
            this();
         }

         public final KSerializer<MobileVerifyV3RequestModel.DocumentImage> serializer() {
            return MobileVerifyV3RequestModel.DocumentImage.$serializer.INSTANCE;
         }
      }

      public static final class $serializer implements GeneratedSerializer<MobileVerifyV3RequestModel.DocumentImage> {
         public static final MobileVerifyV3RequestModel.DocumentImage.$serializer INSTANCE;
         public static final SerialDescriptor descriptor;

         static {
            MobileVerifyV3RequestModel.DocumentImage.$serializer serializer = new MobileVerifyV3RequestModel.DocumentImage.$serializer();
            INSTANCE = serializer;
            // Declares one element, marked required.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MobileVerifyV3Request.MobileVerifyV3RequestModel.DocumentImage", serializer, 1);
            generatedDescriptor.addElement("data", false);
            descriptor = generatedDescriptor;
         }

         private $serializer() {
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            // A non-nullable String serializer, consistent with the decodeStringElement calls
            // below.
            return new KSerializer[]{StringSerializer.INSTANCE};
         }

         @Override
         public MobileVerifyV3RequestModel.DocumentImage deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
            int seen1 = 0;
            String data = null;
            // In sequential mode, data is read once and its bit is set directly.
            if( compositeDecoder.decodeSequentially() ) {
               data = compositeDecoder.decodeStringElement(serialDesc, 0);
               seen1 = 1;
            } else {
               boolean reading;
               for(reading = true; reading; ) {
                  int index = compositeDecoder.decodeElementIndex(serialDesc);
                  switch (index) {
                     case -1:
                        reading = false;
                        break;
                     case 0:
                        // A repeated key overwrites the earlier value; the bit stays set.
                        data = compositeDecoder.decodeStringElement(serialDesc, 0);
                        seen1 |= 1;
                        break;
                     default:
                        throw new UnknownFieldException(index);
                  }
               }
            }

            compositeDecoder.endStructure(serialDesc);
            return new MobileVerifyV3RequestModel.DocumentImage(seen1, data, null);
         }

         @Override
         public void serialize(Encoder encoder, MobileVerifyV3RequestModel.DocumentImage value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDesc);
            MobileVerifyV3RequestModel.DocumentImage.writeSelf(value, compositeEncoder, serialDesc);
            compositeEncoder.endStructure(serialDesc);
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }
      }
   }

   /**
    * Both elements are required keys, but each value may be null.
    */
   @Serializable
   public static final class BarcodeData {
      public static final MobileVerifyV3RequestModel.BarcodeData.Companion Companion = new MobileVerifyV3RequestModel.BarcodeData.Companion((DefaultConstructorMarker)null);
      private final String dataType;
      private final String data;

      public BarcodeData(int seen0, String dataType, String data, SerializationConstructorMarker serializationConstructorMarker) {
         // Mask 3 requires both bits. For example, seen0 = 2 (only data seen) gives 2 & 3 = 2,
         // which is not 3, so construction fails with dataType reported missing.
         if( 3 != (seen0 & 3) ) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 3, MobileVerifyV3RequestModel.BarcodeData.$serializer.INSTANCE.getDescriptor());
         }

         this.dataType = dataType;
         this.data = data;
      }

      public static final void writeSelf(MobileVerifyV3RequestModel.BarcodeData self, CompositeEncoder output, SerialDescriptor serialDesc) {
         Intrinsics.checkNotNullParameter(self, "self");
         Intrinsics.checkNotNullParameter(output, "output");
         Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
         StringSerializer stringSerializer = StringSerializer.INSTANCE;
         // Both elements are written unconditionally, nulls included, unlike the outer optional
         // elements; omitting one would make the result fail the required-key check on decode.
         output.encodeNullableSerializableElement(serialDesc, 0, stringSerializer, self.dataType);
         output.encodeNullableSerializableElement(serialDesc, 1, stringSerializer, self.data);
      }

      @Override
      public boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof MobileVerifyV3RequestModel.BarcodeData)) {
            return false;
         } else {
            MobileVerifyV3RequestModel.BarcodeData barcode = (MobileVerifyV3RequestModel.BarcodeData)other;
            if (!Intrinsics.areEqual(this.dataType, barcode.dataType)) {
               return false;
            } else if (!Intrinsics.areEqual(this.data, barcode.data)) {
               return false;
            } else {
               return true;
            }
         }
      }

      @Override
      public int hashCode() {
         // A null counts as 0. For example, with both fields null the result is 0 * 31 + 0 = 0.
         return (this.dataType == null ? 0 : this.dataType.hashCode()) * 31 + (this.data == null ? 0 : this.data.hashCode());
      }

      @Override
      public String toString() {
         return "BarcodeData(dataType=" + this.dataType + ", data=" + this.data + ")";
      }

      public static final class $serializer implements GeneratedSerializer<MobileVerifyV3RequestModel.BarcodeData> {
         public static final MobileVerifyV3RequestModel.BarcodeData.$serializer INSTANCE;
         public static final SerialDescriptor descriptor;

         static {
            MobileVerifyV3RequestModel.BarcodeData.$serializer serializer = new MobileVerifyV3RequestModel.BarcodeData.$serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.core.serverconnection.MobileVerifyV3Request.MobileVerifyV3RequestModel.BarcodeData", serializer, 2);
            // Passing false makes both elements required even though their serializers accept
            // null.
            generatedDescriptor.addElement("dataType", false);
            generatedDescriptor.addElement("data", false);
            descriptor = generatedDescriptor;
         }

         private $serializer() {
         }

         @Override
         public KSerializer<?>[] childSerializers() {
            KSerializer<?>[] serializers = new KSerializer[2];
            serializers[0] = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
            serializers[1] = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
            return serializers;
         }

         @Override
         public MobileVerifyV3RequestModel.BarcodeData deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
            int seen1 = 0;
            String dataType = null;
            String data = null;
            if( compositeDecoder.decodeSequentially() ) {
               dataType = compositeDecoder.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
               data = compositeDecoder.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, null);
               // In sequential mode both elements are read, so seen1 = 3 marks both as present.
               seen1 = 3;
            } else {
               boolean reading;
               for(reading = true; reading; ) {
                  int index = compositeDecoder.decodeElementIndex(serialDesc);
                  switch (index) {
                     case -1:
                        reading = false;
                        break;
                     case 0:
                        // A repeated key overwrites the earlier value, and OR-ing the bit leaves
                        // the mask unchanged.
                        dataType = compositeDecoder.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, dataType);
                        seen1 |= 1;
                        break;
                     case 1:
                        data = compositeDecoder.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, data);
                        seen1 |= 2;
                        break;
                     default:
                        throw new UnknownFieldException(index);
                  }
               }
            }

            compositeDecoder.endStructure(serialDesc);
            return new MobileVerifyV3RequestModel.BarcodeData(seen1, dataType, data, null);
         }

         @Override
         public SerialDescriptor getDescriptor() {
            return descriptor;
         }

         @Override
         public void serialize(Encoder encoder, MobileVerifyV3RequestModel.BarcodeData value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDesc);
            MobileVerifyV3RequestModel.BarcodeData.writeSelf(value, compositeEncoder, serialDesc);
            compositeEncoder.endStructure(serialDesc);
         }

         @Override
         public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
         }
      }

      public static final class Companion {
         private Companion() {
         }

         public Companion(DefaultConstructorMarker constructorMarker) {
            this();
         }

         /**
          * Returns the same singleton on every call; the outer record's list serializers reach
          * this serializer through its INSTANCE field.
          */
         public final KSerializer<MobileVerifyV3RequestModel.BarcodeData> serializer() {
            return MobileVerifyV3RequestModel.BarcodeData.$serializer.INSTANCE;
         }
      }
   }
}
