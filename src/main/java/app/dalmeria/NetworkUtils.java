/*
 * Static helpers for network addresses: one scans the device's interfaces for a usable local IP
 * address, and the others read the first server URL from the stored accounts and the first
 * configured IP address from the SDK configuration.
 */
package app.dalmeria;

import data.store.SdkContext;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * Returns the first non-loopback IPv4 address found; if there is none, the last IPv6 address
     * seen, upper-cased and without its scope id; and "" when nothing qualifies or an exception
     * occurs.
     */
    public static String getIpAddress() {
        String ip = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = iface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress addr = addresses.nextElement();

                    if (addr.isLoopbackAddress()) continue;
                    if (addr instanceof Inet4Address) {
                        // An IPv4 address ends the scan at once, so it wins over any IPv6 address,
                        // whichever order the interfaces come in.
                        return addr.getHostAddress();
                    }
                    if (addr instanceof Inet6Address) {
                        String sAddr = addr.getHostAddress().toUpperCase();
                        // strip the scope id
                        ip = sAddr.replaceAll("%.*", "");

                    }
                }
            }
        } catch (SocketException e) {
            Logger.logError("SERVERRESPONSE", "Socket Exception occurred while fetching the ip address: "+e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
            e.printStackTrace();
        } catch (Exception e) {
            Logger.logError("SERVERRESPONSE", "Exception occurred while fetching the ip address: "+e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
            e.printStackTrace();
        } return ip;
    }

    /**
     * The server of the stored accounts (the first, when they are on several), or null when none is
     * stored.
     */
    public static String getDefaultServerUrl() {
        String[] serverUrls = SdkContext.getInstance().getAuthDatabase().getServerUrls();
        return serverUrls.length > 0 ? serverUrls[0] : null;
    }

    /**
     * Takes the first entry of the configured address list and returns null when the list is null
     * or empty.
     */
    public static String getConfiguredIpAddress() {
        String ipConfig = null;
        String[] ipAddressArray = SdkContext.getInstance().getConfig().getIpAddresses();
        if (ipAddressArray != null && ipAddressArray.length > 0) {
            ipConfig = ipAddressArray[0];
        }
        return ipConfig;
    }
}
