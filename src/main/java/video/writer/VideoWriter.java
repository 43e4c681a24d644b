/*
 * Encodes frames drawn onto a Surface into H.264 ("video/avc") and writes them to an MPEG-4 file.
 * The constructor configures and starts the encoder and creates the muxer. Callers render into
 * getInputSurface() and call drainEncoder after frames, passing true once for the last one.
 * drainEncoder moves encoded buffers to the muxer, adding the track and starting the muxer when
 * the encoder first reports its output format. On the final frame it waits for end of stream and
 * then calls release.
 */
package video.writer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.view.Surface;

import camera.VideoRecordUtils;

import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.io.IOException;
import java.nio.ByteBuffer;

import kotlin.jvm.internal.Intrinsics;

public final class VideoWriter {

    /**
     * Kept so the muxer can be recreated at the same path if its first start fails.
     */
    private final String outputPath;
    private final MediaCodec.BufferInfo bufferInfo;
    private final MediaFormat outputFormat;
    private final MediaCodec videoCodec;
    private final Surface inputSurface;
    private MediaMuxer muxer;
    /**
     * -1 until the encoder's output format has been added as a track.
     */
    private int trackIndex;
    private boolean muxerStarted;
    /**
     * Volatile so isEndOfStream sees the latest value from threads that do not hold lock.
     */
    private volatile boolean endOfStream;
    private final Object lock;

    public VideoWriter(RenbeDexSettings.Camera.VideoRecord videoSettings, String outputPath) {
        super();
        try {
            Intrinsics.checkNotNullParameter(videoSettings, "videoSettings");
            Intrinsics.checkNotNullParameter(outputPath, "outputPath");
            this.outputPath = outputPath;
            this.bufferInfo = new MediaCodec.BufferInfo();
            // Width and height come from the settings' resolution; the frame rate is fixed at 30
            // and key frames come every 5 seconds.
            MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", VideoRecordUtils.getResolution(videoSettings).getWidth(), VideoRecordUtils.getResolution(videoSettings).getHeight());
            Intrinsics.checkNotNullExpressionValue(createVideoFormat, "createVideoFormat(\n     \u2026Resolution().height\n    )");
            this.outputFormat = createVideoFormat;
            MediaCodec createEncoderByType = MediaCodec.createEncoderByType("video/avc");
            Intrinsics.checkNotNullExpressionValue(createEncoderByType, "createEncoderByType(MIME_TYPE)");
            this.videoCodec = createEncoderByType;
            this.outputFormat.setInteger("color-format", 2130708361);
            this.outputFormat.setInteger("bitrate", VideoRecordUtils.getBitrate(videoSettings));
            this.outputFormat.setInteger("frame-rate", 30);
            this.outputFormat.setInteger("i-frame-interval", 5);
            // configure must come before createInputSurface, which must come before start, as
            // MediaCodec requires for surface input.
            this.videoCodec.configure(this.outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Surface createInputSurface = this.videoCodec.createInputSurface();
            Intrinsics.checkNotNullExpressionValue(createInputSurface, "videoCodec.createInputSurface()");
            this.inputSurface = createInputSurface;
            this.videoCodec.start();
            this.trackIndex = -1;
            this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            this.lock = new Object();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /**
     * Does nothing until a track exists, or once the muxer has started. If start throws
     * IllegalStateException, a new muxer is opened at the same path, the track is re-added from
     * the encoder's current output format and start is tried again; the started flag is set after
     * either attempt.
     */
    private void startMuxerIfReady() {
        if (this.muxerStarted) {
            return;
        }
        if (this.trackIndex >= 0) {
            try {
                this.muxer.start();
            } catch (IllegalStateException unused) {
                try {
                    this.muxer = new MediaMuxer(this.outputPath, 0);
                    this.trackIndex = this.muxer.addTrack(this.videoCodec.getOutputFormat());
                    this.muxer.start();
                } catch (IOException e) {
                    Log.e("VideoWriter", "Failed twice in a row to start the muxer, life is suffering", e);
                }
            }
            this.muxerStarted = true;
        }
    }

    public final Surface getInputSurface() {
        return this.inputSurface;
    }

    public final boolean isEndOfStream() {
        return this.endOfStream;
    }

    /**
     * The encoder is stopped and released before the muxer is released. drainEncoder calls this
     * after the final frame's end-of-stream buffer, or after an error on the final frame.
     */
    public final void release() {
        this.videoCodec.stop();
        this.videoCodec.release();
        this.muxerStarted = false;
        try {
            this.muxer.release();
        } catch (IllegalStateException e) {
            Log.e("VideoWriter", "Error while trying to stop the muxer", e);
        }
    }

    public final void drainEncoder(boolean isFinalFrame) {
        // endOfStream is set before the final drain, so any later call, final or not, returns at
        // once.
        synchronized (this.lock) {
            if (isEndOfStream()) {
                return;
            }
            if (isFinalFrame) {
                this.endOfStream = true;
                this.videoCodec.signalEndOfInputStream();
            }
            ByteBuffer[] outputBuffers = this.videoCodec.getOutputBuffers();
            Intrinsics.checkNotNullExpressionValue(outputBuffers, "videoCodec.outputBuffers");
            while (true) {
                try {
                    // Waits up to 10,000 microseconds (10 ms) per dequeue; the negative results
                    // are MediaCodec's INFO_OUTPUT_BUFFERS_CHANGED (-3),
                    // INFO_OUTPUT_FORMAT_CHANGED (-2) and INFO_TRY_AGAIN_LATER (-1).
                    int outputBufferIndex = this.videoCodec.dequeueOutputBuffer(this.bufferInfo, 10000L);
                    if (outputBufferIndex == -3) {
                        outputBuffers = this.videoCodec.getOutputBuffers();
                        Intrinsics.checkNotNullExpressionValue(outputBuffers, "videoCodec.outputBuffers");
                    } else if (outputBufferIndex == -2) {
                        // The track can be added only once, so a format change after the muxer has
                        // started throws.
                        if (this.muxerStarted) {
                            throw new RuntimeException("format changed twice");
                        }
                        MediaFormat outputFormat = this.videoCodec.getOutputFormat();
                        Intrinsics.checkNotNullExpressionValue(outputFormat, "videoCodec.outputFormat");
                        Intrinsics.stringPlus("video encoder output format changed: ", outputFormat);
                        this.trackIndex = this.muxer.addTrack(outputFormat);
                        startMuxerIfReady();
                    } else if (outputBufferIndex == -1) {
                        // After the final frame the encoder is waited on until its end-of-stream buffer,
                        // which releases the writer.
                        if (!isFinalFrame) {
                            // For an ordinary frame, an empty output queue ends the drain after
                            // one 10 ms wait.
                            return;
                        }
                    } else if (outputBufferIndex < 0) {
                        Log.w("VideoWriter", Intrinsics.stringPlus("unexpected result from encoder.dequeueOutputBuffer: ", Integer.valueOf(outputBufferIndex)));
                    } else {
                        ByteBuffer byteBuffer = outputBuffers[outputBufferIndex];
                        if (byteBuffer == null) {
                            throw new RuntimeException("encoderOutputBuffer " + outputBufferIndex + " was null");
                        }
                        // Codec config buffers (flag 2) are given size 0, so they are released
                        // without being written as samples.
                        if ((this.bufferInfo.flags & 2) != 0) {
                            this.bufferInfo.size = 0;
                        }
                        if (this.bufferInfo.size != 0) {
                            // Samples are not written before the muxer has started; a start
                            // attempt is made and this drain ends.
                            if (!this.muxerStarted) {
                                startMuxerIfReady();
                                return;
                            }
                            // Limits the write to the encoded bytes: offset 0 and size 4096 give
                            // position 0 and limit 4096.
                            byteBuffer.position(this.bufferInfo.offset);
                            byteBuffer.limit(this.bufferInfo.offset + this.bufferInfo.size);
                            this.muxer.writeSampleData(this.trackIndex, byteBuffer, this.bufferInfo);
                        }
                        this.videoCodec.releaseOutputBuffer(outputBufferIndex, false);
                        // Flag 4 marks end of stream; only the final-frame drain releases the
                        // writer here.
                        if ((this.bufferInfo.flags & 4) != 0) {
                            if (isFinalFrame) {
                                release();
                                return;
                            } else {
                                Log.w("VideoWriter", "reached end of stream unexpectedly");
                                return;
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    Log.e("VideoWriter", "Error while trying to encode and mux a video frame", e);
                    // On the final frame, resources are released even after an error, because
                    // endOfStream makes every later call return before reaching release.
                    if (isFinalFrame) {
                        release();
                    }
                    return;
                }
            }
        }
    }

    // Lets a checked exception through without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw rethrow(e), which tells
        // the compiler the constructor ends there and keeps its final fields definitely assigned.
        throw (T) thrown;
    }
}
