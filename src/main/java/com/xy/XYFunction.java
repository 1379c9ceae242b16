/*
 * Adapts the XYSDKInterface entry points to two login and payment paths: the XYSdk/XYLoginCenter
 * account system, and, on devices where MiGameService.checkIsXiaomi() returned true, the
 * MiGameService union login with Iap purchases. initApplication sets the device flag and the
 * channel. onCreate starts MiGameService initialization, and login later picks miLogin only if
 * both the flag and that asynchronous init succeeded, otherwise xyLogin. Both login paths end by
 * filling the inherited userInfo, notifying mUserListener and storing account ids in xyUid and
 * channel_uid, which the role, event and payment calls afterwards send on. Lifecycle callbacks run
 * the superclass first, then are forwarded to XYSdk.
 */
package com.xy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.xiaomi.ecosys.base.api.MiBasicApi;
import com.xiaomi.ecosys.gameservice.MiGameService;
import com.xiaomi.ecosys.gameservice.callback.AuthRealNameCallback;
import com.xiaomi.ecosys.gameservice.callback.InitCallback;
import com.xiaomi.ecosys.gameservice.callback.ReportGameRoleCallback;
import com.xiaomi.ecosys.gameservice.callback.UnionLoginV2Callback;
import com.xiaomi.ecosys.gameservice.entry.AuthRealNameParam;
import com.xiaomi.ecosys.gameservice.entry.AuthRealNameResult;
import com.xiaomi.ecosys.gameservice.entry.MiRoleInfo;
import com.xiaomi.ecosys.gameservice.entry.UnionLoginV2Param;
import com.xiaomi.ecosys.gameservice.entry.UnionLoginV2Result;
import com.xiaomi.ecosys.iap.Iap;
import com.xiaomi.ecosys.iap.callback.CreatePurchaseCallback;
import com.xiaomi.ecosys.iap.callback.EnvironmentStatusCallback;
import com.xiaomi.ecosys.iap.entry.ProductType;
import com.xiaomi.ecosys.iap.entry.PurchaseData;
import com.xiaomi.ecosys.iap.parameter.PurchaseParameter;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.Interface.XYRealNameFusion;
import com.xy.common.xysdk.Interface.XYRealNameThirdCallback;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYPayCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.mid_common.XYSDKInterface;
import com.xy.mid_common.bean.LoginUserInfo;
import com.xy.mid_common.bean.XY2NewSettings;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.LoginVerifyCallback;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.ui.XYServiceNewActivity;
import com.xy.mid_common.utils.ActivityManager;
import com.xy.mid_common.utils.AppUtil;
import com.xy.mid_common.utils.ChannelLoginUtil;
import com.xy.mid_common.utils.ChannelPayUtil;
import com.xy.mid_common.utils.LogUtil;
import com.xy.mid_common.utils.ResourcesId;
import com.xy.mid_common.utils.SharedPreferencesUtil;

import org.json.JSONObject;

public class XYFunction extends XYSDKInterface {
    //是否或去小米设备
    private boolean isXiaoMiDevice = false;
    /**
     * Set only by the MiGameService init callback started in onCreate. It stays false until that
     * callback arrives, so a login before then falls back to xyLogin.
     */
    private boolean isXiaoInit = false;
    /**
     * Records which path produced the current login: true after miLoginSuccess, false after an
     * xyLogin success.
     */
    private boolean isXiaoMiLogin =false;

    private boolean isChangeAccount = true; //换帐号必须为ture
    /**
     * XY account id of the logged-in user, empty until a login succeeds. It is passed as the user
     * id to the role, event, tutorial, play-log and off-device recharge calls, and as the cp open
     * id in role reports.
     */
    private String xyUid = "";
    /**
     * Channel-side user id (channel_xy_uid) from the login verification result. recharge copies it
     * into payInfo.sdkUid on the device path, so it is empty there until miLoginSuccess has run.
     */
    private String channel_uid = "";

    @Override
    public void initApplication(Application application) {
        super.initApplication(application);
        XyConfig.isSendActive = false;
        // The device check runs before StringUtils.gameChannel is copied at the end, so the
        // channel switch below is already in place; swapping these steps would leave StringUtils
        // with the unswitched channel.
        isXiaoMiDevice = MiGameService.getInstance().checkIsXiaomi();
        Log.i("mixygame","isXiaoMiDevice = "+isXiaoMiDevice);
        if(isXiaoMiDevice){
            ChannelConfig.game_channel = ChannelConfig.qd_game_channel;
        }
        XYSdk.init(application, XyConfig.gameId, XyConfig.XYisbugly);
        StringUtils.gameChannel = ChannelConfig.game_channel;
    }

    @Override
    public void initApplicationXYTheme(Application application, String theme) {
        XYLoginCenter.instance().XYTheme(application.getApplicationContext(), theme);
    }


    @Override
    public void attachBaseContext(Application application, Context base) {
        super.attachBaseContext(application, base);
        XYSdk.attachBaseContext(application);
    }

    @Override
    public void checkUpdate(Activity activity, final MidCallback callback) {
        // The callback is registered before checkUpdate starts, so the result of that check
        // reaches it: true becomes onSuccess(null) and false becomes onFail(-1, ...).
        XYSdk.setUpdateCallBack(activity, new XYUpdateCallback() {
            @Override
            public void onUpdateStatus(boolean isSuccess) {
                if (isSuccess) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(-1, "无需更新Apk");
                }
            }
        });
        XYSdk.checkUpdate(activity);
    }

    @Override
    public void login(Activity activity) {
        super.login(activity);
        XyConfig.oaid = StringUtils.oaid;
        Log.i("xysdk","login start"+XyConfig.oaid);
        // Worked case: after an earlier successful login the stored mi_isChangeAccount is false,
        // so the first login of a session calls unionLogin with changeAccount false. The field is
        // then reset to true, so any later login in the same process, for example after logout,
        // asks for an account change.
        if (isXiaoMiDevice && isXiaoInit) {
            miLogin(activity,isChangeAccount);
            isChangeAccount = true;
        } else {
            xyLogin(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // Clears the flag set at the end of miLoginSuccess before the XYSdk logout runs.
        StringUtils.isLogined = false;
        XYSdk.logout(activity);
    }

    @Override
    public void recharge(final Activity activity, final PayInfo payInfo, final MidCallback callback) {

        // On the device path, ChannelPayUtil.startPay supplies the order id, then the Iap
        // environment check and purchase run. The game callback is answered from createPurchase,
        // with -20001 from queryEnvironmentStatus, or with -101 if startPay fails.
        if (isXiaoMiDevice) {
            // Mutates the caller's PayInfo so that startPay sends the channel uid stored by
            // miLoginSuccess.
            payInfo.sdkUid = channel_uid;
            ChannelPayUtil.getInstance().startPay(activity, payInfo, new MidCallback() {
                @Override
                public void onSuccess(Bundle msg) {
                    // Uses the order id that startPay returned in its Bundle; payInfo.orderId is
                    // not used on this path.
                    String order = msg.getString("orderId");
                    queryEnvironmentStatus(activity, payInfo.money, order, payInfo.productId, payInfo.productName, callback);
                }

                @Override
                public void onFail(int errCode, String msg) {
                    callback.onFail(-101, "获取支付参数失败");
                }
            });
        } else {
            // Off-device path: XYSdk handles the whole payment with payInfo.orderId and xyUid. The
            // order id passed to onPayComplete is dropped, and the game gets onSuccess(null).
            XYSdk.recharge(activity, new XYPayCallback() {
                @Override
                public void onPayComplete(String orderId) {
                    callback.onSuccess(null);
                }

                @Override
                public void onPayError(String error) {
                    callback.onFail(-1, error);
                }
            }, payInfo.money, payInfo.orderId, payInfo.productId, payInfo.productName, payInfo.serverId, payInfo.serverName, xyUid, payInfo.roleId, payInfo.roleName,
                    payInfo.roleLevel, payInfo.callbackUrl, payInfo.extra1, payInfo.extra2);
        }
    }

    @Override
    public void mediumrecharge(Activity activity, PayInfo payInfo) {
    }

    @Override
    public boolean onKeyDown(final Activity activity, int keyCode, KeyEvent event) {
        // Every key event that reaches here, whatever its keyCode, opens the XYSdk exit flow and
        // returns true, so the activity does not handle it. On a confirmed exit,
        // ChannelConfig.isMultiProcessExit chooses forceExit over closing the tracked activities;
        // a cancel does nothing.
        XYSdk.exit(activity, new XYExitCallback() {
            @Override
            public void onExitSuccess() {
                if (ChannelConfig.isMultiProcessExit) {
                    forceExit(activity);
                } else {
                    ActivityManager.getInstance().exitApp();
                }
            }

            @Override
            public void onExitCancel() {
            }
        });
        return true;
    }

    /**
     * 创角
     */
    @Override
    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {

        // Role creation, tutorial, custom event, play-log and upgrade reports all send xyUid,
        // which is the empty string if no login has succeeded yet.
        XYSdk.createRole(activity, xyUid, roleInfo.serverId, roleInfo.serverName, roleInfo.roleId, roleInfo.roleName, roleInfo.createRoleTime, roleInfo.roleSum, roleInfo.ext1);
    }

    @Override
    public void gameTutorial(Activity activity, RoleInfo roleInfo) {
        XYSdk.gameTutorial(activity, xyUid, roleInfo.serverId, roleInfo.serverName, roleInfo.roleId, roleInfo.roleName, roleInfo.createRoleTime, roleInfo.ext1);
    }

    /**
     * 自定义事件
     */

    @Override
    public void gameOnEvent(Activity activity, RoleInfo roleInfo) {
        XYSdk.onEvent(activity, roleInfo.type, xyUid, roleInfo.serverId, roleInfo.roleId, roleInfo.roleName, roleInfo.paramsObj);
    }

    @Override
    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {

        // Besides the XYSdk play log, the same role data is reported to MiGameService;
        // sendXiaoMiData skips this step off-device.
        XYSdk.playLog(activity, xyUid, roleInfo.serverId, roleInfo.serverName, roleInfo.roleId, roleInfo.roleName, roleInfo.level, roleInfo.ext1);
        sendXiaoMiData(activity, roleInfo);

    }

    /**
     * 升级
     */
    @Override
    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        LogUtil.e("xyfun  upgradeRoleInfo = " + roleInfo.level);
        XYSdk.updateRoleGrade(activity, xyUid, roleInfo.serverId, roleInfo.serverName, roleInfo.roleId, roleInfo.roleName, roleInfo.level, roleInfo.itemType, roleInfo.itemId, roleInfo.ext1);
    }

    @Override
    public void submitReward(Activity activity, String jsonStr) {
        XYSdk.submitReward(activity, jsonStr);
    }

    @Override
    public void init(Activity activity, MidCallback callback) {
        super.init(activity, callback);
        // Loads the stored "newimei" value into XyConfig.imei after the superclass init, or an
        // empty string if none was saved. The login paths overwrite it later from StringUtils or
        // PreferenceUtils.
        XyConfig.imei = PreferenceUtils.getStrngSharPrefence(activity, "newimei", "");
    }

    @Override
    public void onCreate(final Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Defaults to true when nothing is stored, so the first login after install asks for an
        // account change. Successful logins on both paths store false.
        isChangeAccount = (Boolean) SharedPreferencesUtil.getParam(activity, "mi_isChangeAccount", true);
        if (isXiaoMiDevice) {
            // The agreement flag is set on MiBasicApi before MiGameService.init is started.
            MiBasicApi.getInstance().onUserAgreed(activity);//标识用户已经同意隐私政策
            // Initialization is asynchronous, and isXiaoInit only changes when a callback arrives.
            // A failure keeps login() on the xyLogin path for the rest of this process.
            MiGameService.getInstance().init(activity, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    Log.i("mixygame","小米初始化成功");
                    isXiaoInit = true;
                }

                @Override
                public void onError(int errCode, String msg) {
                    Log.i("mixygame","初始化失败 errCode：" + errCode + "| errMsg:"
                            + msg);
                    isXiaoInit = false;
                }
            });
        }

        XYSdk.onCreate(activity);

        if (ChannelConfig.isSubQdLevel) {
            XYSdk.setSubQdLevel(true, 450);
        }


    }

    @Override
    public void attachBaseContext(Activity activity, Context base) {
        super.attachBaseContext(activity, base);
        XYSdk.attachBaseContext(activity, base);

    }

    @Override
    public void onResume(Activity activity) {
        // As in the other lifecycle hooks of this class, the superclass runs first, then XYSdk
        // receives the same call.
        super.onResume(activity);
        XYSdk.onResume(activity);

    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        XYSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        XYSdk.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        XYSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        XYSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        XYSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        XYSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        super.onConfigurationChanged(activity, config);
        XYSdk.onConfigurationChanged(activity, config);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        XYSdk.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);
        XYSdk.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        XYSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        XYSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void showHelpService(String uid, String serverId, String roleName, String roleId, Activity activity) {
        // Opens XYServiceNewActivity, passing the role name, server id and role id as extras.
        Intent i = new Intent(activity, XYServiceNewActivity.class);
        // The xyUid extra comes from the xyUid field, not from uid.
        i.putExtra("xyUid", xyUid);
        i.putExtra("roleName", roleName);
        i.putExtra("sid", serverId);
        i.putExtra("roleId", roleId);
        activity.startActivity(i);
    }

    @Override
    public void showUserAgrement(Activity activity) {
        // Copies the agreement and privacy URLs from the XYSdk presenter settings into a fresh
        // XY2NewSettings on the mid_common XYSdk singleton, replacing any settings object already
        // there, so the superclass works with those URLs. If the presenter has no settings, the
        // singleton is left unchanged.
        if (XYSdkPresenter.getSettings(activity) != null) {
            com.xy.mid_common.XYSdk.getInstance().settings = new XY2NewSettings();
            com.xy.mid_common.XYSdk.getInstance().settings.agreementUrl = XYSdkPresenter.getSettings(activity).agreementUrl;
            com.xy.mid_common.XYSdk.getInstance().settings.privacyUrl = XYSdkPresenter.getSettings(activity).privacyUrl;
        }

        super.showUserAgrement(activity);
    }

    @Override
    public void showUserAgrement(Activity activity, String url) {
        // Performs the same copy as the one-argument overload, then hands the explicit url to the
        // superclass.
        if (XYSdkPresenter.getSettings(activity) != null) {
            com.xy.mid_common.XYSdk.getInstance().settings = new XY2NewSettings();
            com.xy.mid_common.XYSdk.getInstance().settings.agreementUrl = XYSdkPresenter.getSettings(activity).agreementUrl;
            com.xy.mid_common.XYSdk.getInstance().settings.privacyUrl = XYSdkPresenter.getSettings(activity).privacyUrl;
        }
        super.showUserAgrement(activity, url);
    }

    /**
     * Verifies a MiGameService login with the XY backend, then routes by the real-name state it
     * reports. It is reached only from miLogin, after requestIMEI finishes either way.
     */
    private void sendLogin(final Activity activity, final String xiaomiUid, final String session) {
        StringBuilder sb = new StringBuilder();
        // The query string starts with "&" and carries the channel id, the MiGameService uid, the
        // package name, the service token as session, and unified_login=1.
        sb.append("&xysdk_pid=" + ChannelConfig.xyChannelId)
                .append("&uid=" + xiaomiUid)
                .append("&package=" + AppUtil.getPackageName(activity))
                .append("&session=" + session)
                .append("&unified_login=1");

        ChannelLoginUtil.loginVerify(activity, ChannelConfig.appChannel, sb, new LoginVerifyCallback() {
            @Override
            public void onSuccess(LoginUserInfo info) {
                int realNameType = 0;
                try {
                    // realNameType stays 0 if pf_data is missing or is not JSON, which sends the
                    // user into the real-name prompt below.
                    JSONObject object = new JSONObject(info.pf_data);
                    realNameType = object.optInt("realNameType");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Handles the XY real-name form: the entered name and id go to yhRealName for this
                // account, and the login finishes only on success. Any failure reports
                // loginFail(-3).
                XYSdkPresenter.xyRealNameCallback = new XYRealNameThirdCallback() {
                    @Override
                    public void onSuccess(String name, String id) {
                        ChannelLoginUtil.yhRealName(activity, info.xyuid, info.token, name, id, new MidCallback() {
                            @Override
                            public void onSuccess(Bundle msg) {
                                miLoginSuccess(activity, info, xiaomiUid);
                            }

                            @Override
                            public void onFail(int errCode, String msg) {
                                mUserListener.loginFail(-3, "登录失败");
                            }
                        });
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        mUserListener.loginFail(-3, "登录失败");
                    }
                };
                // Alternative route for the same prompt: it ignores the entered name and idCard
                // and asks MiGameService to authenticate info.xyuid. Success finishes the login;
                // failure hands control back to the XY form through xyCallback.onFail.
                XYSdkPresenter.xyRealNameFusion = new XYRealNameFusion() {
                    @Override
                    public void realName(String name, String idCard, XYCallback xyCallback) {
                        xiaomiRealName(activity, info.xyuid, info.token, new MidCallback() {
                            @Override
                            public void onSuccess(Bundle msg) {
                                miLoginSuccess(activity, info, xiaomiUid);
                            }

                            @Override
                            public void onFail(int errCode, String msg) {
                                LogUtil.e("小米实名失败，去xy实名");
                                if (xyCallback != null) {
                                    xyCallback.onFail(-1, "");
                                }
                            }
                        });

                    }
                };

                // Both handlers above are installed before getRealName opens the prompt, so they
                // are in place for its result. Worked cases: realNameType 0 or 409 opens the
                // prompt; 408 only shows a toast, so neither loginSuccess nor loginFail is sent;
                // any other value, for example 1, finishes the login directly.
                if (realNameType == 0 || realNameType == 409) {
                    XYLoginCenter.instance().getRealName(activity, true);
                } else if (realNameType == 408) {
                    Toast.makeText(activity, "未成年人禁止游玩游戏", Toast.LENGTH_SHORT).show();
                } else {
                    miLoginSuccess(activity, info, xiaomiUid);
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                // A verification failure shows the message and restarts unionLogin with
                // changeAccount true; each further failure repeats this.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                Log.i("mixygame","onFail = "+msg);
                miLogin(activity,true);
            }
        });
    }

    /**
     * Turns a verified login into the session: stores the ids, builds the inherited userInfo,
     * notifies the game, then registers the account with XYLoginCenter. The whole body is in one
     * try block, so an exception midway keeps the fields already set and skips the remaining steps
     * without any callback.
     */
    private void miLoginSuccess(Activity activity, LoginUserInfo info, String xiaomiUid) {
        try {
            Bundle msg = new Bundle();
            xyUid = info.xyuid;
            channel_uid = info.channel_xy_uid;
            String token = info.token;
            String loginTime = info.overtime;
            userInfo = new XYUserInfo(xyUid, "", "0", "", token, loginTime);
            userInfo.qduid = channel_uid;
            userInfo.login_channel = ChannelConfig.xy_game_channel;

            // pay_channel depends on the device flag, while login_channel is always the xy
            // channel.
            if (isXiaoMiDevice) {
                userInfo.pay_channel = ChannelConfig.qd_game_channel;
            } else {
                userInfo.pay_channel = ChannelConfig.xy_game_channel;
            }

            msg.putSerializable("user", userInfo);
            // The game is notified before the masked-account toast and the XYLoginCenter
            // bookkeeping.
            mUserListener.loginSuccess(userInfo);
            sendXiaoMiLoginSuccessData();
            String account = "";
            String mobile = "";
            try {
                JSONObject object = new JSONObject(info.pf_data);
                mobile = object.optString("mobile");
                // Masks the middle of the phone number, so "12345678901" becomes "123****8901". If
                // pf_data has no mobile, or it is shorter than 7 characters, substring throws,
                // account stays empty and the toast shows only the greeting.
                account = mobile.substring(0, 3) + "****" + mobile.substring(7);
            } catch (Exception e) {
                e.printStackTrace();
            }
            XYLoginCenter.instance().showThirdLoginSuccess(activity, account + "，欢迎回来！");
            // From here on, userInfo names this local XYLoginCenter user object, which shadows the
            // inherited field set above.
            com.xy.common.xysdk.data.XYUserInfo userInfo = new com.xy.common.xysdk.data.XYUserInfo(xyUid, "", "", "", "", token);
            userInfo.isreg = info.isreg;
            userInfo.from = info.from;
            userInfo.account = mobile;
            userInfo.type = "1";
            XYLoginCenter.instance().setThirdUserInfo(userInfo);
            //标识新老用户action
            if (userInfo.isRegistered()) {
                XYLoginCenter.instance().appLogRegister(activity, userInfo, "register");
            } else {
                XYLoginCenter.instance().appLogLogin(activity, userInfo);
            }
            XYLoginCenter.instance().getuserstatusForRealName(activity);

            // Replaces XYLoginCenter's static callback, so a logout raised from the XY UI hides
            // the float ball and reaches mUserListener.logout(). The other events are ignored on
            // this path.
            XYLoginCenter.callback = new XYLoginCallback() {
                @Override
                public void onLoginSuccess(com.xy.common.xysdk.data.XYUserInfo xyUserInfo) {

                }

                @Override
                public void onLoginError(String errorMsg) {

                }

                @Override
                public void onLogout() {
                    XYSdk.hideFloatball(mGameActivity);
                    mUserListener.logout();
                }

                @Override
                public void onLoginCancel() {

                }

                @Override
                public void indexWeb() {

                }

                @Override
                public void refresh() {

                }
            };
            StringUtils.isLogined = true;
            XYSdk.showFloatball(mGameActivity);
            // Stores false so that the next app start, through onCreate, begins with a login
            // without an account change.
            SharedPreferencesUtil.setParam(activity, "mi_isChangeAccount", false);
            isXiaoMiLogin= true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Iap purchase is only created after the environment check succeeds. A failed check
     * answers the game with -20001 and makes no purchase.
     */
    private void queryEnvironmentStatus(final Activity activity, final String money, final String orderId, final String productId, final String productName, final MidCallback callback) {
        Iap.getInstance().queryEnvironmentStatus(activity, new EnvironmentStatusCallback() {
            @Override
            public void onSuccess(String message) {
                //调用创建订单接口
                createPurchase(activity, money, orderId, productId, productName, callback);
            }

            @Override
            public void onFail(int errorCode) {
                if (callback != null) {
                    callback.onFail(-20001, "检查支付环境失败");
                }
            }
        });
    }

    private void createPurchase(final Activity activity, final String money, final String orderId, final String productId, final String productName, final MidCallback callback) {
        // money is parsed twice: once multiplied by 100 and truncated to an int for localPrice,
        // and once as a double for the pay log. For example, "6" gives 600 and 6.0; an unparseable
        // string gives 0 for both, and the purchase request is still sent.
        int mi_money = 0;
        try {
            mi_money = (int) (Double.parseDouble(money) * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        double finalMoneyDou = 0;
        try {
            finalMoneyDou = Double.parseDouble(money);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final double finalMoneyDou1 = finalMoneyDou;
        // productCode is the money string itself, and cpUserInfo repeats orderId.
        Iap.getInstance().createPricePurchase(activity, PurchaseParameter.builder()
                // cpOrderId
                .cpOrderId(orderId)
                //本地价格  单位（分）
                .localPrice(mi_money)
                //商品类型
                .productType(ProductType.CONSUMABLE)
                //商品code productCode
                .productCode(money)
                // cp透传信息
                .cpUserInfo(orderId)
                .build(), new CreatePurchaseCallback() {
            @Override
            public void onSuccess(PurchaseData purchaseData) {
                // The pay log is sent before the game callback, using XYSdkPresenter.userInfo
                // rather than this class's userInfo.
                XYLoginCenter.instance().sendpayLog(activity, XYSdkPresenter.userInfo, orderId, money, finalMoneyDou1, productId, productName, false);
                Log.i("mixygame","小米购买成功");
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", "购买成功");
                    callback.onSuccess(bundle);
                }
            }

            @Override
            public void onFail(int errorCode) {
                Log.i("mixygame","小米购买失败 errorCode = "+errorCode);
                // One specific Iap error code gets its own message; every other code is passed
                // through with a generic message.
                if (errorCode == 10303523) {
                    if (callback != null) {
                        callback.onFail(errorCode, "上笔订单未发货，请发货后再发起支付");
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(errorCode, "购买失败");
                    }
                }
            }
        });

    }

    /**
     * XY account login. It also installs an XYRealNameFusion so that the XY real-name step can
     * first try MiGameService authentication; off-device, xiaomiRealName fails at once and the XY
     * form takes over.
     */
    private void xyLogin(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(ResourcesId.getResourcesId(activity, "layout", "xyyou_dialog"));
        final AlertDialog ad = builder.create();
        XYSdkPresenter.xyRealNameFusion = new XYRealNameFusion() {
            @Override
            public void realName(String uid, String token, XYCallback xyCallback) {
                xiaomiRealName(activity, uid, token, new MidCallback() {
                    @Override
                    public void onSuccess(Bundle msg) {
                        LogUtil.e("小米实名成功，去登录");
                        if (xyCallback != null) {
                            xyCallback.onSuccess("");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        LogUtil.e("小米实名失败，去xy实名");
                        if (xyCallback != null) {
                            xyCallback.onFail(-1, "");
                        }
                    }
                });

            }
        };

        XYSdk.login(activity, new XYLoginCallback() {
            @Override
            public void onLoginSuccess(com.xy.common.xysdk.data.XYUserInfo xyUserInfo) {
                XyConfig.imei = StringUtils.imei;
                xyUid = xyUserInfo.id;
                // For type "3" accounts, the id reported to the game is thirdPlatOpenid; otherwise
                // it is the XY id, which is also kept in xyUid and qduid.
                String uid = TextUtils.equals("3", xyUserInfo.type) ? xyUserInfo.thirdPlatOpenid : xyUserInfo.id;
                userInfo = new XYUserInfo(uid, xyUserInfo.nickName, xyUserInfo.sex, xyUserInfo.headImgUrl, xyUserInfo.token, xyUserInfo.loginTime);
                userInfo.login_channel = ChannelConfig.xy_game_channel;

                if (isXiaoMiDevice) {
                    userInfo.pay_channel = ChannelConfig.qd_game_channel;
                } else {
                    userInfo.pay_channel = ChannelConfig.xy_game_channel;
                }

                userInfo.bangWx = xyUserInfo.bangWx;
                userInfo.qduid = xyUserInfo.id;
                // mUserListener is notified before the MiGameService scene report and the
                // preference write.
                mUserListener.loginSuccess(userInfo);
                sendXiaoMiLoginSuccessData();
                SharedPreferencesUtil.setParam(activity, "mi_isChangeAccount", false);
                isXiaoMiLogin=  false;
                ad.dismiss();
            }

            @Override
            public void onLoginError(String errorMsg) {
                XyConfig.imei = StringUtils.imei;
                mUserListener.loginFail(-3, errorMsg);

                ad.dismiss();
            }

            @Override
            public void onLogout() {
                mUserListener.logout();
                ad.dismiss();
            }

            @Override
            public void onLoginCancel() {
                // A cancel sends neither loginFail nor loginSuccess to the game; only the imei is
                // refreshed.
                XyConfig.imei = StringUtils.imei;
                ad.dismiss();
            }

            @Override
            public void refresh() {
                mH5Listener.refresh();
                ad.dismiss();
            }

            @Override
            public void indexWeb() {
                mH5Listener.indexWeb();
                ad.dismiss();
            }
        });
    }

    /**
     * 小米登录
     */
    private void miLogin(final Activity activity, boolean isChange) {

        // isChange true makes unionLogin offer an account switch; login() passes the stored flag,
        // and the retry paths always pass true.
        UnionLoginV2Param unionLoginV2Param = UnionLoginV2Param.builder().changeAccount(isChange).build();

        // A null result or an official_account account goes through xyLogin instead. Other
        // accounts request the IMEI and then call sendLogin with the uid and service token,
        // whether that request succeeds or fails.
        MiGameService.getInstance().unionLogin(activity, unionLoginV2Param,new
                UnionLoginV2Callback() {
                    @Override
                    public void onLoginSuccess(UnionLoginV2Result result) {
                        if(result !=null){
                            String accountType = result.getAccountType();
                            final String uid = result.getUid();
                            final String session = result.getServiceToken();
                            if (TextUtils.equals("official_account", accountType)) {
                                xyLogin(activity);
                            } else {
                                XYLoginCenter.instance().requestIMEI(activity, new XYCallback() {
                                    @Override
                                    public void onSuccess(String msg) {
                                        XyConfig.imei = PreferenceUtils.getIMEI(activity);
                                        Log.i("xysdk","login start imei"+XyConfig.imei);
                                        sendLogin(activity, uid, session);
                                    }

                                    @Override
                                    public void onFail(int errCode, String msg) {
                                        XyConfig.imei = PreferenceUtils.getIMEI(activity);
                                        Log.i("xysdk","login start imei"+XyConfig.imei);
                                        sendLogin(activity, uid, session);
                                    }
                                });
                            }
                        }else {
                            xyLogin(activity);
                        }
                    }

                    @Override
                    public void onLoginCancel() {
                        Log.i("mixygame","onLoginCancel");
                        // A cancel is reported as loginFail(-3) without a retry.
                        mUserListener.loginFail(-3, "登录取消");
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        Log.i("mixygame","登录失败 errCode：" + errCode + "| errMsg:"
                                + msg);
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        // An error shows a toast and restarts unionLogin with changeAccount true,
                        // repeating on each further error.
                        miLogin(activity,true);
                    }
                });

    }

    private void sendXiaoMiLoginSuccessData() {
        // No-op off-device; otherwise it reports scene code 1 after each successful login from
        // either path.
        if (!isXiaoMiDevice) {
            return;
        }
        Log.i("mixygame","小米上报游戏侧完成登录");

        int sceneCode = 1;
        MiGameService.getInstance().reportGameScene(sceneCode);
    }

    private void sendXiaoMiData(Activity activity, RoleInfo roleInfo) {
        // Maps RoleInfo into MiRoleInfo, using xyUid as the open id and
        // ChannelConfig.login_channel as the scene. Results are only logged, so a failed report
        // does not reach the game.
        if (!isXiaoMiDevice) {
            return;
        }
        //角色数据上传
        MiRoleInfo miRoleInfo = new MiRoleInfo();
        miRoleInfo.setRoleId(roleInfo.roleId);//角色id
        miRoleInfo.setRoleName(roleInfo.roleName);//角色名
        miRoleInfo.setRoleLevel(roleInfo.level);//角色等级
        miRoleInfo.setRealmId(roleInfo.serverId);// 所属服务器id
        miRoleInfo.setRealmName(roleInfo.serverName);//所属服务器名称
        miRoleInfo.setCpOpenId(xyUid);// 游戏方的openId
        Log.i("mixygame","MiRoleInfo = "+miRoleInfo.toString());
        String scene = ChannelConfig.login_channel;
        MiGameService.getInstance().reportGameRole(activity, miRoleInfo,
                scene, new ReportGameRoleCallback() {
                    @Override
                    public void onError(int errCode, String msg) {
                        Log.i("mixygame","onError = " + errCode + "   errMsg = " + msg );
                    }

                    @Override
                    public void onReportSuccess() {
                        Log.i("mixygame","onReportSuccess");
                    }

                });
    }

    private void xiaomiRealName(final Activity activity, final String uid, final String token, final MidCallback callback) {
        // Asks MiGameService to authenticate uid, then completes the channel real-name with the
        // returned auth code. Success needs a valid result, errCode 1 and a successful
        // qudaoRealName; qudaoRealName failures pass their own code through, and every other
        // failure is reported as -1.
        if (!isXiaoMiDevice) {
            if (callback != null) {
                callback.onFail(-1, "不能用小米实名");
            }
            return;
        }
        LogUtil.e("xiaomiRealName uid = " + uid);
        AuthRealNameParam authRealNameParam = AuthRealNameParam.builder().gameId(uid).build();
        MiGameService.getInstance().authRealNameInfo(activity, authRealNameParam, new AuthRealNameCallback() {
            @Override
            public void onAuthSuccess(AuthRealNameResult result) {
                LogUtil.e("小米实名 onAuthSuccess");
                // A null or invalid result, or any errCode other than 1, falls through to the -1
                // failure below.
                if (result != null && result.isValid()) {
                    final int errCode = result.getErrCode();
                    String errMsg = result.getErrMsg();
                    final String authCode = result.getAuthCode();
                    result.getExpireTime();
                    LogUtil.e("小米实名 onAuthSuccess  errCode = " + errCode);
                    LogUtil.e("小米实名 onAuthSuccess  errMsg = " + errMsg);
                    if (errCode == 1) {
                        // 用小米的认证码完成渠道实名
                        ChannelLoginUtil.qudaoRealName(activity, uid, token, authCode, new MidCallback() {
                            @Override
                            public void onSuccess(Bundle msg) {
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }

                            @Override
                            public void onFail(int errCode, String msg) {
                                if (callback != null) {
                                    callback.onFail(errCode, msg);
                                }
                            }
                        });
                        // This return stops the generic failure below from also firing after the
                        // channel call has started.
                        return;
                    }
                }
                LogUtil.e("小米实名 onAuthSuccess 小米实名失败");
                if (callback != null) {
                    callback.onFail(-1, "小米实名失败");
                }
            }

            @Override
            public void onAuthCancel() {
                //取消
                LogUtil.e("小米实名 onAuthCancel");
                if (callback != null) {
                    callback.onFail(-1, "取消小米实名");
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.e("小米实名 onError  code = " + code + "   msg = " + msg);
                if (callback != null) {
                    callback.onFail(-1, "小米实名失败");
                }
            }

        });
    }
}
