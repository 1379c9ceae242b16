package com.xy.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import com.epicgames.ue4.GameActivity;
import com.xiaomi.gamecenter.sdk.service.GameCenterAccount;
import com.xy.fusiontsjl.MainActivity;
import com.xy.mid_common.XYSdk;
import com.xy.mid_common.bean.LoginUserInfo;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.LoginVerifyCallback;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.utils.ChannelLoginUtil;
import com.xy.mid_common.utils.ChannelPayUtil;
import com.xy.server.XYState.Account;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The middle layer's server calls, made by MainActivity's engine calls against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MidLayerServerCallsTest {
    private XYServer server;
    private MainActivity game;

    @Before
    public void start() {
        server = XYServer.startForClient();
        GameActivity.nativeCalls.clear();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Idles the main looper until the game has received a native callback starting with prefix. */
    private String await(String prefix) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (GameActivity.nativeCalls) {
                for (String line : GameActivity.nativeCalls) {
                    if (line.startsWith(prefix)) {
                        GameActivity.nativeCalls.clear();
                        return line;
                    }
                }
            }
            Thread.yield();
        }
        throw new AssertionError("no " + prefix + " in " + GameActivity.nativeCalls);
    }

    @Test
    public void praiseGiftOnlyAfterTheScreenshotIsSubmitted() throws Exception {
        game.getPraiseStatus("u501");
        assertEquals("nativeOnGetPraiseStatusSuccessed {\"isSubmitImage\":false,\"isGetGift\":false,\"status\":\"0\"}", await("nativeOnGetPraiseStatus"));
        game.getPraiseGift("u501", "1", "r1", "role", "1", "qq", "");
        assertEquals("nativeOnGetPraiseGiftFailed 1007 请先提交好评截图", await("nativeOnGetPraiseGift"));

        File png = File.createTempFile("praise", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        game.submitPraiseImage("u501", "1", "r1", "role", "1", "nick", png.getPath());
        assertEquals("nativeOnSubmitPraiseImageSuccessed {\"succ\":true}", await("nativeOnSubmitPraiseImage"));
        assertEquals(4, server.state.praise("u501").image.length);
        game.getPraiseStatus("u501");
        assertTrue(await("nativeOnGetPraiseStatus").contains("\"isSubmitImage\":true"));
        game.getPraiseGift("u501", "1", "r1", "role", "1", "qq", "");
        assertEquals("nativeOnGetPraiseGiftSuccessed {\"succ\":true}", await("nativeOnGetPraiseGift"));

        game.getPraiseStatus("");
        assertEquals("nativeOnGetPraiseStatusFailed 1001 uid不能为空", await("nativeOnGetPraiseStatus"));
        game.getPraiseLinkUrl();
        assertEquals("nativeOnGetPraiseLinkUrlSuccessed ok", await("nativeOnGetPraiseLinkUrl"));
    }

    @Test
    public void confirmedCancelAccountDeletesItAndLogsOut() throws Exception {
        Account account = server.state.create("leaver", "p");
        // the state a login leaves in the middle layer
        Field channel = XYSdk.class.getDeclaredField("channel");
        channel.setAccessible(true);
        Field user = com.xy.mid_common.XYSDKInterface.class.getDeclaredField("userInfo");
        user.setAccessible(true);
        user.set(channel.get(XYSdk.getInstance()), new XYUserInfo(account.uid, "", "0", "", account.token, ""));

        game.SDKShowCancelAccount();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("nativeOnXYlogout", await("nativeOnXYlogout"));
        assertNull(server.state.byUid(account.uid));
    }

    @Test
    public void channelLoginVerifyAsksForRealNameUntilDoneAndOrdersAreForItsUser() {
        final java.util.List<Object> got = new java.util.ArrayList<>();
        LoginVerifyCallback verify = new LoginVerifyCallback() {
            @Override
            public void onSuccess(LoginUserInfo info) {
                got.add(info);
            }

            @Override
            public void onFail(int errCode, String msg) {
                got.add(errCode + " " + msg);
            }
        };
        MidCallback mid = new MidCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                got.add(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                got.add(code + " " + msg);
            }
        };
        // The sessions the game centre issued to the channel uid mi77.
        GameCenterAccount.ISSUED.put("s1", "mi77");
        GameCenterAccount.ISSUED.put("s2", "mi77");
        ChannelLoginUtil.loginVerify(game, "mi", new StringBuilder("&uid=mi77&session="), verify);
        assertEquals("1001 渠道登录已失效", next(got));
        ChannelLoginUtil.loginVerify(game, "mi", new StringBuilder("&uid=mi77&session=s1"), verify);
        LoginUserInfo info = (LoginUserInfo) next(got);
        assertEquals("mi77", info.channel_xy_uid);
        assertTrue(info.pf_data.contains("\"realNameType\":0"));

        ChannelLoginUtil.yhRealName(game, info.xyuid, info.token, "李四", "110101200001011234", mid);
        assertTrue(next(got) instanceof Bundle);
        ChannelLoginUtil.loginVerify(game, "mi", new StringBuilder("&uid=mi77&session=s2"), verify);
        assertTrue(((LoginUserInfo) next(got)).pf_data.contains("\"realNameType\":1"));

        PayInfo pay = new PayInfo();
        pay.sdkUid = "mi77";
        pay.money = "6";
        ChannelPayUtil.getInstance().startPay(game, pay, mid);
        String orderId = ((Bundle) next(got)).getString("orderId");
        assertEquals(info.xyuid, server.state.orders.get(orderId).uid);
        assertTrue(!server.state.orders.get(orderId).paid);
    }

    private static Object next(java.util.List<Object> got) {
        long end = System.currentTimeMillis() + 10000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return got.remove(0);
    }
}
