package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.epicgames.ue4.GameActivity;
import com.xy.fusiontsjl.Start;
import com.xy.server.XYServer;
import com.xy.server.XYState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Real name before a pay: with pay_smz set, an account without a real name fills in the form on the
 * pay's screen, and the pay goes on after it; closing the form goes on with the pay, or under
 * pay_smz "2" ends it, as a minor's ID does. The app reads its settings once per process, so each case runs in a sandbox
 * of its own (a fresh app process, by a config of its own) whose server stand-in holds pay_smz from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private String serverOfOtherTests;
    private XYServer server;

    @Before
    public void aServerOfItsOwn() {
        serverOfOtherTests = System.getProperty("xy.server");
        server = XYServer.startForClient();
    }

    @After
    public void otherTestsKeepTheirServer() {
        server.stop();
        System.setProperty("xy.server", serverOfOtherTests);
    }

    private static String lastNativeCall() {
        return GameActivity.nativeCalls.get(GameActivity.nativeCalls.size() - 1);
    }

    @Test
    @Config(instrumentedPackages = "com.xy.service.realname")
    public void theFormComesBeforeThePayWhichGoesOnAfterItOrAfterItsClose() throws Exception {
        server.state.settings.put("pay_smz", "1");
        XYState.Account player = ServiceScreenTest.player();
        ServiceScreenTest.login(player);
        String pay = "SDKPay 6 " + player.uid + " hero p1 gems r1 s1 cp1 url null null zone 10 1";
        Start.perform(pay);
        assertEquals("XYRealNameActivity", Start.screens.getLast().getClass().getSimpleName());
        Start.perform("tap xyyou_iv_close");
        assertEquals("nativeOnXYPayFailed -1 订单未支付", lastNativeCall());

        Start.perform("wait 2");
        Start.perform(pay);
        Start.perform("tap bt_ok");
        assertEquals("请输入正确的姓名", Start.texts(ShadowToast.getLatestToast().getView()));
        Start.perform("type et_name 张三");
        Start.perform("type et_card 110101199001011234");
        Start.perform("tap bt_ok");
        assertEquals("110101199001011234", player.idcard);
        assertEquals("nativeOnXYPayFailed -1 订单未支付", lastNativeCall());
        assertEquals(1, Start.screens.size());
    }

    @Test
    @Config(instrumentedPackages = "com.xy.service.realname.close")
    public void closingTheFormUnderPaySmz2OrAMinorsIdEndsThePayAndTheGamePlaysOn() throws Exception {
        server.state.settings.put("pay_smz", "2");
        XYState.Account player = ServiceScreenTest.player();
        ServiceScreenTest.login(player);
        Start.perform("SDKPay 6 " + player.uid + " hero p1 gems r1 s1 cp1 url null null zone 10 1");
        Start.perform("tap xyyou_iv_close");
        assertEquals("nativeOnXYPayFailed -1 支付取消", lastNativeCall());
        assertEquals(1, Start.screens.size());
        assertFalse(Start.screens.getFirst().isFinishing());

        Start.perform("wait 2");
        Start.perform("SDKPay 6 " + player.uid + " hero p1 gems r1 s1 cp1 url null null zone 10 1");
        Start.perform("type et_name 张三");
        Start.perform("type et_card 110101201501011234");
        Start.perform("tap bt_ok");
        assertEquals("nativeOnXYPayFailed -1 根据防沉迷规定，当前账号暂时无法充值", lastNativeCall());
        assertEquals(1, Start.screens.size());
        Start.perform("SDKLogout");
        assertEquals("nativeOnXYlogout", lastNativeCall());
    }
}
