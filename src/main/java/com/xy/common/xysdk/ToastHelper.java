/*
 * Shows short-lived tip popups, mostly through DToast with layouts and views looked up by name
 * through ResourceUtils. The plain tip methods all funnel into showTipDialog, which builds a
 * centered dark tip and picks its icon from iconType. The login methods build a banner at the top
 * instead: showLoginToast first asks VipServiceCenter for the membership level and then hands off
 * to showVipToast. showVipToast reads that level and the current user info at display time, so its
 * text depends on that shared state. Each DToast call catches its own exceptions, so a failed
 * display goes unreported to the caller.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.ui.VipServiceCenter;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.dtoast.DToast;

public class ToastHelper {

    /**
     * 取消现有所有弹唱
     */
    public static void cancelToast() {
        DToast.cancel();
    }

    public static void cancelActivityToast(Activity activity) {
        DToast.cancelActivityToast(activity);
    }

    /**
     * 显示普通弹唱
     *
     * @param context
     * @param toast
     */
    public static void showToast(Activity context, String toast) {
        // Uses the system Toast with the long duration, so unlike the other methods here it has no
        // custom layout or icon.
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * 查询会员信息后显示登录提示，失败时显示失败信息
     */
    public static void showLoginToast(final Context context, final String message) {
        // Both outcomes end in showVipToast; the success string itself is ignored, and the
        // banner's wording comes from state that showVipToast reads when it runs.
        VipServiceCenter.getInstance().loadMembershipLevel(context, new XYCallback() {
            @Override
            public void onSuccess(String json) {
                showVipToast(context, message);
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the service's error text replaces the caller's message, but it still
                // goes through showVipToast, so the VIP welcome can show if a level is already
                // set.
                showVipToast(context, msg);
            }
        }, false, false);
    }

    /**
     * 显示提示，gravity 为 1、2、3 时分别显示感叹号、错误、正确图标
     *
     * @param context
     * @param content 提示内容
     */
    public static void showTipWithGravity(Context context, String content,int iconType) {
        // The position is always Gravity.CENTER.
        showTipDialog(context, "xyyou2_correct", content, Gravity.CENTER,iconType,0);
    }

    /**
     * Same as showTipWithGravity; only iconType changes the look.
     */
    public static void show(Context context, String content, int iconType) {
        showTipWithGravity(context, content, iconType);
    }

    /**
     * Same as showTipWithGravity, but this overload accepts only an Activity.
     */
    public static void showToast(Activity context, String content, int iconType) {
        showTipWithGravity(context, content, iconType);
    }

    /**
     * 显示不带图标的提示
     *
     * @param context
     * @param content 提示内容
     */
    public static void showTip(Context context, String imagePath, String content) {
        // Passing 0 as iconType hides the icon, and imagePath has no effect on what is drawn.
        showTipDialog(context, imagePath, content, Gravity.CENTER,0,0);
    }

    /**
     * 显示提示窗口
     *
     * @param context
     * @param imagePath 未使用
     * @param content   提示内容
     * @param gravity   显示位置
     * @param iconType  图标类型(1 感叹号，2 错误，3 正确，其他不显示)
     * @param yOffset   未使用
     */
    private static void showTipDialog(Context context, String imagePath, String content, int gravity,int iconType,int yOffset) {
        // A null context or null text returns silently, and nothing is shown.
        if (context == null || content == null) {
            return;
        }

        View inflate = View.inflate(context, ResourceUtils.getResourceId(context, "layout", "xyyou_dialog_tip"), null);

        LinearLayout lly_tip_dialog = inflate.findViewById(ResourceUtils.getResourceId(context, "id", "lly_tip_dialog"));
        // Gives the tip a translucent black background with rounded corners of radius 5.
        lly_tip_dialog.setBackground(ViewStyleUtils.getRoundDrawable(context, "#b3000000", 5.0F));

        ImageView img_tip_dialog = inflate.findViewById(ResourceUtils.getResourceId(context, "id", "img_tip_dialog"));
        // The icon is shown first so that only the else branch hides it; GONE rather than
        // INVISIBLE lets the text use the freed space.
        img_tip_dialog.setVisibility(View.VISIBLE);
        Log.i("=====","xOffset"+iconType);
        if (iconType==1){
            img_tip_dialog.setImageBitmap(ThemeConfig.loadBitmap(context, "xyyou2_exclamation_point.png"));
        }else if(iconType==2){
            img_tip_dialog.setImageBitmap(ThemeConfig.loadBitmap(context, "xyyou2_error.png"));
        }else if (iconType==3){
            img_tip_dialog.setImageBitmap(ThemeConfig.loadBitmap(context, "xyyou2_correct.png"));
        }else {
            img_tip_dialog.setVisibility(View.GONE);
        }
        TextView tv_tip_dialog = inflate.findViewById(ResourceUtils.getResourceId(context, "id", "tv_tip_dialog"));
        tv_tip_dialog.setText(content);
        // If DToast throws, the error is printed and dropped, and the tip never appears.
        try {
            // The offsets are always 0, 0. The iconType and yOffset parameters never move the tip.
            DToast.make(context).setView(inflate).
                    setGravity(gravity, 0, 0)
                    .showLong();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登录成功弹唱,隐藏vip
     */
    public static void showLoginSuccessVip(Context context, String message) {
        // A null context or message silently shows nothing.
        if (context == null || message == null) {
            return;
        }
        View inflate = View.inflate(context, ResourceUtils.getResourceId(context, "layout", "xyyou_toast_loginsucc_vip"), null);

        TextView toast_info = inflate.findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_tv_tip_toast"));
        ImageView iv_vip = inflate.findViewById(ResourceUtils.getResourceId(context, "id", "iiv_loginsucc_vip"));

        ViewStyleUtils.setTextStyle(toast_info, XYTheme.buttonSize, "#333333");
        // INVISIBLE keeps the icon's space in the layout, so the text stays where it would sit
        // beside the icon.
        iv_vip.setVisibility(View.INVISIBLE);
        toast_info.setText(message);

        RelativeLayout rlLayout = inflate.findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_rl_layout_toast"));
        int orientation = context.getResources().getConfiguration().orientation;
        // In landscape the banner is fixed at 350dp wide; in portrait it keeps the width the
        // layout gives it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlLayout.getLayoutParams().width = DensityUtils.dpToPx(context, 350.0F);
        }

        try {
            // Anchored at the top, centered horizontally and pushed 35dp down.
            DToast.make(context).setView(inflate).
                    setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(context, 35.0F))
                    .showLong();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showCorrectTip(Context context, String content) {
        // Passes iconType 0, so the tip shows text only; a tip with the correct icon needs
        // showTipWithGravity with 3.
        showTipDialog(context, "xyyou2_correct", content, Gravity.CENTER,0,0);
    }

    /**
     * 显示登录提示，满足条件时显示会员欢迎语
     */
    public static void showVipToast(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        View inflate = View.inflate(context, ResourceUtils.getResourceId(context, "layout", "xyyou_toast_loginsucc_vip"), null);

        TextView toast_info = inflate.findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_tv_tip_toast"));
        ImageView iv_vip = inflate.findViewById(ResourceUtils.getResourceId(context, "id", "iiv_loginsucc_vip"));

        ViewStyleUtils.setTextStyle(toast_info, XYTheme.buttonSize, "#333333");
        // The VIP wording is used only when the settings flag is exactly "1" and a membership
        // level is set; otherwise the caller's message is shown and the icon is hidden.
        if (XYSdkPresenter.getSettings(context).is_show_gm.equals("1") && !TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
            // Falls back to the account when the user's uname is empty.
            String text = TextUtils.isEmpty(XYSdkPresenter.userInfo.uname) ? XYSdkPresenter.userInfo.account : XYSdkPresenter.userInfo.uname;
            // For example, with level "V3", an empty uname and account "abc", this gives
            // "尊贵的星辰V3会员abc，欢迎回来！", and the caller's message is not used.
            String vipMessage = "尊贵的星辰" + VipServiceCenter.getInstance().membershipLevel + "会员" + text + "，欢迎回来！";

            SpannableStringBuilder builder = new SpannableStringBuilder(vipMessage);
            // The span is used only to recolor the text: onClick does nothing, and updateDrawState
            // applies the theme's main color and removes the underline.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor(XYTheme.mainColor));
                    ds.setUnderlineText(false);
                }
            };
            // Covers the first occurrence of "星辰" plus the level; in the "V3" example it starts at
            // index 3 and ends at 3 + 4 = 7.
            builder.setSpan(clickableSpan, vipMessage.indexOf("星辰" + VipServiceCenter.getInstance().membershipLevel),
                    vipMessage.indexOf("星辰" + VipServiceCenter.getInstance().membershipLevel) + String.valueOf("星辰" + VipServiceCenter.getInstance().membershipLevel).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            toast_info.setText(builder);
        } else {
            // In this branch the icon is hidden and the plain message is shown; in the VIP branch
            // the icon keeps the visibility the layout gives it.
            iv_vip.setVisibility(View.INVISIBLE);
            toast_info.setText(message);
        }

        RelativeLayout rlLayout = inflate.findViewById(ResourceUtils.getResourceId(context, "id", "xyyou_rl_layout_toast"));
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlLayout.getLayoutParams().width = DensityUtils.dpToPx(context, 350.0F);
        }


        try {
            DToast.make(context).setView(inflate).
                    setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dpToPx(context, 35.0F))
                    .showLong();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
