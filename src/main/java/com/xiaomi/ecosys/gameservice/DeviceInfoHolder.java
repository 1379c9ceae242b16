package com.xiaomi.ecosys.gameservice;

/**
 * Holds the device info gathered when the user agreed to the privacy policy.
 */
public class DeviceInfoHolder {
    public static final DeviceInfoHolder INSTANCE = new DeviceInfoHolder();
    public volatile DeviceInfo deviceInfo;
}
