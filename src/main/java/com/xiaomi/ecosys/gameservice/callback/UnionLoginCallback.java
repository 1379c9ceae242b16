/*
 * Deprecated login listener: cancel when the login window closes, a UnionLoginResult on success,
 * otherwise onError.
 */
package com.xiaomi.ecosys.gameservice.callback;

import com.xiaomi.ecosys.gameservice.entry.UnionLoginResult;

@Deprecated
public interface UnionLoginCallback extends BaseGameServiceCallback {

    /**
     * 关闭了账号登录窗口
     */
    void onLoginCancel();

    /**
     * 登录成功
     *
     * @param unionLoginResult
     */
    void onLoginSuccess(UnionLoginResult unionLoginResult);

}
