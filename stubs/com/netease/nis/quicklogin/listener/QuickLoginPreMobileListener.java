// Stand-in for NetEase Yidun quick login's number-prefetch listener.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String token, String mobileNumber);

    void onGetMobileNumberError(String token, String msg);
}
