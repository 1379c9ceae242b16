/*
 * Wraps the retCode key of a JSON object, which reads as 0 when the key is missing.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class RetCodeResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int retCode;

    public RetCodeResult(JSONObject json) {
        this.retCode = json.optInt("retCode");
    }
}
