/*
 * Shows a user agreement page in a WebView and records whether the user accepts it, with behavior
 * chosen by the "code" intent extra. onCreate binds the views and reads that extra into entryCode.
 * initDatas then configures the WebView, loads either the privacy-update page (code "3") or the
 * guide page, and calls setListeners to wire the buttons. For code "3", accepting reports consent
 * to the server through submitAgreement and declining offers a logout dialog. For other codes,
 * accepting stores the choice in preferences and runs code-specific follow-up, while declining
 * starts a countdown that restarts the app.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.Interface.XY2UserAgreementCallback;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.ClickableTextHelper;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

/**
 * 用户协议签署Activity
 */
public class XYUserAgreementActivity extends BaseControlActivity {

    /**
     * Root background layout; it is hidden just before the screen closes, before the logout
     * redirect, and on the zero tick of the countdown.
     */
    private RelativeLayout userBgLayout;
    private TextView agreeButton, disagreeButton, titleView;
    private TextView privacyLinkView;
    /**
     * Copy of the "code" extra read in onCreate; "1", "2" and "3" select different paths in the
     * listeners, while null or any other value takes the non-"3" path with no extra follow-up on
     * accept.
     */
    private String entryCode;
    private View lineOne, lineTwo;

    private WebView webView;

    // 拒绝后的退出APP倒计时
    private CountDownTimer exitCountDown = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so a tick with 2999 ms left shows 2 in the toast.
            int time = (int) (millisUntilFinished / 1000);

            // A tick with under one second left yields 0: the layout is hidden, the timer is
            // stopped and onFinish is called directly, so the restart does not wait for the
            // timer's own finish.
            if (time == 0) {
                userBgLayout.setVisibility(View.GONE);
                cancel();
                onFinish();
            } else {
                ToastHelper.showCorrectTip(XYUserAgreementActivity.this, "拒绝将无法使用应用，即将退出APP（" + time + "）");
            }
        }

        @Override
        public void onFinish() {
            // Reached either from the zero tick above or when the timer itself runs out.
            ActivityControlReceiver.restartApp(XYUserAgreementActivity.this);
        }
    };

    /**
     * 提交用户更新协议  签署情况
     */
    private void submitAgreement(Context context, XYUserInfo userInfo) {
        // The version stays empty when settings are missing or carry no version, and is then sent
        // as an empty privacy_version value.
        String agreementVersion = "";
        if (XYSdkPresenter.getSettings(this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(this).agreementVersion)) {
            agreementVersion = XYSdkPresenter.getSettings(this).agreementVersion;
        }

        showLoading();
        // The token sent depends on the account type: type "0" sends userInfo.token and any other
        // type sends userInfo.autotoken, so a type "1" user with autotoken "abc" yields
        // "&token=abc" in the query.
        String params = "&uid=" + userInfo.id + "&token=" + (TextUtils.equals("0", userInfo.type) ? userInfo.token : userInfo.autotoken) + "&privacy_version=" + agreementVersion + "&is_agree=yes";
        // The query and endpoint go through StringUtils.AESencryption, and its result is the URL
        // requested by Soul.loopGet.
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.example/sdkv3/notice/tanPrivacy"))
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // Error and success are handled alike: the loading view is hidden,
                        // getVipService is called with 1 and the screen closes, so a failed
                        // submission neither keeps the user here nor retries.
                        super.onError(response);
                        dismissLoading();
                        XYLoginCenter.instance().getVipService(XYUserAgreementActivity.this, 1);
                        finish();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoading();
                        XYLoginCenter.instance().getVipService(XYUserAgreementActivity.this, 1);
                        finish();
                    }
                });
    }

    /**
     * 显示退出登录的提示框
     */
    private void showExitDialog() {
        String cancelText = "取消", okText = "确定", contentText = "是否确认退出登录？";

        // AlertDialog builds its own content during show, so the window is styled and
        // setContentView replaces that content only after show has run.
        AlertDialog dialog = new AlertDialog.Builder(this, ResourceUtils.getIdByName(this, "style", "XYyouTranslucentDialogTheme")).create();
        dialog.show();
        DialogUtils.initDialogWindow(dialog);

        // Only the configured theme in landscape gets a fixed 450 by 370 dp window; other cases
        // keep the size set by initDialogWindow.
        if (ThemeConfig.XYThemeName.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            dialog.getWindow().setLayout(DensityUtils.dp2px(this, 450.0F), DensityUtils.dp2px(this, 370.0F));
        }

        dialog.setContentView(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "layout", "xyyou_dialog_select"));
        RelativeLayout dialogBackRelativeLayout = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "rl_dialog_back"));
        RelativeLayout dialogContentRelativeLayout = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "xyyou_lly_content_dialog"));
        TextView titleTextView = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "xyyou_tv_content_dialog"));

        String backUrl = "";
        // The background image name is set unless the configured theme is used in portrait, where
        // it stays empty.
        if (!ThemeConfig.XYThemeName.contains(StringUtils.XYThemeName) || DeviceUtils.isLandscape(this)) {
            backUrl = "xyyou2_bigdialogbackground.png";
        }

        // Landscape with that theme draws the image at 450 by 370 with a transparent content area;
        // every other case uses the theme's big-dialog size and background color.
        if (ThemeConfig.XYThemeName.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            ViewStyleUtils.setBackgroundImage(this, dialogBackRelativeLayout, 450, 370, backUrl);
            dialogContentRelativeLayout.setBackground(ViewStyleUtils.createBackground(this, dialogContentRelativeLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(this, dialogBackRelativeLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, backUrl);
            dialogContentRelativeLayout.setBackground(ViewStyleUtils.createBackground(this, dialogContentRelativeLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        TextView okTextView = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "xyyou_tv_ok_dialog"));
        TextView cancelTextView = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "xyyou_tv_cancel_dialog"));
        // The view with the ok id gets the "取消" label and only dismisses the dialog. The view with
        // the cancel id gets the "确定" label and the filled main-color background, and it performs
        // the logout.
        okTextView.setText(cancelText);
        cancelTextView.setText(okText);

        ViewStyleUtils.setTextStyle(cancelTextView, XYTheme.buttonSize, XYTheme.buttonColor);

        cancelTextView.setBackground(ViewStyleUtils.createBackground(this, cancelTextView, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        okTextView.setBackground(ViewStyleUtils.createStrokeBackground(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));

        ViewStyleUtils.setTextStyle(okTextView, XYTheme.buttonSize, XYTheme.mainColor);
        titleTextView.setText(contentText);
        ViewStyleUtils.setTextStyle(titleTextView, XYTheme.loginTipSize, XYTheme.primaryColor);

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming logout dismisses the dialog, opens XYChangeAccountActivity, hides the
                // background and finishes this screen without submitting the agreement.
                dialog.dismiss();

                startActivity(new Intent(XYUserAgreementActivity.this, XYChangeAccountActivity.class));
                userBgLayout.setVisibility(View.GONE);
                finish();
            }
        });

        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog leaves the update screen open with both buttons still active.
                dialog.dismiss();
            }
        });
    }


    /**
     * Must run after onCreate has bound webView, titleView, both buttons, the divider lines and
     * entryCode, since the steps here read all of them.
     */
    @Override
    public void initDatas() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);     //自适应屏幕

        webSetting.setAppCacheEnabled(true);               //开启 Application Caches 功能
        webSetting.setMediaPlaybackRequiresUserGesture(false);         //多媒体


        webSetting.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version guard.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // When settings are null, no page is loaded, but the agree and disagree buttons still work.
        setListeners();
        if (XYSdkPresenter.getSettings(this) != null) {
            // Code "3" chooses the privacy-update page, its title and the "不同意"/"同意" labels. Any
            // other code shows the guide page and the string-resource title, and relabels only the
            // decline button, leaving the agree label from the layout.
            if (TextUtils.equals("3", entryCode)) {
                this.webView.loadUrl(XYSdkPresenter.getSettings(this).privacyUpdateUrl);
            } else {
                this.webView.loadUrl(XYSdkPresenter.getSettings(this).guideUrl);
            }

            if (TextUtils.equals("3", entryCode)) {
                titleView.setText("用户协议更新提示");
            } else {
                titleView.setText(getString(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "string", "xyyou_user_agreement")));
            }

            if (TextUtils.equals("3", entryCode)) {
                disagreeButton.setText("不同意");
                agreeButton.setText("同意");
            } else {
                disagreeButton.setText("拒绝");
            }

            // Both divider lines take the theme main color.
            lineOne.setBackground(ViewStyleUtils.createColorBackground(this, XYTheme.mainColor, 0.0f));
            lineTwo.setBackground(ViewStyleUtils.createColorBackground(this, XYTheme.mainColor, 0.0f));

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling the handler stops the load on any certificate error, so such a
                    // page is not displayed.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                    String url = webResourceRequest.getUrl().toString();
                    Log.d("=====url", url);
                    if (url.contains("notice/showProtocol")) {
                        startActivity(new Intent(XYUserAgreementActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "4").putExtra("url", url));
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("=====url", url);
                    if (url.contains("notice/showProtocol")) {
                        startActivity(new Intent(XYUserAgreementActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "4").putExtra("url", url));
                        return true;
                    }
                    return false;
                }

            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound and entryCode read before initDatas runs, since it dereferences
        // them.
        setContentView(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "layout", "activity_user_agreement"));

        titleView = (TextView) findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "xyyou_tv_title"));
        privacyLinkView = (TextView) findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "xyyou_tv_useragreement_privacy"));
        agreeButton = (TextView) findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "tv_xyyou_agree"));
        disagreeButton = (TextView) findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "tv_xyyou_disagree"));
        RelativeLayout userAgreementLayout = (RelativeLayout) findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "in_useragreement"));
        RelativeLayout userAgreeBg = (RelativeLayout) findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "xyyou_useragreement_bg"));

        userBgLayout = (RelativeLayout) findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "xyyou_rl_user_bg"));
        lineOne = findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "line_one"));
        lineTwo = findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "line_two"));
        webView = (WebView) findViewById(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "id", "xyyou2_web_Activity"));

        // A missing extra leaves entryCode null, which matches none of "1", "2" or "3".
        entryCode = getIntent().getStringExtra("code");
        initDatas();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back consumes it, so the screen cannot be dismissed without choosing;
        // other keys return false without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void setListeners() {
        // The agreement text is made partly clickable in the highlight color, and a tap on that
        // part opens XYUserAgreementPrivacyActivity with code "1".
        String completeWords = getString(ResourceUtils.getIdByName(XYUserAgreementActivity.this, "string", "xyyou_useragreement_privacy"));
        ClickableTextHelper.setClickableText(this,
                privacyLinkView,
                completeWords,//文字内容
                false,
                XYTheme.highlightColor, //高亮颜色
                39,
                50,
                0,
                false,
                0,
                0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(XYUserAgreementActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "1"));
                    }
                }
        );

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the update screen, agreeing only submits consent to the server;
                // submitAgreement closes the screen when the request completes.
                if (TextUtils.equals("3", entryCode)) {
                    submitAgreement(XYUserAgreementActivity.this, XYSdkPresenter.userInfo);
                } else {
                    // Cancelling the toast and countdown first stops a decline already in progress
                    // from restarting the app after the user agrees.
                    ToastHelper.cancelToast();
                    exitCountDown.cancel();
                    PreferenceUtils.setUserAgreem(XYUserAgreementActivity.this, true);

                    // The accepted version is saved only when settings exist and carry a non-null
                    // version.
                    if (XYSdkPresenter.getSettings(XYUserAgreementActivity.this) != null && XYSdkPresenter.getSettings(XYUserAgreementActivity.this).agreementVersion != null) {
                        PreferenceUtils.setAgreementVersion(XYUserAgreementActivity.this, XYSdkPresenter.getSettings(XYUserAgreementActivity.this).agreementVersion);
                    }

                    // Code "1" shows the game notice; code "2" starts OAID initialization and
                    // notifies the registered callback if one is set; other codes do neither.
                    if (TextUtils.equals(entryCode, "1")) {
                        XYSdkPresenter.showNotice(StringUtils.gameActivity);
                    } else if (TextUtils.equals(entryCode, "2")) {
                        XYSdkPresenter.initOaid(XYUserAgreementActivity.this);
                        XY2UserAgreementCallback callback = StringUtils.xy2UserAgreementCallback;
                        if (callback != null) {
                            callback.success();
                        }
                    }

                    userBgLayout.setVisibility(View.GONE);

                    finish();
                }
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("3", entryCode)) { // 如果是协议更新提示界面 显示退出登录的对话框
                    showExitDialog();
                } else { // 不同意则倒计时退出APP
                    // Disabling the button keeps repeated taps from restarting the count, and the
                    // stored refusal is overwritten if the user taps agree before the timer ends.
                    disagreeButton.setEnabled(false);
                    PreferenceUtils.setUserAgreem(XYUserAgreementActivity.this, false);

                    // Calling cancel before start resets the timer, so the count always begins
                    // again from the full four seconds.
                    exitCountDown.cancel();
                    exitCountDown.start();
                }
            }
        });
    }

}
