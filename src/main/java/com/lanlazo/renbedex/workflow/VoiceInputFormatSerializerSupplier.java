package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ObjectSerializer;

// Lazily supplies the object serializer for the Voice.InputFormat error
final class VoiceInputFormatSerializerSupplier extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final VoiceInputFormatSerializerSupplier INSTANCE = new VoiceInputFormatSerializerSupplier();

    VoiceInputFormatSerializerSupplier() {
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        // Decoding yields the single instance rather than a new object. The serial name string
        // identifies this case in encoded data.
        return new ObjectSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowError.Voice.InputFormat",
                RenbeDexWorkflowError.Voice.InputFormat.INSTANCE, new Annotation[0]);
    }
}
