// Stand-in for NetEase Yidun captcha's listener.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onValidate(String result, String validate, String msg);

    void onError(int code, String msg);

    void onClose(Captcha.CloseType closeType);

    void onCaptchaShow();
}
