package com.xy.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.epicgames.ue4.GameActivity;
import com.xy.fusiontsjl.Start;
import com.xy.server.XYServer;
import com.xy.server.XYState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Real name before a pay: with pay_smz set, an account without a real name fills in the form, and
 * the pay goes on after it. The app reads its settings once per process, so this test runs in a
 * sandbox of its own (a fresh app process) whose server stand-in holds pay_smz from the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xy.service.realname")
public class RealNameTest {
    private static String serverOfOtherTests;

    @BeforeClass
    public static void payNeedsTheRealName() {
        serverOfOtherTests = System.getProperty("xy.server");
        XYServer.startForClient().state.settings.put("pay_smz", "1");
    }

    @AfterClass
    public static void otherTestsKeepTheirServer() {
        System.setProperty("xy.server", serverOfOtherTests);
    }

    @Test
    public void theFormComesBeforeThePayWhichGoesOnAfterIt() throws Exception {
        XYState.Account player = ServiceScreenTest.player();
        ServiceScreenTest.login(player);
        Start.perform("SDKPay 6 " + player.uid + " hero p1 gems r1 s1 cp1 url null null zone 10 1");
        Activity form = Start.screens.getLast();
        assertEquals("XYRealNameActivity", form.getClass().getSimpleName());

        Start.perform("tap bt_ok");
        assertEquals("请输入正确的姓名", Start.texts(ShadowToast.getLatestToast().getView()));
        Start.perform("type et_name 张三");
        Start.perform("type et_card 110101199001011234");
        Start.perform("tap bt_ok");
        assertEquals("110101199001011234", player.idcard);
        assertEquals("nativeOnXYPayFailed -1 订单未支付", GameActivity.nativeCalls.get(GameActivity.nativeCalls.size() - 1));
    }
}
