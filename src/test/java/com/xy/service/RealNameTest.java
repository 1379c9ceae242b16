package com.xy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.xy.common.xysdk.ui.XYAntiAddictionActivity;
import com.xy.common.xysdk.ui.XYLoginThemeActivity;
import com.xy.common.xysdk.ui.XYRealNameActivity;
import com.xy.common.xysdk.ui.XYServiceActivity;
import com.xy.common.xysdk.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Real name: the screen's own checks, then userVerified and the anti-addiction result from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends ServiceScreenTest {
    @Test
    public void checksThenVerifiesAndShowsTheMinorsLimits() throws Exception {
        XYRealNameActivity screen = open(XYRealNameActivity.class, new Intent());
        view(screen, "bt_ok").performClick();
        assertEquals("请输入正确的姓名", tip());
        type(screen, "et_name", "张三");
        type(screen, "et_card", "1101011990");
        view(screen, "bt_ok").performClick();
        assertEquals("请输入正确的身份证号码", tip());
        assertEquals("", account.idcard);

        StringUtils.antiAddictionType = 1;
        type(screen, "et_card", "110101201501011234");
        view(screen, "bt_ok").performClick();
        XYAntiAddictionActivity limits = next();
        assertEquals("110101201501011234", account.idcard);
        assertEquals("实名认证成功", tip());
        assertEquals(1, limits.getIntent().getIntExtra("accum_limit", 0));
        assertTrue(((TextView) view(limits, "xyyou_tv_realname")).getText().toString().contains("累计游戏时长已用完"));
        TextView explain = (TextView) view(limits, "xyyou_tv_explain");
        ClickableSpan[] links = ((Spanned) explain.getText()).getSpans(0, explain.length(), ClickableSpan.class);
        links[links.length - 1].onClick(explain);
        assertTrue(next() instanceof XYServiceActivity);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingAtLoginOffersAnotherAccount() throws Exception {
        StringUtils.antiAddictionType = 1;
        StringUtils.antiAddictionLoginType = 0;
        XYRealNameActivity screen = open(XYRealNameActivity.class, new Intent());
        view(screen, "xyyou_iv_close").performClick();
        ShadowDialog.getLatestDialog().findViewById(screen.getResources().getIdentifier("xyyou_tv_cancel_dialog", "id", screen.getPackageName())).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(next() instanceof XYLoginThemeActivity);
    }
}
