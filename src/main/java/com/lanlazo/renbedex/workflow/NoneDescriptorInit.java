/*
 * Builds the kotlinx.serialization ObjectSerializer for the None behavior object; None's lazy
 * serializer field calls this function on first use and then keeps the result.
 */
package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

// Creates the serializer of the None behavior on first use.
final class NoneDescriptorInit extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {

    public static final NoneDescriptorInit INSTANCE = new NoneDescriptorInit();

    NoneDescriptorInit() {
        // Arity 0: the function takes no arguments.
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        // The object serializer writes no fields and decodes to None.INSTANCE.
        return new ObjectSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep.Behavior.None", RenbeDexWorkflowStep.Behavior.None.INSTANCE, new Annotation[0]);
    }
}
