/*
 * Abstract base of the Mrz variants MrzData and Mrz1Line, serialized polymorphically. Its
 * companion's serializer() returns a sealed-class serializer. MrzSerializerFactory builds that
 * serializer on first use, and a lazy holder keeps it so both subtypes share one instance.
 */
package com.lanlazo.renbedex.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public abstract class Mrz {
   public static final Mrz.Companion Companion = new Mrz.Companion((DefaultConstructorMarker)null);
   private static final Lazy<KSerializer<Object>> serializerLazy$delegate;

   static {
      // PUBLICATION mode lets concurrent first calls each build a serializer, but every caller
      // then sees the single value that was stored first.
      serializerLazy$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, MrzSerializerFactory.INSTANCE);
   }

   private Mrz() {
   }

   public Mrz(int seenMask, SerializationConstructorMarker marker) {
   }

   public Mrz(DefaultConstructorMarker marker) {
      this();
   }

   public static final Lazy getSerializerLazyDelegate() {
      return serializerLazy$delegate;
   }

   /**
    * Mrz has no serializable properties, so nothing is written here. Subclasses call this before
    * encoding their own elements.
    */
   public static final void writeSelf(Mrz self, CompositeEncoder output, SerialDescriptor serialDesc) {
      Intrinsics.checkNotNullParameter(self, "self");
      Intrinsics.checkNotNullParameter(output, "output");
      Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private final Lazy getSerializerLazy() {
         return Mrz.getSerializerLazyDelegate();
      }

      public final KSerializer<Mrz> serializer() {
         return (KSerializer)this.getSerializerLazy().getValue();
      }
   }
}
