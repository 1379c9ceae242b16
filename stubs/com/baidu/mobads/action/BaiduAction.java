// Stand-in for Baidu's ad-conversion SDK (ad service, not rebuilt): it keeps the OAID it is given.
package com.baidu.mobads.action;

public class BaiduAction {
    private static String oaid;

    public static void setOaid(String value) {
        oaid = value;
    }
}
