/*
 * Builds a non-cancelable, translucent dialog that shows a message with an agree button and a
 * disagree button. The nested Builder collects the context and the three texts, and build hands
 * them to the private constructor. The constructor sets up the window, then inflates and sizes the
 * content, then styles it. Sizes and backgrounds depend on two things: whether
 * StringUtils.XYThemeName is listed in SdkConfig.themeNames, and whether the screen is landscape.
 * Callers attach click handlers through the two setters, and show, hide and dismiss print any
 * exception instead of throwing it.
 */
package com.xy.common.xysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.SdkConfig;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtil;
import com.xy.common.xysdk.util.ResourceUtil;
import com.xy.common.xysdk.util.ScreenUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtil;

public class AgreeDialog extends Dialog {

    private Context context;
    private RelativeLayout dialogBack;
    private TextView contentText,agreeButton,disagreeButton;
    private RelativeLayout contentLayout;
    private String message = "";
    private String agreeLabel = "";
    private String disagreeLabel = "";

    /**
     * @param context
     *            上下文 *
     */
    private AgreeDialog(Context context, AgreeDialog.Builder builder) {
        // The translucent, no-title platform theme lets the layout's own background be what the
        // user sees around the content.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.message = builder.message;
        this.agreeLabel = builder.agreeLabel;
        this.disagreeLabel = builder.disagreeLabel;
        int extra = builder.extra;
        // The order matters: initViews must run before applyTheme, because applyTheme dereferences
        // the view fields that initViews assigns.
        initWindow();
        initViews();
        applyTheme();
    }

    private void applyTheme() {
        String bgImg;
        // The background image is left empty only for a listed theme in portrait; a listed theme
        // in landscape and any unlisted theme both get the dialog background image.
        if (SdkConfig.themeNames.contains(StringUtils.XYThemeName) && !ScreenUtil.isLandscape(context)) {
            bgImg = "";
        } else {
            bgImg = "xyyou2_bigdialogbackground.png";
        }
        String contentColor;
        // This check matches the one in initViews, so the background drawable is sized to the same
        // 450 by 370 or theme dimensions as the window.
        if (SdkConfig.themeNames.contains(StringUtils.XYThemeName) && ScreenUtil.isLandscape(context)) {
            ViewStyleUtil.setBackgroundImage(context, this.dialogBack, 450, 370, bgImg);
            contentColor = XYTheme.transparent;
        } else {
            ViewStyleUtil.setBackgroundImage(context, this.dialogBack, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgImg);
            contentColor = XYTheme.backgroundColor;
        }
        // In landscape with a listed theme the content panel is transparent; otherwise it takes
        // XYTheme.backgroundColor, drawn with the shared corner radius.
        this.contentLayout.setBackground(ViewStyleUtil.createBackground(context, this.contentLayout, XYTheme.systemWidth, XYTheme.systemHeight, contentColor, XYTheme.UIRadius));
        this.agreeButton.setText(agreeLabel);
        this.disagreeButton.setText(disagreeLabel);
        ViewStyleUtil.setTextStyle(this.disagreeButton, XYTheme.buttonSize, XYTheme.buttonColor);
        // The disagree button is filled with the main color, while its text uses buttonColor.
        this.disagreeButton.setBackground(ViewStyleUtil.createBackground(context, this.disagreeButton, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        // agree button: outlined with the main color
        this.agreeButton.setBackground(ViewStyleUtil.createStrokeBackground(context, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtil.setTextStyle(this.agreeButton, XYTheme.buttonSize, XYTheme.mainColor);
        this.contentText.setText(message);
        ViewStyleUtil.setTextStyle(this.contentText, XYTheme.loginTipSize, XYTheme.primaryColor);
    }

    private void initWindow() {
        // With both flags off, back presses and outside taps cannot close the dialog, so only the
        // click listeners or code calling dismiss can end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(17);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // A dim amount of zero keeps the activity behind the dialog undimmed.
        window.setDimAmount(0.0f);
        // FEATURE_NO_TITLE has to be requested before setContentView, so initWindow must keep
        // running before initViews; a request after content is set throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    private void initViews(){
        LayoutInflater inflater = LayoutInflater.from(context);

        // Layout and view ids are looked up by resource name at runtime instead of through
        // generated R constants.
        View view = inflater.inflate(ResourceUtil.getId(context, "layout", "xyyou_dialog_select"), null);
        this.dialogBack = (RelativeLayout) view.findViewById(ResourceUtil.getId(this.context, "id", "rl_dialog_back"));
        this.contentLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId(this.context, "id", "xyyou_lly_content_dialog"));
        this.contentText = (TextView) view.findViewById(ResourceUtil.getId(this.context, "id", "xyyou_tv_content_dialog"));
        this.agreeButton = (TextView) view.findViewById(ResourceUtil.getId(this.context, "id", "xyyou_tv_ok_dialog"));
        this.disagreeButton = (TextView) view.findViewById(ResourceUtil.getId(this.context, "id", "xyyou_tv_cancel_dialog"));
        // Window.setLayout comes after setContentView. The dip values go through
        // DensityUtil.dip2px, so a width of 450 becomes 900 pixels on a screen with density 2, if
        // the helper scales by density.
        setContentView(view);
        if (SdkConfig.themeNames.contains(StringUtils.XYThemeName) && ScreenUtil.isLandscape(context)) {
            getWindow().setLayout(DensityUtil.dip2px(context, 450.0f), DensityUtil.dip2px(context, 370.0f));
        } else {
            getWindow().setLayout(DensityUtil.dip2px(context, XYTheme.bigdialogbackgroundColorWidth), DensityUtil.dip2px(context, XYTheme.bigdialogbackgroundColorHeight));
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from the base call are printed and not rethrown, so callers get no signal
        // that the dialog failed to close.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        try {
            super.hide();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both setters can be used right after build, since initViews has already assigned the buttons
     * by then. A later call replaces the earlier listener.
     */
    public void setAgreeClickListener(View.OnClickListener listener) {
        agreeButton.setOnClickListener(listener);
    }

    public void setDisagreeClickListener(View.OnClickListener listener) {
        disagreeButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * helper class for creating a mDialog
     */
    public static class Builder {
        private Context context;
        private String message;
        private String agreeLabel;
        private String disagreeLabel;
        private int extra = 0;

        public Builder(Context context,String message,String agreeLabel,String disagreeLabel) {
            this.context = context;
            this.message = message;
            this.agreeLabel = agreeLabel;
            this.disagreeLabel = disagreeLabel;
        }

        /**
         * The method returns the same Builder so calls can be chained before build.
         */
        public Builder setExtra(int extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Create the custom mDialog
         */
        public AgreeDialog build(){
            // Each call constructs a new dialog from the Builder's current fields, and the dialog
            // copies the texts at construction time.
            return new AgreeDialog(context, this);
        }
    }
}
