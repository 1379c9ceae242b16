/*
 * Its onCreate starts the pay through XYPayCenter.pay, and every finish reports "支付取消" unless the
 * pay has already ended.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 支付界面：支付（需要时先实名，再下单、查询订单）在这里进行，支付结束时关闭；
 * 实名、防沉迷提示关闭后由 showPayFrame 重新显示。支付结束前被关闭，游戏收到一次支付失败。
 */
public class XYPayDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XYPayCenter.instance().pay(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Once payEnded has run the callback is null, so this call returns without a second
        // report.
        XYPayCenter.instance().payEnded(null, "支付取消");
    }

    public static void showPayFrame() {
        XYPayCenter.instance().showPayFrame();
    }
}
