/*
 * Plays the game's engine calls through Start.perform on the XY route. Each test checks the native
 * callbacks recorded in GameActivity.nativeCalls, the XYServer's state or the screens on top.
 * Soul's host property points to that server before any test runs. Most tests first log in a fresh
 * account with loggedIn(), which starts the game, clears the fast-tap guards and types the account
 * and password on the login screen. They then exercise logout, account cancellation, payment, role
 * reports, exit, the agreement page and the service page.
 */
package com.xy.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.epicgames.ue4.GameActivity;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.fusiontsjl.MainActivity;
import com.xy.fusiontsjl.Start;
import com.xy.mid_common.utils.XyUtil;
import com.xy.server.XYServer;
import com.xy.server.XYState;
import com.ys.soul.Soul;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** MainActivity's engine calls on the XY route: XYFunction, the XY SDK's screens and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XYRouteTest {
    private static XYServer server;
    /**
     * Counts accounts made in this class, so names run player1x, player2x and so on without
     * repeating.
     */
    private static int players;

    @BeforeClass
    public static void standIns() throws Exception {
        server = XYServer.startForClient();
        // Set before any test starts the game, so the engine code sends its requests to this
        // server.
        System.setProperty(Soul.HOST_PROPERTY, server.url());
    }

    /** The last native callback of this name, or null. */
    static String received(String name) {
        String found = null;
        for (String line : GameActivity.nativeCalls) {
            // Matching the name followed by a space, or the whole line, keeps a longer callback
            // name that shares the prefix from matching.
            if (line.startsWith(name + " ") || line.equals(name)) {
                // Later lines overwrite earlier ones, so the latest call wins.
                found = line;
            }
        }
        return found;
    }

    /**
     * Forgets the taps of earlier tests: the fast-tap guards of MainActivity and of the XY SDK
     * outlive a test, and Robolectric's clock starts again with each one.
     */
    static void untapped() throws Exception {
        for (Class<?> c : new Class<?>[]{XyUtil.class, StringUtils.class}) {
            Field last = c.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Long.MIN_VALUE / 2 keeps the current time minus the last tap positive.
            // Long.MIN_VALUE itself would overflow to a negative gap and block the taps.
            last.setLong(null, Long.MIN_VALUE / 2);
        }
    }

    /** The player's taps on the login screen: account login, account, password, agreement, login. */
    static void login(String account, String password) throws Exception {
        // Cleared first; otherwise this login's taps could fall within the guard's window after an
        // earlier test's taps.
        untapped();
        for (String call : new String[]{"SDKLogin", "tap xy_ll_btnaccount_login", "type xy_et_account_login " + account,
                "type xy_et_password_login " + password, "tap xy_cb_select_accountlogin", "tap xy_btn_action_login"}) {
            Start.perform(call);
        }
    }

    /** A new account on the server, logged in through the screen. */
    private static XYState.Account loggedIn() throws Exception {
        // The counter and the "x" suffix make the name new on the shared server.
        XYState.Account a = server.state.create("player" + (++players) + "x", "secret99");
        Start.startGame();
        login(a.account, "secret99");
        return a;
    }

    @Test
    public void loginOnTheScreenGivesTheGameTheServersUser() throws Exception {
        XYState.Account a = loggedIn();
        String success = received("nativeOnXYloginSuccessed");
        assertNotNull(GameActivity.nativeCalls.toString(), success);
        // Both the uid and the token the server issued must appear in the JSON handed to the game.
        assertTrue(success, success.contains("\"userid\":\"" + a.uid + "\"") && success.contains("\"token\":\"" + a.token + "\""));
        // the login screens close, the game stays
        assertEquals("MainActivity", Start.screens.getLast().getClass().getSimpleName());
    }

    @Test
    public void wrongPasswordLogsNobodyIn() throws Exception {
        XYState.Account a = server.state.create("player" + (++players) + "x", "secret99");
        Start.startGame();
        login(a.account, "wrong999");
        // Start.texts reads the tip's view. After a wrong password there is no success callback,
        // and the login screen stays on top.
        assertEquals("密码错误", Start.texts(ShadowToast.getLatestToast().getView()));
        assertNull(received("nativeOnXYloginSuccessed"));
        assertEquals("XYLoginThemeActivity", Start.screens.getLast().getClass().getSimpleName());
    }

    @Test
    public void confirmedCancelAccountDeletesItAndLogsOut() throws Exception {
        XYState.Account a = loggedIn();
        Start.perform("SDKShowCancelAccount");
        // button1 is the dialog's positive button. Once it is tapped, the game receives a logout
        // and the server no longer knows the uid.
        Start.perform("tap button1");
        assertNotNull(GameActivity.nativeCalls.toString(), received("nativeOnXYlogout"));
        assertNull(server.state.byUid(a.uid));
    }

    @Test
    public void payIsRefusedWhileTheOrderIsUnpaid() throws Exception {
        XYState.Account a = loggedIn();
        // The SDKPay arguments are separated by spaces. The order cp1 is never marked paid, so the
        // call ends and the payment fails.
        Start.perform("SDKPay 6 " + a.uid + " hero p1 gems r1 s1 cp1 url null null zone 10 1");
        assertEquals("nativeOnXYPayCall pay call end", received("nativeOnXYPayCall"));
        assertEquals("nativeOnXYPayFailed -1 订单未支付", received("nativeOnXYPayFailed"));
    }

    @Test
    public void payOfAnOrderMarkedPaidSucceeds() throws Exception {
        XYState.Account a = loggedIn();
        untapped();
        // The game's call on the main thread and the pay screen it opens (the server holding their
        // requests meanwhile), which then wait: the server has the order before the app asks
        // whether it is paid, and the test's own call marks it paid in between.
        synchronized (server.state) {
            ((MainActivity) Start.screens.getFirst()).SDKPay("6", a.uid, "hero", "p1", "gems", "r1", "s1", "cp2", "url", "", "", "zone", "10", "1");
            // Opens the pay screen the call started while the lock is still held, so its requests
            // wait.
            Start.showStarted();
        }
        XYState.Order order = null;
        // Polls up to 500 times, 10 ms apart and under the same lock, for the order whose
        // cporderid is cp2; if several match, the last one checked wins.
        for (int i = 0; i < 500 && order == null; i++) {
            Thread.sleep(10);
            synchronized (server.state) {
                for (XYState.Order o : server.state.orders.values()) {
                    order = "cp2".equals(o.params.get("cporderid")) ? o : order;
                }
            }
        }
        // Marked paid after the order exists, so the pay screen's next check finds it paid.
        server.state.markPaid(order.orderId);
        for (int i = 0; i < 500 && received("nativeOnXYPaySuccessed") == null; i++) {
            // Runs what the request threads posted to the main looper, until the success callback
            // arrives or about 5 s pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("nativeOnXYPaySuccessed success", received("nativeOnXYPaySuccessed"));
    }

    @Test
    public void roleReportsReachTheServer() throws Exception {
        XYState.Account a = loggedIn();
        // SDKCreateRole reports level 1 and the later SDKPlayerInfo reports level 12. The first
        // stored role must show 12, the later value.
        Start.perform("SDKCreateRole " + a.uid + " s1 r1 hero zone 1 p1 party 0 0 100 o1 1 pet");
        Start.perform("SDKPlayerInfo " + a.uid + " s1 r1 hero zone 12 p1 party 0 200 100 o1 1 item e");
        Map<String, String> role = a.roles.get(0);
        assertEquals("hero", role.get("rolename"));
        assertEquals("12", role.get("level"));
    }

    @Test
    public void backAsksToExitAndConfirmingEndsTheGame() throws Exception {
        MainActivity game = Start.startGame();
        Start.perform("back");
        // Back opens an exit dialog, and its positive button finishes the game activity.
        Start.perform("tap button1");
        assertTrue(game.isFinishing());
    }

    @Test
    public void agreementOpensThePageFromTheSettings() throws Exception {
        Start.startGame();
        Start.perform("showUserAgrementByType 2");
        // The last Intent Start recorded; its data must be the agreement page on this server's
        // host.
        Intent page = Start.started.get(Start.started.size() - 1);
        assertEquals(server.url() + "/agreement.html", String.valueOf(page.getData()));
    }

    @Test
    public void helpServiceOpensTheServicePageWithTheUser() throws Exception {
        XYState.Account a = loggedIn();
        Start.perform("helpService x s1 hero r1");
        Activity top = Start.screens.getLast();
        assertEquals("XYServiceNewActivity", top.getClass().getSimpleName());
        // The service screen receives the logged-in account's uid as the xyUid extra.
        assertEquals(a.uid, top.getIntent().getStringExtra("xyUid"));
    }
}
