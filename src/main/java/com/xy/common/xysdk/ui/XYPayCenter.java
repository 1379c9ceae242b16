/*
 * Runs a pay in steps. startPay stores the game's callback and a deferred createOrder request,
 * then opens XYPayDialogActivity, whose onCreate calls pay to send it, or first opens the
 * real-name form. The createOrder reply triggers an orderStatus query, and that reply decides
 * success. payEnded is the single exit: it reports at most once and closes the pay screen, whose
 * own finish calls payEnded too. Shared state is the callback, the pending request and
 * StringUtils.payActivity.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.json.JSONObject;

/**
 * 支付：打开支付界面 XYPayDialogActivity，从它在服务器下单，再查询订单是否已支付，把结果交给游戏的
 * XYPayCallback 并关闭支付界面。实名或防沉迷打断的支付由 showPayFrame 重新发起。
 */
public class XYPayCenter {
    private static XYPayCenter instance;
    public XYUpdateCallback xyUpdateCallback;
    /**
     * Fallback game id for createOrder when startPay's gameId is null; it is "" until initConfig
     * sets it.
     */
    private String gameId = "";
    /**
     * Set by startPay and cleared by payEnded; while it is set, pay and showPayFrame can send it.
     */
    private Runnable pendingPay;
    /**
     * Non-null only between startPay and payEnded, which is what limits payEnded to one report.
     */
    private XYPayCallback payCallback;

    public static synchronized XYPayCenter instance() {
        if (instance == null) {
            instance = new XYPayCenter();
        }
        return instance;
    }

    public void initConfig(Activity activity, String gameId) {
        this.gameId = gameId;
    }

    /**
     * XYSdkPresenter.recharge hands the game's values on by position: money, the user, role name,
     * product id and name, role id, server id, the game's order id, its callback URL, the game id and
     * the two extras.
     */
    public void startPay(final Activity activity, final XYPayCallback callback, final String price, final String userid, final String roleName,
                         final String productId, final String productName, final String roleId, final String serverId, final String orderId,
                         final String callbackUrl, final String gameId, final String extra1, final String extra2) {
        // A later startPay before payEnded replaces both the callback and the pending request.
        payCallback = callback;
        pendingPay = new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, not in startPay, because the pay screen only exists
                // after pay stores it.
                Activity payActivity = StringUtils.payActivity;
                // The token falls back to "" when no user is logged in.
                StringBuilder params = new StringBuilder()
                        .append("&uid=" + userid)
                        .append("&token=" + (XYSdkPresenter.userInfo != null ? XYSdkPresenter.userInfo.token : ""))
                        .append("&money=" + price)
                        .append("&cporderid=" + orderId)
                        .append("&rolename=" + roleName)
                        .append("&roleid=" + roleId)
                        .append("&productid=" + productId)
                        .append("&productname=" + productName)
                        .append("&serverid=" + serverId)
                        .append("&gameid=" + (gameId == null ? XYPayCenter.this.gameId : gameId))
                        .append("&callbackurl=" + callbackUrl)
                        .append("&extra1=" + extra1)
                        .append("&extra2=" + extra2);
                Soul.loopGet(StringUtils.AESencryption(payActivity, params, "https://api.sdk-host.example/sdkv3/pay/createOrder"))
                        .execute(new OrderCallback(payActivity, false));
            }
        };
        // Nothing is sent yet; the request waits for XYPayDialogActivity to call pay.
        activity.startActivity(new Intent(activity, XYPayDialogActivity.class));
    }

    /**
     * The pay screen is up and becomes StringUtils.payActivity; the pay runs from it.
     */
    void pay(Activity payActivity) {
        // pay has to follow startPay, since it runs pendingPay.
        StringUtils.payActivity = payActivity;
        // pay_smz asks for the real name before a pay: an account without one fills in the
        // real-name form first (type 3), and the pay resumes after it through showPayFrame.
        if (XYSdkPresenter.getSettings(payActivity) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(payActivity).pay_smz)
                && !"0".equals(XYSdkPresenter.getSettings(payActivity).pay_smz) && !StringUtils.isRealName) {
            // These flags mark the coming real-name step as part of a pay; PayAntiAddictionHelper
            // resets antiAddictionType to 0 afterwards.
            StringUtils.antiAddictionType = 3;
            StringUtils.isPayAction = true;
            StringUtils.ispayAntiAddiction = true;
            payActivity.startActivity(new Intent(payActivity, XYRealNameActivity.class));
            return;
        }
        // Reached when no real name is required, so the order goes out at once.
        pendingPay.run();
    }

    /**
     * 实名或防沉迷结束后重新发起被打断的支付
     */
    void showPayFrame() {
        // Does nothing once payEnded has cleared the pending request, so a late real-name result
        // cannot resend an ended pay.
        if (pendingPay != null) {
            pendingPay.run();
        }
    }

    /**
     * 支付结束：游戏只收到一次结果（orderId 为 null 时是失败 error），支付界面关闭
     */
    void payEnded(String orderId, String error) {
        // The callback is taken and cleared before the game is called, so any re-entrant call sees
        // null and returns.
        XYPayCallback callback = payCallback;
        if (callback == null) {
            return;
        }
        payCallback = null;
        pendingPay = null;
        if (orderId != null) {
            callback.onPayComplete(orderId);
        } else {
            callback.onPayError(error);
        }
        // This finish re-enters payEnded through XYPayDialogActivity.finish; the callback cleared
        // above makes that call return.
        if (StringUtils.payActivity != null) {
            StringUtils.payActivity.finish();
        }
    }

    /**
     * 下单的回包先查询订单状态；查询的回包按 status（"1" 已支付）回调游戏
     */
    private static class OrderCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
        final Activity activity;
        /**
         * False for the createOrder reply and true for the orderStatus reply.
         */
        final boolean isStatus;

        OrderCallback(Activity activity, boolean isStatus) {
            super(new TypeToken<XYCommonResp<EncryptedPayload>>() {
            }, activity);
            this.activity = activity;
            this.isStatus = isStatus;
        }

        @Override
        public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
            super.onError(response);
            XYCommonResp<EncryptedPayload> body = response.body();
            // A failed request with no body or message reports "支付失败".
            instance().payEnded(null, body != null && body.msg != null ? body.msg : "支付失败");
        }

        @Override
        public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
            XYCommonResp<EncryptedPayload> body = response.body();
            if (!body.isSuccess()) {
                instance().payEnded(null, body.msg);
                return;
            }
            String orderId;
            String status;
            try {
                // Both keys are read in each pass; the first pass uses only orderid, the second
                // status and its own orderid.
                JSONObject order = new JSONObject(StringUtils.AESdecrypt(body.result.data, body.result.key));
                orderId = order.optString("orderid");
                status = order.optString("status");
            } catch (Exception e) {
                // A decryption or JSON failure ends the pay as failed in either pass.
                instance().payEnded(null, "支付失败");
                return;
            }
            // For example, createOrder gives orderid "A1", which leads to orderStatus for A1. A
            // status of "1" there calls onPayComplete with that reply's orderid; any other status
            // reports "订单未支付".
            if (!isStatus) {
                Soul.loopGet(StringUtils.AESencryption(activity, new StringBuilder().append("&orderid=" + orderId), "https://api.sdk-host.example/sdkv3/pay/orderStatus"))
                        .execute(new OrderCallback(activity, true));
            } else if ("1".equals(status)) {
                instance().payEnded(orderId, null);
            } else {
                instance().payEnded(null, "订单未支付");
            }
        }
    }
}
