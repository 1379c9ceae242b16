/*
 * Shows one VIP gift popup for the gift at VipServiceCenter's currentIndex in its shared giftList.
 * The buttons shown depend on whether membershipLevel is set: a member sees one claim button, and
 * a non-member first sees an agree/disagree pair. Agreeing opens the gift's jumpUrl and swaps to a
 * second pair. Each close or decline leads to showNextGift, which walks the shared index and
 * either re-renders here or hands off to another popup. The back key is swallowed, so the popup
 * only closes through these buttons.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.ToastHelper;

public class XYVIPServiceBirthdayGiftActivity extends BaseControlActivity {
    TextView getGiftButton,agreeButton,disagreeButton,agreeButton2, disagreeButton2;
    ImageView giftImage;
    RelativeLayout closeLayout;
    LinearLayout buttonLayout, buttonLayout2;
    LoginGift.MLoginGift currentGift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_x_y_v_i_p_service_gift"));
        giftImage = (ImageView) findViewById(ResourceUtils.getResourceId(this, "id", "iv_service_gift"));
        closeLayout = (RelativeLayout) findViewById(ResourceUtils.getResourceId(this, "id", "rl_service_close"));
        disagreeButton = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_service_disagree"));
        disagreeButton2 = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_service_disagree2"));
        agreeButton = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_service_agree"));
        agreeButton2 = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_service_agree2"));
        getGiftButton = (TextView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_vipservice_get_gift"));
        buttonLayout = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "ll_sevice_bt"));
        buttonLayout2 = (LinearLayout) findViewById(ResourceUtils.getResourceId(this, "id", "ll_sevice_bt2"));

        // Reads the shared list at the shared index, so the caller must have set currentIndex
        // inside the list bounds before starting this activity.
        currentGift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentIndex);
        refreshGift();
        setListeners();
    }

    /**
     * Resets the view to the first stage by hiding the second button pair, so a gift reached
     * through showNextGift starts fresh.
     */
    private void refreshGift() {
        buttonLayout2.setVisibility(View.GONE);
        if (VipServiceCenter.getInstance().giftBitmap != null) {
            giftImage.setImageBitmap(VipServiceCenter.getInstance().giftBitmap);
        }

        if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
            buttonLayout.setVisibility(View.GONE);
            getGiftButton.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            getGiftButton.setVisibility(View.GONE);
        }


    }

    @Override
    public void setListeners() {
        final XYVIPServiceBirthdayGiftActivity activity = this;
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Members get a toast that the reward is in the floating ball's gift pack. Either
                // way, closing moves on to the next gift.
                if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                    Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity get vip is success ");
                    ToastHelper.showTipWithGravity(activity, "奖励已放入悬浮球-礼包", 3);
                }
                showNextGift();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            final XYVIPServiceBirthdayGiftActivity activity =XYVIPServiceBirthdayGiftActivity.this;
            @Override
            public void onClick(View view) {
                // Turns off reminders for this gift's id. The popup advances only on success; on
                // failure it stays on the current gift.
                VipServiceCenter.getInstance().disableGiftRemind(activity, activity.currentGift.id, new XYCallback() {
                    @Override
                    public void onFail(int errorCode, String msg) {
                    }

                    @Override
                    public void onSuccess(String data) {
                        showNextGift();
                    }
                });
            }
        });
        // Opens the gift's jumpUrl, then replaces the first pair with the second, whose buttons
        // open the URL again or recheck membership.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_service_agree onClick");
                VipServiceCenter.getInstance().openUrl(activity, currentGift.jumpUrl);
                buttonLayout2.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
            }
        });

        disagreeButton2.setOnClickListener(new View.OnClickListener() {
            final XYVIPServiceBirthdayGiftActivity activity =XYVIPServiceBirthdayGiftActivity.this;
            @Override
            public void onClick(View v) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_service_disagree2 onClick!");
                // Reloads membershipLevel before deciding. If it is now set, the gift is harvested
                // with type "2" and this handler does not advance. If it is still empty, or the
                // request fails, a toast is shown and the next gift is shown.
                VipServiceCenter.getInstance().loadMembershipLevel(activity, new XYCallback() {
                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastHelper.showTipWithGravity(XYVIPServiceBirthdayGiftActivity.this, msg, 1);
                        showNextGift();
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                            Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity get vip is success ");
                            VipServiceCenter.getInstance().harvestGift(activity,  currentGift, "2", true);
                        } else {
                            ToastHelper.showTipWithGravity(XYVIPServiceBirthdayGiftActivity.this, "会员状态更新中，请稍后至 悬浮球-礼包 领取", 1);
                            showNextGift();
                        }
                    }
                }, false, true);
            }
        });

        agreeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_service_agree2 viewpageLoadUrl: " + currentGift.jumpUrl);
                VipServiceCenter.getInstance().openUrl(activity, currentGift.jumpUrl);
            }
        });

        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_vipservice_get_gift onClick !");
                VipServiceCenter.getInstance().harvestGift(activity, currentGift, "2", true);
            }
        });
    }

    /**
     * Advances the shared index first. For example, with three gifts and index 1, the index
     * becomes 2. If that gift's id is "5", it re-renders here; any other id goes to showVipType.
     * From index 2 the index becomes 3, which is not below the size of 3, so the activity finishes
     * and the index resets to 0.
     */
    public void showNextGift() {
        VipServiceCenter.getInstance().currentIndex++;
        if (VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().currentIndex) {
            LoginGift.MLoginGift gift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentIndex);
            if (gift.id.equals("5")) {
                currentGift = gift;
                refreshGift();
            } else {
                VipServiceCenter.getInstance().showVipType(gift.id, XYVIPServiceBirthdayGiftActivity.this, true);
            }
        } else {
            finish();
            VipServiceCenter.getInstance().currentIndex = 0;
        }
    }

    /**
     * Left empty so the back key cannot close the popup without going through the gift flow.
     */
    @Override
    public void onBackPressed() {
        // 返回键不关闭本界面
    }
}
