/*
 * Shows a gift from VipServiceCenter's shared gift queue and cannot be dismissed with the back
 * key. Which buttons appear depends on whether membershipLevel is empty: with no level, an
 * agree/disagree row lets the user open the gift's jumpUrl, after which a second row can re-check
 * membership and claim. showNextGift advances the shared currentIndex and keeps gifts with id "4"
 * on this same screen by refreshing it. Other ids are handed to showVipType, and the screen
 * finishes and resets the index once the list runs out.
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
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.util.ResourceUtils;

public class XYVIPServiceRegressionActivity extends BaseControlActivity {

    ImageView regressionImage;
    RelativeLayout closeLayout;
    LinearLayout buttonLayout,buttonLayout2 ;
    TextView disagreeButton,disagreeButton2,agreeButton2, agreeButton ,getGiftButton;

    /**
     * Unlike a single-gift screen, showNextGift swaps this field, so the listeners act on
     * whichever gift is currently shown.
     */
    LoginGift.MLoginGift gift;
    /**
     * Always hides the second button row first, so a refresh after agreeButton returns the screen
     * to its starting layout for the new gift.
     */
    private void refreshView() {

        buttonLayout2.setVisibility(View.GONE);

        if (VipServiceCenter.getInstance().giftBitmap != null) {
            regressionImage.setImageBitmap(VipServiceCenter.getInstance().giftBitmap);
        }

        // An empty membershipLevel shows the agree/disagree row; any stored level shows only the
        // claim button.
        if (TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
            buttonLayout.setVisibility(View.VISIBLE);
            getGiftButton.setVisibility(View.GONE);
        } else {

          buttonLayout.setVisibility(View.GONE);
          getGiftButton.setVisibility(View.VISIBLE);
        }
    }

    public void showNextGift(){

        VipServiceCenter.getInstance().currentIndex ++;
        if(VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().currentIndex){
            LoginGift.MLoginGift mLoginGift = VipServiceCenter.getInstance().giftList.get( VipServiceCenter.getInstance().currentIndex);
            // A following gift with id "4" reuses this activity by swapping gift and redrawing,
            // which avoids handing it on to showVipType.
            if(mLoginGift.id.equals("4")){
                gift = mLoginGift;
                refreshView();
            }else{
                VipServiceCenter.getInstance().showVipType(mLoginGift.id,XYVIPServiceRegressionActivity.this,true);
            }

        }else{
            // With the list used up, the screen closes and the index resets to 0, so the next pass
            // starts at the first gift.
            this.finish();
            VipServiceCenter.getInstance().currentIndex = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_x_y_v_i_p_service_regression"));
        regressionImage = (ImageView) findViewById(ResourceUtils.getIdentifier(this, "id", "iv_service_regression"));
        closeLayout = (RelativeLayout) findViewById(ResourceUtils.getIdentifier(this, "id", "rl_regression_close"));
        getGiftButton = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_regression_getgift"));
        disagreeButton  = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_service_disagree"));
        disagreeButton2  = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_service_disagree2"));
        agreeButton = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_service_agree"));
        agreeButton2 = (TextView) findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_service_agree2"));
        buttonLayout = (LinearLayout) findViewById(ResourceUtils.getIdentifier(this, "id", "ll_sevice_bt"));
        buttonLayout2 = (LinearLayout) findViewById(ResourceUtils.getIdentifier(this, "id", "ll_sevice_bt2"));

        // currentIndex must point inside giftList on launch, or List.get throws.
        gift = VipServiceCenter.getInstance().giftList.get(  VipServiceCenter.getInstance().currentIndex);
        setListeners();
        refreshView();
    }

    @Override
    public void setListeners() {
        // Re-enables the claim button each time listeners are installed.
        getGiftButton.setEnabled(true);
        final XYVIPServiceRegressionActivity activity = this;
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast depends only on a stored membership level, not on the gift id; closing
                // always advances the queue.
                if(!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                    Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity get vip is success ");
                    ToastHelper.showTipWithGravity(activity, "奖励已放入悬浮球-礼包",3);
                }
                showNextGift();
            }
        });
        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xysdk", "XYVIPServiceRegressionActivity get vip is success ");
                claimGift();
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only after the reminder is turned off successfully; the empty onFail
                // leaves the screen unchanged.
                VipServiceCenter.getInstance().disableGiftRemind(activity,gift.id,new XYCallback() {
                    @Override
                    public void onSuccess(String data) {
                        showNextGift();
                    }

                    @Override
                    public void onFail(int status, String des) {

                    }
                });

            }
        });


        //跳转按钮
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the link, then shows the second row so that, on returning, the user can
                // re-check membership or reopen the link.
                VipServiceCenter.getInstance().openUrl( activity, gift.jumpUrl);

                buttonLayout2.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                getGiftButton.setVisibility(View.GONE);

            }
        });
        disagreeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-fetches membership; a stored level leads to claimGift, while an empty level
                // or a failed fetch shows a toast and moves to the next gift.
                VipServiceCenter.getInstance().loadMembershipLevel(activity, new XYCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if(!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {//vip领取页
                            Log.e("xysdk", "XYVIPServiceRegressionActivity get vip is success ");
                            claimGift();
                        }else{
                            ToastHelper.showTipWithGravity(activity, "会员状态更新中，请稍后至 悬浮球-礼包 领取", 1);
                            showNextGift();
                        }
                    }

                    @Override
                    public void onFail(int status, String des) {
                        ToastHelper.showTipWithGravity(activity,des,1);
                        showNextGift();
                    }
                },false ,true);

            }
        });
        agreeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xysdk", "XYVIPServiceRegressionActivity xyyou_service_agree2 viewpageLoadUrl: " + gift.jumpUrl);
                // Reopens the same jumpUrl without changing the layout or the queue.
                VipServiceCenter.getInstance().openUrl( activity, gift.jumpUrl);
            }
        });

    }

    /**
     * 领取礼包
     */
    private void claimGift() {
        // Passes "2" and true to harvestGift, the same values the holiday screen uses when
        // claiming.
        VipServiceCenter.getInstance().harvestGift(this, gift,"2",true);
    }

    /**
     * Back is ignored, so this screen is left only through its buttons or the finish in
     * showNextGift.
     */
    @Override
    public void onBackPressed() {
        // don't allow back
    }
}
