/*
 * Immutable Parcelable holding a face image value and an encrypted payload, both strings required
 * to be non-null. Its parcel form is the two strings in that order with no marker, which
 * ResultForCordova embeds after its own face-result marker.
 */
package result;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class PluginFaceResult implements Parcelable {
    private final String faceImageValue;
    private final String encryptedPayload;
    public static final Parcelable.Creator<PluginFaceResult> CREATOR = new Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PluginFaceResult)) {
            return false;
        } else {
            PluginFaceResult that = (PluginFaceResult)other;
            if (!Intrinsics.areEqual(this.faceImageValue, that.faceImageValue)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.encryptedPayload, that.encryptedPayload);
            }
        }
    }

    @Override
    public int hashCode() {
        // The constructor guarantees non-null fields, so their hashes are taken directly:
        // faceImageValue's hash times 31, plus the payload's hash.
        return (this.faceImageValue.hashCode() * 31 + this.encryptedPayload.hashCode());
    }

    @Override
    public String toString() {
        // Includes both values in full.
        return "PluginFaceResult(faceImageValue=" + this.faceImageValue + ", encryptedPayload=" + this.encryptedPayload + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes exactly two strings; readers depend on this count to find the data that follows.
        out.writeString(this.faceImageValue);
        out.writeString(this.encryptedPayload);
    }

    public final String getEncryptedPayload() {
        return this.encryptedPayload;
    }

    public final String getFaceImageValue() {
        return this.faceImageValue;
    }

    public PluginFaceResult(String faceImageValue, String encryptedPayload) {
        // Null for either argument is rejected here, including when Creator passes strings read
        // from a parcel.
        Intrinsics.checkNotNullParameter(faceImageValue, "faceImageValue");
        Intrinsics.checkNotNullParameter(encryptedPayload, "encryptedPayload");
        this.faceImageValue = faceImageValue;
        this.encryptedPayload = encryptedPayload;
    }

    public static final class Creator implements Parcelable.Creator<PluginFaceResult> {
        @Override
        public final PluginFaceResult createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The read order must match writeToParcel: image value first, then payload.
            String faceImageValue = parcel.readString();
            String encryptedPayload = parcel.readString();
            return new PluginFaceResult(faceImageValue, encryptedPayload);
        }

        @Override
        public final PluginFaceResult[] newArray(int size) {
            return new PluginFaceResult[size];
        }
    }
}
