/*
 * Receives a Douyin authorization code through the intent extra "code" and sends it in an
 * encrypted GET to the getDyLoginOpenid endpoint, handing the reply to LoginCallback.
 * handleAccountList then takes a two-entry account array. It either sends a dylogin request
 * straight away or, when both entries have a role name, shows a two-row chooser. The chooser's
 * openids and the selection, kept as boolean tags on the two check images, stay in fields until
 * the login button sends the chosen openid with unionId. The chooser layout starts out of view and
 * only showAccounts makes it visible.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import org.json.JSONArray;
import org.json.JSONObject;

public class XYDouYinListActivity extends BaseControlActivity {

    private RelativeLayout wechatListLayout;
    private TextView titleView;
    private TextView loginButton;
    private ImageView backButton;
    ProgressBar loadingBar;
    /**
     * Package-visible; requestOpenId clears it, and its value is sent as the unionid parameter of
     * every dylogin request made from this class.
     */
    String unionId = "";
    private RelativeLayout rowOneLayout;
    private TextView nameOneView;
    private TextView timeOneView;
    private ImageView checkOneView;
    private RelativeLayout rowTwoLayout;
    private TextView nameTwoView;
    private TextView timeTwoView;
    private ImageView checkTwoView;
    /**
     * Openids of the two chooser rows. showAccounts fills them and the login button reads them;
     * they stay empty until the chooser has been shown.
     */
    private String openIdOne = "";
    private String openIdTwo = "";


    /**
     * Left empty so the system back key does nothing; the screen closes only through the back
     * button's finish().
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_xydouyin_list"));

        // Views are bound first because the theming and the click listeners that follow both
        // dereference these fields.
        bindViews();
        applyThemeAndLogin();
        bindClickListeners();
    }

    private void bindViews() {
        wechatListLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_mainui_wechatlist"));
        titleView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_title_wechatlist"));
        loginButton = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_login_wechatlist"));
        backButton = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_back_wechatlist"));
        loadingBar = findViewById(ResourceUtils.getResourceId(this, "id", "xy_pb_loading_wechatlist"));
        rowOneLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_one_wechatlist"));
        nameOneView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_name_one_wechatlist"));
        timeOneView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_time_one_wechatlist"));
        checkOneView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_box_one_wechatlist"));
        // The login handler unboxes this tag with a (boolean) cast, so both tags are set here.
        // This makes row one the default choice before any row is tapped.
        checkOneView.setTag(true);
        rowTwoLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xy_rl_two_wechatlist"));
        nameTwoView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_name_two_wechatlist"));
        timeTwoView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_time_two_wechatlist"));
        checkTwoView = findViewById(ResourceUtils.getResourceId(this, "id", "xy_iv_box_two_wechatlist"));
        checkTwoView.setTag(false);
    }

    private void applyThemeAndLogin() {
        wechatListLayout.setBackground(ViewStyleUtils.createBackground(this, wechatListLayout, XYTheme.UIWidth, XYTheme.UIHeight, "#ffffff", XYTheme.UIRadius));

        ViewStyleUtils.setTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(nameOneView, XYTheme.accountSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(timeOneView, XYTheme.giftSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(nameTwoView, XYTheme.accountSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(timeTwoView, XYTheme.giftSize, XYTheme.supportColor);

        try {
            // A missing extra gives null, and StringBuilder then appends the text "null", so the
            // request goes out as "&code=null".
            String code = getIntent().getStringExtra("code");
            requestOpenId(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestOpenId(String code) {
        // StringUtils.AESencryption combines the query string and the endpoint into the request
        // URL that loopGet fetches.
        String requestUrl = StringUtils.AESencryption(this, new StringBuilder()
                        .append("&code=")
                        .append(code)
                , "https://www.xy.com/sdkv3/dyminisdk/getDyLoginOpenid");
        // The selection state is reset before the request so that values from an earlier result
        // cannot be reused if this one never fills the chooser.
        unionId = "";
        openIdOne = "";
        openIdTwo = "";
        // The reply is parsed as XYCommonResp<EncryptedPayload> and handed to LoginCallback
        // together with this activity.
        Soul.loopGet(requestUrl)
                .execute(new LoginCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this));
    }

    /**
     * Called both from LoginCallback and from the login button. The same unionId and openId are
     * also handed to DouYinUnionLoginCallback.
     */
    final void requestDyLogin(String unionId, String openId) {
        // The unionid and openid parameters are appended in that order. If the login button is
        // tapped before the chooser is filled, the request carries an empty "&openid=".
        String requestUrl = StringUtils.AESencryption(this, new StringBuilder()
                        .append("&unionid=").append(unionId)
                        .append("&openid=").append(openId)
                , "https://www.xy.com/sdkv3/dyminisdk/dylogin");

        Soul.loopGet(requestUrl)
                .execute(new DouYinUnionLoginCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this, unionId, openId));
    }

    // The chooser is only shown when both entries have a role name
    void handleAccountList(JSONArray array) {
        // Expects at least two objects: optJSONObject yields null for a missing index, and
        // optString would then be called on null. An entry counts as named when its rname is
        // non-empty.
        boolean isMiniOne = !TextUtils.isEmpty(array.optJSONObject(0).optString("rname"));
        boolean isMiniTwo = !TextUtils.isEmpty(array.optJSONObject(1).optString("rname"));
        if (isMiniOne && isMiniTwo) {
            showAccounts(array);
        } else {
            // When exactly one entry is named, its openid is used directly. For example, rname "A"
            // in entry 0 and "" in entry 1 logs in with entry 0's openid and no chooser appears.
            if (isMiniOne) {
                requestDyLogin(unionId, array.optJSONObject(0).optString("openid"));
            } else if (isMiniTwo) {
                requestDyLogin(unionId, array.optJSONObject(1).optString("openid"));
            } else {
                // When neither entry is named, entry 0 is used only if its is_mini_openid is
                // exactly "2". Any other value, including a missing one, falls back to entry 1.
                String miniOne = array.optJSONObject(0).optString("is_mini_openid");
                if (TextUtils.equals("2", miniOne)) {
                    requestDyLogin(unionId, array.optJSONObject(0).optString("openid"));
                } else {
                    requestDyLogin(unionId, array.optJSONObject(1).optString("openid"));
                }
            }
        }
    }

    private void showAccounts(JSONArray array) {
        // Swaps the spinner for the chooser; the login button's handler shows the spinner again.
        wechatListLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        JSONObject one = array.optJSONObject(0);
        nameOneView.setText(one.optString("rname"));
        String loginOneTimeTip = one.optString("login_time");
        // INVISIBLE rather than GONE keeps the row's layout space when no last-login time is
        // given.
        if (TextUtils.isEmpty(loginOneTimeTip)) {
            timeOneView.setVisibility(View.INVISIBLE);
        } else {
            timeOneView.setVisibility(View.VISIBLE);
            timeOneView.setText("上次登录  " + loginOneTimeTip);
        }
        JSONObject two = array.optJSONObject(1);
        nameTwoView.setText(two.optString("rname"));
        String loginTwoTimeTip = two.optString("login_time");
        if (TextUtils.isEmpty(loginTwoTimeTip)) {
            timeTwoView.setVisibility(View.INVISIBLE);
        } else {
            timeTwoView.setVisibility(View.VISIBLE);
            timeTwoView.setText("上次登录  " + loginTwoTimeTip);
        }
        // These are the values the login button sends, chosen by the check-image tags.
        openIdOne = one.optString("openid");
        openIdTwo = two.optString("openid");
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row one's tag decides which stored openid is sent. With the default tags from
                // bindViews, that is row one.
                loadingBar.setVisibility(View.VISIBLE);
                if ((boolean) checkOneView.getTag()) {
                    requestDyLogin(unionId, openIdOne);
                } else {
                    requestDyLogin(unionId, openIdTwo);
                }
            }
        });
        rowOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row handler sets both images and both tags, which keeps exactly one tag
                // true so the login handler always has a choice.
                checkOneView.setImageBitmap(ThemeConfig.getBitmap(XYDouYinListActivity.this, "xyyou2_wechat_check.png"));
                checkTwoView.setImageBitmap(ThemeConfig.getBitmap(XYDouYinListActivity.this, "xyyou2_wechat_uncheck.png"));
                checkOneView.setTag(true);
                checkTwoView.setTag(false);
            }
        });
        rowTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOneView.setImageBitmap(ThemeConfig.getBitmap(XYDouYinListActivity.this, "xyyou2_wechat_uncheck.png"));
                checkTwoView.setImageBitmap(ThemeConfig.getBitmap(XYDouYinListActivity.this, "xyyou2_wechat_check.png"));
                checkOneView.setTag(false);
                checkTwoView.setTag(true);
            }
        });
    }
}
