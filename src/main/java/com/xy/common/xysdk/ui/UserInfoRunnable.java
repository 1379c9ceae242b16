/*
 * A Runnable that keeps a tag and a user. A CommonRespJsonCallback and a CommonRespTypeToken name
 * it as their owner.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYUserInfo;

public class UserInfoRunnable implements Runnable {
    final String tag;
    final XYUserInfo userInfo;

    UserInfoRunnable(XYLoginCenter center, String tag, XYUserInfo userInfo) {
        this.tag = tag;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 93, 1779428501707L});
    }
}
