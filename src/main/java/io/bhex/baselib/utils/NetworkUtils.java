/*
 * The lookup blocks on DNS. A literal IP comes back unchanged, and a null or empty name gives the
 * loopback address, per InetAddress.
 */
package io.bhex.baselib.utils;

import java.net.InetAddress;

public class NetworkUtils {

    /** The IP address a host name resolves to, or "" when it does not resolve. */
    public static String getHostAddressByDomain(String domain) {
        try {
            return InetAddress.getByName(domain).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
