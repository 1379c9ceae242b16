package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;


import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.MiniGameInfoResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.server.XYServer;
import com.xy.server.XYState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Each XY screen, started by the Intent the code starts it with, reaches onResume and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class XYScreensTest {
    private Activity game;

    /** A game screen, the SDK settings from the server stand-in, and a logged-in player with one gift waiting. */
    @Before
    public void startGame() {
        XYServer server = XYServer.startForClient();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
        XYSdkPresenter.getSettings(game);
        waitFor(() -> XYSdkPresenter.getSettings(game) != null);
        XYState.Account account = server.state.create("player" + System.nanoTime(), "secret1");
        Map<String, String> gift = new HashMap<>();
        gift.put("id", "1");
        gift.put("giftId", "g1");
        gift.put("title", "生日礼包");
        account.gifts.add(gift);
        XYUserInfo user = new XYUserInfo();
        user.id = account.uid;
        user.token = account.token;
        user.account = account.account;
        user.type = "0";
        user.status = "0";
        XYSdkPresenter.userInfo = user;
        VipServiceCenter.getInstance().giftList.clear();
        VipServiceCenter.getInstance().loadLoginGift(game, new XYCallback() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        waitFor(() -> !VipServiceCenter.getInstance().giftList.isEmpty());
    }

    /** Idles the main looper while the request threads work, for up to 5 s. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private Intent intent(Class<? extends Activity> screen) {
        return new Intent(game, screen);
    }

    @Test
    public void everyScreenOpens() {
        // The role chooser opens when the player has a role both in the mini game and in the app.
        MiniGameInfoResp roles = new MiniGameInfoResp();
        roles.openId = "o1";
        roles.miniPlayerInfo = new MiniGameInfoResp.PlayerInfo();
        roles.miniPlayerInfo.rName = "mini role";
        roles.miniPlayerInfo.loginTime = "1700000000";
        roles.playerInfo = new MiniGameInfoResp.PlayerInfo();
        roles.playerInfo.rName = "app role";
        roles.playerInfo.loginTime = "1700000000";
        Bundle role = new Bundle();
        role.putSerializable("wechatRoleLogin_role", roles);
        Intent[] intents = {
                intent(XYLoginThemeActivity.class).putExtra("code", 1),
                intent(XYAutoLoginActivity.class),
                intent(XYForgetPWActivity.class).putExtra("account", "player1"),
                intent(XYForgetAccountActivity.class),
                intent(XYIsBindPhoneActivity.class).putExtra("code", "2"),
                intent(XYSetthePasswordActivity.class).putExtra("isetpass", "1"),
                intent(XYRealNameActivity.class),
                intent(XYAntiAddictionActivity.class).putExtra("usertype", 1),
                intent(XYAllopatryRiskActivity.class).putExtra("phone", "13800000000"),
                intent(XYAllopatryRiskVerifyCodeActivity.class).putExtra("phone", "13800000000"),
                intent(XYSetUsuallyLocationActivity.class).putExtra("phone", "13800000000"),
                intent(XYLoginRoleActivity.class).putExtras(role),
                intent(XYDouYinListActivity.class),
                intent(XYDouYinLoginActivity.class),
                intent(XYUserAgreementActivity.class).putExtra("code", "2"),
                intent(XYUserAgreementLandActivity.class).putExtra("code", "2"),
                intent(XYUserAgreementPortraitActivity.class).putExtra("code", "2"),
                intent(XYUserAgreementPrivacyActivity.class).putExtra("code", "2"),
                intent(XYServiceActivity.class),
                intent(XYUserCenterActivity.class),
                intent(XYVIPServiceNew.class).putExtra("code", 1),
                intent(XYVIPServiceBirthdayGiftActivity.class),
                intent(XYVIPServiceHolidyActivity.class),
                intent(XYVIPServiceRegressionActivity.class),
                intent(DownloadUpActivity.class).putExtra("downloadUrl", "http://127.0.0.1/a.apk").putExtra("fileMd5", ""),
                intent(DownloadUpTipWebActivity.class).putExtra("url", "about:blank"),
                intent(DownloadUpTipWindowtActivity.class).putExtra("url", "about:blank"),
                intent(RequestWithExplainActivity.class).putExtra("type", 1),
                intent(XYPermisonActivity.class).putExtra("type", 2),
                intent(PermissionAlertDialogActivity.class),
        };
        List<String> failed = new ArrayList<>();
        for (Intent intent : intents) {
            String name = intent.getComponent().getShortClassName();
            try {
                @SuppressWarnings("unchecked")
                Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content.getChildCount() == 0 && !(activity instanceof PermissionAlertDialogActivity)) {
                    failed.add(name + ": no layout");
                }
            } catch (Throwable t) {
                failed.add(name + ": " + t);
                t.printStackTrace();
            }
        }
        assertEquals(failed.toString(), 0, failed.size());
    }
}
