/*
 * Names a preferences file key and the keys for SSID, security, password and reflect-status
 * entries.
 */
package com.selratra.wificonnectionapp.common;

public class Constants {
    public static String PREFS_KEY = "com.selratra.wificonnectionapp";

    public static String PREFS_SSID = "ssid";
    public static String PREFS_SECURITY = "security";
    public static String PREFS_PASSWORD = "password";
    public static String PREFS_REFLECT_STATUS="relection_status";
}
