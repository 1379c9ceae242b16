/*
 * Shows a landscape user-agreement screen where a WebView loads an agreement page from the SDK
 * settings, and the agree and disagree buttons act on the "code" extra read in onCreate. onCreate
 * binds the views by resource name, stores the code, then calls initDatas, which sets up the
 * WebView, attaches the listeners and picks the URL and labels. Code "3" is the agreement-update
 * flow: agreeing posts an encrypted request, and disagreeing asks the user to confirm logging out.
 * Any other code records consent locally, and a refusal starts a four-second countdown that
 * restarts the app. The back key is swallowed, so the screen closes only through these paths.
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
 * 功能：用户协议界面
 */


public class XYUserAgreementLandActivity extends BaseControlActivity {
    private TextView titleView;
    private TextView disagreeView;
    private TextView agreeView;
    private RelativeLayout bgLayout;
    private TextView privacyView;
    private WebView webView;
    /**
     * Copied from the launching Intent's "code" extra in onCreate before initDatas runs. "3"
     * selects the update flow, "1" and "2" choose what happens after a local agree, and any other
     * value (including null) gets the plain local-consent behaviour.
     */
    private String agreementCode;

    @Override
    public void setListeners() {
        // The privacy sentence comes from a string resource looked up by name. ClickableTextHelper
        // makes part of it clickable in the theme highlight colour, with the numeric arguments
        // choosing the range and styling.
        String text =getString(ResourceUtils.getResId(this, "string", "xyyou_useragreement_privacy"));
        final XYUserAgreementLandActivity activity = this;
        ClickableTextHelper.setClickableText(this, privacyView, text, false,XYTheme.highlightColor,39,50,0, false,0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Code "1" tells the privacy screen which document to show; the WebView client
                // below uses "4" with an explicit url instead.
                activity.startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class).putExtra("code", "1"));
            }
        });

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("3",agreementCode)){
                    // In the update flow the choice goes to the server for the logged-in user in
                    // XYSdkPresenter.userInfo, and nothing is written to local preferences here.
                    submitAgreement(activity,XYSdkPresenter.userInfo);
                }else {
                    ToastHelper.cancelToast();

                    // Cancels any countdown started by an earlier refusal, so agreeing within the
                    // four seconds stops the app restart.
                    countDownTimer.cancel();
                    PreferenceUtils.setUserAgreem(activity,true);
                    // The accepted version is stored only when settings exist and carry a version.
                    // Otherwise only the agreed flag is saved.
                    if (XYSdkPresenter.getSettings(activity)!=null&&XYSdkPresenter.getSettings(activity).agreementVersion!=null){
                        PreferenceUtils.setAgreementVersion(activity,XYSdkPresenter.getSettings(activity).agreementVersion);
                    }
                    if (TextUtils.equals(activity.agreementCode, "1")) {
                        XYSdkPresenter.showNotice(StringUtils.gameActivity);
                    }else if (TextUtils.equals(activity.agreementCode, "2")){
                        XYSdkPresenter.initOaid(activity);
                        // With code "2" and no callback registered, the method returns before
                        // hiding the background and finishing, so the screen stays open after
                        // consent is saved.
                        if (StringUtils.xy2UserAgreementCallback != null){
                            StringUtils.xy2UserAgreementCallback.success();
                        }else {
                            return;
                        }

                    }

                    bgLayout.setVisibility(View.GONE);

                    finish();
                }
            }
        });
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("3",agreementCode)){
                    showExitConfirmDialog();
                }else {
                    // Disabled for good, since nothing in this class re-enables it, so repeated
                    // taps cannot stack countdowns. The user can still change their mind through
                    // the agree button.
                    disagreeView.setEnabled(false);
                    PreferenceUtils.setUserAgreem(activity,false);

                    // Cancel before start resets the timer to a full four seconds instead of
                    // resuming a running one.
                    countDownTimer.cancel();
                    countDownTimer.start();
                }
            }
        });
    }
    @Override
    public void initDatas() {

        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setBlockNetworkImage(false);
        // Mixed-content mode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        // Without settings nothing is loaded, but the buttons still work.
        setListeners();
        // Every step below dereferences the settings object or depends on the page, so without
        // settings the buttons keep their layout defaults and no page or client is set.
        if (XYSdkPresenter.getSettings(this)==null){
            return;
        }
        // The same "3" test runs three times: it picks the privacy-update URL over the guide URL,
        // the update title over the resource title, and the 不同意/同意 labels over 拒绝 with the
        // layout's agree text.
        if(TextUtils.equals("3",agreementCode )){
            webView.loadUrl(XYSdkPresenter.getSettings(this).privacyUpdateUrl);
        }else {
            webView.loadUrl(XYSdkPresenter.getSettings(this).guideUrl);
        }
        if(TextUtils.equals("3",agreementCode )){
            titleView.setText("用户协议更新提示");
        }else {
            titleView.setText(getString(ResourceUtils.getResId(this, "string", "xyyou_user_agreement")));
        }

        if(TextUtils.equals("3",agreementCode )){
            disagreeView.setText("不同意");
            agreeView.setText("同意");
        }else {
            disagreeView.setText("拒绝");
        }
        final XYUserAgreementLandActivity activity = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Links to the protocol page open in a separate privacy activity with code "4" and the
            // full url. Returning false lets any other link load inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Log.d("=====url",url);
                if (url.contains("notice/showProtocol")) {
                    activity.startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class).putExtra("code", "4").putExtra("url",url));
                    return true;
                }else {
                    return false;
                }
            }
            // This String overload is the one older Android versions call; newer ones call the
            // WebResourceRequest variant above. Both apply the same rule so link handling matches
            // across API levels.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("=====url",url);
                if (url.contains("notice/showProtocol")) {
                    activity.startActivity(new Intent(activity, XYUserAgreementPrivacyActivity.class).putExtra("code", "4").putExtra("url",url));
                    return true;
                }else {
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Reject pages whose certificate cannot be verified
                handler.cancel();
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored in a shared static flag before the layout is inflated, so other SDK code reading
        // it sees this screen's orientation.
        StringUtils.isLandScape = StringUtils.getOrentaionLandscape(this);
        setContentView(ResourceUtils.getResId(this, "layout", "activity_user_agreement_land"));
        titleView = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));
        privacyView = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_useragreement_privacy"));
        agreeView = (TextView) findViewById(ResourceUtils.getResId(this, "id", "tv_xyyou_agree"));
        disagreeView = (TextView) findViewById(ResourceUtils.getResId(this, "id", "tv_xyyou_disagree"));

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "id", "in_useragreement"));
        RelativeLayout bg = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "id", "xyyou_useragreement_bg"));
        bgLayout = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_user_bg"));
        webView = (WebView) findViewById(ResourceUtils.getResId(this, "id", "xyyou2_web_Activity"));
        // Must be read before initDatas, which uses it to choose the URL, title and button texts.
        agreementCode = getIntent().getStringExtra("code");
        initDatas();

    }

    /**
     * Counts down from 4000 ms in 1000 ms steps after a refusal. When it finishes,
     * ActivityControlReceiver restarts the app.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
        @Override public void onFinish() {
            ActivityControlReceiver.restartApp(XYUserAgreementLandActivity.this);
        }

        @Override public void onTick(long millisUntilFinished) {
            // Integer division truncates, so a tick at 2999 ms shows 2. A tick below 1000 ms gives
            // 0, and onTick then hides the background and calls onFinish directly instead of
            // showing a toast.
            int count = (int) (millisUntilFinished/1000);
            if (count==0){
                bgLayout.setVisibility(View.GONE);
                onFinish();
            }else {
                // Each tick replaces the toast with the remaining seconds. ToastHelper.cancelToast
                // in the agree path clears it.
                ToastHelper.showCorrectTip(XYUserAgreementLandActivity.this, "拒绝将无法使用应用，即将退出APP（"+count+"）");
            }
        }
    };
    /**
     * Back returns true and is consumed, so the user cannot leave without choosing. Every other
     * key returns false without calling super.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }else {
            return false;
        }
    }


    /**
     * 更新协议提交
     */
    private void submitAgreement(final Context con,XYUserInfo userInfo) {


        // Falls back to an empty version string when settings are missing or carry no version, and
        // the request is still sent.
        String version =XYSdkPresenter.getSettings(this)!=null&& !TextUtils.isEmpty(XYSdkPresenter.getSettings(this).agreementVersion)? XYSdkPresenter.getSettings(this).agreementVersion:"";
        String is_agree = "yes";
        showLoading();
        final XYUserAgreementLandActivity activity = this;
        // Users whose type is "0" send their token, and all others send autotoken. The query
        // string starts with "&" and is handed to StringUtils.AESencryption with the endpoint,
        // which builds the request target.
        StringBuilder params = new StringBuilder().append("&uid=").append(userInfo.id).append("&token=").append(TextUtils.equals("0",userInfo.type)?userInfo.token:userInfo.autotoken).append("&privacy_version=").append(version).append("&is_agree=").append(is_agree);
        Soul.loopGet(StringUtils.AESencryption(con, params, "https://www.xy.com/sdkv3/notice/tanPrivacy")).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                activity.dismissLoading();
                XYLoginCenter.instance().getVipService(XYUserAgreementLandActivity.this,1);
                activity.finish();
            }



            @Override
            public void onSuccess(Response<String> response) {
                activity.dismissLoading();
                XYLoginCenter.instance().getVipService(XYUserAgreementLandActivity.this,1);
                activity.finish();

            }
        });

    }
    private void showExitConfirmDialog() {
        // The dialog is shown before setupDialog, setLayout and setContentView run, so its window
        // exists when those calls configure it.
        final AlertDialog dialog = new AlertDialog.Builder(this, ResourceUtils.getResId(this, "style", "XYyouTranslucentDialogTheme")).create();
        dialog.show();
        DialogUtils.setupDialog(dialog);
        // Only themes listed in ThemeConfig.themeNames on tablets get a fixed 450 by 370 dp
        // window, matching the 450 and 370 passed to applyDialogBackground below.
        if(ThemeConfig.themeNames.contains(StringUtils.XYThemeName)&&DeviceUtils.isTablet(this)){
            dialog.getWindow().setLayout(DensityUtils.dp(this,450.0F),DensityUtils.dp(this,370.0F));
        }
        dialog.setContentView(ResourceUtils.getResId(this, "layout", "xyyou_dialog_select"));
        RelativeLayout rlDialogBack = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "rl_dialog_back"));
        RelativeLayout contentView = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_content_dialog"));
        TextView contentText = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_content_dialog"));
        String image ="";
        // Listed themes on phones use no background image. Every other case uses the big-dialog
        // image with XYTheme's big-dialog sizes, and on a listed-theme tablet the content area is
        // transparent rather than the theme background colour.
        if(ThemeConfig.themeNames.contains(StringUtils.XYThemeName)&&!DeviceUtils.isTablet(this)){
            image = "";
        }else {
            image = "xyyou2_bigdialogbackground.png";
        }
        if(ThemeConfig.themeNames.contains(StringUtils.XYThemeName)&&DeviceUtils.isTablet(this)){
            ViewStyleUtils.applyDialogBackground(this, rlDialogBack, 450, 370,image);
            contentView.setBackground(ViewStyleUtils.createBackground(this,contentView, XYTheme.systemWidth, XYTheme.systemHeight,XYTheme.transparent, XYTheme.UIRadius));
        }else {
            ViewStyleUtils.applyDialogBackground(this, rlDialogBack, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight,image);
            contentView.setBackground(ViewStyleUtils.createBackground(this,contentView, XYTheme.systemWidth, XYTheme.systemHeight,XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        // The ids are bound as written: cancelButton gets the layout's "ok" id and okButton its
        // "cancel" id. The texts and listeners below follow the variable names.
        TextView cancelButton = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_ok_dialog"));
        TextView okButton = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_cancel_dialog"));
        cancelButton.setText("取消");
        okButton.setText("确定");
        ViewStyleUtils.applyTextStyle(okButton, XYTheme.buttonSize, XYTheme.buttonColor);
        okButton.setBackground(ViewStyleUtils.createBackground(this,okButton, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        cancelButton.setBackground(ViewStyleUtils.createSolidBackground(this,1,XYTheme.mainColor,"", XYTheme.UIRadius));
        ViewStyleUtils.applyTextStyle(cancelButton, XYTheme.buttonSize, XYTheme.mainColor);
        contentText.setText("是否确认退出登录？");

        ViewStyleUtils.applyTextStyle(contentText, XYTheme.loginTipSize,XYTheme.primaryColor );
        final XYUserAgreementLandActivity activity = this;
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming opens the account-switch screen, then hides the background and
                // finishes, so the update prompt does not stay under it.
                activity.startActivity(new Intent(activity, XYChangeAccountActivity.class));
                bgLayout.setVisibility(View.GONE);
                finish();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, so the update prompt stays open for another
                // choice.
                dialog.dismiss();
            }
        });


    }
}
