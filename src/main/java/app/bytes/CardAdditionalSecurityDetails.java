package app.bytes;

import java.util.Collection;

import org.jmrtd.lds.SecurityInfo;

/**
 * The chip's security infos for chip and active authentication (DG14), with the raw file as hex.
 */
public final class CardAdditionalSecurityDetails {
    private final Collection<SecurityInfo> securityInfos;
    private final String hexString;

    public CardAdditionalSecurityDetails(final Collection<SecurityInfo> securityInfos, final String hexString) {
        this.securityInfos = securityInfos;
        this.hexString = hexString;
    }

    public Collection<SecurityInfo> getSecurityInfos() {
        return securityInfos;
    }

    public String getHexString() {
        return hexString;
    }
}
