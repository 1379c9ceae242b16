/*
 * Parses a marquee notice from JSON into public fields, decoding the notice text from Base64
 * during parsing.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.base.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A marquee notice: {"marqueeMsg":{"id","notice" (Base64),"url","hideIcon"}}.
 */
public class MarqueeMessage {
    public String id;
    public String notice;
    public String url;
    public boolean hideIcon;

    public void parse(String json) throws JSONException {
        // getJSONObject throws JSONException when "marqueeMsg" is missing, while the inner fields
        // use opt* and fall back to defaults instead.
        JSONObject msg = new JSONObject(json).getJSONObject("marqueeMsg");
        id = msg.optString("id");
        // The decoded bytes become a String in the platform's default charset.
        notice = new String(Base64.decode(msg.optString("notice")));
        url = msg.optString("url");
        hideIcon = msg.optBoolean("hideIcon");
    }
}
