/*
 * Supplies the sealed-class serializer for RenbeDexWorkflowError.Nfc with its four object cases:
 * DeviceDoesNotSupportNfc, DocumentNotNfcEnabled, InvalidCredentials and Skipped. Each case is
 * encoded through the serializer that the case itself provides, and each invoke builds a new
 * serializer instance.
 */
package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

// Builds the polymorphic serializer covering the NFC errors.
final class NfcSerializerSupplier extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    /**
     * One shared instance is enough, since invoke reads no fields.
     */
    public static final NfcSerializerSupplier INSTANCE = new NfcSerializerSupplier();

    NfcSerializerSupplier() {
        super(0);
    }

    /**
     * Encoded data names the subclass by the serial name of its serializer, so the four entries of
     * each array must stay in matching order. Adding a case means appending to both arrays.
     */
    @Override
    public final KSerializer<Object> invoke() {
        // Subclasses and serializers pair up by array position.
        return new SealedClassSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowError.Nfc", Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Nfc.class), new KClass[]{Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Nfc.DeviceDoesNotSupportNfc.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Nfc.DocumentNotNfcEnabled.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Nfc.InvalidCredentials.class), Reflection.getOrCreateKotlinClass(RenbeDexWorkflowError.Nfc.Skipped.class)}, new KSerializer[]{RenbeDexWorkflowError.Nfc.DeviceDoesNotSupportNfc.INSTANCE.serializer(), RenbeDexWorkflowError.Nfc.DocumentNotNfcEnabled.INSTANCE.serializer(), RenbeDexWorkflowError.Nfc.InvalidCredentials.INSTANCE.serializer(), RenbeDexWorkflowError.Nfc.Skipped.INSTANCE.serializer()}, new Annotation[0]);
    }
}
