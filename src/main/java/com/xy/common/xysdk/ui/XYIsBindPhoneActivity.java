/*
 * Runs one screen that binds a phone number to the signed-in account or replaces one already
 * bound. showStep moves between a starting step (20), an SMS code step (1), a new-number step (2)
 * and a success step (3) by toggling layouts. onCreate reads the "code" extra into codeType, picks
 * boundPhone and bindType from it, themes the views and wires the listeners. The buttons collect a
 * number, request a code through sendVerifyCode, and on a complete code call verifyCode,
 * bindMobile or changeMobile; each of these builds a query from verifyId, the code and the shared
 * XYSdkPresenter.userInfo, encrypts it and hands the reply to a callback class. stepHistory
 * records forward steps so the back icon and back key can return, and a 60-second countDownTimer
 * controls resending through the send button's label.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.EditTextUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.AccountDao;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import java.util.ArrayList;

public class XYIsBindPhoneActivity extends BaseControlActivity {
    /**
     * Set to this activity in onCreate; used as the Context for toasts, the DAO and request
     * callbacks.
     */
    Context context;
    /**
     * verifyId comes from the latest successful sendVerifyCode and is sent with every verify, bind
     * and change request. codeType is the "code" intent extra; it selects titles, the bound number
     * and bindType.
     */
    String verifyId, codeType;
    XY_CodeView codeView;
    private LinearLayout bgShapeLayout, titleLayout, inputMobileLayout, inputCodeLayout,
             inBindPhoneLayout, encryptedPhoneLayout, loginPhoneLayout, inBindPhoneOneLayout;
    private ImageView closeIcon, backIcon, accountPhoneIcon, accountBindIcon;
    private View divider;
    private TextView titleText, explainText, codePhoneText, codeSentText, loginPhoneText,
            inBindPhoneText, encryptedPhoneText, updateSuccessText, inBindPhoneOneText,
            bindSuccessText, encryptedLoginPhoneText;
    private EditText mobileEdit;
    private Button sendCodeButton, completeButton, inBindPhoneButton, inputMobileButton;
    private RelativeLayout viewBgLayout, grayInputLayout;
    /**
     * Number the current SMS code was sent to: either the number typed for inputMobileButton, or
     * boundPhone when inBindPhoneButton starts verifying the existing number.
     */
    String mobile;
    /**
     * Type of the last sendVerifyCode call; the send button reuses it to resend, and it is 0 until
     * the first send.
     */
    int sendType = 0;
    /**
     * Number already bound for this codeType, taken from StringUtils.loginPhone or bindPhone in
     * onCreate; null or empty means a first-time bind.
     */
    private String boundPhone;
    /**
     * Back stack of step numbers; onCreate seeds it with 20 so it is never empty when showStep
     * reads its top.
     */
    private ArrayList<Integer> stepHistory = new ArrayList<>();
    /**
     * Built at field initialisation, before onCreate; its callbacks read sendCodeButton, so it
     * must not start or finish until onCreate has found that view.
     */
    private CountDownTimer countDownTimer = countDown();
    /**
     * Set to 1 or 2 in onCreate and sent as type or verify_type; it also picks the wording in
     * showBindSuccessToast. An unknown codeType, or codeType "4" with no bound number, leaves it
     * at 0.
     */
    private int bindType = 0;
    /**
     * Set by ChangeMobileCallback when a change completes; this switches showBindSuccessToast from
     * first-bind wording to change wording.
     */
    boolean bindDone = false;

    /**
     * Runs after a successful change. It always triggers a status query. It rewrites the stored
     * account only for codeType "2" when userInfo.type is "1", because then the new number becomes
     * the account name.
     */
    void saveAccount(String newMobile) {
        checkUserStatus(3);

        if (!TextUtils.isEmpty(newMobile) && TextUtils.equals(codeType, "2")
                && TextUtils.equals(XYSdkPresenter.userInfo.type, "1")) {
            AccountDao accountDao = new AccountDao(context);
            // The old record is deleted by the account name still held in userInfo, so this must
            // happen before that name is overwritten below.
            accountDao.delete(XYSdkPresenter.userInfo.account);
            // The replacement copies password, id, token and type from the current user, but takes
            // the new number as its account and the current time as its timestamp.
            AccountRecord accountRecord = new AccountRecord(newMobile, XYSdkPresenter.userInfo.password,
                    System.currentTimeMillis(), XYSdkPresenter.userInfo.id,
                    XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.type);
            accountRecord.setAutoToken(XYSdkPresenter.userInfo.autotoken);

            XYSdkPresenter.userInfo.account = newMobile;
            accountDao.insert(accountRecord);
        }
    }

    /**
     * Picks one of four toasts from bindDone and bindType. For example, bindDone true with
     * bindType 2 shows the login-phone change message, while bindType 0 shows nothing.
     */
    final void showBindSuccessToast() {
        if (!bindDone && bindType == 1) {
            ToastHelper.show(context, "密保手机绑定成功", 3);
        } else if (!bindDone && bindType == 2) {
            ToastHelper.show(context, "登录手机绑定成功", 3);
        }

        if (bindDone && bindType == 1) {
            ToastHelper.show(context, "密保手机换绑成功", 3);
        } else if (bindDone && bindType == 2) {
            ToastHelper.show(context, "登录手机换绑成功", 3);
        }
    }

    /**
     * Builds the status query from bd_vid, design_id and the user's token and uid, encrypts it
     * together with the endpoint address, and lets UserStatusCallback handle the reply.
     */
    final void checkUserStatus(int type) {
        StringBuilder stringBuilder = new StringBuilder("bd_vid=" + StringUtils.bdVid);
        stringBuilder.append("&design_id=" + StringUtils.desginId);
        stringBuilder.append("&token=" + XYSdkPresenter.userInfo.token);
        stringBuilder.append("&uid=" + XYSdkPresenter.userInfo.id);
        Soul.loopGet(StringUtils.AESencryption(this, stringBuilder, "https://www.sdkhost.example/sdkv3/profile/getUserStatus"))
                .execute(new UserStatusCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {}, context));
    }

    /**
     * Checks the code typed into codeView against verifyId for the number in mobile. type is
     * chosen by the caller (6 for codeType "4", 5 otherwise) and bindType goes as verify_type. The
     * loading indicator shown here is left for VerifyCodeCallback to dismiss.
     */
    public void verifyCode(int type) {
        showLoading();
        StringBuilder stringBuilder = new StringBuilder("verifyId=" + verifyId);
        stringBuilder.append("&verifyToken=" + codeView.getCodeText());
        stringBuilder.append("&uid=" + XYSdkPresenter.userInfo.id);
        stringBuilder.append("&token=" + XYSdkPresenter.userInfo.token);
        stringBuilder.append("&type=" + type);
        stringBuilder.append("&verify_type=" + bindType);
        stringBuilder.append("&mobile=" + mobile);
        Soul.loopGet(StringUtils.AESencryption(context, stringBuilder, "https://www.sdkhost.example/sdkv3/profile/verifyCode"))
                .execute(new VerifyCodeCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {}, context));
    }

    /**
     * Used when no number is bound yet: sends the code, the new mobile, bindType and the account
     * name, and BindMobileCallback handles the reply.
     */
    public void bindMobile(int type) {
        showLoading();
        StringBuilder stringBuilder = new StringBuilder("verifyId=" + verifyId);
        stringBuilder.append("&code=" + codeView.getCodeText());
        stringBuilder.append("&uid=" + XYSdkPresenter.userInfo.id);
        stringBuilder.append("&token=" + XYSdkPresenter.userInfo.token);
        stringBuilder.append("&type=" + bindType);
        stringBuilder.append("&mobile=" + mobile);
        stringBuilder.append("&account=" + XYSdkPresenter.userInfo.account);
        Soul.loopGet(StringUtils.AESencryption(context, stringBuilder, "https://www.sdkhost.example/sdkv3/profile/bindMobileV2"))
                .execute(new BindMobileCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {}, context));
    }

    /**
     * After the base behaviour, each child of codeView is treated as an EditText and the soft
     * keyboard is hidden for its window token.
     */
    @Override
    protected void hideKeyboard(IBinder binder) {
        super.hideKeyboard(binder);
        for (int i = 0; i < codeView.getChildCount(); i++) {
            EditText editText = (EditText) codeView.getChildAt(i);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Forward navigation used once a code is sent; showStep records the step in stepHistory.
     */
    protected void goToStep(int step) {
        showStep(step, false);
    }

    /**
     * Replaces the existing number with mobile after the code has been entered. bindType is sent
     * both as type and as verify_type, and ChangeMobileCallback either finishes the change or asks
     * for a further code.
     */
    public void changeMobile(int type) {
        showLoading();

        StringBuilder stringBuilder = new StringBuilder("verifyId=" + verifyId);
        stringBuilder.append("&code=" + codeView.getCodeText());
        stringBuilder.append("&uid=" + XYSdkPresenter.userInfo.id);
        stringBuilder.append("&token=" + XYSdkPresenter.userInfo.token);
        stringBuilder.append("&type=" + bindType);
        stringBuilder.append("&mobile=" + mobile);
        stringBuilder.append("&account=" + XYSdkPresenter.userInfo.account);
        stringBuilder.append("&verify_type=" + bindType);
        stringBuilder.append("&is_mini_game=" + 1);

        Soul.loopGet(StringUtils.AESencryption(context, stringBuilder,
                "https://www.sdkhost.example/sdkv3/profile/changeMobilev2")).execute(
                        new ChangeMobileCallback(this,
                                new TypeToken<XYCommonResp<EncryptedPayload>>() {}, context));
    }

    private CountDownTimer countDown() {
        // Counts down 60 seconds with one tick per second. Each tick disables the send button and
        // shows whole seconds left by integer division; for example, 41500 ms left shows 41.
        return new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //设置不可点击
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(Color.parseColor(XYTheme.supportColor));
                sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // onFinish sets the resend label. inputMobileButton and inBindPhoneButton send
                // only when the button text equals this label, so it acts as the gate for a new
                // request.
                sendCodeButton.setTextColor(Color.parseColor(XYTheme.highlightColor));
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("重发验证码");
            }
        };
    }

    /**
     * Switches the visible step. A forward move pushes step onto stepHistory unless it is already on
     * top, so repeating a step adds no back entry. Step numbers not listed below only hide the two
     * input layouts.
     */
    protected void showStep(int step, boolean isBack) {
        // Only forward moves are recorded; for back moves the caller has already popped the
        // history.
        if (!isBack) {
            Logger2.log(
                    "config : " + step + "    i : " + stepHistory.get(stepHistory.size() - 1));
            // The Integer from the list is unboxed against int step, so the comparison is numeric.
            if (stepHistory.get(stepHistory.size() - 1) != step) {
                Logger2.log("add : " + step);
                stepHistory.add(step);
            }
        } else {
            Logger2.log("isBack : " + step);
        }

        // Both input layouts are hidden first so each case shows only what it turns back on.
        inputMobileLayout.setVisibility(View.GONE);
        inputCodeLayout.setVisibility(View.GONE);

        switch (step) {
            // Step 2 is where the new number is entered. The title and explanation are set only
            // for codeType "2" or "3" with a bound number. These explanation strings are the exact
            // ones the complete button and the code listener compare against to choose
            // changeMobile.
            case 2:
                if (!isBack) {
                    inputMobileLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(codeType, "2")
                            && !TextUtils.isEmpty(boundPhone)) {
                        titleText.setText("绑定新登录手机");
                        explainText.setText("每个登录手机仅可绑定一个账号，绑定后可通过\n该手机号及短信登录。");
                    } else if (TextUtils.equals(codeType, "3")
                            && !TextUtils.isEmpty(boundPhone)) {
                        titleText.setText("绑定新密保手机");
                        explainText.setText("绑定密保手机，可用于账号安全验证");
                    }
                    // Stopping the timer and calling onFinish restores the resend label at once,
                    // so a code for the new number can be requested without waiting out the
                    // previous countdown.
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                } else {
                    inputMobileLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(codeType, "2")
                            && !TextUtils.isEmpty(boundPhone)) {
                        titleText.setText("绑定新登录手机");
                        explainText.setText("每个登录手机仅可绑定一个账号，绑定后可通过\n该手机号及短信登录。");
                    } else if (TextUtils.equals(codeType, "3")
                            && !TextUtils.isEmpty(boundPhone)) {
                        titleText.setText("绑定新密保手机");
                        explainText.setText("绑定密保手机，可用于账号安全验证");
                    }
                }
                // The old code is wiped and focus moves to the number field so the next input goes
                // there.
                codeView.clearCode();
                inputCodeLayout.setVisibility(View.GONE);
                mobileEdit.setFocusable(true);
                mobileEdit.setFocusableInTouchMode(true);
                mobileEdit.requestFocus();
                break;
            // Step 3 is the success screen. It shows the new number and sets inBindPhoneButton to
            // "好的", which that button's listener treats as finish.
            case 3:
                titleText.setText("绑定手机更新成功");
                loginPhoneLayout.setVisibility(View.GONE);
                encryptedPhoneLayout.setVisibility(View.GONE);
                inBindPhoneOneLayout.setVisibility(View.VISIBLE);
                inBindPhoneOneText.setText(StringUtils.getPhone(mobile));
                inBindPhoneButton.setText("好的");
                inBindPhoneLayout.setVisibility(View.VISIBLE);
                loginPhoneText.setVisibility(View.GONE);
                updateSuccessText.setVisibility(View.VISIBLE);
                bindSuccessText.setVisibility(View.GONE);
                // For userInfo.type "1" with islogin not "1", the method returns and
                // updateSuccessText keeps its previous text. Other user types always get a line
                // chosen by islogin.
                if (TextUtils.equals(XYSdkPresenter.userInfo.type, "1")) {
                    if (TextUtils.equals(StringUtils.islogin, "1")) {
                        updateSuccessText.setText("可使用该手机号登录本账号。");
                    } else {
                        return;
                    }
                } else {
                    if (TextUtils.equals(StringUtils.islogin, "1")) {
                        updateSuccessText.setText("当前手机可用于登录和密保。");
                    } else {
                        updateSuccessText.setText("当前手机号可用于密保。");
                    }
                }
                break;
            // Step 20 is the starting screen. With nothing bound it shows the number input;
            // otherwise it shows the masked bound number under the change title.
            case 20:
                if (TextUtils.equals(boundPhone, null) || TextUtils.equals(boundPhone, "")) {
                    if (TextUtils.equals(codeType, "1")) {
                        backIcon.setVisibility(View.GONE);
                        closeIcon.setVisibility(View.VISIBLE);
                        titleText.setText("充值成功请升级账号");
                    } else if (TextUtils.equals(codeType, "2")) {
                        titleText.setText("绑定登录手机");
                    } else if (TextUtils.equals(codeType, "3")) {
                        titleText.setText("绑定密保手机");
                    }
                    titleLayout.setVisibility(View.VISIBLE);
                    inputMobileLayout.setVisibility(View.VISIBLE);
                } else {
                    inputMobileLayout.setVisibility(View.GONE);
                    if (TextUtils.equals(codeType, "2")
                            && !TextUtils.isEmpty(boundPhone)) {
                        titleText.setText("换绑登录手机");
                    } else if (TextUtils.equals(codeType, "3")
                            && !TextUtils.isEmpty(boundPhone)) {
                        titleText.setText("换绑密保手机");
                    }
                    inBindPhoneLayout.setVisibility(View.VISIBLE);
                    inBindPhoneText.setText(StringUtils.getPhone(boundPhone));
                }
                codeView.clearCode();
                codeView.dismissInput();
                break;
            // Step 1 is code entry for the number in mobile.
            case 1:
                codePhoneText.setText(StringUtils.getPhone(mobile));
                if (TextUtils.equals(codeType, "1")) {
                    closeIcon.setVisibility(View.GONE);
                    backIcon.setVisibility(View.VISIBLE);
                }
                inputCodeLayout.setVisibility(View.VISIBLE);
                titleText.setText("输入短信验证码");
                // A forward move clears the code, focuses the first box and restarts the
                // countdown, which locks resending for 60 seconds.
                if (!isBack) {
                    codeView.clearCode();
                    inBindPhoneLayout.setVisibility(View.GONE);
                    codeView.setFocus(0);
                    countDownTimer.cancel();
                    countDownTimer.start();
                } else {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                    codeView.clearCode();
                    codePhoneText.setText(StringUtils.getPhone(boundPhone));
                    codeView.dismissInput();
                    updateSuccessText.setVisibility(View.GONE);
                    inBindPhoneLayout.setVisibility(View.GONE);
                    inBindPhoneButton.setText("发送验证码");
                    if (TextUtils.equals(codeType, "2")) {
                        explainText.setText("每个登录手机仅可绑定一个账号，绑定后可通过该\n手机号及短信登录。");
                    } else if (TextUtils.equals(codeType, "3")) {
                        explainText.setText("绑定密保手机，可用于账号安全验证。");
                    } else {
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Requests an SMS code for mobile on behalf of the current account. On success the new
     * verifyId is stored in both userInfo and this activity, then step 1 opens; on failure nothing
     * changes here.
     */
    public void sendVerifyCode(int type) {
        sendType = type;
        XYUserInfo info = XYSdkPresenter.userInfo;
        sendCode(info.account, mobile, type, "", "", info.id, info.token,
                new XY2CodeCallback() {
                    @Override
                    public void success(String verifyId) {
                        XYSdkPresenter.userInfo.verifyId = verifyId;
                        XYIsBindPhoneActivity.this.verifyId = verifyId;
                        goToStep(1);
                    }

                    @Override
                    public void fail() {}
                });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        // Seeds the back stack with the starting step so showStep can always read a top entry, and
        // back from that entry closes the activity.
        stepHistory.add(20);
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_isbind_phone"));
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_payquery_title"));
        titleText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));
        closeIcon = (ImageView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_close"));
        divider = findViewById(ResourceUtils.getResId(this, "id", "xyyou_view"));
        backIcon = findViewById(ResourceUtils.getResId(this, "id", "iv_query_back"));
        divider.setVisibility(View.GONE);
        titleLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_ll_tile"));
        bgShapeLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_isbindphone_bg_shape"));
        viewBgLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_view_bg_isbind_phone"));
        titleLayout.setVisibility(View.VISIBLE);

        inputMobileLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_input_mobile"));
        explainText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_bindphone_explain"));
        accountPhoneIcon = (ImageView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_account_phone"));
        grayInputLayout = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_gray_input_shape_phone"));
        mobileEdit = findViewById(ResourceUtils.getResId(this, "id", "xyyou_edit_input_mobile"));
        inputMobileButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_input_mobile"));

        inputCodeLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_inputcode"));
        codeSentText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_verification_code_sent"));
        codePhoneText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_code_phone"));
        codeView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_verificationcodeview"));
        sendCodeButton = (Button) findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_send_code"));
        completeButton = (Button) findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_complete"));

        inBindPhoneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_inbind_phone"));
        inBindPhoneOneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou2_ll_inbind_phoneone"));
        encryptedPhoneLayout = findViewById(ResourceUtils.getResId(this, "id", "lly_xyyou_encryptedphone"));
        loginPhoneLayout = findViewById(ResourceUtils.getResId(this, "id", "lly_xyyou_loginphone"));
        loginPhoneText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_loginphone"));
        accountBindIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_account_bindphone"));
        inBindPhoneOneText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_inbind_phoneone"));
        encryptedLoginPhoneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_encrypted_loginphone"));
        encryptedPhoneText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_encrypted_phone"));
        inBindPhoneText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_inbind_phone"));
        updateSuccessText = (TextView) findViewById(ResourceUtils.getResId(this,
                "id", "xyyou_tv_bindphone_update_successfully"));
        inBindPhoneButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_inbind_phone"));
        bindSuccessText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_bindphone_successfully"));

        String backColor = ThemeConfig.themeNames.contains(StringUtils.XYThemeName)
                && !DeviceUtils.isLandscape(this) ? "" : "xyyou2_bigdialogbackground.png";
        // When the theme name is listed in ThemeConfig.themeNames and the screen is landscape, the
        // background gets a fixed 450 by 370 size and a transparent shape. Other cases use the
        // theme's dialog size and backgroundColor.
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName)
                && DeviceUtils.isLandscape(this)) {
            ViewStyleUtils.setBackgroundImage(this, viewBgLayout, 450, 370, backColor);
            bgShapeLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, bgShapeLayout,
                    XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent,
                    XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(this, viewBgLayout, XYTheme.bigdialogbackgroundColorWidth,
                    XYTheme.bigdialogbackgroundColorHeight, backColor);
            bgShapeLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, bgShapeLayout,
                    XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor,
                    XYTheme.UIRadius));
        }

        ViewStyleUtils.applyBackgroundImage(this, grayInputLayout, "xyyou2_inputbox_bg.png");

        backIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_gray_back.png"));
        closeIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_new_cloes.png"));
        accountPhoneIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_account_bindphone.png"));
        accountBindIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_account_bindphone.png"));

        grayInputLayout.setBackgroundResource(
                ResourceUtils.getResId(this, "drawable", "xyyou2_inputbox_bg"));

        ViewStyleUtils.setTextStyle(inputMobileButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.setTextStyle(completeButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.setTextStyle(inBindPhoneButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(explainText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(mobileEdit, XYTheme.buttonSize, XYTheme.primaryColor);
        mobileEdit.setHintTextColor(Color.parseColor(XYTheme.supportColor));
        ViewStyleUtils.setTextStyle(codeSentText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(codePhoneText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(sendCodeButton, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(loginPhoneText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(inBindPhoneText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(encryptedLoginPhoneText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(encryptedPhoneText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(inBindPhoneOneText, XYTheme.loginTipSize, XYTheme.secondaryColor);

        // The shared button image is used when the theme provides it; otherwise each button gets a
        // rounded shape in mainColor.
        if (ThemeConfig.findBitmap(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setBackgroundImage(this, inputMobileButton, XYTheme.buttonWidth, XYTheme.buttonHeight,
                    "xyyou2_clickbutton.png");
            ViewStyleUtils.setBackgroundImage(this, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight,
                    "xyyou2_clickbutton.png");
            ViewStyleUtils.setBackgroundImage(this, inBindPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight,
                    "xyyou2_clickbutton.png");
        } else {
            inputMobileButton.setBackground(ViewStyleUtils.createRoundedBackground(this, inputMobileButton,
                    XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor,
                    XYTheme.buttonRadius));
            completeButton.setBackground(ViewStyleUtils.createRoundedBackground(this, completeButton,
                    XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor,
                    XYTheme.buttonRadius));
            inBindPhoneButton.setBackground(ViewStyleUtils.createRoundedBackground(this, inBindPhoneButton,
                    XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor,
                    XYTheme.buttonRadius));
        }
        ViewStyleUtils.setTextStyle(updateSuccessText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(bindSuccessText, XYTheme.giftSize, XYTheme.supportColor);

        Intent intent = getIntent();
        // codeType decides which stored number counts as bound: "2" uses loginPhone, "3" and "4"
        // use bindPhone, and anything else leaves boundPhone null.
        codeType = intent.getStringExtra("code");

        if (TextUtils.equals(codeType, "2")) {
            boundPhone = StringUtils.loginPhone;
        } else if (TextUtils.equals(codeType, "3") || TextUtils.equals(codeType, "4")) {
            boundPhone = StringUtils.bindPhone;
        }

        backIcon.setVisibility(View.VISIBLE);

        Logger2.log("===bindPhone" + boundPhone + "code" + codeType);

        // With no bound number the input shows at once, and codeType "1" swaps the back icon for
        // the close icon. bindType becomes 2 only for codeType "2".
        if (TextUtils.isEmpty(boundPhone)) {
            inputMobileLayout.setVisibility(View.VISIBLE);
            if (TextUtils.equals(codeType, "1")) {
                closeIcon.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.GONE);
                titleText.setText("充值成功请升级账号");
                explainText.setText("请绑定手机，以防账号遗失，确保资金安全。");
                bindType = 1;
            } else if (TextUtils.equals(codeType, "2")) {
                titleText.setText("绑定登录手机");
                explainText.setText("每个登录手机仅可绑定一个账号，绑定后可通过该\n手机号及短信登录。");
                bindType = 2;
            } else if (TextUtils.equals(codeType, "3")) {
                titleText.setText("绑定密保手机");
                explainText.setText("绑定密保手机，可用于账号安全验证。");
                bindType = 1;
            }
        } else {
            // With a bound number, it is shown masked beside a button that starts verifying it.
            // codeType "4" sets bindType to 1 and asks for the security phone to be verified
            // first.
            inputMobileLayout.setVisibility(View.GONE);
            inBindPhoneLayout.setVisibility(View.VISIBLE);

            inBindPhoneText.setVisibility(View.GONE);
            loginPhoneText.setText("当前绑定的手机号是：");
            encryptedPhoneLayout.setVisibility(View.GONE);
            bindSuccessText.setVisibility(View.GONE);
            loginPhoneText.setTextSize(13);
            loginPhoneLayout.setVisibility(View.VISIBLE);
            inBindPhoneOneLayout.setVisibility(View.VISIBLE);

            if (TextUtils.equals(codeType, "2") && !TextUtils.isEmpty(boundPhone)) {
                titleText.setText("换绑登录手机");
                inBindPhoneOneText.setText(StringUtils.getPhone(boundPhone));
                inBindPhoneButton.setText("立即换绑");
                bindType = 2;
            } else if (TextUtils.equals(codeType, "3")
                    && !TextUtils.isEmpty(boundPhone)) {
                titleText.setText("换绑密保手机");
                inBindPhoneOneText.setText(StringUtils.getPhone(boundPhone));
                inBindPhoneButton.setText("立即换绑");
                bindType = 1;
            } else if (TextUtils.equals(codeType, "4")
                    && !TextUtils.isEmpty(boundPhone)) {
                titleText.setText("绑定登录手机");
                inBindPhoneOneText.setText(StringUtils.getPhone(boundPhone));
                inBindPhoneButton.setText("确定");
                bindType = 1;
                loginPhoneText.setText("请先验证安全手机");
            }

            // new 一个 SpannableString 对象
            SpannableString ss = new SpannableString("请输入新手机号");
            //设置 hint
            mobileEdit.setHint(ss);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes when only the starting step is left, or when the title shows the step-2
                // new-number screen, so back from that screen ends the flow. Otherwise the top
                // step is popped and the one below is shown as a back move; for example, [20, 1]
                // becomes [20] and step 20 is shown.
                if (stepHistory == null || stepHistory.size() <= 1
                        || titleText.getText().toString().equals("绑定新登录手机")
                        || titleText.getText().toString().equals("绑定新密保手机")) {
                    EditTextUtils.hideInput(mobileEdit, context);
                    finish();
                } else {
                    int way = stepHistory.get(stepHistory.size() - 2);
                    Logger2.log("way : " + way);
                    stepHistory.remove(stepHistory.size() - 1);
                    EditTextUtils.closeKeyboard(XYIsBindPhoneActivity.this);
                    showStep(way, true);
                }
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextUtils.hideInput(mobileEdit, context);
                finish();
            }
        });

        inputMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: any trimmed entry of 11 characters passes, and
                // anything else gets the format toast.
                mobile = mobileEdit.getText().toString().trim();
                if ("".equals(mobile) || mobile == null) {
                    ToastHelper.show(context, "请输入手机号", 1);
                    return;
                }
                if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                    if (sendCodeButton.getText().toString().equals("重发验证码")) {
                        // Type 4 is sent when nothing is bound, and type 5 when the new number
                        // differs from the bound one; entering the bound number itself is refused.
                        if (TextUtils.equals(boundPhone, null) || TextUtils.equals(boundPhone, "")) {
                            sendVerifyCode(4);
                        } else if (!mobile.equals(boundPhone)) {
                            sendVerifyCode(5);
                        } else {
                            ToastHelper.show(context, "新手机不能与老手机相同", 2);
                        }
                    } else {
                        ToastHelper.show(context, "操作频繁，请一分钟后再试", 1);
                    }
                } else {
                    ToastHelper.show(context, "手机号格式错误", 2);
                }
            }
        });


        // Resending always restarts the countdown and repeats the last request type for the
        // current mobile, without the label check the other send buttons use.
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeView.clearCode();
                codeView.setFocus(0);
                countDownTimer.cancel();
                countDownTimer.start();
                sendVerifyCode(sendType);
            }
        });

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly six characters are required. The explanation text shows which step is
                // active. The step-2 wording means a new number is being confirmed, so
                // changeMobile is called. Otherwise, no bound number means a first bind, and a
                // bound number is verified with type 6 for codeType "4" and 5 otherwise.
                if (codeView.getCodeText().length() == 6) {
                    if (explainText.getText().toString()
                            .equals("每个登录手机仅可绑定一个账号，绑定后可通过\n该手机号及短信登录。")
                            || explainText.getText().toString().equals(
                            "绑定密保手机，可用于账号安全验证")) {
                        changeMobile(5);
                    } else {
                        if (TextUtils.equals(boundPhone, null) || TextUtils.equals(boundPhone, "")) {
                            bindMobile(4);
                            StringUtils.closeSoftKeyboard(XYIsBindPhoneActivity.this);
                            codeView.dismissInput();
                        } else {
                            if (TextUtils.equals("4", codeType)) {
                                verifyCode(6);
                            } else {
                                verifyCode(5);
                            }
                        }
                    }
                } else {
                    ToastHelper.show(context, "短信验证码错误", 2);
                }
            }
        });

        // Same routing as the complete button, triggered when codeView reports a finished code;
        // here six or more characters pass.
        codeView.setOnCodeFinishListener(new XY_CodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(String content) {
                if (!TextUtils.isEmpty(content) && content.length() >= 6) {
                    if (explainText.getText().toString()
                            .equals("每个登录手机仅可绑定一个账号，绑定后可通过\n该手机号及短信登录。")
                            || explainText.getText().toString()
                            .equals("绑定密保手机，可用于账号安全验证")) {
                        changeMobile(5);
                    } else {
                        if (TextUtils.equals(boundPhone, null) || TextUtils.equals(boundPhone, "")) {
                            bindMobile(4);
                            StringUtils.closeSoftKeyboard(XYIsBindPhoneActivity.this);
                            codeView.dismissInput();
                        } else {
                            if (TextUtils.equals("4", codeType)) {
                                verifyCode(6);
                            } else {
                                verifyCode(5);
                            }
                        }
                    }
                } else {
                    ToastHelper.show(context, "短信验证码错误", 2);
                }
            }
        });

        inBindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the success screen the button just closes. Elsewhere it sends a code to the
                // bound number itself, type 6 for codeType "4" and 5 otherwise, unless the
                // countdown is still holding the label.
                if (inBindPhoneButton.getText().toString().equals("好的")) {
                    finish();
                } else {
                    if (sendCodeButton.getText().toString().equals("重发验证码")) {
                        // mobile is pointed at the bound number so both the code and the following
                        // verifyCode target it.
                        mobile = boundPhone;
                        sendVerifyCode(TextUtils.equals("4", codeType) ? 6 : 5);
                    } else {
                        ToastHelper.show(context, "操作频繁，请一分钟后再试",
                                1);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Same pop as the back icon but without the title check, so the back key steps back from
        // step 2 to the previous entry in the history.
        if (stepHistory == null || stepHistory.size() <= 1) {
            super.onBackPressed();
        } else {
            int way = stepHistory.get(stepHistory.size() - 2);
            Logger2.log("way : " + way);
            stepHistory.remove(stepHistory.size() - 1);
            EditTextUtils.closeKeyboard(XYIsBindPhoneActivity.this);
            showStep(way, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the success screen the back key is consumed, leaving the "好的" button as the way out.
        if (titleText.getText().toString().equals("绑定手机更新成功")
                && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
