/*
 * The appid and appname string fields are each paired with an is-method that says whether that
 * value was supplied. All thirteen checks delegate to has, so they share one definition of
 * present. permission_strategy has no check.
 */
package com.xy.common.xysdk.data;

/**
 * SDK 配置（sdkConfig）
 */
public class XY2Config {
    public String permission_strategy;
    public String tappid;
    public String tappname;
    public String gdtappid;
    public String gdtappname;
    public String ucappid;
    public String ucappname;
    public String kappid;
    public String kappname;
    public String baiduappid;
    public String baiduappname;
    public String baidusosoappid;
    public String baidusosoappname;
    public String ydappid;

    /**
     * Null and "" both count as absent. A blank string such as " " counts as present, because
     * nothing is trimmed.
     */
    private static boolean has(String s) {
        return s != null && !s.isEmpty();
    }

    public boolean isTappid() {
        return has(tappid);
    }

    public boolean isTappname() {
        return has(tappname);
    }

    public boolean isGDTAppid() {
        return has(gdtappid);
    }

    public boolean isGDTAppname() {
        return has(gdtappname);
    }

    public boolean isUCAppid() {
        return has(ucappid);
    }

    public boolean isUCAppname() {
        return has(ucappname);
    }

    public boolean isKappid() {
        return has(kappid);
    }

    public boolean isKappname() {
        return has(kappname);
    }

    public boolean isBaiduAppid() {
        return has(baiduappid);
    }

    public boolean isBaiduAppname() {
        return has(baiduappname);
    }

    public boolean isBaidusosoAppid() {
        return has(baidusosoappid);
    }

    public boolean isBaidusosoAppname() {
        return has(baidusosoappname);
    }

    /**
     * ydappid is the only id without a matching name field or check.
     */
    public boolean isYDAppid() {
        return has(ydappid);
    }
}
