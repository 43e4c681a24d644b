/*
 * Immutable holder for the combined outputs of one flow: string data, JPEG and video bytes,
 * passport QR text, NFC chip authentication data and photo, a licence-expiry flag, an error and
 * rts. Any field may be null, because the constructor checks nothing. Unlike the result classes
 * beside it, it is not Parcelable; besides getters it offers only value-style equals, hashCode and
 * toString.
 */
package result;

import com.lanlazo.renbedex.nfc.RenbeDexNfcReader;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class FlowGroupedResult {
    private final String mibiData;
    private final byte[] jpegData;
    private final byte[] videoData;
    private final String passportQR;
    private final RenbeDexNfcReader.ChipData.AuthenticationData nfcChipAuthenticationData;
    private final byte[] nfcChipPhoto;
    /**
     * Boxed so it can be null as well as true or false; equals and hashCode treat null as its own
     * value.
     */
    private final Boolean licenseExpired;
    private final String error;
    private final String rts;

    /**
     * Stores the arrays as given, so a caller that later changes jpegData, videoData or
     * nfcChipPhoto changes what the getters return and what hashCode yields.
     */
    public FlowGroupedResult(String mibiData, byte[] jpegData, byte[] videoData, String passportQR, RenbeDexNfcReader.ChipData.AuthenticationData nfcChipAuthenticationData, byte[] nfcChipPhoto, Boolean licenseExpired, String error, String rts) {

        this.mibiData = mibiData;
        this.jpegData = jpegData;
        this.videoData = videoData;
        this.passportQR = passportQR;
        this.nfcChipAuthenticationData = nfcChipAuthenticationData;
        this.nfcChipPhoto = nfcChipPhoto;
        this.licenseExpired = licenseExpired;
        this.error = error;
        this.rts = rts;
    }

    public final Boolean getLicenseExpired() {
        return licenseExpired;
    }

    public final String getRts() {
        return rts;
    }

    public final String getPassportQr() {
        return passportQR;
    }

    public final byte[] getNfcChipPhoto() {
        return nfcChipPhoto;
    }

    public final RenbeDexNfcReader.ChipData.AuthenticationData getNfcChipAuthenticationData() {
        return nfcChipAuthenticationData;
    }

    public final String getError() {
        return error;
    }

    public final String getMibiData() {
        return mibiData;
    }

    public final byte[] getJpegData() {
        return jpegData;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FlowGroupedResult)) {
            return false;
        } else {
            // Intrinsics.areEqual falls back to equals, so the byte arrays below match only when
            // they are the same array instance, not merely arrays with equal contents.
            FlowGroupedResult that = (FlowGroupedResult)other;
            if (!Intrinsics.areEqual(this.mibiData, that.mibiData)) {
                return false;
            } else if (!Intrinsics.areEqual(this.jpegData, that.jpegData)) {
                return false;
            } else if (!Intrinsics.areEqual(this.videoData, that.videoData)) {
                return false;
            } else if (!Intrinsics.areEqual(this.passportQR, that.passportQR)) {
                return false;
            } else if (!Intrinsics.areEqual(this.nfcChipAuthenticationData, that.nfcChipAuthenticationData)) {
                return false;
            } else if (!Intrinsics.areEqual(this.nfcChipPhoto, that.nfcChipPhoto)) {
                return false;
            } else if (!Intrinsics.areEqual(this.licenseExpired, that.licenseExpired)) {
                return false;
            } else if (!Intrinsics.areEqual(this.error, that.error)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.rts, that.rts);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the nine fields in declaration order with multiplier 31, counting a null field as
        // 0; rts is added last without a further multiply. For example, if only rts = "a" is set,
        // every step gives 0 and the result is 0 + 97 = 97.
        String text = this.mibiData;
        int rtsHash = 0;
        int result = (text != null ? text.hashCode() : 0) * 31;
        byte[] bytes = this.jpegData;
        // Array hashes use the array contents, so two results with distinct but content-equal
        // arrays hash alike while equals still tells them apart.
        result = (result + (bytes != null ? Arrays.hashCode(bytes) : 0)) * 31;
        bytes = this.videoData;
        result = (result + (bytes != null ? Arrays.hashCode(bytes) : 0)) * 31;
        text = this.passportQR;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        RenbeDexNfcReader.ChipData.AuthenticationData authenticationData = this.nfcChipAuthenticationData;
        result = (result + (authenticationData != null ? authenticationData.hashCode() : 0)) * 31;
        bytes = this.nfcChipPhoto;
        result = (result + (bytes != null ? Arrays.hashCode(bytes) : 0)) * 31;
        Boolean expired = this.licenseExpired;
        result = (result + (expired != null ? expired.hashCode() : 0)) * 31;
        text = this.error;
        result = (result + (text != null ? text.hashCode() : 0)) * 31;
        text = this.rts;
        if (text != null) {
            rtsHash = text.hashCode();
        }

        return result + rtsHash;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte, so the text grows with the size of the image, video
        // and photo data.
        return "FlowGroupedResult(mibiData=" + this.mibiData + ", jpegData=" + Arrays.toString(this.jpegData) + ", videoData=" + Arrays.toString(this.videoData) + ", passportQR=" + this.passportQR + ", nfcChipAuthenticationData=" + this.nfcChipAuthenticationData + ", nfcChipPhoto=" + Arrays.toString(this.nfcChipPhoto) + ", licenseExpired=" + this.licenseExpired + ", error=" + this.error + ", rts=" + this.rts + ')';
    }
}
