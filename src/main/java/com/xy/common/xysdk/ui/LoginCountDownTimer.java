/*
 * Counts down on the start-game button, then finishes the flow from the shared
 * XYSdkPresenter.userInfo, which must already be set. When the timer ends with status "0", it logs
 * a register event and saves the user. Any other status is parsed as an integer and sent to
 * showCode. That callback either does the same log and save, or rewinds the activity's state
 * history to layout state 2 with the stored account and password refilled.
 */
package com.xy.common.xysdk.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2LoginCallBack;

class LoginCountDownTimer extends CountDownTimer {
    final XYLoginThemeActivity activity;

    LoginCountDownTimer(XYLoginThemeActivity activity, long jMillisInFuture, long jCountDownInterval) {
        super(jMillisInFuture, jCountDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast and integer division truncate, e.g. 59,400 ms left shows 59s.
        this.activity.btnAction.setText("开始游戏（" + (((int) millisUntilFinished) / 1000) + "s）");
    }

    @Override
    public void onFinish() {
        if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
            this.activity.btnAction.setText("开始游戏");
            XYLoginCenter.instance().appLogRegister(this.activity, XYSdkPresenter.userInfo, "register");
            XYLoginCenter.instance().saveUserInfo(this.activity, XYSdkPresenter.userInfo);
            return;
        }
        // A non-"0" status that is not numeric makes Integer.parseInt throw NumberFormatException.
        this.activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "1", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
            @Override
            public void fail() {
                // Removes every entry up to and including the first 2, always at index 0 because
                // the list shifts, e.g. [5, 3, 2, 1] loses three items and keeps [1]. If 2 is
                // absent, indexOf gives -1 and nothing is removed.
                int index = LoginCountDownTimer.this.activity.stateHistory.indexOf(2);
                for (int i = 0; i <= index; i++) {
                    LoginCountDownTimer.this.activity.stateHistory.remove(0);
                }
                LoginCountDownTimer.this.activity.showLayoutState(2, false);
                LoginCountDownTimer.this.activity.etAccount.setText(XYSdkPresenter.userInfo.account);
                LoginCountDownTimer.this.activity.etPassword.setText(XYSdkPresenter.userInfo.password);
            }

            @Override
            public void success(String code) {
                LoginCountDownTimer.this.activity.btnAction.setText("开始游戏");
                XYLoginCenter.instance().appLogRegister(LoginCountDownTimer.this.activity, XYSdkPresenter.userInfo, "register");
                XYLoginCenter.instance().saveUserInfo(LoginCountDownTimer.this.activity, XYSdkPresenter.userInfo);
            }
        });
    }
}
