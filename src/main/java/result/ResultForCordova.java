/*
 * Mutable Parcelable that bundles an optional face result, an optional list of document results,
 * passport QR text, an optional NfcResult and an error string. Each optional object or list is
 * parceled as an int marker, 0 for null and 1 for present, followed by its content inline; plain
 * strings rely on writeString's own null handling. Creator.createFromParcel mirrors writeToParcel
 * field by field, so any change to one must be made to the other.
 */
package result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ResultForCordova implements Parcelable {
    private PluginFaceResult faceResult;
    /**
     * The reference is final, but the list is stored as given and can be changed through the
     * getter; only the other four fields have setters.
     */
    private final List<PluginDocumentResult> pluginDocumentResults;
    private String passportQr;
    private NfcResult nfcResult;
    private String errorResult;
    public static final Parcelable.Creator<ResultForCordova> CREATOR = new Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ResultForCordova)) {
            return false;
        } else {
            ResultForCordova that = (ResultForCordova)other;
            if (!Intrinsics.areEqual(this.faceResult, that.faceResult)) {
                return false;
            } else if (!Intrinsics.areEqual(this.pluginDocumentResults, that.pluginDocumentResults)) {
                return false;
            } else if (!Intrinsics.areEqual(this.passportQr, that.passportQr)) {
                return false;
            } else if (!Intrinsics.areEqual(this.nfcResult, that.nfcResult)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.errorResult, that.errorResult);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the five fields in declaration order with multiplier 31, counting null as 0. The
        // list and nested hashes depend on their contents, so changing them or calling a setter
        // changes the result.
        PluginFaceResult face = this.faceResult;
        int result = (face != null ? face.hashCode() : 0) * 31;
        List<PluginDocumentResult> documentResults = this.pluginDocumentResults;
        result = (result + (documentResults != null ? documentResults.hashCode() : 0)) * 31;
        String text = this.passportQr;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        NfcResult nfc = this.nfcResult;
        result = (result + (nfc != null ? nfc.hashCode() : 0)) * 31;
        text = this.errorResult;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ResultForCordova(faceResult=" + this.faceResult + ", pluginDocumentResults=" + this.pluginDocumentResults + ", passportQr=" + this.passportQr + ", nfcResult=" + this.nfcResult + ", errorResult=" + this.errorResult + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        PluginFaceResult face = this.faceResult;
        if (face == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            face.writeToParcel(out, flags);
        }

        // For two documents, this writes the ints 1 and 2, then each document's three strings, six
        // strings in all. A null list writes only 0; an empty list writes 1 and then 0.
        List<PluginDocumentResult> documentResults = this.pluginDocumentResults;
        Iterator<PluginDocumentResult> iterator;
        if (documentResults == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(documentResults.size());
            iterator = documentResults.iterator();

            while(iterator.hasNext()) {
                PluginDocumentResult documentResult = iterator.next();
                // Each element is written without its own null marker, so the list must hold no
                // null entries.
                documentResult.writeToParcel(out, flags);
            }
        }

        out.writeString(this.passportQr);
        NfcResult nfc = this.nfcResult;
        if (nfc == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            nfc.writeToParcel(out, flags);
        }

        out.writeString(this.errorResult);
    }

    public final NfcResult getNfcResult() {
        return this.nfcResult;
    }

    public final String getErrorResult() {
        return this.errorResult;
    }

    public final PluginFaceResult getFaceResult() {
        return this.faceResult;
    }

    public final void setErrorResult(String errorResult) {
        this.errorResult = errorResult;
    }

    public final String getPassportQr() {
        return this.passportQr;
    }

    public final void setFaceResult(PluginFaceResult faceResult) {
        this.faceResult = faceResult;
    }

    public final void setNfcResult(NfcResult nfcResult) {
        this.nfcResult = nfcResult;
    }

    public final List<PluginDocumentResult> getPluginDocumentResults() {
        return this.pluginDocumentResults;
    }

    public final void setPassportQr(String passportQr) {
        this.passportQr = passportQr;
    }

    /**
     * All arguments may be null, and the list is stored as given.
     */
    public ResultForCordova(PluginFaceResult faceResult, List<PluginDocumentResult> pluginDocumentResults, String passportQr, NfcResult nfcResult, String errorResult) {
        this.faceResult = faceResult;
        this.pluginDocumentResults = pluginDocumentResults;
        this.passportQr = passportQr;
        this.nfcResult = nfcResult;
        this.errorResult = errorResult;
    }

    public static final class Creator implements Parcelable.Creator<ResultForCordova> {
        @Override
        public final ResultForCordova createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the face marker first, matching the first int written; when it is present, two
            // strings follow.
            PluginFaceResult faceResult = parcel.readInt() != 0 ? PluginFaceResult.CREATOR.createFromParcel(parcel) : null;
            ArrayList<PluginDocumentResult> documentResults;
            // A zero marker means the list was null rather than empty; an empty list comes back as
            // an empty ArrayList.
            if (parcel.readInt() == 0) {
                documentResults = null;
            } else {
                // The size sets how many three-string documents to read, and reading stops after
                // exactly that many.
                int size = parcel.readInt();
                ArrayList<PluginDocumentResult> list = new ArrayList<>(size);
                int index = 0;

                while(index != size) {
                    list.add(PluginDocumentResult.CREATOR.createFromParcel(parcel));
                    ++index;
                }

                documentResults = list;
            }

            String passportQr = parcel.readString();
            // NfcResult's own markers for its map and auth info follow inside this block, so its
            // reader must consume exactly what its writer wrote, or errorResult is misread.
            NfcResult nfcResult = parcel.readInt() != 0 ? NfcResult.CREATOR.createFromParcel(parcel) : null;
            String errorResult = parcel.readString();
            return new ResultForCordova(faceResult, documentResults, passportQr, nfcResult, errorResult);
        }

        @Override
        public final ResultForCordova[] newArray(int size) {
            return new ResultForCordova[size];
        }
    }
}
