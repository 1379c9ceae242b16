/*
 * Opens the customer-service page in a full-screen WebView. The query string carries the user,
 * game, server and role, and the page then loads with JavaScript on.
 */
package com.xy.mid_common.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xy.mid_common.config.XyConfig;

/**
 * The customer-service web page for the user and role given in the extras xyUid, sid, roleName and
 * roleId.
 */
public class XYServiceNewActivity extends Activity {
    static final String SERVICE_URL = "https://www.support-center.example/kfsys";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uri.Builder percent-encodes each value, so role names with spaces or non-ASCII letters
        // survive; gid is read from the static XyConfig.gameId at the moment the activity is
        // created.
        String url = Uri.parse(SERVICE_URL).buildUpon()
                .appendQueryParameter("type", "h5")
                .appendQueryParameter("uid", getIntent().getStringExtra("xyUid"))
                .appendQueryParameter("gid", XyConfig.gameId)
                .appendQueryParameter("sid", getIntent().getStringExtra("sid"))
                .appendQueryParameter("rolename", getIntent().getStringExtra("roleName"))
                .appendQueryParameter("roleid", getIntent().getStringExtra("roleId"))
                .build().toString();
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that the page follows inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
