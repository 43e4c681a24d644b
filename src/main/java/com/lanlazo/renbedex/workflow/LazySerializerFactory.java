/*
 * Creates, when invoked, one kotlinx SealedClassSerializer that maps the five session subtypes of
 * RenbeDexFinalResult to their $serializer instances. It is shaped as a no-argument Kotlin
 * function, so RenbeDexFinalResult can hand its singleton to kotlin.lazy and put off the build
 * until a serializer is first requested.
 */
package com.lanlazo.renbedex.workflow;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SealedClassSerializer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

// Builds the polymorphic serializer covering every RenbeDexFinalResult subtype.
final class LazySerializerFactory extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    /**
     * Stateless singleton handed to the lazy holder in RenbeDexFinalResult.
     */
    public static final LazySerializerFactory factory = new LazySerializerFactory();

    LazySerializerFactory() {
        // Arity 0, which matches Function0 since invoke takes no arguments.
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        // The KClass array and the serializer array are paired by position, so both must list the
        // five subtypes in the same order. No class annotations are attached.
        return new SealedClassSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexFinalResult", Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.class), new KClass[]{Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.BarcodeSession.class), Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.DocumentSession.class), Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.FaceSession.class), Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.NfcSession.class), Reflection.getOrCreateKotlinClass(RenbeDexFinalResult.VoiceSession.class)}, new KSerializer[]{RenbeDexFinalResult.BarcodeSession.$serializer.INSTANCE, RenbeDexFinalResult.DocumentSession.$serializer.INSTANCE, RenbeDexFinalResult.FaceSession.$serializer.INSTANCE, RenbeDexFinalResult.NfcSession.$serializer.INSTANCE, RenbeDexFinalResult.VoiceSession.$serializer.INSTANCE}, new Annotation[0]);
    }
}
