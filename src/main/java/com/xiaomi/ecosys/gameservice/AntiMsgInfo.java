/*
 * Holds one anti-addiction message, made of a title part, a list of content parts and an optional
 * button part, all built from JSON by parse. parse requires a "title" object and a non-empty
 * "content" array. It turns each array entry into an AntiMsgPart, sorts the contents by their
 * index field, and returns null for a missing title or content, an empty array or malformed JSON.
 * The anonymous comparator sends the raw compare(Object, Object) call through the typed overload,
 * and each of the two has its own redirect check.
 */
package com.xiaomi.ecosys.gameservice;

import android.util.Log;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AntiMsgInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the JSON has no "button" object.
     */
    public AntiMsgPart button;
    /**
     * Sorted in ascending order of AntiMsgPart.index once parse has finished.
     */
    public List<AntiMsgPart> contents;
    public AntiMsgPart title;

    public AntiMsgInfo(AntiMsgPart title, List<AntiMsgPart> contents, AntiMsgPart button) {
        this.title = title;
        this.button = button;
        this.contents = contents;
    }

    public static AntiMsgInfo parse(String jsonStr) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, 165, new Class[]{String.class}, AntiMsgInfo.class);
        if (!patchResult.isSupported) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                JSONObject jsonTitle = json.optJSONObject("title");
                JSONObject jsonButton = json.optJSONObject("button");
                JSONArray jsonContents = json.optJSONArray("content");
                // Title and content are required and the content array must be non-empty; any
                // other shape returns null, while the button stays optional.
                if (!(jsonTitle == null || jsonContents == null)) {
                    if (jsonContents.length() > 0) {
                        AntiMsgPart title = new AntiMsgPart(jsonTitle);
                        AntiMsgPart button = jsonButton != null ? new AntiMsgPart(jsonButton) : null;
                        int length = jsonContents.length();
                        List<AntiMsgPart> contentParts = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            // getJSONObject throws JSONException when an entry is not an object;
                            // the catch below then turns the whole message into null.
                            contentParts.add(new AntiMsgPart(jsonContents.getJSONObject(i)));
                        }
                        // Collections.sort is stable, so parts with equal index keep their array
                        // order. Example: entries with indexes 2, 0, 1 come out as 0, 1, 2.
                        Collections.sort(contentParts, new Comparator() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public int compare(AntiMsgPart o1, AntiMsgPart o2) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 166, new Class[]{AntiMsgPart.class, AntiMsgPart.class}, Integer.TYPE);
                                if (!result.isSupported) {
                                    // A negative difference puts o1 first. Example: index 0
                                    // against index 2 gives -2, so o1 is placed first.
                                    return Integer.valueOf(o1.index).intValue() - Integer.valueOf(o2.index).intValue();
                                }
                                return ((Integer) result.result).intValue();
                            }

                            @Override
                            public int compare(Object o1, Object o2) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 167, new Class[]{Object.class, Object.class}, Integer.TYPE);
                                if (result.isSupported) {
                                    return ((Integer) result.result).intValue();
                                }
                                // This is the raw Comparator entry point that Collections.sort
                                // calls; it casts both arguments and delegates to the typed
                                // overload.
                                return compare((AntiMsgPart) o1, (AntiMsgPart) o2);
                            }
                        });
                        return new AntiMsgInfo(title, contentParts, button);
                    }
                }
                return null;
            } catch (JSONException e) {
                // The stack trace is logged and parsing yields null rather than a partial message.
                Logger.e("AntiMsgInfo", Log.getStackTraceString(e));
                return null;
            }
        } else {
            return (AntiMsgInfo) patchResult.result;
        }
    }
}
