/*
 * Maps the capability string of a scan result to one of four security labels, then fills a
 * WifiConfiguration's key management and key for that label. The label returned by
 * getDisplaySecirityString is the value setupSecurity compares against, so the two are used as a
 * pair.
 */
package com.selratra.wificonnectionapp.wificonnector;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

/**
 * The security a scanned network announces, and how a configuration for it is set up.
 */
public class ConfigurationSecurities {
    public static final String WEP = "WEP";
    public static final String PSK = "PSK";
    public static final String EAP = "EAP";
    public static final String OPEN = "OPEN";

    /**
     * Reads ScanResult.capabilities, for example "[WPA2-PSK-CCMP][ESS]" gives "PSK". A network
     * that names none of WEP, PSK (WPA/WPA2 personal) or EAP (enterprise) is "OPEN".
     */
    public String getDisplaySecirityString(ScanResult scanResult) {
        final String capabilities = scanResult.capabilities;
        // The labels are checked in this order, so a string naming both WEP and PSK gives WEP, and
        // one naming both PSK and EAP gives PSK.
        for (String security : new String[]{WEP, PSK, EAP}) {
            if (capabilities.contains(security)) {
                return security;
            }
        }
        return OPEN;
    }

    /**
     * Sets the key management and key of the given security on config. A WEP key of 10, 26 or 58
     * hex digits is taken as it is, any other key is quoted as ASCII.
     */
    public void setupSecurity(WifiConfiguration config, String security, String password) {
        // Cleared first so that key management left by an earlier setup of the same configuration
        // does not stay set alongside the new one.
        config.allowedKeyManagement.clear();
        if (PSK.equals(security)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            // The pre-shared key is always wrapped in double quotes, so secret is stored as
            // "secret".
            config.preSharedKey = '"' + password + '"';
        } else if (EAP.equals(security)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
            config.enterpriseConfig.setPassword(password);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (WEP.equals(security)) {
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                // For example, the 10-digit hex key 0123456789 is stored as it is, while abcde is
                // stored as "abcde".
                config.wepKeys[0] = password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}")
                        ? password : '"' + password + '"';
            }
        }
    }
}
