/*
 * Shows a non-cancelable update dialog that downloads a new game package and then offers to
 * install it. onCreate reads the download URL and MD5, initDialog inflates and styles the dialog
 * views once, and showUpdateDialog binds the action button. A press checks the network and asks
 * for storage permission through PermissionRequester, and then startDownload runs ApkDownloader,
 * whose listener drives the progress, failure and install screens. The same actionButton is
 * rebound at each stage, and its text is saved across recreation so onCreate can return straight
 * to the install screen. StringUtils.downloadUrl and StringUtils.fileMd5 are static fields, and a
 * Timer rotates the hint text while the activity lives.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.ApkDownloader;
import com.xy.common.xysdk.GameInfo;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.UpdateChecker;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.UpdateTipsData;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.XY_SpringProgressView;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadUpActivity extends BaseControlActivity {
    /**
     * Button label restored from a saved state; when it equals the install label, onCreate skips
     * the download and shows the install screen. Empty on a fresh start.
     */
    private String action = "";

    /**
     * Set when startDownload begins; onComplete subtracts it from the current time to report the
     * download duration in whole seconds.
     */
    private static long downloadStartTime = 0L; //下载开始时间
    private XY_SpringProgressView progressView;
    private RelativeLayout mainLayout;
    private RelativeLayout downloadingLayout;
    private RelativeLayout textLayout;
    private TextView percentText;
    private TextView titleText;
    private TextView contentText;
    private TextView sizeText;
    private TextView contextText;
    private TextView contextTextOne;
    private TextView actionButton;
    private TextView retryText;
    Context context;
    private View dialogView;
    private View backgroundView;
    /**
     * Registered in onResume and unregistered in onPause, so it only receives broadcasts while the
     * activity is in the foreground.
     */
    NetworkListeningBroadcastReceiver networkReceiver = new NetworkListeningBroadcastReceiver();
    /**
     * Built once by initDialog; the update, downloading, failed and install screens are all view
     * states inside this one dialog.
     */
    AlertDialog updateDialog = null;
    /**
     * Set to true by startDownload and to false by onComplete; the network receiver shows its
     * no-network toast only while this is true.
     */
    public boolean isDownloading = false;
    /**
     * Read by showDownloadFailed, showInstallPrompt and openTipPage, and each checks it for null
     * first; its tips text replaces the retry link text and its type picks the help page.
     */
    UpdateTipsData tipsData=null;

    //定时任务
    Timer updateTimer;
    /**
     * Index of the next entry of tips to show; startTipRotation wraps it back to 0 after the last
     * entry.
     */
    int tipIndex = 0;
    String[] tips = {"马不停蹄更新中，快乐游戏马上来！", "建议wifi环境更新下载游戏~", "更新遇到问题，可以联系客服哦！"};
    TextView problemText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "activity_download_up"));
        context = this;
        // A recreated activity takes the URL from the saved state rather than the intent, while
        // the MD5 is read from the intent in both cases.
        if (savedInstanceState != null) {
            action = savedInstanceState.getString("action");
            StringUtils.downloadUrl = savedInstanceState.getString("downloadUrl");
        } else {
            StringUtils.downloadUrl = getIntent().getStringExtra("downloadUrl");
        }
        StringUtils.fileMd5 = getIntent().getStringExtra("fileMd5");
        initDialog();

        // The saved action equals the install label only if onSaveInstanceState ran while the
        // install screen was showing, so the finished download is offered again instead of
        // restarting.
        if (TextUtils.equals("点击安装", action)) {
            showInstallPrompt();
            // A fresh ApkDownloader with the same URL and MD5 is created without starting it, so
            // the install handler bound by showInstallPrompt has a task to call install on.
            downloadTask = new ApkDownloader(context, StringUtils.downloadUrl, context.getResources().getString(ResourceUtils.getResId(DownloadUpActivity.this, "string", "xyyou_download_title")), "", StringUtils.fileMd5);
            if (updateDialog != null) {
                updateDialog.show();
                // setContentView comes after show because AlertDialog installs its own content
                // when first shown, which would otherwise replace dialogView.
                updateDialog.setContentView(dialogView);
                // On tablets with a theme listed in ThemeConfig.themes, the window is fixed at 450
                // by 370 dp, matching the background size initDialog applies in the same case.
                if (ThemeConfig.themes.contains(StringUtils.XYThemeName) && DeviceUtils.isTablet(DownloadUpActivity.this)) {
                    updateDialog.getWindow().setLayout(DensityUtils.dpToPx(DownloadUpActivity.this, 450.0F), DensityUtils.dpToPx(DownloadUpActivity.this, 370.0F)); // 宽度:高度
                }
            }
        } else {
            showUpdateDialog(StringUtils.downloadUrl, StringUtils.fileMd5);
        }


        // Sent on both start paths; the response is handled by UpdateTipsCallback.
        requestUpdateTips();
        Logger2.log("DownloadUpActivity is onCreate" + StringUtils.downloadUrl);
    }

    /**
     * Storage permission gates every download start: on success it calls startDownload with the
     * same URL and MD5, and on failure it shows the permission alert and leaves the dialog
     * unchanged.
     */
    private void requestStoragePermission(final Activity activity, final String downloadUrl, final String fileMd5) {
        PermissionRequester.getInstance().requestPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_INSTALL_STORAGE, new XYCallback() {
            @Override
            public void onSuccess(String message) {
                startDownload(downloadUrl, fileMd5);
            }

            @Override
            public void onFail(int code, String msg) {
                Logger2.log("XYYOU_PERMISSIONS_REQUEST_INSTALL_STORAGE = onFail");
                PermissionRequester.getInstance().showPermissionAlert(activity);
            }

        });

    }

    private void startDownload(String downloadUrl, String fileMd5) {
        // Switches the dialog to its downloading state before the task starts, so progress
        // callbacks update views that are already visible.
        isDownloading = true;
        downloadStartTime = System.currentTimeMillis();
        downloadingLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.GONE);
        titleText.setText("游戏正在更新中");
        retryText.setVisibility(View.VISIBLE);


        downloadTask = new ApkDownloader(context, downloadUrl, context.getResources().getString(ResourceUtils.getResId(DownloadUpActivity.this, "string", "xyyou_download_title")), "", fileMd5);
        // In this listener onError carries progress updates and onProgress carries failures, and
        // the handlers below follow that mapping.
        downloadTask.listener = new UpdateChecker.UpdateCallback() {
            @Override
            public void onComplete() {
                isDownloading = false;
                if (progressView != null) {
                    progressView.setCurrentCount(100);
                    percentText.setText("100%");
                }

                // Integer division drops the milliseconds; for example, a start at 10000 ms and
                // completion at 75500 ms sends "PackUpdateTime-65".
                long downUseTime = (System.currentTimeMillis() - downloadStartTime) / 1000;
                StringUtils.openisclick(context, "1", "", "PackUpdateTime-" + downUseTime, "1");

                showInstallPrompt();
            }

            @Override
            public void onProgress(int progressType, int size) {
                // Type 1 is handled as a storage shortage and passes size on so the retry can
                // compare it with free space; any other type is shown as a general download
                // failure.
                if (progressType == 1) {
                    //内存不足
                    showDownloadFailed(downloadUrl, fileMd5, size, 1);
                } else {
                    // 下载异常
                    showDownloadFailed(downloadUrl, fileMd5, 0, 2);
                }
            }

            @Override
            public void onError(int progress, String currSize, String totalSize) {
                Logger2.log("progress = " + progress + "currSize：" + currSize + "totalSize：" + totalSize);
                if (progressView != null) {
                    // progress is used as a percentage because initDialog sets the bar's maximum
                    // to 100.
                    progressView.setCurrentCount(progress);
                    percentText.setText(progress + "%");
                }
                // The sizes are shown as given with an M suffix and are not converted.
                sizeText.setText(currSize + "M/" + totalSize + "M");

            }
        };
        downloadTask.startDownload();

    }

    /**
     * Replaces the progress view with the message view and rebinds actionButton as a retry that
     * goes through the permission request and startDownload again.
     */
    private void showDownloadFailed(final String downloadUrl, final String fileMd5, final int fileSize, int errorType) {
        downloadingLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        titleText.setText("游戏更新提示");
        actionButton.setText("重新尝试");

        // Only non-empty tips text replaces the retry link text; otherwise the existing text
        // stays.
        if (tipsData!=null && !TextUtils.isEmpty(tipsData.tips)) {
            retryText.setText(tipsData.tips);
        }

        if (errorType == 1) {
            contextText.setText("可用存储空间不足，");
            contextTextOne.setText("请检查存储空间");
        } else {
            contextText.setText("下载失败，请检查");
            contextTextOne.setText("【下载环境】或【联系客服】");
        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isNetworkAvailable(context)) {
                    ToastHelper.showTipWithGravity(context,"网络异常，请检查网络连接",2);
                    return;
                }

                // Free space is checked only for storage failures, and the retry is refused while
                // three times the file size is at least the free space. For example, fileSize 200
                // with 500 available gives 600 >= 500 and a toast, while 700 available lets the
                // retry go on.
                int availableSize = (int) StringUtils.availROMSize();
                if (errorType == 1 && fileSize * 3 >= availableSize) {
                    ToastHelper.showTipWithGravity(context,"可用存储空间不足，请检查存储",2);
                    return;
                }

                requestStoragePermission((Activity) context, downloadUrl, fileMd5);
            }
        });
    }

    /**
     * Guarded by isShowing, so a second call neither rebinds the button nor shows the dialog
     * again.
     */
    private void showUpdateDialog(final String downloadUrl, final String fileMd5) {
        Logger2.log("dialog is showUpdateDialog");
        if (!updateDialog.isShowing()) {
            Logger2.log("dialog is not showing");
            titleText.setText("游戏更新提示");
            actionButton.setText("立即更新");
            // The first press checks the network, then requests storage permission, which leads to
            // startDownload.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isNetworkAvailable(context)) {
                        ToastHelper.showTipWithGravity(context,"网络异常，请检查网络连接",2);
                        return;
                    }

                    requestStoragePermission((Activity) context, downloadUrl, fileMd5);

                }
            });
            updateDialog.show();
            updateDialog.setContentView(dialogView);
            if (ThemeConfig.themes.contains(StringUtils.XYThemeName) && DeviceUtils.isTablet(DownloadUpActivity.this)) {
                updateDialog.getWindow().setLayout(DensityUtils.dpToPx(this, 450.0F), DensityUtils.dpToPx(this, 370.0F)); // 宽度:高度
            }

        }
    }


    /**
     * Watches connectivity broadcasts while the activity is resumed; it only logs the network
     * type, and shows a toast only when no network is active during a download.
     */
    public class NetworkListeningBroadcastReceiver extends BroadcastReceiver {
        Context context;
        boolean networkStatus = false;

        private void checkNetwork() {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                Logger2.log("Network is inavailable");
                //弹窗提示，网络异常
                if (isDownloading) {
                    ToastHelper.showTipWithGravity(context,"网络异常，请检查网络连接",2);
                }

            } else {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Logger2.log("Network is TYPE_MOBILE" + "  isDownLoadStart:" + isDownloading + "||networkStatus:" + networkStatus);
                }
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    Logger2.log("Network is TYPE_WIFI");
                }
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.log("onReceive...");
            // The broadcast's context is stored before checkNetwork, which reads it to get the
            // ConnectivityManager.
            this.context = context;
            String action = intent.getAction();
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                checkNetwork();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger2.log("onPause...");
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws, so the two calls must stay in these matching callbacks.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.log("onResume...");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Cancels the Timer thread from startTipRotation so it stops posting hint messages once
        // the activity is destroyed.
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The button label is saved as the action so onCreate can tell whether the install screen
        // was showing; the static URL is saved because onCreate does not reread the intent on
        // recreation.
        outState.putString("action", actionButton.getText().toString());
        outState.putString("downloadUrl", StringUtils.downloadUrl);
        super.onSaveInstanceState(outState);
    }


    /**
     * Created by startDownload, or by onCreate when it restores the install screen; the install
     * button calls install on it.
     */
    public ApkDownloader downloadTask;

    /**
     * Final screen: the install label set here is what onSaveInstanceState stores and onCreate
     * compares.
     */
    private void showInstallPrompt() {
        // 显示安装提示
        downloadingLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        titleText.setText("游戏下载完毕");

        actionButton.setText("点击安装");
        if (tipsData!=null && !TextUtils.isEmpty(tipsData.tips)) {
            retryText.setText(tipsData.tips);
        }

        contextText.setText("游戏下载完成");
        contextTextOne.setText("请点击【立即安装】");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadTask.install();
            }
        });


    }

    /**
     * Runs only while updateDialog is null, so the views are looked up, styled and given listeners
     * once, and the rotation timer starts once.
     */
    private void initDialog() {
        if (updateDialog == null) {

            updateDialog = new AlertDialog.Builder(DownloadUpActivity.this, ResourceUtils.getResId(DownloadUpActivity.this, "style", "XYyouTranslucentDialogTheme")).create();

            // Not cancelable, so the back key and outside touches leave the dialog showing.
            updateDialog.setCancelable(false);
            updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // 获取控件引用
            dialogView = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "layout", "xyyou2_update_cancel"), null);
            backgroundView = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_view_bg_update"));
            mainLayout = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_rl_mainUI_update"));
            downloadingLayout = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_rl_downloading_update"));
            textLayout = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_rl_showtext_update"));


            percentText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_percent_update"));
            progressView = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_progress_update"));
            titleText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_title_update"));
            contentText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_content_update"));
            problemText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_problem_update"));
            sizeText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_size_update"));
            contextText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_context_update"));
            contextTextOne = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_context_updateone"));
            retryText = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_tv_download_try"));


            actionButton = dialogView.findViewById(ResourceUtils.getResId(context, "id", "xy_btn_action_update"));


            // The first message depends on the network active when the dialog is built: mobile
            // data suggests switching to Wi-Fi, and anything else, including no network, shows the
            // new-version text.
            NetworkInfo activeNetwork = ((ConnectivityManager) ((Activity) context).getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                contextText.setText("当前为移动网络，");
                contextTextOne.setText("建议连WIFI后立即更新。");
            }else {
                contextText.setText("游戏发现【新版本】");
                contextTextOne.setText("立即更新，即刻畅玩~");
            }


            // With a listed theme on a phone the background file name stays empty; every other
            // case uses the big dialog background image.
            String dialogbackground="";
            if (ThemeConfig.themes.contains(StringUtils.XYThemeName)  && !DeviceUtils.isTablet(DownloadUpActivity.this)) {
                dialogbackground="";
            }else {
                dialogbackground="xyyou2_bigdialogbackground.png";
            }
            //设置背景颜色 图片 放在最前面  设置UI宽度高度及边框  设置UI可以为0，0
            if (ThemeConfig.themes.contains(StringUtils.XYThemeName) && DeviceUtils.isTablet(DownloadUpActivity.this)) {
                ViewStyleUtils.applyDialogBackground(DownloadUpActivity.this, backgroundView, 450, 370, dialogbackground);
                GradientDrawable mainViewBg = ViewStyleUtils.createBackground(context, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius);
                mainLayout.setBackground(mainViewBg);
            }else {
                ViewStyleUtils.applyDialogBackground(context, backgroundView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, dialogbackground);
                GradientDrawable mainViewBg = ViewStyleUtils.createBackground(context, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius);
                mainLayout.setBackground(mainViewBg);
            }


            // 2. 自定义标题文字颜色
            ViewStyleUtils.applyTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);

            // 3. 自定义内容文字颜色
            ViewStyleUtils.applyTextStyle(contentText, XYTheme.buttonSize, XYTheme.supportColor);
            ViewStyleUtils.applyTextStyle(contextText, XYTheme.loginTipSize, XYTheme.mainColor);
            ViewStyleUtils.applyTextStyle(contextTextOne, XYTheme.loginTipSize, XYTheme.mainColor);
            ViewStyleUtils.applyTextStyle(percentText, XYTheme.buttonSize, XYTheme.mainColor);
            ViewStyleUtils.applyTextStyle(problemText, XYTheme.buttonSize, XYTheme.secondaryColor);
            ViewStyleUtils.applyTextStyle(sizeText, XYTheme.buttonSize, XYTheme.secondaryColor);
            ViewStyleUtils.applyTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);
            ViewStyleUtils.applyTextStyle(retryText, XYTheme.buttonSize, XYTheme.secondaryColor);

            // 4. 自定义按钮样式   背景颜色 并圆角
            GradientDrawable bg = ViewStyleUtils.createBackground(context, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius);
            actionButton.setBackground(bg);


            //初始化进度条
            progressView.setMaxCount(100f);
            startTipRotation();
            //帮助文字点击事件
            problemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTipPage();
                }
            });
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTipPage();
                }
            });
        }
    }


    //打开客服中心
    private void openTipPage() {
        // Chooses the page by tipsData.type: "2" opens DownloadUpTipWebActivity with link, "3"
        // opens DownloadUpTipWindowtActivity with notice_url, and any other value, or null
        // tipsData, opens XYServiceActivity. An empty URL shows a toast and opens nothing.
        if (tipsData!=null && tipsData.type.equals("2")) {
            Intent webIntent = new Intent(context, DownloadUpTipWebActivity.class);
            webIntent.putExtra("url", tipsData.link);
            if (TextUtils.isEmpty(tipsData.link)) {
                ToastHelper.showTipWithGravity(context,"跳转页面异常，请联系客服",2);
                return;
            }
            context.startActivity(webIntent);
        } else if (tipsData!=null && tipsData.type.equals("3")) {
            Intent windIntent = new Intent(context, DownloadUpTipWindowtActivity.class);
            windIntent.putExtra("url", tipsData.notice_url);
            if (TextUtils.isEmpty(tipsData.notice_url)) {
                ToastHelper.showTipWithGravity(context,"跳转页面异常，请联系客服",2);
                return;
            }
            context.startActivity(windIntent);
        } else {
            context.startActivity(new Intent(context, XYServiceActivity.class));
        }
    }



    //定时任务，滚动提示文本
    private void startTipRotation() {
        // The Handler uses the calling thread's Looper, which is the main thread because
        // initDialog runs from onCreate, so text set from Timer messages changes on the UI thread.
        Handler handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Shows the current tip and then advances; with three tips the index goes 0, 1, 2
                // and wraps to 0.
                contentText.setText(tips[tipIndex++]);
                if (tipIndex >= tips.length) {
                    tipIndex = 0;
                }
                return false;
            }
        });

        updateTimer = new Timer();

        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //需要做的事:发送消息
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        }, 5, 4000);
    }


    //获取提示信息
    public void requestUpdateTips() {
        StringBuilder sb = new StringBuilder();
        // The endpoint URL is passed through StringUtils.AESencryption with an empty
        // StringBuilder; Soul.loopGet sends it, and UpdateTipsCallback receives the parsed
        // XYCommonResp.
        String url = StringUtils.AESencryption(context, sb, "https://api.sdkvendor.example/sdkv3/forcedupdate/getUpdateTips");
        Soul.loopGet(url).execute(new UpdateTipsCallback<XYCommonResp<GameInfo>>(new TypeToken<XYCommonResp<GameInfo>>() {
        }, context));
    }

}
