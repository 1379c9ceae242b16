/*
 * Bundles a list of MonitorTag entries with the domain, ua and fuid values and serializes them
 * into one JSON object. The "tags" array holds each tag's own toJson output in list order. The
 * constructor does not set fuid, so setFuid must be called before toJson; otherwise org.json drops
 * the null "fuid" key.
 */
package com.xiaomi.ecosys.base.log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogPayload {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<MonitorTag> tags;
    private String domain;
    private String ua;
    private String fuid;

    /**
     * 监测数据实体类
     *
     * @param tags   数据实体的标签
     * @param ua     客户端的ua
     * @param domain 发送请求的域名
     */
    public LogPayload(List<MonitorTag> tags, String ua, String domain) {
        this.tags = tags;
        this.ua = ua;
        this.domain = domain;
    }

    public JSONObject toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 128, new Class[0], JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject rootNode = new JSONObject();
        JSONArray tagsList = new JSONArray();
        try {
            rootNode.put("domain", domain);
            rootNode.put("ua", ua);
            rootNode.put("fuid", fuid);
            // tags must be non-null. If any put throws a JSONException, the rest of the try block
            // is skipped and the partly filled rootNode is still returned, possibly without
            // "tags".
            for (MonitorTag tag: tags) {
                tagsList.put(tag.toJson());
            }
            rootNode.put("tags", tagsList);
        } catch (JSONException ignored) {
        }
        return rootNode;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

}
