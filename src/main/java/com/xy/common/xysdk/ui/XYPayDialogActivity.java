package com.xy.common.xysdk.ui;

/**
 * 支付界面：实名、防沉迷提示关闭后重新显示
 */
public class XYPayDialogActivity {

    public static void showPayFrame() {
        XYPayCenter.instance().showPayFrame();
    }
}
