/*
 * Supplies the sealed-class serializer for RenbeDexWorkflowStep.Behavior, covering its four
 * concrete cases: None, OnMissingNldBSN and both OnNfcMrzExtraction cases, which are listed as
 * leaves of the one hierarchy. Each invoke builds a new serializer, so a caller that wants one
 * shared instance must cache it.
 */
package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

// Builds the polymorphic serializer covering every step behavior.
final class BehaviorDescriptorInit extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final BehaviorDescriptorInit INSTANCE = new BehaviorDescriptorInit();

    BehaviorDescriptorInit() {
        // Arity 0 matches Function0, so invoke takes no arguments.
        super(0);
    }

    /**
     * Both arrays hold four entries. A new Behavior case needs its class and its serializer added
     * at the same index in each array, or the pairing breaks.
     */
    @Override
    public final KSerializer<Object> invoke() {
        // Subclasses and serializers pair up by array position.
        return new SealedClassSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep.Behavior", Reflection.getOrCreateKotlinClass(RenbeDexWorkflowStep.Behavior.class), new KClass[]{Reflection.getOrCreateKotlinClass(RenbeDexWorkflowStep.Behavior.None.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowStep.Behavior.OnMissingNldBSN.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.UseMrzIfAvailable.class)}, new KSerializer[]{RenbeDexWorkflowStep.Behavior.None.INSTANCE.serializer(), RenbeDexWorkflowStep.Behavior.OnMissingNldBSN.INSTANCE.serializer(), RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.INSTANCE.serializer(), RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.UseMrzIfAvailable.INSTANCE.serializer()}, new Annotation[0]);
    }
}
