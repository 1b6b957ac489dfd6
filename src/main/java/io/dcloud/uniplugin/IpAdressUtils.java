package io.dcloud.uniplugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The network values that RequestModule hands to the statistics SDK and logs.
 */
public class IpAdressUtils {

    /**
     * The device's first non-loopback IPv4 address, or null when it has none.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    /**
     * The active network's type (ConnectivityManager.TYPE_MOBILE, TYPE_WIFI, ...), or -1 when
     * there is no active network.
     */
    public static int getNetType() {
        ConnectivityManager cm = (ConnectivityManager) Applications.context()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
