/*
 * Central state and request hub for membership gifts and the service-center entry. Each load
 * method builds a query string from the static token, uid and tracking ids, encrypts it with
 * StringUtils.AESencryption together with the endpoint, sends it with loopGet, and hands the reply
 * to a callback that decrypts the EncryptedPayload with its own key. The usual chain is
 * loadMembershipLevel, then loadServiceInfo, then loadLoginGift, with each step switched on by a
 * flag from the one before. The fetched giftList is walked through currentIndex: showVipType picks
 * a screen by gift id, openGiftActivity downloads the gift image first, and a failed download or a
 * harvest with showNextGift advances to the next gift until the list runs out.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.ByteArrayCallback;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.data.CServiceInfo;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.ImageDownloader;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipServiceCenter {
    /**
     * Created lazily by getInstance; the request callbacks receive this instance and write their
     * results into it, so its fields are the shared state.
     */
    private static VipServiceCenter instance;

    private VipServiceCenter() {
    }

    public static VipServiceCenter getInstance() {
        if (instance == null) {
            instance = new VipServiceCenter();
        }
        return instance;
    }

    /**
     * Position in giftList of the gift currently shown; reset to 0 when a new non-empty list
     * arrives and when the list is exhausted.
     */
    public int currentIndex = 0;
    /**
     * Level from the last successful membership reply, sent by loadLoginGift; until then an empty
     * membershipLevel parameter is sent.
     */
    public String membershipLevel = "";
    /**
     * Replaced wholesale by LoginGiftCallback; it starts empty, so openGiftActivity has no entry
     * to read before a load.
     */
    public List<LoginGift.MLoginGift> giftList = new ArrayList<>();
    /**
     * Last parsed service-info reply; null until one succeeds, which jumpToUserCenter and
     * checkFloatingBall treat as nothing to do.
     */
    public CServiceInfo serviceInfo;
    /**
     * Decoded gift image, set just before the gift activity is started and cleared to null when
     * the download fails.
     */
    Bitmap giftBitmap = null;
    public boolean pendingFlag;

    /**
     * Picks the URL from serviceInfo. Example: showType "1" with a non-empty showTypeUrl opens
     * showTypeUrl. showType "2", or "1" with an empty showTypeUrl, falls back to
     * receiveBenefitsUrl; if that is also empty, only a log line is written.
     */
    public void jumpToUserCenter(Activity activity) {

        if (serviceInfo != null) {
            if (!TextUtils.isEmpty(serviceInfo.showTypeUrl) && !TextUtils.isEmpty(serviceInfo.showType) && serviceInfo.showType.equals("1")) {
                Log.e("xysdk", "userCenterJumpUrl data showTypeUrl no null ");
                openUrl(activity, serviceInfo.showTypeUrl);
            } else {
                if (!TextUtils.isEmpty(serviceInfo.receiveBenefitsUrl)) {
                    openUrl(activity, serviceInfo.receiveBenefitsUrl);
                } else {
                    Log.e("xysdk", "userCenterJumpUrl data receiveBenefitsUrl is null ");
                }
            }
        } else {
            Log.e("xysdk", "userCenterJumpUrl data is null ");
        }

    }

    /**
     * Shows the gift at currentIndex in activity class t, so currentIndex must index an existing
     * giftList entry. A gift with an empty imgUrl does nothing: no screen opens and the index does
     * not move.
     */
    public void openGiftActivity(final Activity activity, final Class<?> t) {
        final VipServiceCenter vipServiceCenter = this;

        LoginGift.MLoginGift item = giftList.get(currentIndex);
        if (!TextUtils.isEmpty(item.imgUrl)) {
            ImageDownloader.downloadImage(item.imgUrl, new ByteArrayCallback() {
                @Override
                public void onSuccess(byte[] imgData) {
                    // The bitmap is stored before startActivity, so the field already holds the
                    // image when the gift screen is launched.
                    giftBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                    Log.e("xysdk", "getVIPServiceType onSuccessBitmap");
                    Intent intent = new Intent(activity, t);
                    activity.startActivity(intent);
                }

                @Override
                public void onFail(int code, String msg) {
                    giftBitmap = null;
                    Log.e("xysdk", "getVIPServiceType onFail");

                    // A failed image skips to the next gift. Example: with three gifts, a failure
                    // at currentIndex 2 raises the index to 3, which is not below size 3, so the
                    // activity finishes and the index resets to 0.
                    vipServiceCenter.currentIndex++;
                    int size = vipServiceCenter.giftList.size();
                    if (size > vipServiceCenter.currentIndex) {
                        LoginGift.MLoginGift item = vipServiceCenter.giftList.get(currentIndex);
                        // 界面失败，进行下一个
                        vipServiceCenter.showVipType(item.id, activity, false);
                    } else {
                        activity.finish();
                        VipServiceCenter.getInstance().currentIndex = 0;
                    }

                }
            });
        }

    }

    /**
     * Opens url with an implicit VIEW intent; any exception, such as no app to handle it, is
     * caught and printed so the caller continues.
     */
    public void openUrl(Activity activity, String url) {
        try {
            Logger2.debug("viewpageLoadUrl:" + url);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to turn off all membership-invitation gift reminders. Confirming calls
     * disableGiftRemind with indexid and callback and then dismisses the dialog; cancelling only
     * dismisses it.
     */
    public void showCancelDialog(Activity activity, String indexid, XYCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtils.getIdentifier(activity, "style", "XYyouTranslucentDialogTheme")).create();
        // Shown before setContentView because an AlertDialog installs its own content when first
        // shown, which would replace a layout set earlier.
        dialog.show();
        DialogUtils.setupDialog(dialog);
        // Themed landscape screens get a fixed 450 by 370 dp window, matching the background image
        // size used below.
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(activity)) {
            dialog.getWindow().setLayout(DensityUtils.dp2px(activity, 450.0F), DensityUtils.dp2px(activity, 370.0F));
        }
        dialog.setContentView(ResourceUtils.getIdentifier(activity, "layout", "xyyou_dialog_select"));
        RelativeLayout mCloseRLayout = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(activity, "id", "rl_dialog_back"));
        RelativeLayout mContentLayout = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(activity, "id", "xyyou_lly_content_dialog"));
        TextView mTitle = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(activity, "id", "xyyou_tv_content_dialog"));
        String mBgImgName = "xyyou2_bigdialogbackground.png";
        // Themed portrait screens get no background image; every other case uses the big dialog
        // background.
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName)) {
            if (!DeviceUtils.isLandscape(activity)) {
                mBgImgName = "";
            }
        }
        // Themed landscape gets a transparent content area over the image; every other case uses
        // the theme's background colour and the big-dialog image size.
        if (ThemeConfig.themeNames.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(activity)) {
            ViewStyleUtils.setBackgroundImage(activity, mCloseRLayout, 450, 370, mBgImgName);
            mContentLayout.setBackground(ViewStyleUtils.createBackground(activity, mContentLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(activity, mCloseRLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, mBgImgName);
            mContentLayout.setBackground(ViewStyleUtils.createBackground(activity, mContentLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        TextView mCancelTv = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(activity, "id", "xyyou_tv_ok_dialog"));
        TextView mSureTv = (TextView) dialog.getWindow().findViewById(ResourceUtils.getIdentifier(activity, "id", "xyyou_tv_cancel_dialog"));
        // 取消
        mCancelTv.setText("取消");
        // 是的
        mSureTv.setText("是的");
        ViewStyleUtils.setTextStyle(mSureTv, XYTheme.buttonSize, XYTheme.buttonColor);
        mSureTv.setBackground(ViewStyleUtils.createBackground(activity, mSureTv, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        mCancelTv.setBackground(ViewStyleUtils.createBorderBackground(activity, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtils.setTextStyle(mCancelTv, XYTheme.buttonSize, XYTheme.mainColor);
        String msg = "是否关闭所有入会邀请礼包提醒？";
        mTitle.setText(msg);
        ViewStyleUtils.setTextStyle(mTitle, XYTheme.loginTipSize, XYTheme.primaryColor);
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableGiftRemind(activity, indexid, callback);
                dialog.dismiss();
            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 加载提示
     */
    public void loadCdkTip(Context context) {
        // Sends token and uid only; the reply's "tips" field sets the static StringUtils.tips
        // flag.
        StringBuilder params = new StringBuilder().append("&token=" + XYSdkPresenter.userInfo.token).append("&uid=" + XYSdkPresenter.userInfo.id);
        String myParams = StringUtils.AESencryption(context, params, "https://www.vendor.example/sdkv3/cdk/mobileCdkTip");
        Soul.loopGet(myParams).execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
        }, context) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedPayload>> rsp) {
                XYCommonResp<EncryptedPayload> rs = rsp.body();
                if (rsp.body().isSuccess()) {
                    EncryptedPayload encData = rs.result;
                    String backencrypted = encData.data;
                    backencrypted = StringUtils.AESdecrypt(backencrypted, encData.key);
                    JSONObject obj = null;
                    try {

                        obj = new JSONObject(backencrypted);
                        // "1" sets tips to true and any other value sets it to false. A reply
                        // without "tips", or one with invalid JSON, throws a JSONException, which
                        // is caught and leaves tips unchanged.
                        if (obj.getString("tips").equals("1")) {
                            StringUtils.tips = true;
                        } else {
                            StringUtils.tips = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("xysdk", "giftCdkTip is fail ");
                }
            }

            @Override
            public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                super.onError(response);
                Log.e("xysdk", "giftCdkTip is onError ");

            }
        });
    }

    /**
     * 登录后后弹窗
     */
    public void loadLoginGift(Context context, XYCallback callback) {
        // Uses this instance's membershipLevel, which is only filled after a successful membership
        // reply.
        StringBuilder params = new StringBuilder();
        params.append("&token=" + XYSdkPresenter.userInfo.token);
        params.append("&uid=" + XYSdkPresenter.userInfo.id);
        params.append("&membershipLevel=" + membershipLevel + "");
        // config_id is added only when settings exist and hold a non-empty value; otherwise the
        // parameter is left out entirely.
        if (XYSdkPresenter.getSettings(context) != null) {
            if (!TextUtils.isEmpty(XYSdkPresenter.getSettings(context).config_id)) {
                params.append("&config_id=" + XYSdkPresenter.getSettings(context).config_id + "");
            }
        }
        String mParams = StringUtils.AESencryption(context, params, "https://www.vendor.example/sdkv3/profile/afterLoginShowList");
        // The same context serves as the base callback's context and as the one later used to show
        // the first gift.
        Soul.loopGet(mParams).execute(new LoginGiftCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
        }, context, callback, context));
    }

    /**
     * 首页入口
     */
    public void loadServiceInfo(Context context, XYCallback callback, boolean isLoadLoginGift) {
        // Unlike loadLoginGift, the level sent here comes from XYSdkPresenter.userInfo, which
        // MembershipLevelCallback updates together with this instance's field.
        StringBuilder params = new StringBuilder();
        params.append("bd_vid=" + StringUtils.bdVid);
        params.append("&design_id=" + StringUtils.desginId);
        params.append("&token=" + XYSdkPresenter.userInfo.token);
        params.append("&uid=" + XYSdkPresenter.userInfo.id);
        params.append("&membershipLevel=" + XYSdkPresenter.userInfo.membershipLevel + "");
        if (XYSdkPresenter.getSettings(context) != null) {
            if (!TextUtils.isEmpty(XYSdkPresenter.getSettings(context).config_id)) {
                params.append("&config_id=" + XYSdkPresenter.getSettings(context).config_id + "");
            }
        }
        String myParams = StringUtils.AESencryption(context, params, "https://www.vendor.example/sdkv3/profile/getCServiceInfo");
        // isLoadLoginGift becomes the callback's follow-up flag; true makes any reply lead to the
        // cached-time check or to loadLoginGift.
        Soul.loopGet(myParams).execute(new CServiceInfoCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
        }, context, isLoadLoginGift, context, callback));
    }

    /**
     * 获取会员等级接口
     *
     * @param showDialog       弹窗
     * @param isLoadServerList 是否判断调用index接口
     */

    public void loadMembershipLevel(Context activity, XYCallback callback, boolean showDialog, boolean isLoadServerList) {
        // isLoadServerList turns on the follow-up loadServiceInfo call for every outcome, and
        // showDialog is passed through as that call's isLoadLoginGift flag.
        StringBuilder params = new StringBuilder();
        params.append("bd_vid=" + StringUtils.bdVid);
        params.append("&design_id=" + StringUtils.desginId);
        params.append("&token=" + XYSdkPresenter.userInfo.token);
        params.append("&uid=" + XYSdkPresenter.userInfo.id);
        String mParams = StringUtils.AESencryption(activity, params, "https://www.vendor.example/sdkv3/profile/getUserStatus");
        Soul.loopGet(mParams).execute(new MembershipLevelCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
        }, activity, callback, isLoadServerList, activity, showDialog));
    }

    /**
     * 领取未及时领取的礼包
     *
     * @param giftStatus   领取位置
     * @param showNextGift 是否显示下一张礼包
     */
    public void harvestGift(Context context, LoginGift.MLoginGift gift, String giftStatus, boolean showNextGift) {
        //领取礼包
        StringBuilder params = new StringBuilder();
        params.append("bd_vid=" + StringUtils.bdVid);
        params.append("&design_id=" + StringUtils.desginId);
        params.append("&token=" + XYSdkPresenter.userInfo.token);
        params.append("&uid=" + XYSdkPresenter.userInfo.id);
        // The giftStatus argument is sent as harvestLocation, while the giftStatus query parameter
        // itself goes out with an empty value.
        params.append("&giftId=" + gift.giftId);
        params.append("&harvestLocation=" + giftStatus);//领取位置
        params.append("&giftStatus=");
        String myParams = StringUtils.AESencryption(context, params, "https://www.vendor.example/sdkv3/profile/harvestGift");
        Soul.loopGet(myParams).execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
        }, context) {

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedPayload>> rsp) {
                XYCommonResp<EncryptedPayload> rs = rsp.body();
                if (rsp.body().isSuccess()) {
                    EncryptedPayload encData = rs.result;
                    String backencrypted = encData.data;
                    backencrypted = StringUtils.AESdecrypt(backencrypted, encData.key);
                    Logger2.debug("getHarvest" + backencrypted);
                    // Example: with two gifts at currentIndex 0, a successful harvest moves to 1
                    // and shows the second gift. Harvesting that one moves to 2, so context, which
                    // must then be an Activity, is finished and the index resets to 0. A failed
                    // harvest never advances.
                    if (showNextGift) {
                        currentIndex++;
                        if (giftList.size() > currentIndex) {
                            LoginGift.MLoginGift gift = giftList.get(currentIndex);
                            showVipType(gift.id, context, false);
                        } else {
                            ((Activity) context).finish();
                            VipServiceCenter.getInstance().currentIndex = 0;
                        }
                    }
                } else {
                    Log.e("xysdk", "get getHarvest is fail ");
                }
            }

            @Override
            public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                super.onError(response);
                Log.e("xysdk", "get getHarvest is onError ");
            }
        });
    }


    /**
     * Reports a gift click through StringUtils.openisclick with the current uid and typeid,
     * passing the fixed "0" and "1" arguments unchanged.
     */
    public void recordGiftClick(Context context, String typeid) {

        //统计
        StringUtils.openisclick(context, "0", XYSdkPresenter.userInfo.id, typeid, "1");
    }

    /**
     * 关闭入会邀请礼包提示
     */
    public void disableGiftRemind(Context context, String indexid, XYCallback callback) {
        // Sends indexid as giftId; GiftNotRemindCallback calls callback on a successful reply
        // without a null check, so callback must be non-null.
        StringBuilder params = new StringBuilder();
        params.append("bd_vid=" + StringUtils.bdVid);
        params.append("&design_id=" + StringUtils.desginId);
        params.append("&token=" + XYSdkPresenter.userInfo.token);
        params.append("&uid=" + XYSdkPresenter.userInfo.id);
        params.append("&giftId=" + indexid);
        String myParams = StringUtils.AESencryption(context, params, "https://www.vendor.example/sdkv3/profile/giftNotRemind");
        Soul.loopGet(myParams).execute(new GiftNotRemindCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
        }, context, callback));
    }

    /**
     * Maps a gift id to a screen. "1" opens the public center; "2", "3" and "6" open the holiday
     * screen; "4" opens the regression screen; "5" opens the birthday screen; any other id shows
     * nothing. For every mapped id, context must be an Activity.
     */
    public void showVipType(String vipType, Context context, boolean isMove) {
        Logger2.debug("XYVIPServiceCenter is showVipType currentPostion :" + currentIndex);
        if (vipType.equals("1")) {
            XYLoginCenter.instance().showPublicCenter((Activity) context);
        } else if (vipType.equals("2") || vipType.equals("3") || vipType.equals("6")) {

            openGiftActivity((Activity) context, XYVIPServiceHolidyActivity.class);

        } else if (vipType.equals("4")) {

            openGiftActivity((Activity) context, XYVIPServiceRegressionActivity.class);

        } else if (vipType.equals("5")) {

            openGiftActivity((Activity) context, XYVIPServiceBirthdayGiftActivity.class);

        }
        // isMove also finishes the calling activity after the dispatch, even when the id matched
        // nothing.
        if (isMove) {
            ((Activity) context).finish();
        }
    }

    /**
     * 检测悬浮球出现
     */
    public void checkFloatingBall(Context context) {
        // Calls getCacheTime with 1 only when serviceInfo is loaded, clickFloatingBall is "1" and
        // StringUtils.isShowXYVIPServiceNew is false; the automatic path in CServiceInfoCallback
        // passes 0 instead.
        if (serviceInfo != null) {
            if (serviceInfo.clickFloatingBall.equals("1") && !StringUtils.isShowXYVIPServiceNew) {
                XYLoginCenter.instance().getCacheTime((Activity) context, 1);
            }
        }

    }
}
