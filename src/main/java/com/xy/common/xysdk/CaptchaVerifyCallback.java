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
 * Handles the server's reply to a captcha verification. In a successful envelope the data field is
 * AES-decrypted with the key sent alongside it and parsed by Gson into RiskVerifyResult; its
 * result string chooses which RiskCallback method is called on the RiskControl held by
 * listenerImpl. A network error and an unsuccessful envelope both end in onFail(-1, ...). Every
 * path checks that the listener is non-null before calling it.
 */
class CaptchaVerifyCallback extends XYJsonCallback<XYCommonResp<GameInfo>> {
    final CaptchaListenerImpl listenerImpl;

    CaptchaVerifyCallback(CaptchaListenerImpl listenerImpl, TypeToken<XYCommonResp<GameInfo>> typetoken, Context context) {
        super(typetoken, context);
        this.listenerImpl = listenerImpl;

    }

    @Override
    public void onError(Response<XYCommonResp<GameInfo>> response) {
        super.onError(response);
        if(listenerImpl.risk.listener!=null) {
            listenerImpl.risk.listener.onFail(-1,"验证失败，请重新再试");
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

            // "PASS" calls onSuccess, "MOBILE_VERIFY_SUCCESS" calls onMobileVerify(0), and any
            // other value, including a null result since TextUtils.equals accepts null, calls
            // onFail.
            if (TextUtils.equals("PASS", verifyResult.result)) {
                if(listenerImpl.risk.listener!=null) {
                    listenerImpl.risk.listener.onSuccess("风控验证通过");
                }
            } else if (TextUtils.equals("MOBILE_VERIFY_SUCCESS", verifyResult.result)) {
                if(listenerImpl.risk.listener!=null) {
                    listenerImpl.risk.listener.onMobileVerify(0);
                }
            }else{
                if(listenerImpl.risk.listener!=null) {
                    listenerImpl.risk.listener.onFail(-1,"验证失败，请重新再试");
                }
            }


        } else {
            if(listenerImpl.risk.listener!=null) {
                // The server's own message is passed on unchanged.
                listenerImpl.risk.listener.onFail(-1,response.body().msg);
            }
        }
    }
}
