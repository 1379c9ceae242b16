/*
 * Builder-style bean for click and page-view events, read by DataCollectFactory.convertObj through
 * its ReportField annotations. Only client is reported from this class, under the key client, and
 * it is dropped when empty. eventType is marked ALL, so it never enters the map, and fuid is
 * stored by the parent class. Most setters here return this without storing anything, so calling
 * them changes no report.
 */
package com.xiaomi.ecosys.base.statistics;

import com.xiaomi.ecosys.base.report.IgnoreType;
import com.xiaomi.ecosys.base.report.ReportField;

/**
 * 点击/浏览相关事件上报请使用此实体类
 */
public class OneTrackEventBean extends EventCommonBean {
    public OneTrackEventBean() {
    }

    /**
     * This getter is the only way eventType leaves the bean, since ALL keeps it out of the
     * reflected map.
     */
    public String getEventType() {
        return eventType;
    }

    public String getClient() {
        return client;
    }

    /**
     * 渠道
     */
    @ReportField(alias = "client", ignoreType = IgnoreType.STRING_EMPTY)
    private String client = "unknown";

    /**
     * 事件类型
     */
    @ReportField(ignoreType = IgnoreType.ALL)
    private String eventType = "EVENT_LOGIN";

    /**
     * Overridden to narrow the return type, so chained calls keep access to the OneTrackEventBean
     * setters.
     */
    @Override
    public OneTrackEventBean fuid(String fuid) {
        // 小米id
        super.fuid(fuid);
        return this;
    }

    // 以下方法只为兼容保留，不做任何处理
    /**
     * 语言
     */
    public OneTrackEventBean lang(String langCode) {
        // This and every setter down to unionid accept the value and discard it.
        return this;
    }

    /**
     * 当前页面事件错误码
     */
    public OneTrackEventBean curpageEventErrcode(String errcode) {
        return this;
    }

    /**
     * 当前页面事件策略id
     */
    public OneTrackEventBean curpageEventStrategyId(String id) {
        return this;
    }

    /**
     * 当前页面事件名称
     */
    public OneTrackEventBean curpageEventName(String name) {
        return this;
    }

    /**
     * 当前页面事件id
     */
    public OneTrackEventBean curpageEventId(String id) {
        return this;
    }

    /**
     * 当前页面事件登录类型
     */
    public OneTrackEventBean curpageEventLoginType(String type) {
        return this;
    }

    /**
     * 当前页面事件支付类型
     */
    public OneTrackEventBean curpageEventPayType(String payTypeId) {
        return this;
    }

    /**
     * 之前页面名称
     */
    public OneTrackEventBean prepageName(String name) {
        return this;
    }

    /**
     * 当前页面 id
     */
    public OneTrackEventBean curpageId(String id) {
        return this;
    }

    /**
     * 当前页面名称
     */
    public OneTrackEventBean curpageName(String name) {
        return this;
    }

    /**
     * sdk 动态子服务包
     */
    public OneTrackEventBean sdkServiceVersion(String ver) {
        return this;
    }

    /**
     * sdk 服务 sessionid
     */
    public OneTrackEventBean sdkSessionId(String sessionId) {
        return this;
    }

    /**
     * sdk 客户端版本
     */
    public OneTrackEventBean clientVersion(String version) {
        return this;
    }

    /**
     * 当前页面条目位置
     */
    public OneTrackEventBean curpageItemPos(String itemLocation) {
        return this;
    }

    /**
     * 其他各方共有的唯一id
     */
    public OneTrackEventBean unionid(String unionId) {
        return this;
    }

    /**
     * Setting null or an empty string removes the client key from the bean's map, because
     * convertObj skips nulls and STRING_EMPTY drops empty strings.
     */
    public OneTrackEventBean client(String client) {
        this.client = client;
        return this;
    }

    /**
     * Only changes what getEventType returns; trackClick always sends EVENT_CLICK whatever is set
     * here.
     */
    public OneTrackEventBean eventType(String eventType) {
        this.eventType = eventType;
        return this;
    }
}
