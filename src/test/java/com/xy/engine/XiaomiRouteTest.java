/*
 * Runs the engine calls on a phone prepared by XiaomiDevice, so login and pay take XYFunction's
 * Xiaomi route, with XYServer mapping channel users to XY users. LazyApplication defers creating
 * the application so that presentSystem can run first in xiaomiPhone. Each test starts the game
 * anew and clears the fast-tap guards. Tests choose the outcome through flags on XiaomiDevice's
 * shared objects (a cancelled login, a paid purchase, a signed-out account), and noCancel resets
 * cancelLogin afterwards.
 */
package com.xy.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.epicgames.ue4.GameActivity;
import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.XiaomiDevice;
import com.xy.fusiontsjl.Start;
import com.xy.server.XYServer;
import com.ys.soul.Soul;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * MainActivity's engine calls on a Xiaomi phone: XYFunction's Xiaomi route, the game-centre service
 * stand-in and the XY server stand-in. The phone presents itself before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class XiaomiRouteTest {
    private static XYServer server;

    @BeforeClass
    public static void standIns() throws Exception {
        server = XYServer.startForClient();
        System.setProperty(Soul.HOST_PROPERTY, server.url());
    }

    @Before
    public void xiaomiPhone() throws Exception {
        XiaomiDevice.presentSystem();
        // The SDK outlives a test and asks the app of an earlier one whether the phone has its
        // account app: that phone has it before the app starts, as every Xiaomi phone does.
        Context earlier = MiBasicApi.getInstance().getContext();
        // Null in the first test of a run, when the SDK has no context yet. Later tests add the
        // account package, flagged as a system app, to that earlier context's package manager.
        if (earlier != null) {
            PackageInfo account = new PackageInfo();
            account.packageName = "com.xiaomi.account";
            account.applicationInfo = new ApplicationInfo();
            account.applicationInfo.packageName = account.packageName;
            account.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
            shadowOf(earlier.getPackageManager()).installPackage(account);
        }
        XiaomiDevice.present(RuntimeEnvironment.getApplication());
        Start.startGame();
        XYRouteTest.untapped();
    }

    @After
    public void noCancel() {
        // GAME_SERVICE is static, so a cancel set by one test would otherwise cancel the next
        // test's login.
        XiaomiDevice.GAME_SERVICE.cancelLogin = false;
    }

    @Test
    public void loginGivesTheGameTheServiceAccountsXyUser() throws Exception {
        Start.perform("SDKLogin");
        String success = XYRouteTest.received("nativeOnXYloginSuccessed");
        assertNotNull(GameActivity.nativeCalls.toString(), success);
        // fuid is the channel uid. The game must receive it as qduid, and the XY uid the server
        // mapped to it as userid.
        String channelUid = XiaomiDevice.ACCOUNT.fuid;
        assertTrue(success, success.contains("\"qduid\":\"" + channelUid + "\"")
                && success.contains("\"userid\":\"" + server.state.byChannelUid(channelUid).uid + "\""));
    }

    @Test
    public void logoutAfterTheXiaomiLoginReachesTheGame() throws Exception {
        Start.perform("SDKLogin");
        Start.perform("SDKLogout");
        assertNotNull(GameActivity.nativeCalls.toString(), XYRouteTest.received("nativeOnXYlogout"));
    }

    @Test
    public void cancelledLoginFails() throws Exception {
        XiaomiDevice.GAME_SERVICE.cancelLogin = true;
        Start.perform("SDKLogin");
        assertEquals("nativeOnXYloginFailed -3 登录取消", XYRouteTest.received("nativeOnXYloginFailed"));
    }

    @Test
    public void payOfAPurchaseTheTestPaidSucceeds() throws Exception {
        // setPaid(true) makes the purchase report paid; payFailsUnpaid makes the same calls
        // without it and gets a failure.
        XiaomiDevice.IAP.setPaid(true);
        Start.perform("SDKLogin");
        Start.perform("SDKPay 6 u hero p1 gems r1 s1 cp1 url null null zone 10 1");
        assertEquals("nativeOnXYPaySuccessed success", XYRouteTest.received("nativeOnXYPaySuccessed"));
    }

    @Test
    public void aPayOnceTheGameCentreSignedOutIsRefused() throws Exception {
        Start.perform("SDKLogin");
        // Signing the account out after login makes the pay-environment check fail with code
        // -20001.
        XiaomiDevice.ACCOUNT.signOut();
        Start.perform("SDKPay 6 u hero p1 gems r1 s1 cp1 url null null zone 10 1");
        assertEquals("nativeOnXYPayFailed -20001 检查支付环境失败", XYRouteTest.received("nativeOnXYPayFailed"));
    }

    @Test
    public void payFailsUnpaid() throws Exception {
        Start.perform("SDKLogin");
        Start.perform("SDKPay 6 u hero p1 gems r1 s1 cp1 url null null zone 10 1");
        assertEquals("nativeOnXYPayFailed -1 购买失败", XYRouteTest.received("nativeOnXYPayFailed"));
    }
}
