package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XYRealNameFusion;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.GameOpenid;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XY2AntiAddiction;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.AccountDao;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ys.floatingitem.XYFloatingItems;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

// Bodies still hidden are dispatched through Utils.rL by index and key; static members pass null in place of the receiver.
public class XYLoginCenter {
    /**
     * Static, so one value is shared by every instance; null until something assigns it.
     */
    public static XY2AntiAddiction antiAddiction = null;
    /**
     * Reached through instance(), because the constructor is private and nothing outside this
     * class can create a center.
     */
    private static XYLoginCenter sInstance = null;
    /**
     * Two slots, both zero at class load; any index used on it must be 0 or 1.
     */
    private static long[] sTimestamps = {0, 0};
    private static XYUserInfo sUserInfo = null;
    /**
     * Starts true, so the center counts as enabled until something clears it.
     */
    protected static boolean isEnabled = true;
    /**
     * Static and public, so one callback is shared by all instances and any caller can replace it;
     * loginCallback below is per instance.
     */
    public static XYLoginCallback callback = null;
    /**
     * Null until filled, so readers must treat null apart from an empty list.
     */
    protected ArrayList<XYAccount> accounts = null;
    public XYOtherLoginCallback xyOtherLoginCallback = null;
    private Handler handler;
    public boolean isStartLoging = false;
    public boolean isXYTheme = false;
    public boolean isCheckAgree = false;
    public TextView tv_touristshide = null;
    /**
     * Null until a latch is created, so code that awaits it must check for null first.
     */
    protected CountDownLatch loginLatch = null;
    protected boolean isRunning = false;
    /**
     * await() returns only after three countDown() calls; with fewer, waiters stay blocked, and
     * calls after zero do nothing. Each instance gets its own latch.
     */
    public CountDownLatch initCountDownLatch = new CountDownLatch(3);
    public TextView tv_touristshideone = null;
    private XYLoginCallback loginCallback = null;
    private View loginView = null;
    /**
     * A raw ArrayList assigned to a typed List, so the compiler does not check elements added
     * through the raw reference. It starts empty, not null.
     */
    public List<LoginGift.MLoginGift> giftList = new ArrayList();
    /**
     * Position in giftList, starting at 0; it is valid only while below giftList.size(), so an
     * empty list has no valid position.
     */
    public int currentPostion = 0;

    /**
     * Private, so every instance comes from inside this class.
     */
    private XYLoginCenter() {
    }

    /**
     * Static bridge: the receiver slot is null and the center travels as the first argument, ahead
     * of the handler.
     */
    static Handler access$4700(XYLoginCenter center, Handler handler) {
        // Array layout is receiver, then arguments in declared order, then index, then key. In
        // every call here the key equals the index plus 1779428501614, e.g. 151 + 1779428501614 =
        // 1779428501765.
        return (Handler) Utils.rL(new Object[]{null, center, handler, 151, 1779428501765L});
    }

    /**
     * The result is cast to XYLoginCallback; a value of another type throws ClassCastException,
     * and null passes the cast unchanged.
     */
    static XYLoginCallback access$4800(XYLoginCenter center) {
        return (XYLoginCallback) Utils.rL(new Object[]{null, center, 152, 1779428501766L});
    }

    /**
     * rL gets arguments only by position, so reordering these parameters changes what the body
     * receives.
     */
    private void checkLogin(Activity activity, XYCallback callback) {
        Utils.rL(new Object[]{this, activity, callback, 153, 1779428501767L});
    }

    private void loadOpenid(Context context, GameOpenid openid) {
        Utils.rL(new Object[]{this, context, openid, 154, 1779428501768L});
    }

    private void loginWithCallback(Context context, XYLoginCallback loginCallback, boolean isSilent) {
        // The primitive boolean is boxed with Boolean.valueOf, so the receiving side gets a
        // Boolean inside the Object array.
        Utils.rL(new Object[]{this, context, loginCallback, Boolean.valueOf(isSilent), 155, 1779428501769L});
    }

    private void showTips(final Context context, final String msg) {
        Utils.rL(new Object[]{this, context, msg, 156, 1779428501770L});
    }

    private void showGiftList(Context context, List<AccountRecord> records, boolean isAutoLogined, boolean isGuest) {
        Utils.rL(new Object[]{this, context, records, Boolean.valueOf(isAutoLogined), Boolean.valueOf(isGuest), 157, 1779428501771L});
    }

    static void access$5300(XYLoginCenter center, Activity activity, XYCallback callback) {
        Utils.rL(new Object[]{null, center, activity, callback, 158, 1779428501772L});
    }

    static void access$5700(XYLoginCenter center, Context context) {
        Utils.rL(new Object[]{null, center, context, 159, 1779428501773L});
    }

    static void access$6900(XYLoginCenter center, Context context, GameOpenid openid) {
        Utils.rL(new Object[]{null, center, context, openid, 160, 1779428501774L});
    }

    static void access$7000(XYLoginCenter center, Context context, XYLoginCallback loginCallback, boolean isSilent) {
        Utils.rL(new Object[]{null, center, context, loginCallback, Boolean.valueOf(isSilent), 161, 1779428501775L});
    }

    /**
     * records is a raw List here, so element types are unchecked on this path, unlike
     * showGiftList's List<AccountRecord>.
     */
    static void access$7100(XYLoginCenter center, Context context, List records, boolean isAutoLogined, boolean isGuest) {
        Utils.rL(new Object[]{null, center, context, records, Boolean.valueOf(isAutoLogined), Boolean.valueOf(isGuest), 162, 1779428501776L});
    }

    static View access$7700(XYLoginCenter center) {
        return (View) Utils.rL(new Object[]{null, center, 163, 1779428501777L});
    }

    /**
     * No center is passed; only index and key follow the null receiver.
     */
    static XYUserInfo access$8200() {
        return (XYUserInfo) Utils.rL(new Object[]{null, 164, 1779428501778L});
    }

    static void access$11700(XYLoginCenter center, Context context) {
        Utils.rL(new Object[]{null, center, context, 165, 1779428501779L});
    }

    static Handler access$12000(XYLoginCenter center) {
        return (Handler) Utils.rL(new Object[]{null, center, 166, 1779428501780L});
    }

    private void handleUserInfo(Context context, XYUserInfo userInfo) {
        Utils.rL(new Object[]{this, context, userInfo, 167, 1779428501781L});
    }

    static void access$12100(XYLoginCenter center, Context context) {
        Utils.rL(new Object[]{null, center, context, 168, 1779428501782L});
    }

    public static void checkChannelLock() {
        Utils.rL(new Object[]{null, 169, 1779428501783L});
    }

    static void access$12300(XYLoginCenter center, Context context) {
        Utils.rL(new Object[]{null, center, context, 170, 1779428501784L});
    }

    private void startRealNameCheck(Context context) {
        Utils.rL(new Object[]{this, context, 171, 1779428501785L});
    }

    private void refreshGift(Context context) {
        Utils.rL(new Object[]{this, context, 172, 1779428501786L});
    }

    private void reloadState(Context context) {
        Utils.rL(new Object[]{this, context, 173, 1779428501787L});
    }

    /**
     * Static, so context, channel and orderId follow the null receiver directly; channel and
     * orderId are both Strings and must not be swapped.
     */
    public static void getPayUser(final Context context, final String channel, final String orderId) {
        Utils.rL(new Object[]{null, context, channel, orderId, 174, 1779428501788L});
    }

    /**
     * The logged-in user (null after logout); getUserInfo below is the instance form of the same read.
     */
    public static XYUserInfo getUser() {
        return sUserInfo;
    }

    private void showTouristWarning(Context context) {
        Utils.rL(new Object[]{this, context, 176, 1779428501790L});
    }

    public static void hideFloatball(Activity activity) {
        XYFloatingItems.destroy();
    }

    private void checkAgreement(final Context context) {
        // After login: an agreement newer than the one agreed on this phone asks for the player's
        // consent first (code "3"), which then goes on to the VIP step; otherwise the VIP step runs.
        if (StringUtils.isNewUserAgreem) {
            Class<?> screen = DeviceUtils.isLandscape(context) ? XYUserAgreementLandActivity.class : XYUserAgreementPortraitActivity.class;
            context.startActivity(new Intent(context, screen).putExtra("code", "3"));
        } else {
            getVipService(context, 1);
        }
    }

    /**
     * The one shared center, created on first use. Since the constructor is private, any instance
     * returned here was built inside this class.
     */
    public static synchronized XYLoginCenter instance() {
        if (sInstance == null) {
            sInstance = new XYLoginCenter();
        }
        return sInstance;
    }

    /**
     * The player is in: the user becomes the SDK's, the login screens close and the game's
     * callback gets the user.
     */
    public void loginSuccess(Context context, XYUserInfo userInfo) {
        sUserInfo = userInfo;
        XYSdkPresenter.userInfo = userInfo;
        StringUtils.isLogined = true;
        isStartLoging = false;
        // Keeps the account for the next start (auto login, change account); a registered one too.
        if (!TextUtils.isEmpty(userInfo.account)) {
            AccountRecord record = new AccountRecord(userInfo.account, userInfo.password, System.currentTimeMillis(), userInfo.id, userInfo.token, userInfo.type);
            record.setAutoToken(userInfo.autotoken);
            new AccountDao(context).insert(record);
        }
        Intent close = new Intent("activity_control");
        close.putExtra("close_all", 6);
        context.sendBroadcast(close);
        if (context instanceof Activity && context != StringUtils.gameActivity) {
            ((Activity) context).finish();
        }
        showFloatball(StringUtils.gameActivity);
        if (callback != null) {
            callback.onLoginSuccess(userInfo);
        }
        getuserstatusForRealName(context);
        checkAgreement(context);
    }

    /**
     * The login screen was closed without logging in.
     */
    public void closeLogin(XYLoginThemeActivity activity) {
        isStartLoging = false;
        if (callback != null) {
            callback.onLoginCancel();
        }
    }

    public static void isShowWindow(Context context, String channel) {
        Utils.rL(new Object[]{null, context, channel, 180, 1779428501794L});
    }

    public static void showFloatball(Activity activity) {
        // Only a logged-in player gets the ball, unless the player hid it for good.
        if (activity != null && StringUtils.isLogined && !StringUtils.isHideFloat) {
            XYSdkPresenter.getFloatBall(activity);
        }
    }

    /**
     * The four ints go on as extras in declared order; all share one type, so swapping two
     * compiles silently.
     */
    public void AntiAddictionDialog(final Activity activity, final int dialogType, final int firstValue, final int secondValue, final int thirdValue, final int fourthValue) {
        // The limits found after real name: type 3 (at login) or 4, the time-period and accumulated-time flags.
        activity.startActivity(new Intent(activity, XYAntiAddictionActivity.class).putExtra("usertype", firstValue + 2).putExtra("logintype", dialogType)
                .putExtra("spec_limit", secondValue).putExtra("accum_limit", thirdValue).putExtra("unsmz_limit_login", fourthValue));
    }

    public void XYTheme(final Context context, String theme) {
        // A theme is a directory of the assets; an empty or unknown name keeps the default one.
        String dir = TextUtils.isEmpty(theme) ? ThemeConfig.DEFAULT_THEME_DIR : theme + "/";
        try {
            String[] files = context.getAssets().list(dir.substring(0, dir.length() - 1));
            if (files == null || files.length == 0) {
                dir = ThemeConfig.DEFAULT_THEME_DIR;
            }
        } catch (IOException e) {
            dir = ThemeConfig.DEFAULT_THEME_DIR;
        }
        StringUtils.XYThemeName = dir.substring(0, dir.length() - 1);
        ThemeConfig.setThemeDir(dir);
        // The first theme set stays: the game's own choice comes before the server's.
        isXYTheme = true;
    }

    XYUserInfo getUserInfo() {
        return sUserInfo;
    }

    /**
     * Seven Strings in a row, read only by position; a caller that transposes two still compiles.
     */
    void showAgreement(Activity activity, String title, String msg, String platform, String sourceId, String skipLink, String source, String last_login_type) {
        Utils.rL(new Object[]{this, activity, title, msg, platform, sourceId, skipLink, source, last_login_type, 185, 1779428501799L});
    }

    protected void initSdk(Context context) {
        Utils.rL(new Object[]{this, context, 186, 1779428501800L});
    }

    protected void saveAccount(Context context, XYAccount account) {
        Utils.rL(new Object[]{this, context, account, 187, 1779428501801L});
    }

    /**
     * A login was accepted: the login screen shows its success panel, which enters the game
     * through loginSuccess; another screen lets the player in at once.
     */
    void saveUserInfo(Context context, XYUserInfo info) {
        if (context instanceof XYLoginThemeActivity) {
            XYSdkPresenter.userInfo = info;
            ((XYLoginThemeActivity) context).showLoginStep(6);
            return;
        }
        loginSuccess(context, info);
    }

    void startLogin(Context context, XYLoginCallback loginCallback) {
        // A null callback (the notice's path) keeps the game's callback of the earlier call.
        if (loginCallback != null) {
            this.loginCallback = loginCallback;
            callback = loginCallback;
        }
        isStartLoging = true;
        // A saved account logs in by itself; otherwise the login screen opens.
        List<AccountRecord> saved = new AccountDao(context).queryAll();
        Intent intent = new Intent(context, saved != null && saved.size() > 0 ? XYAutoLoginActivity.class : XYLoginThemeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A Boolean object, not a primitive, so null can reach the body.
     */
    protected void setAutoLogin(Context context, Boolean value) {
        Utils.rL(new Object[]{this, context, value, 190, 1779428501804L});
    }

    void showLoginDialog(Context context, String uid, String gameId, String serverId, String serverName, String roleId, String roleName) {
        reportRole(context, "create", uid, gameId, serverId, serverName, roleId, roleName, "");
    }

    void showBindDialog(Context context, String uid, String gameId, String serverId, String serverName, String roleId, String roleName, String level) {
        reportRole(context, "role", uid, gameId, serverId, serverName, roleId, roleName, level);
    }

    /**
     * The trailing primitive flag is boxed after the six Strings.
     */
    void showPhoneDialog(Context context, String title, String msg, String platform, String sourceId, String skipLink, String source, boolean showLinkPhoneBtn) {
        Utils.rL(new Object[]{this, context, title, msg, platform, sourceId, skipLink, source, Boolean.valueOf(showLinkPhoneBtn), 193, 1779428501807L});
    }

    public void accountManagement(Activity activity) {
        // The player's account: the user centre.
        XYSdkPresenter.getXYUserCenter(activity);
    }

    public void appLogLogin(Context context, XYUserInfo userInfo) {
        StringUtils.openisclick(context, "1", userInfo.id, "Login", "1");
    }

    public void appLogRegister(Context context, XYUserInfo userInfo, String paychannel) {
        StringUtils.openisclick(context, "1", userInfo.id, "Register", paychannel);
    }

    protected void onLogout(Context context) {
        Utils.rL(new Object[]{this, context, 197, 1779428501811L});
    }

    protected void onUserInfoUpdated(Context context, XYUserInfo info) {
        Utils.rL(new Object[]{this, context, info, 198, 1779428501812L});
    }

    /**
     * A Boolean object, so null is a possible value here, unlike the primitive flags elsewhere.
     */
    protected void setTourist(Context context, Boolean tourist) {
        Utils.rL(new Object[]{this, context, tourist, 199, 1779428501813L});
    }

    void reportLogin(Context context, String uid, String gameId, String serverId, String serverName, String roleId, String roleName) {
        reportRole(context, "tutorial", uid, gameId, serverId, serverName, roleId, roleName, "");
    }

    protected XYAccount getCurrentAccount(Context context) {
        return (XYAccount) Utils.rL(new Object[]{this, context, 201, 1779428501815L});
    }

    public void closeThirdRealName(Activity context) {
        Utils.rL(new Object[]{this, context, 202, 1779428501816L});
    }

    void loadAccounts(Context context) {
        // Logs the player out: the server hears the player went offline, the ball goes, the game is told.
        XYUserInfo user = sUserInfo;
        sUserInfo = null;
        StringUtils.isLogined = false;
        if (context instanceof Activity) {
            if (user != null) {
                StringUtils.gameonlineout((Activity) context, "0", user.id, user.token, false);
            }
            hideFloatball((Activity) context);
        }
        if (callback != null) {
            callback.onLogout();
        }
    }

    public void deltouristsToast() {
        Utils.rL(new Object[]{this, 204, 1779428501818L});
    }

    public void dingxiang(Activity context) {
        Utils.rL(new Object[]{this, context, 205, 1779428501819L});
    }

    public void getAppHelp(final Activity context, String pkgType) {
        // The XY app's help and download page for the package type asked for, from the server, in the browser.
        Soul.loopGet(StringUtils.AESencryption(context, "&pkgType=" + pkgType, "https://api.example/sdkv3/notice/getAppHelp"))
                .execute(new JsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        if (response.body().isSuccess()) {
                            VipServiceCenter.getInstance().openUrl(context, new Gson().fromJson(StringUtils.AESdecrypt(response.body().result.b, response.body().result.a), JsonObject.class).get("url").getAsString());
                        }
                    }
                });
    }

    public void getCacheTime(Activity context, final int oderId) {
        Utils.rL(new Object[]{this, context, Integer.valueOf(oderId), 207, 1779428501821L});
    }

    public void getDynamic(Activity mActivity) {
        Utils.rL(new Object[]{this, mActivity, 208, 1779428501822L});
    }

    public void getGameOnlineTimeInfo(Context context) {
        Utils.rL(new Object[]{this, context, 209, 1779428501823L});
    }

    public void getGift(Activity mActivity) {
        // The gifts: the service info's benefits page.
        VipServiceCenter.getInstance().jumpToUserCenter(mActivity);
    }

    public void getHelpService(Activity context) {
        XYSdkPresenter.helpService(context);
    }

    public void getHelpServiceTwo(Activity context) {
        Utils.rL(new Object[]{this, context, 212, 1779428501826L});
    }

    public void getLoginGift(Context context) {
        Utils.rL(new Object[]{this, context, 213, 1779428501827L});
    }

    /**
     * IsChecked is not read: the notice opens either way.
     */
    public void getNotice(final Activity context, Boolean IsChecked) {
        // The game's notice: the server names its page, shown in the notice-details screen.
        Soul.loopGet(StringUtils.AESencryption(context, "", "https://api.example/sdkv3/notice/getNotice"))
                .execute(new JsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        if (response.body().isSuccess()) {
                            String url = new Gson().fromJson(StringUtils.AESdecrypt(response.body().result.b, response.body().result.a), JsonObject.class).get("url").getAsString();
                            context.startActivity(new Intent(context, XYUserAgreementPrivacyActivity.class).putExtra("code", "5").putExtra("url", url));
                        }
                    }
                });
    }

    public void getPesmisonActivity(Activity activity) {
        Utils.rL(new Object[]{this, activity, 215, 1779428501829L});
    }

    /**
     * The one-argument form opens the XY form itself and does not forward to the two-argument
     * overload here.
     */
    public void getRealName(Activity activity) {
        // The XY real-name form, from the float ball or the anti-addiction notice.
        activity.startActivity(new Intent(activity, XYRealNameActivity.class));
    }

    public void getRealName(Activity activity, boolean antiAddiction) {
        // The channel's own real name goes first where it set one; its failure opens the XY form.
        XYRealNameFusion fusion = XYSdkPresenter.xyRealNameFusion;
        XYUserInfo user = sUserInfo != null ? sUserInfo : XYSdkPresenter.userInfo;
        final Intent form = new Intent(activity, XYRealNameActivity.class).putExtra("isThirdLogin", antiAddiction);
        if (fusion == null) {
            activity.startActivity(form);
            return;
        }
        fusion.realName(user != null ? user.id : "", user != null ? user.token : "", new XYCallback() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFail(int code, String msg) {
                activity.startActivity(form);
            }
        });
    }

    public void getSurPayNum(Context context, String id) {
        Utils.rL(new Object[]{this, context, id, 218, 1779428501832L});
    }

    public void getThirdRealName(Activity activity) {
        Utils.rL(new Object[]{this, activity, 219, 1779428501833L});
    }

    public void getVDownload(Activity mActivity) {
        Utils.rL(new Object[]{this, mActivity, 220, 1779428501834L});
    }

    public void getVIPServiceBirthdayGift(Activity activity) {
        Utils.rL(new Object[]{this, activity, 221, 1779428501835L});
    }

    public void getVIPServiceGetSuccess(Activity activity, LoginGift.MLoginGift mLoginGift, String pkgType) {
        Utils.rL(new Object[]{this, activity, mLoginGift, pkgType, 222, 1779428501836L});
    }

    public void getVIPServiceHolidy(Activity activity) {
        Utils.rL(new Object[]{this, activity, 223, 1779428501837L});
    }

    public void getVIPServiceRegreesion(Activity activity) {
        Utils.rL(new Object[]{this, activity, 224, 1779428501838L});
    }

    public void getVipService(Context context, final int type) {
        // After login and the agreement: the membership level, then the service info, then the gifts shown after login.
        VipServiceCenter.getInstance().loadMembershipLevel(context, null, type == 1, true);
    }

    public void getuserstatus(Context context) {
        Utils.rL(new Object[]{this, context, 226, 1779428501840L});
    }

    public void getuserstatusForRealName(final Context context) {
        // The account's real-name and phone state, kept where the screens read it.
        XYUserInfo user = sUserInfo != null ? sUserInfo : XYSdkPresenter.userInfo;
        if (user == null) {
            return;
        }
        Soul.loopGet(StringUtils.AESencryption(context, "&uid=" + user.id + "&token=" + user.token, "https://api.example/sdkv3/profile/getUserStatus"))
                .execute(new JsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        if (!response.body().isSuccess()) {
                            return;
                        }
                        XY2AccountManagement status = new Gson().fromJson(StringUtils.AESdecrypt(response.body().result.b, response.body().result.a), XY2AccountManagement.class);
                        StringUtils.isbang = status.isbang;
                        StringUtils.realcard = status.realcard;
                        StringUtils.realname = status.realname;
                        StringUtils.agestatus = status.agestatus;
                        StringUtils.bindPhone = status.bindPhone;
                        StringUtils.isRealName = TextUtils.equals("1", status.isbang);
                    }
                });
    }

    public void init(Context context) {
        // Login waits for three starts: the one-click login SDK, the settings and the update check.
        if (context instanceof Activity) {
            XYSdkPresenter.checkUpdate((Activity) context);
        }
    }

    /**
     * rL's result is cast to Boolean and unboxed; a null result throws NullPointerException, and a
     * non-Boolean throws ClassCastException.
     */
    public boolean isLogined() {
        return ((Boolean) Utils.rL(new Object[]{this, 229, 1779428501843L})).booleanValue();
    }

    public void isbindphone(Activity activity) {
        Utils.rL(new Object[]{this, activity, 230, 1779428501844L});
    }

    public void loginMultiple(final Context context, final XYUserInfo info) {
        Utils.rL(new Object[]{this, context, info, 231, 1779428501845L});
    }

    public void onDestroy(Activity activity) {
        Utils.rL(new Object[]{this, activity, 232, 1779428501846L});
    }

    public void openisclick(Context context, String yes, String no, String cancel, String submit) {
        Utils.rL(new Object[]{this, context, yes, no, cancel, submit, 233, 1779428501847L});
    }

    public void otherLogin(Context context) {
        Utils.rL(new Object[]{this, context, 234, 1779428501848L});
    }

    public void registerLog(final Context context, final String paychannel) {
        Utils.rL(new Object[]{this, context, paychannel, 235, 1779428501849L});
    }

    public void requestIMEI(final Activity context, final XYCallback callback) {
        OneClickLoginManager.getInstance().ensureImei(context, callback);
    }

    /**
     * amount is not sent. pay_channel, orderId and pkgType are all Strings, so a caller that
     * transposes two still compiles.
     */
    public void sendpayLog(Context context, XYUserInfo userInfo, String id, String pay_channel, double amount, String orderId, String pkgType, boolean isTest) {
        // The pay log of a purchase the channel completed: XYFunction passes the order id, the money,
        // the amount, the product id and the product name in these slots.
        String token = userInfo != null ? userInfo.token : "";
        String uid = userInfo != null ? userInfo.id : "";
        String params = "&uid=" + uid + "&token=" + token + "&orderid=" + id + "&money=" + pay_channel + "&productid=" + orderId + "&productname=" + pkgType + "&istest=" + (isTest ? "1" : "0");
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.example/sdkv3/mediapostback/sendLog")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    public void setThirdUserInfo(XYUserInfo userInfo) {
        // The user of a channel's own login becomes the SDK's user.
        sUserInfo = userInfo;
        XYSdkPresenter.userInfo = userInfo;
    }

    public void setXyOtherLoginCallback(XYOtherLoginCallback xyOtherLoginCallback) {
        Utils.rL(new Object[]{this, xyOtherLoginCallback, 239, 1779428501853L});
    }

    public void showLoginGift(Activity mActivity) {
        Utils.rL(new Object[]{this, mActivity, 240, 1779428501854L});
    }

    public void showPublicCenter(Activity context) {
        // The public-account (WeChat) service centre, shown as a gift of the queue.
        context.startActivity(new Intent(context, XYVIPServiceNew.class).putExtra("code", 1));
    }

    public void showThinkUI(Activity mActivity, int type) {
        Utils.rL(new Object[]{this, mActivity, Integer.valueOf(type), 242, 1779428501856L});
    }

    public void showThirdLoginSuccess(final Context context, final String type) {
        ToastHelper.showLoginSuccessVip(context, type);
    }

    public void swipCaptcha(Activity context) {
        Utils.rL(new Object[]{this, context, 244, 1779428501858L});
    }

    /**
     * Does not forward to the three-argument form (still hidden), so no default showDialog is
     * passed on from here.
     */
    public void switchAccount(final Context context, final XYLoginCallback loginCallback) {
        // The player leaves this account (the game hears the logout) and logs in with another.
        loadAccounts(context);
        if (loginCallback != null) {
            callback = loginCallback;
        }
        context.startActivity(new Intent(context, XYLoginThemeActivity.class));
    }

    /**
     * showDialog is boxed with Boolean.valueOf and goes last, before index and key.
     */
    public void switchAccount(final Context context, final XYLoginCallback loginCallback, final boolean showDialog) {
        Utils.rL(new Object[]{this, context, loginCallback, Boolean.valueOf(showDialog), 246, 1779428501860L});
    }

    public void touristsToast(Activity activity) {
        Utils.rL(new Object[]{this, activity, 247, 1779428501861L});
    }

    /**
     * The login screen's one-tap button: the carrier login runs in its host screen, as when the
     * settings ask for it at start; on failure that screen closes and this one stays.
     */
    public void tyOrJy(Context context, boolean type) {
        context.startActivity(new Intent(context, XYEmptyActivity.class));
    }

    public void userAgreement(Activity mActivity, String ydtypestr) {
        // The agreement before the first login, in the game's orientation; agreeing goes on to the notice and login.
        Class<?> screen = DeviceUtils.isLandscape(mActivity) ? XYUserAgreementLandActivity.class : XYUserAgreementPortraitActivity.class;
        mActivity.startActivity(new Intent(mActivity, screen).putExtra("code", "1"));
    }

    /**
     * Reports a role to the XY server: created, logged in or levelled up, or its tutorial done.
     */
    private void reportRole(Context context, String type, String uid, String gameId, String serverId, String serverName, String roleId, String roleName, String level) {
        XYUserInfo user = sUserInfo != null ? sUserInfo : XYSdkPresenter.userInfo;
        // The reported role is the one the service page asks about.
        StringUtils.sid = serverId;
        StringUtils.roleId = roleId;
        StringUtils.roleName = roleName;
        String params = "&uid=" + uid + "&token=" + (user != null ? user.token : "") + "&gameid=" + gameId + "&serverid=" + serverId
                + "&servername=" + serverName + "&roleid=" + roleId + "&rolename=" + roleName + "&level=" + level + "&type=" + type;
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.example/sdkv3/role/report")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }
}
