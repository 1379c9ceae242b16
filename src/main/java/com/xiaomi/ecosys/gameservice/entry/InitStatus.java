/*
 * Lists the initialization states: not started, in progress, failed, passed. Each constant's
 * SerializedName makes Gson read and write the same lowercase string that getValue returns, e.g.
 * INIT_PASS as "init_pass".
 */
package com.xiaomi.ecosys.gameservice.entry;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public enum InitStatus {
    /**
     * 没有初始化的情况
     */
    @SerializedName(value = "no_init")
    NONE_INIT("no_init"),

    /**
     * 初始化中
     */
    @SerializedName(value = "init_ing")
    INIT_ING("init_ing"),

    /**
     * 初始化失败
     */
    @SerializedName(value = "init_fail")
    INIT_FAIL("init_fail"),

    /**
     * 初始化成功
     */
    @SerializedName(value = "init_pass")
    INIT_PASS("init_pass");

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String value;

    InitStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
