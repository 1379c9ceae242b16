package com.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.epicgames.ue4.GameActivity;
import com.xiaomi.ecosys.gameservice.anti.ui.MiAntiAlertActivity;
import com.xy.fusiontsjl.Start;
import com.xy.server.XYServer;
import com.ys.soul.Soul;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Xiaomi route from a fresh launch of the game: a pay before login, and the Xiaomi SDK's
 * anti-addiction after a login, with the game-centre stand-in naming the player and the XY server
 * stand-in (the SDK's servers) holding a minor's play time. The SDK and the middle layer keep their
 * state for the whole process, as on a phone, so each case is a launch of its own: a config of its
 * own gives it a sandbox (a process) of its own.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class XiaomiLaunchTest {
    private XYServer server;
    private String host;

    @Before
    public void xiaomiPhone() throws Exception {
        host = System.getProperty(Soul.HOST_PROPERTY);
        server = XYServer.startForClient();
        XiaomiDevice.presentSystem();
        XiaomiDevice.present(RuntimeEnvironment.getApplication());
        Start.startGame();
    }

    @After
    public void otherServer() {
        // Other sandboxes' tests talk to their own server stand-in.
        server.stop();
        if (host != null) {
            System.setProperty(Soul.HOST_PROPERTY, host);
        }
    }

    /** The player plays this long (a tenth of it in real time, while the SDK's requests are answered); then the title and text of the anti-addiction cover the SDK started, or null. */
    private static String coverAfter(Duration play) throws Exception {
        for (long end = SystemClock.uptimeMillis() + play.toMillis(); SystemClock.uptimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        List<Intent> started = new ArrayList<>(Start.started);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MiAntiAlertActivity.class.getName())) {
                return intent.getStringExtra("title") + " " + intent.getStringExtra("content");
            }
        }
        return null;
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.ecosys.gameservice.constants")
    public void aPayBeforeLoginIsRefused() throws Exception {
        Start.perform("SDKPay 6 u hero p1 gems r1 s1 cp1 url null null zone 10 1");
        assertEquals("nativeOnXYPayFailed -101 获取支付参数失败", GameActivity.nativeCalls.get(GameActivity.nativeCalls.size() - 1));
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.ecosys.gameservice.anti")
    public void aMinorWithNoPlayTimeLeftIsToldToRest() throws Exception {
        XiaomiDevice.ACCOUNT.adult = false;
        server.state.minorDayMillis = 0;
        Start.perform("SDKLogin");
        assertEquals("请休息一下 今日游戏时间已用完（剩余0分钟）", coverAfter(Duration.ofSeconds(30)));
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.ecosys.gameservice.anti.ui")
    public void aMinorWithAFewMinutesLeftIsToldHowMany() throws Exception {
        XiaomiDevice.ACCOUNT.adult = false;
        server.state.minorDayMillis = Duration.ofMinutes(8).toMillis();
        Start.perform("SDKLogin");
        assertNull(coverAfter(Duration.ofMinutes(2)));
        assertEquals("玩累了吧 今日还可游戏3分钟，另有5分钟提醒时间", coverAfter(Duration.ofMinutes(2)));
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.ecosys.gameservice.entry")
    public void anAdultPlaysOn() throws Exception {
        server.state.minorDayMillis = 0;
        Start.perform("SDKLogin");
        assertNull(coverAfter(Duration.ofMinutes(6)));
    }
}
