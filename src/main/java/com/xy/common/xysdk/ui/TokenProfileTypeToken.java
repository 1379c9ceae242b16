/*
 * An empty Gson TypeToken subclass that records XYCommonResp of EncryptedPayload as the target
 * type.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.google.gson.reflect.TypeToken;

public class TokenProfileTypeToken extends TypeToken<XYCommonResp<EncryptedPayload>> {
    TokenProfileTypeToken(XYLoginCenter center) {
    }
}
