/*
 * Checks the static nearest-rank percentile helper, then drives a tracker end to end: throttled
 * logging per model key, then recording and flushing latencies. Requests go to a list sink passed
 * to the constructor. Before reading the sink, the test idles the looper of ML Kit's task executor
 * so that work posted there has run. Robolectric's shadow clock then moves time forward to lift
 * the throttle.
 */
package app.metrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import logging.LogRequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class BarcodeLatencyTrackerTest {

    @Test
    public void percentileIsNearestRank() {
        List<Long> sorted = Arrays.asList(1L, 2L, 3L, 4L);
        assertEquals(1, BarcodeLatencyTracker.percentile(sorted, 0));
        // With four values the rank is ceil(p × 4 / 100): 50 gives rank 2 and the value 2, 75
        // gives rank 3 and 3, 100 gives rank 4 and 4. 0 takes the first value.
        assertEquals(2, BarcodeLatencyTracker.percentile(sorted, 50));
        assertEquals(3, BarcodeLatencyTracker.percentile(sorted, 75));
        assertEquals(4, BarcodeLatencyTracker.percentile(sorted, 100));
    }

    @Test
    public void throttlesPerKeyForThirtySecondsAndSummarisesLatencies() {
        Context context = ApplicationProvider.getApplicationContext();
        List<LogRequest> sent = new CopyOnWriteArrayList<>();
        BarcodeLatencyTracker tracker = new BarcodeLatencyTracker(context, new SharedPrefManager(context), sent::add, "barcode-test");
        ModelKey key = new ModelKey("barcode");
        AtomicInteger built = new AtomicInteger();
        // The factory counts its builds, so the test can tell whether a throttled call built a
        // request at all.
        LogRequestFactory factory = () -> {
            built.incrementAndGet();
            return new LogRequest(DetectorType.TYPE_THICK, null);
        };

        tracker.logThrottled(factory, key);
        // A second call for the same key inside the window is throttled, so the factory is not
        // invoked again.
        tracker.logThrottled(factory, key);
        ModelType type = new ModelType("thick");
        // Sorted, these are 3, 4, 4, 9 and sum to 20, so the average is 20 / 4 = 5.
        for (long latency : new long[] {9, 3, 4, 4}) {
            tracker.recordLatency(key, type, latency, null);
        }
        tracker.flushLatencies(key, null);
        shadowOf(MLTaskExecutor.getInstance().getHandler().getLooper()).idle();

        assertEquals(1, built.get());
        // One request comes from the throttled log and one from the latency summary.
        assertEquals(2, sent.size());
        assertEquals("barcode", sent.get(0).requestInfo.logName);
        ModelLatency latency = sent.get(1).details;
        assertEquals(4, latency.count);
        LatencyStats stats = latency.stats;
        // Nearest rank on 3, 4, 4, 9: p0 → 3, p25 → rank 1 → 3, p50 → rank 2 → 4, p75 → rank 3 →
        // 4, p100 → 9.
        assertEquals(Arrays.asList(5L, 3L, 3L, 4L, 4L, 9L),
                Arrays.asList(stats.average, stats.p0, stats.p25, stats.p50, stats.p75, stats.p100));

        // 31 seconds passes the 30-second window, so the next call builds a request again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        tracker.logThrottled(factory, key);
        assertEquals(2, built.get());
    }
}
