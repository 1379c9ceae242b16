/*
 * Result of a channel login verify: the XY server's user info, or an error code and message.
 */
package com.xy.mid_common.callback;

import com.xy.mid_common.bean.LoginUserInfo;

public interface LoginVerifyCallback {
    void onSuccess(LoginUserInfo info);

    void onFail(int errCode, String msg);
}
