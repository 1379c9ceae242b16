/*
 * Shows the user agreement in a WebView inside a full-screen prompt and records the user's answer.
 * onCreate binds views by resource name and reads the entry code from the intent. initDatas then
 * configures the WebView, wires the buttons through setListeners and, when SDK settings exist,
 * loads either the update page (code "3") or the guide page. Agreeing with code "3" reports the
 * answer to the server through submitAgreement; otherwise the choice is stored locally and the
 * follow-up for code "1" or "2" runs. Refusing either opens an exit dialog (code "3") or starts a
 * four-second countdown that restarts the app.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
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

import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DensityUtils;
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
 * 显示用户协议
 */
public class XYUserAgreementPortraitActivity extends BaseControlActivity {

    /**
     * Full-screen background layer; it is hidden before the activity finishes or before the
     * countdown restarts the app.
     */
    private RelativeLayout userBgLayout;
    private WebView mWebView;
    private TextView tvTitle;
    private TextView tvPrivacy;
    private TextView tvAgree;
    private TextView tvNoAgree;
    /**
     * Value of the "code" intent extra. "3" selects the agreement-update flow, and "1" and "2"
     * pick the follow-up after agreeing. Other values, including null, only get the default texts.
     */
    private String entryCode;

    /**
     * Refusal countdown of four seconds with one tick per second. Each tick shows the remaining
     * seconds in a toast, and the end of the count restarts the app.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2500 ms left shows 2 and anything under 1000 ms gives
            // 0.
            final int second = (int) (millisUntilFinished / 1000);
            // Once fewer than 1000 ms remain, the code does not wait for the timer's own end. It
            // hides the layer, cancels so the timer cannot finish again by itself, and calls
            // onFinish directly.
            if (second == 0) {
                userBgLayout.setVisibility(View.GONE);
                cancel();
                this.onFinish();
            } else {
                ToastHelper.showCorrectTip(XYUserAgreementPortraitActivity.this, "拒绝将无法使用应用，即将退出APP（" + second + "）");
            }
        }

        @Override
        public void onFinish() {
            // The same restart runs whether this is reached from the zero tick or from the timer
            // running out.
            ActivityControlReceiver.restartApp(XYUserAgreementPortraitActivity.this);
        }
    };

    /**
     * Reports acceptance of the updated agreement to the server, then leaves the screen whatever
     * the response is.
     */
    private void submitAgreement(final Context context, XYUserInfo xyUserInfo) {
        String agreementVersion = "";
        // Falls back to an empty version when the settings or their version are missing, so the
        // request is still sent.
        if (XYSdkPresenter.getSettings(this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(this).agreementVersion)) {
            agreementVersion = XYSdkPresenter.getSettings(this).agreementVersion;
        }
        showLoading();
        String is_agree = "yes";
        // The credentials sent depend on the account type: type "0" uses token, and any other
        // type, including null, uses autotoken. xyUserInfo must not be null, since its fields are
        // read here.
        String token = "&uid=" + xyUserInfo.id + "&token=" + (TextUtils.equals("0", xyUserInfo.type) ? xyUserInfo.token : xyUserInfo.autotoken);
        // The answer is always "yes" here, because declining in the update flow opens the exit
        // dialog instead of calling this method.
        String params = "&privacy_version=" + agreementVersion + "&is_agree=" + is_agree;
        // The credentials and version query string is passed with the endpoint to
        // StringUtils.AESencryption, and the result of that call is what loopGet requests.
        Soul.loopGet(StringUtils.AESencryption(context, token + params, "https://api.example/sdkv3/notice/tanPrivacy")).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // Error and success do the same work, so a failed report does not keep the user on
                // this screen.
                super.onError(response);
                dismissLoading();
                XYLoginCenter.instance().getVipService(XYUserAgreementPortraitActivity.this, 1);
                XYUserAgreementPortraitActivity.this.finish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                dismissLoading();
                XYLoginCenter.instance().getVipService(XYUserAgreementPortraitActivity.this, 1);
                XYUserAgreementPortraitActivity.this.finish();

            }
        });
    }
    /**
     * 安全退出弹框
     */
    private void showExitConfirmDialog() {
        // Confirmation shown when the user declines the updated agreement; confirming leads to
        // account switching rather than recording an answer.
        final AlertDialog modifyNickNameDialog = new AlertDialog.Builder(this, ResourceUtils.getResId(this, "style", "XYyouTranslucentDialogTheme")).create();
        modifyNickNameDialog.show();
        DialogUtils.setupDialog(modifyNickNameDialog);

        // On large screens with a listed theme, the dialog gets a fixed 450 x 370 dp size,
        // matching the background image drawn below.
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
            modifyNickNameDialog.getWindow().setLayout(DensityUtils.dip2px(this, 450), DensityUtils.dip2px(this, 370));
        }
        modifyNickNameDialog.setContentView(ResourceUtils.getResId(this, "layout", "xyyou_dialog_select"));

        RelativeLayout rlDialogBack = (RelativeLayout) modifyNickNameDialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "rl_dialog_back"));
        RelativeLayout lllContent = (RelativeLayout) modifyNickNameDialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_content_dialog"));
        TextView tvContent = (TextView) modifyNickNameDialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_content_dialog"));
        // A background image name is passed only outside the case of a listed theme on a small
        // screen.
        String unit = (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && !DeviceUtils.isLargeScreen(this)) ? "" : "xyyou2_bigdialogbackground.png";
        // The large-screen listed-theme layout uses a transparent content box over the image;
        // otherwise the content box is filled with the theme background color.
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isLargeScreen(this)) {
            ViewStyleUtils.setBackgroundImage(this, rlDialogBack, 450, 370, unit);
            lllContent.setBackground(ViewStyleUtils.createShapeBackground(this, lllContent, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(this, rlDialogBack, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, unit);
            lllContent.setBackground(ViewStyleUtils.createShapeBackground(this, lllContent, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        TextView tvSureDialog = (TextView) modifyNickNameDialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_ok_dialog"));
        TextView tvCancel = (TextView) modifyNickNameDialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_cancel_dialog"));
        // Labels run against the view ids. The "ok" view shows 取消 and only closes the dialog,
        // while the "cancel" view shows 确定, is styled as the filled main button and performs the
        // exit.
        tvSureDialog.setText("取消");
        tvCancel.setText("确定");
        ViewStyleUtils.setTextStyle(tvCancel, XYTheme.buttonSize, XYTheme.buttonColor);
        tvCancel.setBackground(ViewStyleUtils.createShapeBackground(this, tvCancel, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        tvSureDialog.setBackground(ViewStyleUtils.createStrokeBackground(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtils.setTextStyle(tvSureDialog, XYTheme.buttonSize, XYTheme.mainColor);
        tvContent.setText("是否确认退出登录？");
        ViewStyleUtils.setTextStyle(tvContent, XYTheme.loginTipSize, XYTheme.primaryColor);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyNickNameDialog.dismiss();
                // Opens account switching, hides the background layer and closes this screen
                // without storing any agreement choice.
                startActivity(new Intent(XYUserAgreementPortraitActivity.this, XYChangeAccountActivity.class));
                userBgLayout.setVisibility(View.GONE);
                finish();
            }
        });

        tvSureDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyNickNameDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This shared static field is refreshed from the current orientation each time this screen
        // is created.
        StringUtils.isLandScape = StringUtils.getOrentaionLandscape(this);
        setContentView(ResourceUtils.getResId(this, "layout", "activity_user_agreement_portrat"));
        tvTitle = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));
        tvPrivacy = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_useragreement_privacy"));
        tvAgree = findViewById(ResourceUtils.getResId(this, "id", "tv_xyyou_agree"));
        tvNoAgree = findViewById(ResourceUtils.getResId(this, "id", "tv_xyyou_disagree"));
        RelativeLayout inLayout = findViewById(ResourceUtils.getResId(this, "id", "in_useragreement"));
        RelativeLayout outLayout = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "id", "xyyou_useragreement_bg"));
        userBgLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_user_bg"));
        mWebView = (WebView) findViewById(ResourceUtils.getResId(this, "id", "xyyou2_web_Activity"));
        // Must be read before initDatas, which branches on it.
        entryCode = getIntent().getStringExtra("code");
        initDatas();
    }

    @Override
    public void initDatas() {
        // JavaScript, DOM storage, file access, zoom and a wide viewport are enabled, so the
        // remote agreement page renders as a normal web page.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);//开启本地DOM存储
        webSettings.setLoadsImagesAutomatically(true);  //加载图片
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);//使用宽视口
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        webSettings.setAppCacheEnabled(true);//是否应用缓存
        webSettings.setMediaPlaybackRequiresUserGesture(false);//播放音频，多媒体需要用户手动？设置为false为可自动播放
        webSettings.setBlockNetworkImage(false);//允许加载网络图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop onward, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Without settings no page is loaded, but the buttons still work.
        setListeners();
        if (XYSdkPresenter.getSettings(this) != null) {
            // Code "3" picks the privacy update URL, the update title and the 同意/不同意 labels. Other
            // codes load the guide URL and the default title string, and relabel only the refuse
            // button.
            if (TextUtils.equals("3", entryCode)) {
                mWebView.loadUrl(XYSdkPresenter.getSettings(this).privacyUpdateUrl);
            } else {
                mWebView.loadUrl(XYSdkPresenter.getSettings(this).guideUrl);
            }
            if (TextUtils.equals("3", entryCode)) {
                tvTitle.setText("用户协议更新提示");
            } else {
                tvTitle.setText(getString(ResourceUtils.getResId(this, "string", "xyyou_user_agreement")));
            }
            if (TextUtils.equals("3", entryCode)) {
                tvNoAgree.setText("不同意");
                tvAgree.setText("同意");
            } else {
                tvNoAgree.setText("拒绝");
            }
            final Activity activity = this;
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // This overload is used on newer platform versions; the String overload below
                    // covers older ones, and both apply the same rule.
                    String businessUrl = request.getUrl().toString();
                    Log.d("=====url", businessUrl);
                    // Links containing notice/showProtocol open in the privacy screen with code
                    // "4" and the link as its url. Returning true stops the WebView from loading
                    // them itself.
                    if (businessUrl.contains("notice/showProtocol")) {
                        startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class).putExtra("code", "4").putExtra("url", businessUrl));
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.d("=====url", url);
                    if (url.contains("notice/showProtocol")) {
                        startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class).putExtra("code", "4").putExtra("url", url));
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书校验失败时不加载页面
                    handler.cancel();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the prompt cannot be dismissed without choosing; other keys
        // return false as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void setListeners() {
        String userAgreement = getString(ResourceUtils.getResId(this, "string", "xyyou_useragreement_privacy"));
        final Activity activity = this;
        // Makes part of the privacy text clickable in the highlight color; tapping it opens the
        // privacy screen with code "1".
        ClickableTextHelper.setClickableText(XYUserAgreementPortraitActivity.this, tvPrivacy, userAgreement, false, XYTheme.highlightColor, 39, 50, 0, false, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XYUserAgreementPortraitActivity.this.startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class).putExtra("code", "1"));
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("3", entryCode)) {
                    // In the update flow the agreement is reported to the server, and the screen
                    // closes in that request's callback.
                    submitAgreement(activity, XYSdkPresenter.userInfo);
                } else {
                    //取消倒计时
                    ToastHelper.cancelToast();
                    // Stops a refusal countdown that may already be running, so agreeing after
                    // refusing does not restart the app.
                    countDownTimer.cancel();
                    PreferenceUtils.setUserAgreem(XYUserAgreementPortraitActivity.this, true);
                    // The agreement version is stored only when settings exist and their version
                    // is non-null.
                    if (XYSdkPresenter.getSettings(XYUserAgreementPortraitActivity.this) != null && XYSdkPresenter.getSettings(XYUserAgreementPortraitActivity.this).agreementVersion != null) {
                        PreferenceUtils.setAgreementVersion(XYUserAgreementPortraitActivity.this, XYSdkPresenter.getSettings(XYUserAgreementPortraitActivity.this).agreementVersion);
                    }
                    // The follow-up depends on the entry code. "1" shows the notice for the stored
                    // game activity, and "2" initialises the OAID and then notifies the registered
                    // callback if one is set. Other codes only save and close.
                    if (TextUtils.equals(entryCode, "1")) {
                        XYSdkPresenter.showNotice(StringUtils.gameActivity);
                    } else if (TextUtils.equals(entryCode, "2")) {
                        XYSdkPresenter.initOaid(XYUserAgreementPortraitActivity.this);
                        if (StringUtils.xy2UserAgreementCallback != null) {
                            StringUtils.xy2UserAgreementCallback.success();
                        }
                    }
                    userBgLayout.setVisibility(View.GONE);
                    XYUserAgreementPortraitActivity.this.finish();
                }
            }
        });
        tvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("3", entryCode)) {
                    showExitConfirmDialog();
                } else {
                    // Disabled so further taps cannot reset the countdown; it is not re-enabled
                    // here.
                    tvNoAgree.setEnabled(false);
                    PreferenceUtils.setUserAgreem(XYUserAgreementPortraitActivity.this, false);

                    // Cancelling first makes start begin a fresh four-second count instead of
                    // running on from an earlier one.
                    countDownTimer.cancel();//先取消
                    countDownTimer.start();//再开始
                }
            }
        });
    }
}
