/*
 * Decides whether a pay goes on once the real-name step taken before it ends. A passing result
 * restarts the pay through XYPayDialogActivity.showPayFrame. Any other result shows the
 * anti-addiction tip and ends the pay as failed.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.XYRealNameInfo;
import com.xy.common.xysdk.util.StringUtils;

/**
 * 支付前的实名完成后：通过（status "0"）且不受年龄限制时继续支付，否则结束支付
 */
public class PayAntiAddictionHelper {
    private static PayAntiAddictionHelper instance;

    public static synchronized PayAntiAddictionHelper getInstance() {
        if (instance == null) {
            instance = new PayAntiAddictionHelper();
        }
        return instance;
    }

    public void onRealNameFinished(XYRealNameInfo info, Activity payActivity) {
        // Clears the type that XYPayCenter.pay set to 3 before opening the real-name form,
        // whatever the outcome.
        StringUtils.antiAddictionType = 0;
        if (info != null && TextUtils.equals("0", info.status) && info.ageLimitFlag == 0) {
            XYPayDialogActivity.showPayFrame();
        } else if (payActivity != null) {
            ToastHelper.showTipWithGravity(payActivity, "根据防沉迷规定，当前账号暂时无法充值", 1);
            XYPayCenter.instance().payEnded(null, "根据防沉迷规定，当前账号暂时无法充值");
        }
    }
}
