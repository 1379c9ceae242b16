/*
 * Chooses whether the login panel shows a button or an icon; Gson and getValue both use the
 * lowercase names "button" and "icon".
 */
package com.xiaomi.ecosys.gameservice.entry;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public enum LoginPanelType {
    /**
     * 按钮
     */
    @SerializedName(value = "button")
    BUTTON("button"),

    /**
     * 图标
     */
    @SerializedName(value = "icon")
    ICON("icon");

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String value;

    LoginPanelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
