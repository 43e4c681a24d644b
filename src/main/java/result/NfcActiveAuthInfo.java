/*
 * Parcelable value holding three strings, key, signature and challenge, any of which may be null.
 * writeToParcel and Creator.createFromParcel use the same fixed order, key then signature then
 * challenge, so the two must change together.
 */
package result;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class NfcActiveAuthInfo implements Parcelable {
    /**
     * Android finds this field as CREATOR, and NfcResult also calls it directly when its auth-info
     * marker is non-zero.
     */
    public static final Parcelable.Creator<NfcActiveAuthInfo> CREATOR = new Creator();
    private String key;
    private String signature;
    private String challenge;

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NfcActiveAuthInfo)) {
            return false;
        } else {
            NfcActiveAuthInfo that = (NfcActiveAuthInfo)other;
            if (!Intrinsics.areEqual(this.key, that.key)) {
                return false;
            } else if (!Intrinsics.areEqual(this.signature, that.signature)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.challenge, that.challenge);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31, counting null as 0. For example, key "a" with the
        // other two null gives (97·31)·31 = 93217.
        String text = this.key;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.signature;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.challenge;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "NFCActiveAuthInfo(key=" + this.key + ", signature=" + this.signature + ", challenge=" + this.challenge + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // There are no presence markers: writeString carries null itself, and readString gives it
        // back.
        out.writeString(this.key);
        out.writeString(this.signature);
        out.writeString(this.challenge);
    }

    public final String getChallenge() {
        return this.challenge;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getSignature() {
        return this.signature;
    }

    public NfcActiveAuthInfo(String key, String signature, String challenge) {
        this.key = key;
        this.signature = signature;
        this.challenge = challenge;
    }

    public static final class Creator implements Parcelable.Creator<NfcActiveAuthInfo> {
        @Override
        public final NfcActiveAuthInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the three reads fill key, signature and
            // challenge in the order written.
            return new NfcActiveAuthInfo(parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        public final NfcActiveAuthInfo[] newArray(int size) {
            return new NfcActiveAuthInfo[size];
        }
    }
}
