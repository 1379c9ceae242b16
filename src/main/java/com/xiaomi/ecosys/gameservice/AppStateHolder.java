package com.xiaomi.ecosys.gameservice;

/**
 * Process-wide slots for the current package and the placeholder device id; null until assigned.
 */
public class AppStateHolder {
    public static String currentPackage;
    /** Stand-in device id used while the device gives none; kept across launches. */
    public static String emptyDeviceId;
}
