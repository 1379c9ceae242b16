package com.xy.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.fusiontsjl.Start;
import com.xy.mid_common.utils.XyUtil;
import com.xy.server.XYServer;
import com.xy.server.XYState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared setup of the service-screen tests: the server stand-in, a game screen with the SDK settings, a logged-in player. */
public abstract class ServiceScreenTest {
    protected XYServer server;
    protected Activity game;
    protected XYState.Account account;

    /** The server stand-in runs before the application starts and asks it for its config. */
    @BeforeClass
    public static void startServer() {
        XYServer.startForClient();
    }

    @Before
    public void startGame() {
        server = XYServer.startForClient();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
        XYSdkPresenter.getSettings(game);
        waitFor(() -> XYSdkPresenter.getSettings(game) != null);
        account = server.state.create("player" + System.nanoTime(), "secret1");
        XYUserInfo user = new XYUserInfo();
        user.id = account.uid;
        user.token = account.token;
        user.account = account.account;
        user.type = "0";
        user.status = "0";
        XYSdkPresenter.userInfo = user;
    }

    /** A new account on the server stand-in (password secret99). */
    static XYState.Account player() {
        return XYServer.startForClient().state.create("player" + System.nanoTime() % 100000000, "secret99");
    }

    /**
     * The game starts and the player logs in on the XY login screen, by view id. The fast-tap
     * guards of the game and the SDK outlive a test while Robolectric's clock starts again, so
     * earlier taps are forgotten first.
     */
    static void login(XYState.Account player) throws Exception {
        for (Class<?> c : new Class<?>[]{XyUtil.class, StringUtils.class}) {
            Field last = c.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        }
        Start.startGame();
        for (String call : new String[]{"SDKLogin", "tap xy_ll_btnaccount_login", "type xy_et_account_login " + player.account,
                "type xy_et_password_login secret99", "tap xy_cb_select_accountlogin", "tap xy_btn_action_login"}) {
            Start.perform(call);
        }
    }

    /** Idles the main looper (its clock running) until done, while background threads answer. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The next screen the app started (waiting for it), built and shown; null if none. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (started[0] == null) {
            return null;
        }
        Class<T> screen = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    protected static View view(Activity screen, String idName) {
        return screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
    }

    protected static void type(Activity screen, String idName, String text) {
        ((TextView) view(screen, idName)).setText(text);
    }

    /** The text of the latest tip the code showed. */
    protected static String tip() {
        View tip = ShadowToast.getLatestToast().getView();
        return ((TextView) tip.findViewById(tip.getResources().getIdentifier("tv_tip_dialog", "id", tip.getContext().getPackageName()))).getText().toString();
    }
}
