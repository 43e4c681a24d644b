/*
 * Builds on demand the sealed serializer for Mrz that Mrz's lazy holder stores and shares.
 */
package com.lanlazo.renbedex.core;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

final class MrzSerializerFactory extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
   public static final MrzSerializerFactory INSTANCE = new MrzSerializerFactory();

   MrzSerializerFactory() {
      super(0);
   }

   @Override
   public final KSerializer<Object> invoke() {
      // The subclass array and the serializer array are paired by position, MrzData first and then
      // Mrz1Line, so any further subtype has to go into both arrays at the same index. No class
      // annotations are passed.
      return new SealedClassSerializer("com.lanlazo.renbedex.core.Mrz", Reflection.getOrCreateKotlinClass(Mrz.class), new KClass[]{Reflection.getOrCreateKotlinClass(MrzData.class), Reflection.getOrCreateKotlinClass(Mrz1Line.class)}, new KSerializer[]{(KSerializer)MrzData.$serializer.INSTANCE, (KSerializer)Mrz1Line.$serializer.INSTANCE}, new Annotation[0]);
   }
}
