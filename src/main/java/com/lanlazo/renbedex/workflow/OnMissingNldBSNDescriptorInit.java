/*
 * Builds the kotlinx.serialization ObjectSerializer for the OnMissingNldBSN behavior object; that
 * class passes this singleton as the initializer of its lazy serializer field, which calls it on
 * first use.
 */
package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

// Creates the serializer of the OnMissingNldBSN behavior on first use.
final class OnMissingNldBSNDescriptorInit extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {

    public static final OnMissingNldBSNDescriptorInit INSTANCE = new OnMissingNldBSNDescriptorInit();

    OnMissingNldBSNDescriptorInit() {
        // Arity 0: invoke takes no arguments.
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        // An object serializer has no elements, so encoding writes an empty structure and decoding
        // returns INSTANCE.
        return new ObjectSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep.Behavior.OnMissingNldBSN", RenbeDexWorkflowStep.Behavior.OnMissingNldBSN.INSTANCE, new Annotation[0]);
    }
}
