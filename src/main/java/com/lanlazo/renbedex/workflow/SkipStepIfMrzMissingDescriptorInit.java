/*
 * Builds the kotlinx.serialization ObjectSerializer for the SkipStepIfMrzMissing behavior under
 * OnNfcMrzExtraction; that class uses this singleton as the initializer of its lazy serializer
 * field, which runs it on first use and then keeps the result.
 */
package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

// Creates the serializer of the SkipStepIfMrzMissing behavior on first use.
final class SkipStepIfMrzMissingDescriptorInit extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {

    public static final SkipStepIfMrzMissingDescriptorInit INSTANCE = new SkipStepIfMrzMissingDescriptorInit();

    SkipStepIfMrzMissingDescriptorInit() {
        // Arity 0: invoke takes no arguments.
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        // The object serializer has no elements and decodes to SkipStepIfMrzMissing.INSTANCE.
        return new ObjectSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing", RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.INSTANCE, new Annotation[0]);
    }
}
