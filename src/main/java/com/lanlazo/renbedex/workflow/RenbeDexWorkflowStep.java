/*
 * Models one workflow step with settings, an optional nav graph id and a Behavior, plus a Result
 * with Error and Success variants, and makes each of them serializable with kotlinx.serialization.
 * Encoding runs from a $serializer into a static write method, and decoding collects elements into
 * a seen-field bit mask that the mask-taking constructors check for required fields and use to
 * fill in defaults. The behavior default depends on the settings mode through
 * Companion.defaultBehavior, which both write and the decoding constructor call, so an omitted
 * behavior decodes back to the same value. Behavior and Result serializers are created lazily and
 * cached in static Lazy fields.
 */
package com.lanlazo.renbedex.workflow;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

/**
 * One step of a workflow: the settings it runs with, an optional navigation graph and its behavior.
 */
@Serializable
public final class RenbeDexWorkflowStep {

    /**
     * Gives the step serializer and the settings-dependent default behavior.
     */
    public static final Companion Companion = new Companion(null);

    private final RenbeDexSettings settings;

    /**
     * Null means no nav graph; it is also the value used when the field is absent from decoded
     * input.
     */
    private final Integer navGraphId;

    /**
     * Not null after construction; when not supplied it is derived from settings by
     * Companion.defaultBehavior.
     */
    private final Behavior behavior;

    public RenbeDexWorkflowStep(RenbeDexSettings settings, Integer navGraphId, Behavior behavior) {
        // Throws a NullPointerException naming the parameter when settings or behavior is null;
        // navGraphId is not checked because null is an allowed value.
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(behavior, "behavior");
        this.settings = settings;
        this.navGraphId = navGraphId;
        this.behavior = behavior;
    }

    public final Integer getNavGraphId() {
        return this.navGraphId;
    }

    public final Behavior getBehavior() {
        return this.behavior;
    }

    public final RenbeDexSettings getSettings() {
        return this.settings;
    }

    /**
     * Behavior values are single-instance objects; the NFC-specific ones are grouped under
     * OnNfcMrzExtraction.
     */
    @Serializable
    public static abstract class Behavior {
        public static final Companion Companion = new Companion(null);
        /**
         * PUBLICATION mode lets concurrent first callers each run the initializer, but only the
         * first stored value is returned from then on, so all callers share one serializer without
         * locking.
         */
        private static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, BehaviorDescriptorInit.INSTANCE);

        @Serializable
        public static final class None extends Behavior {

            /**
             * The private constructor keeps this the only None, so comparing behaviors matches by
             * this instance.
             */
            public static final None INSTANCE = new None();

            /**
             * Holds the object serializer built by NoneDescriptorInit, created on the first
             * serializer() call.
             */
            private static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, NoneDescriptorInit.INSTANCE);

            private final Lazy serializerDelegate() {
                return cachedSerializer;
            }

            public final KSerializer<None> serializer() {
                // The cached serializer is typed for Object; the cast holds because it was built
                // around None.INSTANCE.
                return (KSerializer) serializerDelegate().getValue();
            }

            private None() {
                // Null only selects Behavior's marker-taking constructor, which delegates to the
                // private no-argument one.
                super(null);
            }
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            private final Lazy serializerDelegate() {
                return Behavior.getCachedSerializer();
            }

            public final KSerializer<Behavior> serializer() {
                // Unwraps the shared Behavior lazy; the step uses this serializer for its behavior
                // element at index 2.
                return (KSerializer) serializerDelegate().getValue();
            }
        }

        @Serializable
        public static final class OnMissingNldBSN extends Behavior {

            /**
             * Not a default for any settings mode, so a step holds it only when it is passed in
             * explicitly.
             */
            public static final OnMissingNldBSN INSTANCE = new OnMissingNldBSN();

            private static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, OnMissingNldBSNDescriptorInit.INSTANCE);

            private OnMissingNldBSN() {
                super(null);
            }

            private final Lazy serializerDelegate() {
                return cachedSerializer;
            }

            public final KSerializer<OnMissingNldBSN> serializer() {
                return (KSerializer) serializerDelegate().getValue();
            }
        }

        @Serializable
        public static abstract class OnNfcMrzExtraction extends Behavior {

            public static final Companion Companion = new Companion(null);
            /**
             * A cache separate from Behavior's, used for serializing values typed as
             * OnNfcMrzExtraction.
             */
            private static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, OnNfcMrzExtractionDescriptorInit.INSTANCE);

            @Serializable
            public static final class SkipStepIfMrzMissing extends OnNfcMrzExtraction {

                /**
                 * The behavior Companion.defaultBehavior picks for settings in NFC mode.
                 */
                public static final SkipStepIfMrzMissing INSTANCE = new SkipStepIfMrzMissing();

                private static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SkipStepIfMrzMissingDescriptorInit.INSTANCE);

                private SkipStepIfMrzMissing() {
                    super(null);
                }

                private final Lazy serializerDelegate() {
                    return cachedSerializer;
                }

                public final KSerializer<SkipStepIfMrzMissing> serializer() {
                    return (KSerializer) serializerDelegate().getValue();
                }
            }

            @Serializable
            public static final class UseMrzIfAvailable extends OnNfcMrzExtraction {

                /**
                 * Like OnMissingNldBSN, never chosen as a default; it appears only when set
                 * explicitly.
                 */
                public static final UseMrzIfAvailable INSTANCE = new UseMrzIfAvailable();

                private static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, UseMrzIfAvailableDescriptorInit.INSTANCE);

                private UseMrzIfAvailable() {
                    super(null);
                }

                private final Lazy serializerDelegate() {
                    return cachedSerializer;
                }

                public final KSerializer<UseMrzIfAvailable> serializer() {
                    return (KSerializer) serializerDelegate().getValue();
                }
            }

            public static final class Companion {
                private Companion() {
                }

                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                    this();
                }

                private final Lazy serializerDelegate() {
                    return OnNfcMrzExtraction.getCachedSerializer();
                }

                public final KSerializer<OnNfcMrzExtraction> serializer() {
                    // Forces the group's lazy on first call and returns the same serializer
                    // afterwards.
                    return (KSerializer) serializerDelegate().getValue();
                }
            }

            private OnNfcMrzExtraction() {
                super(null);
            }

            public OnNfcMrzExtraction(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            public static final Lazy getCachedSerializer() {
                return cachedSerializer;
            }
        }

        private Behavior() {
        }

        public Behavior(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static Lazy getCachedSerializer() {
            return cachedSerializer;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<RenbeDexWorkflowStep> serializer() {
            // Returns the eagerly created singleton directly, unlike the lazily cached Behavior
            // and Result serializers.
            return $serializer.INSTANCE;
        }

        // NFC steps skip themselves when no MRZ is available; all other steps have no special behavior.
        public final Behavior defaultBehavior(RenbeDexSettings settings) {
            Intrinsics.checkNotNullParameter(settings, "settings");
            // Example: settings in NFC mode give SkipStepIfMrzMissing.INSTANCE, and any other mode
            // gives None.INSTANCE; the result must depend only on settings so that write and
            // decoding agree on what the default is.
            return settings.getMode() == RenbeDexSettings.Mode.NFC ? Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.INSTANCE : Behavior.None.INSTANCE;
        }
    }

    /**
     * Outcome of a step: Success carries a final result and Error carries an error result, each
     * serialized as one required element.
     */
    @Serializable
    public static abstract sealed class Result {

        public static final Companion Companion = new Companion(null);

        /**
         * Cache for the serializer returned by Result.Companion.serializer(), created on first
         * use.
         */
        private static final Lazy<KSerializer<Object>> cachedSerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ResultDescriptorInit.INSTANCE);

        @Serializable
        public static final class Error extends Result {

            public static final Companion Companion = new Companion(null);

            private final RenbeDexErrorResult errorResult;

            public static final class $serializer implements GeneratedSerializer<Error> {

                public static final $serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                static {
                    $serializer serializer = new $serializer();
                    INSTANCE = serializer;
                    // One element, so index 0 is the only valid index during decoding.
                    PluginGeneratedSerialDescriptor serializationDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep.Result.Error", serializer, 1);
                    // false marks errorResult as required; input without it fails in the
                    // mask-taking constructor.
                    serializationDescriptor.addElement("errorResult", false);
                    descriptor = serializationDescriptor;
                }

                private $serializer() {
                }

                @Override
                public void serialize(Encoder encoder, Error value) {
                    Intrinsics.checkNotNullParameter(encoder, "encoder");
                    Intrinsics.checkNotNullParameter(value, "value");
                    SerialDescriptor serialDesc = getDescriptor();
                    // The element writes in Error.write must sit between beginStructure and
                    // endStructure on the same descriptor.
                    CompositeEncoder output = encoder.beginStructure(serialDesc);
                    Error.write(value, output, serialDesc);
                    output.endStructure(serialDesc);
                }

                @Override
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                @Override
                public KSerializer<?>[] childSerializers() {
                    // The order must match element indices; index 0 is errorResult.
                    return new KSerializer[]{RenbeDexErrorResult.Companion.serializer()};
                }

                @Override
                public KSerializer<?>[] typeParametersSerializers() {
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                @Override
                public Error deserialize(Decoder decoder) {
                    Object errorResult;
                    int seenMask;
                    Intrinsics.checkNotNullParameter(decoder, "decoder");
                    SerialDescriptor serialDesc = getDescriptor();
                    CompositeDecoder input = decoder.beginStructure(serialDesc);
                    // In sequential mode the decoder delivers every element in index order, so the
                    // single field is read directly and marked seen without a loop.
                    if (input.decodeSequentially()) {
                        errorResult = input.decodeSerializableElement(serialDesc, 0, RenbeDexErrorResult.Companion.serializer(), null);
                        seenMask = 1;
                    } else {
                        boolean hasMoreElements = true;
                        int decodedMask = 0;
                        Object decodedErrorResult = null;
                        while (hasMoreElements) {
                            int index = input.decodeElementIndex(serialDesc);
                            // -1 means the input has no more elements for this structure.
                            if (index == -1) {
                                hasMoreElements = false;
                            } else {
                                if (index != 0) {
                                    // Any index other than 0 is a field this class does not
                                    // declare.
                                    throw new UnknownFieldException(index);
                                }
                                // The value decoded so far is passed as the previous value, so a
                                // repeated key is read again over it.
                                decodedErrorResult = input.decodeSerializableElement(serialDesc, 0, RenbeDexErrorResult.Companion.serializer(), decodedErrorResult);
                                // Bit 1 records that errorResult was seen; a duplicate key sets
                                // the same bit again.
                                decodedMask |= 1;
                            }
                        }
                        errorResult = decodedErrorResult;
                        seenMask = decodedMask;
                    }
                    input.endStructure(serialDesc);
                    // The required-field check happens in the mask-taking constructor, not here.
                    return new Error(seenMask, (RenbeDexErrorResult) errorResult, null);
                }
            }

            public static final class Companion {
                private Companion() {
                }

                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                    this();
                }

                public final KSerializer<Error> serializer() {
                    return $serializer.INSTANCE;
                }
            }

            public Error(RenbeDexErrorResult errorResult) {
                super(null);
                // Rejecting null here lets equals, hashCode and toString use errorResult without
                // null checks.
                Intrinsics.checkNotNullParameter(errorResult, "errorResult");
                this.errorResult = errorResult;
            }

            // Used by the serializer; seenMask has a bit set for every field found in the input.
            public Error(int seenMask, RenbeDexErrorResult errorResult, SerializationConstructorMarker serializationConstructorMarker) {
                super(seenMask, serializationConstructorMarker);
                // Example: input without errorResult leaves seenMask 0, and 0 & 1 is not 1, so
                // decoding fails here before the field is assigned.
                if (1 != (seenMask & 1)) {
                    PluginExceptionsKt.throwMissingFieldException(seenMask, 1, $serializer.INSTANCE.getDescriptor());
                }
                this.errorResult = errorResult;
            }

            public static final void write(Error self, CompositeEncoder output, SerialDescriptor serialDesc) {
                // The base Result part is written first and adds nothing; then the single element
                // at index 0.
                Result.write(self, output, serialDesc);
                output.encodeSerializableElement(serialDesc, 0, RenbeDexErrorResult.Companion.serializer(), self.errorResult);
            }

            public final RenbeDexErrorResult getErrorResult() {
                return this.errorResult;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Error)) {
                    return false;
                }
                Error error = (Error) other;
                // Two errors are equal when their error results are equal, whatever the instances.
                return Intrinsics.areEqual(this.errorResult, error.errorResult);
            }

            @Override
            public int hashCode() {
                // Uses only errorResult, matching equals.
                return this.errorResult.hashCode();
            }

            @Override
            public String toString() {
                return "Error(errorResult=" + this.errorResult + ")";
            }
        }

        @Serializable
        public static final class Success extends Result {

            public static final Companion Companion = new Companion(null);

            private final RenbeDexFinalResult result;

            public static final class $serializer implements GeneratedSerializer<Success> {

                public static final $serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                static {
                    $serializer serializer = new $serializer();
                    INSTANCE = serializer;
                    // Same layout as Error: one element, here named result, at index 0.
                    PluginGeneratedSerialDescriptor serializationDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep.Result.Success", serializer, 1);
                    // Required, so decoding fails when result is missing.
                    serializationDescriptor.addElement("result", false);
                    descriptor = serializationDescriptor;
                }

                private $serializer() {
                }

                @Override
                public void serialize(Encoder encoder, Success value) {
                    Intrinsics.checkNotNullParameter(encoder, "encoder");
                    Intrinsics.checkNotNullParameter(value, "value");
                    SerialDescriptor serialDesc = getDescriptor();
                    CompositeEncoder output = encoder.beginStructure(serialDesc);
                    Success.write(value, output, serialDesc);
                    output.endStructure(serialDesc);
                }

                @Override
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                @Override
                public KSerializer<?>[] childSerializers() {
                    return new KSerializer[]{RenbeDexFinalResult.Companion.serializer()};
                }

                @Override
                public KSerializer<?>[] typeParametersSerializers() {
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }

                @Override
                public Success deserialize(Decoder decoder) {
                    Object result;
                    int seenMask;
                    Intrinsics.checkNotNullParameter(decoder, "decoder");
                    SerialDescriptor serialDesc = getDescriptor();
                    CompositeDecoder input = decoder.beginStructure(serialDesc);
                    // Sequential formats give the single element directly, so mask 1 is set
                    // without looping.
                    if (input.decodeSequentially()) {
                        result = input.decodeSerializableElement(serialDesc, 0, RenbeDexFinalResult.Companion.serializer(), null);
                        seenMask = 1;
                    } else {
                        boolean hasMoreElements = true;
                        int decodedMask = 0;
                        Object decodedResult = null;
                        while (hasMoreElements) {
                            int index = input.decodeElementIndex(serialDesc);
                            if (index == -1) {
                                hasMoreElements = false;
                            } else {
                                if (index != 0) {
                                    // Only index 0 is declared; any other index is rejected.
                                    throw new UnknownFieldException(index);
                                }
                                // A repeated result key is decoded again over the value read so
                                // far.
                                decodedResult = input.decodeSerializableElement(serialDesc, 0, RenbeDexFinalResult.Companion.serializer(), decodedResult);
                                decodedMask |= 1;
                            }
                        }
                        result = decodedResult;
                        seenMask = decodedMask;
                    }
                    input.endStructure(serialDesc);
                    return new Success(seenMask, (RenbeDexFinalResult) result, null);
                }
            }

            public static final class Companion {
                private Companion() {
                }

                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                    this();
                }

                public final KSerializer<Success> serializer() {
                    return $serializer.INSTANCE;
                }
            }

            public Success(RenbeDexFinalResult result) {
                super(null);
                Intrinsics.checkNotNullParameter(result, "result");
                this.result = result;
            }

            // Used by the serializer; seenMask has a bit set for every field found in the input.
            public Success(int seenMask, RenbeDexFinalResult result, SerializationConstructorMarker serializationConstructorMarker) {
                super(seenMask, serializationConstructorMarker);
                // Example: an empty object gives mask 0, so decoding fails here for the missing
                // result.
                if (1 != (seenMask & 1)) {
                    PluginExceptionsKt.throwMissingFieldException(seenMask, 1, $serializer.INSTANCE.getDescriptor());
                }
                this.result = result;
            }

            public static final void write(Success self, CompositeEncoder output, SerialDescriptor serialDesc) {
                // The base write adds nothing; result goes to index 0.
                Result.write(self, output, serialDesc);
                output.encodeSerializableElement(serialDesc, 0, RenbeDexFinalResult.Companion.serializer(), self.result);
            }

            public final RenbeDexFinalResult getResult() {
                return this.result;
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Success)) {
                    return false;
                }
                Success success = (Success) other;
                return Intrinsics.areEqual(this.result, success.result);
            }

            @Override
            public int hashCode() {
                // Uses only result, matching equals.
                return this.result.hashCode();
            }

            @Override
            public String toString() {
                return "Success(result=" + this.result + ")";
            }
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }

            private final Lazy serializerDelegate() {
                return Result.getCachedSerializer();
            }

            public final KSerializer<Result> serializer() {
                return (KSerializer) serializerDelegate().getValue();
            }
        }

        private Result() {
        }

        /**
         * The mask is ignored because Result declares no serialized fields; each subclass checks
         * its own bits.
         */
        public Result(int seenMask, SerializationConstructorMarker serializationConstructorMarker) {
        }

        public Result(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Empty because Result has no fields; subclasses still call it before writing their own
         * elements.
         */
        public static final void write(Result self, CompositeEncoder output, SerialDescriptor serialDesc) {
        }

        public static final Lazy getCachedSerializer() {
            return cachedSerializer;
        }
    }

    /**
     * Encodes and decodes a step as a three-element structure: settings at index 0, navGraphId at
     * 1 and behavior at 2.
     */
    public static final class $serializer implements GeneratedSerializer<RenbeDexWorkflowStep> {

        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor serializationDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep", serializer, 3);
            serializationDescriptor.addElement("settings", false);
            // true marks navGraphId and behavior as optional; only settings is required.
            serializationDescriptor.addElement("navGraphId", true);
            serializationDescriptor.addElement("behavior", true);
            descriptor = serializationDescriptor;
        }

        private $serializer() {
        }

        @Override
        public void serialize(Encoder encoder, RenbeDexWorkflowStep value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            RenbeDexWorkflowStep.write(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Same order as the element indices; the nullable wrapper lets a null navGraphId be
            // written and read.
            return new KSerializer[]{RenbeDexSettings.Companion.serializer(), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), Behavior.Companion.serializer()};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public RenbeDexWorkflowStep deserialize(Decoder decoder) {
            Object navGraphId;
            Object behavior;
            Object settings;
            int seenMask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // In sequential mode all three elements are read in order, so the mask is 7, bits 1, 2
            // and 4 together.
            if (input.decodeSequentially()) {
                settings = input.decodeSerializableElement(serialDesc, 0, RenbeDexSettings.Companion.serializer(), null);
                navGraphId = input.decodeNullableSerializableElement(serialDesc, 1, IntSerializer.INSTANCE, null);
                behavior = input.decodeSerializableElement(serialDesc, 2, Behavior.Companion.serializer(), null);
                seenMask = 7;
            } else {
                Object decodedSettings = null;
                boolean hasMoreElements = true;
                Object decodedNavGraphId = null;
                int decodedMask = 0;
                Object decodedBehavior = null;
                while (hasMoreElements) {
                    // Elements may arrive in any order or be missing; each branch sets its own
                    // bit: 1 for settings, 2 for navGraphId, 4 for behavior.
                    int index = input.decodeElementIndex(serialDesc);
                    if (index == -1) {
                        hasMoreElements = false;
                    } else if (index == 0) {
                        decodedSettings = input.decodeSerializableElement(serialDesc, 0, RenbeDexSettings.Companion.serializer(), decodedSettings);
                        decodedMask |= 1;
                    } else if (index == 1) {
                        decodedNavGraphId = input.decodeNullableSerializableElement(serialDesc, 1, IntSerializer.INSTANCE, decodedNavGraphId);
                        decodedMask |= 2;
                    } else {
                        if (index != 2) {
                            // Indices above 2 are fields this class does not declare.
                            throw new UnknownFieldException(index);
                        }
                        decodedBehavior = input.decodeSerializableElement(serialDesc, 2, Behavior.Companion.serializer(), decodedBehavior);
                        decodedMask |= 4;
                    }
                }
                seenMask = decodedMask;
                navGraphId = decodedNavGraphId;
                behavior = decodedBehavior;
                settings = decodedSettings;
            }
            input.endStructure(serialDesc);
            // The mask lets the constructor fill defaults for absent fields and reject missing
            // settings.
            return new RenbeDexWorkflowStep(seenMask, (RenbeDexSettings) settings, (Integer) navGraphId, (Behavior) behavior, null);
        }
    }

    // Used by the serializer; seenMask has a bit set for every field found in the input, absent optional fields get their defaults.
    public RenbeDexWorkflowStep(int seenMask, RenbeDexSettings renbeDexSettings, Integer navGraphId, Behavior behavior, SerializationConstructorMarker serializationConstructorMarker) {
        // settings is checked first because the behavior default below is computed from it.
        if (1 != (seenMask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, $serializer.INSTANCE.getDescriptor());
        }
        this.settings = renbeDexSettings;
        // Bit 2 clear means navGraphId was absent, so it takes its default null.
        if ((seenMask & 2) == 0) {
            this.navGraphId = null;
        } else {
            this.navGraphId = navGraphId;
        }
        if ((seenMask & 4) == 0) {
            // Example: input with only NFC-mode settings has mask 1, so navGraphId becomes null
            // and behavior becomes SkipStepIfMrzMissing.
            this.behavior = Companion.defaultBehavior(renbeDexSettings);
        } else {
            this.behavior = behavior;
        }
    }

    // defaultsMask marks the arguments that take their default values.
    public RenbeDexWorkflowStep(RenbeDexSettings renbeDexSettings, Integer navGraphId, Behavior behavior, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: defaultsMask 6 (bits 2 and 4) yields a null navGraphId and the default behavior
        // for the settings; bit 1 is never read because settings has no default.
        this(renbeDexSettings, (defaultsMask & 2) != 0 ? null : navGraphId, (defaultsMask & 4) != 0 ? Companion.defaultBehavior(renbeDexSettings) : behavior);
    }

    // Optional fields are written only when they differ from their defaults or the format asks for defaults.
    public static final void write(RenbeDexWorkflowStep self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // settings is required, so it is always written.
        output.encodeSerializableElement(serialDesc, 0, RenbeDexSettings.Companion.serializer(), self.settings);
        // A null navGraphId equals its default and is skipped unless the format asks for defaults.
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.navGraphId != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, IntSerializer.INSTANCE, self.navGraphId);
        }
        // Compares with the default computed from this step's settings, so an NFC step holding
        // SkipStepIfMrzMissing omits the element and decoding restores it from the same settings.
        if (output.shouldEncodeElementDefault(serialDesc, 2) || !Intrinsics.areEqual(self.behavior, Companion.defaultBehavior(self.settings))) {
            output.encodeSerializableElement(serialDesc, 2, Behavior.Companion.serializer(), self.behavior);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RenbeDexWorkflowStep)) {
            return false;
        }
        RenbeDexWorkflowStep renbeDexWorkflowStep = (RenbeDexWorkflowStep) other;
        // All three fields take part; areEqual also handles a null navGraphId on either side.
        if (!Intrinsics.areEqual(this.settings, renbeDexWorkflowStep.settings) || !Intrinsics.areEqual(this.navGraphId, renbeDexWorkflowStep.navGraphId) || !Intrinsics.areEqual(this.behavior, renbeDexWorkflowStep.behavior)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.settings.hashCode() * 31;
        Integer navGraphId = this.navGraphId;
        // Combines the fields in declaration order with factor 31, using 0 for a null navGraphId,
        // so equal steps give equal hashes.
        return ((result + (navGraphId == null ? 0 : navGraphId.hashCode())) * 31) + this.behavior.hashCode();
    }

    @Override
    public String toString() {
        return "RenbeDexWorkflowStep(settings=" + this.settings + ", navGraphId=" + this.navGraphId + ", behavior=" + this.behavior + ")";
    }
}
