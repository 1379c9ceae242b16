// Stand-in for NetEase Yidun quick login's auth-page settings (sign-in service, not rebuilt): the
// builder keeps every value it is given by name.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.netease.nis.quicklogin.listener.LoginListener;

import java.util.HashMap;
import java.util.Map;

public class UnifyUiConfig {
    public final Map<String, Object> values;
    public final LoginListener loginListener;

    UnifyUiConfig(Map<String, Object> values, LoginListener loginListener) {
        this.values = values;
        this.loginListener = loginListener;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();
        private LoginListener loginListener;

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }
        public Builder setStatusBarColor(int v) { return put("StatusBarColor", v); }
        public Builder setNavigationHeight(int v) { return put("NavigationHeight", v); }
        public Builder setNavTitleSize(int v) { return put("NavTitleSize", v); }
        public Builder setNavigationTitleColor(int v) { return put("NavigationTitleColor", v); }
        public Builder setNavigationBackIconWidth(int v) { return put("NavigationBackIconWidth", v); }
        public Builder setNavigationBackIconHeight(int v) { return put("NavigationBackIconHeight", v); }
        public Builder setNavigationIconGravity(int v) { return put("NavigationIconGravity", v); }
        public Builder setMaskNumberColor(int v) { return put("MaskNumberColor", v); }
        public Builder setMaskNumberSize(int v) { return put("MaskNumberSize", v); }
        public Builder setMaskNumberTopYOffset(int v) { return put("MaskNumberTopYOffset", v); }
        public Builder setSloganSize(int v) { return put("SloganSize", v); }
        public Builder setSloganColor(int v) { return put("SloganColor", v); }
        public Builder setSloganTopYOffset(int v) { return put("SloganTopYOffset", v); }
        public Builder setLoginBtnTextColor(int v) { return put("LoginBtnTextColor", v); }
        public Builder setLoginBtnWidth(int v) { return put("LoginBtnWidth", v); }
        public Builder setLoginBtnHeight(int v) { return put("LoginBtnHeight", v); }
        public Builder setLoginBtnTextSize(int v) { return put("LoginBtnTextSize", v); }
        public Builder setLoginBtnTopYOffset(int v) { return put("LoginBtnTopYOffset", v); }
        public Builder setPrivacyTextColor(int v) { return put("PrivacyTextColor", v); }
        public Builder setPrivacyProtocolColor(int v) { return put("PrivacyProtocolColor", v); }
        public Builder setPrivacySize(int v) { return put("PrivacySize", v); }
        public Builder setPrivacyBottomYOffset(int v) { return put("PrivacyBottomYOffset", v); }
        public Builder setPrivacyMarginLeft(int v) { return put("PrivacyMarginLeft", v); }
        public Builder setPrivacyMarginRight(int v) { return put("PrivacyMarginRight", v); }
        public Builder setPrivacyTextMarginLeft(int v) { return put("PrivacyTextMarginLeft", v); }
        public Builder setPrivacyTextLayoutGravity(int v) { return put("PrivacyTextLayoutGravity", v); }
        public Builder setPrivacyCheckBoxWidth(int v) { return put("PrivacyCheckBoxWidth", v); }
        public Builder setPrivacyCheckBoxHeight(int v) { return put("PrivacyCheckBoxHeight", v); }
        public Builder setProtocolPageNavColor(int v) { return put("ProtocolPageNavColor", v); }
        public Builder setStatusBarDarkColor(boolean v) { return put("StatusBarDarkColor", v); }
        public Builder setNavTitleBold(boolean v) { return put("NavTitleBold", v); }
        public Builder setHideLogo(boolean v) { return put("HideLogo", v); }
        public Builder setHidePrivacySmh(boolean v) { return put("HidePrivacySmh", v); }
        public Builder setPrivacyState(boolean v) { return put("PrivacyState", v); }
        public Builder setProtocolDialogMode(boolean v) { return put("ProtocolDialogMode", v); }
        public Builder setBackPressedAvailable(boolean v) { return put("BackPressedAvailable", v); }
        public Builder setPrivacyDialogAuto(boolean v) { return put("PrivacyDialogAuto", v); }
        public Builder setNavigationTitle(String v) { return put("NavigationTitle", v); }
        public Builder setNavigationIcon(String v) { return put("NavigationIcon", v); }
        public Builder setLoginBtnText(String v) { return put("LoginBtnText", v); }
        public Builder setLoginBtnBackgroundRes(String v) { return put("LoginBtnBackgroundRes", v); }
        public Builder setPrivacyTextStart(String v) { return put("PrivacyTextStart", v); }
        public Builder setProtocolText(String v) { return put("ProtocolText", v); }
        public Builder setProtocolLink(String v) { return put("ProtocolLink", v); }
        public Builder setProtocol2Text(String v) { return put("Protocol2Text", v); }
        public Builder setProtocol2Link(String v) { return put("Protocol2Link", v); }
        public Builder setPrivacyTextEnd(String v) { return put("PrivacyTextEnd", v); }
        public Builder setCheckedImageName(String v) { return put("CheckedImageName", v); }
        public Builder setUnCheckedImageName(String v) { return put("UnCheckedImageName", v); }
        public Builder setBackgroundImage(String v) { return put("BackgroundImage", v); }
        public Builder setProtocolBackgroundImage(String v) { return put("ProtocolBackgroundImage", v); }
        public Builder setMaskNumberTypeface(Typeface v) { return put("MaskNumberTypeface", v); }
        public Builder setLoginBtnBackgroundDrawable(Drawable v) { return put("LoginBtnBackgroundDrawable", v); }
        public Builder setProtocolPageNavTitle(String mobileTitle, String unicomTitle, String telecomTitle) { return put("ProtocolPageNavTitle", new String[]{mobileTitle, unicomTitle, telecomTitle}); }
        public Builder setDialogMode(boolean on, int width, int height, int x, int y, boolean bottom) { return put("DialogMode", new Object[]{on, width, height, x, y, bottom}); }
        public Builder setActivityTranslateAnimation(String enter, String exit) { return put("ActivityTranslateAnimation", new String[]{enter, exit}); }

        public Builder setLoginListener(LoginListener listener) {
            loginListener = listener;
            return this;
        }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig(new HashMap<>(values), loginListener);
        }
    }
}
