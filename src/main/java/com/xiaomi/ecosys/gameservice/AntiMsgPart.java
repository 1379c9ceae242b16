/*
 * One styled piece of an anti-addiction message, filled from a JSON object with optInt, optBoolean
 * and optString. Missing keys become 0, false and empty strings, and a null object leaves the
 * field defaults in place.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import org.json.JSONObject;

public class AntiMsgPart {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean bold;
    public String color = "";
    public int index;
    public String partContent = "";
    public String text = "";

    public AntiMsgPart(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.index = jsonObject.optInt("index");
            this.bold = jsonObject.optBoolean("bold", false);
            this.color = jsonObject.optString("color");
            this.text = jsonObject.optString("text");
            this.partContent = jsonObject.optString("partContent");
        }
    }
}
