/*
 * Builds the kotlinx.serialization ObjectSerializer for the UseMrzIfAvailable behavior under
 * OnNfcMrzExtraction; that class passes this singleton to its lazy serializer field, which calls
 * it on first use and then returns the stored serializer.
 */
package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

// Creates the serializer of the UseMrzIfAvailable behavior on first use.
final class UseMrzIfAvailableDescriptorInit extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {

    public static final UseMrzIfAvailableDescriptorInit INSTANCE = new UseMrzIfAvailableDescriptorInit();

    UseMrzIfAvailableDescriptorInit() {
        // Arity 0: invoke takes no arguments.
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        // The object serializer has no elements and decodes to UseMrzIfAvailable.INSTANCE.
        return new ObjectSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.UseMrzIfAvailable", RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.UseMrzIfAvailable.INSTANCE, new Annotation[0]);
    }
}
