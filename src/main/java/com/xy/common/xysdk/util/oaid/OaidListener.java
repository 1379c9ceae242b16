/*
 * Receives the device identifier; OaidManager passes an empty string rather than null.
 */
package com.xy.common.xysdk.util.oaid;

/**
 * OAID 获取结果
 */
public interface OaidListener {
    void onGetOaid(String oaid);
}
