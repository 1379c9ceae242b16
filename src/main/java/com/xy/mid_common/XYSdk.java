/*
 * Entry point the game calls for every middle-layer operation. It builds one channel object per
 * process by reflection on CHANNEL_CLASS, falling back to the base XYSDKInterface when that class
 * can't be loaded or built, and forwards lifecycle, account, payment, role and agreement calls to
 * it unchanged. It also runs its own account-cancel and praise requests. Most of these go through
 * ChannelLoginUtil.request with a reply object feeding an XYCallback. The screenshot upload builds
 * its own OkHttp call and posts the result through Soul's delivery. The state they share is the
 * channel's userInfo and mUserListener, plus the public settings read by the agreement pages.
 */
package com.xy.mid_common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.mid_common.bean.XY2NewSettings;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.callback.XYCallback;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.utils.ChannelLoginUtil;
import com.xy.mid_common.utils.LogUtil;
import com.ys.soul.Soul;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The middle layer's entry point for the game. It owns the one channel instance of the process,
 * built from the fixed class name {@link #CHANNEL_CLASS} (the base XYSDKInterface when that class
 * is not in the build), and forwards each call to it, so the channel that got initApplication is
 * the one that gets the activity's calls.
 */
public class XYSdk {
    /**
     * Must name a subclass of XYSDKInterface with an accessible no-argument constructor; otherwise
     * the base channel is used.
     */
    public static final String CHANNEL_CLASS = "com.xy.XYFunction";

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static XYSdk instance;

    /** The channel class of this process. */
    final XYSDKInterface channel;
    /**
     * Read by the channel's showUserAgrement methods; while it is null they open no page.
     */
    public XY2NewSettings settings;

    private XYSdk() {
        XYSDKInterface c;
        try {
            // Any failure lands in the catch: the class is absent, is not an XYSDKInterface, has
            // no accessible no-argument constructor, or its constructor throws.
            c = (XYSDKInterface) Class.forName(CHANNEL_CLASS).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e("channel " + CHANNEL_CLASS + " not found, using the base channel: " + e);
            c = new XYSDKInterface();
        }
        channel = c;
    }

    /**
     * Synchronized so two threads starting together cannot build two channels. When XYApplication
     * is the app's Application, its attachBaseContext makes the first call and so builds the
     * channel.
     */
    public static synchronized XYSdk getInstance() {
        if (instance == null) {
            instance = new XYSdk();
        }
        return instance;
    }

    public void attachBaseContext(Application application, Context base) {
        channel.attachBaseContext(application, base);
    }

    public void initApplication(Application application) {
        channel.initApplication(application);
    }

    public void setUserListener(UserListener listener) {
        // Stored on the channel itself, so the channel and SDKShowCancelAccount read the same
        // listener.
        channel.mUserListener = listener;
    }

    public void init(Activity activity, MidCallback callback) {
        channel.init(activity, callback);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        channel.onCreate(activity, savedInstanceState);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onStart(Activity activity) {
        channel.onStart(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Activity activity, Configuration config) {
        channel.onConfigurationChanged(activity, config);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        channel.onWindowFocusChanged(activity, hasFocus);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        channel.onSaveInstanceState(activity, outState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returns the channel's answer, which is false in the base channel.
        return channel.onKeyDown(activity, keyCode, event);
    }

    public void login(Activity activity) {
        channel.login(activity);
    }

    public void logout(Activity activity) {
        channel.logout(activity);
    }

    public void recharge(Activity activity, PayInfo payInfo, MidCallback callback) {
        channel.recharge(activity, payInfo, callback);
    }

    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        channel.loadGameInfo(activity, roleInfo);
    }

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        channel.createRoleInfo(activity, roleInfo);
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        channel.upgradeRoleInfo(activity, roleInfo);
    }

    public void gameTutorial(Activity activity, RoleInfo roleInfo) {
        channel.gameTutorial(activity, roleInfo);
    }

    public void showUserAgrement(Activity activity) {
        channel.showUserAgrement(activity);
    }

    public void showUserAgrement(Activity activity, String type) {
        channel.showUserAgrement(activity, type);
    }

    public void showHelpService(String uid, String serverId, String roleName, String roleId, Activity activity) {
        channel.showHelpService(uid, serverId, roleName, roleId, activity);
    }

    /**
     * Asks the player to confirm, has the XY server delete the logged-in account, then tells the
     * game of the logout.
     */
    public void SDKShowCancelAccount(final Activity activity) {
        // Read once before the dialog, so the request sends this user's id and token even if the
        // user changes while the dialog is open.
        final XYUserInfo user = channel.userInfo;
        if (user == null) {
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("注销账号")
                .setMessage("注销后账号及其数据将被删除，无法恢复。确定注销？")
                .setNegativeButton("取消", null)
                .setPositiveButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChannelLoginUtil.request(activity, "&uid=" + user.id + "&token=" + user.token,
                                "https://api.example/sdkv3/account/cancelAccount", new ChannelLoginUtil.Reply() {
                                    @Override
                                    public void onSuccess(String json) {
                                        // The local session ends before the game hears of the
                                        // logout, so a listener that checks the user finds none.
                                        channel.userInfo = null;
                                        if (channel.mUserListener != null) {
                                            channel.mUserListener.logout();
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        // Shows the server's message; the user stays logged in.
                                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                })
                .show();
    }

    public void getPraiseStatus(Activity activity, String uid, final XYCallback callback) {
        // Only onSuccess is overridden; failures pass through PraiseReply.onFail unchanged.
        ChannelLoginUtil.request(activity, "&uid=" + uid, "https://api.example/sdkv3/praise/getStatus", new PraiseReply(callback) {
            @Override
            public void onSuccess(String json) {
                Bundle bundle = new Bundle();
                try {
                    // Missing fields default to false and to status "0". If the JSON does not
                    // parse, the bundle is empty, yet success is still reported.
                    JSONObject status = new JSONObject(json);
                    bundle.putBoolean("FLAG_IS_SUBMIT_IMAGE", status.optBoolean("isSubmitImage"));
                    bundle.putBoolean("FLAG_IS_GET_GIFT", status.optBoolean("isGetGift"));
                    bundle.putString("FLAG_STATUS", status.optString("status", "0"));
                } catch (Exception e) {
                    LogUtil.e("praise status is not JSON: " + json);
                }
                callback.onSuccess(bundle);
            }
        });
    }

    public void getPraiseLinkUrl(Activity activity, String appChannel, final XYCallback callback) {
        ChannelLoginUtil.request(activity, "&channel=" + appChannel, "https://api.example/sdkv3/praise/getLinkUrl", new PraiseReply(callback) {
            @Override
            public void onSuccess(String json) {
                Bundle bundle = new Bundle();
                try {
                    // optString gives an empty string when the server sends no link.
                    bundle.putString("FLAG_CHANNEL_LINK", new JSONObject(json).optString("link"));
                } catch (Exception e) {
                    LogUtil.e("praise link is not JSON: " + json);
                }
                callback.onSuccess(bundle);
            }
        });
    }

    /** Uploads the screenshot at imgPath as the request body, with the role's fields. */
    public void submitPraiseImage(Activity activity, String uid, String serverId, String roleId, String roleName, String type,
                                  String nickname, String imgPath, String appChannel, final XYCallback callback) {
        // Created first, so the missing-file path and both network paths answer through the same
        // callback.
        final PraiseReply reply = new PraiseReply(callback);
        File image = new File(imgPath);
        // isFile is false for a missing path and for a directory. The failure is posted rather
        // than called directly, so it reaches the callback through the same delivery as network
        // results, not inside this call.
        if (!image.isFile()) {
            Soul.getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    reply.onFail(-1, "截图文件不存在");
                }
            });
            return;
        }
        // StringUtils.AESencryption turns the query fields and endpoint into the URL string that
        // Soul.route maps before the request is built.
        String url = StringUtils.AESencryption(activity, "&uid=" + uid + "&serverid=" + serverId + "&roleid=" + roleId
                + "&rolename=" + roleName + "&type=" + type + "&nickname=" + nickname + "&channel=" + appChannel,
                "https://api.example/sdkv3/praise/submitImage");
        Request request = new Request.Builder().url(Soul.route(url)).header("User-Agent", Soul.getUserAgent(activity.getApplication()))
                .post(RequestBody.create(MediaType.parse("image/*"), image)).build();
        Soul.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes a null body, reported as the generic network error.
                post(null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                try {
                    // A parse error, an empty body or a missing body all throw here and likewise
                    // become null.
                    post(new Gson().<XYCommonResp<EncryptedPayload>>fromJson(response.body().string(),
                            new TypeToken<XYCommonResp<EncryptedPayload>>() {
                            }.getType()));
                } catch (Exception e) {
                    post(null);
                } finally {
                    // Closing in finally releases the response whether parsing succeeded or not.
                    response.close();
                }
            }

            // Both network outcomes pass through here, so each request answers the reply once,
            // through Soul's delivery.
            private void post(final XYCommonResp<EncryptedPayload> body) {
                Soul.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (body == null) {
                            reply.onFail(-1, "网络异常，请稍后再试");
                        } else {
                            ChannelLoginUtil.deliver(body, reply);
                        }
                    }
                });
            }
        });
    }

    public void getPraiseGift(Activity activity, String uid, String serverId, String roleId, String roleName, String ctype,
                              String usercontact, String otherinfo, String appChannel, XYCallback callback) {
        // Uses PraiseReply as it is, so success gives the callback an empty bundle.
        ChannelLoginUtil.request(activity, "&uid=" + uid + "&serverid=" + serverId + "&roleid=" + roleId + "&rolename=" + roleName
                        + "&ctype=" + ctype + "&usercontact=" + usercontact + "&otherinfo=" + otherinfo + "&channel=" + appChannel,
                "https://api.example/sdkv3/praise/getGift", new PraiseReply(callback));
    }

    /** A praise reply: success with an empty bundle, failure with the server's errNo and msg. */
    private static class PraiseReply implements ChannelLoginUtil.Reply {
        final XYCallback callback;

        PraiseReply(XYCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String json) {
            // Discards the reply text; the subclasses above read it and call the callback
            // themselves.
            callback.onSuccess(new Bundle());
        }

        @Override
        public void onFail(int code, String msg) {
            callback.onFail(code, msg);
        }
    }
}
