/*
 * Defines a hierarchy of serializable error values, most of them field-less singletons, plus
 * License with a string reason and Voice.MissingRequirement with an enum reason. Each singleton
 * reaches its serializer through a static publication-mode lazy filled by a matching supplier
 * object. License and MissingRequirement instead carry nested serializers that write their single
 * field in writeSelf and read it back through a constructor that checks a seen-field bitmask. The
 * root and Nfc companions hand out serializers from lazies stored on their outer classes, so
 * nothing is built until a serializer method is first called.
 */
package com.lanlazo.renbedex.workflow;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.EnumSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * The base class holds no state and does not override equals, so singletons compare by identity,
 * while License compares its reason.
 */
@Serializable
public abstract class RenbeDexWorkflowError {

    /**
     * Companion is created before serializerLazy, but the order is harmless: the lazy does not
     * call its supplier until Companion.serializer reads the value.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Under PUBLICATION, concurrent first readers may each run RootSerializerSupplier, but only
     * the first finished result is stored and returned from then on.
     */
    private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RootSerializerSupplier.INSTANCE);

    private RenbeDexWorkflowError() {
    }

    /**
     * Used when deserializing. The root has no serialized properties, so both the seen-field mask
     * and the marker are ignored.
     */
    public RenbeDexWorkflowError(int seenFields, SerializationConstructorMarker serializationConstructorMarker) {
    }

    /**
     * Subclasses call this with null; the marker parameter only gives the signature a distinct
     * type, and the body delegates to the private constructor.
     */
    public RenbeDexWorkflowError(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    // Exposes the lazily created polymorphic serializer to the companion
    public static final Lazy rootSerializerLazy() {
        // Hands out the Lazy itself rather than its value, so Companion decides when the
        // serializer is built.
        return serializerLazy;
    }

    /**
     * Writes the base part of an error. The root declares no properties, so after the null checks
     * nothing reaches the encoder; License calls this before writing its own reason.
     */
    public static final void writeSelf(RenbeDexWorkflowError renbeDexWorkflowError, CompositeEncoder compositeEncoder, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(renbeDexWorkflowError, "self");
        Intrinsics.checkNotNullParameter(compositeEncoder, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
    }

    @Serializable
    public static final class Cancelled extends RenbeDexWorkflowError {
        /**
         * The only Cancelled object, created when the class initializes; its object serializer
         * decodes back to this reference.
         */
        public static final Cancelled INSTANCE = new Cancelled();
        private static final Lazy<KSerializer<Object>> serializerLazy4 = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, CancelledSerializerSupplier.INSTANCE);

        private Cancelled() {
            super((DefaultConstructorMarker) null);
        }

        private final Lazy<KSerializer<Object>> getSerializerLazy4() {
            return serializerLazy4;
        }

        public final KSerializer<Cancelled> serializer() {
            // The lazy is typed for Object, so the value is cast unchecked to the Cancelled
            // serializer on every call.
            return (KSerializer) getSerializerLazy4().getValue();
        }
    }

    @Serializable
    public static final class License extends RenbeDexWorkflowError {
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        /**
         * The only serialized property, element 0 of the descriptor. The public constructor
         * guarantees it is non-null, and hashCode relies on that.
         */
        private final String reason;

        public static final void writeSelf(License license, CompositeEncoder compositeEncoder, SerialDescriptor serialDesc) {
            Intrinsics.checkNotNullParameter(license, "self");
            Intrinsics.checkNotNullParameter(compositeEncoder, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            RenbeDexWorkflowError.writeSelf(license, compositeEncoder, serialDesc);
            // Index 0 must match the position at which "reason" was added to the descriptor in the
            // $serializer static block.
            compositeEncoder.encodeStringElement(serialDesc, 0, license.reason);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof License)) {
                return false;
            }
            License license = (License) obj;
            // areEqual is null-tolerant, so two License values are equal exactly when their
            // reasons are equal, consistent with hashCode.
            if (!Intrinsics.areEqual((Object) this.reason, (Object) license.reason)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.reason.hashCode();
        }

        @Override
        public String toString() {
            return "License(reason=" + this.reason + ')';
        }

        /**
         * Deserialization constructor. Bit 0 of seenFields records that reason was read; for
         * example, a mask of 0 gives 0 & 1 = 0, which is not 1, so the missing-field exception is
         * thrown against this serializer's descriptor.
         */
        public License(int seenFields, String reason, SerializationConstructorMarker serializationConstructorMarker) {
            super(seenFields, serializationConstructorMarker);
            if (1 != (seenFields & 1)) {
                PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            }
            this.reason = reason;
        }

        public License(String reason) {
            super((DefaultConstructorMarker) null);
            // Rejects a null reason immediately with an exception naming the parameter, keeping
            // equals, hashCode and serialization free of null on this path.
            Intrinsics.checkNotNullParameter(reason, "reason");
            this.reason = reason;
        }

        /**
         * Serializer for License alone. Its descriptor carries the fully qualified name and one
         * required element, reason, and License.Companion.serializer returns it.
         */
        public static final class $serializer implements GeneratedSerializer<License> {
            public static final $serializer INSTANCE;
            public static final SerialDescriptor descriptor;

            static {
                // The serializer object exists before the descriptor, because the descriptor takes
                // it as a constructor argument along with the element count of 1.
                $serializer licenseSerializer = new $serializer();
                INSTANCE = licenseSerializer;
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexWorkflowError.License", licenseSerializer, 1);
                // false marks reason as required, so input that never yields index 0 leaves bit 0
                // clear, and the License constructor then throws.
                pluginGeneratedSerialDescriptor.addElement("reason", false);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(Encoder encoder, License license) {
                Intrinsics.checkNotNullParameter(encoder, "encoder");
                Intrinsics.checkNotNullParameter(license, "value");
                SerialDescriptor serialDesc = getDescriptor();
                // writeSelf must run between beginStructure and endStructure so that the reason is
                // written inside this structure.
                CompositeEncoder output = encoder.beginStructure(serialDesc);
                License.writeSelf(license, output, serialDesc);
                output.endStructure(serialDesc);
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // One entry per descriptor element, in index order; element 0 is a plain string.
                return new KSerializer[]{StringSerializer.INSTANCE};
            }

            @Override
            public License deserialize(Decoder decoder) {
                String reason;
                Intrinsics.checkNotNullParameter(decoder, "decoder");
                SerialDescriptor serialDesc = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                // Starts at 1 because the sequential path below reads every element in order, so
                // reason counts as seen without being tracked.
                int fieldsMask = 1;
                // When the decoder reports sequential decoding, elements arrive strictly by index,
                // so element 0 is read directly without the index loop.
                if (beginStructure.decodeSequentially()) {
                    reason = beginStructure.decodeStringElement(serialDesc, 0);
                } else {
                    reason = null;
                    int seenMask = 0;
                    while (true) {
                        // -1 ends the structure, 0 is reason, and any other index is unknown and
                        // aborts decoding. If reason appears twice, the last value wins.
                        int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                        if (decodeElementIndex == -1) {
                            fieldsMask = seenMask;
                            break;
                        } else if (decodeElementIndex == 0) {
                            reason = beginStructure.decodeStringElement(serialDesc, 0);
                            seenMask |= 1;
                        } else {
                            throw new UnknownFieldException(decodeElementIndex);
                        }
                    }
                }
                // The structure is closed first; a missing reason is reported only afterwards, by
                // the constructor checking fieldsMask.
                beginStructure.endStructure(serialDesc);
                return new License(fieldsMask, reason, null);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }

        public static final class Companion {
            private Companion() {
            }

            /**
             * Returns the static serializer object directly; License needs no lazy because the
             * serializer is its own INSTANCE.
             */
            public final KSerializer<License> serializer() {
                return $serializer.INSTANCE;
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }

    @Serializable
    public static final class Permission extends RenbeDexWorkflowError {
        public static final Permission INSTANCE = new Permission();
        /**
         * The field named serializerLazy8 is read through getSerializerLazy7; both names refer to
         * this one lazy, filled by PermissionSerializerSupplier on first access.
         */
        private static final Lazy<KSerializer<Object>> serializerLazy8 = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, PermissionSerializerSupplier.INSTANCE);

        private Permission() {
            super((DefaultConstructorMarker) null);
        }

        private final Lazy<KSerializer<Object>> getSerializerLazy7() {
            return serializerLazy8;
        }

        public final KSerializer<Permission> serializer() {
            return (KSerializer) getSerializerLazy7().getValue();
        }
    }

    @Serializable
    public static final class Camera extends RenbeDexWorkflowError {
        public static final Camera INSTANCE = new Camera();
        /**
         * Camera's serializer comes from CameraSerializerSupplier and is built only when
         * serializer is first called.
         */
        private static final Lazy<KSerializer<Object>> serializerLazy3 = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, CameraSerializerSupplier.INSTANCE);

        private Camera() {
            super((DefaultConstructorMarker) null);
        }

        private final Lazy<KSerializer<Object>> getSerializerLazy3() {
            return serializerLazy3;
        }

        public final KSerializer<Camera> serializer() {
            return (KSerializer) getSerializerLazy3().getValue();
        }
    }

    @Serializable
    public static final class SettingState extends RenbeDexWorkflowError {
        public static final SettingState INSTANCE = new SettingState();
        /**
         * serializerLazy9 is read through getSerializerLazy8; the mismatch in names does not
         * matter, since it is the only lazy in SettingState.
         */
        private static final Lazy<KSerializer<Object>> serializerLazy9 = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SettingStateSerializerSupplier.INSTANCE);

        private SettingState() {
            super((DefaultConstructorMarker) null);
        }

        private final Lazy<KSerializer<Object>> getSerializerLazy8() {
            return serializerLazy9;
        }

        public final KSerializer<SettingState> serializer() {
            return (KSerializer) getSerializerLazy8().getValue();
        }
    }

    @Serializable
    public static final class Analysis extends RenbeDexWorkflowError {
        public static final Analysis INSTANCE = new Analysis();
        /**
         * Filled by AnalysisSerializerSupplier, which wraps this class's INSTANCE in an object
         * serializer.
         */
        private static final Lazy<KSerializer<Object>> serializerLazy2 = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, AnalysisSerializerSupplier.INSTANCE);

        private Analysis() {
            super((DefaultConstructorMarker) null);
        }

        private final Lazy<KSerializer<Object>> getSerializerLazy2() {
            return serializerLazy2;
        }

        public final KSerializer<Analysis> serializer() {
            return (KSerializer) getSerializerLazy2().getValue();
        }
    }

    public static abstract class Voice extends RenbeDexWorkflowError {
        private Voice() {
            super((DefaultConstructorMarker) null);
        }

        public Voice(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Serializable
        public static final class MicrophoneMuted extends Voice {
            public static final MicrophoneMuted INSTANCE = new MicrophoneMuted();
            /**
             * Each Voice singleton has its own static serializerLazy. The shared field name across
             * sibling classes is not shared state.
             */
            private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, VoiceMicrophoneMutedSerializerSupplier.INSTANCE);

            private MicrophoneMuted() {
                super((DefaultConstructorMarker) null);
            }

            private final Lazy<KSerializer<Object>> getSerializerLazy() {
                return serializerLazy;
            }

            public final KSerializer<MicrophoneMuted> serializer() {
                return (KSerializer) getSerializerLazy().getValue();
            }
        }

        @Serializable
        public static final class Initialization extends Voice {
            public static final Initialization INSTANCE = new Initialization();
            private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, VoiceInitializationSerializerSupplier.INSTANCE);

            private Initialization() {
                super((DefaultConstructorMarker) null);
            }

            private final Lazy<KSerializer<Object>> getSerializerLazy() {
                return serializerLazy;
            }

            public final KSerializer<Initialization> serializer() {
                return (KSerializer) getSerializerLazy().getValue();
            }
        }

        @Serializable
        public static final class Execution extends Voice {
            public static final Execution INSTANCE = new Execution();
            private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, VoiceExecutionSerializerSupplier.INSTANCE);

            private Execution() {
                super((DefaultConstructorMarker) null);
            }

            private final Lazy<KSerializer<Object>> getSerializerLazy() {
                return serializerLazy;
            }

            public final KSerializer<Execution> serializer() {
                return (KSerializer) getSerializerLazy().getValue();
            }
        }

        @Serializable
        public static final class InputFormat extends Voice {
            public static final InputFormat INSTANCE = new InputFormat();
            private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, VoiceInputFormatSerializerSupplier.INSTANCE);

            private InputFormat() {
                super((DefaultConstructorMarker) null);
            }

            private final Lazy<KSerializer<Object>> getSerializerLazy() {
                return serializerLazy;
            }

            public final KSerializer<InputFormat> serializer() {
                return (KSerializer) getSerializerLazy().getValue();
            }
        }

        @Serializable
        public static final class Skipped extends Voice {
            public static final Skipped INSTANCE = new Skipped();
            /**
             * Uses VoiceSkippedSerializerSupplier, separate from the supplier used by Nfc.Skipped,
             * so the two Skipped singletons get separate serializers.
             */
            private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, VoiceSkippedSerializerSupplier.INSTANCE);

            private Skipped() {
                super((DefaultConstructorMarker) null);
            }

            private final Lazy<KSerializer<Object>> getSerializerLazy() {
                return serializerLazy;
            }

            public final KSerializer<Skipped> serializer() {
                return (KSerializer) getSerializerLazy().getValue();
            }
        }

        @Serializable
        public static final class MissingRequirement extends Voice {
            public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
            /**
             * The single serialized property, element 0, stored as a Reason constant.
             */
            private final Reason reason;

            public static final void writeSelf(MissingRequirement missingRequirement, CompositeEncoder compositeEncoder, SerialDescriptor serialDesc) {
                Intrinsics.checkNotNullParameter(missingRequirement, "self");
                Intrinsics.checkNotNullParameter(compositeEncoder, "output");
                Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
                // Unlike License.writeSelf, this does not call the base writeSelf, so only the
                // reason element is written. A new EnumSerializer, keyed by the enum's fully
                // qualified name and its constant list, is built on every call.
                compositeEncoder.encodeSerializableElement(serialDesc, 0, new EnumSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowError.Voice.MissingRequirement.Reason", Reason.values()), missingRequirement.reason);
            }

            /**
             * EnumSerializer takes its constants from values(), so the descriptor lists them in
             * declaration order: Flow, then Phrase.
             */
            public enum Reason {
                Flow,
                Phrase;

                /**
                 * ReasonCompanion has no serializer method, so writeSelf and the deserializer
                 * build EnumSerializer inline.
                 */
                public static final ReasonCompanion Companion = new ReasonCompanion((DefaultConstructorMarker) null);

                public static final class ReasonCompanion {
                    private ReasonCompanion() {
                    }

                    public ReasonCompanion(DefaultConstructorMarker defaultConstructorMarker) {
                        this();
                    }
                }
            }

            /**
             * Deserialization constructor. Bit 0 of seenFields must be set, or a missing-field
             * exception naming this descriptor is thrown; the mask is not forwarded to the
             * superclass.
             */
            public MissingRequirement(int seenFields, Reason reason, SerializationConstructorMarker serializationConstructorMarker) {
                super((DefaultConstructorMarker) null);
                if (1 != (seenFields & 1)) {
                    PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
                }
                this.reason = reason;
            }

            public MissingRequirement(Reason reason) {
                super((DefaultConstructorMarker) null);
                // Rejects null so that writeSelf never passes a null reason to the enum serializer
                // on this path.
                Intrinsics.checkNotNullParameter(reason, "reason");
                this.reason = reason;
            }

            /**
             * Serializer for MissingRequirement. Reason is element 0 and goes through an enum
             * serializer rather than a string.
             */
            public static final class $serializer implements GeneratedSerializer<MissingRequirement> {
                public static final $serializer INSTANCE;
                public static final SerialDescriptor descriptor;

                static {
                    $serializer missingRequirementSerializer = new $serializer();
                    INSTANCE = missingRequirementSerializer;
                    PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.RenbeDexWorkflowError.Voice.MissingRequirement", missingRequirementSerializer, 1);
                    pluginGeneratedSerialDescriptor.addElement("reason", false);
                    descriptor = pluginGeneratedSerialDescriptor;
                }

                private $serializer() {
                }

                @Override
                public SerialDescriptor getDescriptor() {
                    return descriptor;
                }

                @Override
                public void serialize(Encoder encoder, MissingRequirement missingRequirement) {
                    Intrinsics.checkNotNullParameter(encoder, "encoder");
                    Intrinsics.checkNotNullParameter(missingRequirement, "value");
                    SerialDescriptor serialDesc = getDescriptor();
                    CompositeEncoder output = encoder.beginStructure(serialDesc);
                    MissingRequirement.writeSelf(missingRequirement, output, serialDesc);
                    output.endStructure(serialDesc);
                }

                @Override
                public KSerializer<?>[] childSerializers() {
                    // Must agree with writeSelf and deserialize: all three use an EnumSerializer
                    // with the same name and constant list.
                    return new KSerializer[]{new EnumSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowError.Voice.MissingRequirement.Reason", MissingRequirement.Reason.values())};
                }

                @Override
                public MissingRequirement deserialize(Decoder decoder) {
                    Object reason;
                    Intrinsics.checkNotNullParameter(decoder, "decoder");
                    SerialDescriptor serialDesc = getDescriptor();
                    CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
                    // Sequential decoding counts reason as read, hence the starting mask of 1.
                    int fieldsMask = 1;
                    if (beginStructure.decodeSequentially()) {
                        // The null last argument means there is no earlier value to update.
                        reason = beginStructure.decodeSerializableElement(serialDesc, 0, new EnumSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowError.Voice.MissingRequirement.Reason", Reason.values()), null);
                    } else {
                        reason = null;
                        int seenMask = 0;
                        while (true) {
                            int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
                            if (decodeElementIndex == -1) {
                                fieldsMask = seenMask;
                                break;
                            } else if (decodeElementIndex == 0) {
                                // Passing the previously decoded reason lets the decoder update or
                                // replace it if index 0 appears more than once; bit 0 is set
                                // either way.
                                reason = beginStructure.decodeSerializableElement(serialDesc, 0, new EnumSerializer<>("com.lanlazo.renbedex.workflow.RenbeDexWorkflowError.Voice.MissingRequirement.Reason", Reason.values()), reason);
                                seenMask |= 1;
                            } else {
                                throw new UnknownFieldException(decodeElementIndex);
                            }
                        }
                    }
                    beginStructure.endStructure(serialDesc);
                    // A null reason survives this cast, but the constructor then throws if bit 0
                    // of fieldsMask is clear.
                    return new MissingRequirement(fieldsMask, (Reason) reason, null);
                }

                @Override
                public KSerializer<?>[] typeParametersSerializers() {
                    return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
                }
            }

            public static final class Companion {
                private Companion() {
                }

                public final KSerializer<MissingRequirement> serializer() {
                    return $serializer.INSTANCE;
                }

                public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                    this();
                }
            }
        }
    }

    @Serializable
    public static abstract class Nfc extends RenbeDexWorkflowError {
        /**
         * Unlike Voice, Nfc has a companion. Its serializer comes from serializerLazy7, which
         * NfcSerializerSupplier fills on the first Companion.serializer call.
         */
        public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
        private static final Lazy<KSerializer<Object>> serializerLazy7 = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, NfcSerializerSupplier.INSTANCE);

        @Serializable
        public static final class DeviceDoesNotSupportNfc extends Nfc {
            public static final DeviceDoesNotSupportNfc INSTANCE = new DeviceDoesNotSupportNfc();
            /**
             * Separate lazy per Nfc singleton. Building a subclass INSTANCE first initializes Nfc,
             * including its Companion and serializerLazy7.
             */
            private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, DeviceDoesNotSupportNfcSerializerSupplier.INSTANCE);

            private DeviceDoesNotSupportNfc() {
                super((DefaultConstructorMarker) null);
            }

            private final Lazy<KSerializer<Object>> getSerializerLazy() {
                return serializerLazy;
            }

            public final KSerializer<DeviceDoesNotSupportNfc> serializer() {
                return (KSerializer) getSerializerLazy().getValue();
            }
        }

        @Serializable
        public static final class DocumentNotNfcEnabled extends Nfc {
            public static final DocumentNotNfcEnabled INSTANCE = new DocumentNotNfcEnabled();
            private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, DocumentNotNfcEnabledSerializerSupplier.INSTANCE);

            private DocumentNotNfcEnabled() {
                super((DefaultConstructorMarker) null);
            }

            private final Lazy<KSerializer<Object>> getSerializerLazy() {
                return serializerLazy;
            }

            public final KSerializer<DocumentNotNfcEnabled> serializer() {
                return (KSerializer) getSerializerLazy().getValue();
            }
        }

        @Serializable
        public static final class InvalidCredentials extends Nfc {
            public static final InvalidCredentials INSTANCE = new InvalidCredentials();
            private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, InvalidCredentialsSerializerSupplier.INSTANCE);

            private InvalidCredentials() {
                super((DefaultConstructorMarker) null);
            }

            private final Lazy<KSerializer<Object>> getSerializerLazy() {
                return serializerLazy;
            }

            public final KSerializer<InvalidCredentials> serializer() {
                return (KSerializer) getSerializerLazy().getValue();
            }
        }

        @Serializable
        public static final class Skipped extends Nfc {
            public static final Skipped INSTANCE = new Skipped();
            private static final Lazy<KSerializer<Object>> serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, NfcSkippedSerializerSupplier.INSTANCE);

            private Skipped() {
                super((DefaultConstructorMarker) null);
            }

            private final Lazy<KSerializer<Object>> getSerializerLazy() {
                return serializerLazy;
            }

            public final KSerializer<Skipped> serializer() {
                return (KSerializer) getSerializerLazy().getValue();
            }
        }

        public static final class Companion {
            private Companion() {
            }

            private final Lazy getSerializerLazy() {
                // Reads the outer class's lazy through its static accessor rather than holding a
                // copy, so every caller shares one cached serializer.
                return Nfc.nfcSerializerLazy();
            }

            public final KSerializer<Nfc> serializer() {
                // Unchecked cast of the Object-typed value to the Nfc serializer type.
                return (KSerializer) getSerializerLazy().getValue();
            }

            public Companion(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }

        /**
         * Private, so subclasses reach it through the marker constructor below by passing null.
         */
        private Nfc() {
            super((DefaultConstructorMarker) null);
        }

        public Nfc(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Exposes the lazily created NFC serializer to the companion
        public static final Lazy nfcSerializerLazy() {
            return serializerLazy7;
        }
    }

    @Serializable
    public static final class CombinedWorkflow extends RenbeDexWorkflowError {
        public static final CombinedWorkflow INSTANCE = new CombinedWorkflow();
        /**
         * Filled by CombinedWorkflowSerializerSupplier on first access, with an object serializer
         * around this INSTANCE.
         */
        private static final Lazy<KSerializer<Object>> serializerLazy5 = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, CombinedWorkflowSerializerSupplier.INSTANCE);

        private CombinedWorkflow() {
            super((DefaultConstructorMarker) null);
        }

        private final Lazy<KSerializer<Object>> getSerializerLazy5() {
            return serializerLazy5;
        }

        public final KSerializer<CombinedWorkflow> serializer() {
            return (KSerializer) getSerializerLazy5().getValue();
        }
    }

    @Serializable
    public static final class CombinedWorkflowSkippedStep extends RenbeDexWorkflowError {
        public static final CombinedWorkflowSkippedStep INSTANCE = new CombinedWorkflowSkippedStep();
        /**
         * Serializer for this singleton comes from CombinedWorkflowSkippedStepSerializerSupplier,
         * created only when serializer is first called.
         */
        private static final Lazy<KSerializer<Object>> serializerLazy6 = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, CombinedWorkflowSkippedStepSerializerSupplier.INSTANCE);

        private CombinedWorkflowSkippedStep() {
            super((DefaultConstructorMarker) null);
        }

        private final Lazy<KSerializer<Object>> getSerializerLazy6() {
            return serializerLazy6;
        }

        public final KSerializer<CombinedWorkflowSkippedStep> serializer() {
            return (KSerializer) getSerializerLazy6().getValue();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        private final Lazy getSerializerLazy() {
            // Fetches the root lazy through its static accessor; RootSerializerSupplier runs only
            // when serializer calls getValue.
            return RenbeDexWorkflowError.rootSerializerLazy();
        }

        /**
         * Entry point for serializing any RenbeDexWorkflowError. It is built on the first call and
         * reused after that.
         */
        public final KSerializer<RenbeDexWorkflowError> serializer() {
            // The lazy holds an Object-typed serializer, so the result is cast unchecked to the
            // root type.
            return (KSerializer) getSerializerLazy().getValue();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
