/*
 * Mutable Parcelable record of NFC chip read-out: the strings sod, chipAuthInfo, com, dataFormat
 * and photo, a string-to-string dataGroups map, and a nested NfcActiveAuthInfo, all nullable and
 * settable. Parceling writes the fields in declaration order. The map and the nested object are
 * each preceded by an int marker, 0 for null and 1 for present. Creator.createFromParcel must read
 * everything back in exactly that sequence, and ResultForCordova nests this type using the same
 * scheme.
 */
package result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class NfcResult implements Parcelable {
    public static final Parcelable.Creator<NfcResult> CREATOR = new Creator();
    private String sod;
    private String chipAuthInfo;
    private String com;
    private String dataFormat;
    /**
     * Null and empty differ on the wire: null writes only marker 0, while an empty map writes
     * marker 1 and size 0.
     */
    private Map<String, String> dataGroups;
    private NfcActiveAuthInfo activeAuthInfo;
    private String photo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NfcResult)) {
            return false;
        } else {
            // Map equality compares entries, so dataGroups maps built in different insertion
            // orders still match.
            NfcResult that = (NfcResult)other;
            if (!Intrinsics.areEqual(this.sod, that.sod)) {
                return false;
            } else if (!Intrinsics.areEqual(this.chipAuthInfo, that.chipAuthInfo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.com, that.com)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dataFormat, that.dataFormat)) {
                return false;
            } else if (!Intrinsics.areEqual(this.dataGroups, that.dataGroups)) {
                return false;
            } else if (!Intrinsics.areEqual(this.activeAuthInfo, that.activeAuthInfo)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.photo, that.photo);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the seven fields in declaration order with multiplier 31, counting null as 0. The
        // setters change the result, so an instance should not be mutated while it serves as a
        // hash key.
        String text = this.sod;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.chipAuthInfo;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.com;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.dataFormat;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        Map<String, String> groups = this.dataGroups;
        result = (result + (groups != null ? groups.hashCode() : 0)) * 31;
        NfcActiveAuthInfo authInfo = this.activeAuthInfo;
        result = (result + (authInfo != null ? authInfo.hashCode() : 0)) * 31;
        text = this.photo;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints photo and every data-group value in full.
        return "NFCResult(sod=" + this.sod + ", chipAuthInfo=" + this.chipAuthInfo + ", com=" + this.com + ", dataFormat=" + this.dataFormat + ", dataGroups=" + this.dataGroups + ", activeAuthInfo=" + this.activeAuthInfo + ", photo=" + this.photo + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.sod);
        out.writeString(this.chipAuthInfo);
        out.writeString(this.com);
        out.writeString(this.dataFormat);
        Map<String, String> groups = this.dataGroups;
        Iterator<Map.Entry<String, String>> iterator;
        // For two entries {a=x, b=y}, this writes the ints 1 and 2, then the strings a, x, b, y in
        // the map's iteration order.
        if (groups == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(groups.size());
            iterator = groups.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                out.writeString(entry.getKey());
                out.writeString(entry.getValue());
            }
        }

        NfcActiveAuthInfo authInfo = this.activeAuthInfo;
        // Writes the presence marker, then the nested fields inline with no marker of their own;
        // NfcActiveAuthInfo.CREATOR reads them back.
        if (authInfo == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            authInfo.writeToParcel(out, flags);
        }

        // photo is written last, and Creator reads it after the optional auth info.
        out.writeString(this.photo);
    }

    public final String getChipAuthInfo() {
        return this.chipAuthInfo;
    }

    public final String getPhoto() {
        return this.photo;
    }

    public final String getDataFormat() {
        return this.dataFormat;
    }

    public final String getSod() {
        return this.sod;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in equals, hashCode and
     * parceling.
     */
    public final Map<String, String> getDataGroups() {
        return this.dataGroups;
    }

    public final String getCom() {
        return this.com;
    }

    public final NfcActiveAuthInfo getActiveAuthInfo() {
        return this.activeAuthInfo;
    }

    public final void setChipAuthInfo(String chipAuthInfo) {
        this.chipAuthInfo = chipAuthInfo;
    }

    public final void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public final void setActiveAuthInfo(NfcActiveAuthInfo activeAuthInfo) {
        this.activeAuthInfo = activeAuthInfo;
    }

    public final void setSod(String sod) {
        this.sod = sod;
    }

    public final void setDataGroups(Map<String, String> dataGroups) {
        this.dataGroups = dataGroups;
    }

    public final void setCom(String com) {
        this.com = com;
    }

    public final void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * There are no null checks: every argument, including dataGroups and activeAuthInfo, may be
     * null.
     */
    public NfcResult(String sod, String chipAuthInfo, String com, String dataFormat, Map<String, String> dataGroups, NfcActiveAuthInfo activeAuthInfo, String photo) {
        this.sod = sod;
        this.chipAuthInfo = chipAuthInfo;
        this.com = com;
        this.dataFormat = dataFormat;
        this.dataGroups = dataGroups;
        this.activeAuthInfo = activeAuthInfo;
        this.photo = photo;
    }

    public static final class Creator implements Parcelable.Creator<NfcResult> {
        @Override
        public final NfcResult createFromParcel(Parcel parcel) {
            // Stays null unless the marker says a map was written.
            LinkedHashMap<String, String> dataGroups = null;
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String sod = parcel.readString();
            String chipAuthInfo = parcel.readString();
            String com = parcel.readString();
            String dataFormat = parcel.readString();
            // A non-zero marker precedes the map size and entries
            if (parcel.readInt() != 0) {
                int mapSize = parcel.readInt();
                // LinkedHashMap keeps the parcel's entry order. A repeated key keeps only its last
                // value, so the map can end up smaller than mapSize.
                LinkedHashMap<String, String> map = new LinkedHashMap<>(mapSize);

                // Runs mapSize times, reading a key and then a value each time; with size 0 no
                // strings are read.
                for(int i = 0; i != mapSize; ++i) {
                    map.put(parcel.readString(), parcel.readString());
                }

                dataGroups = map;
            }

            // Reads the marker first; only when it is non-zero are the three nested strings
            // consumed, otherwise the next read is photo.
            NfcActiveAuthInfo activeAuthInfo = parcel.readInt() != 0 ? NfcActiveAuthInfo.CREATOR.createFromParcel(parcel) : null;
            String photo = parcel.readString();
            return new NfcResult(sod, chipAuthInfo, com, dataFormat, dataGroups, activeAuthInfo, photo);
        }

        @Override
        public final NfcResult[] newArray(int size) {
            return new NfcResult[size];
        }
    }
}
