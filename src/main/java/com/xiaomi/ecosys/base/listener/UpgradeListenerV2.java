/*
 * Base class for upgrade listeners that adds one option, needShowDialog, which answers true unless
 * a subclass overrides it.
 */
package com.xiaomi.ecosys.base.listener;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

/**
 * @description 升级V2.0实现此协议
 */
public abstract class UpgradeListenerV2 implements UpgradeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否需要升级弹框
     * 默认为true，如果不希望直接弹出升级弹框，则进行此配置
     * @return true：直接弹框；false：不直接弹框
     */
    public boolean needShowDialog() {
        return true;
    }
}
