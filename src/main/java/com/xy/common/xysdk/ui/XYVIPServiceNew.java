/*
 * Shows a VIP service panel with about, gift and close icons plus a "don't show again" checkbox
 * whose state lives in the ImageView's tag. The int extra "code" hides the checkbox when it is 3
 * and, when it is 0, makes closing also start loading the login gift through VipServiceCenter.
 * Closing writes the current minute to SharedPreferences under a per-user key, but only if the box
 * is checked.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.StringUtils;

public class XYVIPServiceNew extends Activity {

    ImageView getGiftIcon, aboutIcon, closeIcon, checkIcon;
    /**
     * Read from the "code" intent extra, which defaults to 0 when absent, so a launch without the
     * extra loads the login gift on close.
     */
    int code; //code 0：关闭时加载登录礼包  3：隐藏选择框
    RelativeLayout checkLayout;

    /**
     * Casts the checkbox tag to boolean, so setupViews must set that tag before the close button
     * can be pressed; otherwise the unboxing fails.
     */
    private void saveCloseState(){

        boolean isCheck = (boolean) checkIcon.getTag();
        if(isCheck){

            Logger2.debug("vip close isShow:" + isCheck);

            // Converts milliseconds to whole minutes since the epoch; for example, 1,700,000,000
            // seconds / 60 gives 28,333,333, which fits in an int for parseInt.
            Long time = System.currentTimeMillis()/1000;
            Long minute = time/60;
            int nowTime = Integer.parseInt(String.valueOf(minute));
            // The key adds the logged-in user's id, so each user gets a separate stored minute
            // value; this needs XYSdkPresenter.userInfo to be set.
            SharedPreferencesUtil.setParam(this,"isShowWXKefu"+ XYSdkPresenter.userInfo.id,nowTime);

        }

    }

    private void setupViews() {

        // Starts unchecked on every creation, so a previous choice is not shown again in the
        // checkbox.
        checkIcon.setTag(false);
        checkIcon.setImageResource(ResourceUtils.getIdentifier(XYVIPServiceNew.this, "drawable", "xyyou3_vip_vx_unchecked"));
        checkLayout.setVisibility(code == 3 ? View.GONE : View.VISIBLE);

        final Activity activity = this;
        aboutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关于
                StringUtils.viewpageLoadUrl(XYSdkPresenter.getSettings(activity).wchat_link);
            }
        });
        getGiftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty more-link setting shows a toast instead of opening a page.
                if (TextUtils.isEmpty(XYSdkPresenter.getSettings(activity).wchat_more_link)){

                    ToastHelper.showTip(activity,"1", "敬请期待~");

                }else{

                    StringUtils.viewpageLoadUrl(XYSdkPresenter.getSettings(activity).wchat_more_link);
                }

            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the checkbox state before any loading starts or the activity finishes, so
                // the stored minute reflects this close.
                saveCloseState();
                if(code == 0){
                    VipServiceCenter.getInstance().loadLoginGift(XYVIPServiceNew.this, null);
                }
                finish();
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the only record of the checkbox state; the image and the tag are
                // flipped together so they stay in step.
                if((boolean) checkIcon.getTag()){
                    checkIcon.setImageResource(ResourceUtils.getIdentifier(XYVIPServiceNew.this, "drawable", "xyyou3_vip_vx_unchecked"));
                    checkIcon.setTag(false);
                }else{
                    checkIcon.setImageResource(ResourceUtils.getIdentifier(XYVIPServiceNew.this, "drawable", "xyyou3_vip_vx_checked"));
                    checkIcon.setTag(true);
                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this,"layout", "activity_v_i_p_service"));
        getGiftIcon = (ImageView)findViewById(ResourceUtils.getIdentifier(this, "id","iv_get_gift"));
        aboutIcon  = (ImageView)findViewById(ResourceUtils.getIdentifier(this, "id", "iv_about_vipservice"));
        closeIcon = (ImageView)findViewById(ResourceUtils.getIdentifier(this, "id", "iv_vip_close"));
        RelativeLayout rl = (RelativeLayout)findViewById(ResourceUtils.getIdentifier(this, "id", "rl_vip_center"));
        checkLayout = (RelativeLayout)findViewById(ResourceUtils.getIdentifier(this, "id","xyyou_lly_vip_click"));
        checkIcon = (ImageView)findViewById(ResourceUtils.getIdentifier(this, "id", "xy_iv_vip_check"));
        code = getIntent().getIntExtra("code",0);

        setupViews();


    }

}
