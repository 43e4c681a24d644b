/*
 * Builder callback that describes a size as a class with two required int elements: width at index
 * 0 and height at index 1. invoke casts its argument to the descriptor builder and runs the build.
 */
package com.lanlazo.renbedex.core;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;

final class SizeDescriptorBuilder extends Lambda implements Function1 {
   public static final SizeDescriptorBuilder INSTANCE = new SizeDescriptorBuilder();

   SizeDescriptorBuilder() {
      super(1);
   }

   public final void buildSizeDescriptor(ClassSerialDescriptorBuilder builder) {
      Intrinsics.checkNotNullParameter(builder, "$this$buildClassSerialDescriptor");
      List annotations = CollectionsKt.emptyList();
      // Each element takes the descriptor of the standard int serializer and an empty annotation
      // list. The false argument marks the element as not optional, so data read against this
      // descriptor must supply both width and height.
      KSerializer serializer = SerializersKt.serializer(Reflection.typeOf(int.class));
      builder.element("width", serializer.getDescriptor(), annotations, false);
      annotations = CollectionsKt.emptyList();
      serializer = SerializersKt.serializer(Reflection.typeOf(int.class));
      builder.element("height", serializer.getDescriptor(), annotations, false);
   }

   @Override
   public Object invoke(Object builder) {
      this.buildSizeDescriptor((ClassSerialDescriptorBuilder)builder);
      return Unit.INSTANCE;
   }
}
