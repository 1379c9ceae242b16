/*
 * Runs a multi-step page for setting or changing the account password. The launching intent picks
 * the flow: the change flow offers old-password or secure-phone verification, and the set flow
 * starts with SMS verification of the bound phone. Steps are numbered and drawn by applyStep,
 * which keeps pageStack so back navigation can restore earlier steps. The title text doubles as
 * the step marker that the confirm and back buttons test. Requests go out as AES-encrypted GETs,
 * and their reply callbacks call back into loginWithPassword, loginWithToken and
 * showReloginDialog, which update the shared XYSdkPresenter.userInfo and StringUtils statics.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.EditTextUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.AccountDao;
import com.xy.common.xysdk.widget.MaxLengthFilter;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class XYSetthePasswordActivity extends BaseControlActivity {

    /**
     * Package-visible so PwdEditCallback can use it for toasts. It is set to this in onCreate and
     * used as the context for styling, dialogs and the account database.
     */
    Context activityContext;
    /**
     * Verification id returned by the last successful SMS request. It is sent with both the code
     * check and the password edit, so both need a prior requestSmsCode success.
     */
    String verifyId;
    /**
     * Last trimmed text that the confirm button took from inputEdit. It is sent to the server and
     * later saved into the account record and userInfo.
     */
    String password;
    /**
     * Type of the last SMS request, reused by the resend button so a resend asks for the same kind
     * of code.
     */
    int codeType;
    private ImageView backIcon, closeIcon, iphoneIcon, showPasswordIcon, loginPasswordIcon, loginPasswordBackIcon,
            loginPhoneIcon, loginPhoneBackIcon, itemCheck, itemOneCheck;
    private TextView titleView, accountSafetyExplain, boundPhoneText, codeSentText, codePhoneText,
            originalPasswordText, newPasswordLabel, securityLevelText, securityLevelBottom, securityLevelCentre,
            securityLevelHigh, securityLevelExplain, authModeText, secureCellPhoneText, passwordOptionsText, loginPhoneText,
            itemText, itemOneText, phoneVerificationText;
    private Button boundPhoneButton, sendCodeButton, completeButton, confirmButton, secureCellPhoneButton;
    private View setthePasswordDivider, loginPhoneDivider;
    private LinearLayout validationPhoneLayout, inputCodeLayout, setNewPasswordLayout, passwordOptionsLayout, secureCellPhoneLayout;
    private RelativeLayout viewBgLayout, inputBoxBg, securityLevelLayout, passwordOptionsPasswordLayout, passwordOptionsPhoneLayout,
            itemLayout, itemOneLayout;
    private EditText inputEdit;
    private LinearLayout tileBgLayout;
    /**
     * A 60 s countdown that ticks once a second and locks the resend button. Other buttons read
     * its label to refuse new requests while it runs.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.parseColor(XYTheme.supportColor));
            // Shows whole seconds left; for example, 45300 ms remaining gives 45.
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");

        }

        @Override
        public void onFinish() {
            sendCodeButton.setTextColor(Color.parseColor(XYTheme.highlightColor));
            sendCodeButton.setEnabled(true);
            // boundPhoneButton and secureCellPhoneButton compare against the exact label set here,
            // so changing it changes their gating too.
            sendCodeButton.setText("重发验证码");
        }
    };
    /**
     * Step numbers shown so far, with the latest last. It starts with the root step 20 and is
     * popped by back navigation.
     */
    private ArrayList<Integer> pageStack = new ArrayList<>();
    /**
     * Whether inputEdit currently shows plain text. The eye icon toggles it, and steps 1 and 2
     * reset it.
     */
    private boolean passwordVisible;
    private XY_CodeView codeView;
    private String codeText;
    private TextView dialogContentText, dialogOkText, dialogCancelText;
    private AlertDialog dialog;
    /**
     * Phone used for SMS requests, the code check and the shown masked number. onCreate fills it
     * from the secure phone in the change flow and from the bound phone in the set flow.
     */
    private String phone = "";
    /**
     * True only in the change flow when a non-empty secure phone exists. It gates step 3 and picks
     * how the phone row is drawn.
     */
    private boolean hasPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;
        // The root step is pushed first, so applyStep always finds a top element to compare with.
        pageStack.add(20);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_setthe_password"));
        tileBgLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_ll_tile_bg"));
        LinearLayout tileLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_ll_tile"));
        viewBgLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_view_bg_setthe_password"));
        RelativeLayout reltiveLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_payquery_title"));
        titleView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));
        closeIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_close"));
        backIcon = findViewById(ResourceUtils.getResId(this, "id", "iv_query_back"));
        validationPhoneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_validation_phone"));
        accountSafetyExplain = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_accountsafety_explain"));
        iphoneIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_iphoneicon"));
        boundPhoneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_inbind_phone"));
        boundPhoneButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_inbind_phone"));
        inputCodeLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_inputcode"));
        codeSentText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_verification_code_sent"));
        codePhoneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_code_phone"));
        codeView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_verificationcodeview"));
        sendCodeButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_send_code"));
        completeButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_complete"));
        setNewPasswordLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_setnewpassword"));
        originalPasswordText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_originalpassword"));
        newPasswordLabel = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_newpassword"));
        inputBoxBg = findViewById(ResourceUtils.getResId(this, "id", "xyyou_inputbox_bg"));
        inputEdit = findViewById(ResourceUtils.getResId(this, "id", "xyyou_edit_account_setnewpassword"));
        showPasswordIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_show_passwords"));
        securityLevelLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_securitylevel"));
        securityLevelText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel"));
        securityLevelBottom = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel_bottom"));
        securityLevelCentre = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel_centre"));
        securityLevelHigh = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel_high"));
        securityLevelExplain = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel_explain"));
        confirmButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_confirm"));
        passwordOptionsLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_password_change_options"));
        authModeText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_selectauthenticationmode"));
        passwordOptionsPasswordLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_password_change_options_password"));
        loginPasswordIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_loginpassword_icon"));
        passwordOptionsText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_password_change_options"));
        loginPasswordBackIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_loginpassword_backicon"));
        setthePasswordDivider = findViewById(ResourceUtils.getResId(this, "id", "xyyou_view_setthe"));
        passwordOptionsPhoneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_password_change_options_phone"));
        loginPhoneIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_loginphone_icon"));
        loginPhoneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_loginphone"));
        loginPhoneBackIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_loginphoneback"));
        loginPhoneDivider = findViewById(ResourceUtils.getResId(this, "id", "xyyou_view_loginphone"));
        secureCellPhoneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_securecellphoneverification"));
        secureCellPhoneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securecellphoneverification"));
        itemLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_item"));
        itemText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_item_tv"));
        itemCheck = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_item_cb"));
        itemOneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_itemone"));
        itemOneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_item_tvone"));
        itemOneCheck = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_item_cbone"));
        secureCellPhoneButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_securecellphoneverification"));
        phoneVerificationText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_phoneverification"));


        // 密码长度限制
        inputEdit.setFilters(new InputFilter[]{new MaxLengthFilter(20, 0)});

        // 样式配置
        String backgroundImage;
        // Listed theme names drop the background image on phones. Tablets with those themes get a
        // fixed 450 by 370 frame and a transparent title background instead of the theme colour.
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && !DeviceUtils.isTablet(this)) {
            backgroundImage = "";
        } else {
            backgroundImage = "xyyou2_bigdialogbackground.png";
        }
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isTablet(this)) {
            ViewStyleUtils.styleView(this, viewBgLayout, 450, 370, backgroundImage);
            tileBgLayout.setBackground(ViewStyleUtils.createBackground(this, tileBgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.styleView(this, viewBgLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, backgroundImage);
            tileBgLayout.setBackground(ViewStyleUtils.createBackground(this, tileBgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        ViewStyleUtils.styleView(this, inputBoxBg, "xyyou2_inputbox_bg.png");
        backIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_gray_back.png"));
        closeIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou3_new_cloes.png"));
        iphoneIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_account_bindphone.png"));
        loginPasswordIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_setup_password.png"));
        loginPasswordBackIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_back_right.png"));
        loginPhoneIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_account_bindphone.png"));
        loginPhoneBackIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_back_right.png"));
        itemCheck.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_pay_checked.png"));
        itemOneCheck.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_pay_uncheck.png"));

        ViewStyleUtils.styleView(secureCellPhoneButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.styleView(confirmButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.styleView(completeButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.styleView(boundPhoneButton, XYTheme.buttonSize, XYTheme.buttonColor);
        // When the theme supplies no clickbutton image, the buttons get a drawn background in
        // mainColor.
        if (ThemeConfig.findBitmap(this, "xyyou2_clickbutton.png") == null) {
            boundPhoneButton.setBackground(ViewStyleUtils.createBackground(this, boundPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            completeButton.setBackground(ViewStyleUtils.createBackground(this, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            confirmButton.setBackground(ViewStyleUtils.createBackground(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            secureCellPhoneButton.setBackground(ViewStyleUtils.createBackground(this, secureCellPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        } else {
            ViewStyleUtils.styleView(this, boundPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            ViewStyleUtils.styleView(this, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            ViewStyleUtils.styleView(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            ViewStyleUtils.styleView(this, secureCellPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        }
        ViewStyleUtils.styleView(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.styleView(originalPasswordText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.styleView(accountSafetyExplain, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.styleView(boundPhoneText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.styleView(codeSentText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.styleView(codePhoneText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.styleView(sendCodeButton, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.styleView(newPasswordLabel, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.styleView(inputEdit, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.supportColor);
        ViewStyleUtils.styleView(authModeText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.styleView(passwordOptionsText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.styleView(loginPhoneText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.styleView(securityLevelText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.styleView(securityLevelExplain, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.styleView(setthePasswordDivider, 0, XYTheme.theDividerColor);
        ViewStyleUtils.styleView(loginPhoneDivider, 0, XYTheme.theDividerColor);
        ViewStyleUtils.styleView(secureCellPhoneText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.styleView(phoneVerificationText, XYTheme.buttonSize, XYTheme.supportColor);
        // The first phone row gets the selected colour and the second stays transparent, matching
        // the checked and unchecked icons loaded above.
        itemLayout.setBackground(ViewStyleUtils.createBackground(activityContext, itemLayout, 290, 40, XYTheme.selectorbackgroundColor, 5));
        itemOneLayout.setBackground(ViewStyleUtils.createBackground(activityContext, itemOneLayout, 290, 40, XYTheme.transparent, 5));
        ViewStyleUtils.styleView(itemText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.styleView(itemOneText, XYTheme.accountSize, XYTheme.secondaryColor);

        // The launching intent must carry this extra: "1" selects the change flow, and any other
        // value selects the set flow.
        String isetpass = getIntent().getStringExtra("isetpass");
        Logger2.log("===isetpass" + isetpass);
        backIcon.setVisibility(View.VISIBLE);
        if (isetpass.equals("1")) {
            phone = StringUtils.pwdPhone;
            titleView.setText("修改密码");
            passwordOptionsLayout.setVisibility(View.VISIBLE);
            // Both null and empty count as no secure phone.
            hasPhone = !(phone == null || phone.equals(""));
            if (!hasPhone) {
                SpannableStringBuilder builder = new SpannableStringBuilder("密保手机  (未设置)");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(XYTheme.supportColor));
                // Colours from index 4 to the end, which is the suffix after the label, in
                // supportColor.
                builder.setSpan(span, 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                loginPhoneText.setText(builder);
            } else {
                itemText.setText(StringUtils.getPhone(phone));
                itemLayout.setVisibility(View.VISIBLE);
                itemOneLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            phone = StringUtils.bindPhone;
            boundPhoneText.setText(StringUtils.getPhone(phone));
            titleView.setText("设置密码");
            validationPhoneLayout.setVisibility(View.VISIBLE);
        }

        // 按钮事件绑定
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops one step unless the new-password step is showing; in that case it clears
                // the keyboard and code and closes the activity. With only the root step left, it
                // also closes.
                if (pageStack != null && pageStack.size() > 1) {
                    if (!titleView.getText().toString().equals("请设置新密码")) {
                        // Example: the stack [20, 3, 0] gives way 3 and leaves [20, 3]. applyStep
                        // then redraws step 3 with isBack true, so nothing is pushed again.
                        int way = pageStack.get(pageStack.size() - 2);
                        Logger2.log("way : " + way);
                        pageStack.remove(pageStack.size() - 1);
                        EditTextUtils.hideKeyboard(XYSetthePasswordActivity.this);
                        applyStep(way, true);
                        return;
                    }
                    try {
                        EditTextUtils.hideKeyboard(inputEdit, activityContext);
                        codeView.clearCode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                XYSetthePasswordActivity.this.finish();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Errors from keyboard and code cleanup are only printed, so closing still
                // finishes the activity.
                try {
                    EditTextUtils.hideKeyboard(inputEdit, activityContext);
                    codeView.clearCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                XYSetthePasswordActivity.this.finish();
            }
        });
        boundPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only while the resend label is showing, meaning no countdown is running;
                // otherwise the user is asked to wait a minute.
                if (sendCodeButton.getText().toString().equals("重发验证码")) {
                    requestSmsCode(2);
                } else {
                    ToastHelper.showTipWithGravity(activityContext, "操作频繁，请一分钟后再试", 1);
                }
            }
        });
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the entered digits and focuses the first box, then restarts the 60 s
                // lock. It re-requests with the same codeType as the last request.
                codeView.resetCode();
                codeView.setFocus(0);
                countDownTimer.cancel();
                countDownTimer.start();
                requestSmsCode(codeType);
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeText = codeView.getCodeText();
                // Requires exactly six characters. The auto-submit in onCodeFinish accepts six or
                // more.
                boolean verificationButton = codeText != null && !codeText.equals("") && codeText.length() == 6;
                if (verificationButton) {
                    submitVerifyCode(2);
                } else {
                    ToastHelper.showTipWithGravity(activityContext, "短信验证码错误", 2);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title tells which password step is active: on the old-password step the
                // password is checked with the server, and on the new-password step it is
                // submitted. Any other title ignores the click. Both paths need at least six
                // characters after trimming and show different error texts below that.
                password = inputEdit.getText().toString().trim();
                if (titleView.getText().toString().equals("输入原密码")) {
                    if (TextUtils.isEmpty(password)) {
                        ToastHelper.showTipWithGravity(activityContext, "密码不可为空", 1);
                    } else if (password.length() >= 6) {
                        verifyOldPassword();
                    } else {
                        ToastHelper.showTipWithGravity(activityContext, "密码格式错误", 2);
                    }
                } else if (titleView.getText().toString().equals("请设置新密码")) {
                    if (TextUtils.isEmpty(password)) {
                        ToastHelper.showTipWithGravity(activityContext, "密码不可为空", 1);
                    } else if (password.length() >= 6) {
                        submitNewPassword();
                    } else {
                        ToastHelper.showTipWithGravity(activityContext, "密码格式错误\n6~20位字母数字符号", 2);
                    }
                }
            }
        });
        passwordOptionsPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step 3 can only be reached when a secure phone is set.
                if (!hasPhone) {
                    ToastHelper.showTipWithGravity(activityContext, "未设置密保手机", 1);
                } else {
                    showStep(3);
                }

            }
        });
        passwordOptionsPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStep(2);
            }
        });
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        itemOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        secureCellPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendCodeButton.getText().toString().equals("重发验证码")) {
                    requestSmsCode(2);
                } else {
                    ToastHelper.showTipWithGravity(activityContext, "操作频繁，请一分钟后再试", 1);
                }
            }
        });
        showPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordVisible) {
                    showPasswordIcon.setImageBitmap(ThemeConfig.loadBitmap(activityContext, "xyyou3_eyesclosed.png"));
                    inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisible = false;
                } else {
                    inputEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordIcon.setImageBitmap(ThemeConfig.loadBitmap(activityContext, "xyyou3_eyesopen.png"));
                    passwordVisible = true;
                }
                // Keeps the cursor at the end of the text after the display mode changes.
                inputEdit.setSelection(inputEdit.getText().length());
            }
        });
        codeView.setOnCodeFinishListener(new XY_CodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(String code) {
                // Runs when the code view reports it is full and submits with type 2, like the
                // complete button.
                boolean verificationButton = !TextUtils.isEmpty(code) && code.length() >= 6;
                if (verificationButton) {
                    submitVerifyCode(2);
                } else {
                    ToastHelper.showTipWithGravity(activityContext, "短信验证码错误", 2);
                }
            }
        });

    }

    /**
     * Stores a token login in the shared userInfo as type "1" and saves an account record holding
     * the activity's password field. It then refreshes the account flags from the server. An empty
     * userName does nothing at all.
     */
    void loginWithToken(String userName, String token) {
        if (!TextUtils.isEmpty(userName)) {
            XYSdkPresenter.userInfo.token = token;
            XYSdkPresenter.userInfo.account = userName;
            XYSdkPresenter.userInfo.type = "1";
            // 登录类型不为 "3" 时保存账号记录
            if (!TextUtils.equals("1", "3")) {
                AccountDao dao = new AccountDao(activityContext);
                // The record reads id, token and type from userInfo, so the assignments above must
                // come first.
                AccountRecord record = new AccountRecord(XYSdkPresenter.userInfo.account,
                        password,
                        System.currentTimeMillis(),
                        XYSdkPresenter.userInfo.id,
                        XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.type);
                record.setAutoToken(XYSdkPresenter.userInfo.autotoken);
                dao.insert(record);
                XYSdkPresenter.userInfo.password = password;
            }
            fetchUserStatus();
        }
    }

    // 更新账号密码登录信息，保存账号记录并刷新用户状态
    final void loginWithPassword(String uname, String password, String accessToken) {
        // The saved record and the final userInfo.password both use the password field, not the
        // parameter. PwdEditCallback passes that same field, so on that path they match.
        XYSdkPresenter.userInfo.token = accessToken;
        XYSdkPresenter.userInfo.account = uname;
        XYSdkPresenter.userInfo.password = password;
        XYSdkPresenter.userInfo.type = "0";

        // 登录类型不为 "3" 时保存账号记录
        if (!TextUtils.equals("0", "3")) {
            AccountDao dao = new AccountDao(activityContext);
            AccountRecord record = new AccountRecord(XYSdkPresenter.userInfo.account,
                    this.password,
                    System.currentTimeMillis(),
                    XYSdkPresenter.userInfo.id,
                    XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.type);
            record.setAutoToken(XYSdkPresenter.userInfo.autotoken);
            dao.insert(record);
            XYSdkPresenter.userInfo.password = this.password;
        }
        fetchUserStatus();
    }

    /**
     * Sends bd_vid, design_id, token and uid through StringUtils.AESencryption. On a successful
     * reply it decrypts into XY2AccountManagement and copies the phone numbers and flags into
     * StringUtils statics. A reply that is not successful leaves them as they were.
     */
    private void fetchUserStatus() {
        StringBuilder sb = new StringBuilder()
                .append("bd_vid=" + StringUtils.bdVid)
                .append("&design_id=" + StringUtils.desginId)
                .append("&token=" + XYSdkPresenter.userInfo.token)
                .append("&uid=" + XYSdkPresenter.userInfo.id);
        Soul.loopGet(StringUtils.AESencryption(this, sb, "https://api.sdk.example/sdkv3/profile/getUserStatus"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activityContext) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        final XYCommonResp<EncryptedPayload> result = response.body();
                        if (response.body().isSuccess()) {
                            EncryptedPayload payload = result.result;
                            String dec = StringUtils.AESdecrypt(payload.b, payload.a);
                            XY2AccountManagement accountManagement = new Gson().fromJson(dec, XY2AccountManagement.class);
                            StringUtils.bindPhone = accountManagement.bindPhone;
                            StringUtils.pwdPhone = accountManagement.pwdPhone;
                            StringUtils.loginPhone = accountManagement.loginMobile;
                            StringUtils.ismodify = accountManagement.ismodify;
                            // This is the same static that step 20 in applyStep reads, so a
                            // refresh can change which root page back navigation restores.
                            StringUtils.isetpass = accountManagement.isetpass;
                            StringUtils.isbang = accountManagement.isbang;
                            StringUtils.islogin = accountManagement.islogin;
                        }
                    }
                });
    }

    /**
     * Forward navigation: the step is pushed onto pageStack before it is drawn.
     */
    protected void showStep(int config) {
        applyStep(config, false);
    }

    /**
     * Draws step config: 20 is the root page, 0 the SMS code input, 1 the new password, 2 the old
     * password and 3 the secure-phone page. When isBack is false the step is pushed unless it is
     * already on top, so redrawing the same step does not grow the stack. On back the caller has
     * already popped.
     */
    protected void applyStep(int config, boolean isBack) {
        if (!isBack) {
            int i = pageStack.get(pageStack.size() - 1);
            Logger2.log("config : " + config + "    i : " + i);
            if (i != config) {
                Logger2.log("add : " + config);
                pageStack.add(config);
            }
        } else {
            Logger2.log("isBack : " + config);
        }
        switch (config) {
            case 20:
                // Reads the static flag rather than the intent extra that onCreate used.
                if (StringUtils.isetpass.equals("1")) {
                    titleView.setText("修改密码");
                    passwordOptionsLayout.setVisibility(View.VISIBLE);
                    secureCellPhoneLayout.setVisibility(View.GONE);
                    setNewPasswordLayout.setVisibility(View.GONE);
                    if (!hasPhone) {
                        SpannableStringBuilder builder = new SpannableStringBuilder("密保手机  (未设置)");
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(XYTheme.supportColor));
                        builder.setSpan(span, 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        loginPhoneText.setText(builder);
                    } else {
                        itemText.setText(StringUtils.getPhone(phone));
                        itemLayout.setVisibility(View.VISIBLE);
                        itemOneLayout.setVisibility(View.GONE);
                    }
                } else {
                    titleView.setText("设置密码");
                    validationPhoneLayout.setVisibility(View.VISIBLE);
                    inputCodeLayout.setVisibility(View.GONE);
                }
                codeView.clearCode();
                inputEdit.setText("");
                break;
            // On forward entry the 60 s lock restarts, focus goes to the first code box and the
            // phone page is hidden. On back the code is reset and the new-password layout is
            // hidden.
            case 0:
                inputCodeLayout.setVisibility(View.VISIBLE);
                titleView.setText("输入短信验证码");
                codePhoneText.setText(StringUtils.getPhone(phone));
                if (!isBack) {
                    inputCodeLayout.setVisibility(View.VISIBLE);
                    titleView.setText("输入短信验证码");
                    secureCellPhoneLayout.setVisibility(View.GONE);
                    countDownTimer.cancel();
                    countDownTimer.start();
                    codeView.setFocus(0);
                    validationPhoneLayout.setVisibility(View.GONE);
                } else {
                    codeView.resetCode();
                    codeView.clearCode();
                    setNewPasswordLayout.setVisibility(View.GONE);
                }
                break;
            // Forward entry shows the password in plain text, clears and focuses the field, and
            // shows the strength meter that ViewStyleUtils wires to inputEdit. It labels the
            // account with uname for type "1" users who have one, and with account otherwise.
            case 1:
                titleView.setText("请设置新密码");
                setNewPasswordLayout.setVisibility(View.VISIBLE);
                codeView.clearCode();
                if (!isBack) {
                    passwordVisible = true;
                    showPasswordIcon.setImageBitmap(ThemeConfig.loadBitmap(activityContext, "xyyou3_eyesopen.png"));
                    inputEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    inputEdit.setFocusable(true);
                    inputEdit.setFocusableInTouchMode(true);
                    inputEdit.requestFocus();
                    setPasswordHint("支持6~20位数字字母符号");
                    newPasswordLabel.setText("新密码");
                    inputEdit.setText("");
                    securityLevelLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(XYSdkPresenter.userInfo.type, "1")) {
                        if (!TextUtils.isEmpty(XYSdkPresenter.userInfo.uname)) {
                            originalPasswordText.setText("登录账号 : " + XYSdkPresenter.userInfo.uname);
                        } else {
                            originalPasswordText.setText("登录账号 : " + XYSdkPresenter.userInfo.account);
                        }
                    } else {
                        originalPasswordText.setText("登录账号 : " + XYSdkPresenter.userInfo.account);
                    }
                    inputCodeLayout.setVisibility(View.GONE);
                    ViewStyleUtils.styleView(this, inputEdit, securityLevelBottom, securityLevelCentre, securityLevelHigh, securityLevelExplain);
                }
                break;
            case 2:
                titleView.setText("输入原密码");
                // Strips spaces as they are typed. Typing a space after "ab" gives "ab ", which is
                // reset to "ab" with the cursor at index 2.
                inputEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // setText re-enters this callback, but the second pass finds no space and
                        // stops.
                        if (s.toString().contains(" ")) {
                            String[] parts = s.toString().split(" ");
                            String result = "";
                            for (int i = 0; i < parts.length; i++) {
                                result += parts[i];
                            }
                            inputEdit.setText(result);
                            inputEdit.setSelection(start);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                inputEdit.setText("");
                showPasswordIcon.setImageBitmap(ThemeConfig.loadBitmap(activityContext, "xyyou3_eyesclosed.png"));
                // Both branches mask the field, hide the strength meter and show the old-password
                // labels and hint. Forward entry also hides the options and code layouts.
                if (isBack) {
                    securityLevelLayout.setVisibility(View.GONE);
                    setNewPasswordLayout.setVisibility(View.VISIBLE);
                    passwordVisible = false;
                    inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    originalPasswordText.setText("原密码验证通过后即可设置新密码");
                    newPasswordLabel.setText("原密码");
                    setPasswordHint("请输入当前登录密码");
                } else {
                    setNewPasswordLayout.setVisibility(View.VISIBLE);
                    passwordVisible = false;
                    inputEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    originalPasswordText.setText("原密码验证通过后即可设置新密码");
                    newPasswordLabel.setText("原密码");
                    setPasswordHint("请输入当前登录密码");
                    securityLevelLayout.setVisibility(View.GONE);
                    passwordOptionsLayout.setVisibility(View.GONE);
                    inputCodeLayout.setVisibility(View.GONE);
                }
                break;
            // Going back to the secure-phone page also clears any code entered on step 0.
            case 3:
                secureCellPhoneLayout.setVisibility(View.VISIBLE);
                titleView.setText("密保手机验证");
                if (isBack) {
                    inputCodeLayout.setVisibility(View.GONE);
                    codeView.resetCode();
                    codeView.clearCode();
                } else {
                    passwordOptionsLayout.setVisibility(View.GONE);
                    inputCodeLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Besides the base behaviour, hides the keyboard for each box of the code view. Every child is
     * cast to EditText, so the code view must contain only EditTexts.
     */
    @Override
    protected void hideSoftInput(IBinder token) {
        super.hideSoftInput(token);
        for (int i = 0; i < codeView.getChildCount(); i++) {
            EditText editText = (EditText) codeView.getChildAt(i);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Sets the hint through an AbsoluteSizeSpan in dp, so the hint follows the theme button size
     * whatever size the typed text uses.
     */
    public void setPasswordHint(String hintText) {
        SpannableString s = new SpannableString(hintText);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(XYTheme.buttonSize, true);
        s.setSpan(absoluteSizeSpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEdit.setHint(new SpannedString(s));
    }

    /**
     * Asks whether to log in again after the password change. With mini-game or one-key login
     * enabled it only closes the keyboard and finishes. Otherwise it builds a dialog that cannot
     * be cancelled: the confirm button returns to login, and the other button only closes this
     * activity.
     */
    public void showReloginDialog() {
        if (MiniGameLoginHelper.miniGameEnabled || MiniGameLoginHelper.oneKeyEnabled) {
            StringUtils.closeSoftKeyboard(this);
            finish();
        } else {
            // runOnUiThread runs the block at once when already on the UI thread. The listener
            // setup below relies on that, because it reads the views the block assigns.
            XYSetthePasswordActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new AlertDialog.Builder(activityContext, ResourceUtils.getResId(activityContext, "style", "XYyouTranslucentDialogTheme")).create();
                    dialog.show();
                    DialogUtils.setupDialog(dialog);
                    // Uses the same tablet-theme sizing as the page in onCreate.
                    if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isTablet(XYSetthePasswordActivity.this)) {
                        dialog.getWindow().setLayout(DensityUtils.dp2px(activityContext, 450.0F), DensityUtils.dp2px(activityContext, 370.0F));
                    }
                    dialog.setContentView(ResourceUtils.getResId(activityContext, "layout", "xyyou_dialog_select"));
                    RelativeLayout viewBackground = dialog.getWindow().findViewById(ResourceUtils.getResId(activityContext, "id", "rl_dialog_back"));
                    RelativeLayout viewContent = dialog.getWindow().findViewById(ResourceUtils.getResId(activityContext, "id", "xyyou_lly_content_dialog"));
                    dialogContentText = dialog.getWindow().findViewById(ResourceUtils.getResId(activityContext, "id", "xyyou_tv_content_dialog"));
                    dialogOkText = dialog.getWindow().findViewById(ResourceUtils.getResId(activityContext, "id", "xyyou_tv_ok_dialog"));
                    dialogCancelText = dialog.getWindow().findViewById(ResourceUtils.getResId(activityContext, "id", "xyyou_tv_cancel_dialog"));
                    dialogOkText.setText("暂不");

                    String backgroundImage;
                    if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && !DeviceUtils.isTablet(XYSetthePasswordActivity.this)) {
                        backgroundImage = "";
                    } else {
                        backgroundImage = "xyyou2_bigdialogbackground.png";
                    }
                    if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isTablet(XYSetthePasswordActivity.this)) {
                        ViewStyleUtils.styleView(activityContext, viewBackground, 450, 370, backgroundImage);
                        viewContent.setBackground(ViewStyleUtils.createBackground(activityContext, viewContent, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
                    } else {
                        ViewStyleUtils.styleView(activityContext, viewBackground, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, backgroundImage);
                        viewContent.setBackground(ViewStyleUtils.createBackground(activityContext, viewContent, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
                    }
                    ViewStyleUtils.styleView(dialogCancelText, XYTheme.buttonSize, XYTheme.buttonColor);
                    dialogCancelText.setBackground(ViewStyleUtils.createBackground(activityContext, dialogCancelText, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
                    dialogOkText.setBackground(ViewStyleUtils.createBackground(activityContext, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
                    ViewStyleUtils.styleView(dialogOkText, XYTheme.buttonSize, XYTheme.mainColor);
                    ViewStyleUtils.styleView(dialogContentText, XYTheme.loginTipSize, XYTheme.primaryColor);
                    dialogCancelText.setText("好的");
                    dialogContentText.setText("是否立即重新登录？");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }
            });

            // Confirm goes through returnToLogin, which dismisses the dialog itself.
            dialogCancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.closeSoftKeyboard(XYSetthePasswordActivity.this);
                    returnToLogin();
                }
            });
            dialogOkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.closeSoftKeyboard(XYSetthePasswordActivity.this);
                    dialog.dismiss();
                    finish();
                }
            });
        }
    }

    /**
     * Remembers type for resends and asks for a code for phone. On success it stores the verify id
     * in both userInfo and verifyId and moves to step 0. A failure leaves the page as it is.
     */
    public void requestSmsCode(int type) {
        codeType = type;
        XYUserInfo userInfo = XYSdkPresenter.userInfo;
        sendVerifyCode(userInfo.account, phone, type, "", "", userInfo.id, userInfo.token, new XY2CodeCallback() {
            @Override
            public void success(String verify_id) {
                XYSdkPresenter.userInfo.verifyId = verify_id;
                verifyId = verify_id;
                showStep(0);
            }

            @Override
            public void fail() {

            }
        });
    }

    /**
     * Picks the name for the login page the same way step 1 labels the account and stores the
     * password in userInfo. It then broadcasts two activity_control close requests, finishes and
     * reloads the saved accounts. dialog must already exist, so this is only reached from the
     * relogin dialog.
     */
    public void returnToLogin() {
        StringUtils.changName = TextUtils.equals(XYSdkPresenter.userInfo.type, "1") && !TextUtils.isEmpty(XYSdkPresenter.userInfo.uname) ? XYSdkPresenter.userInfo.uname : XYSdkPresenter.userInfo.account;
        StringUtils.loginType = 2;
        XYSdkPresenter.userInfo.password = password;
        dialog.dismiss();
        Intent intent1 = new Intent("activity_control");
        intent1.putExtra("close_all", 4);
        sendBroadcast(intent1);

        Intent intent2 = new Intent("activity_control");
        intent2.putExtra("close_all", 9);
        sendBroadcast(intent2);

        finish();
        XYLoginCenter.instance().loadAccounts(activityContext);
    }

    /**
     * Sends the code currently in codeView rather than an argument, together with verifyId from
     * the last SMS request. VerifyCodeCallback handles the reply.
     */
    public void submitVerifyCode(int type) {
        showLoading();
        StringBuilder sb = new StringBuilder()
                .append("verifyToken=" + codeView.getCodeText())
                .append("&uid=" + XYSdkPresenter.userInfo.id)
                .append("&token=" + XYSdkPresenter.userInfo.token)
                .append("&mobile=" + phone)
                .append("&type=" + type)
                .append("&verifyId=" + verifyId);
        Soul.loopGet(StringUtils.AESencryption(activityContext, sb, "https://api.sdk.example/sdkv3/profile/verifyCode"))
                .execute(new VerifyCodeCallback(XYSetthePasswordActivity.this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activityContext));
    }

    public void submitNewPassword() {
        showLoading();
        String encode_password = "";
        try {
            // Encoding keeps characters such as & and = from splitting the query string; for
            // example, "a&b=1" becomes "a%26b%3D1". Java always supports UTF-8, so the empty
            // default only stays in theory.
            encode_password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder()
                .append("password=" + encode_password)
                .append("&uid=" + XYSdkPresenter.userInfo.id)
                .append("&token=" + XYSdkPresenter.userInfo.token)
                .append("&account=" + XYSdkPresenter.userInfo.account)
                .append("&type=" + "2")
                .append("&verifyId=" + verifyId);
        // PwdEditCallback reads password and verifyId back from this activity, so they must not
        // change until the reply arrives.
        Soul.loopGet(StringUtils.AESencryption(activityContext, sb, "https://api.sdk.example/sdkv3/profile/pwdEdit"))
                .execute(new PwdEditCallback(XYSetthePasswordActivity.this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activityContext));
    }

    /**
     * Checks the old password against the server with uid and token. VerifyPwdCallback handles the
     * reply.
     */
    public void verifyOldPassword() {
        showLoading();
        String encode_password = "";
        try {
            encode_password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder()
                .append("password=" + encode_password)
                .append("&uid=" + XYSdkPresenter.userInfo.id)
                .append("&token=" + XYSdkPresenter.userInfo.token);
        Soul.loopGet(StringUtils.AESencryption(activityContext, sb, "https://api.sdk.example/sdkv3/profile/verifyPwd"))
                .execute(new VerifyPwdCallback(XYSetthePasswordActivity.this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activityContext));
    }

    @Override
    public void onBackPressed() {
        // Unlike the back icon, the system back key pops the stack on every step, including the
        // new-password step. It closes only when the root step alone remains.
        if (pageStack != null && pageStack.size() > 1) {
            int way = pageStack.get(pageStack.size() - 2);
            Logger2.log("way : " + way);
            pageStack.remove(pageStack.size() - 1);
            EditTextUtils.hideKeyboard(this);
            applyStep(way, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from touching sendCodeButton after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
