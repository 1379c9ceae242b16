/*
 * Coordinates one-click phone-number login through the QuickLogin SDK. initQuickLogin initializes
 * the SDK with the configured app id, and preLogin prefetches the mobile number to set
 * StringUtils.isOneClickLogin. Both count down XYLoginCenter's init latch on the paths where they
 * finish, so code waiting on that latch can continue whether or not one-click is available.
 * configureAndLogin applies the themed dialog layout from buildUiConfig and starts onePass.
 * OnePassTokenListener then calls ensureImei, and fetchAuthUserInfo posts the token, whose reply
 * LoginInfoCallback handles. gotoLoginPage is the shared fallback to the regular login screens,
 * and state moves between these steps through static fields of StringUtils and XYSdkPresenter.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.PermissionTimeChecker;
import com.xy.common.xysdk.widget.AgreeDialog;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

/**
 * 一键登录管理类
 */
public class OneClickLoginManager {
    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static OneClickLoginManager instance;
    /**
     * Set after a successful SDK init. A later initQuickLogin call that finds it set clears it and
     * returns without initializing again.
     */
    private boolean initialized = false;

    private OneClickLoginManager() {
    }

    public static OneClickLoginManager getInstance() {
        if (instance == null) {
            instance = new OneClickLoginManager();
        }
        return instance;
    }

    public void initQuickLogin(Context ctx) {
        try {
            if (initialized) {
                initialized = false;
                return;
            }
            // No app id means no prefetch will run to release the latch, so it is released here
            // before returning.
            if (XYSdkPresenter.config == null || !XYSdkPresenter.config.isYDAppid()) {
                releaseInitLatch();
                return;
            }
            if (StringUtils.isSimulator) {
                android.util.Log.e("ydsdk", "init模拟器");
                releaseInitLatch();
            }
            // Uses the ydappid from the shared config; the two checks above guarantee config is
            // non-null here.
            QuickLogin.getInstance().init(ctx, XYSdkPresenter.config.ydappid);
            QuickLogin.getInstance().setDebugMode(false);
            android.util.Log.e("ydsdk", "init");
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The UI config has to be set before onePass so the SDK shows the themed dialog.
     * startOnePassLogin on its own, as LoginInfoCallback uses it for the retry, reuses whatever
     * config was set last.
     */
    public void configureAndLogin(BaseControlActivity activity) {
        QuickLogin.getInstance().setUnifyUiConfig(buildUiConfig(activity));
        startOnePassLogin(activity);
    }

    void startOnePassLogin(BaseControlActivity activity) {
        // Each call creates a new listener bound to the given activity, so token results are
        // delivered to that activity.
        QuickLogin.getInstance().onePass(new OnePassTokenListener(this, activity));
    }

    /**
     * Builds the query as a plain concatenation: for ydtoken "abc" and ydauthCode "xyz" the text
     * is "&ydtoken=abc&ydauthCode=xyz". The values are appended without URL encoding.
     */
    void fetchAuthUserInfo(BaseControlActivity activity, String ydtoken, String ydauthCode) {
        StringBuilder postData = new StringBuilder();
        postData.append("&ydtoken=" + ydtoken);
        postData.append("&ydauthCode=" + ydauthCode);
        // AESencryption receives the fields and the endpoint URL, and its returned string is what
        // Soul.loopGet requests.
        String encrypted = StringUtils.AESencryption(activity, postData,
                "https://www.sdkhost.example/gameapi/autoLogin/getAuthUserInfo");
        Soul.loopGet(encrypted)
                .execute(new LoginInfoCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activity));
    }

    /**
     * ctx is cast to Activity, so callers must pass an Activity. Every path releases the init
     * latch once. Without a network connection, or with a config that is present but has no app
     * id, the flag is cleared and the release at the end runs. With a null config only that
     * release runs. With an app id, one listener callback does the release.
     */
    public void preLogin(Context ctx) {
        android.util.Log.e("ydsdk", "preLogin start ");
        if (StringUtils.isNetworkConnected((Activity) ctx)) {
            if (XYSdkPresenter.config != null) {
                if (XYSdkPresenter.config.isYDAppid()) {
                    // The prefetch is asynchronous, so the flag and the latch release are set in
                    // the listener, and the return below skips the synchronous release at the end
                    // of the method.
                    QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
                        @Override
                        public void onGetMobileNumberError(String YDToken, String msg) {
                            StringUtils.isOneClickLogin = false;
                            android.util.Log.e("ydsdk", "预取号失败 token:" + YDToken + "||msg:" + msg);
                            releaseInitLatch();
                        }

                        @Override
                        public void onGetMobileNumberSuccess(String YDToken, String mobileNumber) {
                            StringUtils.isOneClickLogin = true;
                            android.util.Log.e("ydsdk", "预取号成功 ");
                            releaseInitLatch();
                        }
                    });
                    return;
                }
                StringUtils.isOneClickLogin = false;
            }
        } else {
            StringUtils.isOneClickLogin = false;
        }
        releaseInitLatch();
    }

    /**
     * Builds the dialog configuration in two stages. Theme overrides first adjust the colour and
     * image variables, then one of two layouts is built: the nslkzw layout with fixed values, or
     * the default layout driven by those variables. Each layout attaches its own privacy listener
     * before the build.
     */
    private UnifyUiConfig buildUiConfig(Context ctx) {
        // Read from XYTheme at call time; both layouts pass them to setDialogMode.
        int dialogWidth = XYTheme.UIWidth;
        int dialogHeight = XYTheme.UIHeight;

        UnifyUiConfig.Builder b = new UnifyUiConfig.Builder();

        // Theme-specific parameters with defaults
        String loginBkg = "login_yd_bg_white";
        String mainBlack = "#333333";
        String orangeButton = "#FF5D13";
        String whiteButton = "#ffffff";
        String grayColor = "#848484";
        String pay_unchecked = "xyyou2_pay_uncheck_default";
        String pay_checked = "xyyou2_pay_checked_default";
        String login_button_bc = "login_yd_auth_bt";
        String gray_back = "xyyou2_gray_back";
        String color_loginLetterColor = mainBlack;
        String color_loginButtonText = whiteButton;
        String color_loginSloganText = grayColor;
        String color_privacyProtocolColor = orangeButton;
        String color_protocolPageNavColor = whiteButton;

        // SGCCB theme override
        if (ThemeConfig.themeName.contains("sgccbgame")) {
            color_loginLetterColor = "#EAB251";
            color_loginButtonText = "#0b0505";
            color_loginSloganText = "#FFFFFF";
            pay_unchecked = "xyyou2_pay_unchecked_sgccb";
            pay_checked = "xyyou2_pay_checked_sgccb";
            login_button_bc = "login_yd_auth_bt_sgccb";
            gray_back = "xyyou2_gray_back_sgccb";
            loginBkg = "login_yd_bg_sgccb";
            orangeButton = "#EAB251";
            color_privacyProtocolColor = orangeButton;
        }

        // Qiji4 theme override
        if (ThemeConfig.themeName.contains("qiji4game")) {
            color_loginLetterColor = "#EAB251";
            color_loginButtonText = "#0b0505";
            color_loginSloganText = "#FFFFFF";
            pay_unchecked = "xyyou2_pay_unchecked_qiji4";
            pay_checked = "xyyou2_pay_checked_sgccb";
            login_button_bc = "login_yd_auth_bt_sgccb";
            gray_back = "xyyou2_gray_back_sgccb";
            loginBkg = "xyyou2_bigdialogbackground_qiji4game";
            orangeButton = "#EAB251";
            color_privacyProtocolColor = orangeButton;
        }

        // QijiChunJie theme override
        if (ThemeConfig.themeName.contains("qijichunjiegame")) {
            color_loginLetterColor = "#EAB251";
            color_loginButtonText = "#0b0505";
            color_loginSloganText = "#FFFFFF";
            pay_unchecked = "xyyou2_pay_unchecked_qiji4";
            pay_checked = "xyyou2_pay_checked_sgccb";
            login_button_bc = "login_yd_auth_bt_sgccb";
            gray_back = "xyyou2_gray_back_sgccb";
            orangeButton = "#EAB251";
            loginBkg = "xyyou2_bigdialogbackground_qijichunjiegame";
            color_privacyProtocolColor = orangeButton;
        }

        // NSLK ZW theme overrides complete layout
        boolean useNslkzwLayout = ThemeConfig.themeName.contains("nslkzwgame");
        LoginListener myLoginListener;
        UnifyUiConfig.Builder builder;

        // Compared with the default layout, this one uses a 80 navigation height instead of 48 and
        // offsets of 20, 60 and 90 instead of 40, 90 and 130 for the mask number, slogan and
        // button. It also sets a button background drawable loaded from the assets.
        if (useNslkzwLayout) {
            builder = b
                    .setStatusBarColor(android.graphics.Color.parseColor("#ffffff"))
                    .setStatusBarDarkColor(true)

                    /* Navigation */
                    .setNavigationHeight(80)
                    .setNavigationTitle("免密登录")
                    .setNavTitleSize(XYTheme.loginTipSize)
                    .setNavigationTitleColor(android.graphics.Color.parseColor("#848484"))
                    .setNavigationIcon("xyyou2_gray_back_nslkzw")
                    .setNavigationBackIconWidth(20)
                    .setNavigationBackIconHeight(20)
                    .setNavigationIconGravity(Gravity.END)
                    .setNavTitleBold(true)

                    /* Logo */
                    .setHideLogo(true)

                    /* Mask number */
                    .setMaskNumberColor(android.graphics.Color.parseColor("#848484"))
                    .setMaskNumberSize(25)
                    .setMaskNumberTypeface(android.graphics.Typeface.SERIF)
                    .setMaskNumberTopYOffset(20)

                    /* Slogan */
                    .setSloganSize(13)
                    .setSloganColor(android.graphics.Color.parseColor("#848484"))
                    .setSloganTopYOffset(60)

                    /* Login Button */
                    .setLoginBtnText("本机号码一键登录")
                    .setLoginBtnTextColor(android.graphics.Color.parseColor("#FFFFFF"))
                    .setLoginBtnBackgroundRes("login_yd_auth_bt_nslkzw")
                    .setLoginBtnWidth(240)
                    .setLoginBtnHeight(45)
                    .setLoginBtnTextSize(XYTheme.buttonSize)
                    .setLoginBtnBackgroundDrawable(ThemeConfig.getAssetDrawable(ctx, "xyyou2_clickbutton.png"))
                    .setLoginBtnTopYOffset(90)

                    /* Protocol */
                    .setPrivacyTextStart("我已阅读并同意")
                    .setProtocolText("用户协议")
                    .setProtocolLink(XYSdkPresenter.getSettings(ctx).agreementUrl)
                    .setProtocol2Text("隐私协议")
                    .setProtocol2Link(XYSdkPresenter.getSettings(ctx).privacyUrl)
                    .setPrivacyTextEnd("")
                    .setPrivacyTextColor(android.graphics.Color.parseColor("#848484"))
                    .setPrivacyProtocolColor(android.graphics.Color.parseColor("#07bd48"))
                    .setPrivacySize(12)
                    .setPrivacyBottomYOffset(18)
                    .setPrivacyMarginLeft(40)
                    .setPrivacyMarginRight(40)
                    .setPrivacyTextMarginLeft(8)
                    .setPrivacyTextLayoutGravity(Gravity.CENTER)
                    .setPrivacyCheckBoxWidth(20)
                    .setPrivacyCheckBoxHeight(20)
                    .setHidePrivacySmh(true)
                    .setPrivacyState(false)
                    .setCheckedImageName("xyyou2_pay_checked_nslkzw")
                    .setUnCheckedImageName("xyyou2_pay_unchecked_nslkzw")

                    /* Protocol Title */
                    .setProtocolPageNavTitle(
                            "移动服务及隐私协议",
                            "联通服务及隐私协议",
                            "电信服务及隐私协议"
                    )
                    .setProtocolPageNavColor(android.graphics.Color.parseColor("#FFFFFF"))

                    /* Layout + Popup mode */
                    .setDialogMode(true, dialogWidth, dialogHeight, 0, 0, false)
                    .setProtocolDialogMode(false)

                    /* Background */
                    .setBackgroundImage("xyyou2_bigdialogbackground_nslkzwgame")
                    .setProtocolBackgroundImage("xyyou2_bigdialogbackground_nslkzwgame")
                    .setActivityTranslateAnimation("yd_dialog_fade_in", "yd_dialog_fade_out")
                    .setBackPressedAvailable(false)
                    .setPrivacyDialogAuto(true);

            // nslkzw theme uses AgreeDialog for privacy handling
            myLoginListener = new LoginListener() {
                @Override
                public boolean onDisagreePrivacy(TextView textView, Button button) {
                    // Returns true after showing the AgreeDialog. When the button is missing or
                    // not in an Activity it returns whatever the SDK's default handler returns.
                    boolean intercept = true;
                    if (button != null && button.getContext() instanceof Activity) {
                        final AgreeDialog build = new AgreeDialog.Builder(button.getContext(),
                                "请问您是否已阅读并同意用户协议及隐私协议内容？", "取消", "确定").setExtra(1).build();
                        build.setAgreeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                build.dismiss();
                            }
                        });
                        // This listener marks privacy as accepted in the SDK and clicks the login
                        // button again, so the one-pass login continues without the checkbox being
                        // ticked; the other listener only dismisses the dialog.
                        build.setDisagreeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                build.dismiss();
                                QuickLogin.getInstance().setPrivacyState(true);
                                button.performClick();
                            }
                        });
                        build.show();
                    } else {
                        intercept = super.onDisagreePrivacy(textView, button);
                    }
                    return intercept;
                }
            };
            builder.setLoginListener(myLoginListener);
            // Returning here keeps the default layout below from being built for this theme.
            return builder.build(ctx);
        }

        // Default layout (for all themes except nslkzwgame)
        builder = b.setStatusBarColor(android.graphics.Color.parseColor("#ffffff"))
                .setStatusBarDarkColor(true)

                .setNavigationHeight(48)
                .setNavigationTitle("免密登录")
                .setNavTitleSize(XYTheme.loginTipSize)

                // 标题颜色
                .setNavigationTitleColor(android.graphics.Color.parseColor(color_loginLetterColor))
                .setNavigationIcon(gray_back)
                .setNavigationBackIconWidth(20)
                .setNavigationBackIconHeight(20)
                .setNavigationIconGravity(Gravity.END)
                .setNavTitleBold(true)


                // header：Logo + Mask + Slogan
                .setHideLogo(true)

                .setMaskNumberColor(android.graphics.Color.parseColor(color_loginLetterColor))
                .setMaskNumberSize(25)
                .setMaskNumberTypeface(android.graphics.Typeface.SERIF)
                .setMaskNumberTopYOffset(40)

                .setSloganSize(13)
                .setSloganColor(android.graphics.Color.parseColor(color_loginSloganText))
                .setSloganTopYOffset(90)

                // auth button
                .setLoginBtnText("本机号码一键登录")
                .setLoginBtnTextColor(android.graphics.Color.parseColor(color_loginButtonText))
                .setLoginBtnBackgroundRes(login_button_bc)
                .setLoginBtnWidth(240)
                .setLoginBtnHeight(45)
                .setLoginBtnTextSize(XYTheme.buttonSize)
                .setLoginBtnTopYOffset(130)

                // Protocol
                .setPrivacyTextStart("我已阅读并同意")
                .setProtocolText("用户协议")
                .setProtocolLink(XYSdkPresenter.getSettings(ctx).agreementUrl)
                .setProtocol2Text("隐私协议")
                .setProtocol2Link(XYSdkPresenter.getSettings(ctx).privacyUrl)
                .setPrivacyTextEnd("")
                .setPrivacyTextColor(android.graphics.Color.parseColor(color_loginSloganText))
                .setPrivacyProtocolColor(android.graphics.Color.parseColor(color_privacyProtocolColor))
                .setPrivacySize(12)
                .setPrivacyBottomYOffset(18)
                .setPrivacyMarginLeft(40)
                .setPrivacyMarginRight(40)
                .setPrivacyTextMarginLeft(8)
                .setPrivacyTextLayoutGravity(Gravity.CENTER)
                .setPrivacyCheckBoxWidth(20)
                .setPrivacyCheckBoxHeight(20)
                .setHidePrivacySmh(true)
                .setPrivacyState(false)
                .setCheckedImageName(pay_checked)
                .setUnCheckedImageName(pay_unchecked)

                //  Protocol Title
                .setProtocolPageNavTitle(
                        "移动服务及隐私协议",
                        "联通服务及隐私协议",
                        "电信服务及隐私协议"
                )
                .setProtocolPageNavColor(android.graphics.Color.parseColor(color_protocolPageNavColor))

                // Dialog mode
                .setDialogMode(true, dialogWidth, dialogHeight, 0, 0, false)
                .setProtocolDialogMode(false)

                // Background
                .setBackgroundImage(loginBkg)
                .setProtocolBackgroundImage(loginBkg)
                .setActivityTranslateAnimation("yd_dialog_fade_in", "yd_dialog_fade_out")
                .setBackPressedAvailable(false)
                .setPrivacyDialogAuto(true);

        // Default layout also uses AgreeDialog for privacy handling
        myLoginListener = new LoginListener() {
            @Override
            public boolean onDisagreePrivacy(TextView textView, Button button) {
                boolean intercept = true;
                if (button != null && button.getContext() instanceof Activity) {
                    final AgreeDialog build = new AgreeDialog.Builder(button.getContext(),
                            "请问您是否已阅读并同意用户协议及隐私协议内容？", "取消", "确定").setExtra(1).build();
                    build.setAgreeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            build.dismiss();
                        }
                    });
                    build.setDisagreeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepting here sets the SDK privacy state and clicks the login
                            // button again so the login resumes.
                            build.dismiss();
                            QuickLogin.getInstance().setPrivacyState(true);
                            button.performClick();
                        }
                    });
                    build.show();
                } else {
                    intercept = super.onDisagreePrivacy(textView, button);
                }
                return intercept;
            }
        };
        builder.setLoginListener(myLoginListener);
        return builder.build(ctx);
    }

    void gotoLoginPage(Activity act, String crashMsg) {
        // preLogin runs first so isOneClickLogin is fresh for the page being opened; it also
        // counts down the init latch again.
        preLogin(act);
        Intent intent;
        Logger2.debug("bcakLogin msg = " + crashMsg);
        if (StringUtils.isHadHistoryAccount) {
            Logger2.debug("进入历史账号页面");
            intent = new Intent(act, XYChangeAccountActivity.class);
        } else {
            intent = new Intent(act, XYLoginThemeActivity.class);
            // This branch only runs when isHadHistoryAccount is false, so isNeedBack is always
            // false here.
            intent.putExtra("isNeedBack", StringUtils.isHadHistoryAccount);
            intent.putExtra("isSearchAccount", true);
        }
        // Carries the server message, "登陆异常" after an exception, or an empty string after a
        // cancel.
        intent.putExtra("toastMsg", crashMsg);
        act.startActivity(intent);
        act.finish();
    }

    /**
     * CountDownLatch.countDown has no effect once the count is zero, so repeated calls are
     * harmless. Any exception, such as a missing instance or latch, is printed and swallowed, so
     * this method never throws.
     */
    public void releaseInitLatch() {
        try {
            XYLoginCenter.instance().initCountDownLatch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every path ends in callback.onSuccess(null): directly when an IMEI is already known, which
     * also skips activation, or through activateSdk otherwise. Login is never blocked here.
     */
    void ensureImei(final Context ctx, final XYCallback callback) {
        Logger2.debug("StringUtils.imei = " + StringUtils.imei);
        if (!TextUtils.isEmpty(StringUtils.imei)) {
            callback.onSuccess(null);
        } else {
            // The READ_PHONE_STATE request happens only when requests are enabled and the time
            // checker says it may ask again; ctx is cast to Activity on this path.
            if (XYSdkPresenter.isRequestImeiPermission && PermissionTimeChecker.getInstance().isReadTimeExpired(ctx)) {
                PermissionRequester.getInstance().requestPermission((Activity) ctx,
                        "android.permission.READ_PHONE_STATE",
                        XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE,
                        new XYCallback() {
                            // Granting and denying both go on to activation, so a refused
                            // permission does not stop the login.
                            @Override
                            public void onSuccess(String data) {
                                activateSdk(ctx, callback);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                activateSdk(ctx, callback);
                            }
                        });
                return;
            }
            activateSdk(ctx, callback);
        }
    }

    /**
     * Reloads the stored IMEI into StringUtils.imei, then runs the activation request at most once
     * per process. A success sets activeSecondSucceeded, so later calls return at once.
     */
    private void activateSdk(final Context ctx, final XYCallback callback) {
        Logger2.debug("tj sendIMEI");
        // 激活SDK前先读取本地保存的IMEI
        StringUtils.imei = PreferenceUtils.getIMEI(ctx);
        Logger2.debug("PreferenceUtils.getIMEI = " + StringUtils.imei);
        if (XYSdkPresenter.activeSecondSucceeded) {
            callback.onSuccess(null);
            return;
        }
        // The empty StringBuilder means this call adds no fields of its own to the encrypted
        // request.
        String devInfo = StringUtils.AESencryption(ctx, new StringBuilder(),
                "https://www.sdkhost.example/sdkv3/sdkinit/activeSecond");
        Soul.loopGet(devInfo).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onSuccess(null);
            }

            @Override
            public void onSuccess(Response<String> response) {
                XYSdkPresenter.activeSecondSucceeded = true;
                callback.onSuccess(null);
            }
        });
    }
}
