/*
 * Checks that Trace sampling follows the metadata bundle given to ConfigResolver, and that a Trace
 * written to a Parcel and read back keeps its id, sampled flag and timer. The first test changes
 * the same Bundle object after handing it over and expects the next Trace.create() to see each
 * change.
 */
package perf.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.google.firebase.perf.config.ConfigResolver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import timing.TimerBuilder;

@RunWith(RobolectricTestRunner.class)
public class TraceTest {

    @Test
    public void samplingFollowsTheConfiguredRateWhileMonitoringIsEnabled() {
        Bundle metadata = new Bundle();
        metadata.putDouble("sessions_sampling_percentage", 100);
        ConfigResolver.getInstance().setMetadataBundle(metadata);
        Trace trace = Trace.create();
        assertTrue(trace.isSampled());
        // A created trace gets a 32-character id.
        assertEquals(32, trace.getTraceId().length());

        // Turning collection off gives an unsampled trace even at a sampling percentage of 100;
        // turning it back on with 0 percent also gives an unsampled trace.
        metadata.putBoolean("firebase_performance_collection_enabled", false);
        assertFalse(Trace.create().isSampled());

        metadata.putBoolean("firebase_performance_collection_enabled", true);
        metadata.putDouble("sessions_sampling_percentage", 0);
        assertFalse(Trace.create().isSampled());
    }

    @Test
    public void survivesAParcelRoundTrip() {
        Bundle metadata = new Bundle();
        // A maximum session length of one minute; the duration checks after the round trip run
        // against this value.
        metadata.putLong("sessions_max_length_minutes", 1);
        ConfigResolver.getInstance().setMetadataBundle(metadata);
        Trace trace = new Trace("abc", new TimerBuilder());
        trace.setSampled(true);

        Parcel parcel = Parcel.obtain();
        trace.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Trace copy = Trace.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("abc", copy.getTraceId());
        assertTrue(copy.isSampled());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(119));
        // Equal durations after the clock moves show the copy's timer measures from the same start
        // as the original's.
        assertEquals(trace.getTimer().getDuration(), copy.getTimer().getDuration());
        // The copy is not over duration after 119 s of advanced clock, and is after 120 s.
        assertFalse(copy.isOverDuration());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(copy.isOverDuration());
    }
}
