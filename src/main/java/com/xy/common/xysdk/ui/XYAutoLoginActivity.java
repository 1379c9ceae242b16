/*
 * Shows a welcome screen for the most recently used saved account and logs it in automatically.
 * onCreate binds the views, then initTheme styles them, reads the saved records and checks the
 * newest against the shared account list. AccountListCallback then calls updateAccountView, which
 * sends the auto-login request that LoginCallback handles. On success LoginCallback calls
 * saveAccountAndLogin, which stores the account and, two seconds later through handler, reports
 * and saves the login with XYLoginCenter. The switch button cancels that pending step and opens
 * XYChangeAccountActivity.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.EncryptedResult;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ThemeConfig;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.AccountFileStore;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.AccountDao;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XYAutoLoginActivity extends BaseControlActivity {
    private View backgroundView;
    private RelativeLayout mainLayout;
    private TextView welcomeText;
    private TextView tipText;
    private TextView loggingInText;
    private TextView switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initViews must run before initTheme and bindListeners, because both use the view fields
        // it fills.
        setContentView(ResourceUtils.getResId(this, "layout", "activity_xyauto_login"));
        initViews();
        initTheme();
        bindListeners();


    }

    void updateAccountView(AccountRecord loginRecord) {
        String account;
        // A record whose type is non-empty and not "0" shows the account formatted by
        // StringUtils.getPhone. Type "0" and empty types show the account unchanged.
        if (!TextUtils.isEmpty(loginRecord.getType()) && !TextUtils.equals(loginRecord.getType(), "0")) {
            account = "亲爱的玩家 " + StringUtils.getPhone(loginRecord.getAccount());
        } else {
            account = "亲爱的玩家 " + loginRecord.getAccount();
        }

        SpannableStringBuilder style = new SpannableStringBuilder(account);
        // The prefix "亲爱的玩家 " is six characters long (five plus the space), so colouring from
        // index 6 to the end highlights only the account.
        style.setSpan(new ForegroundColorSpan(Color.parseColor(XYTheme.mainColor)),
                6, account.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        welcomeText.setText(style);
        //login
        if (TextUtils.equals(loginRecord.getType(), "0")) {
            requestAutoLoginExtended(loginRecord.getAccount(), loginRecord.getUid(), loginRecord.getToken(), loginRecord.getPlayerName());
        } else {
            requestAutoLogin(loginRecord.getAccount(), loginRecord.getUid(), loginRecord.getToken());
        }

    }

    private void requestAutoLogin(String uAccount, String uid, String autoToken) {
        // Without both an account and a token, nothing is sent, no loading is shown and the screen
        // stays as it is.
        if (!TextUtils.isEmpty(uAccount) && !TextUtils.isEmpty(autoToken)) {
            showLoading();
            String url = "https://api.example/sdkv3/account/sdkAutoLogin";
            // The query string starts with "&" and is passed with the base URL to
            // StringUtils.AESencryption. The URL it returns is the one fetched.
            StringBuilder body = new StringBuilder("&uid=" + uid + "&token=" + autoToken + "&bd_vid=" + StringUtils.bdVid + "&design_id=" + StringUtils.desginId + "&uname=" + uAccount);
            url = StringUtils.AESencryption(this, body, url);
            Soul.loopGet(url).execute(new LoginCallback(this, new TypeToken<XYCommonResp<EncryptedResult>>() {
            }, this, uAccount));
        }
    }

    private void requestAutoLoginExtended(String uAccount, String uid, String autoToken, String playerName) {
        // Sends the same sdkAutoLogin request as requestAutoLogin, without first checking the
        // account and token.
        showLoading();
        String url = "https://api.example/sdkv3/account/sdkAutoLogin";
        StringBuilder body = new StringBuilder("&uid=" + uid + "&token=" + autoToken + "&bd_vid=" + StringUtils.bdVid + "&design_id=" + StringUtils.desginId + "&uname=" + uAccount);
        url = StringUtils.AESencryption(this, body, url);
        Soul.loopGet(url).execute(new LoginCallback(this, new TypeToken<XYCommonResp<EncryptedResult>>() {
        }, this, uAccount));
    }

    /**
     * Runs only after LoginCallback has filled XYSdkPresenter.userInfo, since every value saved
     * here is read from it.
     */
    final void saveAccountAndLogin() {
        AccountDao dao = new AccountDao(this);
        String accountName = XYSdkPresenter.userInfo.account;
        String password = XYSdkPresenter.userInfo.password;
        // The current time is stored as the login time that initTheme sorts on.
        AccountRecord r = new AccountRecord(accountName, password, System.currentTimeMillis(), XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.type);
        r.setAutoToken(XYSdkPresenter.userInfo.autotoken);
        dao.insert(r);
        AccountFileStore.saveAccount(StringUtils.gameActivity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.account, XYSdkPresenter.userInfo.type, new XYCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(int code, String info) {

            }
        });
        // The last login step is delayed two seconds as message 0. The switch button removes that
        // message, so switching within the window skips it.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void initTheme() {
        // Background images are set only for themes other than "xy3default/". With XYThemeName in
        // the theme, landscape uses a fixed 680 by 370 image and portrait passes an empty image
        // name. Other themes use the default dialog background.
        if (!TextUtils.equals("xy3default/", ThemeConfig.themeDir)) {
            String bgPicName = "xyyou2_bigdialogbackground.png";
            if (ThemeConfig.themeDir.contains(StringUtils.XYThemeName)) {
                if (!DeviceUtils.isLandscape(this)) {
                    bgPicName = "";
                }
            } else {
                bgPicName = "xyyou2_bigdialogbackground.png";
            }
            if (ThemeConfig.themeDir.contains(StringUtils.XYThemeName)) {
                if (DeviceUtils.isLandscape(this)) {
                    ViewStyleUtils.setBackgroundImage(this, backgroundView, 680, 370, "xyyou3_logingametheme_bg.png");
                } else {
                    ViewStyleUtils.setBackgroundImage(this, backgroundView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgPicName);
                }

            } else {
                ViewStyleUtils.setBackgroundImage(this, backgroundView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgPicName);
            }

        }
        // The main layout is transparent only for the XYThemeName theme in landscape; every other
        // case uses the theme background colour.
        if (ThemeConfig.themeDir.contains(StringUtils.XYThemeName)) {
            if (DeviceUtils.isLandscape(this)) {
                mainLayout.setBackground(ViewStyleUtils.createBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
            } else {
                mainLayout.setBackground(ViewStyleUtils.createBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
            }
        } else {
            mainLayout.setBackground(ViewStyleUtils.createBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        ViewStyleUtils.setTextStyle(welcomeText, XYTheme.loginTipSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(tipText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(loggingInText, XYTheme.loginTipSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(switchButton, XYTheme.accountSize, XYTheme.highlightColor);
        AccountDao accountDao = new AccountDao(this);
        List<AccountRecord> loginRecords = accountDao.queryAll();
        // With no saved records, XYChangeAccountActivity opens, this screen finishes and the
        // auto-login below is skipped.
        if (loginRecords.size() == 0) {
            startActivity(new Intent(this, XYChangeAccountActivity.class));
            finish();
        }
        Logger2.debug("autologin === ");
        if (loginRecords != null && loginRecords.size() > 0) {
            Collections.sort(loginRecords, new Comparator<AccountRecord>() {
                @Override
                public int compare(AccountRecord r1, AccountRecord r2) {
                    // Sorts newest first, so index 0 has the latest loginTime. For example, times
                    // 100, 300 and 200 are ordered 300, 200, 100.
                    return r1.getLoginTime() > r2.getLoginTime() ? -1 : 1;
                }
            });
            // Auto-login waits for the shared account list. AccountListCallback calls
            // updateAccountView whether the list is read or the call fails.
            AccountFileStore.shareAccountJson(this, new AccountListCallback(this, loginRecords.get(0)));
        }
    }


    //bind button listeners
    private void bindListeners() {
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Clearing openId makes LoginCallback's empty-openId checks run checkMiniGameLogin
                // on the next login. Removing message 0 cancels a save still pending from
                // saveAccountAndLogin.
                MiniGameLoginHelper.openId = "";
                handler.removeMessages(0);
                startActivity(new Intent(XYAutoLoginActivity.this, XYChangeAccountActivity.class));
                dismissLoading();
                finish();
            }
        });
        // The tip shows only on API 23 or later when StringUtils.isSimulator is false. INVISIBLE
        // keeps its space in the layout.
        tipText.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !StringUtils.isSimulator ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {

    }

    //initialize views
    private void initViews() {
        backgroundView = findViewById(ResourceUtils.getResId(this, "id", "xy_view_bg_autologin"));
        mainLayout = (RelativeLayout) findViewById(ResourceUtils.getResId(this, "id", "xy_rl_mainui_autologin"));
        welcomeText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xy_tv_account_autologin"));
        tipText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xy_tv_tip_autologin"));
        loggingInText = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xy_tv_logining_autologin"));
        switchButton = (TextView) findViewById(ResourceUtils.getResId(this, "id", "xy_btn_switch_autologin"));
    }

    /**
     * Message 0 from saveAccountAndLogin is the only message sent here. It triggers logging and
     * saving of XYSdkPresenter.userInfo through XYLoginCenter. Returning false lets the Handler's
     * own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            XYLoginCenter.instance().appLogLogin(XYAutoLoginActivity.this, XYSdkPresenter.userInfo);
            XYLoginCenter.instance().saveUserInfo(XYAutoLoginActivity.this, XYSdkPresenter.userInfo);
            return false;
        }
    });
}
