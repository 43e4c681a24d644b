/*
 * Object encoder for ErrorEvent under the Firebase encoders API, with descriptors for error space
 * and error code as protobuf fields 1 and 2, built once in the static block.
 */
package app.metrics;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;

final class ErrorEventEncoder implements ObjectEncoder {
    static final ErrorEventEncoder INSTANCE = new ErrorEventEncoder();
    private static final FieldDescriptor ERROR_SPACE;
    private static final FieldDescriptor ERROR_CODE;

    static {
        // Each descriptor binds a field name to its protobuf tag number through AtProtobuf.
        FieldDescriptor.Builder errorSpaceBuilder = FieldDescriptor.builder("errorSpace");
        AtProtobuf errorSpaceTag = new AtProtobuf();
        errorSpaceTag.tag(1);
        ERROR_SPACE = errorSpaceBuilder.withProperty(errorSpaceTag.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        AtProtobuf errorCodeTag = new AtProtobuf();
        errorCodeTag.tag(2);
        ERROR_CODE = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    private ErrorEventEncoder() {
    }

    @Override
    public final void encode(Object obj, Object encoderContext) {
        // The casts run first, so arguments of other types fail with ClassCastException.
        ErrorEvent errorEvent = (ErrorEvent) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) encoderContext;
        // Always throws a NullPointerException.
        throw null;
    }
}
