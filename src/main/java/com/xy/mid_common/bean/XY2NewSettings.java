package com.xy.mid_common.bean;

/**
 * The agreement pages the middle layer shows.
 */
public class XY2NewSettings {
    public String agreementUrl;
    public String privacyUrl;
}
