/*
 * Resolves voice-session settings to usable values. The start and end thresholds fall back to 600
 * and 750 when missing or negative. The speech threshold falls back to a per-flow value: 3.0 for
 * verification or 7.0 for enrollment. requireFlow turns a missing flow into an
 * IllegalArgumentException. All helpers are static functions that take the settings object as
 * their first argument.
 */
package app.audio;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import kotlin.NoWhenBranchMatchedException;

import kotlin.ranges.IntRange;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceSettingsKt {
    /**
     * Any session type other than the two handled throws NoWhenBranchMatchedException; a null flow
     * fails in the switch itself with NullPointerException.
     */
    private static final float flowDurationSeconds(RenbeDexSettings.Voice.SessionType flow) {
        switch (flow) {
            case VERIFICATION:
                return 3.0f;
            case ENROLLMENT:
                return 7.0f;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final RenbeDexSettings.Voice.Advanced withDefaults(RenbeDexSettings.Voice.Advanced $this$withDefaults) {
        Intrinsics.checkNotNullParameter($this$withDefaults, "<this>");
        // Builds a fresh object on each call, independent of the receiver's values, carrying only
        // the default start and end thresholds.
        RenbeDexSettings.Voice.Advanced defaults = new RenbeDexSettings.Voice.Advanced();
        defaults.setStartThreshold(600);
        defaults.setEndThreshold(750);
        return defaults;
    }

    public static final int resolveStartThreshold(RenbeDexSettings.Voice.Advanced $this$resolveStartThreshold) {
        Intrinsics.checkNotNullParameter($this$resolveStartThreshold, "<this>");
        Integer value = $this$resolveStartThreshold.getStartThreshold();
        // The range covers every non-negative int, so only null or negative values fall back; for
        // example -5 resolves to 600 while 0 is kept.
        if ((value == null || !(new IntRange(0, Integer.MAX_VALUE)).contains(value.intValue()) ? 1 : 0) != 0) {
            Integer fallback = withDefaults($this$resolveStartThreshold).getStartThreshold();
            // Cannot fail, since withDefaults always sets the start threshold.
            Intrinsics.checkNotNull(fallback);
            return fallback.intValue();
        } else {
            return value.intValue();
        }
    }

    public static final float resolveSpeechThreshold(RenbeDexSettings.Voice.Advanced $this$resolveSpeechThreshold, RenbeDexSettings.Voice.SessionType flow) {
        Intrinsics.checkNotNullParameter($this$resolveSpeechThreshold, "<this>");
        Intrinsics.checkNotNullParameter(flow, "flow");
        Float value = $this$resolveSpeechThreshold.getSpeechThreshold();
        // A null or negative value uses the flow default, so -1 in an ENROLLMENT flow gives 7.0;
        // NaN compares false against zero and is returned as is.
        return (value != null && !(value.floatValue() < 0.0f)) ? value.floatValue() : flowDurationSeconds(flow);
    }

    public static final int resolveEndThreshold(RenbeDexSettings.Voice.Advanced $this$resolveEndThreshold) {
        Intrinsics.checkNotNullParameter($this$resolveEndThreshold, "<this>");
        Integer value = $this$resolveEndThreshold.getEndThreshold();
        // Same rule as the start threshold, with 750 as the fallback.
        if ((value == null || !(new IntRange(0, Integer.MAX_VALUE)).contains(value.intValue()) ? 1 : 0) != 0) {
            Integer fallback = withDefaults($this$resolveEndThreshold).getEndThreshold();
            Intrinsics.checkNotNull(fallback);
            return fallback.intValue();
        } else {
            return value.intValue();
        }
    }

    public static final RenbeDexSettings.Voice.SessionType requireFlow(RenbeDexSettings.Voice $this$requireFlow) {
        Intrinsics.checkNotNullParameter($this$requireFlow, "<this>");
        RenbeDexSettings.Voice.SessionType flow = $this$requireFlow.getFlow();
        // A missing flow is an error here rather than defaulted, unlike the thresholds.
        if (flow == null) {
            throw new IllegalArgumentException("Required parameter 'flow' is missing from RenbeDexSettings");
        } else {
            return flow;
        }
    }
}
