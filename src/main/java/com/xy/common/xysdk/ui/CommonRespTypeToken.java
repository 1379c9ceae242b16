/*
 * An empty Gson TypeToken subclass whose declaration records XYCommonResp as the type to parse.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class CommonRespTypeToken extends TypeToken<XYCommonResp> {
    CommonRespTypeToken(UserInfoRunnable owner) {
    }
}
