package com.xy.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.xy.common.xysdk.ui.DownloadUpActivity;
import com.xy.common.xysdk.ui.DownloadUpTipWebActivity;
import com.xy.common.xysdk.ui.PermissionAlertDialogActivity;
import com.xy.fusiontsjl.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The update check at the game's start: a newer version on the server stand-in opens the download
 * screen; the storage it asks for, refused, leads to the settings alert; granted, the package
 * arrives and goes to the installer. The help link follows the server's tips.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServiceScreenTest {
    /** The game starts while the server offers a newer version: the download screen shows. */
    private void startWithNewerVersion() throws Exception {
        server.state.latestVersion = "99.0";
        try {
            Start.startGame();
        } finally {
            server.state.latestVersion = null;
        }
        assertEquals(DownloadUpActivity.class, Start.screens.getLast().getClass());
    }

    @Test
    public void aNewerVersionIsDownloadedOnceStorageIsGranted() throws Exception {
        startWithNewerVersion();
        Start.perform("tap xy_btn_action_update");
        Start.perform("grant");
        Start.perform("tap xy_btn_action_update");
        Intent install = Start.started.get(Start.started.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the file provider's content://<authority>/root/<path> of the downloaded package
        File file = new File(install.getData().getPath().substring("/root".length()));
        assertArrayEquals(server.state.apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void refusedStorageLeadsToTheSettingsAlert() throws Exception {
        startWithNewerVersion();
        Start.perform("tap xy_btn_action_update");
        Start.perform("deny");
        assertEquals(PermissionAlertDialogActivity.class, Start.screens.getLast().getClass());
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
