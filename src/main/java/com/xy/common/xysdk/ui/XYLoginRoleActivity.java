/*
 * Lets the player choose between two roles, a mini-game role and a normal role, taken from a
 * MiniGameInfoResp in the intent extras. populateRoles puts the role with the later login time in
 * row one and records where the mini-game role landed in latestIndex. It then applies theme images
 * and colours. Row taps set selectedIndex and swap the check images. Confirm copies
 * roleInfo.openId into MiniGameLoginHelper.openId only when the mini-game role is chosen, then
 * closes and reports success to MiniGameLoginHelper.loginCallback. The back button closes the
 * screen and reports a cancel only for one-key login.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.data.MiniGameInfoResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XYLoginRoleActivity extends BaseControlActivity {

    private View bgView;
    private LinearLayout contentLayout;
    private TextView confirmButton;
    private TextView titleView;
    private ImageView backButton;
    /**
     * Read from the extra "wechatRoleLogin_role". When it is null the screen closes at once.
     */
    private MiniGameInfoResp roleInfo;
    private RelativeLayout rowOneLayout;
    private TextView nameOneView;
    private TextView timeOneView;
    private ImageView checkOneView;
    private RelativeLayout rowTwoLayout;
    private TextView nameTwoView;
    private TextView timeTwoView;
    private ImageView checkTwoView;
    /**
     * 1 when the mini-game role is shown in row one (its login time is not older), 2 when it is
     * shown in row two.
     */
    private int latestIndex = 1;

    /**
     * The row the player chose. It starts at 1, so confirming without a tap picks row one, the
     * role with the later login time, even though both check boxes start unchecked.
     */
    private int selectedIndex = 1;
    private boolean fromOneKeyLogin = false;

    private String formatLoginTime(long loginTime) {
        String lastLoginDateString = "";
        if (loginTime != 0) {
            try {
                // Login times are in seconds and are multiplied by 1000 for Date; for example,
                // 86400 becomes 86,400,000 ms. A time of 0 skips formatting and yields an empty
                // string, so the label shows only its prefix.
                SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy/MM/dd");
                lastLoginDateString = dataFormat.format(new Date(loginTime * 1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lastLoginDateString;
    }

    private void populateRoles() {
        try {
            Bundle myBundle = getIntent().getExtras();
            // A missing bundle leaves fromOneKeyLogin false and roleInfo null.
            fromOneKeyLogin = myBundle != null && myBundle.getBoolean("wechatRoleLogin_isFromOneKeyLogin", false);
            roleInfo = myBundle != null ? (MiniGameInfoResp) myBundle.getSerializable("wechatRoleLogin_role") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without role data, the caller's loginCallback still gets onSuccess and the screen
        // closes. Returning here skips all the theming and view text below.
        if (roleInfo == null) {
            XYCallback callback = MiniGameLoginHelper.loginCallback;
            if (callback != null) {
                callback.onSuccess(null);
            }
            finish();
            return;
        }

        long miniLoginTime = 0;
        long normalLoginTime = 0;
        // Both values are parsed in one try block. If the mini time fails, neither is set; if only
        // the normal time fails, the mini time keeps its value, so the mini role is then listed
        // first.
        try {
            miniLoginTime = Long.parseLong(roleInfo.miniPlayerInfo.loginTime);
            normalLoginTime = Long.parseLong(roleInfo.playerInfo.loginTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The newer time goes in row one, and a tie favours the mini role. For example, mini 200
        // and normal 100 give latestIndex 1 with the mini role on top.
        if (miniLoginTime >= normalLoginTime) {
            latestIndex = 1;
            nameOneView.setText(roleInfo.miniPlayerInfo.rName);
            timeOneView.setText("上次登录  " + formatLoginTime(miniLoginTime));
            nameTwoView.setText(roleInfo.playerInfo.rName);
            timeTwoView.setText("上次登录  " + formatLoginTime(normalLoginTime));
        } else {
            latestIndex = 2;
            nameOneView.setText(roleInfo.playerInfo.rName);
            timeOneView.setText("上次登录  " + formatLoginTime(normalLoginTime));
            nameTwoView.setText(roleInfo.miniPlayerInfo.rName);
            timeTwoView.setText("上次登录  " + formatLoginTime(miniLoginTime));
        }

        // The background image is applied only for themes other than xy3default/. For themes
        // containing XYThemeName, the image name is empty in portrait, while landscape uses
        // xyyou2_bigdialogbackground.png at a fixed 450 by 370. Every other theme uses that image
        // at the XYTheme small-dialog size.
        if (!TextUtils.equals("xy3default/", ThemeConfig.themePath)) {
            String imgName = ThemeConfig.themePath.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)
                    ? ""
                    : "xyyou2_bigdialogbackground.png";
            if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setImageBackground(this, bgView, 450, 370, imgName);
            } else {
                ViewStyleUtils.setImageBackground(this, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, imgName);
            }
        }

        // In the landscape XYThemeName case the content panel gets a transparent fill; otherwise
        // it gets the theme background colour.
        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            contentLayout.setBackground(ViewStyleUtils.createBackground(this, contentLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            contentLayout.setBackground(ViewStyleUtils.createBackground(this, contentLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        // The theme's button image is used when it exists; otherwise the button is drawn with the
        // main colour and the button radius.
        if (ThemeConfig.findImage(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setImageBackground(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            confirmButton.setBackground(ViewStyleUtils.createBackground(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        ViewStyleUtils.setTextStyle(confirmButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.setTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(nameOneView, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(timeOneView, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(nameTwoView, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(timeTwoView, XYTheme.buttonSize, XYTheme.supportColor);
        // Both boxes start unchecked until a row is tapped.
        checkOneView.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_pay_uncheck.png"));
        checkTwoView.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_pay_uncheck.png"));
        backButton.setImageBitmap(ThemeConfig.getBitmap(this, "xyyou2_gray_back.png"));
        titleView.setText("请选择要登录的角色");
        backButton.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is called first. The cancel notice goes to XYLoginCenter.callback only
                // for one-key login, and MiniGameLoginHelper.loginCallback is not called on this
                // path.
                finish();
                if (fromOneKeyLogin) {
                    XYLoginCallback loginCallback = XYLoginCenter.callback;
                    if (loginCallback != null) {
                        loginCallback.onLoginCancel();
                    }
                }
            }
        });
        rowOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOneView.setImageBitmap(ThemeConfig.getBitmap(XYLoginRoleActivity.this, "xyyou2_pay_checked.png"));
                checkTwoView.setImageBitmap(ThemeConfig.getBitmap(XYLoginRoleActivity.this, "xyyou2_pay_uncheck.png"));
                selectedIndex = 1;
            }
        });
        rowTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOneView.setImageBitmap(ThemeConfig.getBitmap(XYLoginRoleActivity.this, "xyyou2_pay_uncheck.png"));
                checkTwoView.setImageBitmap(ThemeConfig.getBitmap(XYLoginRoleActivity.this, "xyyou2_pay_checked.png"));
                selectedIndex = 2;
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The condition holds exactly when the selected row shows the mini-game role: row
                // one when latestIndex is 1, row two when it is 2. Only then is
                // MiniGameLoginHelper.openId replaced by roleInfo.openId. Choosing the normal role
                // leaves it untouched, and loginCallback gets onSuccess either way.
                if ((latestIndex == 1 && selectedIndex == 1) || (latestIndex == 2 && selectedIndex == 2)) {
                    MiniGameLoginHelper.openId = roleInfo.openId;
                }
                finish();
                XYCallback callback = MiniGameLoginHelper.loginCallback;
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    private void bindViews() {
        // Views are looked up by resource name through ResourceUtils rather than by generated R
        // ids.
        bgView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_view_bg_rolelogin"));
        contentLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_mainui_rolelogin"));
        confirmButton = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_action_rolelogin"));

        RelativeLayout topLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_layout_top_rolelogin"));
        titleView = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        backButton = findViewById(ResourceUtils.getResourceId(this, "id", "iv_query_back"));

        rowOneLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_one_rolelogin"));
        nameOneView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_name_one_rolelogin"));
        timeOneView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_time_one_rolelogin"));
        checkOneView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_box_one_rolelogin"));

        findViewById(ResourceUtils.getResourceId(this, "id", "xy_v_line_rolelogin"));

        rowTwoLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_two_rolelogin"));
        nameTwoView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_name_two_rolelogin"));
        timeTwoView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_time_two_rolelogin"));
        checkTwoView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_box_two_rolelogin"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_xylogin_role"));

        // bindViews must run before populateRoles, which writes text and backgrounds into these
        // views. The listeners are bound last, after the role order has set latestIndex.
        bindViews();
        populateRoles();
        bindClickListeners();
    }
}
