package com.xy.common.xysdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.callback.HTPCallback;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;

import org.json.JSONObject;

/**
 * Keeps process-wide state for HTProtect risk checks and the Captcha dialog in one lazily created
 * instance. initRisk starts HTProtect only for riskStatus values other than empty, "0" and "2";
 * its callback either sets sdkInitialized or fetches configuration from the server. showSmCaptcha
 * records the caller's account, name, type and listener, then, depending on riskStatus, succeeds
 * at once, opens the captcha, or requests an HTProtect token that TokenCallback handles.
 * reportRoleInfo and logout are paired through roleReported, and sendMobileCode sends the stored
 * type, account and mobile.
 */
public class RiskControl {

    Context context;
    boolean sdkInitialized = false;
    private boolean roleReported = false;

    private static RiskControl instance;
    public String riskStatus = "";
    String mobile = "";
    String riskResult = "";
    String businessType = "";
    private String type = "";

    String account = "";
    String name = "";
    String token = "";
    public String roleAccount = "";

    /**
     * Creates the shared instance on the first call; all state lives on that object.
     */
    public static RiskControl getInstance() {
        if (instance == null) {
            instance = new RiskControl();
        }
        return instance;
    }

    public String getAccount() {
        return account;
    }

    public void initRisk(final Context context) {
        // "0" makes showSmCaptcha succeed at once and "2" makes it open the captcha directly, so
        // neither of them needs an HTProtect token and initialization is skipped for both.
        if (!TextUtils.isEmpty(riskStatus) && !TextUtils.equals("0", riskStatus) && !TextUtils.equals("2", riskStatus)) {

            Context applicationContext;
            applicationContext = context.getApplicationContext();

            HTProtectConfig extra = new HTProtectConfig();
            extra.setGameKey(XYSdkPresenter.getSettings(context).yd_risk_init.gamekey);
            extra.setChannel(StringUtils.appid + "_" + StringUtils.aid);
            extra.setExtraData("gameversion", "" + DeviceUtils.getGameVersion(context));
            extra.setExtraData("xygid", XYSdkPresenter.gameId);
            extra.setExtraData("appname", DeviceUtils.getAppName(context));
            Log.e("xysdk","yidun init = "+extra.getExtraData());

            HTPCallback htpCallback = new HTPCallback() {
                @Override
                public void onReceive(int code, String data) {
                    Log.e("yidun", "yidun risk init code is:" + code + " String is:" + data);
                    // 200 marks the module ready and 400 hands the data to fetchRiskConfig. 199
                    // and any other code leave sdkInitialized false, so showSmCaptcha keeps
                    // failing and calls initRisk again.
                    if (code == 200) {
                        sdkInitialized = true;
                        //初始化成功
                    } else if (code == 400) {
                        //拉取网易风控配置
                        fetchRiskConfig(context, data);
                    } else if (code == 199) {
                        Log.e("xysdk", "易盾风控初始化参数错误");
                    }
                }
            };
            // The callback may arrive later; until it reports 200, sdkInitialized stays false.
            HTProtect.init(applicationContext, XYSdkPresenter.getSettings(context).yd_risk_init.productid, htpCallback, extra);
        }
    }

    private void fetchRiskConfig(Context context, String data) {
        // The parameters are assembled as "&key=value" pairs and passed to
        // StringUtils.AESencryption with the endpoint; the result is executed with a
        // ConfigCallback bound to this instance.
        String encrypt_data = "&sdkData=" + data + "&plat=yidun";
        String URL_init_config = "https://sdk.example/sdkv3/sdkrisk/ydGetConf";


        Soul.loopGet(StringUtils.AESencryption(context, new StringBuilder().append(encrypt_data), URL_init_config)).execute(new ConfigCallback(this, new TypeToken<XYCommonResp<GameInfo>>() {
        }, context));

    }


    public void sendMobileCode(Context context, JsonCallback jsonCallback) {
        // Uses the mobile stored by the most recent risk check.
        sendMobileCode(context, this.mobile, jsonCallback);
    }

    public void sendMobileCode(Context context, String mobile, JsonCallback jsonCallback) {
        StringBuilder data = new StringBuilder();
        try {

            data.append("&mobile=" + mobile);

            // type stays empty until setType runs after a mobile-verify result.
            data.append("&type=" + type);
            data.append("&account=" + account);
            data.append("&plat=" + StringUtils.risk_control_plat);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Soul.loopGet(StringUtils.AESencryption(context, data, "https://sdk.example/sdkv3/account/riskSendMobileCode")).execute(jsonCallback);
    }

    public void reportRoleInfo(Context context, String roleid, String rolename, String sid) {
        reportRoleInfo(context, false, roleid, rolename, sid);
    }


    /**
     * With riskStatus "3" nothing is reported. If the module is not initialized, initialization is
     * started again but nothing is reported. initFailed sends "unknow" placeholders with no server
     * id. roleReported becomes true only when the call reaches HTProtect, which is what logout
     * checks.
     */
    public void reportRoleInfo(Context context, boolean initFailed, String roleid, String rolename, String sid) {
        Log.i("xysdk", "setRoleInfo roleId = " + roleid);
        Log.i("xysdk", "setRoleInfo roleName = " + rolename);
        Log.i("xysdk", "setRoleInfo roleAccount = " + roleAccount);
        Log.i("xysdk", "setRoleInfo sid = " + sid);


        if (TextUtils.equals("3", riskStatus)) {
            Log.e("xysdk", "setRoleInfo 关闭上报");

        } else if (!sdkInitialized) {
            Log.e("xysdk", "setRoleInfo 风控未初始化");
            initRisk(context);
        } else {
            roleReported = true;
            if (initFailed) {
                int result = HTProtect.setRoleInfo(XYSdkPresenter.getSettings(context).yd_risk_init.report_businessid, "unknow", "unknow", "unknow", null, -1, null);
                Log.i("yidun", "yidun setRoleInfo code is:" + result);
            } else {
                JSONObject object_version = new JSONObject();
                try {
                    object_version.put("GameVersion", DeviceUtils.getGameVersion(context));
                    object_version.put("AssetVersion", DeviceUtils.getAssetVersion(context));
                    object_version.put("xygid", XYSdkPresenter.gameId);
                    object_version.put("appname", DeviceUtils.getAppName(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("xysdk", "setRoleInfo object_version = " + object_version.toString());
                int sidNumber = 0;
                try {
                    // A non-numeric sid leaves sidNumber at 0 while the raw string is still sent:
                    // "12" gives 12, but "s12" gives 0.
                    sidNumber = Integer.parseInt(sid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The role name gets the game id as a suffix, so "Hero" with gameId "7" is
                // reported as "Hero-7".
                int result = HTProtect.setRoleInfo(XYSdkPresenter.getSettings(context).yd_risk_init.report_businessid, roleid, rolename + "-" + XYSdkPresenter.gameId, roleAccount, sid, sidNumber, object_version.toString());
                Log.e("yidun", "yidun setRoleInfo code is:" + result);
            }
        }
    }

    /**
     * Replaced by every showSmCaptcha call and read by the response and captcha callbacks.
     */
    RiskCallback listener;

    public interface RiskCallback {
        public void onSuccess(String msg);

        public void onMobileVerify(int type);

        public void onFail(int code, String msg);
    }


    public void showSmCaptcha(Context context, String account, String mobile, String name, int type, RiskCallback callback) {
        this.context = context;
        this.listener = callback;
        this.account = account;
        this.name = name;
        this.businessType = "" + type;

        Logger2.debug("showSMCaptchaUI status = " + riskStatus);
        //已处理风控结果,无需验证
        if (TextUtils.equals("0", riskStatus)) {
            callback.onSuccess("风控通过");
            //直接弹窗验证
        } else if (TextUtils.equals("2", riskStatus)) {
            initCaptchaDialog(context);
        } else {
            if (!sdkInitialized) {
                if (callback != null) {
                    // The caller fails at once and has to retry after the HTProtect callback
                    // reports success.
                    callback.onFail(-1, "安全模块暂未初始化，请重新再试");
                }
                initRisk(context);
            } else {
                TokenCallback tokenCallback = new TokenCallback(this, account, name, type, mobile, context);
                String id = "";
                // Types 1, 2 and 3 choose the register, login and union business ids; any other
                // type leaves the id empty.
                if (type == 1) {
                    id = XYSdkPresenter.getSettings(context).yd_risk_init.register_businessid;
                } else if (type == 2) {
                    id = XYSdkPresenter.getSettings(context).yd_risk_init.login_businessid;
                } else if (type == 3) {
                    id = XYSdkPresenter.getSettings(context).yd_risk_init.union_businessid;
                }

                HTProtect.getTokenAsync(3000, id, tokenCallback);
            }
        }
    }


    void setType(int type) {
        // Example: type 1 with no stored mobile gives "2", type 2 with no mobile gives "1", and
        // any type other than 3 with a stored mobile gives "3"; type 3 keeps the previous value.
        if (type != 3) {
            this.type = TextUtils.isEmpty(mobile) ? (type == 1 ? "2" : "1") : "3";
        }
    }

    public String getMobile() {
        return mobile;
    }


    public void initCaptchaDialog(Context context) {
        Logger2.debug("initDialog yidun");
        // Dismissing the dialog by touching outside it is disabled. The Captcha singleton is
        // initialized again on every call, using the captcha business id from the settings.
        CaptchaConfiguration config = new CaptchaConfiguration.Builder().captchaId(XYSdkPresenter.getSettings(context).yd_risk_init.captch_businessid)
                .touchOutsideDisappear(false).listener(captchaListener).build(context);
        Captcha captcha = Captcha.getInstance();
        captcha.init(config);
        captcha.validate();
    }


    public void logout() {
        // logout runs only after a role report reached HTProtect, and it clears the flag so the
        // next logout needs a new report.
        if (!roleReported) {
            Log.e("yidun", "没有上报过，不可调用logout");
        } else {
            roleReported = false;
            try {
                Log.e("yidun", "logout");
                HTProtect.logOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void changeCaptchaLayout() {
        Captcha.getInstance().changeDialogLayout();
    }

    public void destroyCaptcha() {
        Captcha.getInstance().destroy();
    }

    /**
     * Created once per instance and bound to it, so captcha results are handled with this object's
     * listener and fields.
     */
    private CaptchaListener captchaListener = new CaptchaListenerImpl(this);


    public String getType() {
        return type;
    }
}
