/*
 * Opens each XY screen listed in everyScreenOpens with the extras it needs, and checks that it
 * gets a layout without throwing. Before that, startGame prepares what the screens read. That
 * covers the game activity in StringUtils, the settings fetched from XYServer, a user set in
 * XYSdkPresenter.userInfo and one login gift loaded into VipServiceCenter's list. waitFor idles
 * the Robolectric main looper until a condition holds, so replies from request threads get
 * delivered.
 */
package com.xy.common.xysdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;


import com.xy.common.xysdk.Interface.XYCallback;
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

/** Each XY screen that no job's test reaches, started by the Intent the code starts it with, reaches onResume and shows its layout. */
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
        // Waits until getSettings returns a non-null value after the first call's request.
        waitFor(() -> XYSdkPresenter.getSettings(game) != null);
        // A new account for each test, named with System.nanoTime so that names don't repeat.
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
        // The user is set directly, not logged in through a screen, with the uid and token the
        // server gave the account.
        XYSdkPresenter.userInfo = user;
        // giftList is cleared first, so the wait below ends only once this load has added the
        // gift.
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
        // Up to 500 rounds of 10 ms looper time and 10 ms sleep, about 5 s in all. On timeout it
        // returns without failing, and the later step or assertion reports the problem.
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
        Intent[] intents = {
                intent(XYForgetAccountActivity.class),
                intent(XYAntiAddictionActivity.class).putExtra("usertype", 1),
                intent(XYUserAgreementActivity.class).putExtra("code", "2"),
                intent(XYUserAgreementLandActivity.class).putExtra("code", "2"),
                intent(XYUserAgreementPortraitActivity.class).putExtra("code", "2"),
                intent(XYVIPServiceNew.class).putExtra("code", 1),
                intent(XYVIPServiceRegressionActivity.class),
                intent(DownloadUpTipWindowtActivity.class).putExtra("url", "about:blank"),
                intent(XYPermisonActivity.class).putExtra("type", 2),
        };
        List<String> failed = new ArrayList<>();
        for (Intent intent : intents) {
            // Failures are collected instead of thrown, so one broken screen doesn't hide the
            // others; the assertion message lists them all.
            String name = intent.getComponent().getShortClassName();
            try {
                @SuppressWarnings("unchecked")
                Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                // Two seconds of looper time let the new screen's delayed posts run, and any crash
                // in them is caught here too.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                ViewGroup content = activity.findViewById(android.R.id.content);
                // An empty content frame means the screen never set a layout.
                if (content.getChildCount() == 0) {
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
