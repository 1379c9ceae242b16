package com.xy.common.xysdk.ui;

import android.os.CountDownTimer;

/**
 * Runs after the new account's screenshot is saved: the start button counts down and then starts
 * the game by itself.
 */
class ScreenshotTimer extends CountDownTimer {
    final XYLoginThemeActivity activity;

    ScreenshotTimer(XYLoginThemeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.btnAction.setText("开始游戏(" + (millisUntilFinished / 1000) + "s)");
    }

    @Override
    public void onFinish() {
        activity.btnAction.setText("开始游戏");
        if (activity.currentState == 5 && !activity.isFinishing()) {
            activity.btnAction.performClick();
        }
    }
}
