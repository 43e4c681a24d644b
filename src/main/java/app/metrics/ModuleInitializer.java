/*
 * Lazily builds one ProtobufEncoder that knows the detector, error and inference event classes;
 * initialize must run before encoder is read, and because the check and assignment happen under
 * the class lock, concurrent first calls build it only once.
 */
package app.metrics;

import com.google.firebase.encoders.proto.ProtobufEncoder;

/**
 * Sets up, once per process, the protobuf encoder of this module's events.
 */
final class ModuleInitializer {
    static ProtobufEncoder encoder;

    private ModuleInitializer() {
    }

    @SuppressWarnings("unchecked")
    static synchronized void initialize() {
        // Later calls find the encoder set and return without rebuilding it.
        if (encoder == null) {
            encoder = ProtobufEncoder.builder()
                    .registerEncoder(DetectorEvent.class, DetectorEventEncoder.INSTANCE)
                    .registerEncoder(ErrorEvent.class, ErrorEventEncoder.INSTANCE)
                    .registerEncoder(InferenceEvent.class, InferenceEventEncoder.INSTANCE)
                    .build();
        }
    }
}
