package com.xiaomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.ecosys.gameservice.GameServiceClient;
import com.xiaomi.ecosys.gameservice.entry.InitStatus;
import com.xiaomi.ecosys.gameservice.provider.MiGameServiceProvider;
import com.xiaomi.ecosys.iap.provider.MiIapProvider;
import com.xiaomi.ecosys.iap.IapClient;
import com.xiaomi.ecosys.iap.IapConfig;
import com.xiaomi.gamecenter.sdk.service.GameCenterAccount;
import com.xiaomi.gamecenter.sdk.service.GameServiceBinder;
import com.xiaomi.gamecenter.sdk.service.IapServiceBinder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.function.Supplier;

/**
 * Presents the Robolectric device as a Xiaomi phone the way a real one shows itself: maker, the
 * MIUI system property, the system Xiaomi account app, and the game-centre service app with its
 * game-service and in-app purchase binders registered for bindService; it also starts the SDK's
 * providers. The service is one per test process, like the one on a phone: present() resets what
 * a test may have changed. -Dxiaomi.minor=true presents a minor's Xiaomi account.
 */
public final class XiaomiDevice {
    public static final String GAME_SERVICE_ACTION = "com.xiaomi.gamecenter.sdk.for3thd.gameservice";
    public static final GameCenterAccount ACCOUNT = new GameCenterAccount();
    public static final GameServiceBinder GAME_SERVICE = new GameServiceBinder(ACCOUNT);
    public static final IapServiceBinder IAP = new IapServiceBinder(ACCOUNT);

    private static boolean providersStarted;

    private XiaomiDevice() {
    }

    /**
     * Creates the SDK's providers, which Android does when the app process starts (Robolectric
     * does not): they report the launch to MiBasicApi. Once per test process, like on a phone.
     */
    public static synchronized void startProviders() {
        if (!providersStarted) {
            providersStarted = true;
            Robolectric.setupContentProvider(MiGameServiceProvider.class);
            Robolectric.setupContentProvider(MiIapProvider.class);
        }
    }

    /**
     * The phone's maker and MIUI system property: all that the SDK's device check reads before the
     * app has started (XYFunction.initApplication). Needs no application, so a start can call it
     * in @BeforeClass; it lasts until the end of the next test.
     */
    public static void presentSystem() {
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V140");
    }

    /** The whole phone: presentSystem(), the two apps and the service binders, then the SDK's providers. */
    public static void present(Application app) {
        presentSystem();
        install(app, "com.xiaomi.account", 1, ApplicationInfo.FLAG_SYSTEM);
        // 8802200 serves every game-service call the SDK makes (its ApiVersionTable).
        install(app, Client.SERVICE_PKG, 8802200, 0);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(GAME_SERVICE_ACTION).setPackage(Client.SERVICE_PKG),
                new ComponentName(Client.SERVICE_PKG, Client.SERVICE_PKG + ".GameService"), GAME_SERVICE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IapConfig.packageName).setPackage(Client.SERVICE_PKG),
                new ComponentName(Client.SERVICE_PKG, Client.SERVICE_PKG + ".IapService"), IAP);
        GAME_SERVICE.cancelLogin = Boolean.getBoolean("xiaomi.login.cancel");
        // -Dxiaomi.minor=true: the phone's Xiaomi account is a minor's.
        ACCOUNT.adult = !Boolean.getBoolean("xiaomi.minor");
        IAP.setPaid(false);
        startProviders();
        // The SDK keeps its state for the whole test process, but Robolectric empties the app's
        // storage before each test: consent given earlier in this process is kept, as a phone keeps it.
        if (GameServiceClient.getInstance().initStatus != InitStatus.NONE_INIT) {
            app.getSharedPreferences("mioauth_sp", Context.MODE_PRIVATE).edit()
                    .putBoolean("acceptedAcceptUserPrivacy", true).apply();
        }
    }

    private static void install(Application app, String packageName, int versionCode, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = String.valueOf(versionCode);
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags |= flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The player accepts the privacy policy; the SDKs then connect to the service in the background. */
    public static void userAgrees(Activity activity) {
        MiBasicApi.getInstance().onUserAgreed(activity);
        await(() -> IapClient.getInstance().isSdkInitialized() ? true : null);
    }

    /** Runs the main looper until the SDK's worker threads deliver a result (at most 30 s). */
    public static <T> T await(Supplier<T> result) {
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return result.get();
    }
}
