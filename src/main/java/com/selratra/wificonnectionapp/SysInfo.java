/*
 * Static helpers for an IPv4 address stored as an int with the first octet in the low byte. One
 * formats it as dotted decimal. The other finds an IPv6 address on the network interface that
 * holds that IPv4 address. The class also declares temperature-unit, chip and device constants.
 */
package com.selratra.wificonnectionapp;

import android.content.Context;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class SysInfo {
    public Context context;

    public static final int TEMP_CELSIUS = 1;
    public static final int TEMP_FAHRENHEIT = 2;

    static final int SOC_UNKNOWN = 0;
    static final int SOC_ATOM_Z2480 = 3;
    static final int SOC_ATOM_Z2610 = 4;
    static final int SOC_ATOM_Z2580 = 8;
    static final int SOC_ATOM_Z3735G = 16;

    private static final int DEVMANUF_PERFEO = 0xFF;

    private static final int TYPE_GLANCE_GESTURE = 24;

	
    /**
     * @param ipv4 LSB holds the first octet, the MSB the fourth
     * @return dotted-decimal form of the address
     */
    public static String ipv4AddressToStr(int ipv4) {
        return String.format("%d.%d.%d.%d", ipv4 & 0xff, (ipv4 >> 8) & 0xff, (ipv4 >> 16) & 0xff, (ipv4 >> 24) & 0xff);
    }

    /**
     * @param ipv4Addr LSB holds the first octet, the MSB the fourth
     * @return IPv6 address of the interface holding the given IPv4 address, or null
     */
    public static String getIPv6AddressForIPv4Addr(int ipv4Addr) {
        // The bytes follow the same order as ipv4AddressToStr, so the array is in network order
        // for getByAddress. The (byte) cast drops the sign bits of the top octet.
        byte[] ipv4 = new byte[] {
                (byte)(ipv4Addr & 0xff), (byte)((ipv4Addr >> 8) & 0xff),
                (byte)((ipv4Addr >> 16) & 0xff), (byte)((ipv4Addr >> 24))
        };
        try {
            InetAddress inetAddress = InetAddress.getByAddress(ipv4);
            if (inetAddress == null) return null;
            try {
                // getByInetAddress returns null when no interface holds the address, and the
                // method then returns null.
                NetworkInterface nif = NetworkInterface.getByInetAddress(inetAddress);
                if (nif != null) {
                    Enumeration<InetAddress> addrEnum = nif.getInetAddresses();
                    if (addrEnum != null) {
                        while (addrEnum.hasMoreElements()) {
                            InetAddress ad = addrEnum.nextElement();
                            if (ad != null) {
                                // The first IPv6 address in the interface's enumeration order is
                                // returned, e.g. "fe80::1%wlan0" becomes "fe80::1" once the scope
                                // suffix is cut.
                                if (ad instanceof Inet6Address) {
                                    String hostAddress = ad.getHostAddress();
                                    if (hostAddress != null) {
                                        // strip the scope id
                                        int idx = hostAddress.indexOf("%");
                                        if (idx > 0)
                                            hostAddress = hostAddress.substring(0, idx);
                                        return hostAddress;
                                    }
                                }
                            }
                        }
                    }
                }
                return null;
            } catch (SocketException ignored) {
                return null;
            }
        } catch (UnknownHostException ignored) {
        }
        return null;
    }
}
