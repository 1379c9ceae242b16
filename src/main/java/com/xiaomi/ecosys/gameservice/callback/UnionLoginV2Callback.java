/*
 * Same listener shape as the deprecated UnionLoginCallback, but success delivers a
 * UnionLoginV2Result; errors arrive through onError.
 */
package com.xiaomi.ecosys.gameservice.callback;

import com.xiaomi.ecosys.gameservice.entry.UnionLoginV2Result;

public interface UnionLoginV2Callback extends BaseGameServiceCallback {

    /**
     * 关闭了账号登录窗口
     */
    void onLoginCancel();

    /**
     * 登录成功
     *
     * @param unionLoginV2Result
     */
    void onLoginSuccess(UnionLoginV2Result unionLoginV2Result);

}
