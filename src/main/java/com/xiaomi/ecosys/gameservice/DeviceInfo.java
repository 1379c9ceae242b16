/*
 * Holds five device identifiers, set together through the constructor and read later as public
 * fields.
 */
package com.xiaomi.ecosys.gameservice;

/**
 * Device ids the anti-addiction reports carry.
 */
public class DeviceInfo {
    public String imei;
    public String imsi;
    public String oaid;
    public String deviceNo;
    public String ua;

    /**
     * Stores each argument as given, so any of them may be null.
     */
    public DeviceInfo(String imei, String imsi, String oaid, String deviceNo, String ua) {
        this.imei = imei;
        this.imsi = imsi;
        this.oaid = oaid;
        this.deviceNo = deviceNo;
        this.ua = ua;
    }
}
