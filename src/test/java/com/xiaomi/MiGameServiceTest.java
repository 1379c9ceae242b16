/*
 * Exercises MiGameService against the game-service binder on a presented Xiaomi phone: init, union
 * login, real-name auth, role report and scene report. Each helper turns the callback into text in
 * an AtomicReference and waits for it with XiaomiDevice.await, so a result that never comes is
 * null and fails the comparison. The tests after the first call init() and login() first and
 * ignore what those return.
 */
package com.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.xiaomi.ecosys.gameservice.MiGameService;
import com.xiaomi.ecosys.gameservice.callback.AuthRealNameCallback;
import com.xiaomi.ecosys.gameservice.callback.InitCallback;
import com.xiaomi.ecosys.gameservice.callback.ReportGameRoleCallback;
import com.xiaomi.ecosys.gameservice.callback.UnionLoginV2Callback;
import com.xiaomi.ecosys.gameservice.entry.AuthRealNameParam;
import com.xiaomi.ecosys.gameservice.entry.AuthRealNameResult;
import com.xiaomi.ecosys.gameservice.entry.MiRoleInfo;
import com.xiaomi.ecosys.gameservice.entry.UnionLoginV2Param;
import com.xiaomi.ecosys.gameservice.entry.UnionLoginV2Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MiGameServiceTest {
    private Activity activity;

    /**
     * The phone is presented and consent given before every test; present() also keeps consent
     * given in an earlier test, since the SDK's state outlives Robolectric's storage reset.
     */
    @Before
    public void presentXiaomiPhone() {
        XiaomiDevice.present(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XiaomiDevice.userAgrees(activity);
    }

    private String init() {
        // Stays null until one of the two callbacks runs.
        AtomicReference<String> result = new AtomicReference<>();
        MiGameService.getInstance().init(activity, new InitCallback() {
            @Override
            public void onInitSuccess() {
                result.set("success");
            }

            @Override
            public void onError(int code, String msg) {
                result.set("error " + code);
            }
        });
        return XiaomiDevice.await(result::get);
    }

    private String login() {
        AtomicReference<String> result = new AtomicReference<>();
        // The three outcomes stay apart as "<accountType> <uid>", "cancel" and "error <code>".
        MiGameService.getInstance().unionLogin(activity, UnionLoginV2Param.builder().changeAccount(false).build(),
                new UnionLoginV2Callback() {
                    @Override
                    public void onLoginSuccess(UnionLoginV2Result login) {
                        result.set(login.getAccountType() + " " + login.getUid());
                    }

                    @Override
                    public void onLoginCancel() {
                        result.set("cancel");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        result.set("error " + code);
                    }
                });
        return XiaomiDevice.await(result::get);
    }

    @Test
    public void unionLoginReturnsTheDeviceAccount() {
        init();
        // On success the text is the account type, then the uid, so the expected value is
        // "mi_account" followed by the device account's fuid.
        assertEquals("mi_account " + XiaomiDevice.ACCOUNT.fuid, login());
    }

    @Test
    public void authRealNameInfoGivesAnAuthCode() {
        init();
        login();
        AtomicReference<AuthRealNameResult> result = new AtomicReference<>();
        // Cancel and error leave result null, so await returns null after 30 s and getAuthCode
        // then throws, failing the test.
        MiGameService.getInstance().authRealNameInfo(activity, AuthRealNameParam.builder().gameId("xy1001").build(),
                new AuthRealNameCallback() {
                    @Override
                    public void onAuthSuccess(AuthRealNameResult auth) {
                        result.set(auth);
                    }

                    @Override
                    public void onAuthCancel() {
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
        assertFalse(XiaomiDevice.await(result::get).getAuthCode().isEmpty());
    }

    @Test
    public void reportGameRoleIsAccepted() {
        init();
        login();
        // Only id and name are set; the other MiRoleInfo fields keep their defaults.
        MiRoleInfo role = new MiRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("hero");
        AtomicReference<String> result = new AtomicReference<>();
        MiGameService.getInstance().reportGameRole(activity, role, "xy", new ReportGameRoleCallback() {
            @Override
            public void onReportSuccess() {
                result.set("reported");
            }

            @Override
            public void onError(int code, String msg) {
                result.set("error " + code);
            }
        });
        assertEquals("reported", XiaomiDevice.await(result::get));
    }

    @Test
    public void reportGameSceneReachesTheService() {
        init();
        // The scene list belongs to the one binder of the test process, so reports from earlier
        // tests are cleared and get(0) is this call's.
        XiaomiDevice.GAME_SERVICE.scenes.clear();
        MiGameService.getInstance().reportGameScene(1);
        // reportGameScene has no callback, so the wait is on the binder's list: null while it is
        // empty, else the first JSON it received.
        assertEquals("{\"sceneId\":1}", XiaomiDevice.await(() -> XiaomiDevice.GAME_SERVICE.scenes.isEmpty() ? null
                : XiaomiDevice.GAME_SERVICE.scenes.get(0)));
    }
}
