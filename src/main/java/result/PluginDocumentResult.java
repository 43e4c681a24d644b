/*
 * Immutable Parcelable pairing a document type with an image value and an encrypted payload, all
 * three strings required to be non-null. Parceling writes the three in declaration order, and
 * Creator reads them back in the same order. ResultForCordova writes a list of these inline, one
 * after another.
 */
package result;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class PluginDocumentResult implements Parcelable {
    private final String docType;
    private final String docImageValue;
    private final String encryptedPayload;
    public static final Parcelable.Creator<PluginDocumentResult> CREATOR = new Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PluginDocumentResult)) {
            return false;
        } else {
            PluginDocumentResult that = (PluginDocumentResult)other;
            if (!Intrinsics.areEqual(this.docType, that.docType)) {
                return false;
            } else if (!Intrinsics.areEqual(this.docImageValue, that.docImageValue)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.encryptedPayload, that.encryptedPayload);
            }
        }
    }

    @Override
    public int hashCode() {
        // No null guards are needed because the constructor rejects null for every field; the hash
        // folds the fields with multiplier 31 in field order.
        return ((this.docType.hashCode() * 31 + this.docImageValue.hashCode()) * 31 + this.encryptedPayload.hashCode());
    }

    @Override
    public String toString() {
        // Prints the encrypted payload and the image value in full.
        return "PluginDocumentResult(docType=" + this.docType + ", docImageValue=" + this.docImageValue + ", encryptedPayload=" + this.encryptedPayload + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes three bare strings with no count or marker; a reader relies on the fixed field
        // count to know where the next item starts.
        out.writeString(this.docType);
        out.writeString(this.docImageValue);
        out.writeString(this.encryptedPayload);
    }

    public final String getDocImageValue() {
        return this.docImageValue;
    }

    public final String getEncryptedPayload() {
        return this.encryptedPayload;
    }

    public final String getDocType() {
        return this.docType;
    }

    public PluginDocumentResult(String docType, String docImageValue, String encryptedPayload) {
        // These checks also apply when Creator builds an instance, so a parcel holding a null
        // string for any field cannot be turned back into a PluginDocumentResult.
        Intrinsics.checkNotNullParameter(docType, "docType");
        Intrinsics.checkNotNullParameter(docImageValue, "docImageValue");
        Intrinsics.checkNotNullParameter(encryptedPayload, "encryptedPayload");
        this.docType = docType;
        this.docImageValue = docImageValue;
        this.encryptedPayload = encryptedPayload;
    }

    public static final class Creator implements Parcelable.Creator<PluginDocumentResult> {
        @Override
        public final PluginDocumentResult createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads must follow writeToParcel's order: docType, docImageValue, encryptedPayload.
            String docType = parcel.readString();
            String docImageValue = parcel.readString();
            String encryptedPayload = parcel.readString();
            return new PluginDocumentResult(docType, docImageValue, encryptedPayload);
        }

        @Override
        public final PluginDocumentResult[] newArray(int size) {
            return new PluginDocumentResult[size];
        }
    }
}
