/*
 * Drives the XY SDK's account screens in Robolectric as a player would. Each test opens a screen,
 * types into and taps views found by their resource id names, and then checks one of several
 * results: the tip toast, the user handed to the login callback, the accounts saved on the device
 * or the server's state. The server from XYServer.startForClient is shared by every test of the
 * class, so tests make their account names and phone numbers unique from System.nanoTime. settle()
 * idles the main looper and then opens any screen the code started, so each tap leaves the test on
 * whatever screen the app shows next.
 */
package com.xy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.epicgames.ue4.GameActivity;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYChangeAccountActivity;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYLoginThemeActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.AccountDao;
import com.xy.fusiontsjl.Start;
import com.xy.mid_common.utils.XyUtil;
import com.xy.server.XYServer;
import com.xy.server.XYState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The XY account screens, driven by view ids against the server stand-in, as a player taps them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Started once for the class in startServer; tests seed and read its state field directly.
     */
    private static XYServer server;
    private Activity screen;
    /** The user the last login handed to the game, or null. */
    private XYUserInfo loggedIn;

    /** The server stand-in runs before the application starts, as on the start. */
    @BeforeClass
    public static void startServer() {
        server = XYServer.startForClient();
    }

    @Before
    public void startGame() {
        // StringUtils.gameActivity is set before the settings request is sent, and settle() lets
        // the reply arrive before any test opens a screen.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
        XYSdkPresenter.getSettings(game);
        settle();
        // Replaced before each test. Only onLoginSuccess records anything, so a failed or
        // cancelled login leaves loggedIn null, since JUnit builds a new instance for each test.
        XYLoginCenter.callback = new XYLoginCallback() {
            public void onLoginSuccess(XYUserInfo user) {
                loggedIn = user;
            }

            public void onLoginError(String msg) {
            }

            public void onLogout() {
            }

            public void onLoginCancel() {
            }

            public void indexWeb() {
            }
        };
    }

    private void open(Class<? extends Activity> screenClass, Intent intent) {
        // The Intent's component is set to screenClass and its extras are kept. The activity goes
        // through setup (create, start, resume) before settle() lets its first requests be
        // answered.
        screen = Robolectric.buildActivity(screenClass, intent.setClass(RuntimeEnvironment.getApplication(), screenClass)).setup().get();
        settle();
    }

    private int id(String idName) {
        // Resolves an id name at run time; an unknown name gives 0, so a misspelt id fails in
        // view(), tap() or type() instead of at compile time.
        return screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
    }

    private View view(String idName) {
        return screen.findViewById(id(idName));
    }

    private void tap(String idName) {
        // Settling after the click means any request it sends is answered, and any screen it
        // starts is opened, before the next step runs.
        view(idName).performClick();
        settle();
    }

    /**
     * Sets the text without settling; text watchers run at once, but nothing waits for a request.
     */
    private void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** Idles the main looper while requests are answered; a screen the app starts is shown. */
    private void settle() {
        // Each of the 60 rounds gives 100 ms of looper time and 15 ms of real sleep. That is 6 s
        // of simulated time for delayed posts and about 0.9 s of wall time for replies from other
        // threads to be posted.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // An interrupt ends settling early and skips opening any started screen.
                return;
            }
        }
        // Only the next started Intent is taken here. Because open() settles again, a chain of
        // screens that each start the next is followed to its end.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            try {
                // Reuses the started Intent so the new screen gets the extras the code gave it;
                // screen then points to it.
                open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest tip the code showed. */
    private String tip() {
        // The tip is a toast with its own view, and its text is read from tv_tip_dialog. If no
        // toast was shown, getLatestToast gives null and this step fails.
        View tip = ShadowToast.getLatestToast().getView();
        return ((TextView) tip.findViewById(id("tv_tip_dialog"))).getText().toString();
    }

    private void passwordLogin(String account, String password) {
        // Starts from a fresh login screen. It switches to account login, fills both fields, and
        // taps xy_ll_bottom_accountlogin before the login button, as forgetPasswordByBoundPhone
        // also does.
        open(XYLoginThemeActivity.class, new Intent());
        tap("xy_ll_btnaccount_login");
        type("xy_et_account_login", account);
        type("xy_et_password_login", password);
        tap("xy_ll_bottom_accountlogin");
        tap("xy_btn_action_login");
    }

    /** Through the game's calls: register, enter the game, log out, and the saved account logs in again (auto login). */
    @Test
    public void registerLogOutAndLogInAgain() throws Exception {
        for (Class<?> guarded : new Class<?>[]{XyUtil.class, StringUtils.class}) {
            // the fast-tap guards outlive a test, while Robolectric's clock starts again
            Field last = guarded.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Long.MIN_VALUE / 2 makes the current time minus the last tap huge and positive. With
            // Long.MIN_VALUE itself, that subtraction would overflow to a negative gap.
            last.setLong(null, Long.MIN_VALUE / 2);
        }
        Start.startGame();
        // These steps register a new account without typing, log out, and call SDKLogin again with
        // no taps. The second login must therefore come from the account saved on the device.
        for (String call : new String[]{"SDKLogin", "tap xy_ll_btnaccount_login", "tap xy_tv_register_login", "tap xy_ll_bottom_registerlogin",
                "tap xy_btn_action_login", "tap xy_btn_action_login", "SDKLogout", "SDKLogin", "wait 3"}) {
            Start.perform(call);
        }
        // The uid is read from the account the registration saved, through the first screen Start
        // opened.
        String uid = new AccountDao(Start.screens.getFirst()).getAccounts().get(0).getUid();
        String loginSuccess = "nativeOnXYloginSuccessed {\"userid\":\"" + uid + "\"";
        List<String> seen = new ArrayList<>();
        for (String call : GameActivity.nativeCalls) {
            // Keeping the text up to the first comma trims each callback to its name, plus, for a
            // login, the JSON up to the userid. The comparison therefore ignores the token and the
            // other fields.
            seen.add(call.split(",")[0]);
        }
        assertEquals(Arrays.asList("nativeOnXYInitSuccessed success", loginSuccess, "nativeOnXYlogout", loginSuccess), seen);
    }

    /** A wrong password is XYRouteTest's; here the account is left empty. */
    @Test
    public void emptyAccountLogsNobodyIn() {
        // With the account left empty, the screen shows the expected tip and no login reaches the
        // callback.
        passwordLogin("", "secret1");
        assertEquals("请输入账号", tip());
        assertNull(loggedIn);
    }

    private void phoneLogin(String mobile, boolean rightCode) {
        open(XYLoginThemeActivity.class, new Intent());
        type("xy_et_phone_login", mobile);
        tap("xy_ll_bottom_phonelogin");
        tap("xy_btn_action_login");
        // This is the code the server recorded for the number. For the wrong case a different code
        // is typed: 111111 if the server sent 000000, otherwise 000000.
        String sent = server.state.lastCode(mobile);
        typeCode("xy_cv_code_login", rightCode ? sent : sent.equals("000000") ? "111111" : "000000");
    }

    /** Types the code into the XY_CodeView's cells, one digit each. */
    private void typeCode(String idName, String code) {
        ViewGroup cells = (ViewGroup) view(idName);
        // One character goes into each cell by position, so the code needs at least as many
        // characters as the view has cells, or charAt throws.
        for (int i = 0; i < cells.getChildCount(); i++) {
            ((TextView) cells.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
        settle();
    }

    @Test
    public void phoneCodeLogin() {
        // For a non-negative nanoTime the remainder lies in 0..79999999, so the suffix has eight
        // digits. For example, a remainder of 12345678 gives 13922345678.
        String mobile = "139" + (10000000 + System.nanoTime() % 80000000);
        // The wrong code comes first and gives a tip and no login. The right code then logs in
        // with the phone number as the account and the uid the server holds for that number.
        phoneLogin(mobile, false);
        assertEquals("验证码错误", tip());
        assertNull(loggedIn);
        phoneLogin(mobile, true);
        assertEquals(mobile, loggedIn.account);
        assertEquals(server.state.byMobile(mobile).uid, loggedIn.id);
    }

    @Test
    public void changeAccountListsSwitchesAndDeletes() {
        String first = "first" + System.nanoTime() % 100000;
        String second = "second" + System.nanoTime() % 100000;
        server.state.create(first, "secret1");
        server.state.create(second, "secret2");
        // Both accounts log in by password, so both are saved on the device. second logs in last
        // and is then listed first.
        passwordLogin(first, "secret1");
        passwordLogin(second, "secret2");
        open(XYChangeAccountActivity.class, new Intent());
        tap("xy_rl_input_changeAccount");
        ListView list = (ListView) view("xy_lv_account_changeAccount");
        // populateItems makes the ListView build its rows, so getChildAt can reach them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(second, ((TextView) list.getChildAt(0).findViewById(id("xy_tv_account_itemaccount"))).getText().toString());
        // Row 1 holds first, the older login. Clicking xyyou_tv_cancel_dialog in the dialog
        // removes it, since the count then drops to 1 both in the list and in AccountDao.
        list.getChildAt(1).findViewById(id("xy_iv_del_itemaccount")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id("xyyou_tv_cancel_dialog")).performClick();
        shadowOf(list).populateItems();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new AccountDao(screen).getAccounts().size());
        // Reset so the next check sees only the login made by the switch button.
        loggedIn = null;
        tap("xy_btn_action_changeAccount");
        assertEquals(second, loggedIn.account);
        // After the switch, the saved account's type reads "0".
        assertEquals("0", new AccountDao(screen).getAccounts().get(0).getType());
    }

    @Test
    public void forgetPasswordByBoundPhone() {
        String account = "forget" + System.nanoTime() % 100000;
        String mobile = "137" + (10000000 + System.nanoTime() % 80000000);
        server.state.create(account, "secret1").mobile = mobile;
        open(XYLoginThemeActivity.class, new Intent());
        tap("xy_ll_btnaccount_login");
        type("xy_et_account_login", account);
        tap("xy_tv_forgetpw_login");
        tap("xy_btn_action_forgetpw");
        typeCode("xy_cv_code_forgetpw", server.state.lastCode(mobile));
        type("xy_et_password_login", "newpass1");
        tap("xy_btn_action_forgetpw");
        assertEquals("newpass1", server.state.byAccount(account).password);
        assertEquals(account, ((TextView) view("xy_et_account_login")).getText().toString());
        type("xy_et_password_login", "newpass1");
        tap("xy_ll_bottom_accountlogin");
        tap("xy_btn_action_login");
        assertEquals(account, loggedIn.account);
    }

    @Test
    public void unusualLocationIsCheckedAndSetUsual() {
        String account = "away" + System.nanoTime() % 100000;
        String mobile = "133" + (10000000 + System.nanoTime() % 80000000);
        XYState.Account away = server.state.create(account, "secret1");
        away.mobile = mobile;
        away.unusualLocation = true;
        passwordLogin(account, "secret1");
        assertNull(loggedIn);
        tap("xy_btn_send_allopatryrisk");
        typeCode("xy_cv_code_allopatryrisk", server.state.lastCode(mobile));
        tap("xy_btn_confirm_allopatryrisk");
        tap("xy_btn_set_usually_location");
        assertFalse(away.unusualLocation);
        assertEquals(account, loggedIn.account);
    }

    @Test
    public void clearAndShowPasswordButtons() {
        open(XYLoginThemeActivity.class, new Intent());
        tap("xy_ll_btnaccount_login");
        type("xy_et_account_login", "player1");
        type("xy_et_password_login", "secret1");
        TextView password = (TextView) view("xy_et_password_login");
        view("xy_iv_eye_login").performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        view("xy_iv_eye_login").performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        view("xy_iv_pwclear_login").performClick();
        view("xy_iv_accountclear_login").performClick();
        assertEquals("", password.getText().toString() + ((TextView) view("xy_et_account_login")).getText());
    }
}
