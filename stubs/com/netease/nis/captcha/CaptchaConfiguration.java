// Stand-in for NetEase Yidun captcha's configuration.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    final String captchaId;
    final boolean touchOutsideDisappear;
    final CaptchaListener listener;

    CaptchaConfiguration(String captchaId, boolean touchOutsideDisappear, CaptchaListener listener) {
        this.captchaId = captchaId;
        this.touchOutsideDisappear = touchOutsideDisappear;
        this.listener = listener;
    }

    public static class Builder {
        private String captchaId;
        private boolean touchOutsideDisappear = true;
        private CaptchaListener listener;

        public Builder captchaId(String id) {
            captchaId = id;
            return this;
        }

        public Builder touchOutsideDisappear(boolean value) {
            touchOutsideDisappear = value;
            return this;
        }

        public Builder listener(CaptchaListener value) {
            listener = value;
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(captchaId, touchOutsideDisappear, listener);
        }
    }
}
