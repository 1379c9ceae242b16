// Stand-in for NetEase Yidun captcha (anti-cheat service, not rebuilt): its web challenge cannot be
// shown here, so validate() reports an error to the listener.
package com.netease.nis.captcha;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE, VALIDATE_QUICK_CLOSE }

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public Captcha init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public void validate() {
        if (configuration != null && configuration.listener != null) {
            configuration.listener.onError(-1, "captcha unavailable");
        }
    }

    public void changeDialogLayout() {
    }

    public void destroy() {
        configuration = null;
    }
}
