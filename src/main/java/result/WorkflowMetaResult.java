/*
 * Immutable Parcelable pairing an optional FlowType with an optional error string. The type is
 * parceled as a marker int followed by the enum constant's name, and the error string comes last.
 */
package result;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class WorkflowMetaResult implements Parcelable {
    public static final Parcelable.Creator<WorkflowMetaResult> CREATOR = new Creator();
    private final FlowType type;
    private final String errorResult;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof WorkflowMetaResult)) {
            return false;
        } else {
            WorkflowMetaResult that = (WorkflowMetaResult)other;
            // Enum constants are singletons, so comparing references is enough.
            if (this.type != that.type) {
                return false;
            } else {
                return Intrinsics.areEqual(this.errorResult, that.errorResult);
            }
        }
    }

    @Override
    public int hashCode() {
        FlowType flowType = this.type;
        // Enum hashCode is identity-based, so this value can differ from one process to another.
        int result = (flowType != null ? flowType.hashCode() : 0) * 31;
        String error = this.errorResult;
        return result + (error != null ? error.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "WorkflowMetaResult(type=" + this.type + ", errorResult=" + this.errorResult + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        FlowType flowType = this.type;
        // A null type writes only marker 0; a set type writes 1 and its name, so FACE writes 1 and
        // then "FACE".
        if (flowType == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeString(flowType.name());
        }

        out.writeString(this.errorResult);
    }

    public final FlowType getType() {
        return this.type;
    }

    public WorkflowMetaResult(FlowType type, String errorResult) {
        this.type = type;
        this.errorResult = errorResult;
    }

    public static final class Creator implements Parcelable.Creator<WorkflowMetaResult> {
        @Override
        public final WorkflowMetaResult createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments evaluate left to right, so the marker and the name are read before the
            // error string, matching the write order. valueOf throws IllegalArgumentException for
            // a name that is not a FlowType constant.
            return new WorkflowMetaResult(parcel.readInt() != 0 ? FlowType.valueOf(parcel.readString()) :
                    null, parcel.readString());
        }

        @Override
        public final WorkflowMetaResult[] newArray(int size) {
            return new WorkflowMetaResult[size];
        }
    }
}
