package provisioning;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The URI an account is provisioned under (the provisioning server's); its host is the id of the
 * account's domain. A URI without a host is refused.
 */
public final class ProvisionUri {
    private final String deviceId;

    public ProvisionUri(String uri) throws URISyntaxException {
        String host = new URI(uri.trim()).getHost();
        if (host == null) {
            throw new URISyntaxException(uri, "No host");
        }
        deviceId = host;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
