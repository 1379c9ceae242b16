/*
 * Base activity for SDK screens. onCreate registers an ActivityControlReceiver, and onDestroy
 * unregisters it after dismissing the loading dialog, so any subclass override must call through
 * to both. sendCode and verifyCode follow one pattern: show the loading dialog, build "&key=value"
 * parameters, send an encrypted GET through Soul, then dismiss the dialog before calling back
 * success or fail. showCode chains a numeric-input dialog into verifyCode. Its string-sendType
 * overload adapts the flow to XY2LoginCallBack.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.json.JSONObject;

/**
 * SDK 界面的基类：加载框、防重复点击、发送与校验短信验证码、点空白处收起键盘，
 * 并接收 "activity_control" 广播按 close_all 关闭界面。
 * onCreate 不调用 initDatas / setListeners，由子类在 setContentView 之后调用。
 */
public class BaseControlActivity extends Activity {

    /**
     * Created on the first showLoading and reused afterwards, so each activity has at most one
     * loading dialog.
     */
    private Dialog loadingDialog;
    private ActivityControlReceiver controlReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controlReceiver = new ActivityControlReceiver(this);
        IntentFilter filter = new IntentFilter("activity_control");
        // The overload with an export flag exists from API 33. RECEIVER_NOT_EXPORTED stops other
        // apps from delivering "activity_control" to this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a dialog that is still showing from outliving its destroyed
        // window.
        dismissLoading();
        if (controlReceiver != null) {
            // Setting the field to null makes a repeated onDestroy skip unregisterReceiver, which
            // throws for a receiver that is not registered.
            unregisterReceiver(controlReceiver);
            controlReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * No-op defaults, so a subclass overrides only the hooks it uses.
     */
    public void initDatas() {
    }

    public void setListeners() {
    }

    public void showLoading() {
        // A dialog shown on a finishing activity can fail with a bad window token, so the request
        // is dropped.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createProgressDialog(this, "");
            loadingDialog.setCancelable(false);
        }
        // Repeated calls while a request is running keep one dialog visible instead of stacking
        // dialogs.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Works whether or not the dialog was ever created or shown, so every callback path and
        // onDestroy can call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 500 毫秒内的再次点击为重复点击
     */
    public boolean isFastClick() {
        // Returns the negation of StringUtils.isFastClick(500), so the two methods report opposite
        // values for the same click.
        return !StringUtils.isFastClick(500);
    }

    /**
     * 发送短信验证码，成功时回调服务器返回的 verifyId。
     * type：1 手机号登录，2 找回密码，4 登录时绑定，5/6 已绑定手机校验
     */
    public void sendCode(String account, String mobile, int type, String captcha, String captchaId, String uid, String token, final XY2CodeCallback callback) {
        showLoading();
        // StringBuilder.append turns a null argument into the text "null".
        StringBuilder params = new StringBuilder()
                .append("&account=").append(account)
                .append("&mobile=").append(mobile)
                .append("&type=").append(type)
                .append("&captcha=").append(captcha)
                .append("&captchaId=").append(captchaId)
                .append("&uid=").append(uid)
                .append("&token=").append(token);
        Soul.loopGet(StringUtils.AESencryption(this, params, "https://api.sdk-host.example/sdkv3/account/sendCode"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this) {
                    @Override
                    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                        // The order here is: dismiss the dialog, show the base error toast, then
                        // call fail.
                        dismissLoading();
                        super.onError(response);
                        callback.fail();
                    }

                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        dismissLoading();
                        XYCommonResp<EncryptedPayload> body = response.body();
                        if (body.isSuccess()) {
                            // In this class, gravity argument 3 is used for success messages and 2
                            // for errors.
                            ToastHelper.showTipWithGravity(BaseControlActivity.this, body.msg, 3);
                            // verifyId comes from the decrypted result. A decrypt or JSON failure
                            // yields "" rather than an exception.
                            callback.success(resultField(body.result, "verifyId"));
                        } else {
                            ToastHelper.showTipWithGravity(BaseControlActivity.this, body.msg, 2);
                            callback.fail();
                        }
                    }
                });
    }

    /**
     * Alias that forwards unchanged to sendCode.
     */
    public void sendVerifyCode(String account, String mobile, int type, String captcha, String captchaId, String uid, String token, XY2CodeCallback callback) {
        sendCode(account, mobile, type, captcha, captchaId, uid, token, callback);
    }

    /**
     * 服务器要求二次验证（status 不为 0）时：输入发到绑定手机的验证码，校验通过后回调 success(验证码)，取消回调 fail()
     */
    public void showCode(int status, final int sendType, final String verifyId, final XY2CodeCallback callback) {
        // The dialog is built in code, so no layout resource is needed. The number input type
        // brings up a digit keyboard.
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入验证码");
        // Not cancelable, so the back key and outside taps cannot close it. Cancel calls fail.
        // Confirm passes the typed text as-is, even an empty one, to verifyCode, which then calls
        // exactly one of success or fail.
        new AlertDialog.Builder(this)
                .setTitle("安全验证")
                .setMessage("请输入发送到绑定手机的验证码")
                .setView(input)
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> callback.fail())
                .setPositiveButton("确定", (dialog, which) -> verifyCode(status, sendType, verifyId, input.getText().toString(), callback))
                .show();
    }

    public void showCode(int status, String sendType, int codeType, String verifyId, final XY2LoginCallBack callback) {
        // A sendType of "4" becomes 4; an empty or non-digit string becomes 0. The isEmpty check
        // is needed because TextUtils.isDigitsOnly("") is true, and parseInt("") would throw.
        showCode(status, TextUtils.isDigitsOnly(sendType) && !sendType.isEmpty() ? Integer.parseInt(sendType) : 0, verifyId, new XY2CodeCallback() {
            @Override
            public void success(String code) {
                callback.success(code);
            }

            @Override
            public void fail() {
                callback.fail();
            }
        });
    }

    /**
     * The uid and token pair is added only when XYSdkPresenter.userInfo is set, so a check made
     * before that is sent without them.
     */
    private void verifyCode(int status, int sendType, String verifyId, final String code, final XY2CodeCallback callback) {
        showLoading();
        StringBuilder params = new StringBuilder()
                .append("&verifyId=").append(verifyId)
                .append("&verifyToken=").append(code)
                .append("&status=").append(status)
                .append("&type=").append(sendType);
        if (XYSdkPresenter.userInfo != null) {
            params.append("&uid=").append(XYSdkPresenter.userInfo.id).append("&token=").append(XYSdkPresenter.userInfo.token);
        }
        Soul.loopGet(StringUtils.AESencryption(this, params, "https://api.sdk-host.example/sdkv3/profile/verifyCode"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this) {
                    @Override
                    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                        dismissLoading();
                        super.onError(response);
                        callback.fail();
                    }

                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        dismissLoading();
                        if (response.body().isSuccess()) {
                            // success receives the code the user typed, not anything taken from
                            // the reply.
                            callback.success(code);
                        } else {
                            ToastHelper.showTipWithGravity(BaseControlActivity.this, response.body().msg, 2);
                            callback.fail();
                        }
                    }
                });
    }

    /**
     * Decrypts data with key and reads one field. Any failure, including a null payload, returns
     * "", and so does a missing key through optString, so callers always get a string.
     */
    private static String resultField(EncryptedPayload payload, String name) {
        try {
            return new JSONObject(StringUtils.AESdecrypt(payload.data, payload.key)).optString(name);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 点到输入框以外时收起键盘；三个钩子由不同子类覆盖，都会被调用
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a gesture that starts inside the field and moves outside
        // keeps the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                focus.getGlobalVisibleRect(rect);
                // For example, with the field's rect at (40,300)-(280,340), a touch at (100,500)
                // falls outside and hides the keyboard, while a touch at (100,320) keeps it.
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    IBinder token = focus.getWindowToken();
                    // With no overrides, each hook calls hideInputWindow, so by default the
                    // keyboard is asked to hide three times.
                    hideKeyboard(token);
                    hideSoftInput(token);
                    hideSoftKeyboard(token);
                }
            }
        }
        // The event is always passed on, so the touch still reaches its target after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev);
    }

    private void hideInputWindow(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null token, as for a view not attached to a window, skips the call. HIDE_NOT_ALWAYS
        // leaves a keyboard that was opened with SHOW_FORCED.
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideKeyboard(IBinder token) {
        hideInputWindow(token);
    }

    protected void hideSoftInput(IBinder token) {
        hideInputWindow(token);
    }

    protected void hideSoftKeyboard(IBinder token) {
        hideInputWindow(token);
    }
}
