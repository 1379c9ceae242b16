/*
 * Shows the real-name form (name and ID number) in one of three layouts chosen from shared
 * StringUtils flags: payment, minor-ID trial countdown or the default prompt. Submitting validates
 * the input, then either hands it to XYRealNameThirdCallback for third-party login or sends an
 * encrypted verification request. That reply goes to RealNameVerifyCallback, which calls
 * onRealNameVerified, which sends the user-status request handled by RealNameStatusCallback. Both
 * callbacks use this activity's statusInfo, finish and notifyLoginSuccess, so the first reply must
 * set statusInfo before the second reply arrives. The close button walks the shared anti-addiction
 * and payment flags to decide whether to finish login, return to payment, offer an account switch
 * or insist on verification.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.XYRealNameInfo;
import com.xy.common.xysdk.Interface.XYRealNameThirdCallback;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.EditTextUtils;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.ClickableTextHelper;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

public class XYRealNameActivity extends BaseControlActivity {
    private LinearLayout realnameBgLayout;
    private LinearLayout realnameRootLayout;
    private ImageView queryBackView;
    private RelativeLayout nameLayout;
    private RelativeLayout cardLayout;
    private EditText nameEdit;
    private EditText cardEdit;
    private Button okButton;
    private Button closeRemindButton;
    private Button okNewButton;
    private TextView mobileShakesView;
    private ImageView payCheckView;
    private ImageView closeView;
    private ImageView closeNameView;
    private ImageView closeCardView;
    private TextView promptView;
    private LinearLayout noTipsLayout;
    private TextView promptTwoView;
    private TextView promptOneView;
    /**
     * Static and public, so it holds the title view of the most recently created instance; the
     * layout modes below overwrite its text.
     */
    public static TextView titleView;
    /**
     * realName and idCard keep the input as read by submitRealName; the request and
     * onRealNameVerified use these copies rather than re-reading the edit fields.
     */
    private String realName;
    private String idCard;
    /**
     * Set by RealNameVerifyCallback from the decrypted verification reply and read by
     * RealNameStatusCallback; it is null until the first successful verification.
     */
    XYRealNameInfo statusInfo;
    private Boolean isLoginFlag;
    /**
     * When true, submit and close report to XYSdkPresenter.xyRealNameCallback instead of talking
     * to the server.
     */
    private boolean isThirdLogin = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns true for KEYCODE_BACK without calling super, so the back key is consumed and
        // never dismisses the screen; every other key takes the normal dispatch path.
        return (event.getKeyCode() == KeyEvent.KEYCODE_BACK) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and views are looked up by name strings through ResourceUtils, so these names
        // must match the resources exactly; the compiler does not check them.
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_real_name"));
        realnameBgLayout = (LinearLayout) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_realname_bg"));
        realnameRootLayout = (LinearLayout) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_rl_real_bg"));
        titleView = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        //返回按钮
        queryBackView = (ImageView) findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));
        closeView = (ImageView) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        closeCardView = (ImageView) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_closecard"));
        closeNameView = (ImageView) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_closename"));
        promptView = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "tv_title_prompt"));
        promptOneView = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "tv_title_promptone"));
        promptTwoView = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "tv_title_prompttwo"));
        nameLayout = (RelativeLayout) findViewById(ResourceUtils.getIdentifier(this, "id", "rl_name"));
        cardLayout = (RelativeLayout) findViewById(ResourceUtils.getIdentifier(this, "id", "rl_card"));
        nameEdit = (EditText) findViewById(ResourceUtils.getIdentifier(this, "id", "et_name"));
        cardEdit = (EditText) findViewById(ResourceUtils.getIdentifier(this, "id", "et_card"));
        RelativeLayout payQueryTitleLayout = (RelativeLayout) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_rl_payquery_title"));

        noTipsLayout = (LinearLayout) findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_no_tips"));
        mobileShakesView = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_mobileshakes"));
        payCheckView = (ImageView) findViewById(ResourceUtils.getIdentifier(this, "id", "xy_iv_mobileshakes"));

        okButton = (Button) findViewById(ResourceUtils.getIdentifier(this, "id", "bt_ok"));
        closeRemindButton = (Button) findViewById(ResourceUtils.getIdentifier(this, "id", "bt_closeremind"));
        okNewButton = (Button) findViewById(ResourceUtils.getIdentifier(this, "id", "bt_oknew"));

        // A failure while reading the extra leaves isThirdLogin false, which selects the normal
        // server flow.
        try {
            isThirdLogin = getIntent().getBooleanExtra("isThirdLogin", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, because initDatas styles and wires every view bound above.
        initDatas();
    }

    @Override
    public void initDatas() {
        //背景框
        String bgDialog = "";
        // The background image name is set only when the theme is not in supportedThemes or the
        // device is a pad.
        if (!ThemeConfig.supportedThemes.contains(StringUtils.XYThemeName) || DeviceUtils.isPad(this)) {
            bgDialog = "xyyou2_bigdialogbackground.png";
        }
        // A supported theme on a pad gets a fixed 450 by 370 frame and a transparent inner panel;
        // every other case uses the theme's sizes and background colour.
        if (ThemeConfig.supportedThemes.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(this)) {
            ViewStyleUtils.setBackgroundImage(this, realnameBgLayout, 450, 370, bgDialog);
            realnameRootLayout.setBackground(ViewStyleUtils.createBackground(this, realnameRootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(this, realnameBgLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgDialog);
            realnameRootLayout.setBackground(ViewStyleUtils.createBackground(this, realnameRootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        //关闭按钮
        closeView.setImageBitmap(ThemeConfig.loadImage(this, "xyyou2_new_cloes.png"));
        closeNameView.setImageBitmap(ThemeConfig.loadImage(this, "xyyou2_new_cloes.png"));
        closeCardView.setImageBitmap(ThemeConfig.loadImage(this, "xyyou2_new_cloes.png"));
        // 不再提示
        payCheckView.setImageBitmap(ThemeConfig.loadImage(this, "xyyou2_pay_uncheck.png"));
        //弹窗描述
        ViewStyleUtils.applyTextStyle(promptView, 12, XYTheme.supportColor);
        ViewStyleUtils.applyTextStyle(promptOneView, 12, XYTheme.mainColor);
        //实名认证操作框
        ViewStyleUtils.setBackgroundImage(this, nameLayout, "xyyou2_inputbox_bg.png");
        ViewStyleUtils.setBackgroundImage(this, cardLayout, "xyyou2_inputbox_bg.png");
        //输入操作框
        ViewStyleUtils.applyTextStyle(nameEdit, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.applyTextStyle(cardEdit, XYTheme.buttonSize, XYTheme.primaryColor);
        //输入框提示文字
        nameEdit.setHintTextColor(Color.parseColor(XYTheme.supportColor));
        cardEdit.setHintTextColor(Color.parseColor(XYTheme.supportColor));
        //标题
        ViewStyleUtils.applyTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        //不再提示
        ViewStyleUtils.applyTextStyle(mobileShakesView, XYTheme.buttonSize, XYTheme.secondaryColor);

        titleView.setText(XYRealNameActivity.this.getString(ResourceUtils.getIdentifier(this, "string", "xyyou_user_real")));

        //确定按钮
        if (ThemeConfig.findImage(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setBackgroundImage(this, okButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            okButton.setBackground(ViewStyleUtils.createBackground(this, okButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        okNewButton.setBackground(ViewStyleUtils.createBackground(this, okNewButton, 203, 40, XYTheme.mainColor, XYTheme.buttonRadius));
        ViewStyleUtils.applyTextStyle(okButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.applyTextStyle(okNewButton, XYTheme.buttonSize, XYTheme.buttonColor);
        closeRemindButton.setBackground(ViewStyleUtils.createCornerBackground(this, closeRemindButton, 203, 40, 1, XYTheme.mainColor, XYTheme.transparent, XYTheme.buttonRadius, XYTheme.buttonRadius, XYTheme.buttonRadius, XYTheme.buttonRadius));
        ViewStyleUtils.applyTextStyle(closeRemindButton, XYTheme.buttonSize, XYTheme.mainColor);

        // The screen opens with the close icon shown and the back arrow hidden.
        queryBackView.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);

        // Listeners are attached before the mode is chosen; the minor-ID branch then sets the tag
        // that the no-tips listener casts to boolean.
        setListeners();

        //根据标志设置界面
        if (StringUtils.isPayAction) {
            // A non-zero realnamerules shows the configured reminder text, and only when that text
            // is non-empty; a zero value shows the clickable agreement text instead.
            if (StringUtils.realnamerules != 0) {
                if (!TextUtils.isEmpty(StringUtils.realnameremindcopywriter)) {
                    promptView.setText(StringUtils.realnameremindcopywriter);
                }
            } else {
                setupAgreementLink();
            }
            noTipsLayout.setVisibility(View.GONE);
            closeRemindButton.setVisibility(View.GONE);
            okNewButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        } else if (StringUtils.isAminorID) {
            closeRemindButton.setVisibility(View.VISIBLE);
            okNewButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
            promptTwoView.setVisibility(View.VISIBLE);
            promptView.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.VISIBLE);
            promptOneView.setVisibility(View.GONE);
            promptTwoView.setText("完成实名且年满18岁即可无限时间畅玩");
            okNewButton.setText("立即实名");
            String touristsText = "试玩倒计时：" + StringUtils.touristsTime + "分钟";
            // endSize is the highlighted tail of the title: the minutes plus the two-character
            // unit. For touristsTime "5" the text has 9 characters and 6..9 is coloured; for "30"
            // it has 10 characters, endSize is 4 and 6..10 is coloured. Any other length uses 3.
            int endSize = 3;
            if (StringUtils.touristsTime.length() == 2) {
                endSize = 4;
            }
            ClickableTextHelper.applyClickableSpan(this, titleView, touristsText, true, XYTheme.highLevelColor, touristsText.length() - endSize, touristsText.length(), 0, false, 0, 0, null);
            closeView.setVisibility(View.VISIBLE);
            queryBackView.setVisibility(View.GONE);
            noTipsLayout.setVisibility(View.GONE);
            // The tag holds the checkbox state, and true means unchecked, matching the unchecked
            // image set in initDatas.
            payCheckView.setTag(true);
        } else {
            // The default mode shows only the confirm button and the agreement text.
            closeRemindButton.setVisibility(View.GONE);
            okNewButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
            noTipsLayout.setVisibility(View.GONE);
            setupAgreementLink();
        }
        //输入监听
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every space is removed by splitting on " " and joining the parts. The setText
                // call runs this watcher again, but the new text has no spaces, so the recursion
                // stops after one round.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String result = "";
                    for (int i = 0; i < parts.length; i++) {
                        result += parts[i];
                    }
                    nameEdit.setText(result);
                    // Puts the cursor back where the edit began, instead of at the end where
                    // setText would leave it.
                    nameEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field has text.
                if (s.length() > 0) {
                    closeNameView.setVisibility(View.VISIBLE);
                } else {
                    closeNameView.setVisibility(View.GONE);
                }
            }
        });
        cardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same space removal as for the name field, applied to the ID number.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String result = "";
                    for (int i = 0; i < parts.length; i++) {
                        result += parts[i];
                    }
                    cardEdit.setText(result);
                    cardEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    closeCardView.setVisibility(View.VISIBLE);
                } else {
                    closeCardView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void setListeners() {
        //不再提示
        noTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box removes the trial toast; unchecking shows it again on the game
                // activity. Each click flips the tag so the next click does the opposite.
                if ((boolean) payCheckView.getTag()) {
                    payCheckView.setImageBitmap(ThemeConfig.loadImage(XYRealNameActivity.this, "xyyou2_pay_checked.png"));
                    XYLoginCenter.instance().deltouristsToast();
                    payCheckView.setTag(false);
                } else {
                    payCheckView.setImageBitmap(ThemeConfig.loadImage(XYRealNameActivity.this, "xyyou2_pay_uncheck.png"));
                    XYLoginCenter.instance().touristsToast(StringUtils.gameActivity);
                    payCheckView.setTag(true);
                }
            }
        });
        //关闭提醒
        closeRemindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves trial mode: removes the toast, clears the minor-ID flag and closes
                // without submitting.
                XYLoginCenter.instance().deltouristsToast();
                if (StringUtils.isAminorID) {
                    StringUtils.isAminorID = false;
                }
                finish();
            }
        });
        //退出按钮
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third-party login only reports code -1 to its callback and then falls through to
                // the finish at the end.
                if (isThirdLogin) {
                    XYRealNameThirdCallback cb = XYSdkPresenter.xyRealNameCallback;
                    if (cb != null) {
                        cb.onFail(-1, "关闭实名");
                    }
                } else {
                    // Anti-addiction types 1, 2 and 3 are all handled in this block, which always
                    // ends in the return below.
                    if (StringUtils.antiAddictionType == 1 || StringUtils.antiAddictionType == 3 || StringUtils.antiAddictionType == 2) {
                        // Both values are among those RealNameVerifyCallback copies from its
                        // reply. When both are 1, closing finishes the screen and completes login
                        // for a user not yet logged in, without verification.
                        if (StringUtils.antiAddictionLoginType == 1 && StringUtils.unsmz_limit_login == 1) {
                            finish();
                            if (!StringUtils.isLogined) {
                                StringUtils.isOpenisclick = false;
                                notifyLoginSuccess();
                            }
                            // When the screen was opened from payment, closing records the click,
                            // clears the payment flags and either closes the pay screen or shows
                            // the pay frame again.
                            if (StringUtils.ispayAntiAddiction && StringUtils.payActivity != null) {
                                StringUtils.ispayAntiAddiction = false;
                                StringUtils.isPayAction = false;
                                StringUtils.openisclick(XYRealNameActivity.this, "1", XYSdkPresenter.userInfo.id, "pay_realname_close_click", "1");
                                // The pay screen is closed when the settings give pay_smz "2", or
                                // pay_smz "3" together with realnamerules 2. In every other case,
                                // including null settings, the pay frame is shown again.
                                if ((null != XYSdkPresenter.getSettings(XYRealNameActivity.this) && TextUtils.equals(XYSdkPresenter.getSettings(XYRealNameActivity.this).pay_smz, "3") && StringUtils.realnamerules == 2) || (null != XYSdkPresenter.getSettings(XYRealNameActivity.this) && TextUtils.equals(XYSdkPresenter.getSettings(XYRealNameActivity.this).pay_smz, "2"))) {
                                    StringUtils.payActivity.finish();
                                } else {
                                    XYPayDialogActivity.showPayFrame();
                                }
                            }
                            // Resets the type so later screens do not repeat this anti-addiction
                            // path.
                            StringUtils.antiAddictionType = 0;
                        } else {
                            // Without the allowance, only the payment case may leave; any other
                            // close asks whether to switch account.
                            if (StringUtils.ispayAntiAddiction && StringUtils.payActivity != null) {
                                StringUtils.ispayAntiAddiction = false;
                                StringUtils.openisclick(XYRealNameActivity.this, "1", XYSdkPresenter.userInfo.id, "pay_realname_close_click", "1");
                                finish();
                                StringUtils.isPayAction = false;
                                if ((null != XYSdkPresenter.getSettings(XYRealNameActivity.this) && TextUtils.equals(XYSdkPresenter.getSettings(XYRealNameActivity.this).pay_smz, "3") && StringUtils.realnamerules == 2) || (null != XYSdkPresenter.getSettings(XYRealNameActivity.this) && TextUtils.equals(XYSdkPresenter.getSettings(XYRealNameActivity.this).pay_smz, "2"))) {
                                    StringUtils.payActivity.finish();
                                } else {
                                    XYPayDialogActivity.showPayFrame();
                                }
                                StringUtils.antiAddictionType = 0;
                            } else {
                                // The dialog keeps this screen open; only its confirm button
                                // finishes the activity.
                                showSwitchAccountDialog();
                            }
                        }
                        // Minor-ID mode always closes here and clears its flag, whichever branch
                        // ran above.
                        if (StringUtils.isAminorID) {
                            StringUtils.isAminorID = false;
                            finish();
                        }
                        StringUtils.init();
                        // Returning skips the finish at the bottom, which is what keeps the screen
                        // open behind the switch-account dialog.
                        return;
                    }
                    // From here on, no anti-addiction type is set; the input fields are reset
                    // first.
                    EditTextUtils.resetInput(nameEdit, XYRealNameActivity.this);
                    EditTextUtils.resetInput(cardEdit, XYRealNameActivity.this);
                    // With no login callback, the handler goes straight to the finish at the
                    // bottom.
                    if (StringUtils.loginCallBack != null) {
                        if (!StringUtils.isAminorID) {
                            // During payment with pay_smz "2", closing counts as a failed login;
                            // status "3" outside the manager path reports success("0").
                            if (XYSdkPresenter.getSettings(XYRealNameActivity.this) != null && TextUtils.equals(XYSdkPresenter.getSettings(XYRealNameActivity.this).pay_smz, "2") && StringUtils.isPayAction) {
                                StringUtils.openisclick(XYRealNameActivity.this, "1", XYSdkPresenter.userInfo.id, "pay_realname_close_click", "1");
                                StringUtils.isPayAction = false;
                                StringUtils.loginCallBack.fail();
                            } else if (TextUtils.equals(XYSdkPresenter.userInfo.status, "3") && !StringUtils.isFromManger) {
                                StringUtils.loginCallBack.success("0");
                            } else if (TextUtils.equals(XYSdkPresenter.userInfo.status, "2")) {
                                showCloseRealNameDialog();
                                return;
                            }
                            StringUtils.init();
                            finish();
                            StringUtils.init();
                            return;
                        } else {
                            // In minor-ID mode the flag is cleared and the finish below closes the
                            // screen without calling the login callback.
                            StringUtils.isAminorID = false;
                        }
                    }
                }
                finish();
            }
        });
        //清除姓名输入框
        closeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.getText().clear(); //此处会自动触发TextChange事件
            }
        });
        //清除身份证号输入框
        closeCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardEdit.getText().clear(); //此处会自动触发TextChange事件
            }
        });
        //返回按钮
        queryBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the layout for the current mode, like initDatas, and also resets the
                // button texts and title.
                isLoginFlag = false;
                StringUtils.isrefreshUi = false;
                if (StringUtils.isPayAction) {
                    noTipsLayout.setVisibility(View.GONE);
                    if (StringUtils.realnamerules != 0) {
                        if (!TextUtils.isEmpty(StringUtils.realnameremindcopywriter)) {
                            promptView.setText(StringUtils.realnameremindcopywriter);
                        }
                    } else {
                        // In the payment mode the prompt returns to plain agreement text from
                        // resources, not the clickable link built by setupAgreementLink.
                        promptView.setText(getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_agreement_dialog_pay")));
                    }
                    promptTwoView.setVisibility(View.GONE);
                    promptView.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.VISIBLE);
                    promptOneView.setVisibility(View.GONE);
                    okButton.setText("确定");
                    titleView.setText(XYRealNameActivity.this.getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_user_real")));
                    closeView.setVisibility(View.VISIBLE);
                    queryBackView.setVisibility(View.GONE);
                    okButton.setVisibility(View.VISIBLE);
                    closeRemindButton.setVisibility(View.GONE);
                    okNewButton.setVisibility(View.GONE);
                } else if (StringUtils.isAminorID) {
                    noTipsLayout.setVisibility(View.GONE);
                    promptTwoView.setVisibility(View.VISIBLE);
                    promptView.setVisibility(View.GONE);
                    nameLayout.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.VISIBLE);
                    promptOneView.setVisibility(View.GONE);
                    promptTwoView.setText("完成实名且年满18岁即可无限时间畅玩");
                    okButton.setText("立即实名");
                    titleView.setText("试玩倒计时：" + StringUtils.touristsTime + "分钟");
                    closeView.setVisibility(View.VISIBLE);
                    queryBackView.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                    closeRemindButton.setVisibility(View.VISIBLE);
                    okNewButton.setVisibility(View.VISIBLE);
                } else {
                    okButton.setVisibility(View.VISIBLE);
                    closeRemindButton.setVisibility(View.GONE);
                    okNewButton.setVisibility(View.GONE);
                    noTipsLayout.setVisibility(View.GONE);
                    promptTwoView.setVisibility(View.GONE);
                    promptView.setVisibility(View.VISIBLE);
                    nameLayout.setVisibility(View.VISIBLE);
                    cardLayout.setVisibility(View.VISIBLE);
                    promptOneView.setVisibility(View.GONE);
                    okButton.setText("确定");
                    titleView.setText(XYRealNameActivity.this.getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_user_real")));
                    closeView.setVisibility(View.VISIBLE);
                    queryBackView.setVisibility(View.GONE);
                    String agreementStr = getString(ResourceUtils.getIdentifier(XYRealNameActivity.this, "string", "xyyou_agreement_realname"));
                    // Only the last four characters of the agreement string are coloured and
                    // clickable, and they open the customer service screen.
                    ClickableTextHelper.applyClickableSpan(XYRealNameActivity.this, promptView, agreementStr, true, XYTheme.highlightColor, agreementStr.length() - 4, agreementStr.length(), 0, false, 0, 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XYRealNameActivity.this, XYServiceActivity.class));
                        }
                    });
                }

            }
        });
        //实名认证按钮和立即实名按钮
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the confirm button and the trial-mode submit button go through the same
                // validation and request.
                submitRealName();
            }
        });
        okNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRealName();
            }
        });
    }

    /**
     * The point where login completes, called by the close handler and by RealNameStatusCallback.
     */
    final void notifyLoginSuccess() {
        String toastUname = XYSdkPresenter.userInfo.uname;
        // The welcome toast uses the user name, or the account when the name is empty.
        if (!TextUtils.isEmpty(toastUname)) {
            toastUname = XYSdkPresenter.userInfo.uname;
        } else {
            toastUname = XYSdkPresenter.userInfo.account;
        }
        // A failure while showing the toast is caught so it cannot stop the login steps below.
        try {
            ToastHelper.showLoginToast(StringUtils.gameActivity, toastUname + "，" + "欢迎回来！");
        } catch (Exception e) {
            e.printStackTrace();
        }
        XYUserInfo userInfo = XYSdkPresenter.userInfo;
        XYLoginCenter.getPayUser(XYRealNameActivity.this, userInfo.id, userInfo.from);
        XYLoginCenter.isEnabled = false;
        // Setting isLogined here makes later close clicks skip notifyLoginSuccess and makes
        // RealNameStatusCallback skip loginCallBack.success.
        StringUtils.isLogined = true;
        Intent intent = new Intent("activity_control");
        // close_all 2 goes out on the same "activity_control" broadcast that
        // RealNameStatusCallback sends with 3.
        intent.putExtra("close_all", 2);
        sendBroadcast(intent);
        if (StringUtils.isLoginShowWindow) {
            XYLoginCenter.isShowWindow(StringUtils.gameActivity, "2");
        }
        XYLoginCenter.instance().loginMultiple(XYRealNameActivity.this, XYSdkPresenter.userInfo);
        if (XYLoginCenter.callback != null) {
            // The Handler is bound to the calling thread's looper; the game's login callback runs
            // 500 ms later, after the broadcast and loginMultiple.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    XYUserInfo yyUserInfo = null;
                    try {
                        // The callback receives a clone, so the openId swap below changes the
                        // copy's id but never the shared user info.
                        yyUserInfo = XYSdkPresenter.userInfo.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(MiniGameLoginHelper.openId)) {
                        yyUserInfo.id = MiniGameLoginHelper.openId;
                    }
                    XYLoginCenter.callback.onLoginSuccess(yyUserInfo);
                }
            }, 500);
        }
    }

    /**
     * Reads both fields once, rejects bad input with a toast and returns early, and only then
     * submits.
     */
    private void submitRealName() {
        realName = nameEdit.getText().toString();
        idCard = cardEdit.getText().toString();
        // An empty name is rejected before isLegalName is consulted.
        if (TextUtils.isEmpty(realName) || !StringUtils.isLegalName(realName)) {
            ToastHelper.showTipWithGravity(XYRealNameActivity.this, "请输入正确的姓名", 2);
            return;
        }
        // The ID number must be 15 to 18 characters long, both ends included: 15 and 18 pass, 14
        // and 19 fail; its content is not checked here.
        if (TextUtils.isEmpty(idCard) || idCard.length() < 15 || idCard.length() > 18) {
            ToastHelper.showTipWithGravity(XYRealNameActivity.this, "请输入正确的身份证号码", 2);
            return;
        }
        // Third-party login passes the name and number to its callback and neither sends a request
        // nor closes the keyboard or the screen.
        if (isThirdLogin) {
            XYRealNameThirdCallback cb = XYSdkPresenter.xyRealNameCallback;
            if (cb != null) {
                cb.onSuccess(realName, idCard);
            }
        } else {
            requestRealNameVerify();
            //收起软键盘
            StringUtils.closeSoftKeyboard(XYRealNameActivity.this);
        }
    }

    /**
     * Called by RealNameVerifyCallback after statusInfo is set. It records the submitted identity
     * as verified and starts the status request, the second step of the chain.
     */
    final void onRealNameVerified() {
        StringUtils.realcard = idCard;
        StringUtils.realname = realName;
        StringUtils.isRealName = true;
        requestUserStatus();
    }

    /**
     * Builds the prompt with three clickable ranges: characters 9..28 and 29..58 open the
     * agreement screen with the shim_url1 and shim_url2 settings, and 72..76 opens customer
     * service. Editing the fixed text means moving these offsets to match.
     */
    private void setupAgreementLink() {
        SpannableStringBuilder clickableBuilder = new SpannableStringBuilder("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》和《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，请您完成实名认证后再游戏。咨询客服");
        final XYRealNameActivity activity = XYRealNameActivity.this;
        clickableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class)
                        .putExtra("code", "5")
                        .putExtra("url", XYSdkPresenter.getSettings(activity).shim_url1));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The links are drawn in the highlight colour without the underline ClickableSpan
                // adds by default.
                ds.setColor(Color.parseColor(XYTheme.highlightColor));
                ds.setUnderlineText(false);
            }
        }, 9, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class)
                        .putExtra("code", "5")
                        .putExtra("url", XYSdkPresenter.getSettings(activity).shim_url2));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highlightColor));
                ds.setUnderlineText(false);
            }
        }, 29, 58, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, XYServiceActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highlightColor));
                ds.setUnderlineText(false);
            }
        }, 72, 76, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the ranges are drawn
        // but do not respond to clicks.
        promptView.setMovementMethod(LinkMovementMethod.getInstance());
        promptView.setText(clickableBuilder);
        // A transparent highlight hides the selection colour that a pressed link would otherwise
        // leave.
        promptView.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Sends the account, uid, token, name, ID number and behavior_type as one query string, which
     * AESencryption packs with the endpoint before the GET request.
     */
    private void requestRealNameVerify() {
        // isFastClick, from the base class, gates the request, so a repeated tap does not send it.
        if (!isFastClick()) {
            // behavior_type is "2" for a registered user and "1" otherwise.
            Soul.loopGet(StringUtils.AESencryption(this, "account=" + XYSdkPresenter.userInfo.account + "&uid=" + XYSdkPresenter.userInfo.id +
                    "&token=" + XYSdkPresenter.userInfo.token + "&name=" + realName + "&behavior_type=" + (XYSdkPresenter.userInfo.isRegistered() ? "2" : "1") + "&idNumber=" + idCard, "https://www.sdk-vendor.example/sdkv3/profile/userVerified"))
                    .execute(new RealNameVerifyCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                    }, this));
        }
    }

    /**
     * Asks whether to switch account when the close button is not allowed to leave the screen;
     * cancel only dismisses the dialog.
     */
    public void showSwitchAccountDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtils.getIdentifier(this, "style", "XYyouTranslucentDialogTheme"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        DialogUtils.applyDialogStyle(dialog);
        // A supported theme on a pad gets a fixed 450 by 370 dp window, the same frame size used
        // by the form.
        if (ThemeConfig.supportedThemes.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(this)) {
            dialog.getWindow().setLayout(DensityUtils.dp(this, 450), DensityUtils.dp(this, 370));
        }
        dialog.setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou_dialog_select"));
        TextView dialogText = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_content_dialog"));
        // Names and ids cross here: cancelDialog is the view with id xyyou_tv_ok_dialog and
        // okDialog is xyyou_tv_cancel_dialog, so the texts set below decide which one the user
        // reads as confirm.
        TextView cancelDialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_ok_dialog"));
        TextView okDialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_cancel_dialog"));
        RelativeLayout layout = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(this, "id", "rl_dialog_back"));
        RelativeLayout dialogLayout = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_content_dialog"));
        String bgDialog = "";
        if (!ThemeConfig.supportedThemes.contains(StringUtils.XYThemeName) || DeviceUtils.isPad(this)) {
            bgDialog = "xyyou2_bigdialogbackground.png";
        }
        if (ThemeConfig.supportedThemes.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(this)) {
            ViewStyleUtils.setBackgroundImage(this, layout, 450, 370, bgDialog);
            dialogLayout.setBackground(ViewStyleUtils.createBackground(this, dialogLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(this, layout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgDialog);
            dialogLayout.setBackground(ViewStyleUtils.createBackground(this, dialogLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        cancelDialog.setText("取消");
        okDialog.setText("确定");
        ViewStyleUtils.applyTextStyle(okDialog, XYTheme.buttonSize, XYTheme.buttonColor);
        okDialog.setBackground(ViewStyleUtils.createBackground(this, okDialog, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        cancelDialog.setBackground(ViewStyleUtils.createStrokeBackground(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtils.applyTextStyle(cancelDialog, XYTheme.buttonSize, XYTheme.mainColor);
        String content = "确定切换其他账号？";
        dialogText.setText(content);
        okDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm switches account with the existing login callback, then closes this
                // screen and any open pay screen.
                StringUtils.loginType = 1;
                dialog.dismiss();
                XYLoginCenter.instance().switchAccount(XYRealNameActivity.this, XYLoginCenter.callback);
                XYRealNameActivity.this.finish();
                if (StringUtils.isOpenisclick) {
                    StringUtils.isOpenisclick = false;
                }
                if (StringUtils.payActivity != null) {
                    StringUtils.payActivity.finish();
                }
            }
        });
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends bd_vid, design_id, token and uid through the same encrypted GET request;
     * RealNameStatusCallback handles the reply, using this activity's statusInfo.
     */
    public void requestUserStatus() {
        Soul.loopGet(StringUtils.AESencryption(this, "bd_vid=" + StringUtils.bdVid + "&design_id=" + StringUtils.desginId + "&token=" + XYSdkPresenter.userInfo.token + "&uid=" + XYSdkPresenter.userInfo.id, "https://www.sdk-vendor.example/sdkv3/profile/getUserStatus"))
                .execute(new RealNameStatusCallback(XYRealNameActivity.this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this));
    }

    /**
     * Shown when a status "2" user tries to close. Continuing only dismisses the dialog, while
     * closing ends the login.
     */
    public void showCloseRealNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(XYRealNameActivity.this, ResourceUtils.getIdentifier(XYRealNameActivity.this, "style", "XYyouTranslucentDialogTheme"));
        final AlertDialog dialog = builder.create();
        dialog.show();
        DialogUtils.applyDialogStyle(dialog);
        if (ThemeConfig.supportedThemes.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(this)) {
            dialog.getWindow().setLayout(DensityUtils.dp(this, 450), DensityUtils.dp(this, 370));
        }
        dialog.setContentView(ResourceUtils.getIdentifier(XYRealNameActivity.this, "layout", "xyyou_dialog_select"));
        RelativeLayout dialogCashBack = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(XYRealNameActivity.this, "id", "rl_dialog_back"));
        RelativeLayout dialogBack = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(XYRealNameActivity.this, "id", "xyyou_lly_content_dialog"));
        TextView dialogPrompt = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(XYRealNameActivity.this, "id", "xyyou_tv_content_dialog"));
        // As in the switch dialog, the view with the ok id becomes the close button and the one
        // with the cancel id becomes continue.
        TextView dialogClose = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(XYRealNameActivity.this, "id", "xyyou_tv_ok_dialog"));
        TextView dialogContinue = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(XYRealNameActivity.this, "id", "xyyou_tv_cancel_dialog"));
        //背景框
        String bgDialog = "";
        if (!ThemeConfig.supportedThemes.contains(StringUtils.XYThemeName) || DeviceUtils.isPad(this)) {
            bgDialog = "xyyou2_bigdialogbackground.png";
        }
        if (ThemeConfig.supportedThemes.contains(StringUtils.XYThemeName) && DeviceUtils.isPad(this)) {
            ViewStyleUtils.setBackgroundImage(this, dialogCashBack, 450, 370, bgDialog);
            dialogBack.setBackground(ViewStyleUtils.createBackground(this, dialogBack, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(this, dialogCashBack, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgDialog);
            dialogBack.setBackground(ViewStyleUtils.createBackground(this, dialogBack, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        dialogClose.setText("关闭");
        dialogContinue.setText("继续实名");
        ViewStyleUtils.applyTextStyle(dialogContinue, XYTheme.buttonSize, XYTheme.buttonColor);
        dialogContinue.setBackground(ViewStyleUtils.createBackground(this, dialogContinue, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        dialogClose.setBackground(ViewStyleUtils.createStrokeBackground(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtils.applyTextStyle(dialogClose, XYTheme.buttonSize, XYTheme.mainColor);

        String tips = "应相关要求，必须完成实名认证才能进入游戏";
        dialogPrompt.setText(tips);
        ViewStyleUtils.applyTextStyle(dialogPrompt, XYTheme.loginTipSize, XYTheme.primaryColor);
        dialogContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出
                dialog.dismiss();
                // The close handler shows this dialog only after checking that loginCallBack is
                // non-null.
                StringUtils.loginCallBack.fail();
                // isHideLogin is true only while preLogin runs and is set back to false right
                // after; one-click login is turned off first.
                StringUtils.isHideLogin = true;
                StringUtils.isOneClickLogin = false;
                OneClickLoginManager.getInstance().preLogin(XYRealNameActivity.this);
                StringUtils.isHideLogin = false;
                StringUtils.init();
                XYRealNameActivity.this.finish();
            }
        });
    }
}
