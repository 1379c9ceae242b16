/*
 * Shows a user agreement, a privacy policy or a given web page in a WebView, chosen by the "code"
 * string extra of the launching Intent. onCreate maps that code to a header layout and an
 * agreementType. initWebView then configures the WebView and loads the URL for that type, taken
 * from XYSdkPresenter settings or from the "url" extra. The two tab buttons call selectTab, which
 * restyles them and runs initWebView again. Page file inputs store their callback in a static
 * field and open an image picker, and onActivityResult hands the picked URIs back to the page.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.DebugLog;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

public class XYUserAgreementPrivacyActivity extends BaseControlActivity {

    private Button leftButton, rightButton;
    private LinearLayout leftTitleLayout;
    private TextView titleView;
    /**
     * Package-visible and nulled after teardown, so onDestroy can tell whether the back icon
     * already destroyed it.
     */
    WebView webView;
    /**
     * Picks the page in initWebView: 0 is the agreement URL, 1 the privacy URL, 2 and 3 the url
     * extra; it stays 0 when no code matches.
     */
    private int agreementType;
    private String url;

    /**
     * Every callback defers to the default behaviour except SSL errors, where handler.cancel()
     * stops the load instead of continuing.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

    };

    WebChromeClient webChromeClient;
    private ImageView backButton;
    /**
     * Index 0 holds the time of the last back press that was handled as web navigation, and index
     * 1 holds the time of the current press. onKeyDown compares the two.
     */
    long[] clickTimes = new long[2];

    /**
     * Static, so a callback stored by one instance is answered by whichever instance receives the
     * picker result. onActivityResult clears each one after use so a page is not answered twice.
     */
    static ValueCallback<Uri> uploadMessage;
    static ValueCallback<Uri[]> uploadMessageArray;

    public XYUserAgreementPrivacyActivity() {
        // Built in the constructor so the anonymous client can refer to
        // XYUserAgreementPrivacyActivity.this. onShowFileChooser returns true, which tells the
        // WebView that the callback will be answered later, from onActivityResult. The three
        // openFileChooser overloads fill the single-Uri callback instead.
        this.webChromeClient = new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                uploadMessageArray = callback;
                openImageChooser(XYUserAgreementPrivacyActivity.this);
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> callback) {
                uploadMessage = callback;
                openImageChooser(XYUserAgreementPrivacyActivity.this);
            }

            public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
                uploadMessage = callback;
                openImageChooser(XYUserAgreementPrivacyActivity.this);
            }

            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                uploadMessage = callback;
                openImageChooser(XYUserAgreementPrivacyActivity.this);
            }
        };
    }

    /**
     * Answers the array callback. When the Intent has ClipData, each item's URI fills the array; a
     * non-null data string then replaces the array with one parsed URI. For example, two images in
     * ClipData and no data string give a two-element array. A cancelled or empty result sends
     * null, and the callback is cleared either way.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 12202) {
            Uri[] results = null;
            if (uploadMessageArray == null) return;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }

            uploadMessageArray.onReceiveValue(results);
            uploadMessageArray = null;
        }
    }

    public static void openImageChooser(Activity activity) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The request code 12202 must match the checks in onActivityResult and
        // handleFileChooserResult, or the result is ignored and the page's callback is never
        // answered.
        activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), 12202);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 12202) {

            // Null when the picker was cancelled or returned no Intent; otherwise the single data
            // URI for the legacy callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            // The array callback takes priority, and returning here leaves any single-Uri callback
            // untouched.
            if (uploadMessageArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
                return;
            }

            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    private void applyWebSettings(WebSettings settings) {
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Runs on every tab switch as well as from onCreate, so the settings are reapplied each time.
     * The page is reset to about:blank before the chosen URL is loaded.
     */
    private void initWebView() {

        final WebSettings settings = this.webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheMaxSize(8*1024*1024);
        settings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT > 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        this.webView.addJavascriptInterface(new JsInterface(), "JS");
        // This path is overwritten by configureCache further down, which points the app cache at
        // the cache directory.
        settings.setAppCachePath(getFilesDir().getAbsolutePath());

        //根据屏幕密度设置默认缩放。
        DisplayMetrics dm = new DisplayMetrics();
        Display d = getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);
        int densityDpi = dm.densityDpi;
        if(densityDpi == 0x78){
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }else if(densityDpi == 0xa0){
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }else if(densityDpi == 0xf0){
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        configureCache(settings);

        applyWebSettings(settings);
        this.webView.setWebChromeClient(this.webChromeClient);
        this.webView.setWebViewClient(this.webViewClient);
        webView.loadUrl("about:blank");

        DebugLog.log("url", url);
        DebugLog.log("type", agreementType+"");
        // When the presenter has no settings, nothing is loaded after about:blank, whatever the
        // type.
        if(XYSdkPresenter.getSettings(this)!=null) {
            switch (agreementType) {
                case 0:
                    webView.loadUrl(XYSdkPresenter.getSettings(this).agreementUrl);
                    break;
                case 1:
                    webView.loadUrl(XYSdkPresenter.getSettings(this).privacyUrl);
                    break;
                case 2:
                    webView.loadUrl(url);
                    break;
                case 3:
                    webView.loadUrl(url);
                    break;
            }
        }
    }

    /**
     * 配置缓存
     */
    private void configureCache(WebSettings settings) {
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
    }

    /**
     * Only 0 and 1 change state. The chosen tab gets a filled mainColor background and the other a
     * stroked outline. Any other value returns before the page reloads.
     */
    protected void selectTab(int sel) {
        switch (sel) {
            case 0:
                agreementType = 0;
                ViewStyleUtils.setTextStyle(leftButton, XYTheme.buttonSize, XYTheme.buttonColor);
                leftButton.setBackground(ViewStyleUtils.createBackground(this, leftButton, 0, 0, XYTheme.mainColor, 0));
                ViewStyleUtils.setTextStyle(rightButton, XYTheme.buttonSize, XYTheme.mainColor);
                rightButton.setBackground(ViewStyleUtils.createStrokeBackground(this, rightButton, 0, 0, 1, XYTheme.mainColor, XYTheme.transparent, 0, 0, 0, 0));
                break;
            case 1:
                agreementType = 1;
                ViewStyleUtils.setTextStyle(rightButton, XYTheme.buttonSize, XYTheme.buttonColor);
                rightButton.setBackground(ViewStyleUtils.createBackground(this, rightButton, 0, 0, XYTheme.mainColor, 0));
                ViewStyleUtils.setTextStyle(leftButton, XYTheme.buttonSize, XYTheme.mainColor);
                leftButton.setBackground(ViewStyleUtils.createStrokeBackground(this, leftButton, 0, 0, 1, XYTheme.mainColor, XYTheme.transparent, 0, 0, 0, 0));
                break;
            default:
                return;
        }
        initWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Hides the navigation bar, and the sticky immersive flag lets it reappear on a swipe and
        // hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);

        //判断横竖屏。
        try {
            // When the game activity is landscape, SCREEN_ORIENTATION_BEHIND follows the activity
            // underneath. Otherwise portrait is forced. Any exception is printed and leaves the
            // orientation unset.
            StringUtils.isLandScape = StringUtils.getOrentaionLandscape(StringUtils.gameActivity);
            if (StringUtils.isLandScape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_activity_useragreementprivacy"));

        this.webView = (WebView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_useragreementprivacy_webview"));
        Intent intent = this.getIntent();
        String code = intent.getStringExtra("code");
        RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_rl_payquery_title"));
        titleView = (TextView) this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_useragreementprivacytitle"));
        backButton = (ImageView) this.findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_useragreementprivacy_back"));
        leftTitleLayout = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xy_lly_lefttitle_head"));
        leftButton = (Button) findViewById(ResourceUtils.getResourceId(this, "id", "xy_lefttitle_head"));
        rightButton = (Button) findViewById(ResourceUtils.getResourceId(this, "id", "xy_righttitle_head"));


        // Code "1" shows both tabs under a title, clears the isNewUserAgreem flag and saves the
        // current agreementVersion to preferences. agreementType keeps its default of 0, so the
        // agreement loads first. Codes 2 to 5 hide the tab row. Code 5 keeps the title view
        // visible with its own text, and unmatched codes change nothing.
        if (TextUtils.equals(code, "1")) {
            StringUtils.isNewUserAgreem = false;
            if(XYSdkPresenter.getSettings(this)!=null) {
                if (XYSdkPresenter.getSettings(this).agreementVersion != null)
                    PreferenceUtils.setAgreementVersion(this, XYSdkPresenter.getSettings(this).agreementVersion);
            }

            titleView.setText("用户协议及隐私协议");
            titleView.setVisibility(View.VISIBLE);
            leftTitleLayout.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(code, "2")) {
            leftTitleLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            agreementType = 0;
        } else if (TextUtils.equals(code, "3")) {
            leftTitleLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            agreementType = 1;
        }else if(TextUtils.equals(code,"4")){
            leftTitleLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            url = intent.getStringExtra("url");
            agreementType = 3;
        } else if(TextUtils.equals(code,"5")){
            leftTitleLayout.setVisibility(View.GONE);
            url = intent.getStringExtra("url");
            titleView.setText("通知详情");
            agreementType = 2;
        }



        // Detaches the WebView from its parent, blanks it, drops its clients and destroys it
        // before finishing. Setting the field to null stops onDestroy from repeating the teardown.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //退出时释放webView。
                if (webView != null) {
                    webView.clearHistory();
                    ((ViewGroup) webView.getParent()).removeView(webView);
                    webView.loadUrl("about:blank");
                    webView.stopLoading();
                    webView.setWebChromeClient(null);
                    webView.setWebViewClient(null);
                    webView.destroy();
                    webView = null;
                }
                finish();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        // Runs before the buttons are first styled. The styling below matches selectTab(0), so the
        // agreement tab starts highlighted.
        initWebView();
        ViewStyleUtils.setTextStyle(leftButton, XYTheme.buttonSize, XYTheme.buttonColor);
        leftButton.setBackground(ViewStyleUtils.createBackground(this, leftButton, 0, 0, XYTheme.mainColor, 0));
        ViewStyleUtils.setTextStyle(rightButton, XYTheme.buttonSize, XYTheme.mainColor);
        rightButton.setBackground(ViewStyleUtils.createStrokeBackground(this, rightButton, 0, 0, 1, XYTheme.mainColor, XYTheme.transparent, 0, 0, 0, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A press at least 1000 ms after the last handled one steps back in web history,
                // if there is any, and is consumed. For example, presses at 5000 and 5400 ms
                // differ by 400, so the second one finishes the activity.
                clickTimes[1] = SystemClock.uptimeMillis();
                if (clickTimes[1] - clickTimes[0] >= 1000) {
                    clickTimes[0] = clickTimes[1];
                    if (webView.canGoBack()) {
                        // Turns off the cache for the rest of this WebView's life, not only for
                        // this step back.
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        webView.goBack();
                    }
                    return true;
                }
                super.onBackPressed();
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registered under the name "JS" in initWebView. It declares no methods.
     */
    class JsInterface{



    }
}
