package com.xy.common.xysdk;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Handles the server's risk-check reply for a TokenCallback. A successful envelope is
 * AES-decrypted with its accompanying key and parsed into RiskVerifyResult, whose mobile, token
 * and result are stored on the shared RiskControl before dispatch. The result string is mapped to
 * a status code that chooses the next step: immediate success, the captcha dialog, mobile
 * verification or failure. Error responses and unsuccessful envelopes end in onFail with the
 * server message when one is available.
 */
class RiskCheckCallback extends XYJsonCallback<XYCommonResp<GameInfo>> {
    final TokenCallback tokenCallback;

    RiskCheckCallback(TokenCallback tokenCallback, TypeToken<XYCommonResp<GameInfo>> typetoken, Context context) {
        super(typetoken, context);
        this.tokenCallback = tokenCallback;

    }

    @Override
    public void onError(Response<XYCommonResp<GameInfo>> response) {
        super.onError(response);

        if (tokenCallback.risk.listener != null) {

            // Any exception while reading the error body falls back to the generic message.
            try {
                if (TextUtils.isEmpty(response.body().msg)) {
                    tokenCallback.risk.listener.onFail(-1, "操作异常，请重新再试");
                } else {
                    tokenCallback.risk.listener.onFail(-1, response.body().msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                tokenCallback.risk.listener.onFail(-1, "操作异常，请重新再试");
            }
        }
    }

    @Override
    public void onSuccess(Response<XYCommonResp<GameInfo>> response) {
        if (response.body().isSuccess()) {

            GameInfo model = response.body().result;


            String result = model.data;
            String key = model.key;

            String decodeStr = StringUtils.AESdecrypt(key, result);

            Gson gson = new Gson();
            RiskVerifyResult verifyResult = gson.fromJson(decodeStr,RiskVerifyResult.class);

            // mobile must be stored before setType runs below, because setType chooses its value
            // by whether mobile is empty.
            tokenCallback.risk.mobile = verifyResult.mobile;
            tokenCallback.risk.token = verifyResult.token;
            tokenCallback.risk.riskResult = verifyResult.result;

            int mobileStatus = -1;

            // A String switch needs riskResult to be non-null. An unlisted value keeps -1 and,
            // like "REJECT" (4), falls through to the final onFail branch.
            switch (tokenCallback.risk.riskResult) {
                case "PASS":
                    mobileStatus = 0;
                    break;
                case "VERIFY":
                    mobileStatus = 1;
                    break;
                case "MOBILE_VERIFY":
                    mobileStatus = 2;
                    break;
                case "REJECT":
                    mobileStatus = 4;
                    break;
                case "BIND_MOBILE_VERIFY":
                    mobileStatus = 3;
                    break;
            }

            if (mobileStatus == 0) {
                if (tokenCallback.risk.listener != null) {
                    tokenCallback.risk.listener.onSuccess("风控通过");
                    return;
                }
            } else if (mobileStatus == 1) {
                //出现图形验证码
                tokenCallback.risk.initCaptchaDialog(tokenCallback.context);
            } else if (mobileStatus == 2) {
                // The business type decides the SMS type code that sendMobileCode sends later;
                // setType leaves the previous value when the type is 3.
                tokenCallback.risk.setType(tokenCallback.type);
                if (tokenCallback.risk.listener != null) {
                    // The argument distinguishes the two cases: 1 for "MOBILE_VERIFY" and 2 for
                    // "BIND_MOBILE_VERIFY".
                    tokenCallback.risk.listener.onMobileVerify(1);
                }
            } else if (mobileStatus == 3) {
                tokenCallback.risk.setType(tokenCallback.type);
                if (tokenCallback.risk.listener != null) {
                    tokenCallback.risk.listener.onMobileVerify(2);
                }
            } else {
                if (tokenCallback.risk.listener != null) {
                    tokenCallback.risk.listener.onFail(-1, verifyResult.msg);
                }
            }

        } else {
            if (tokenCallback.risk.listener != null) {
                tokenCallback.risk.listener.onFail(-1, response.body().msg);
            }
        }
    }
}
