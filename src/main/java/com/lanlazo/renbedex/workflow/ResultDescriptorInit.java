/*
 * Supplies, as a zero-argument function, the sealed serializer for RenbeDexWorkflowStep.Result,
 * which switches between its Error and Success subclasses through their generated serializers.
 * Each call to invoke builds a new serializer object.
 */
package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

// Builds the polymorphic serializer covering a step's success and error results.
final class ResultDescriptorInit extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    /**
     * One shared function object, so callers use INSTANCE instead of constructing this class.
     */
    public static final ResultDescriptorInit INSTANCE = new ResultDescriptorInit();

    ResultDescriptorInit() {
        super(0);
    }

    /**
     * A Result subclass that is missing from both arrays has no serializer here, so encoding or
     * decoding it through this serializer fails.
     */
    @Override
    public final KSerializer<Object> invoke() {
        // Subclasses and serializers pair up by array position.
        return new SealedClassSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep.Result", Reflection.getOrCreateKotlinClass(RenbeDexWorkflowStep.Result.class), new KClass[]{Reflection.getOrCreateKotlinClass(RenbeDexWorkflowStep.Result.Error.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowStep.Result.Success.class)}, new KSerializer[]{RenbeDexWorkflowStep.Result.Error.$serializer.INSTANCE, RenbeDexWorkflowStep.Result.Success.$serializer.INSTANCE}, new Annotation[0]);
    }
}
