/*
 * Holds the SDK's process-wide state as public static fields with no locking, alongside request
 * building, masking and device checks. Request methods read oaid, aid, appid, packageName,
 * appVersionName and gameChannel at call time, so these must be filled before the first request or
 * they go out empty. Network calls go through Soul, whose callbacks fire later; gameonlineout can
 * finish an activity from its callback. Static Activity fields hold their references until
 * replaced.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.Interface.XY2UserAgreementCallback;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SDK 的全局状态与工具方法。
 * 请求协议：AESencryption 把公共参数与业务参数拼成 "k=v&..."，用随机的 16 位密钥做
 * AES/ECB/PKCS5Padding 加密并 Base64，返回 url?data=密文&key=密钥；服务器的加密结果以同样方式用
 * AESdecrypt(密文, 密钥) 解开。
 */
public class StringUtils {
    private static final String TAG = "xysdk";
    /**
     * Alphabet for the per-request key: 62 letters and digits, each picked by SecureRandom.
     */
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Shared by every buildUrl call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 本地账号文件的加密密钥 */
    public static String AES_KEY = "xyAccountFile266";

    /**
     * No method here resets these as a group; init clears only isFromManger.
     */
    public static String XYThemeName = "";
    public static String account = "";
    public static String agestatus = "";
    public static String aid = "";
    public static String appid = "";
    public static String appVersionName = "";
    public static String bdVid = "";
    public static String bindPhone = "";
    public static String changName = "";
    public static String channelLock = "";
    public static String desginId = "";
    public static String downloadUrl = "";
    public static String fileMd5 = "";
    public static String gameChannel = "";
    public static String imei = "";
    /**
     * The only string field with a non-empty default, "0".
     */
    public static String isSimulatorid = "0";
    public static String isbang = "";
    public static String isetpass = "";
    public static String islogin = "";
    public static String ismodify = "";
    public static String loginPhone = "";
    public static String oaid = "";
    public static String openId = "";
    public static String packageName = "";
    public static String payTips = "";
    public static String pwdPhone = "";
    public static String realcard = "";
    public static String realname = "";
    public static String realnameremindcopywriter = "";
    public static String remainingamount = "";
    public static String risk_control_plat = "";
    public static String roleId = "";
    public static String roleName = "";
    public static String run_memory = "";
    public static String sid = "";
    public static String timeTips = "";
    public static String total_memory = "";
    public static String touristsTime = "";
    public static String vipType = "";
    public static String xattach = "";

    public static int antiAddictionLoginType;
    public static int antiAddictionType;
    public static int loginType;
    public static int realnamerules;
    public static int unsmz_limit_login;

    public static boolean isAminorID;
    public static boolean isCheckSimulator;
    public static boolean isFloatBallShowWindow;
    public static boolean isFromManger;
    public static boolean isHadHistoryAccount;
    public static boolean isHadShake;
    public static boolean isHideFloat;
    public static boolean isHideLogin;
    public static boolean isLandScape;
    public static boolean isLoginShowWindow;
    public static boolean isLogined;
    public static boolean isMobileShakeActivity;
    public static boolean isNewUserAgreem;
    public static boolean isOneClickLogin;
    public static boolean isOpenisclick;
    public static boolean isPayAction;
    public static boolean isPayShowWindow;
    public static boolean isRealName;
    public static boolean isShowXYVIPServiceNew;
    public static boolean isSimulator;
    public static boolean isUserAgreem;
    public static boolean ispayAntiAddiction;
    public static boolean isrefreshUi;
    public static boolean tips;

    /**
     * These static references keep the activities alive until overwritten. gameActivity is set by
     * SdkStarter.start and used by viewpageLoadUrl.
     */
    public static Activity gameActivity;
    public static Activity payActivity;
    public static Activity addictionLoginActivity;

    /**
     * Kept statically; each showUserAgrement call replaces the earlier callback.
     */
    public static XY2LoginCallBack loginCallBack;
    public static XY2UserAgreementCallback xy2UserAgreementCallback;

    /**
     * Shared by every isFastClick caller, so a tap on one button also throttles another.
     */
    private static long lastClickTime;

    /**
     * 请求地址：公共参数（设备与游戏信息）加上 params，加密后放在 url 的 data 参数中。
     */
    public static String AESencryption(Context context, CharSequence params, String url) {
        return buildUrl(context, params, url, imei);
    }

    /**
     * 同 AESencryption，但 imei 参数取 imy 而不是设备的 imei。
     */
    public static String noImeiAESencryption(Context context, StringBuilder params, String url, String imy) {
        return buildUrl(context, params, url, imy);
    }

    /**
     * Builds the plain query from the public fields plus params, encrypts it with a fresh random
     * key, and appends both ciphertext and key to url.
     */
    private static String buildUrl(Context context, CharSequence params, String url, String imeiValue) {
        StringBuilder plain = new StringBuilder();
        // Fields are read at call time, so an empty oaid sends "oaid=" rather than being left out.
        plain.append("imei=").append(imeiValue);
        plain.append("&oaid=").append(oaid);
        plain.append("&aid=").append(aid);
        plain.append("&appid=").append(appid);
        // packageName is used when set; otherwise the context supplies it, and with a null context
        // the empty field is sent.
        plain.append("&package=").append(TextUtils.isEmpty(packageName) && context != null ? context.getPackageName() : packageName);
        plain.append("&appversion=").append(appVersionName);
        plain.append("&channel=").append(gameChannel);
        plain.append("&model=").append(Build.MODEL);
        plain.append("&etype=android");
        // Seconds since the epoch.
        plain.append("&time=").append(System.currentTimeMillis() / 1000);
        if (params != null && params.length() > 0) {
            // Callers may pass params with or without a leading &: "uid=5" and "&uid=5" both end
            // as ...&time=T&uid=5.
            if (params.charAt(0) != '&') {
                plain.append('&');
            }
            plain.append(params);
        }
        StringBuilder key = new StringBuilder();
        // 16 ASCII characters give 16 UTF-8 bytes, the AES-128 key size that aes needs.
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        try {
            // The Base64 ciphertext is URL-encoded because it can contain +, / and =; the key
            // needs no encoding because it uses only letters and digits. The separator is & when
            // url already has a query.
            return url + (url.contains("?") ? "&" : "?") + "data=" + URLEncoder.encode(aes(Cipher.ENCRYPT_MODE, plain.toString(), key.toString()), "UTF-8") + "&key=" + key;
        } catch (Exception e) {
            // Encryption failures surface as an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密服务器返回的密文，失败时返回 null。
     */
    public static String AESdecrypt(String data, String key) {
        // A key that is not 16, 24 or 32 bytes, bad Base64 or failed padding all give null, so
        // callers must check the result.
        try {
            return aes(Cipher.DECRYPT_MODE, data, key);
        } catch (Exception e) {
            Log.e(TAG, "AESdecrypt failed: " + e);
            return null;
        }
    }

    private static String aes(int mode, String text, String key) throws Exception {
        // No IV is used, and the key string's UTF-8 bytes are the AES key directly, unlike
        // AesCipher, which hashes its strings.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // Encrypting takes text and returns Base64; decrypting takes Base64 and returns text, so
        // with the same key the two calls are inverses.
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        }
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /**
     * 打点上报：type、uid、事件名与值发往服务器，回复不读取。
     */
    public static void openisclick(Context context, String type, String uid, String event, String value) {
        // Only event is URL-encoded; type, uid and value are sent as given, so they must not
        // contain & or =.
        String params = "&type=" + type + "&uid=" + uid + "&event=" + encode(event) + "&value=" + value;
        // The reply is ignored.
        Soul.loopGet(AESencryption(context, params, "https://api.example/sdkv3/sdklog/openisclick")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * 上下线上报：type "1" 上线，"0" 下线；exitAfter 为 true 时上报结束后关闭 activity。
     */
    public static void gameonlineout(final Activity activity, String type, String uid, String token, final boolean exitAfter) {
        // token enters the encrypted payload unencoded, so like uid it must be free of & and =.
        String params = "&type=" + type + "&uid=" + uid + "&token=" + token;
        Soul.loopGet(AESencryption(activity, params, "https://api.example/sdkv3/sdklog/gameonlineout")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Success and failure both lead to finish, so a network error does not block
                // exiting.
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                finish();
            }

            private void finish() {
                // Skips an activity that is already finishing, so a later callback does nothing to
                // it.
                if (exitAfter && activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 记录登录用过的手机号
     */
    public static void addMobile(Context context, String mobile) {
        if (context == null || TextUtils.isEmpty(mobile)) {
            return;
        }
        // Uses a separate preferences file from SharedPreferencesUtil. Only the latest mobile is
        // kept, since each call overwrites the last.
        SharedPreferences sp = context.getSharedPreferences("xy_mobile", Context.MODE_PRIVATE);
        sp.edit().putString("mobile", mobile).apply();
    }

    /**
     * 手机号打码：138****5678；不是 11 位时原样返回。
     */
    public static String getPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Always inserts exactly four asterisks for the four hidden middle digits of an 11-digit
        // number.
        return getString(phone, "****", 3, 4);
    }

    public static String settingphone(String phone) {
        return getPhone(phone);
    }

    /**
     * 姓名打码：只留最后一个字。
     */
    public static String stringName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Counts UTF-16 units, so a character outside the Basic Multilingual Plane adds two
        // asterisks.
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 保留前 head 位与后 tail 位，中间换成 mask。
     */
    public static String getString(String src, String mask, int head, int tail) {
        // A source that is too short comes back unmasked. When its length equals head + tail,
        // nothing is removed: "abcd" with 2 and 2 gives "ab" + mask + "cd".
        if (src == null || src.length() < head + tail) {
            return src;
        }
        return src.substring(0, head) + mask + src.substring(src.length() - tail);
    }

    public static boolean isEmpty(String s) {
        // Also treats whitespace-only strings and the literal text null as empty.
        return s == null || s.trim().length() == 0 || "null".equals(s);
    }

    /**
     * 距上次返回 true 已超过 ms 毫秒时返回 true，用于防止重复点击。
     */
    public static synchronized boolean isFastClick(int ms) {
        long now = System.currentTimeMillis();
        // With ms = 500, taps at 0, 300 and 600 ms give true, false, true, because the rejected
        // tap does not move lastClickTime. The first call is always true since lastClickTime
        // starts at 0.
        if (now - lastClickTime >= ms) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * 中文姓名：2 到 15 个汉字，可含间隔号
     */
    public static boolean isLegalName(String name) {
        // Accepts only U+4E00 to U+9FA5 plus the two dot characters. The whole string must match,
        // so spaces or Latin letters are rejected.
        return name != null && name.matches("[\\u4e00-\\u9fa5·•]{2,15}");
    }

    /**
     * 设备是否有可用的 SIM 卡（一键登录需要）
     */
    public static boolean isMobile(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; absent, locked or unknown states give false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean getOrentaionLandscape(Context context) {
        // A null context gives false instead of throwing, unlike DeviceUtils.isLandscape.
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 内部存储可用空间，单位 MB
     */
    public static long availROMSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Divides by 1000 twice, so this MB is decimal, while the memory methods below divide by
        // 1024.
        return stat.getAvailableBytes() / 1000 / 1000;
    }

    /**
     * 可用内存，单位 MB
     */
    public static long getAvailMemory(Context context) {
        // 1024 twice gives binary megabytes: 4294967296 bytes becomes 4096.
        return memoryInfo(context).availMem / 1024 / 1024;
    }

    /**
     * 总内存，单位 MB
     */
    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem / 1024 / 1024;
    }

    /**
     * Fills a new MemoryInfo from ActivityManager, so each memory method makes its own system
     * query.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static void closeSoftKeyboard(Activity activity) {
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // hide the keyboard with.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 实名流程结束后清除入口标记
     */
    public static void init() {
        isFromManger = false;
    }

    /**
     * 打开悬浮窗权限设置前的提示
     */
    public static void getFloatBallPermsion(Activity activity) {
        Toast.makeText(activity, "请打开【悬浮窗】权限以显示悬浮球", Toast.LENGTH_SHORT).show();
    }

    /**
     * 用户协议弹窗：同意后回调 callback
     */
    public static void showUserAgrement(Activity activity, XY2UserAgreementCallback callback) {
        xy2UserAgreementCallback = callback;
        // The screen is named by a string, so a renamed class fails only at run time, with
        // ActivityNotFoundException.
        activity.startActivity(new Intent().setClassName(activity, "com.xy.common.xysdk.ui.XYUserAgreementActivity").putExtra("code", "2"));
    }

    /**
     * 用浏览器打开链接
     */
    public static void viewpageLoadUrl(String url) {
        if (gameActivity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If no app can handle the link, startActivity throws, and the catch below only logs it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            gameActivity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "viewpageLoadUrl: " + e);
        }
    }

    private static String encode(String s) {
        try {
            // Null becomes an empty string, so "event=" is sent instead of the text null.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
