package com.xy.mid_common.callback;

import com.xy.mid_common.bean.XYUserInfo;

/**
 * The game's listener for account events.
 */
public interface UserListener {
    void loginSuccess(XYUserInfo userInfo);

    void loginFail(int code, String msg);

    void logout();

    void resume();
}
