package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.google.gson.reflect.TypeToken;

/**
 * An empty Gson TypeToken subclass that fixes XYCommonResp of EncryptedPayload as the type to
 * parse.
 */
public class UserInfoTypeToken extends TypeToken<XYCommonResp<EncryptedPayload>> {
    UserInfoTypeToken(XYLoginCenter center) {
    }
}
