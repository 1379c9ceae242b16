/*
 * Runs a multi-step login dialog in one activity: phone-code login, account and password login,
 * one-click registration, a panel that shows the new account, phone binding and captcha code
 * entry. Each step shows or hides panels of a single layout. switchStep is the only place the step
 * changes. It saves the step being left in stateHistory, then redraws the header
 * (updateStepHeader), the body (showLayoutState) and the shared action button (setupActionButton);
 * handleBack pops that history. A submit runs checkImeiThen, then the agreement check, then
 * checkRiskThenLogin, which either opens a captcha or calls dispatchLogin to send the encrypted
 * request. onCreate must call findViews before initLoginViews and bindListeners, because both use
 * the found views.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.RiskControl;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XY2Config;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.AccountFileStore;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.EditTextUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.PermissionTimeChecker;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.RiskControlChecker;
import com.xy.common.xysdk.util.ScreenshotHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.AccountDao;
import com.xy.common.xysdk.widget.AgreeDialog;
import com.xy.common.xysdk.widget.MaxLengthFilter;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Steps are plain ints from 1 to 10, and currentState holds the one on screen. btnAction is one
 * button whose label and click listener are replaced on every step change, so its meaning always
 * follows the current step. Several fields are package-private, and the activity passes itself to
 * helper listeners and callbacks such as BindPhoneClickListener, CaptchaCodeClickListener,
 * PasswordLoginCallback and RegAccountCallback.
 */
public class XYLoginThemeActivity extends BaseControlActivity {
    private TextView tvHighLevel;
    private TextView tvShowPassword;
    private TextView tvSafeLevel;
    private TextView tvAccountLogin;
    private TextView tvPasswordLogin;
    private TextView tvAgreementAccount;
    private LinearLayout llAccountLogin;
    private LinearLayout llSuccessLogin;
    private LinearLayout llBottom;
    private LinearLayout llBottomRegister;
    private LinearLayout llBottomAccount;
    /**
     * Login type of the most recent checkRiskThenLogin call, using the codes that dispatchLogin
     * understands: 1 registers, 2 logs in with account and password, 3 logs in with phone and SMS
     * code.
     */
    int lastLoginType;
    private LinearLayout llBottomPhone;
    LinearLayout llSafeLevelText;
    private LinearLayout llBtnAccount;
    private LinearLayout llMianmi;
    private RelativeLayout rlInputAccount;
    private RelativeLayout rlInputPassword;
    private RelativeLayout rlLoginLayout;
    private RelativeLayout rlMainUi;
    private RelativeLayout rlTop;
    private RelativeLayout rlCode;
    private RelativeLayout rlBottomAccount;
    private RelativeLayout rlBottomPhone;
    private RelativeLayout rlSafeLevelText;
    private RelativeLayout rlInputPhone;
    private ImageView ivBack;
    private ImageView ivLogo;
    private ImageView ivClose;
    private ImageView ivPhoneIcon;
    private ImageView ivAccountClear;
    XY_CodeView codeInput;
    private ImageView ivPasswordClear;
    private TextView tvOrCode;
    private ImageView ivRefresh;
    private TextView tvTitle;
    private ImageView ivEye;
    private TextView tvCodeSent;
    private ImageView ivAccountIcon;
    private TextView tvPhone;
    private ImageView ivMianmiIcon;
    private TextView tvBindTip;
    private CheckBox cbRegister;
    private TextView tvSend;
    private CheckBox cbPhone;
    TextView tvBindSucc;
    private CheckBox cbAccount;
    TextView tvTip;
    private View viewBg;
    private TextView tvLogining;
    private View viewLine;
    private TextView tvSwitch;
    EditText etPhone;
    TextView btnAction;
    EditText etAccount;
    private TextView btnBindPhone;
    EditText etPassword;
    private TextView tvMianmiPhone;
    private TextView tvAccountPhone;
    private TextView tvTipPage;
    private TextView tvRegister;
    private TextView tvForgetPw;
    private TextView tvAgreementRegister;
    private TextView tvAgreementPhone;
    private TextView tvLowLevel;
    private TextView tvMiddleLevel;
    /**
     * Starts at 0, which no step uses. The first switchStep call from initLoginViews therefore
     * always counts as a change and draws the whole screen.
     */
    int currentState = 0;
    /**
     * Back stack with the newest entry first. switchStep inserts the step being left at index 0 on
     * forward moves, and handleBack reads index 0 and then removes it. Example: moving 1 → 2 → 3
     * gives [2, 1]; pressing back shows step 2 and leaves [1].
     */
    ArrayList<Integer> stateHistory = new ArrayList<>();
    /**
     * Set by step 7 and cleared by step 3. When step 5 is entered while it is true, the account
     * screenshot is skipped once and the flag is cleared.
     */
    private boolean skipNextCheck = false;
    /**
     * When true, the next entry into step 2 or step 3 keeps what is already typed in the account
     * and password fields. Both steps reset it to false, so it applies to one entry only.
     */
    boolean keepInputText = false;
    boolean isFromForgetPw = false;
    /**
     * Compared with the logged-in account name on step 5. An equal value hides the bind-phone
     * button there.
     */
    String showAccountName = "";
    /**
     * Requested together by the scan entry when either permission is not yet granted, using the
     * scan request code that onRequestPermissionsResult checks.
     */
    private String[] requiredPermissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
    // Enters the game a few seconds after the "login success" panel is shown
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Reads XYSdkPresenter.userInfo when the message is delivered, not when it was posted.
            // Step 6 posts message 0 with a 3-second delay, and tvSwitch removes message 0 before
            // leaving, so this login does not fire after the user switches account.
            XYLoginCenter.instance().loginSuccess(XYLoginThemeActivity.this, XYSdkPresenter.userInfo);
            return false;
        }
    });
    /**
     * Read from the launching intent. When true, step 1 shows a back arrow, and pressing back with
     * no history finishes this activity instead of asking whether to exit the game.
     */
    private boolean isNeedBack = false;
    /**
     * Read from the launching intent. checkStoredAccounts looks for saved accounts, and may jump
     * to the account chooser, only when this is true.
     */
    private boolean isSearchAccount = false;
    /**
     * Prefill text for the account field. Step 2 copies it into the field once and then resets it,
     * so later entries start empty. It may be null when the intent lacks the extra;
     * TextUtils.isEmpty treats that as empty.
     */
    private String showAccountText = "";
    /**
     * Message from the launching intent. It is shown as a toast on start and forwarded to the
     * account chooser.
     */
    private String toastMsg = "";
    /**
     * Holds the response of the bind-phone send-code request made in step 7.
     */
    String phoneToken = "";
    /**
     * Set to the entered phone by step 9 and reset to empty by every checkRiskThenLogin call, so
     * it only holds a value between those two points.
     */
    String phoneNumber = "";
    /**
     * 60-second countdown ticking once a second. While it runs, tvSend cannot be clicked and shows
     * the seconds left. The int cast binds before the division, so 59,400 ms casts to 59,400 and
     * divides to 59. Steps 4, 8 and 10 cancel and then start it, so each entry restarts the count
     * from 60.
     */
    CountDownTimer smsTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSend.setClickable(false);
            tvSend.setText((int) millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Step 1 allows a new code request only while tvSend shows exactly this text, so this
            // label doubles as the "cooldown over" signal.
            tvSend.setText("重发验证码");
            tvSend.setClickable(true);
        }
    };
    /**
     * True only after captureAccountScreenshot has stored an image. While it is false on step 5,
     * onResume tries the capture again.
     */
    private boolean screenshotSaved = false;
    /**
     * Runs 5 seconds in 1-second ticks. It starts after a screenshot is saved; start-game,
     * bind-phone and back all cancel it.
     */
    CountDownTimer screenshotTimer = new LoginCountDownTimer(this, 5000L, 1000L);
    /**
     * lastAccount and lastPassword hold the credentials of the latest checkRiskThenLogin call,
     * next to lastLoginType.
     */
    String lastAccount = "";
    String lastPassword = "";

    /**
     * Rebuilds the bottom area for a step. It first hides every agreement row and bottom block and
     * the age tip, then the switch shows what the step needs, sets the button label and installs a
     * new click listener that replaces the previous step's. In every branch, an agreementSet that
     * is null, empty or "0" means no consent is needed; any other value requires the step's
     * checkbox or the consent dialog.
     */
    private void setupActionButton(int step) {
        llBottom.setVisibility(View.VISIBLE);
        onStepChanged(0);
        btnBindPhone.setVisibility(View.GONE);
        rlBottomPhone.setVisibility(View.GONE);
        rlBottomAccount.setVisibility(View.GONE);
        llBottomRegister.setVisibility(View.GONE);
        llBottomAccount.setVisibility(View.GONE);
        llBottomPhone.setVisibility(View.GONE);
        this.tvTipPage.setVisibility(View.INVISIBLE);
        // This first restyle always uses cbPhone's state. Steps 1, 2 and 3 restyle again with
        // their own checkbox after unchecking it.
        updateButtonStyle(cbPhone.isChecked());
        switch (step) {
            case 1:
                // The box is cleared on each entry into step 1, so consent must be given again
                // every time the step is shown.
                cbPhone.setChecked(false);
                updateButtonStyle(cbPhone.isChecked());
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                // when no agreement is needed.
                if (XYSdkPresenter.getSettings(this) == null || TextUtils.isEmpty(XYSdkPresenter.getSettings(this).agreementSet) || TextUtils.equals(XYSdkPresenter.getSettings(this).agreementSet, "0")) {
                    llBottomPhone.setVisibility(View.INVISIBLE);
                } else {
                    llBottomPhone.setVisibility(View.VISIBLE);
                }

                // Either the mini-game mode or the hide flag removes the account-login button from
                // step 1.
                if (MiniGameLoginHelper.miniGameEnabled || XYSdkPresenter.hideAccountLogin) {
                    llBtnAccount.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llMianmi.getLayoutParams();
                    // With the account button gone, the one-click entry is centred instead of
                    // end-aligned.
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                }
                // The age tip appears only when game_age_notice is set and is not "0". Its value
                // is put between the two fixed parts of the sentence, for example 12 gives a tip
                // naming 12 years.
                if (XYSdkPresenter.getSettings(this) == null || TextUtils.isEmpty(XYSdkPresenter.getSettings(this).game_age_notice) || TextUtils.equals(XYSdkPresenter.getSettings(this).game_age_notice, "0")) {
                    this.tvTipPage.setVisibility(View.INVISIBLE);
                } else {
                    this.tvTipPage.setVisibility(View.VISIBLE);
                    this.tvTipPage.setText("本游戏适合" + XYSdkPresenter.getSettings(this).game_age_notice + "岁以上玩家");
                }

                rlBottomPhone.setVisibility(View.VISIBLE);
                btnAction.setText("发送验证码");

                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shown paths of checkImeiThen only call onSuccess, so onFail here is
                        // never reached from this file.
                        checkImeiThen(new XYCallback() {
                            @Override
                            public void onFail(int i, String str) {
                            }

                            @Override
                            public void onSuccess(String result) {
                                StringUtils.openisclick(XYLoginThemeActivity.this, "1", "", "SendSMS", "1");
                                final String phone = etPhone.getText().toString().trim();
                                // The phone is checked in this order: empty, then exactly 11
                                // characters after trimming (there is no digit check), then
                                // whether the resend cooldown is over.
                                if (TextUtils.isEmpty(phone)) {
                                    ToastHelper.showToast(XYLoginThemeActivity.this, "请输入手机号", 1);
                                } else if (phone.length() != 11) {
                                    ToastHelper.showToast(XYLoginThemeActivity.this, "手机号格式错误", 2);
                                } else if (TextUtils.equals("重发验证码", tvSend.getText().toString())) {
                                    // Consent counts as given when no agreement is configured or
                                    // when the box is ticked. The code is then requested with type
                                    // 1. On success, the code boxes are cleared, the first box is
                                    // focused and the flow moves to step 4.
                                    if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) == null || TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) || TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0") || cbPhone.isChecked()) {
                                        sendCode("", phone, 1, "", "", "", "", new XY2CodeCallback() {
                                            @Override
                                            public void fail() {
                                            }

                                            @Override
                                            public void success(String str) {
                                                codeInput.clear();
                                                codeInput.setFocus(0);
                                                showLoginStep(4);
                                            }
                                        });
                                        return;
                                    }
                                    // Without consent, the dialog runs the given action, which
                                    // ticks the box and sends the same request as above.
                                    showAgreeTip(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cbPhone.setChecked(true);
                                            sendCode("", phone, 1, "", "", "", "", new XY2CodeCallback() {
                                                @Override
                                                public void fail() {
                                                }

                                                @Override
                                                public void success(String str) {
                                                    codeInput.clear();
                                                    codeInput.setFocus(0);
                                                    showLoginStep(4);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    // Any other tvSend text, including the running countdown,
                                    // lands here.
                                    ToastHelper.showToast(XYLoginThemeActivity.this, "操作频繁，请一分钟后再试", 1);
                                }
                            }
                        });
                    }
                });
                return;
            case 2:
                if (XYSdkPresenter.getSettings(this) == null || TextUtils.isEmpty(XYSdkPresenter.getSettings(this).agreementSet) || TextUtils.equals(XYSdkPresenter.getSettings(this).agreementSet, "0")) {
                    llBottomAccount.setVisibility(View.GONE);
                } else {
                    llBottomAccount.setVisibility(View.VISIBLE);
                }
                cbAccount.setChecked(false);
                updateButtonStyle(cbAccount.isChecked());
                rlBottomAccount.setVisibility(View.VISIBLE);
                btnAction.setText("登录");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick returning true drops the click, so a quick double tap does
                        // not send two login requests.
                        if (!isFastClick()) {
                            checkImeiThen(new XYCallback() {
                                @Override
                                public void onFail(int i, String str) {
                                }

                                @Override
                                public void onSuccess(String result) {
                                    final String account = etAccount.getText().toString().trim();
                                    final String password = etPassword.getText().toString().trim();
                                    if (TextUtils.isEmpty(account)) {
                                        ToastHelper.showToast(XYLoginThemeActivity.this, "请输入账号", 1);
                                    } else if (TextUtils.isEmpty(password)) {
                                        ToastHelper.showToast(XYLoginThemeActivity.this, "请输入密码", 1);
                                    } else {
                                        // The keyboard is closed before the request starts so it
                                        // does not cover the loading view.
                                        EditTextUtils.hideInput(etAccount, XYLoginThemeActivity.this);
                                        EditTextUtils.hideInput(etPassword, XYLoginThemeActivity.this);
                                        if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) == null || TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) || TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0") || cbAccount.isChecked()) {
                                            // RiskControlChecker runs first and its onFail does
                                            // nothing, so a failed check stops the login. Success
                                            // continues to checkRiskThenLogin with type 2.
                                            RiskControlChecker.checkRiskControl(XYLoginThemeActivity.this, account, password, new XYCallback() {
                                                @Override
                                                public void onFail(int i, String str) {
                                                }

                                                @Override
                                                public void onSuccess(String str) {
                                                    checkRiskThenLogin(account, password, 2);
                                                }
                                            });
                                            return;
                                        }
                                        showAgreeTip(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cbAccount.setChecked(true);
                                                RiskControlChecker.checkRiskControl(XYLoginThemeActivity.this, account, password, new XYCallback() {
                                                    @Override
                                                    public void onFail(int i, String str) {
                                                    }

                                                    @Override
                                                    public void onSuccess(String str) {
                                                        checkRiskThenLogin(account, password, 2);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
                return;
            case 3:
                cbRegister.setChecked(false);
                updateButtonStyle(this.cbRegister.isChecked());
                // Clearing the flag here means a step 5 reached through this registration flow
                // tries the account screenshot.
                skipNextCheck = false;
                if (XYSdkPresenter.getSettings(this) == null || TextUtils.isEmpty(XYSdkPresenter.getSettings(this).agreementSet) || TextUtils.equals(XYSdkPresenter.getSettings(this).agreementSet, "0")) {
                    llBottomRegister.setVisibility(View.INVISIBLE);
                } else {
                    llBottomRegister.setVisibility(View.VISIBLE);
                }
                btnAction.setText("一键注册");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkImeiThen(new XYCallback() {
                            @Override
                            public void onFail(int i, String str) {
                            }

                            @Override
                            public void onSuccess(String result) {
                                final String account = etAccount.getText().toString().trim();
                                final String password = etPassword.getText().toString().trim();
                                if (TextUtils.isEmpty(account)) {
                                    ToastHelper.showToast(XYLoginThemeActivity.this, "请输入账号", 1);
                                } else if (TextUtils.isEmpty(password)) {
                                    ToastHelper.showToast(XYLoginThemeActivity.this, "请输入密码", 1);
                                } else if (account.length() > 20 || account.length() < 6) {
                                    ToastHelper.showToast(XYLoginThemeActivity.this, "账号格式错误", 2);
                                } else if (password.length() > 20 || password.length() < 6) {
                                    ToastHelper.showToast(XYLoginThemeActivity.this, "密码格式错误", 2);
                                } else if (XYLoginThemeActivity.this.isNumeric(account)) {
                                    ToastHelper.showToast(XYLoginThemeActivity.this, "账号不能是纯数字", 2);
                                } else if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) == null || TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) || TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0") || cbRegister.isChecked()) {
                                    checkRiskThenLogin(account, password, 1);
                                } else {
                                    showAgreeTip(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            cbRegister.setChecked(true);
                                            checkRiskThenLogin(account, password, 1);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
                return;
            case 4:
                // Step 4 is SMS code entry after phone login. The code view calls performClick on
                // this button when the last digit is typed, so typing the full code submits it.
                llBottomRegister.setVisibility(View.INVISIBLE);
                onStepChanged(8);
                btnAction.setText("完成");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFastClick()) {
                            String phone = etPhone.getText().toString().trim();
                            if (TextUtils.isEmpty(phone)) {
                                ToastHelper.showToast(XYLoginThemeActivity.this, "请输入手机号", 2);
                            } else {
                                String code = codeInput.getCodeText();
                                if (TextUtils.isEmpty(code)) {
                                    ToastHelper.showToast(XYLoginThemeActivity.this, "请输入短信验证码", 2);
                                } else {
                                    codeInput.finishInput();
                                    // The code travels as the password argument, and type 3 makes
                                    // dispatchLogin send it to mobileLogin.
                                    checkRiskThenLogin(phone, code, 3);
                                }
                            }
                        }
                    }
                });
                return;
            case 5:
                // Step 5 shows the newly registered account. The button enters the game, or first
                // runs the verification that userInfo.status asks for.
                btnAction.setText("开始游戏");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        screenshotTimer.cancel();
                        StringUtils.openisclick(XYLoginThemeActivity.this, "1", XYSdkPresenter.userInfo.id, "GameStart", "1");
                        // Status "0" logs the registration and enters the game directly. Any other
                        // status is passed to Integer.parseInt, so it must be a decimal number.
                        if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                            XYLoginCenter.instance().appLogRegister(XYLoginThemeActivity.this, XYSdkPresenter.userInfo, "register");
                            XYLoginCenter.instance().loginSuccess(XYLoginThemeActivity.this, XYSdkPresenter.userInfo);
                            return;
                        }
                        showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "1", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                            @Override
                            public void fail() {
                                // Drop the back stack up to the account login step and return there
                                int index = stateHistory.indexOf(2);
                                // Example: with history [3, 2, 1], indexOf gives 1 and two entries
                                // are removed, leaving [1]. If step 2 is not in the history,
                                // indexOf gives -1 and nothing is removed.
                                for (int i = 0; i <= index; i++) {
                                    stateHistory.remove(0);
                                }
                                // A backward switch does not push step 5, so back from step 2 goes
                                // to what is left in the history. The fields are refilled from
                                // userInfo so the user can retry.
                                switchStep(2, false);
                                etAccount.setText(XYSdkPresenter.userInfo.account);
                                etPassword.setText(XYSdkPresenter.userInfo.password);
                            }

                            @Override
                            public void success(String s) {
                                XYLoginCenter.instance().appLogRegister(XYLoginThemeActivity.this, XYSdkPresenter.userInfo, "register");
                                XYLoginCenter.instance().loginSuccess(XYLoginThemeActivity.this, XYSdkPresenter.userInfo);
                            }
                        });
                    }
                });
                // INVISIBLE keeps the button's space in the layout.
                if (TextUtils.equals(XYSdkPresenter.userInfo.account, showAccountName)) {
                    btnBindPhone.setVisibility(View.INVISIBLE);
                } else {
                    btnBindPhone.setVisibility(View.VISIBLE);
                }
                onStepChanged(8);
                // When the write-storage request flag is off, the capture runs at once without
                // asking for permission, unless step 7 left skipNextCheck set.
                if (!XYSdkPresenter.isRequestWriteStoragePermission) {
                    if (!skipNextCheck) {
                        screenshotSaved = false;
                        captureAccountScreenshot();
                        return;
                    }
                    skipNextCheck = false;
                    return;
                }
                Logger2.log("xyloginthemeActivity  request 222");
                // The capture happens only on grant. On refusal it is only logged.
                PermissionRequester.getInstance().requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, new XYCallback() {
                    @Override
                    public void onFail(int i, String str) {
                        Logger2.log("截图 onFail = " + skipNextCheck);
                    }

                    @Override
                    public void onSuccess(String str) {
                        Logger2.log("截图 onSuccess = " + skipNextCheck);
                        if (!skipNextCheck) {
                            screenshotSaved = false;
                            captureAccountScreenshot();
                            return;
                        }
                        skipNextCheck = false;
                    }
                });
                return;
            case 6:
                // Step 6 only removes the bottom bar. showLayoutState shows the success panel and
                // schedules the delayed entry into the game.
                llBottom.setVisibility(View.GONE);
                return;
            case 7:
                // Setting the flag here makes the next entry into step 5 skip its screenshot.
                skipNextCheck = true;
                llBottomRegister.setVisibility(View.INVISIBLE);
                onStepChanged(8);
                btnAction.setText("确定");
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = etPhone.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            ToastHelper.showToast(XYLoginThemeActivity.this, "请输入手机号", 2);
                        } else {
                            XYUserInfo userInfo = XYSdkPresenter.userInfo;
                            // The code request uses type 4 and carries the account, id and token
                            // of the logged-in user. Both outcomes reset the code boxes; only
                            // success moves on to step 8.
                            sendCode(userInfo.account, phone, 4, "", "", userInfo.id, userInfo.token, new XY2CodeCallback() {
                                @Override
                                public void fail() {
                                    codeInput.clear();
                                    codeInput.setFocus(0);
                                }

                                @Override
                                public void success(String response) {
                                    codeInput.clear();
                                    codeInput.setFocus(0);
                                    phoneToken = response;
                                    showLoginStep(8);
                                }
                            });
                        }
                    }
                });
                return;
            case 8:
                llBottomRegister.setVisibility(View.INVISIBLE);
                onStepChanged(8);
                btnAction.setText("完成");
                // The bind-phone submit lives in its own listener class, which receives this
                // activity so it can read the entered phone and code.
                btnAction.setOnClickListener(new BindPhoneClickListener(this));
                return;
            case 9:
                llBottomRegister.setVisibility(View.INVISIBLE);
                onStepChanged(8);
                btnAction.setText("确定");
                // Step 9 collects a phone number for the captcha. The click stores the number in
                // phoneNumber and closes the keyboard. Only when StringUtils.risk_control_plat
                // equals the literal checked below does it open the captcha; otherwise nothing
                // more happens.
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        codeInput.clear();
                        codeInput.setFocus(0);
                        String phone = etPhone.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            ToastHelper.showToast(XYLoginThemeActivity.this, "请输入手机号", 2);
                            return;
                        }
                        phoneNumber = phone;
                        EditTextUtils.hideInput(etPhone, XYLoginThemeActivity.this);
                        if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                            RiskControl.getInstance().initCaptchaDialog(XYLoginThemeActivity.this);
                        }
                    }
                });
                return;
            case 10:
                llBottomRegister.setVisibility(View.INVISIBLE);
                onStepChanged(8);
                btnAction.setText("完成");
                // The code submit for step 10 lives in its own listener class, which receives this
                // activity.
                btnAction.setOnClickListener(new CaptchaCodeClickListener(this));
                return;
            default:
                return;
        }
    }

    /**
     * Draws the body for a step. It hides every body panel, then sizes the dialog background.
     * isOtherLogin adds 40 to the heights. Otherwise the theme name and device type pick between
     * the usual rounded panel and a fixed 680×370 image with a transparent panel. Steps 1, 7 and 9
     * break out of the switch and end by showing the phone input; every other step returns inside
     * the switch.
     */
    void showLayoutState(int state, boolean isForward) {
        rlInputPhone.setVisibility(View.GONE);
        tvBindTip.setVisibility(View.GONE);
        llAccountLogin.setVisibility(View.GONE);
        rlCode.setVisibility(View.GONE);
        llSuccessLogin.setVisibility(View.GONE);
        rlSafeLevelText.setVisibility(View.GONE);
        if (XYSdkPresenter.isOtherLogin) {
            ViewStyleUtils.setBackgroundImage(this, viewBg, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight + 40, "xyyou2_bigdialogbackground.png");
            rlMainUi.setBackground(ViewStyleUtils.createRoundBackground(this, rlMainUi, XYTheme.UIWidth, XYTheme.UIHeight + 40, XYTheme.backgroundColor, XYTheme.UIRadius));
        } else {
            // An empty image name is passed only when the theme is in ThemeConfig.themeNames and
            // the device is not a special one; all other cases use the big dialog image.
            String bgImage = ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && !DeviceUtils.isSpecialDevice(this)
                    ? "" : "xyyou2_bigdialogbackground.png";
            if (!ThemeConfig.themeNames.contains(StringUtils.XYThemeName) || !DeviceUtils.isSpecialDevice(this)) {
                rlMainUi.setBackground(ViewStyleUtils.createRoundBackground(this, rlMainUi, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
                ViewStyleUtils.setBackgroundImage(this, viewBg, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgImage);
            } else {
                ViewStyleUtils.setBackgroundImage(this, viewBg, 680, 370, "xyyou3_logingametheme_bg.png");
                rlMainUi.setBackground(ViewStyleUtils.createRoundBackground(this, rlMainUi, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
            }
        }
        switch (state) {
            case 1:
                // updateStepHint and onStepChanged have empty bodies here, so calls to them change
                // nothing.
                updateStepHint(1);
                break;
            case 2:
                updateStepHint(2);
                etAccount.setHint("请输入账号或登录手机号");
                etPassword.setHint("请输入密码");
                // Step 2 always starts with the password masked and the eye icon closed. The
                // Boolean tag is what the eye click listener reads to know the current mode.
                ivEye.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_eyesclosed.png"));
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                ivEye.setTag(Boolean.valueOf(false));
                llAccountLogin.setVisibility(View.VISIBLE);
                // The clear icons follow the text already in the fields, because the fields may
                // keep text from an earlier step.
                if (TextUtils.isEmpty(etAccount.getText().toString())) {
                    ivAccountClear.setVisibility(View.GONE);
                } else {
                    ivAccountClear.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    ivPasswordClear.setVisibility(View.GONE);
                } else {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                }
                ivRefresh.setVisibility(View.GONE);
                ivEye.setVisibility(View.VISIBLE);
                etAccount.setEnabled(true);
                etPassword.setEnabled(true);
                // A fresh entry clears the password and either fills the account from
                // showAccountText or clears it. keepInputText skips both steps.
                if (!keepInputText) {
                    if (!TextUtils.isEmpty(showAccountText)) {
                        etAccount.setText(showAccountText);
                        showAccountText = "";
                    } else {
                        etAccount.setText("");
                    }
                    etPassword.setText("");
                }
                keepInputText = false;
                return;
            case 3:
                rlSafeLevelText.setVisibility(View.VISIBLE);
                updateStepHint(3);
                etAccount.setHint("6~20位字母数字");
                etPassword.setHint("6~20位字母数字符号");
                // The strength meter is bound to the password field. Only onLevelShown acts, by
                // showing the strength text row.
                ViewStyleUtils.bindPasswordStrength(this, etPassword, tvLowLevel, tvMiddleLevel, tvHighLevel, tvShowPassword, new ViewStyleUtils.PasswordLevelListener() {
                    @Override
                    public void onLevelShown() {
                        llSafeLevelText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLevelChanged() {
                    }

                    @Override
                    public void onLevelCleared() {
                    }
                });
                // Registration shows the password in plain text by default, and the eye tag is set
                // to match.
                ivEye.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_eyesopen.png"));
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                ivEye.setTag(Boolean.valueOf(true));
                if (!keepInputText) {
                    showLoading();
                    // Ask the server for a suggested account name
                    Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder().append("&imei=" + StringUtils.imei), "https://api.sdk-host.example/sdkv3/account/getRegAccount")).execute(new RegAccountCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {}, this));
                } else {
                    // Setting the password to its own text makes the field's text watchers,
                    // including the strength meter just bound, run again for the kept value.
                    etPassword.setText(etPassword.getText().toString());
                }
                keepInputText = false;
                llAccountLogin.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(etAccount.getText().toString())) {
                    ivAccountClear.setVisibility(View.GONE);
                } else {
                    ivAccountClear.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    ivPasswordClear.setVisibility(View.GONE);
                } else {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                }
                // The refresh icon appears only on the registration step. The clear icons are
                // decided again here because a kept or server-filled value may have changed the
                // fields.
                ivRefresh.setVisibility(View.VISIBLE);
                ivEye.setVisibility(View.VISIBLE);
                etAccount.setEnabled(true);
                etPassword.setEnabled(true);
                return;
            case 4:
            case 8:
                // Steps 4 and 8 clear the code boxes, show the masked phone taken from the phone
                // field, and restart the countdown from 60.
                codeInput.clear();
                codeInput.setFocus(0);
                rlCode.setVisibility(View.VISIBLE);
                tvPhone.setText(StringUtils.getPhone(etPhone.getText().toString().trim()));
                smsTimer.cancel();
                smsTimer.start();
                return;
            case 5:
                llAccountLogin.setVisibility(View.VISIBLE);
                ivAccountClear.setVisibility(View.GONE);
                ivPasswordClear.setVisibility(View.GONE);
                ivRefresh.setVisibility(View.GONE);
                ivEye.setVisibility(View.GONE);
                // Step 5 shows the new credentials read-only: editing is disabled and every field
                // icon is hidden.
                etAccount.setEnabled(false);
                etPassword.setEnabled(false);
                return;
            case 6: {
                // Step 6 shrinks the dialog to the small success size, again with 40 extra height
                // when isOtherLogin is set. It then schedules message 0, which enters the game
                // after 3 seconds.
                int dialogHeight;
                if (XYSdkPresenter.isOtherLogin) {
                    ViewStyleUtils.setBackgroundImage(this, viewBg, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight + 40, "xyyou2_bigdialogbackground.png");
                    dialogHeight = XYTheme.dialogHeight + 40;
                } else {
                    ViewStyleUtils.setBackgroundImage(this, viewBg, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
                    dialogHeight = XYTheme.dialogHeight;
                }
                rlMainUi.setBackground(ViewStyleUtils.createRoundBackground(this, rlMainUi, XYTheme.dialogWidth, dialogHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
                llSuccessLogin.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(0, 3000L);
                return;
            }
            case 7:
                break;
            case 9:
                tvBindTip.setVisibility(View.VISIBLE);
                // The phone field is cleared only on a forward move, so coming back to step 9
                // keeps the number already typed.
                if (isForward) {
                    etPhone.setText("");
                }
                break;
            case 10:
                codeInput.clear();
                codeInput.setFocus(0);
                rlCode.setVisibility(View.VISIBLE);
                // The masked phone comes from the risk-control instance when its type is "3", and
                // from the phone field otherwise. When the platform string does not match, tvPhone
                // keeps its earlier text.
                if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                    if (TextUtils.equals("3", RiskControl.getInstance().getType())) {
                        tvPhone.setText(StringUtils.getPhone(RiskControl.getInstance().getMobile()));
                    } else {
                        tvPhone.setText(StringUtils.getPhone(etPhone.getText().toString().trim()));
                    }
                }
                smsTimer.cancel();
                smsTimer.start();
                return;
            default:
                return;
        }
        rlInputPhone.setVisibility(View.VISIBLE);
    }

    /**
     * Runs callback after making sure the device id step is done. With an id already known it
     * calls back at once. Otherwise it goes through sendImei, first asking for the phone-state
     * permission only when the presenter requests it and the checker reports the read time as
     * expired.
     */
    private void checkImeiThen(final XYCallback callback) {
        Logger2.log("StringUtils.imei = " + StringUtils.imei);
        if (!TextUtils.isEmpty(StringUtils.imei)) {
            callback.onSuccess(null);
        } else if (!XYSdkPresenter.isRequestImeiPermission || !PermissionTimeChecker.getInstance().isReadTimeExpired(this)) {
            sendImei(callback);
        } else {
            // Grant and refusal both continue, so a refusal never blocks login.
            PermissionRequester.getInstance().requestPermission(this, "android.permission.READ_PHONE_STATE", XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE, new XYCallback() {
                @Override
                public void onFail(int i, String str) {
                    sendImei(callback);
                }

                @Override
                public void onSuccess(String data) {
                    sendImei(callback);
                }
            });
        }
    }

    /**
     * Checks the input and sends the account login request. Only the password length (6 to 20) is
     * checked here; registration adds the account rules. The password is URL-encoded and left
     * empty if encoding throws; UTF-8 is always supported by the Java platform.
     */
    private void loginByAccount(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            ToastHelper.showToast(this, "请输入账号", 1);
        } else if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast(this, "请输入密码", 1);
        } else if (password.length() > 20 || password.length() < 6) {
            ToastHelper.showToast(this, "密码格式错误", 2);
        } else {
            showLoading();
            String pwEncode = "";
            try {
                pwEncode = URLEncoder.encode(password, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The query is built by appending fields, then encrypted by StringUtils.AESencryption
            // together with the endpoint before sending. PasswordLoginCallback receives this
            // activity plus the account and password.
            Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder().append("&account=" + account).append("&password=" + pwEncode).append("&bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.desginId).append("&model=" + Build.MODEL).append("&is_mini_game=1"), "https://api.sdk-host.example/sdkv3/account/login")).execute(new PasswordLoginCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {}, this, account, password));
        }
    }

    /**
     * Records the attempt in the last* fields and clears phoneNumber, then decides whether a
     * captcha comes first. The captcha is used only when risk control is on ("1"), the loginType
     * is listed in risk_control_select and the platform string matches. In every other case the
     * login goes straight to dispatchLogin.
     */
    private void checkRiskThenLogin(String account, String password, int loginType) {
        phoneNumber = "";
        lastAccount = account;
        lastPassword = password;
        lastLoginType = loginType;
        Logger2.log("XYSdkPresenter.getSettings(XYLoginThemeActivity.this).risk_control_status = " + (XYSdkPresenter.getSettings(this) != null ? XYSdkPresenter.getSettings(this).risk_control_status : null));
        if (XYSdkPresenter.getSettings(this) != null && TextUtils.equals("1", XYSdkPresenter.getSettings(this).risk_control_status)) {
            try {
                // Only the login types listed in risk_control_select go through the captcha
                JSONArray array = new JSONArray(XYSdkPresenter.getSettings(this).risk_control_select);
                boolean isSelected = false;
                // Example: a select value of ["2","3"] with loginType 1 finds no match, so
                // registration goes straight through; loginType 2 matches and goes to the captcha.
                for (int i = 0; i < array.length(); i++) {
                    if (TextUtils.equals("" + loginType, array.optString(i))) {
                        isSelected = true;
                    }
                }
                if (!isSelected) {
                    dispatchLogin(account, password, loginType);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                dispatchLogin(account, password, loginType);
                return;
            }
            if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                // LoginStepListener gets the same credentials and type, so the login can continue
                // after the captcha.
                RiskControl.getInstance().showSmCaptcha(this, account, password, StringUtils.risk_control_plat, loginType, new LoginStepListener(this, account, password, loginType));
                return;
            }
        }
        dispatchLogin(account, password, loginType);
    }

    /**
     * Leaves for the saved-account chooser, finishing this activity and passing toastMsg along. A
     * null or empty list does nothing, so the login dialog stays open.
     */
    private void openAccountChooser(List<AccountRecord> list) {
        if (list != null && list.size() > 0) {
            Log.e("tysdk", "realLogin XYChangeAccountActivity");
            Intent i = new Intent(this, XYChangeAccountActivity.class);
            i.putExtra("toastMsg", this.toastMsg);
            startActivity(i);
            StringUtils.isHadHistoryAccount = true;
            finish();
        }
    }

    /**
     * Regex of digits only, repeated zero or more times. The empty string matches too, so callers
     * must reject empty input first.
     */
    private boolean isNumeric(String s) {
        return Pattern.compile("[0-9]*").matcher(s).matches();
    }

    /**
     * Goes one step back when the history holds more than one entry, cancelling the screenshot
     * timer. Otherwise, with isNeedBack it just finishes; with neither, it asks whether to exit,
     * and a confirmed exit finishes StringUtils.gameActivity.
     */
    final void handleBack() {
        ArrayList<Integer> history = this.stateHistory;
        if (history != null && history.size() > 1) {
            CountDownTimer timer = this.screenshotTimer;
            if (timer != null) {
                timer.cancel();
            }
            // The entry is read before it is removed. The backward switch passes false, so the
            // step being left is not pushed again.
            switchStep(this.stateHistory.get(0), false);
            this.stateHistory.remove(0);
        } else if (this.isNeedBack) {
            finish();
        } else {
            DeviceUtils.showExitDialog(this, new XYExitCallback() {
                @Override
                public void onExitCancel() {
                }

                @Override
                public void onExitSuccess() {
                    StringUtils.gameActivity.finish();
                }
            });
        }
    }

    private void onStepChanged(int state) {
    }

    /**
     * Only state changes redraw. Re-entering the current step does nothing, except on step 10,
     * where it resets the code boxes and restarts the countdown.
     */
    private void switchStep(int targetState, boolean isForward) {
        int current = this.currentState;
        if (current == targetState) {
            if (current == 10) {
                this.codeInput.clear();
                this.codeInput.setFocus(0);
                this.smsTimer.cancel();
                this.smsTimer.start();
            }
        } else {
            if (isForward) {
                this.stateHistory.add(0, Integer.valueOf(current));
            }
            // currentState is updated before the redraw because setupActionButton calls
            // updateButtonStyle, which reads currentState to decide whether the agreement gate
            // applies.
            this.currentState = targetState;
            updateStepHeader(targetState);
            showLayoutState(targetState, isForward);
            setupActionButton(targetState);
        }
    }

    /**
     * Calls back first and only then loads the stored id into StringUtils.imei, so the callback
     * runs before that field is refreshed. The activation request is sent each time until one
     * succeeds and sets activeSecondSucceeded.
     */
    private void sendImei(XYCallback callback) {
        callback.onSuccess(null);
        Logger2.log("xyloginthemeActivity sendIMEI");
        if (!XYSdkPresenter.activeSecondSucceeded) {
            StringBuilder params = new StringBuilder();
            StringUtils.imei = PreferenceUtils.getIMEI(this);
            Logger2.log("PreferenceUtils.getIMEI = " + StringUtils.imei);
            Soul.loopGet(StringUtils.AESencryption(this, params, "https://api.sdk-host.example/sdkv3/sdkinit/activeSecond")).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    XYSdkPresenter.activeSecondSucceeded = true;
                }
            });
        }
    }

    /**
     * Sends the phone login request. The code goes in the code field, the token field stays empty
     * and type is fixed at 1. PhoneLoginCallback receives the phone.
     */
    private void mobileLogin(String phone, String verifyToken) {
        showLoading();
        Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder().append("&mobile=" + phone).append("&token=").append("&code=" + verifyToken).append("&type=1").append("&bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.desginId), "https://api.sdk-host.example/sdkv3/account/mobileLogin")).execute(new PhoneLoginCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {}, this, phone));
    }

    /**
     * Routes by login type: 1 registers, 2 logs in with account and password, 3 logs in with phone
     * and code. Any other value does nothing.
     */
    final void dispatchLogin(String account, String verifyToken, int type) {
        if (type == 1) {
            registerAccount(account, verifyToken);
        } else if (type == 2) {
            loginByAccount(account, verifyToken);
        } else if (type == 3) {
            mobileLogin(account, verifyToken);
        }
    }

    /**
     * Styles btnAction. A button image from the theme wins over a plain rounded colour. The
     * agreement gate applies only on steps 1, 2 and 3 when an agreement is configured: there, an
     * unticked box gives the "not clickable" look. Every other case gets the normal look.
     */
    private void updateButtonStyle(boolean agreementChecked) {
        ViewStyleUtils.setTextStyle(this.btnAction, XYTheme.buttonSize, XYTheme.buttonColor);
        if (ThemeConfig.getPath(this, "xyyou2_clickbutton.png") != null) {
            if (XYSdkPresenter.getSettings(this) == null || TextUtils.isEmpty(XYSdkPresenter.getSettings(this).agreementSet) || TextUtils.equals(XYSdkPresenter.getSettings(this).agreementSet, "0") || (this.currentState != 3 && this.currentState != 1 && this.currentState != 2)) {
                ViewStyleUtils.setBackgroundImage(this, this.btnAction, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            } else if (agreementChecked) {
                ViewStyleUtils.setBackgroundImage(this, this.btnAction, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
            } else {
                // The theme check uses ThemeConfig.themeNames, not the active theme name, to
                // switch the text to the auxiliary colour.
                if (ThemeConfig.themeNames.contains("lzzxgame")) {
                    ViewStyleUtils.setTextStyle(this.btnAction, XYTheme.buttonSize, XYTheme.thematicAuxiliaryColor);
                }
                ViewStyleUtils.setBackgroundImage(this, this.btnAction, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_noclickbutton.png");
            }
        } else if (XYSdkPresenter.getSettings(this) == null || TextUtils.isEmpty(XYSdkPresenter.getSettings(this).agreementSet) || TextUtils.equals(XYSdkPresenter.getSettings(this).agreementSet, "0") || (this.currentState != 3 && this.currentState != 1 && this.currentState != 2)) {
            this.btnAction.setBackground(ViewStyleUtils.createRoundBackground(this, this.btnAction, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        } else if (agreementChecked) {
            this.btnAction.setBackground(ViewStyleUtils.createRoundBackground(this, this.btnAction, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        } else {
            if (ThemeConfig.themeNames.contains("lzzxgame")) {
                ViewStyleUtils.setTextStyle(this.btnAction, XYTheme.buttonSize, XYTheme.thematicAuxiliaryColor);
            }
            this.btnAction.setBackground(ViewStyleUtils.createRoundBackground(this, this.btnAction, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.thematicAuxiliaryColor, XYTheme.buttonRadius));
        }
    }

    /**
     * Tells whether interceptCode is listed in risk_control_select. It returns false when the list
     * is not valid JSON or when settings are null, because the resulting exception is caught.
     */
    boolean isRiskSelected(String interceptCode) {
        boolean isToast = false;
        try {
            JSONArray array = new JSONArray(XYSdkPresenter.getSettings(this).risk_control_select);
            boolean found = false;
            for (int i = 0; i < array.length(); i++) {
                if (TextUtils.equals("" + interceptCode, array.optString(i))) {
                    found = true;
                }
            }
            isToast = found;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isToast;
    }

    /**
     * Reads the launch extras, shows the first step and themes every view. The extras are read
     * inside try so a bad intent keeps the defaults: dialogType 1 (phone step) and isSet false.
     */
    private void initLoginViews() {
        boolean isSet = false;
        int dialogType = 1;
        String showPhone = "";
        try {
            Intent intent = getIntent();
            dialogType = intent.getIntExtra("code", 1);
            isSet = intent.getBooleanExtra("isset", false);
            this.isNeedBack = intent.getBooleanExtra("isNeedBack", false);
            this.isFromForgetPw = intent.getBooleanExtra("isFromForgetPW", false);
            this.isSearchAccount = intent.getBooleanExtra("isSearchAccount", false);
            this.showAccountText = intent.getStringExtra("showAccout");
            showPhone = intent.getStringExtra("showPhone");
            this.toastMsg = intent.getStringExtra("toastMsg");
            Logger2.log("login toastMsg = " + this.toastMsg);
            if (!TextUtils.isEmpty(this.toastMsg)) {
                ToastHelper.showToast(this, this.toastMsg, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isSet decides whether to prefill. Type 2 fills the account field and type 1 fills the
        // phone field.
        if (dialogType == 2 && isSet) {
            this.etAccount.setText(this.showAccountText);
        } else if (dialogType == 1 && isSet) {
            this.etPhone.setText(showPhone);
        }
        // The account login step goes back to the phone login step
        if (dialogType == 2) {
            showLoginStep(1);
        }
        showLoginStep(dialogType);
        // The scan entry is shown only for PC login.
        if (XYSdkPresenter.isPCLogin) {
            this.tvOrCode.setVisibility(View.VISIBLE);
        }
        // The one-click entry is removed when the device check fails, when one-click is off, or
        // when yd_autologin is "0". The account button is then centred in its place.
        if (!StringUtils.isMobile(this) || !StringUtils.isOneClickLogin || (XYSdkPresenter.getSettings(this) != null && TextUtils.equals(XYSdkPresenter.getSettings(this).yd_autologin, "0"))) {
            this.llMianmi.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.llBtnAccount.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        ViewStyleUtils.setTextStyle(tvTitle, XYTheme.loginTipSize, XYTheme.primaryColor);
        // The logo is loaded through Glide only when logoIconSet is neither empty nor null.
        if (!(XYSdkPresenter.getSettings(XYLoginThemeActivity.this) == null || TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).logoIconSet, "") || TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).logoIconSet, null))) {
            Glide.with(this).load(XYSdkPresenter.getSettings(this).logoIconSet).into(ivLogo);
        }
        ivBack.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_gray_back.png"));
        ivClose.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_new_cloes.png"));
        // Each checkbox gets its own StateListDrawable, because one drawable instance shared by
        // several views also shares its checked state.
        StateListDrawable registerCheckBackground = new StateListDrawable();
        registerCheckBackground.addState(new int[]{android.R.attr.state_checked}, ThemeConfig.getDrawable(this, "xyyou2_pay_checked.png"));
        registerCheckBackground.addState(new int[]{-android.R.attr.state_checked}, ThemeConfig.getDrawable(this, "xyyou2_pay_uncheck.png"));
        StateListDrawable phoneCheckBackground = new StateListDrawable();
        phoneCheckBackground.addState(new int[]{android.R.attr.state_checked}, ThemeConfig.getDrawable(this, "xyyou2_pay_checked.png"));
        phoneCheckBackground.addState(new int[]{-android.R.attr.state_checked}, ThemeConfig.getDrawable(this, "xyyou2_pay_uncheck.png"));
        StateListDrawable accountCheckBackground = new StateListDrawable();
        accountCheckBackground.addState(new int[]{android.R.attr.state_checked}, ThemeConfig.getDrawable(this, "xyyou2_pay_checked.png"));
        accountCheckBackground.addState(new int[]{-android.R.attr.state_checked}, ThemeConfig.getDrawable(this, "xyyou2_pay_uncheck.png"));
        this.cbRegister.setBackground(registerCheckBackground);
        this.cbPhone.setBackground(phoneCheckBackground);
        this.cbAccount.setBackground(accountCheckBackground);
        ViewStyleUtils.setEditTextStyle(etPhone, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(tvSend, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(tvAccountPhone, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.setTextStyle(tvMianmiPhone, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.setTextStyle(tvPhone, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(tvBindTip, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(tvSafeLevel, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(tvShowPassword, XYTheme.buttonSize, XYTheme.secondaryColor);
        if (ThemeConfig.themeNames.contains("lzzxgame")) {
            ViewStyleUtils.setTextStyle(tvTipPage, XYTheme.giftSize, XYTheme.supportColor);
        } else {
            ViewStyleUtils.setTextStyle(tvTipPage, XYTheme.buttonSize, XYTheme.supportColor);
        }
        setPhoneAgreement();
        rlInputPhone.setBackground(ThemeConfig.getDrawable(this, "xyyou2_inputbox_bg.png"));
        ivPhoneIcon.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_account_bindphone.png"));
        ivAccountIcon.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou3_account_icon.png"));
        ivMianmiIcon.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou3_mianmi_icon.png"));
        setAccountAgreement();
        ViewStyleUtils.setTextStyle(tvAccountLogin, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(tvPasswordLogin, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setEditTextStyle(etAccount, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        ViewStyleUtils.setEditTextStyle(etPassword, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(tvForgetPw, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(tvRegister, XYTheme.buttonSize, XYTheme.secondaryColor);
        viewLine.setBackgroundColor(Color.parseColor(XYTheme.theDividerColor));
        ViewStyleUtils.setTextStyle(tvAgreementPhone, XYTheme.giftSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(tvAgreementAccount, XYTheme.giftSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(tvAgreementRegister, XYTheme.giftSize, XYTheme.secondaryColor);
        this.etPassword.setFilters(new InputFilter[]{new MaxLengthFilter(20, 0)});
        ivAccountClear.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_new_cloes.png"));
        ivPasswordClear.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_new_cloes.png"));
        ivRefresh.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_refresh.png"));
        rlInputAccount.setBackground(ThemeConfig.getDrawable(this, "xyyou2_inputbox_bg.png"));
        rlInputPassword.setBackground(ThemeConfig.getDrawable(this, "xyyou2_inputbox_bg.png"));
        ivEye.setTag(Boolean.valueOf(false));
        ivEye.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_eyesclosed.png"));
        setRegisterAgreement();
        ViewStyleUtils.setTextStyle(tvCodeSent, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(tvBindSucc, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(tvTip, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(tvLogining, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(tvSwitch, XYTheme.buttonSize, XYTheme.supportColor);
        // The button starts styled from the shared isCheckAgree flag, which every checkbox
        // listener also writes.
        updateButtonStyle(XYLoginCenter.instance().isCheckAgree);
        ViewStyleUtils.setTextStyle(btnAction, XYTheme.buttonSize, XYTheme.buttonColor);
        // The bind-phone text comes from a string resource found by name, then gets the main
        // colour on its tail.
        btnBindPhone.setText(ResourceUtils.getResourceId(this, "string", "xyyou2_bindPhone"));
        // Highlight the tail of the bind-phone text
        SpannableStringBuilder ssb = new SpannableStringBuilder(btnBindPhone.getText().toString());
        // The colour runs from index 9 to the end of the resource text, so that text must be at
        // least 9 characters long or setSpan throws.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor(XYTheme.mainColor)), 9, btnBindPhone.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnBindPhone.setText(ssb);
    }

    private void updateStepHeader(int state) {
        this.rlTop.setVisibility(View.VISIBLE);
        this.ivBack.setVisibility(View.GONE);
        this.ivClose.setVisibility(View.GONE);
        this.ivLogo.setVisibility(View.GONE);
        this.tvTitle.setVisibility(View.GONE);
        switch (state) {
            case 1:
                if (this.isNeedBack) {
                    this.ivBack.setVisibility(View.VISIBLE);
                }
                this.ivClose.setVisibility(View.VISIBLE);
                this.ivLogo.setVisibility(View.VISIBLE);
                return;
            case 2:
            case 3:
                this.ivBack.setVisibility(View.VISIBLE);
                this.ivLogo.setVisibility(View.VISIBLE);
                return;
            case 4:
            case 8:
            case 10:
                this.tvTitle.setText("输入短信验证码");
                this.tvTitle.setVisibility(View.VISIBLE);
                this.ivBack.setVisibility(View.VISIBLE);
                return;
            case 5:
                this.ivLogo.setVisibility(View.VISIBLE);
                return;
            case 6:
                this.rlTop.setVisibility(View.GONE);
                return;
            case 7:
                this.tvTitle.setText("输入手机号");
                this.tvTitle.setVisibility(View.VISIBLE);
                this.ivClose.setVisibility(View.VISIBLE);
                return;
            case 9:
                this.tvTitle.setText("绑定手机号");
                this.tvTitle.setVisibility(View.VISIBLE);
                this.ivClose.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Sends the registration request. The password is URL-encoded and left empty if encoding
     * throws, and the MAC address from PreferenceUtils is included. AccountLoginCallback receives
     * this activity and the account.
     */
    private void registerAccount(String account, String password) {
        showLoading();
        String pwEncode = "";
        try {
            pwEncode = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder().append("&account=" + account).append("&password=" + pwEncode).append("&bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.desginId).append("&macaddr=" + PreferenceUtils.getMacAddr(this)), "https://api.sdk-host.example/sdkv3/account/register")).execute(new AccountLoginCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {}, this, account));
    }

    /**
     * Wires every click and text listener once, after findViews and initLoginViews. Per-step
     * submit logic is not set here; setupActionButton replaces it on each step change.
     */
    private void bindListeners() {
        // Tapping anywhere on an agreement row toggles its checkbox, which then runs the
        // checked-change listener below.
        this.llBottomPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbPhone.toggle();
            }
        });
        this.llBottomAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAccount.toggle();
            }
        });
        this.llBottomRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbRegister.toggle();
            }
        });
        // All three checkboxes write the same shared isCheckAgree flag, so the latest change from
        // any step wins.
        this.cbRegister.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                XYLoginCenter.instance().isCheckAgree = isChecked;
                updateButtonStyle(isChecked);
            }
        });
        this.cbAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                XYLoginCenter.instance().isCheckAgree = isChecked;
                updateButtonStyle(isChecked);
            }
        });
        this.cbPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                XYLoginCenter.instance().isCheckAgree = isChecked;
                updateButtonStyle(isChecked);
            }
        });
        codeInput.setOnCodeFinishListener(new XY_CodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(String s) {
                // Completing the code runs whichever submit listener the current step installed,
                // so steps 4, 8 and 10 submit automatically.
                btnAction.performClick();
            }
        });
        // The account entry, one-click entry and forgot-password link all wait for checkImeiThen
        // before acting.
        this.llBtnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkImeiThen(new XYCallback() {
                    @Override
                    public void onFail(int i, String str) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        showLoginStep(2);
                    }
                });
            }
        });
        this.llMianmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkImeiThen(new XYCallback() {
                    @Override
                    public void onFail(int i, String str) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        StringUtils.openisclick(XYLoginThemeActivity.this, "1", "", "OneclickLogin", "1");
                        XYLoginCenter.instance().tyOrJy(XYLoginThemeActivity.this, true);
                    }
                });
            }
        });
        this.tvForgetPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkImeiThen(new XYCallback() {
                    @Override
                    public void onFail(int i, String str) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        StringUtils.openisclick(XYLoginThemeActivity.this, "1", "", "ForgetPsd", "1");
                        Intent intent = new Intent(XYLoginThemeActivity.this, XYForgetPWActivity.class);
                        // Whatever is in the account field is handed to the forgot-password
                        // screen.
                        intent.putExtra("account", etAccount.getText().toString());
                        startActivity(intent);
                    }
                });
            }
        });
        this.tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves forward to registration, so back returns to the step it came from.
                showLoginStep(3);
            }
        });
        this.ivAccountClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etAccount.setText("");
            }
        });
        this.ivPasswordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setText("");
            }
        });
        // The refresh icon, shown only on step 3, gets a listener class that receives this
        // activity.
        this.ivRefresh.setOnClickListener(new RefreshClickListener(this));
        this.ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Boolean tag must already be set, as it is in initLoginViews and steps 2 and
                // 3, or the unboxing throws.
                if (!((Boolean) ivEye.getTag()).booleanValue()) {
                    ivEye.setImageBitmap(ThemeConfig.getBitmap(XYLoginThemeActivity.this, "xyyou2_eyesopen.png"));
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEye.setTag(Boolean.valueOf(true));
                } else {
                    ivEye.setImageBitmap(ThemeConfig.getBitmap(XYLoginThemeActivity.this, "xyyou2_eyesclosed.png"));
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setTag(Boolean.valueOf(false));
                }
                // Moves the caret to the end after the transformation is swapped.
                etPassword.setSelection(etPassword.getText().length());
            }
        });
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        this.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On step 1, close ends the whole login: it tells XYLoginCenter, broadcasts
                // "activity_control" with close_all 6 and finishes. On any other step, close acts
                // like back.
                if (currentState == 1) {
                    XYLoginCenter.instance().closeLogin(XYLoginThemeActivity.this);
                    Intent intent = new Intent("activity_control");
                    intent.putExtra("close_all", 6);
                    sendBroadcast(intent);
                    finish();
                    return;
                }
                handleBack();
            }
        });
        this.btnBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screenshot timer is stopped and the flow goes to step 7, whose entry sets
                // skipNextCheck so the later return to step 5 skips a new capture.
                screenshotTimer.cancel();
                StringUtils.openisclick(XYLoginThemeActivity.this, "1", XYSdkPresenter.userInfo.id, "QuickBindPhone", "1");
                showLoginStep(7);
            }
        });
        this.etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strip spaces from the input
                if (s.toString().contains(" ")) {
                    // Example: "ab c" splits into "ab" and "c" and becomes "abc". The new text has
                    // no space, so the nested watcher call made by setText stops after one level.
                    String[] parts = s.toString().split(" ");
                    String result = "";
                    for (String part : parts) {
                        result = result + part;
                    }
                    etAccount.setText(result);
                    // The caret is placed at the start of the change, which is where the removed
                    // space was typed.
                    etAccount.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivAccountClear.setVisibility(View.VISIBLE);
                } else {
                    ivAccountClear.setVisibility(View.GONE);
                }
            }
        });
        this.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strip spaces from the input
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String result = "";
                    for (String part : parts) {
                        result = result + part;
                    }
                    etPassword.setText(result);
                    etPassword.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    ivPasswordClear.setVisibility(View.GONE);
                }
            }
        });
        // The resend link gets a listener class that receives this activity.
        this.tvSend.setOnClickListener(new SendCodeClickListener(this));
        this.tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // The pending step-6 message is removed first, so the game is not entered after
                // the user has asked to switch account.
                handler.removeMessages(0);
                startActivity(new Intent(XYLoginThemeActivity.this, XYChangeAccountActivity.class).putExtra("isBack", true));
                dismissLoading();
                finish();
            }
        });
        this.tvOrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the package lookup fails, targetVersion stays 0, the permission request is
                // skipped and onPermissionGranted is called directly.
                int targetVersion = 0;
                try {
                    targetVersion = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e) {
                }
                // On API 23 and up with a target of 23 or more, scanning needs CAMERA and
                // READ_EXTERNAL_STORAGE.
                if (Build.VERSION.SDK_INT >= 23 && targetVersion >= 23 && (ContextCompat.checkSelfPermission(XYLoginThemeActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(XYLoginThemeActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                    requestPermissions(requiredPermissions, XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_OR_CODE_LOGIN);
                } else {
                    onPermissionGranted();
                }
            }
        });
    }

    /**
     * Forward step change. The step being left is pushed so back can return to it.
     */
    final void showLoginStep(int state) {
        switchStep(state, true);
    }

    /**
     * Looks up every view by its resource name through ResourceUtils. All fields must be set here
     * before initLoginViews and bindListeners use them.
     */
    private void findViews() {
        this.rlLoginLayout = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_layout_login"));
        this.viewBg = findViewById(ResourceUtils.getResourceId(this, "id", "xy_view_bg_login"));
        this.rlMainUi = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_mainui_login"));
        this.rlTop = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_top_login"));
        RelativeLayout rlMiddle = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_middle_login"));
        this.llBottom = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_bottom_login"));
        this.ivLogo = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_logo_login"));
        this.ivBack = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_back_login"));
        this.ivClose = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_close_login"));
        this.tvTitle = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_title_login"));
        this.tvOrCode = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "tv_or_code_login"));
        this.rlInputPhone = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_inputphone_login"));
        this.tvPhone = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_phone_login"));
        this.tvBindTip = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_bindtip_login"));
        this.ivPhoneIcon = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_icon_phonelogin"));
        this.tvSend = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_send_login"));
        this.tvTipPage = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_tipage_phonelogin"));
        this.tvAccountPhone = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_account_phonelogin"));
        this.tvMianmiPhone = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_mianmi_phonelogin"));
        this.ivAccountIcon = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_accounticon_phonelogin"));
        this.ivMianmiIcon = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_mianmiicon_phonelogin"));
        this.cbRegister = (CheckBox) findViewById(ResourceUtils.getResourceId(this, "id", "xy_cb_select_registerlogin"));
        this.cbPhone = (CheckBox) findViewById(ResourceUtils.getResourceId(this, "id", "xy_cb_select_phonelogin"));
        this.llAccountLogin = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_account_login"));
        this.ivAccountClear = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_accountclear_login"));
        this.ivPasswordClear = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_pwclear_login"));
        this.ivRefresh = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_refresh_login"));
        this.ivEye = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_eye_login"));
        this.etAccount = (EditText) findViewById(ResourceUtils.getResourceId(this, "id", "xy_et_account_login"));
        this.etPassword = (EditText) findViewById(ResourceUtils.getResourceId(this, "id", "xy_et_password_login"));
        this.etPhone = (EditText) findViewById(ResourceUtils.getResourceId(this, "id", "xy_et_phone_login"));
        this.tvAccountLogin = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_account_accountlogin"));
        this.tvPasswordLogin = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_pw_accountlogin"));
        this.llBottomAccount = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_bottom_accountlogin"));
        this.cbAccount = (CheckBox) findViewById(ResourceUtils.getResourceId(this, "id", "xy_cb_select_accountlogin"));
        this.tvAgreementAccount = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_xieyi_accountlogin"));
        this.tvLowLevel = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_low_login"));
        this.tvMiddleLevel = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_middle_login"));
        this.tvHighLevel = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_high_login"));
        this.tvSafeLevel = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_safelevel_login"));
        this.tvShowPassword = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_show_login"));
        this.rlInputAccount = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_input_accountLogin"));
        this.rlInputPassword = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_input_passwordLogin"));
        this.tvAgreementRegister = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_xieyi_registerlogin"));
        this.tvAgreementPhone = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_xieyi_phonelogin"));
        this.tvForgetPw = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_forgetpw_login"));
        this.tvRegister = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_register_login"));
        this.viewLine = findViewById(ResourceUtils.getResourceId(this, "id", "xy_v_line_accountlogin"));
        this.llSafeLevelText = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_safeLeveltext_login"));
        this.rlSafeLevelText = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_safeLeveltext_login"));
        this.rlCode = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_code_login"));
        this.tvCodeSent = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_codefasong_login"));
        this.codeInput = (XY_CodeView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_cv_code_login"));
        this.llSuccessLogin = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_succlogin_login"));
        this.tvBindSucc = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_bindsucc_login"));
        this.tvTip = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_tip_login"));
        this.tvLogining = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_logining_login"));
        this.tvSwitch = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_switch_login"));
        this.btnAction = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_action_login"));
        this.btnBindPhone = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_bindPhone_login"));
        this.llBtnAccount = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_btnaccount_login"));
        this.llMianmi = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_mianmi_login"));
        this.rlBottomPhone = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_bottom_phonelogin"));
        this.rlBottomAccount = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_bottom_accountlogin"));
        this.llBottomRegister = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_bottom_registerlogin"));
        this.llBottomPhone = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_bottom_phonelogin"));
    }

    private void updateStepHint(int step) {
    }

    private void onPermissionGranted() {
    }

    /**
     * Runs only when isSearchAccount is set. It reads saved accounts and, at most once per process
     * through the static skipPermissionRequest flag, merges shared accounts when
     * permission_strategy is "1" or "2". It then calls openAccountChooser, which leaves only for a
     * non-empty list. A failed read is treated as no saved accounts.
     */
    private void checkStoredAccounts() {
        Logger2.log("xyloginthemeActivity requestSTORAGE");
        if (isSearchAccount) {
            List<AccountRecord> accountList;
            try {
                accountList = new AccountDao(this).getAccounts();
            } catch (Exception e) {
                e.printStackTrace();
                accountList = null;
            }
            // accountNames and loginTimes stay parallel to the record list, so an index found by
            // name in accountNames also addresses the matching time and record.
            final List<String> accountNames = new ArrayList<>();
            final List<Long> loginTimes = new ArrayList<>();
            if (accountList != null && accountList.size() > 0) {
                for (AccountRecord record : accountList) {
                    accountNames.add(record.getAccount());
                    loginTimes.add(record.getLoginTime());
                }
            }
            if (!XYSdkPresenter.skipPermissionRequest) {
                XYSdkPresenter.skipPermissionRequest = true;
                XY2Config config = XYSdkPresenter.config;
                if (config != null && !TextUtils.isEmpty(config.permission_strategy) && (TextUtils.equals("2", XYSdkPresenter.config.permission_strategy) || TextUtils.equals("1", XYSdkPresenter.config.permission_strategy))) {
                    // When the read failed, the merge starts from a new empty list. The parallel
                    // name and time lists are empty too, so their indexes stay aligned.
                    final List<AccountRecord> finalAccountList = accountList != null ? accountList : new ArrayList<AccountRecord>();
                    // Merge accounts shared by other games into the local list
                    AccountFileStore.shareAccountJson(this, new XYCallback() {
                        @Override
                        public void onFail(int i, String str) {
                            // A failed share read still opens the chooser with the local accounts
                            // alone.
                            openAccountChooser(finalAccountList);
                        }

                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONArray array = new JSONArray(result);
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        String account = obj.optString("account");
                                        if (accountNames.contains(account)) {
                                            Logger2.log("账号重复 跳过   = " + account);
                                            int j = accountNames.indexOf(account);
                                            // A duplicate name updates the local token and time
                                            // only when the shared entry is newer. Example: local
                                            // time 100 with shared time 200 takes the shared
                                            // token; shared time 50 changes nothing.
                                            if (loginTimes.get(j) < obj.optLong("loginTime")) {
                                                finalAccountList.get(j).setToken(obj.optString("token"));
                                                finalAccountList.get(j).setLoginTime(Long.valueOf(obj.optLong("loginTime")));
                                            }
                                        } else {
                                            Logger2.log("账号 不重复 加入   = " + account);
                                            AccountRecord record = new AccountRecord();
                                            record.setAccount(account);
                                            // A shared account is added without a password and
                                            // marked with shareFlag "1". Its name and time are
                                            // also added to the parallel lists, so a later
                                            // duplicate in the same array is matched.
                                            record.setPassword("");
                                            record.setLoginTime(Long.valueOf(obj.optLong("loginTime")));
                                            record.setUid(obj.optString("uid"));
                                            record.setToken(obj.optString("token"));
                                            record.setType(obj.optString("type"));
                                            record.setShareFlag("1");
                                            finalAccountList.add(record);
                                            accountNames.add(record.getAccount());
                                            loginTimes.add(record.getLoginTime());
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSON error stops the merge where it failed but still opens the
                                // chooser with what was merged so far.
                                e.printStackTrace();
                            }
                            openAccountChooser(finalAccountList);
                        }
                    });
                    return;
                }
            }
            openAccountChooser(accountList);
        }
    }

    /**
     * Waits one second behind a loading view, then captures this screen and saves it. Success sets
     * screenshotSaved, shows a toast and restarts the 5-second timer. Failure resets the button
     * label and suggests a manual screenshot; onResume tries again later while the flag is false.
     */
    private void captureAccountScreenshot() {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                Bitmap bitmap = ScreenshotHelper.capture(XYLoginThemeActivity.this);
                if (bitmap != null && ScreenshotHelper.saveBitmap(XYLoginThemeActivity.this, bitmap)) {
                    screenshotSaved = true;
                    try {
                        ToastHelper.showToast(XYLoginThemeActivity.this, "账号截图已保存到系统相册");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    screenshotTimer.cancel();
                    screenshotTimer.start();
                } else {
                    screenshotSaved = false;
                    btnAction.setText("开始游戏");
                    try {
                        ToastHelper.showToast(XYLoginThemeActivity.this, "建议您截图保存账号");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000L);
    }

    /**
     * Tapping the text toggles the account checkbox. Two clickable spans cover the two bracketed
     * titles: indexes 8–12 and 15–19 of the fixed sentence. They pass code "2" and "3" to the
     * agreement screen. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private void setAccountAgreement() {
        this.tvAgreementAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAccount.toggle();
            }
        });
        SpannableStringBuilder ssb = new SpannableStringBuilder("我已阅读并同意《用户协议》及《隐私协议》");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 8, 12, 33);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "3"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 15, 19, 33);
        // LinkMovementMethod is what delivers taps to the ClickableSpans. The fully transparent
        // highlight stops a tapped link from being tinted.
        this.tvAgreementAccount.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvAgreementAccount.setText(ssb);
        this.tvAgreementAccount.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Same sentence, spans and links as the account version, but wired to the phone checkbox and
     * text view.
     */
    private void setPhoneAgreement() {
        this.tvAgreementPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbPhone.toggle();
            }
        });
        SpannableStringBuilder ssb = new SpannableStringBuilder("我已阅读并同意《用户协议》及《隐私协议》");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 8, 12, 33);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "3"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 15, 19, 33);
        this.tvAgreementPhone.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvAgreementPhone.setText(ssb);
        this.tvAgreementPhone.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Same sentence, spans and links as the account version, but wired to the register checkbox
     * and text view.
     */
    private void setRegisterAgreement() {
        this.tvAgreementRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbRegister.toggle();
            }
        });
        SpannableStringBuilder ssb = new SpannableStringBuilder("我已阅读并同意《用户协议》及《隐私协议》");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 8, 12, 33);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "3"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 15, 19, 33);
        this.tvAgreementRegister.setMovementMethod(LinkMovementMethod.getInstance());
        this.tvAgreementRegister.setText(ssb);
        this.tvAgreementRegister.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Shows the consent dialog. The given action runs only from the click set with
     * setDisagreeClickListener, after the dialog is dismissed; the click set with
     * setAgreeClickListener only dismisses it.
     */
    private void showAgreeTip(View.OnClickListener agreeListener) {
        AgreeDialog agreeDialog = new AgreeDialog.Builder(this, "请问您是否已阅读并同意用户协议及隐私协议内容？", "取消", "确定").setExtra(1).build();
        final View.OnClickListener onClickListener = agreeListener;
        final AgreeDialog agreeDialog2 = agreeDialog;
        agreeDialog.setAgreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeDialog2.dismiss();
            }
        });
        agreeDialog.setDisagreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeDialog2.dismiss();
                onClickListener.onClick(v);
            }
        });
        agreeDialog.show();
    }

    /**
     * Besides the parent's handling, closes the keyboard for each box of the code view, since any
     * of them may hold focus.
     */
    @Override
    protected void hideSoftKeyboard(IBinder token) {
        super.hideSoftKeyboard(token);
        // Every child of codeInput must be an EditText, or the cast throws.
        int childCount = this.codeInput.getChildCount();
        for (int i = 0; i < childCount; i++) {
            EditText editCode = (EditText) this.codeInput.getChildAt(i);
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editCode.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back, whether from the system or the back arrow, goes through handleBack and its step
        // history.
        handleBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is found by name, then views are bound, themed and wired in that order. The
        // "Open" event is reported, and stored accounts are checked last, which may finish this
        // activity right away.
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_xylogin_theme"));
        findViews();
        initLoginViews();
        bindListeners();
        StringUtils.openisclick(this, "0", "", "Open", "1");
        checkStoredAccounts();
        Logger2.log("login onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears XYLoginCenter's isStartLoging flag when this screen goes away.
        XYLoginCenter.instance().isStartLoging = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is hidden while paused only after activation has succeeded and the share step
        // has run. onResume always makes it visible again.
        if (XYSdkPresenter.activeSecondSucceeded && XYSdkPresenter.skipPermissionRequest) {
            this.rlLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger2.log("onRequestPermissionsResult login");
        if (requestCode == XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_OR_CODE_LOGIN && permissions.length > 0) {
            // Only the first grant result is checked. A refusal opens this app's system settings
            // page and shows a toast instead of scanning.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                ToastHelper.showToast(this, "缺少权限无法扫描");
                return;
            }
            onPermissionGranted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The one-click entry is hidden on every resume while StringUtils.isHideLogin is set.
        if (StringUtils.isHideLogin) {
            this.llMianmi.setVisibility(View.GONE);
        }
        if (this.currentState == 3) {
            this.cbRegister.setChecked(this.cbRegister.isChecked());
        }
        if (this.currentState == 1) {
            this.cbPhone.setChecked(this.cbPhone.isChecked());
        }
        if (this.currentState == 2) {
            this.cbAccount.setChecked(this.cbAccount.isChecked());
        }
        this.rlLoginLayout.setVisibility(View.VISIBLE);
        // The capture is retried only on step 5, only after no save has succeeded, and only once
        // write permission exists.
        if (!this.screenshotSaved && this.currentState == 5 && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            captureAccountScreenshot();
        }
    }
}
