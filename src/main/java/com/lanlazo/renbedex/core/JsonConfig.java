/*
 * Settings callback for a kotlinx Json builder; invoke casts its argument, applies configure and
 * returns Unit.
 */
package com.lanlazo.renbedex.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.json.JsonBuilder;

final class JsonConfig extends Lambda implements Function1 {
   public static final JsonConfig INSTANCE = new JsonConfig();

   JsonConfig() {
      super(1);
   }

   public final void configure(JsonBuilder builder) {
      Intrinsics.checkNotNullParameter(builder, "$this$Json");
      // Unknown input keys are skipped, null properties are left out of the output, and properties
      // equal to their defaults are still written.
      builder.setIgnoreUnknownKeys(true);
      builder.setExplicitNulls(false);
      builder.setEncodeDefaults(true);
   }

   @Override
   public Object invoke(Object builder) {
      this.configure((JsonBuilder)builder);
      return Unit.INSTANCE;
   }
}
