package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.ui.XYUserAgreementActivity;
import com.xy.common.xysdk.ui.XYUserAgreementPortraitActivity;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user agreement: its page from the settings, refusing keeps it, agreeing stores the version and goes on. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest extends ServiceScreenTest {
    @Test
    public void refusingKeepsTheScreenAndAgreeingStoresTheVersion() throws Exception {
        final boolean[] agreed = {false};
        StringUtils.showUserAgrement(game, () -> agreed[0] = true);
        XYUserAgreementActivity screen = next();
        assertEquals(server.url() + "/guide.html", shadowOf((WebView) view(screen, "xyyou2_web_Activity")).getLastLoadedUrl());

        view(screen, "tv_xyyou_disagree").performClick();
        assertFalse(screen.isFinishing());
        assertEquals("", PreferenceUtils.getAgreementVersion(screen));

        view(screen, "tv_xyyou_agree").performClick();
        assertEquals("1", PreferenceUtils.getAgreementVersion(screen));
        assertTrue(agreed[0] && screen.isFinishing());
    }

    @Test
    public void theFirstAgreementComesBeforeTheLogin() throws Exception {
        XYSdkPresenter.getSettings(game).agreementSet = "2";
        XYSdkPresenter.showUserArengt(game, "1");
        XYSdkPresenter.getSettings(game).agreementSet = "1";
        XYUserAgreementPortraitActivity screen = next();
        view(screen, "tv_xyyou_agree").performClick();
        assertEquals("1", PreferenceUtils.getAgreementVersion(screen));
        assertTrue(screen.isFinishing());
    }
}
