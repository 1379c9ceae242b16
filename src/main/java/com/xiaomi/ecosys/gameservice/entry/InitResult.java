/*
 * Holds an initialization error code and a boolean check result.
 */
package com.xiaomi.ecosys.gameservice.entry;

public class InitResult {
    /**
     * 错误码
     */
    public int code;

    public boolean initCheckResult;
}
