// Stand-in for Baidu's ad-conversion SDK (ad service, not rebuilt): it reports nothing.
package com.baidu.mobads.action;

public class BaiduAction {
    public static void setOaid(String value) {
    }
}
