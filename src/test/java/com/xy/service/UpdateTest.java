package com.xy.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.TextView;

import com.xy.common.xysdk.PrefsHelper;
import com.xy.common.xysdk.ui.DownloadUpActivity;
import com.xy.common.xysdk.ui.DownloadUpTipWebActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.fusiontsjl.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** The update check: a newer version on the server stand-in opens the download screen, the package arrives; the help link follows the server's tips. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServiceScreenTest {
    @Test
    public void aNewerVersionIsDownloaded() throws Exception {
        server.state.latestVersion = "99.0";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XYSdkPresenter.checkUpdate(game);
        DownloadUpActivity screen = next();
        server.state.latestVersion = null;
        TextView action = ShadowDialog.getLatestDialog().findViewById(screen.getResources().getIdentifier("xy_btn_action_update", "id", screen.getPackageName()));
        action.performClick();

        // The phone's download service: it fetches the queued request to its destination.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(screen.getSystemService(DownloadManager.class)).getRequest(PrefsHelper.getLong(screen, "apkDownloadId")));
        File file = new File(request.getDestination().getPath());
        Start.completeDownloads(screen);

        waitFor(() -> "点击安装".contentEquals(action.getText()));
        assertEquals("点击安装", action.getText().toString());
        assertArrayEquals(server.state.apk, Files.readAllBytes(file.toPath()));
        action.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(file.getName(), install.getData().getLastPathSegment());
    }

    @Test
    public void theHelpLinkOpensTheServersTipPage() throws Exception {
        server.state.updateTips.put("type", "2");
        server.state.updateTips.put("link", server.url() + "/help.html");
        DownloadUpActivity screen = open(DownloadUpActivity.class, new Intent().putExtra("downloadUrl", server.url() + "/sdkv3/forcedupdate/download"));
        Field tips = DownloadUpActivity.class.getDeclaredField("tipsData");
        tips.setAccessible(true);
        waitFor(() -> getQuietly(tips, screen) != null);
        ShadowDialog.getLatestDialog().findViewById(screen.getResources().getIdentifier("xy_tv_problem_update", "id", screen.getPackageName())).performClick();
        server.state.updateTips.put("type", "1");
        DownloadUpTipWebActivity page = next();
        assertEquals(server.url() + "/help.html", page.getIntent().getStringExtra("url"));
    }

    private static Object getQuietly(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
