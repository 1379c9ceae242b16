/*
 * Shows one gift from the shared VipServiceCenter gift queue as a dialog-style screen that the
 * back key cannot dismiss. onCreate reads the gift at VipServiceCenter.currentIndex, and
 * refreshView picks which button group is visible from the gift id and the stored membershipLevel.
 * The click listeners then open the gift's jumpUrl, refresh the membership level, claim the gift
 * through harvestGift, or turn off its reminder. showNextGift advances the shared index and either
 * hands the next gift id to showVipType or, once the list is used up, closes the screen and resets
 * the index to 0.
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
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.ResourceUtils;

/**
 * FileDescription:礼包-节日展示
 */

public class XYVIPServiceHolidyActivity extends BaseControlActivity  {

    ImageView giftIcon;
    RelativeLayout closeLayout;
    TextView titleView, agreeButton, disagreeButton,getGiftButton,atVipButton,getVipButton;
    LinearLayout buttonLayout ,getVipLayout;
    /**
     * The gift captured in onCreate, which every listener reads for its id and jumpUrl;
     * showNextGift does not replace it.
     */
    LoginGift.MLoginGift gift;

    /**
     * Shows exactly one of getVipLayout or getGiftButton and always hides buttonLayout, which only
     * the atVipButton listener makes visible.
     */
    private void refreshView() {

        titleView.setText("恭喜获得"+gift.title);

        // The image comes from VipServiceCenter's shared giftBitmap; when it is null the icon
        // keeps whatever the layout set.
        if (VipServiceCenter.getInstance().giftBitmap != null) {
            giftIcon.setImageBitmap(VipServiceCenter.getInstance().giftBitmap);
        }

        // Gift id "6" with an empty membershipLevel is the one case that shows the get-VIP
        // buttons; any other id, or any non-empty level, shows the plain claim button.
        if(gift.id.equals("6") && TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)){//无vip 特殊处理
            getVipLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            getGiftButton.setVisibility(View.GONE);

        }else{

            buttonLayout.setVisibility(View.GONE);
            getVipLayout.setVisibility(View.GONE);
            getGiftButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Moves the shared cursor before checking it, so every call uses up one list entry even when
     * it ends by finishing the screen.
     */
    public void showNextGift(){
        VipServiceCenter.getInstance().currentIndex ++;
        // With a list of 3 and currentIndex at 2, the increment gives 3, and 3 > 3 is false, so
        // the screen finishes and the index goes back to 0 for the next run.
        if(VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().currentIndex){
            LoginGift.MLoginGift gift = VipServiceCenter.getInstance().giftList.get( VipServiceCenter.getInstance().currentIndex);
            VipServiceCenter.getInstance().showVipType(gift.id,XYVIPServiceHolidyActivity.this,true);
        }else{
            this.finish();
            // Resetting here means a later pass over giftList starts again at its first entry.
            VipServiceCenter.getInstance().currentIndex = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this,"layout", "activity_x_y_v_i_p_service_holidy"));
        giftIcon = (ImageView)findViewById(ResourceUtils.getIdentifier(this, "id","iv_holiday_gift_icon"));
        closeLayout = (RelativeLayout)findViewById(ResourceUtils.getIdentifier(this, "id", "rl_holiday_close"));
        titleView  = (TextView)findViewById(ResourceUtils.getIdentifier(this, "id", "tv_service_holiday_name"));
        agreeButton = (TextView)findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_holiday_agree"));
        disagreeButton = (TextView)findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_holiday_disagree"));
        atVipButton = (TextView)findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_holiday_at_vip"));
        getVipButton = (TextView)findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_holiday_get_vip"));
        buttonLayout  = (LinearLayout)findViewById(ResourceUtils.getIdentifier(this, "id", "ll_sevice_bt")) ;

        getVipLayout  = (LinearLayout)findViewById(ResourceUtils.getIdentifier(this, "id", "ll_sevice_get_vip")) ;
        getGiftButton  = (TextView)findViewById(ResourceUtils.getIdentifier(this, "id", "tv_vipservice_holiday_get_gift"));
        // currentIndex must already be a valid index into giftList when this screen starts, since
        // List.get throws for an out-of-range index.
        gift  = VipServiceCenter.getInstance().giftList.get(  VipServiceCenter.getInstance().currentIndex);
        refreshView();
        setListeners();
    }

    @Override
    public void setListeners() {
        final XYVIPServiceHolidyActivity activity = this;
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toast appears only for gift id "6" when a membership level is stored; the
                // close button always advances the queue either way.
                if (gift.id.equals("6") && !TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                    Log.e("xysdk", "XYVIPServiceHolidyActivity get vip is success ");
                    ToastHelper.showTipWithGravity(activity, "奖励已放入悬浮球-礼包", 3);
                }

                showNextGift();
            }
        });


        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.debug("XYVIPServiceHolidyActivity xyyou_service_agree2 viewpageLoadUrl: " + gift.jumpUrl);
                // Opens the link but leaves the dialog and the queue where they are.
                VipServiceCenter.getInstance().openUrl( activity, gift.jumpUrl);
            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Re-fetches the membership level, then claims the gift if a level is now stored;
                // an empty level or a failed fetch shows a toast and skips to the next gift.
                VipServiceCenter.getInstance().loadMembershipLevel(activity, new XYCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if(!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {//vip领取页
                            Log.e("xysdk", "XYVIPServiceHolidyActivity get vip is success ");
                            VipServiceCenter.getInstance().harvestGift(activity, gift, "2", true);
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

        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "tv_vipservice_holiday_get_gift get vip gift ");
                // Claims the gift with the same arguments the agree path uses; this listener does
                // not advance the queue itself.
                VipServiceCenter.getInstance().harvestGift(activity, gift,"2",true);
            }
        });

        getVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "tv_vipservice_holiday_get_gift get vip gift ");
                // Only a successful reminder update moves on to the next gift; onFail is empty, so
                // on failure the dialog stays as it is.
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


        /**
         * 未开通VIP  获取VIP  -》 跳转连接 开通 隐藏自己 并显示
         */
        atVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // 抢礼包按钮 消失
                Log.e("xysdk", "tv_vipservice_holiday_get_gift get vip gift ");
                Logger2.debug("XYVIPServiceHolidyActivity xyyou_holiday_at_vip viewpageLoadUrl: " + gift.jumpUrl);
                // After opening the link, swaps the get-VIP buttons for buttonLayout so the user
                // can confirm membership with agreeButton on returning.
                VipServiceCenter.getInstance().openUrl( activity, gift.jumpUrl);
                getVipLayout.setVisibility(View.GONE);
                getGiftButton.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Back is swallowed, so the user can only leave this screen through its buttons.
     */
    @Override
    public void onBackPressed() {
        // don't allow back
    }
}
