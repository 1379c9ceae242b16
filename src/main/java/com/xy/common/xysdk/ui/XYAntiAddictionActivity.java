/*
 * Shows a themed notice screen whose text, button label and click actions are all chosen by an
 * integer user type from the launching Intent, together with two limit codes and a login-limit
 * code. onCreate styles the views from XYTheme values, reads the extras into fields and then calls
 * updateView. updateView fills the texts for that type and ends by calling bindButtonListeners, so
 * both click handlers branch on the same stored type. A click may close the screen, start the
 * real-name flow, finish the game or payment activity held in static StringUtils fields, complete
 * a pending login, or open one of two confirmation dialogs. Most coordination runs through static
 * flags in StringUtils and XYLoginCenter and through "activity_control" broadcasts that carry a
 * close_all code.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.ClickableTextHelper;

/**
 * Back presses are swallowed in onKeyDown, so this screen can only be left through its close
 * image, its main button or a dialog choice.
 */
public class XYAntiAddictionActivity extends BaseControlActivity {

    private TextView titleText, explainText, realNameText;
    private ImageView closeImage;
    private LinearLayout tileLayout, bgShapeLayout, realNameLayout;
    private Button realNameButton;
    /**
     * Filled once in onCreate from Intent extras, with 0 as the default. No switch in this class
     * has a case for 0, so a launch without "usertype" shows only the title, and its buttons do
     * nothing.
     */
    private int userType, specLimit, accumLimit, unsmzLimitLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and view ids are looked up by name at runtime through ResourceUtils, so every
        // name used here must exist in the app's resources.
        setContentView(ResourceUtils.getResourceId(this, "layout", "dialog_antiaddiction"));

        titleText = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        closeImage = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
        // The close image is made visible here and is hidden again only for user type 8 in
        // updateView.
        closeImage.setVisibility(View.VISIBLE);
        realNameText = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_realname"));
        explainText = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_explain"));
        realNameButton = (Button) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_realname"));
        tileLayout = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_ll_tile_realname"));
        bgShapeLayout = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_realname_bg_shape"));
        realNameLayout = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_realname"));

        tileLayout.setVisibility(View.VISIBLE);

        ViewStyleUtils.setBackgroundImage(this, bgShapeLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");

        closeImage.setImageBitmap(ThemeConfig.loadBitmap(this, "xyyou2_new_cloes.png"));

        // The content area is sized to the theme height minus the title height. The first two
        // corner radii are zero and the last two are UIRadius.
        realNameLayout.setBackground(ViewStyleUtils.createCornerDrawable(this, realNameLayout, XYTheme.UIWidth, XYTheme.UIHeight - XYTheme.titleHeight, XYTheme.backgroundColor, 0f, 0f, XYTheme.UIRadius, XYTheme.UIRadius));
        ViewStyleUtils.setTextStyle(realNameButton, XYTheme.buttonSize, XYTheme.buttonColor);
        // A themed button image is used when findImage returns one; otherwise a rounded shape in
        // mainColor is drawn.
        if (ThemeConfig.findImage(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setBackgroundImage(this, realNameButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            realNameButton.setBackground(ViewStyleUtils.createRoundedDrawable(this, realNameButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        ViewStyleUtils.setTextStyle(realNameText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(explainText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);

        // The extras must be read before updateView runs, because updateView and both click
        // handlers switch on these fields.
        Intent intent = getIntent();

        userType = intent.getIntExtra("usertype", 0);
        intent.getIntExtra("logintype", 0);
        specLimit = intent.getIntExtra("spec_limit", 0);
        accumLimit = intent.getIntExtra("accum_limit", 0);
        unsmzLimitLogin = intent.getIntExtra("unsmz_limit_login", 0);

        // Type 7 is the in-game payment case. The static flag is also written to false for every
        // other type, so a value left by an earlier launch does not carry over.
        if (userType == 7) {
            StringUtils.ispayAntiAddiction = true; //游戏内付款
        } else {

            StringUtils.ispayAntiAddiction = false;
        }

        // updateView also binds the click listeners, so no clicks are handled before this call.
        updateView();
        // Publishes this instance in a static StringUtils field once the view is set up.
        StringUtils.addictionLoginActivity = this;
    }

    /**
     * 弹窗点击确定退出游戏
     */
    public void showExitDialog() {
        // Builds a translucent-themed AlertDialog that asks whether to exit. The confirm choice
        // finishes the game activity, reloads accounts, broadcasts close_all=1 and finishes this
        // screen; the other choice only dismisses the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(XYAntiAddictionActivity.this, ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "style",
                "XYyouTranslucentDialogTheme")).create();
        // AlertDialog sets up its own content when it is shown, so the custom layout is set after
        // show(). The getWindow().findViewById lookups below depend on that layout being in place.
        dialog.show();
        DialogUtils.setupDialog(dialog);
        // When the theme is listed in specialThemes and useFixedDialogSize is true, the window is
        // forced to 450 x 370 dp, converted to pixels through DensityUtils.
        if (ThemeConfig.specialThemes.contains(StringUtils.XYThemeName) && DeviceUtils.useFixedDialogSize(this)) {
            dialog.getWindow().setLayout(
                    DensityUtils.dip2px(this, 450.0F),
                    DensityUtils.dip2px(this, 370.0F));
        }
        dialog.setContentView(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "layout", "xyyou_dialog_select"));

        final TextView contentDialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "xyyou_tv_content_dialog"));
        final TextView okDialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "xyyou_tv_ok_dialog"));
        final TextView cancelDialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "xyyou_tv_cancel_dialog"));

        RelativeLayout rlBack = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "rl_dialog_back"));
        RelativeLayout llDialog = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "xyyou_lly_content_dialog"));

        // nameStr is empty only for a special theme without fixed sizing. Every other combination
        // uses the large dialog background image.
        String nameStr = "";
        if (ThemeConfig.specialThemes.contains(StringUtils.XYThemeName) && !DeviceUtils.useFixedDialogSize(this)){
            nameStr = "";
        }else {
            nameStr = "xyyou2_bigdialogbackground.png";
        }

        // Uses the same condition as the window sizing above. The fixed 450 x 370 background is
        // paired with a transparent content panel; otherwise the theme's background size and
        // backgroundColor are used.
        if (ThemeConfig.specialThemes.contains(StringUtils.XYThemeName) && DeviceUtils.useFixedDialogSize(this)) {
            ViewStyleUtils.setBackgroundImage(this, rlBack, 450, 370, nameStr);
            llDialog.setBackground(ViewStyleUtils.createRoundedDrawable(this, llDialog, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        }else {
            ViewStyleUtils.setBackgroundImage(this, rlBack, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, nameStr);
            llDialog.setBackground(ViewStyleUtils.createRoundedDrawable(this, llDialog, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        // The labels cross the view ids: the view with the ok id reads "取消" and only dismisses,
        // and the view with the cancel id reads "确定" and performs the action. Styling follows the
        // labels: the confirm view gets the filled mainColor shape and the other gets an outline.
        okDialog.setText("取消");
        cancelDialog.setText("确定");

        ViewStyleUtils.setTextStyle(cancelDialog, XYTheme.buttonSize, XYTheme.buttonColor);
        cancelDialog.setBackground(ViewStyleUtils.createRoundedDrawable(this, cancelDialog, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        okDialog.setBackground(ViewStyleUtils.createStrokeDrawable(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtils.setTextStyle(okDialog, XYTheme.buttonSize, XYTheme.mainColor);

        contentDialog.setText("确定退出游戏？");

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                // The game activity is read from a static field and finished only when it is set.
                // The remaining closing steps run either way.
                Activity gameActivity = StringUtils.gameActivity;
                if (null != gameActivity) {
                    gameActivity.finish();
                }

                XYLoginCenter.instance().loadAccounts(XYAntiAddictionActivity.this);

                // The close_all=1 extra is handled by whatever receivers listen for this action.
                // This screen finishes itself right after sending it.
                Intent it = new Intent("activity_control");
                it.putExtra("close_all", 1);
                XYAntiAddictionActivity.this.sendBroadcast(it);

                XYAntiAddictionActivity.this.finish();
            }
        });

        // Dismisses only the dialog and leaves this screen open.
        okDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds the dialog the same way showExitDialog does. It differs only in the prompt text, the
     * steps run on confirm, and the flag reset at the end.
     */
    public void showSwitchAccountDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(XYAntiAddictionActivity.this, ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "style",
                "XYyouTranslucentDialogTheme")).create();
        dialog.show();
        DialogUtils.setupDialog(dialog);
        if (ThemeConfig.specialThemes.contains(StringUtils.XYThemeName) && DeviceUtils.useFixedDialogSize(this)) {
            dialog.getWindow().setLayout(
                    DensityUtils.dip2px(this, 450.0F),
                    DensityUtils.dip2px(this, 370.0F));
        }
        dialog.setContentView(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "layout", "xyyou_dialog_select"));

        final TextView contentDialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "xyyou_tv_content_dialog"));
        final TextView okDialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "xyyou_tv_ok_dialog"));
        final TextView cancelDialog = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "xyyou_tv_cancel_dialog"));

        RelativeLayout rlBack = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "rl_dialog_back"));
        RelativeLayout llDialog = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResourceId(XYAntiAddictionActivity.this, "id", "xyyou_lly_content_dialog"));

        String nameStr = "";
        if (ThemeConfig.specialThemes.contains(StringUtils.XYThemeName) && !DeviceUtils.useFixedDialogSize(this)){
            nameStr = "";
        }else {
            nameStr = "xyyou2_bigdialogbackground.png";
        }

        if (ThemeConfig.specialThemes.contains(StringUtils.XYThemeName) && DeviceUtils.useFixedDialogSize(this)) {
            ViewStyleUtils.setBackgroundImage(this, rlBack, 450, 370, nameStr);
            llDialog.setBackground(ViewStyleUtils.createRoundedDrawable(this, llDialog, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        }else {
            ViewStyleUtils.setBackgroundImage(this, rlBack, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, nameStr);
            llDialog.setBackground(ViewStyleUtils.createRoundedDrawable(this, llDialog, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        okDialog.setText("取消");
        cancelDialog.setText("确定");

        ViewStyleUtils.setTextStyle(cancelDialog, XYTheme.buttonSize, XYTheme.buttonColor);

        cancelDialog.setBackground(ViewStyleUtils.createRoundedDrawable(this, cancelDialog, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        okDialog.setBackground(ViewStyleUtils.createStrokeDrawable(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtils.setTextStyle(okDialog, XYTheme.buttonSize, XYTheme.mainColor);

        contentDialog.setText("确定切换其他账号？");

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared login type is set to 1 before anything closes. Then the stored
                // payment activity is finished if one exists, accounts are reloaded, close_all=6
                // is broadcast and this screen finishes.
                StringUtils.loginType = 1;

                dialog.dismiss();

                Activity payActivity = StringUtils.payActivity;
                if (payActivity != null) {
                    payActivity.finish();
                }

                XYLoginCenter.instance().loadAccounts(XYAntiAddictionActivity.this);

                Intent it = new Intent("activity_control");
                it.putExtra("close_all", 6);
                XYAntiAddictionActivity.this.sendBroadcast(it);

                XYAntiAddictionActivity.this.finish();
            }
        });

        okDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs as soon as the dialog is built, not on a click: when a login is recorded,
        // isOpenisclick is cleared the moment the dialog appears.
        if (StringUtils.isLogined) {
            StringUtils.isOpenisclick = false;
        }
    }

    /**
     * Sets the title, then, for the current userType, fills realNameText and explainText with
     * partly highlighted clickable text and labels the main button. In every branch, the clickable
     * span in realNameText opens XYUserAgreementPrivacyActivity with code "2", and the span in
     * explainText opens XYServiceActivity.
     */
    public void updateView() {

        titleText.setText("温馨提示");

        Log.e("======1", userType + "");

        // Handles types 1, 3 to 8 and 999. Any other value, including 2 and the default 0, leaves
        // the texts unchanged, but listeners are still bound afterwards.
        switch (userType) {

            case 1: {

                String realStr = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname"));
                // Highlighted ranges are given as character offsets. The first range runs from 2
                // to length-30, so it is measured from the end of the string resource; the second
                // is fixed at 29 to 45. Editing the resource text therefore moves the first range
                // but not the second.
                ClickableTextHelper.setClickableText(this, realNameText, realStr, true, XYTheme.highlightColor, 2, realStr.length() - 30, 0, true, 29, 45, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                    }
                });

                // explainText highlights its last four characters; a 20-character prompt, for
                // example, gets the span 16 to 20.
                String realStrPrompt = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_prompt"));
                ClickableTextHelper.setClickableText(this, explainText, realStrPrompt, true, XYTheme.highlightColor,
                        realStrPrompt.length() - 4, realStrPrompt.length(), 0, false, 0, 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(XYAntiAddictionActivity.this, XYServiceActivity.class));
                            }
                        });

                realNameButton.setText("立即实名");

                StringUtils.isOpenisclick = true;

                break;
            }
            case 3:
            case 4:
            case 5: {

                String realStrPrompt;

                // specLimit is tested before accumLimit, so when both are 1 the specLimit text is
                // shown.
                if (specLimit == 1) {

                    String realStr = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realnameone"));
                    // Both ranges are measured from the end. For a 70-character resource, the
                    // first span is 2 to 43 and the second 45 to 70, leaving a two-character gap
                    // between them.
                    ClickableTextHelper.setClickableText(this, realNameText, realStr, true, XYTheme.highlightColor, 2, realStr.length() - 27, 0, true, realStr.length() - 25, realStr.length(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                        }
                    });

                    realStrPrompt = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_promptone"));

                } else if (accumLimit == 1) {

                    String realStr = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realnamefour"));
                    // For a 60-character resource, the first span is 2 to 40 and the second 41 to
                    // 60.
                    ClickableTextHelper.setClickableText(this, realNameText, realStr, true, XYTheme.highlightColor, 2, realStr.length() - 20, 0, true, realStr.length() - 19, realStr.length(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                        }
                    });

                    realStrPrompt = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_promptfour"));

                } else {

                    // When neither limit equals 1, this break leaves the whole switch early. Both
                    // texts and the button label stay as the layout set them, though listeners are
                    // still bound below.
                    StringUtils.isOpenisclick = true;

                    break;
                }

                // Shared by both limit branches. realStrPrompt is always assigned by the time this
                // line runs, because the else branch has already left the switch.
                ClickableTextHelper.setClickableText(this, explainText, realStrPrompt, true, XYTheme.highlightColor,
                        realStrPrompt.length() - 4, realStrPrompt.length(), 0, false, 0, 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(XYAntiAddictionActivity.this, XYServiceActivity.class));
                            }
                        });

                realNameButton.setText("退出登录");

                StringUtils.isOpenisclick = true;

                break;
            }

            // Payment-limit type. The button label and the flag are set first. The text then
            // depends on specLimit and accumLimit forming an equal pair from 1 to 5; an unequal
            // pair or any other value sets no text.
            case 6: {

                realNameButton.setText("知道了");

                StringUtils.isOpenisclick = true;

                if (specLimit == 1 && accumLimit == 1) {

                    String payStr = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realnameeight"));
                    ClickableTextHelper.setClickableText(this, realNameText, payStr, true, XYTheme.highlightColor, 2, payStr.length() - 10, 0, true, payStr.length() - 9, payStr.length(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                        }
                    });

                    String payStrPrompt = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_prompteight"));
                    ClickableTextHelper.setClickableText(this, explainText, payStrPrompt, true, XYTheme.highlightColor,
                            payStrPrompt.length() - 4, payStrPrompt.length(), 0, false, 0, 0, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(XYAntiAddictionActivity.this, XYServiceActivity.class));
                                }
                            });

                } else if (specLimit == 2 && accumLimit == 2) {

                    String payStr = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realnamefifteen"));
                    // Here both ranges meet at length-15: a 50-character string gives 2 to 35 and
                    // 35 to 50.
                    ClickableTextHelper.setClickableText(this, realNameText, payStr, true, XYTheme.highlightColor, 2, payStr.length() - 15, 0, true, payStr.length() - 15, payStr.length(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                        }
                    });

                    String payStrPrompt = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_promptfifteen"));
                    ClickableTextHelper.setClickableText(this, explainText, payStrPrompt, true, XYTheme.highlightColor,
                            payStrPrompt.length() - 4, payStrPrompt.length(), 0, false, 0, 0, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(XYAntiAddictionActivity.this, XYServiceActivity.class));
                                }
                            });

                } else if (specLimit == 3 && accumLimit == 3) {

                    String payStr = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realnameseventeen"));
                    ClickableTextHelper.setClickableText(this, realNameText, payStr, true, XYTheme.highlightColor, 2, payStr.length() - 17, 0, true, payStr.length() - 17, payStr.length(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                        }
                    });

                    String payStrPrompt = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_promptseventeen"));
                    ClickableTextHelper.setClickableText(this, explainText, payStrPrompt, true, XYTheme.highlightColor,
                            payStrPrompt.length() - 4, payStrPrompt.length(), 0, false, 0, 0, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(XYAntiAddictionActivity.this, XYServiceActivity.class));
                                }
                            });

                } else if (specLimit == 4 && accumLimit == 4) {

                    String payStr = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realnamepayfifteen"));
                    ClickableTextHelper.setClickableText(this, realNameText, payStr, true, XYTheme.highlightColor, 2, payStr.length() - 16, 0, true, payStr.length() - 16, payStr.length(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                        }
                    });

                    String payStrPrompt = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_promptpayfifteen"));
                    String payStrPrompt2 = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_promptpayfifteenone"));

                    // The remaining amount from StringUtils is placed between two resource
                    // strings. Because the highlight covers the last four characters of the joined
                    // string, a joined length of 35 highlights 31 to 35, which lies in the tail of
                    // the second resource.
                    payStrPrompt = payStrPrompt + StringUtils.remainingamount + payStrPrompt2;

                    ClickableTextHelper.setClickableText(this, explainText, payStrPrompt, true, XYTheme.highlightColor,
                            payStrPrompt.length() - 4, payStrPrompt.length(), 0, false, 0, 0, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(XYAntiAddictionActivity.this, XYServiceActivity.class));
                                }
                            });

                } else if (specLimit == 5 && accumLimit == 5) {

                    String payStr = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realnamepayseventeen"));
                    ClickableTextHelper.setClickableText(this, realNameText, payStr, true, XYTheme.highlightColor, 2, payStr.length() - 17, 0, true, payStr.length() - 17, payStr.length(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                        }
                    });

                    String payStrPrompt = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_promptpayseventeen"));
                    String payStrPrompt2 = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_promptpayseventeenone"));

                    payStrPrompt = payStrPrompt + StringUtils.remainingamount + payStrPrompt2;

                    ClickableTextHelper.setClickableText(this, explainText, payStrPrompt, true, XYTheme.highlightColor,
                            payStrPrompt.length() - 4, payStrPrompt.length(), 0, false, 0, 0, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(XYAntiAddictionActivity.this, XYServiceActivity.class));
                                }
                            });

                }

                // This one break serves all five matched pairs and the case where no pair matched.
                break;
            }

            // Type 7 matches type 1 in button label and flag, but uses the "three" text resources
            // and ranges measured from the end.
            case 7: { // 游戏内付款

                String realStr = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realnamethree"));
                ClickableTextHelper.setClickableText(this, realNameText, realStr, true, XYTheme.highlightColor, 2, realStr.length() - 12, 0, true, realStr.length() - 11, realStr.length(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                    }
                });

                String realStrPrompt = getString(ResourceUtils.getResourceId(this, "string", "xyyou_realname_promptthree"));
                ClickableTextHelper.setClickableText(this, explainText, realStrPrompt, true, XYTheme.highlightColor,
                        realStrPrompt.length() - 4, realStrPrompt.length(), 0, false, 0, 0, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(XYAntiAddictionActivity.this, XYServiceActivity.class));
                            }
                        });

                realNameButton.setText("立即实名");

                StringUtils.isOpenisclick = true;

                break;
            }

            // 未成年限制登陆
            case 8: {

                // Type 8 hides the close image, and the close handler has no case 8. The only way
                // out is the main button and its exit dialog.
                closeImage.setVisibility(View.GONE);

                String realStr = "今日游戏时间结束，欢迎您于规定时段内登录游戏~ 咨询客服";
                // The offsets are fixed because the text is a literal. The string has 28
                // characters, so 24 and 28 equal length()-4 and length(), the same trailing span
                // the other branches compute.
                ClickableTextHelper.setClickableText(this, explainText, realStr, true, XYTheme.highlightColor, 24, 28, 0, false, 0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(XYAntiAddictionActivity.this, XYServiceActivity.class));
                    }
                });

                String realStrPrompt = "根据《国家新闻出版署关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》未成年玩家可在周五、周六、周日和法定节假日每日20时至21时登录游戏。";
                // These are also fixed offsets into a literal, so changing the wording means
                // updating 2, 37, 38 and 72 to match.
                ClickableTextHelper.setClickableText(this, realNameText, realStrPrompt, true, XYTheme.highlightColor, 2, 37, 0, true, 38, 72, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(XYAntiAddictionActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
                    }
                });

                // Unlike types 1 and 3 to 7, this type does not touch isOpenisclick.
                realNameButton.setText("退出游戏");

                break;
            }

            // Type 999 closes the screen at once. The listener binding after the switch still runs
            // on the finishing activity.
            case 999: {

                finish();

                break;
            }
        }

        // Runs at the end of updateView, so the handlers act on the userType that was just
        // rendered.
        bindButtonListeners();
    }

    /**
     * 绑定按钮点击事件
     */
    private void bindButtonListeners() {

        // Captured so the anonymous listener can pass this activity to XYSdkPresenter.getSettings.
        final XYAntiAddictionActivity activity = this;

        // The close image acts by type. Type 1 either asks to switch accounts or completes a
        // pending login, types 3 to 5 ask to switch accounts, types 6 and 7 end the payment flow,
        // and 999 finishes. Type 8 has no case, because its close image is hidden.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (userType) {

                    case 1:

                        // With unsmzLimitLogin == 2, the user cannot simply dismiss and is sent to
                        // the switch-account dialog. Otherwise the screen closes and, if no login
                        // is recorded yet, handleLoginSuccess completes the login.
                        if (unsmzLimitLogin == 2) {
                            showSwitchAccountDialog();
                        } else {
                            finish();

                            if (!StringUtils.isLogined) {

                                StringUtils.isOpenisclick = false;

                                handleLoginSuccess();
                            }
                        }

                        break;
                    case 3:
                    case 4:
                    case 5: {

                        showSwitchAccountDialog();

                        break;
                    }
                    case 6: {

                        // Checking before clearing gives the same result as clearing
                        // unconditionally.
                        if (StringUtils.isOpenisclick) {
                            StringUtils.isOpenisclick = false;
                        }

                        // Nothing closes unless a payment activity is stored; when it is null, the
                        // tap only clears the flag above.
                        Activity payActivity = StringUtils.payActivity;
                        if (payActivity != null) {

                            payActivity.finish();
                            finish();

                            // isPayAction is cleared only on the path that actually closes the
                            // payment activity.
                            StringUtils.isPayAction = false;
                        }

                        break;
                    }
                    case 7: { // 游戏内付款

                        // finish only schedules the activity to close, so the steps after it still
                        // run inside this callback.
                        if (StringUtils.isLogined) {
                            StringUtils.isOpenisclick = false;
                        }

                        finish();

                        // Cleared on every type-7 close, before the branch below.
                        StringUtils.isPayAction = false;
                        // Settings are fetched again for each check. The payment activity is
                        // finished when pay_smz is "2", or when it is "3" and realnamerules is 2.
                        // In every other case, including null settings, the payment frame is shown
                        // again.
                        if ((XYSdkPresenter.getSettings(activity) != null && TextUtils.equals(XYSdkPresenter.getSettings(activity).pay_smz, "3") && StringUtils.realnamerules == 2) ||
                                (XYSdkPresenter.getSettings(activity) != null && TextUtils.equals(XYSdkPresenter.getSettings(activity).pay_smz, "2"))) {

                            StringUtils.payActivity.finish();

                        } else {
                            XYPayDialogActivity.showPayFrame();
                        }

                        break;
                    }
                    case 999: {
                        finish();
                        break;
                    }
                }
            }
        });

        // The main button: types 1 and 7 start the real-name flow, 3 to 5 open the switch-account
        // dialog, 6 ends the payment flow just as the close image does, 8 asks whether to exit the
        // game, and 999 finishes.
        realNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (userType) {
                    case 1:
                    case 7: { //游戏内付款

                        XYLoginCenter.instance().getRealName(XYAntiAddictionActivity.this);
                        finish(); //未实名用户点击立即实名将关闭弹窗

                        break;
                    }
                    case 3:
                    case 4:
                    case 5: {

                        showSwitchAccountDialog();

                        break;
                    }

                    case 6: {

                        if (StringUtils.isOpenisclick) {
                            StringUtils.isOpenisclick = false;
                        }

                        // Runs the same steps as the close image's type 6 case, including clearing
                        // isPayAction only when a payment activity was finished.
                        Activity payActivity = StringUtils.payActivity;
                        if (payActivity != null) {

                            payActivity.finish();
                            finish();

                            StringUtils.isPayAction = false;
                        }

                        break;
                    }

                    case 8: { // 未成年限制提退出游戏

                        showExitDialog();

                        break;
                    }

                    case 999: {
                        finish();
                        break;
                    }

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onKeyDown is delivered for key-down events, so returning true here consumes every back
        // press and the screen cannot be dismissed that way. Other keys fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理登录成功后
     */
    private void handleLoginSuccess() {
        // Greets the user by uname, falling back to account when uname is null or empty.
        String nickName = (!TextUtils.isEmpty(XYSdkPresenter.userInfo.uname)) ?
                XYSdkPresenter.userInfo.uname : XYSdkPresenter.userInfo.account;
        // The toast is shown on the static game activity. Any exception is printed and does not
        // stop the login steps below.
        try {
            ToastHelper.showLoginToast(StringUtils.gameActivity, nickName + "，欢迎回来！");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The login completes in this order: fetch pay-user data, clear XYLoginCenter.isEnabled
        // and mark StringUtils.isLogined, broadcast close_all=2, optionally show the window, then
        // call loginMultiple.
        XYLoginCenter.getPayUser(this, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.from);

        XYLoginCenter.isEnabled = false;
        StringUtils.isLogined = true;

        Intent it = new Intent("activity_control");
        it.putExtra("close_all", 2);
        XYAntiAddictionActivity.this.sendBroadcast(it);

        // The window call with "2" runs only when isLoginShowWindow is set.
        if (StringUtils.isLoginShowWindow) {
            XYLoginCenter.isShowWindow(StringUtils.gameActivity, "2");
        }

        XYLoginCenter.instance().loginMultiple(this, XYSdkPresenter.userInfo);

        // The login callback is posted 500 ms later on a Handler bound to the calling thread's
        // looper; this method runs from a click, so that is the main thread. When no callback is
        // registered, nothing is posted.
        if (XYLoginCenter.callback != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    XYUserInfo user = null;
                    try {
                        // The callback receives the object returned by clone, so the openId
                        // replacement below changes that object rather than
                        // XYSdkPresenter.userInfo itself.
                        user = (XYUserInfo) XYSdkPresenter.userInfo.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    // 有openId时以其作为回调的用户id
                    if (!TextUtils.isEmpty(MiniGameLoginHelper.openId)) {
                        user.id = MiniGameLoginHelper.openId;
                    }
                    XYLoginCenter.callback.onLoginSuccess(user);
                }
            }, 500);
        }
    }
}
