/*
 * Supplies, as a zero-argument function, the sealed serializer for RenbeDexWorkflowError,
 * registering eighteen concrete cases: six top-level ones (Cancelled through Analysis), six Voice
 * cases, four Nfc cases and the two combined-workflow cases. Most cases give their serializer
 * through INSTANCE.serializer(). License and Voice.MissingRequirement use their generated
 * $serializer instead. Encoded errors name their case by serial name, which is how the sealed
 * serializer picks the subclass when decoding.
 */
package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

// Builds the polymorphic serializer covering every workflow error.
final class RootSerializerSupplier extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    /**
     * One shared function object, so callers use INSTANCE instead of constructing this class.
     */
    public static final RootSerializerSupplier INSTANCE = new RootSerializerSupplier();

    RootSerializerSupplier() {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
    }

    /**
     * Each subclass must sit at the same index as its serializer: License is index 1 in both
     * arrays and Voice.MissingRequirement is index 11. Adding or removing an entry in only one
     * array would misalign every later pair, so new error cases must go into both arrays at the
     * same position.
     */
    @Override
    public final KSerializer<Object> invoke() {
        // Subclasses and serializers pair up by array position.
        return new SealedClassSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowError", Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.class), new KClass[]{Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Cancelled.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.License.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Permission.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Camera.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.SettingState.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Analysis.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Voice.MicrophoneMuted.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Voice.Initialization.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Voice.Execution.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Voice.InputFormat.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Voice.Skipped.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Voice.MissingRequirement.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Nfc.DeviceDoesNotSupportNfc.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Nfc.DocumentNotNfcEnabled.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Nfc.InvalidCredentials.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Nfc.Skipped.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.CombinedWorkflow.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.CombinedWorkflowSkippedStep.class)}, new KSerializer[]{RenbeDexWorkflowError.Cancelled.INSTANCE.serializer(), RenbeDexWorkflowError.License.$serializer.INSTANCE, RenbeDexWorkflowError.Permission.INSTANCE.serializer(), RenbeDexWorkflowError.Camera.INSTANCE.serializer(), RenbeDexWorkflowError.SettingState.INSTANCE.serializer(), RenbeDexWorkflowError.Analysis.INSTANCE.serializer(), RenbeDexWorkflowError.Voice.MicrophoneMuted.INSTANCE.serializer(), RenbeDexWorkflowError.Voice.Initialization.INSTANCE.serializer(), RenbeDexWorkflowError.Voice.Execution.INSTANCE.serializer(), RenbeDexWorkflowError.Voice.InputFormat.INSTANCE.serializer(), RenbeDexWorkflowError.Voice.Skipped.INSTANCE.serializer(), RenbeDexWorkflowError.Voice.MissingRequirement.$serializer.INSTANCE, RenbeDexWorkflowError.Nfc.DeviceDoesNotSupportNfc.INSTANCE.serializer(), RenbeDexWorkflowError.Nfc.DocumentNotNfcEnabled.INSTANCE.serializer(), RenbeDexWorkflowError.Nfc.InvalidCredentials.INSTANCE.serializer(), RenbeDexWorkflowError.Nfc.Skipped.INSTANCE.serializer(), RenbeDexWorkflowError.CombinedWorkflow.INSTANCE.serializer(), RenbeDexWorkflowError.CombinedWorkflowSkippedStep.INSTANCE.serializer()}, new Annotation[0]);
    }
}
