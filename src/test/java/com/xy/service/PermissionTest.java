package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.xy.common.xysdk.ui.DownloadUpActivity;
import com.xy.common.xysdk.ui.PermissionAlertDialogActivity;
import com.xy.common.xysdk.ui.RequestWithExplainActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The storage the update needs: asked for with its explanation; a refusal leads to the settings alert, a grant to the download. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest extends ServiceScreenTest {
    @Test
    public void storageIsAskedWithItsExplanation() throws Exception {
        server.state.latestVersion = "99.0";
        XYSdkPresenter.checkUpdate(game);
        DownloadUpActivity screen = next();
        server.state.latestVersion = null;
        TextView action = ShadowDialog.getLatestDialog().findViewById(screen.getResources().getIdentifier("xy_btn_action_update", "id", screen.getPackageName()));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        action.performClick();
        RequestWithExplainActivity explain = next();
        assertEquals("存储权限", ((TextView) view(explain, "tv_title_request")).getText().toString());
        explain.onRequestPermissionsResult(12498, storage, refused);
        assertTrue(next() instanceof PermissionAlertDialogActivity);

        action.performClick();
        explain = next();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        explain.onRequestPermissionsResult(12498, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(explain.isFinishing());
        assertEquals(1, shadowOf(screen.getSystemService(DownloadManager.class)).getRequestCount());
    }
}
