/*
 * A mutable String key/value pair that implements Map.Entry, so a key and its value can be handed
 * to code that takes map entries. The constructor sets both public fields, and setValue replaces
 * the value.
 */
package com.xiaomi.ecosys.gameservice.entry;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

import java.util.Map;

@SuppressWarnings({"AndroidApiChecker"})
public final class ParamEntry implements Map.Entry<String, String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String key;
    public String val;

    public ParamEntry(String key, String val) {
        this.key = key;
        this.val = val;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return val;
    }

    @Override
    public String setValue(String val) {
        this.val = val;
        return val;
    }
}
