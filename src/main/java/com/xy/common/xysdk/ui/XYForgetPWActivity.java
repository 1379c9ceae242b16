/*
 * Runs a five-step forgot-password dialog inside one activity by switching which layout is
 * visible: 1 method choice, 2 account entry, 3 phone code verification, 4 new password, 5 success.
 * showStep is the single switch point. Network callbacks in sibling classes change the step
 * through goToStep after writing shared fields such as phone, hasBoundPhone and sessionKey, which
 * later steps read. A history list supports both the back icon and the system back key. At step 5
 * a close broadcast is sent, and message 0 on delayHandler is scheduled after 3 seconds, either
 * directly or by a risk-control listener or activity result.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.RiskControl;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.MaxLengthFilter;
import com.xy.common.xysdk.widget.XY_CodeView;

import java.util.ArrayList;

import org.json.JSONArray;

public class XYForgetPWActivity extends BaseControlActivity {

    private View dialogBackgroundView;
    private LinearLayout mainLayout;
    /**
     * Package-visible so the countdown and the callbacks can update it. It is bound in bindViews,
     * which runs in onCreate before any code is sent.
     */
    TextView sendCodeText;
    private TextView actionButton;
    private RelativeLayout topLayout;
    private TextView titleText;
    private ImageView closeIcon;
    private ImageView backIcon;

    private LinearLayout selectLayout;
    private LinearLayout accountLayout;
    private RelativeLayout verifyLayout;
    private LinearLayout passwordStepLayout;
    private RelativeLayout successLayout;

    private TextView tipSelectText;
    private TextView phoneSelectText;
    private TextView manualSelectText;
    private TextView appSelectText;
    private ImageView phoneIcon;
    private ImageView manualIcon;
    private ImageView appIcon;
    private TextView tipAccountText;
    private TextView passedText;
    private TextView showAccountText;
    private TextView statusText;
    private TextView phoneText;
    private TextView securityText;
    private TextView accountSetPwText;
    private ImageView lockIcon;
    private ImageView eyeIcon;
    private TextView lowStrengthText;
    private TextView middleStrengthText;
    private TextView highStrengthText;
    private TextView showSafeText;
    private TextView resetText;
    private TextView loggingInText;
    private TextView changeAccountText;
    private ImageView accountIcon;
    /**
     * The send-code callbacks reset it and focus its first cell. hideKeyboard casts each child to
     * EditText, so it must hold only EditText children.
     */
    XY_CodeView codeView;

    private LinearLayout selfHelpLayout;
    private LinearLayout manualLayout;
    private LinearLayout appLayout;
    private View fillerView1;
    private View fillerView2;

    /**
     * Prefilled from the "account" intent extra in applyTheme when that extra is not empty.
     */
    EditText accountEdit;

    private RelativeLayout passwordLayout;
    EditText passwordEdit;
    private View dividerView1;
    private View dividerView2;
    private RelativeLayout bottomLayout;
    private TextView forgetAccountText;
    private View dividerView;
    private TextView manualButtonText;
    private LinearLayout inputAccountLayout;

    /**
     * Flow state shared with the callbacks. hasBoundPhone and phone choose the step-3 layout,
     * account labels steps 3 and 4, and sessionKey from the last code send goes to the step-5 risk
     * check. hasBoundPhone is unboxed in showStep, so it must never be null.
     */
    Boolean hasBoundPhone = false;
    String account = "";
    String phone = "";
    String sessionKey = "";

    /**
     * Read only by onBackPressed, which ignores the back key while this is 5.
     */
    private int currentStep = 0;

    /**
     * Forward steps are appended. Back navigation removes the last entry and shows the new last
     * one without appending, so the list ends with the visible step. Repeated forward calls to the
     * same step add duplicates; for example, [2, 3, 3] needs one back press that redisplays 3.
     */
    private ArrayList<Integer> stepHistory = new ArrayList<>();

    /**
     * The timer and handler are built before onCreate, but the timer touches sendCodeText, which
     * is non-null only after bindViews has run.
     */
    public XYForgetPWActivity() {
        // 60秒重发倒计时，每秒刷新一次
        final XYForgetPWActivity that = this;
        // Runs 60000 ms in total with 1000 ms ticks. The cast applies to millisUntilFinished
        // before the division, so 45500 ms left shows 45.
        codeCountDown = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 进入禁用按钮状态
                that.sendCodeText.setClickable(false);
                // 显示,当前剩余时间
                that.sendCodeText.setText(((int) millisUntilFinished / 1000) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // 完成时进入启用按钮状态
                that.sendCodeText.setText("重发验证码");
                that.sendCodeText.setClickable(true);
            }
        };
        // Message 0 is scheduled from sendRiskCheck, ForgetPWRiskControlListener and
        // onActivityResult, and its handling is left to ForgetPWHandlerCallback.
        delayHandler = new Handler(new ForgetPWHandlerCallback(this));
    }

    /**
     * Forward navigation: the step is recorded in stepHistory.
     */
    private void showStep(int step) {
        showStep(step, false);
    }

    /**
     * Every step layout, the back and close icons, the bottom area and the title are first reset
     * to a common baseline. The switch then turns on only what the requested step needs, so
     * nothing from the previous step shows through. isBack true skips recording and is used when
     * returning through history. An unknown step number leaves every step layout hidden.
     */
    private void showStep(int step, boolean isBack) {
        if (!isBack) {
            stepHistory.add(step);
        }
        currentStep = step;
        topLayout.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.GONE);
        passwordStepLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        backIcon.setVisibility(View.GONE);
        titleText.setText("忘记密码");
        // With the named theme on a small screen an empty image name is passed; otherwise the big
        // dialog image is used. applyTheme applies the same rule.
        String dialogbackname;
        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && !DeviceUtils.isLargeScreen(this)) {
            dialogbackname = "";
        } else {
            dialogbackname = "xyyou2_bigdialogbackground.png";
        }
        switch (step) {
            case 1:
                // The named theme on a large screen uses a fixed 450 by 370 background for every
                // step. Otherwise steps 1 and 5 take the little dialog size and steps 2 to 4 the
                // big one.
                if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, 450, 370, dialogbackname);
                } else {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, dialogbackname);
                }
                selectLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                backIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, 450, 370, dialogbackname);
                } else {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, dialogbackname);
                }
                accountLayout.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                // Each step that uses the single action button installs its own listener,
                // replacing the previous step's. One button therefore serves the account, code and
                // password steps.
                actionButton.setOnClickListener(new ForgetPWAccountStepListener(this));
                break;
            case 3:
                if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, 450, 370, dialogbackname);
                } else {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, dialogbackname);
                }
                verifyLayout.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.VISIBLE);
                showAccountText.setText(account);
                // With a bound phone, the code cells are cleared and the first is focused so a new
                // code starts from the beginning. Without one, the code input, resend link and
                // action button are hidden, leaving only the bind-phone notice.
                if (hasBoundPhone) {
                    statusText.setText("密保手机验证");
                    phoneText.setText(StringUtils.settingphone(phone));
                    sendCodeText.setVisibility(View.VISIBLE);
                    codeView.reset();
                    codeView.setVisibility(View.VISIBLE);
                    codeView.setFocus(0);
                    actionButton.setText("完成验证");
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    statusText.setText("该账号未绑定手机");
                    phoneText.setText(ResourceUtils.getResourceId(this, "string", "xyyou2_bindPhone_tip"));
                    sendCodeText.setVisibility(View.GONE);
                    codeView.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                }
                // This listener is installed even when the button is hidden, and it takes effect
                // only while the button is visible.
                actionButton.setOnClickListener(new ForgetPWCodeStepListener(this));
                break;
            case 4:
                titleText.setText("设置新密码");
                // The password field is emptied and focused on every visit to step 4, so an
                // earlier entry is not kept.
                passwordEdit.setText("");
                accountSetPwText.setText("登录账号：" + account);
                passwordEdit.setFocusable(true);
                passwordEdit.setFocusableInTouchMode(true);
                passwordEdit.requestFocus();
                // The strength labels and safety text are linked to the freshly cleared field.
                ViewStyleUtils.applyPasswordStrength(this, passwordEdit, lowStrengthText, middleStrengthText, highStrengthText, showSafeText);
                if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, 450, 370, dialogbackname);
                } else {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, dialogbackname);
                }
                passwordStepLayout.setVisibility(View.VISIBLE);
                backIcon.setVisibility(View.VISIBLE);
                actionButton.setOnClickListener(new ForgetPWPasswordStepListener(this));
                break;
            case 5:
                // Announces success on the "activity_control" action with close_all 2 before the
                // success layout appears.
                Intent mIntent = new Intent("activity_control");
                mIntent.putExtra("close_all", 2);
                sendBroadcast(mIntent);
                if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, 450, 370, dialogbackname);
                } else {
                    ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, dialogbackname);
                }
                successLayout.setVisibility(View.VISIBLE);
                // The top bar is hidden, so the back icon cannot be reached on this step.
                // onBackPressed also ignores step 5, so the user cannot navigate back from the
                // success page.
                topLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                // Mode 2 is the scenario number that sendRiskCheck looks for in
                // risk_control_select.
                sendRiskCheck(account, sessionKey, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Static entry point for the callback and listener classes that hold the activity. It always
     * records the step in history.
     */
    static void goToStep(XYForgetPWActivity activity, int step) {
        activity.showStep(step);
    }

    /**
     * Schedules message 0 for 3000 ms later. There is one exception: when risk control is on
     * ("1"), the mode appears in risk_control_select and the platform is "yidun", the captcha is
     * shown and ForgetPWRiskControlListener schedules the message instead. With risk control on but
     * another platform, the plain delay is used.
     */
    private void sendRiskCheck(String account, String sessionKey, int mode) {
        // Risk control applies only when settings exist and risk_control_status is exactly "1".
        // Null settings or any other value fall through to the plain 3-second delay at the end.
        if (XYSdkPresenter.getSettings(this) != null && TextUtils.equals("1", XYSdkPresenter.getSettings(this).risk_control_status)) {
            // 需要进行风控校验
            try {
                // Each entry is read with optString and compared with the mode as text, so both
                // "2" and the number 2 match mode 2. For [1, 3] nothing matches and the plain
                // delay is scheduled.
                JSONArray array = new JSONArray(XYSdkPresenter.getSettings(this).risk_control_select);
                boolean isTheMode = false;
                for (int i = 0; i < array.length(); i++) {
                    String select = array.optString(i);
                    if (TextUtils.equals("" + mode, select)) {
                        isTheMode = true;
                    }
                }
                if (!isTheMode) {
                    // 不是该场景，3秒后发送延时消息
                    delayHandler.removeMessages(0);
                    // Removing before sending keeps a single pending message 0.
                    delayHandler.sendEmptyMessageDelayed(0, 3000);
                    return;
                }
            } catch (Exception e) {
                // A select string that does not parse as a JSON array is treated like a
                // non-matching scenario: plain delay and no captcha.
                e.printStackTrace();
                delayHandler.removeMessages(0);
                delayHandler.sendEmptyMessageDelayed(0, 3000);
                return;
            }
            // The captcha receives the account, the session key from the last code send and the
            // mode. Its listener takes over scheduling, so this path returns without a delay of
            // its own.
            if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                // 易盾校验
                RiskControl.getInstance().showSmCaptcha(this, account, sessionKey, "yidun", mode, new ForgetPWRiskControlListener(this));
                return;
            }
        }
        // 无需校验，3秒后发送延时消息
        delayHandler.removeMessages(0);
        // Reached when risk control is off, settings are missing, or the platform string differs
        // from the one checked above.
        delayHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 判断指定包名的应用是否已安装
     *
     * @param packageName 包名
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 ask for basic package info only. An absent package throws, and the catch
            // turns that or any other exception into false.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Styles every view from ThemeConfig and XYTheme once, after bindViews. It then sets the
     * starting password visibility, prefills the account and decides whether the app option is
     * offered. The dialog background is skipped for the "xy3default/" theme path here, but
     * showStep repaints it on every step regardless of theme.
     */
    private void applyTheme() {
        String dialogbackname;
        if (!TextUtils.equals("xy3default/", ThemeConfig.themePath)) {
            if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && !DeviceUtils.isLargeScreen(this)) {
                dialogbackname = "";
            } else {
                dialogbackname = "xyyou2_bigdialogbackground.png";
            }
            if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
                ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, 450, 370, dialogbackname);
            } else {
                ViewStyleUtils.applyImageBackground(this, dialogBackgroundView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, dialogbackname);
            }
        }

        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
            mainLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            mainLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        // A themed button image is used when it loads; otherwise a rounded shape in the main color
        // is drawn.
        if (ThemeConfig.loadImage(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.applyImageBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            actionButton.setBackground(ViewStyleUtils.createRoundedBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        ViewStyleUtils.applyTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);
        inputAccountLayout.setBackground(ThemeConfig.loadDrawable(this, "xyyou2_inputbox_bg.png"));
        passwordLayout.setBackground(ThemeConfig.loadDrawable(this, "xyyou2_inputbox_bg.png"));

        backIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_gray_back.png"));
        closeIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_new_cloes.png"));
        phoneIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_phone_forget.png"));
        manualIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_artificial_forget.png"));
        appIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_app_forget.png"));
        lockIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_lock.png"));
        accountIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou3_forgetpw_account.png"));
        // The eye icon's tag holds the Boolean visibility flag that the eye listener casts. It is
        // set false here and then overwritten to true below, so the password field starts visible
        // with the open-eye image.
        eyeIcon.setTag(false);
        eyeIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_eyesclosed.png"));
        backIcon.setVisibility(View.VISIBLE);

        ViewStyleUtils.applyTextStyle(this.titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.applyTextStyle(tipSelectText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.applyTextStyle(phoneSelectText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.applyTextStyle(manualSelectText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.applyTextStyle(appSelectText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.applyTextStyle(tipAccountText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.applyTextStyle(passedText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(showAccountText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.applyTextStyle(statusText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(phoneText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.applyTextStyle(sendCodeText, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.applyTextStyle(accountSetPwText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(showSafeText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.applyTextStyle(securityText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.applyTextStyle(resetText, XYTheme.loginTipSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(loggingInText, XYTheme.loginTipSize, XYTheme.mainColor);
        ViewStyleUtils.applyTextStyle(changeAccountText, XYTheme.buttonSize, XYTheme.highlightColor);

        ViewStyleUtils.applyEditTextStyle(accountEdit, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        ViewStyleUtils.applyEditTextStyle(passwordEdit, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);

        ViewStyleUtils.applyTextStyle(forgetAccountText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(manualButtonText, XYTheme.buttonSize, XYTheme.secondaryColor);
        dividerView1.setBackgroundColor(Color.parseColor(XYTheme.mainColor));
        dividerView2.setBackgroundColor(Color.parseColor(XYTheme.mainColor));
        dividerView.setBackgroundColor(Color.parseColor(XYTheme.theDividerColor));

        // setFilters replaces any filters already on the field with this single
        // MaxLengthFilter(20, 0).
        passwordEdit.setFilters(new InputFilter[]{new MaxLengthFilter(20, 0)});
        eyeIcon.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_eyesopen.png"));
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        eyeIcon.setTag(true);

        titleText.setText("忘记密码");

        try {
            // The extra is optional; when it is null or empty the field keeps its layout value.
            String account = getIntent().getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                accountEdit.setText(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The app option appears only when settings exist and floatSwitchSet contains "5".
        // Otherwise the two filler views are shown in its place.
        if (XYSdkPresenter.getSettings(this) != null && XYSdkPresenter.getSettings(this).floatSwitchSet.contains("5")) {
            appLayout.setVisibility(View.VISIBLE);
            fillerView1.setVisibility(View.GONE);
            fillerView2.setVisibility(View.GONE);
        } else {
            appLayout.setVisibility(View.GONE);
            fillerView1.setVisibility(View.VISIBLE);
            fillerView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires every click target once. The action button is left out because showStep sets its
     * listener per step, and activity captures this for the anonymous listeners.
     */
    private void bindListeners() {
        final XYForgetPWActivity activity = this;
        manualButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom link and the manual option log the same "ForgetMethod-support" event
                // before opening XYServiceActivity.
                StringUtils.openisclick(activity, "1", "", "ForgetMethod-support", "1");
                Intent intent = new Intent(activity, XYServiceActivity.class);
                startActivity(intent);
            }
        });
        forgetAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, XYForgetAccountActivity.class);
                startActivity(intent);
            }
        });
        selfHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.openisclick(activity, "1", "", "ForgetMethod-selfHelp", "1");
                // Goes forward to step 2 through the recording overload.
                showStep(2);
            }
        });
        manualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.openisclick(activity, "1", "", "ForgetMethod-support", "1");
                Intent intent = new Intent(activity, XYServiceActivity.class);
                startActivity(intent);
            }
        });
        appLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringUtils.openisclick(activity, "1", "", "ForgetMethod-app", "1");
                // The installed check chooses between the dialog that launches the app and
                // XYLoginCenter's help page. Each branch logs its own event.
                if (isPackageInstalled("com.xy.mobiletoken")) {
                    StringUtils.openisclick(activity, "1", "", "VipAppInstalled-installed", "1");
                    showOpenAppDialog();
                } else {
                    StringUtils.openisclick(activity, "1", "", "VipAppInstalled-null", "1");
                    XYLoginCenter.instance().getAppHelp(activity, "ForgetVipApp_Android");
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same walk as onBackPressed. With history [2, 3, 4] a tap shows 3 and leaves [2,
                // 3]. With a single entry [2] the activity finishes.
                if (activity.stepHistory != null && activity.stepHistory.size() > 1) {
                    int targetStep = activity.stepHistory.get(activity.stepHistory.size() - 2);
                    activity.stepHistory.remove(activity.stepHistory.size() - 1);
                    activity.showStep(targetStep, true);
                } else {
                    activity.finish();
                }
            }
        });
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resends with the same arguments as the first send in
                // ForgetPWAccountMobileCallback. The countdown's onTick keeps this link
                // unclickable until the timer finishes.
                activity.sendCode(activity.account, phone, 2, "", "", "", "", new XY2CodeCallback() {
                    @Override
                    public void success(String sessionKey) {
                        activity.sessionKey = sessionKey;
                        activity.codeView.reset();
                        activity.codeView.setFocus(0);
                        activity.codeCountDown.cancel();
                        activity.codeCountDown.start();
                    }

                    @Override
                    public void fail() {

                    }
                });
            }
        });
        changeAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing pending message 0 before leaving means the delayed follow-up is not
                // delivered after the switch.
                activity.delayHandler.removeMessages(0);
                Intent intent = new Intent(activity, XYChangeAccountActivity.class);
                startActivity(intent);
                activity.finish();
            }
        });

        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the Boolean tag from applyTheme, where true means the password is shown.
                // Each tap flips the image, the transformation method and the tag together.
                boolean state = (Boolean) activity.eyeIcon.getTag();
                if (!state) {
                    activity.eyeIcon.setImageBitmap(ThemeConfig.loadBitmap(activity, "xyyou2_eyesopen.png"));
                    activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    activity.eyeIcon.setTag(true);
                } else {
                    activity.eyeIcon.setImageBitmap(ThemeConfig.loadBitmap(activity, "xyyou2_eyesclosed.png"));
                    activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    activity.eyeIcon.setTag(false);
                }
                // Puts the cursor back at the end of the text after the transformation switch.
                activity.passwordEdit.setSelection(activity.passwordEdit.getText().length());
            }
        });

        // Completing the code cells triggers ForgetPWCodeFinishListener, whose reply is handled
        // like the verify button's.
        codeView.setOnCodeFinishListener(new ForgetPWCodeFinishListener(this));
    }

    /**
     * Created in the constructor. It is package-visible so ForgetPWRiskControlListener can
     * schedule message 0 on it.
     */
    Handler delayHandler;

    /**
     * Resolves view ids by name at run time through ResourceUtils. It must run right after
     * setContentView and before applyTheme, bindListeners and any showStep, because all of them
     * dereference these fields.
     */
    private void bindViews() {
        dialogBackgroundView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_view_bg_forgetpw"));
        mainLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_mainui_forgetpw"));
        actionButton = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_action_forgetpw"));
        topLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_layout_top_forgetpw"));
        titleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        closeIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
        backIcon = findViewById(ResourceUtils.getResourceId(this, "id", "iv_query_back"));

        selectLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_select_forgetpw"));
        accountLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_account_forgetpw"));
        verifyLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_verify_forgetpw"));
        passwordStepLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_password_forgetpw"));
        inputAccountLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_inputaccount_forgetpw"));
        successLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_succ_forgetpw"));

        tipSelectText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_tipselect_forgetpw"));
        phoneSelectText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_phoneselect_forgetpw"));
        manualSelectText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_rengongselect_forgetpw"));
        appSelectText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_appselect_forgetpw"));
        phoneIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_phoneselect_forgetpw"));
        manualIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_rengongelect_forgetpw"));
        appIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_appselect_forgetpw"));
        tipAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_tipaccount_forgetpw"));
        passedText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_tongguo_forgetpw"));
        showAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_showaccount_forgetpw"));
        statusText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_status_forgetpw"));
        phoneText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_phone_forgetpw"));
        sendCodeText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_send_forgetpw"));
        codeView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_cv_code_forgetpw"));
        securityText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_anquan_forgetpw"));
        accountSetPwText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_accountsetpw_forgetpw"));
        lockIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_lock_forgetpw"));
        eyeIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_eye_forgetpw"));
        lowStrengthText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_low_forgetpw"));
        middleStrengthText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_middle_forgetpw"));
        highStrengthText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_high_forgetpw"));
        showSafeText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_showsafe_forgetpw"));
        resetText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_chongzhi_forgetpw"));
        loggingInText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_logining_forgetpw"));
        changeAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_changeAccount_forgetpw"));
        accountIcon = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_accounticon_forgetpw"));
        selfHelpLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_zizhu_forgetpw"));
        manualLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_rengong_forgetpw"));
        appLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_app_forgetpw"));
        fillerView1 = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tianchong1_forgetpw"));
        fillerView2 = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tianchong2_forgetpw"));
        accountEdit = findViewById(ResourceUtils.getResourceId(this, "id", "xy_et_account_forgetpw"));
        passwordLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_password_forgetpw"));
        passwordEdit = findViewById(ResourceUtils.getResourceId(this, "id", "xy_et_password_login"));
        dividerView1 = findViewById(ResourceUtils.getResourceId(this, "id", "xy_v_line1_forgetpw"));
        dividerView2 = findViewById(ResourceUtils.getResourceId(this, "id", "xy_v_line2_forgetpw"));
        bottomLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_bottom_forgetpw"));
        forgetAccountText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_forgetaccount_forgetpw"));
        dividerView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_v_line_forgetpw"));
        manualButtonText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_rengong_forgetpw"));
    }

    /**
     * Built on the first showOpenAppDialog call and reused on later calls.
     */
    private View dialogView;
    private RelativeLayout dialogBackLayout;
    private RelativeLayout dialogContentLayout;
    private AlertDialog dialog;

    /**
     * The dialog and its listeners are built only once. Every call then shows it, resizes it and
     * reapplies its content view and backgrounds.
     */
    private void showOpenAppDialog() {
        final XYForgetPWActivity activity = this;
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this, ResourceUtils.getResourceId(this, "style", "XYyouTranslucentDialogTheme")).create();
            dialogView = LayoutInflater.from(this).inflate(ResourceUtils.getResourceId(this, "layout", "xyyou_dialog_select"), null);
            TextView contentText = dialogView.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_content_dialog"));
            TextView okText = dialogView.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_ok_dialog"));
            TextView cancelText = dialogView.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_cancel_dialog"));
            ViewStyleUtils.applyTextStyle(contentText, XYTheme.loginTipSize, XYTheme.primaryColor);
            dialogBackLayout = dialogView.findViewById(ResourceUtils.getResourceId(this, "id", "rl_dialog_back"));
            dialogContentLayout = dialogView.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_content_dialog"));
            // okText shows 取消 and only dismisses. cancelText shows 打开 and launches the app, so
            // behavior follows the listeners, not the field names.
            okText.setText("取消");
            cancelText.setText("打开");
            ViewStyleUtils.applyTextStyle(cancelText, XYTheme.buttonSize, XYTheme.buttonColor);
            okText.setBackground(ViewStyleUtils.createStrokeBackground(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
            ViewStyleUtils.applyTextStyle(okText, XYTheme.buttonSize, XYTheme.mainColor);
            cancelText.setBackground(ViewStyleUtils.createRoundedBackground(this, cancelText, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
            contentText.setText("是否打开“示例应用”APP ？");
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Launches the same package that isPackageInstalled checked before this dialog
                    // was offered.
                    PackageManager packageManager = getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage("com.xy.mobiletoken");
                    activity.startActivity(intent);
                    dialog.dismiss();
                }
            });
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // show() runs first. The window is then adjusted, and for the named theme on a large
        // screen it is fixed at 450 by 370 dp.
        dialog.show();
        DialogUtils.adjustDialog(dialog);
        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
            dialog.getWindow().setLayout(DensityUtils.dipToPx(this, 450.0F), DensityUtils.dipToPx(this, 370.0F));
        }
        dialog.setContentView(dialogView);

        String dialogbackname;
        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && !DeviceUtils.isLargeScreen(this)) {
            dialogbackname = "";
        } else {
            dialogbackname = "xyyou2_bigdialogbackground.png";
        }
        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
            ViewStyleUtils.applyImageBackground(this, dialogBackLayout, 450, 370, dialogbackname);
            dialogContentLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, dialogContentLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.applyImageBackground(this, dialogBackLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, dialogbackname);
            dialogContentLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, dialogContentLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
    }

    /**
     * Besides the parent's handling, hides the soft keyboard for the window of each code cell.
     * Every child of codeView is cast to EditText.
     */
    @Override
    protected void hideKeyboard(IBinder token) {
        super.hideKeyboard(token);
        int childs = codeView.getChildCount();
        for (int i = 0; i < childs; i++) {
            EditText editText = (EditText) codeView.getChildAt(i);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10022 is the request code used for SMS verification in ForgetPWRiskControlListener. Only result
        // 22001 schedules the follow-up. Any other result does nothing.
        if (requestCode == 10022) {
            if (resultCode == 22001) {
                delayHandler.removeMessages(0);
                delayHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    /**
     * Created in the constructor and package-visible, so the send-code callbacks can cancel and
     * restart it.
     */
    CountDownTimer codeCountDown;

    /**
     * On the success step the key is ignored. On other steps it walks stepHistory like the back
     * icon, and with one or no entries it defers to the superclass.
     */
    @Override
    public void onBackPressed() {
        if (currentStep != 5) {
            if (stepHistory != null && stepHistory.size() > 1) {
                int targetStep = stepHistory.get(stepHistory.size() - 2);
                stepHistory.remove(stepHistory.size() - 1);
                showStep(targetStep, true);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Order matters: the layout is set before bindViews, and the views are bound before applyTheme
     * and bindListeners. showStep(2) comes last, so the flow opens on account entry with history
     * [2].
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_xyforget_pw"));
        bindViews();
        applyTheme();
        bindListeners();
        showStep(2);
    }
}
