/*
 * Encodes a DetectorEvent with the Firebase encoders API, writing its detector options, error code
 * and duration as protobuf fields 1, 2 and 3. The descriptors are built once in the static block
 * and shared by the single INSTANCE.
 */
package app.metrics;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;

final class DetectorEventEncoder implements ObjectEncoder {
    static final DetectorEventEncoder INSTANCE = new DetectorEventEncoder();
    private static final FieldDescriptor DETECTOR_OPTIONS;
    private static final FieldDescriptor ERROR_CODE;
    private static final FieldDescriptor DURATION_MS;

    static {
        // Each descriptor pairs a field name with an AtProtobuf tag; the tag number, not the name,
        // identifies the field in the encoded message.
        FieldDescriptor.Builder detectorOptionsBuilder = FieldDescriptor.builder("detectorOptions");
        AtProtobuf detectorOptionsTag = new AtProtobuf();
        detectorOptionsTag.tag(1);
        DETECTOR_OPTIONS = detectorOptionsBuilder.withProperty(detectorOptionsTag.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        AtProtobuf errorCodeTag = new AtProtobuf();
        errorCodeTag.tag(2);
        ERROR_CODE = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
        FieldDescriptor.Builder durationMsBuilder = FieldDescriptor.builder("durationMs");
        AtProtobuf durationMsTag = new AtProtobuf();
        durationMsTag.tag(3);
        DURATION_MS = durationMsBuilder.withProperty(durationMsTag.build()).build();
    }

    private DetectorEventEncoder() {
    }

    @Override
    public final void encode(Object obj, Object encoderContext) throws IOException {
        // Both casts throw ClassCastException when given other types.
        DetectorEvent detectorEvent = (DetectorEvent) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) encoderContext;
        // Fields are added in tag order.
        objectEncoderContext.add(DETECTOR_OPTIONS, detectorEvent.getDetectorOptions());
        objectEncoderContext.add(ERROR_CODE, detectorEvent.getErrorCode());
        objectEncoderContext.add(DURATION_MS, detectorEvent.getDurationMs());
    }
}
