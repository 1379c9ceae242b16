/*
 * Base channel behaviour for the middle layer; a subclass can override any of its hooks. At
 * application start initApplication reads mid_config.properties into XyConfig and ChannelConfig
 * and registers activity tracking. init then reports success with the game id and channel, or
 * failure when no game id was configured. The game activity is kept from init, login and onCreate
 * and dropped in onDestroy; logout drops the user. Most lifecycle and role hooks do nothing here,
 * recharge always fails, and the agreement and service methods start activities from the given
 * activity.
 */
package com.xy.mid_common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.xy.mid_common.bean.XY2NewSettings;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.H5Listener;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.ui.XYServiceNewActivity;
import com.xy.mid_common.utils.ActivityManager;
import com.xy.mid_common.utils.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The channel interface of the middle layer, and the channel used when no channel class is built
 * in. It loads the configuration, keeps the game activity and the user, and reports init; a channel
 * class (com.xy.XYFunction) extends it and calls super where it needs this base.
 */
public class XYSDKInterface {
    /** The configuration asset read at application start. */
    public static final String CONFIG_ASSET = "mid_config.properties";

    /**
     * The activity last passed to init, login or onCreate; onDestroy clears it only when that same
     * activity is destroyed.
     */
    protected Activity mGameActivity;
    /**
     * The logged-in user; nothing in this class sets it, while logout and XYSdk's account cancel
     * set it back to null.
     */
    protected XYUserInfo userInfo;
    /**
     * Set through XYSdk.setUserListener and may be null, so readers check it first.
     */
    protected UserListener mUserListener;
    /**
     * A do-nothing default, so the field is not null unless reassigned.
     */
    protected H5Listener mH5Listener = new H5Listener() {
        @Override
        public void refresh() {
        }

        @Override
        public void indexWeb() {
        }
    };

    public void attachBaseContext(Application application, Context base) {
    }

    /**
     * The config loads synchronously first, so XyConfig and ChannelConfig hold their values before
     * any activity's init reads them. After that, every activity created or destroyed in the
     * process is added to or removed from ActivityManager.
     */
    public void initApplication(Application application) {
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.getInstance().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * A missing or unreadable asset is logged, not thrown. p then stays empty, and each field
     * below keeps its current value through getProperty's default argument.
     */
    private static void loadConfig(Context context) {
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            // Reading through a UTF-8 reader lets the file hold non-ASCII text directly.
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e("mid config not read: " + e);
        }
        XyConfig.gameId = p.getProperty("gameId", XyConfig.gameId);
        // parseBoolean gives true only for "true" in any letter case; "yes" or "1" give false.
        XyConfig.XYisbugly = Boolean.parseBoolean(p.getProperty("XYisbugly", String.valueOf(XyConfig.XYisbugly)));
        XyConfig.is_login = p.getProperty("is_login", XyConfig.is_login);
        XyConfig.is_pay = p.getProperty("is_pay", XyConfig.is_pay);
        ChannelConfig.game_channel = p.getProperty("game_channel", ChannelConfig.game_channel);
        ChannelConfig.qd_game_channel = p.getProperty("qd_game_channel", ChannelConfig.qd_game_channel);
        ChannelConfig.xy_game_channel = p.getProperty("xy_game_channel", ChannelConfig.xy_game_channel);
        ChannelConfig.appChannel = p.getProperty("appChannel", ChannelConfig.appChannel);
        ChannelConfig.xyChannelId = p.getProperty("xyChannelId", ChannelConfig.xyChannelId);
        ChannelConfig.login_channel = p.getProperty("login_channel", ChannelConfig.login_channel);
        ChannelConfig.isMultiProcessExit = Boolean.parseBoolean(p.getProperty("isMultiProcessExit", String.valueOf(ChannelConfig.isMultiProcessExit)));
        ChannelConfig.isSubQdLevel = Boolean.parseBoolean(p.getProperty("isSubQdLevel", String.valueOf(ChannelConfig.isSubQdLevel)));
    }

    public void initApplicationXYTheme(Application application, String theme) {
    }

    /**
     * Reports the init result: it fails when the configuration gave no game id.
     */
    public void init(Activity activity, MidCallback callback) {
        mGameActivity = activity;
        // TextUtils.isEmpty fails init for both a null and a zero-length game id; the activity is
        // still recorded before this check.
        if (TextUtils.isEmpty(XyConfig.gameId)) {
            callback.onFail(-1, "初始化失败：未配置游戏ID");
            return;
        }
        // On success the bundle carries the game id under "gameId" and game_channel under
        // "channel".
        Bundle bundle = new Bundle();
        bundle.putString("gameId", XyConfig.gameId);
        bundle.putString("channel", ChannelConfig.game_channel);
        callback.onSuccess(bundle);
    }

    public void checkUpdate(Activity activity, MidCallback callback) {
    }

    public void login(Activity activity) {
        // Only records the activity; no login UI is shown and no UserListener call is made here.
        mGameActivity = activity;
    }

    public void logout(Activity activity) {
        // Only clears the user; the game's UserListener is not told here.
        userInfo = null;
    }

    public void recharge(Activity activity, PayInfo payInfo, MidCallback callback) {
        // Fails every payment with code -1.
        callback.onFail(-1, "未接入支付渠道");
    }

    public void mediumrecharge(Activity activity, PayInfo payInfo) {
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // False means the key is not consumed here.
        return false;
    }

    /**
     * Ends the whole app at once, for games that run more than one process.
     */
    protected void forceExit(Activity activity) {
        // finishAffinity first closes this activity and those below it in its task, then
        // killProcess ends the calling process.
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
    }

    public void gameTutorial(Activity activity, RoleInfo roleInfo) {
    }

    public void gameOnEvent(Activity activity, RoleInfo roleInfo) {
    }

    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
    }

    public void submitReward(Activity activity, String jsonStr) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Re-recording here lets a recreated game activity replace the old reference.
        mGameActivity = activity;
    }

    public void attachBaseContext(Activity activity, Context base) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Identity check: if a newer activity was recorded before the old one's destroy arrives,
        // the newer reference stays.
        if (mGameActivity == activity) {
            mGameActivity = null;
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, Configuration config) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Opens the customer-service page for the user and role.
     */
    public void showHelpService(String uid, String serverId, String roleName, String roleId, Activity activity) {
        // The four values travel as string extras under xyUid, roleName, sid and roleId.
        Intent i = new Intent(activity, XYServiceNewActivity.class);
        i.putExtra("xyUid", uid);
        i.putExtra("roleName", roleName);
        i.putExtra("sid", serverId);
        i.putExtra("roleId", roleId);
        activity.startActivity(i);
    }

    /**
     * Opens the user agreement from the middle layer's settings.
     */
    public void showUserAgrement(Activity activity) {
        // When XYSdk has no settings, a null URL reaches openPage, which logs and returns.
        XY2NewSettings settings = XYSdk.getInstance().settings;
        openPage(activity, settings == null ? null : settings.agreementUrl);
    }

    /**
     * Opens the page of the given type: "2" the user agreement, "3" the privacy policy (the XY
     * SDK's agreement codes); any other value is taken as the page's URL.
     */
    public void showUserAgrement(Activity activity, String url) {
        XY2NewSettings settings = XYSdk.getInstance().settings;
        // "3" becomes settings.privacyUrl and "2" becomes settings.agreementUrl, or null when
        // there are no settings; any other text passes through unchanged as the URL.
        if ("2".equals(url) || "3".equals(url)) {
            url = settings == null ? null : ("2".equals(url) ? settings.agreementUrl : settings.privacyUrl);
        }
        openPage(activity, url);
    }

    private static void openPage(Activity activity, String url) {
        // A null or empty URL opens nothing. Otherwise an ACTION_VIEW intent lets the system pick
        // the app, and startActivity throws if no app can handle it.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("showUserAgrement: no page url");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
