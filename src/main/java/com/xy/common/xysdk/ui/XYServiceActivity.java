/*
 * Shows a full-screen WebView with a support page whose query string is built from the SDK's
 * static login, role and device fields. onCreate inflates the layout, builds the URL and calls
 * initWebView, which configures settings and attaches both clients. The chrome client stores the
 * page's upload callback in a static field and opens a chooser under request code 12202.
 * onActivityResult later hands the picked URIs back and clears that field. The WebView is torn
 * down either by the layout's back button or in onDestroy, and the hardware back key navigates
 * page history with a double-press exit.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xy.common.xysdk.DebugLog;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.MiniGameLoginHelper;

public class XYServiceActivity extends BaseControlActivity {
	WebView webView;
	private String url;
	private ImageView backButton;
	/**
	 * Static so the pending callback is still reachable in onActivityResult. Only one request of
	 * each style is held at a time, and a newer one overwrites the older.
	 */
	static ValueCallback<Uri> uploadCallback;
	static ValueCallback<Uri[]> uploadCallbackArray;
	// 返回键双击检测相关
	long[] clickTimes = new long[2];

	// 处理选文件的回调
	private void handleFileResult(int requestCode, int resultCode, Intent data) {
		// Runs only for request code 12202 while an array callback is pending. A cancelled pick or
		// a missing intent leaves results null, and null is what the callback receives.
		if (requestCode == 12202 && uploadCallbackArray != null) {
			Uri[] results = null;

			if (resultCode == Activity.RESULT_OK && data != null) {
				String dataString = data.getDataString();
				ClipData clipData = data.getClipData();

				if (clipData != null) {
					results = new Uri[clipData.getItemCount()];
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						results[i] = item.getUri();
					}
				}

				// A single data URI replaces any multi-select list built above, so when both are
				// present the callback gets one URI.
				if (dataString != null) {
					results = new Uri[]{Uri.parse(dataString)};
				}
			}

			uploadCallbackArray.onReceiveValue(results);
			// Cleared after delivery so each request is answered once and a later result cannot
			// reach a stale callback.
			uploadCallbackArray = null;
		}
	}

	// 启动文件选择器
	public static void startFileChooser(Activity activity, WebChromeClient.FileChooserParams params) {
		Intent intent;
		// On API 21+ with params, createIntent builds the intent from the page's accept types and
		// multi-select flag. Otherwise, including the legacy path that passes null, an image-only
		// GET_CONTENT chooser is used.
		if (params != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intent = params.createIntent();
			} else {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent = Intent.createChooser(intent, "Image Chooser");
			}
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			intent = Intent.createChooser(intent, "Image Chooser");
		}

		// onActivityResult and handleFileResult match on this same request code.
		activity.startActivityForResult(intent, 12202);
	}

	WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			uploadCallbackArray = filePathCallback;
			startFileChooser(XYServiceActivity.this, fileChooserParams);
			// Returning true means the app takes responsibility for calling filePathCallback
			// later.
			return true;
		}

		// These overloads carry no @Override. Each stores the single-URI callback, ignores
		// acceptType and capture, and always opens the image chooser.
		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			uploadCallback = valueCallback;
			startFileChooser(XYServiceActivity.this, null);
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
			uploadCallback = valueCallback;
			startFileChooser(XYServiceActivity.this, null);
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			uploadCallback = valueCallback;
			startFileChooser(XYServiceActivity.this, null);
		}
	};

	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
			super.onPageStarted(webView, s, bitmap);
		}

		@Override
		public void onPageFinished(WebView webView, String s) {
			super.onPageFinished(webView, s);
		}

		@Override
		public void onLoadResource(WebView webView, String s) {
			super.onLoadResource(webView, s);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel(); // 证书错误时取消加载
		}
	};

	private void configureWindowSettings(WebSettings webSettings) {
		// 设置是否支持多窗口
		webSettings.setSupportMultipleWindows(false);

		// 设置是否允许脚本打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	private void  initWebView() {
		WebSettings websetting = webView.getSettings();
		// 设置支持缩放
		websetting.setSupportZoom(true);
		//将图片调整到适合WebView的大小
		websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 缩放至屏幕大小
		websetting.setLoadWithOverviewMode(true);
		//设置使用wide viewport，双击缩放可见整个页面
		websetting.setUseWideViewPort(true);
		// 设置编码格式
		websetting.setDefaultTextEncodingName("utf-8");
		// 自动加载图片
		websetting.setLoadsImagesAutomatically(true);
		//启用 DOM Storage
		websetting.setDomStorageEnabled(true);
		//数据库保存
		websetting.setDatabaseEnabled(true);
		websetting.setAppCacheEnabled(true);
		websetting.setAllowFileAccess(false); //不允许访问本地文件
		//最大缓存的大小
		websetting.setAppCacheMaxSize(8*1024*1024);
		//支持js功能
		websetting.setJavaScriptEnabled(true);
		//允许媒体无需用户手势自动播放
		if (Build.VERSION.SDK_INT >= 17) {
			websetting.setMediaPlaybackRequiresUserGesture(false);
		}
		// 禁止 file URL 访问其他文件及跨域
		if (Build.VERSION.SDK_INT > 16) {
			websetting.setAllowFileAccessFromFileURLs(false);
			websetting.setAllowUniversalAccessFromFileURLs(false);
		}
		// Registers a JsBridge instance that page scripts can reach under the name JS.
		webView.addJavascriptInterface(new JsBridge(), "JS");

		// Set before configureCache runs. Because configureCache is called later, the cache
		// directory path it sets is the one that ends up in effect.
		websetting.setAppCachePath(getFilesDir().getAbsolutePath());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mDensity = dm.densityDpi;

		// 根据DPI自动调整布局
		if (mDensity == 120) {
			websetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 160) {
			websetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 240) {
			websetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		//设置缓存
		configureCache(websetting);
		// 配置窗口行为
		configureWindowSettings(websetting);
		//导入h5文件选择
		webView.setWebChromeClient(chromeClient);
		//导入监听事件监听
		webView.setWebViewClient(webViewClient);
		//先加载空白页
		webView.loadUrl("about:blank");
		DebugLog.log("url", url);
		// url must already be built by onCreate before initWebView is called, because it is read
		// here.
		webView.loadUrl(url);
	}


	/**
	 * Repeats the DOM storage, database and app cache flags from initWebView, then points the app
	 * cache at getCacheDir.
	 */
	private void configureCache(WebSettings webSettings) {
		// 启用 DOM Storage（localStorage、sessionStorage）
		webSettings.setDomStorageEnabled(true);

		// 启用本地数据库存储
		webSettings.setDatabaseEnabled(true);

		// 启用应用缓存
		webSettings.setAppCacheEnabled(true);

		// 应用缓存路径设为缓存目录
		webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both callback styles share this code, and the array callback takes precedence. The
		// single-URI callback gets data.getData() on RESULT_OK, or null otherwise.
		if (requestCode == 12202) {
			// 保存图片的Uri
			Uri result = null;
			if (null != data && resultCode == RESULT_OK) {
				result = data.getData();
			}

			if (uploadCallbackArray != null) {
				handleFileResult(requestCode, resultCode, data);
			} else if (uploadCallback != null) {
				uploadCallback.onReceiveValue(result);
				uploadCallback = null;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

		// 设置沉浸式状态栏（透明状态栏）
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Layout and view ids are looked up by name at runtime, so these strings must match the
		// packaged resource names.
		setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_activity_server"));
		webView = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_wv_webview"));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		backButton = findViewById(ResourceUtils.getResourceId(this, "id", "iv_serverquery_back"));
		// 设置按钮事件
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check covers a repeated click after an earlier one has already
				// destroyed the view and cleared the field.
				if (webView != null) {
					// 1. 清除浏览历史
					webView.clearHistory();
					// 2. 移除 WebView（必须在主线程）
					((ViewGroup) webView.getParent()).removeView(webView);
					// 3. 清空内容和停止加载
					webView.loadUrl("about:blank");
					webView.stopLoading();
					webView.setWebChromeClient(null);
					webView.setWebViewClient(null);
					webView.destroy();
					// Clearing the field makes onDestroy skip its own teardown, so destroy is not
					// reached twice.
					webView = null;
				}

				// 关闭当前 Activity
				finish();
			}
		});
				// Without a logged-in user the uid parameter is the literal 1; otherwise it is
				// XYSdkPresenter.userInfo.id. The remaining parameters are identical in both
				// branches, with gid and outgid both carrying gameId.
				if (XYLoginCenter.getUser() == null) {
			url = "https://www.support-center.example/kfsys?type=h5&uid="+"1"+"&gid="+ XYSdkPresenter.gameId+"&sid=" + StringUtils.sid+"&rolename=" + StringUtils.roleName+"&is_simulator=" + StringUtils.isSimulatorid+"&wx_user_openid=" + StringUtils.openId+"&zd_wx_user_openid=" + MiniGameLoginHelper.openId+"&xattach=" +StringUtils.xattach +"&roleid=" + StringUtils.roleId + "&outgid=" + XYSdkPresenter.gameId + "&outpackage=" + StringUtils.packageName;
		}else {
			url = "https://www.support-center.example/kfsys?type=h5&uid="+ XYSdkPresenter.userInfo.id+"&gid="+ XYSdkPresenter.gameId+"&sid=" + StringUtils.sid+"&rolename=" + StringUtils.roleName+"&is_simulator=" + StringUtils.isSimulatorid+"&wx_user_openid=" + StringUtils.openId+"&zd_wx_user_openid=" + MiniGameLoginHelper.openId+"&xattach=" +StringUtils.xattach +"&roleid=" + StringUtils.roleId + "&outgid=" + XYSdkPresenter.gameId + "&outpackage=" + StringUtils.packageName;
		}
		initWebView();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Skipped when the back button has already destroyed the WebView and cleared the field.
		if (webView != null) {
			// 1. 清除浏览历史
			webView.clearHistory();
			// 2. 移除 WebView（必须在主线程）
			((ViewGroup) webView.getParent()).removeView(webView);
			// 3. 清空内容和停止加载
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//安卓双击返回退出
			clickTimes[1] = SystemClock.uptimeMillis();
			// For example, a press at 5000 ms stores 5000 and consumes the key, going back a page
			// if the WebView has history. A press at 5600 gives a gap of 600, under 1000, so the
			// activity closes. A press 1200 ms after the stored time counts as a new first press
			// instead.
			if (clickTimes[1] - clickTimes[0] >= 1000) {
				clickTimes[0] = clickTimes[1];
				if (webView.canGoBack()) {
					// The mode is never reset, so from the first back navigation on this WebView
					// loads without the cache.
					webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

					webView.goBack(); // goBack()表示返回WebView的上一页面
				}
				return true;
			}
			super.onBackPressed();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	class JsBridge {

	}
}
