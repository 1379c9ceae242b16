package com.epicgames.ue4;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unreal Engine host activity. The engine and its native code are not here: the
 * thunks the engine calls are empty, and each native* callback prints its name and arguments on one
 * line (e.g. "nativeOnXYInitSuccessed success") and records that line in {@link #nativeCalls}.
 */
public class GameActivity extends Activity {
    /** Every native callback received, in order, as printed. */
    public static final List<String> nativeCalls = Collections.synchronizedList(new ArrayList<String>());

    private static GameActivity instance;

    public static GameActivity Get() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike Unreal's GameActivity, onCreate here only records the instance: no engine view or
        // native setup happens, so nothing of the engine runs behind the activity.
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * Each argument is appended after one space through String.valueOf, so a null argument shows
     * as the word null, and a single argument that contains spaces reads the same as several
     * arguments.
     */
    private static void nativeCall(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        // The list is static and synchronized: lines from worker threads keep their order of
        // arrival, and lines from earlier tests stay in it until something clears it.
        nativeCalls.add(line.toString());
        System.out.println(line);
    }

    public void SetEnableLebian(boolean enable) {
    }

    // Thunks: the engine's native code calls these; the game activity overrides them.
    public void shareGame(int shareType, String filePath) {}
    public void SDKLogin() {}
    public void SDKLogout() {}
    public void SDKPay(String rmb, String SDKUid, String roleName, String itemId, String productName, String roleId, String serverId, String orderId, String callbackUrl, String extra1, String extra2, String serverName, String roleLevel, String purchaseType) {}
    public void SDKLoginGame(String gameUserId, String serverId, String roleId, String roleName, String serverName, String roleLevel, String pid, String partyId, String gameRoleBalance, String vipLevel, String createRoleTimestamp, String partyName) {}
    public void SDKCreateRole(String gameUserId, String serverId, String roleId, String roleName, String serverName, String roleLevel, String pid, String partyName, String gameRoleBalance, String vipLevel, String createRoleTimestamp, String otherRoleId, int otherRoleSum, String petName) {}
    public void SDKPlayerInfo(String gameUserId, String serverId, String roleId, String roleName, String serverName, String upgradeRoleLevel, String pid, String partyName, String upgradeRoleGold, String upgradeRoleTimestamp, String createRoleTimestamp, String partyRoleId, int itemType, String itemId, String ext1) {}
    public void gameTutorial(String gameUserId, String serverId, String roleId, String roleName, String serverName, String roleLevel, String gameMoney, String accountName, String gameVipLevel, String powerNum, String time, String power_value) {}
    public void onEvent(String eventName, String isonline, String uid, String userlevel, String rolename, String arg1, String charge, String currency, String ordername, String type, String serverId, String money, String arg2, String errmsg) {}
    public String SDKChannelId() { return ""; }
    public void showUserAgrement() {}
    public void showUserAgrementByType(String type) {}
    public void helpService(String uid, String serverid, String rolename, String roleid) {}
    public void SDKShowCancelAccount() {}
    public void getPraiseStatus(String uid) {}
    public void getPraiseLinkUrl() {}
    public void submitPraiseImage(String uid, String serverid, String roleid, String rolename, String type, String nickname, String imgPath) {}
    public void getPraiseGift(String uid, String serverid, String roleid, String rolename, String ctype, String usercontact, String otherinfo) {}
    public void AndroidThunkJava_QueryUpdate(boolean bIsForceUpdate) {}
    public void AndroidThunkJava_DownloadFullRes() {}

    // Native callbacks into the engine.
    public void nativeOnXYShareSuccessed() { nativeCall("nativeOnXYShareSuccessed"); }
    public void nativeOnXYShareFailed(String msg) { nativeCall("nativeOnXYShareFailed", msg); }
    public void nativeOnXYCancelShare() { nativeCall("nativeOnXYCancelShare"); }
    public void nativeOnQueryUpdate(int cmd) { nativeCall("nativeOnQueryUpdate", cmd); }
    public void nativeOnXYloginSuccessed(String json) { nativeCall("nativeOnXYloginSuccessed", json); }
    public void nativeOnXYloginFailed(int code, String msg) { nativeCall("nativeOnXYloginFailed", code, msg); }
    public void nativeOnXYlogout() { nativeCall("nativeOnXYlogout"); }
    public void nativeOnXYInitSuccessed(String msg) { nativeCall("nativeOnXYInitSuccessed", msg); }
    public void nativeOnXYInitFailed(int code, String msg) { nativeCall("nativeOnXYInitFailed", code, msg); }
    public void nativeOnXYPayCall(String msg) { nativeCall("nativeOnXYPayCall", msg); }
    public void nativeOnXYPaySuccessed(String msg) { nativeCall("nativeOnXYPaySuccessed", msg); }
    public void nativeOnXYPayFailed(int code, String msg) { nativeCall("nativeOnXYPayFailed", code, msg); }
    public void nativeOnGetPraiseStatusSuccessed(String json) { nativeCall("nativeOnGetPraiseStatusSuccessed", json); }
    public void nativeOnGetPraiseStatusFailed(int code, String msg) { nativeCall("nativeOnGetPraiseStatusFailed", code, msg); }
    public void nativeOnGetPraiseLinkUrlSuccessed(String msg) { nativeCall("nativeOnGetPraiseLinkUrlSuccessed", msg); }
    public void nativeOnGetPraiseLinkUrlFailed(int code, String msg) { nativeCall("nativeOnGetPraiseLinkUrlFailed", code, msg); }
    public void nativeOnSubmitPraiseImageSuccessed(String json) { nativeCall("nativeOnSubmitPraiseImageSuccessed", json); }
    public void nativeOnSubmitPraiseImageFailed(int code, String msg) { nativeCall("nativeOnSubmitPraiseImageFailed", code, msg); }
    public void nativeOnGetPraiseGiftSuccessed(String json) { nativeCall("nativeOnGetPraiseGiftSuccessed", json); }
    public void nativeOnGetPraiseGiftFailed(int code, String msg) { nativeCall("nativeOnGetPraiseGiftFailed", code, msg); }
}
