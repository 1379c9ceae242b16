/*
 * Game-side receiver of login results; only refresh has a body, an empty default that implementers
 * may leave out.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;

/**
 * 登录结果回调（游戏侧实现）
 */
public interface XYLoginCallback {
    void onLoginSuccess(XYUserInfo userInfo);

    void onLoginError(String msg);

    void onLogout();

    void onLoginCancel();

    void indexWeb();

    default void refresh() {
    }
}
