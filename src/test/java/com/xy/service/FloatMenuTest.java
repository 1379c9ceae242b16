package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.xy.fusiontsjl.Start;
import com.xy.server.XYServer;
import com.xy.server.XYState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The float ball of a player logged in from the start: on the game's window, its menu, and what each item opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    private static XYServer server;

    @BeforeClass
    public static void standIns() {
        server = XYServer.startForClient();
    }

    /** A new account (with this phone, if any) logged in from the start through the login screen's taps. */
    public static XYState.Account loggedIn(String mobile) throws Exception {
        XYState.Account account = ServiceScreenTest.player();
        account.mobile = mobile;
        ServiceScreenTest.login(account);
        return account;
    }

    /** The view of this id name on the game's window, or null. */
    static View onGame(String idName) {
        Activity game = Start.screens.getFirst();
        return game.findViewById(game.getResources().getIdentifier(idName, "id", game.getPackageName()));
    }

    /** Opens the float menu with a tap on the ball and taps its item at this position; returns what the item started. */
    public static Intent tapItem(int position) throws Exception {
        Start.perform("tap xygame_float_ball");
        assertTrue(onGame("xy_gridView").isShown());
        int started = Start.started.size();
        Start.perform("tap xy_gridView " + position);
        return Start.started.size() > started ? Start.started.get(started) : null;
    }

    @Test
    public void ballIsOnTheGameWindowAndOpensItsMenu() throws Exception {
        loggedIn("");
        View ball = onGame("xygame_float_ball");
        assertTrue(ball.isShown());
        assertNull(onGame("xy_gridView"));
        Start.perform("tap xygame_float_ball");
        assertTrue(onGame("xy_gridView").isShown());
        Start.perform("tap xygame_float_ball");
        assertNull(onGame("xy_gridView"));
        Start.perform("SDKLogout");
        assertFalse(ball.isAttachedToWindow());
    }

    /** Items 1-5 and 8 (the gifts are the benefits page of the service info loaded after login; 6 and 7 go to the game's empty H5 listener). */
    @Test
    public void itemsOpenWhatTheirCodeOpens() throws Exception {
        loggedIn("");
        String[][] items = {{"0", "XYUserCenterActivity", "tap xy_btn_close_usercenter"},
                {"1", "XYUserAgreementPrivacyActivity", "tap xyyou_iv_useragreementprivacy_back"},
                {"2", server.url() + "/benefits.html", null},
                {"3", "XYServiceActivity", "tap iv_serverquery_back"},
                {"4", server.url() + "/apphelp.html?pkgType=BallFunction_DownApp_Android", null},
                {"7", "XYRealNameActivity", null}};
        for (String[] item : items) {
            Intent opened = tapItem(Integer.parseInt(item[0]));
            assertEquals(item[1], opened.getComponent() != null ? opened.getComponent().getShortClassName().replaceAll(".*\\.", "") : opened.getDataString());
            if (item[2] != null) {
                Start.perform(item[2]);
            }
        }
    }

    /** Item 8 once real-named (by its own form): the ball gives way to the identity card, and comes back when it closes. */
    @Test
    public void realNamedPlayerGetsTheIdentityCard() throws Exception {
        loggedIn("");
        tapItem(7);
        for (String call : new String[]{"type et_name 张三", "type et_card 110101199001011234", "tap bt_ok"}) {
            Start.perform(call);
        }
        assertNull(tapItem(7));
        assertNull(onGame("xygame_float_ball"));
        assertEquals("*三 11**************34", Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        Start.perform("tap xyyou_iv_close");
        assertTrue(onGame("xygame_float_ball").isShown());
    }
}
