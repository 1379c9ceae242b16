/*
 * Asks the user to set the current place as their usual login location, then closes the SDK's
 * dialogs through an activity_control broadcast. onCreate finds the views, styles them from
 * ThemeConfig and XYTheme, and binds three buttons. Close only broadcasts the close request, while
 * skip also reports success to RiskControlChecker.riskCallback. Submit shows a loading indicator
 * and sends a request whose reply SetLocationCallback handles: on success it does what skip does,
 * on failure it shows the server message and leaves this screen open.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.RiskControlChecker;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

public class XYSetUsuallyLocationActivity extends BaseControlActivity {

    private View bgView;
    private LinearLayout mainLayout;
    private TextView setLocationButton, skipButton, titleText, tipText;
    private ImageView closeButton;

    // 应用主题
    private void applyTheme() {
        // Three cases apply here. The default theme path leaves bgView unstyled. A theme
        // containing XYThemeName on a tablet gets a fixed 450 by 370 size with the big dialog
        // image. Any other non-default theme uses the little-dialog sizes, with no image name on
        // phones under the XYThemeName theme and the big dialog image otherwise.
        if (!TextUtils.equals("xy3default/", ThemeConfig.themePath)) {
            String background = ThemeConfig.themePath.contains(StringUtils.XYThemeName) && !DeviceUtils.isTablet(XYSetUsuallyLocationActivity.this) ? "" : "xyyou2_bigdialogbackground.png";
            if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isTablet(XYSetUsuallyLocationActivity.this)) {
                ViewStyleUtils.applyBackground(this, bgView, 450, 370, background);
            } else {
                ViewStyleUtils.applyBackground(this, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, background);
            }
        }
        // The same tablet-plus-theme test makes the main panel transparent, presumably so the
        // bgView image shows through. Every other case fills the panel with the theme background
        // colour.
        if (ThemeConfig.themePath.contains(StringUtils.XYThemeName) && DeviceUtils.isTablet(XYSetUsuallyLocationActivity.this)) {
            mainLayout.setBackground(ViewStyleUtils.createBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            mainLayout.setBackground(ViewStyleUtils.createBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        ViewStyleUtils.applyTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.applyTextStyle(tipText, XYTheme.accountSize, XYTheme.secondaryColor);
        // 设置图标
        closeButton.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_new_cloes.png"));
        closeButton.setVisibility(View.VISIBLE);
        titleText.setText("设置常登录地");
    }

    private void bindListeners() {
        final Activity activity = this;

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the same close_all value 12 as skip and SetLocationCallback, but it
                // does not call the risk callback.
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 12);
                activity.sendBroadcast(intent);
            }
        });
        setLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLocation();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 12);
                activity.sendBroadcast(intent);
                // The risk callback is optional, so it is null-checked. It gets an empty string,
                // matching the successful-submit path.
                if (RiskControlChecker.riskCallback != null)
                    RiskControlChecker.riskCallback.onSuccess("");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_xysetusually_location"));

        // This order is required, because applyTheme and bindListeners both dereference the view
        // fields that initViews assigns.
        initViews();
        applyTheme();
        bindListeners();
    }

    private void initViews() {
        bgView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_view_bg_usually_location"));
        mainLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_mainui_usually_location"));
        setLocationButton = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_set_usually_location"));
        skipButton = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_skip_usually_location"));
        titleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        closeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
        tipText = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_tip_usually_location"));
    }

    private void submitLocation() {
        // Paired with dismissLoading in both the onError and onSuccess paths of
        // SetLocationCallback.
        showLoading();
        // The uid is passed, together with the endpoint, to StringUtils.AESencryption.
        // Soul.loopGet uses the value that call returns.
        StringBuilder encryption = new StringBuilder().append("&uid=" + RiskControlChecker.uid);
        Soul.loopGet(StringUtils.AESencryption(this, encryption, "https://www.support-center.example/sdkv3/remotelogin/setCommonLoginLocations"))
                .execute(new SetLocationCallback(this,new TypeToken<XYCommonResp<EncryptedPayload>>() {}, XYSetUsuallyLocationActivity.this));
    }
}
