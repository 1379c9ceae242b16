/*
 * Connects the game's activity to a publishing SDK (XYSdk), a share SDK and an update SDK.
 * Game-side requests arrive through overridden GameActivity methods: login, pay, role reports,
 * sharing, agreements and praise actions. Most are re-posted with runOnUiThread and forwarded to
 * the XYSdk singleton. Results come back through listener and callback objects, which turn them
 * into strings, often JSON, or code-and-message pairs and hand them to GameActivity's nativeOn…
 * methods. Each activity lifecycle callback is also mirrored to XYSdk. onCreate has to run first,
 * because it registers mUserListener and calls XYSdk init, and those are where login and init
 * results are delivered.
 */
package com.xy.fusiontsjl;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeCalls;
import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;
import com.belrifen.share_native.ShareCallback;
import com.belrifen.share_native.ShareSdk;
import com.xy.mid_common.XYSdk;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.callback.XYCallback;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.LogUtil;
import com.xy.mid_common.utils.XyUtil;
import com.ys.soul.Soul;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends GameActivity {
	/**
	 * Holds the Bundle given to onCreate so the runnable there can pass it to XYSdk.onCreate; it
	 * is null on a fresh start, because Android passes null when there is no saved state.
	 */
	private Bundle mSavedInstanceState;

	/**
	 * Each shareType from 0 to 4 picks a different ShareSdk target method, as the inline comments
	 * describe, and all of them report to shareCallback. Any other value calls nothing, so no
	 * share result ever reaches the game for it.
	 */
	@Override
	public void shareGame(final int shareType, final String filePath)
	{
		this.runOnUiThread(new Runnable()
		{
			public void run()
			{
				ShareSdk.setDebug(true);
				if (shareType == 0) {//分享到qq
					ShareSdk.shareToQQ(MainActivity.this,filePath,shareCallback);
				} else if (shareType == 1) {//分享到微信
					ShareSdk.shareToWX(MainActivity.this,filePath,shareCallback);
				} else if (shareType == 2) {//分享到朋友圈
					ShareSdk.shareToWXPYQ(MainActivity.this,filePath,shareCallback);
				} else if (shareType == 3) {//分享到微博
					ShareSdk.shareToWB(MainActivity.this,filePath,shareCallback);
				}else if (shareType == 4) {//小红书
					ShareSdk.shareToXHS(MainActivity.this,filePath,shareCallback);
				}
			}
		});
	}

	/**
	 * A single callback object is shared by all five share targets, so the game cannot tell from
	 * these calls which target finished. Each outcome has its own game method, and the error text
	 * is passed on only on failure.
	 */
	private ShareCallback shareCallback=new ShareCallback() {
		@Override
		public void onComplete() {
			//分享成功
			Log.e("share", "分享：分享完成");
			nativeOnXYShareSuccessed();
		}

		@Override
		public void onError(String error) {
			//分享失败
			Log.e("share", "分享：分享失败:" + error);
			nativeOnXYShareFailed(error);
		}

		@Override
		public void onCancel() {
			//分享取消
			Log.e("share", "分享：分享取消");
			nativeOnXYCancelShare();
		}
	};
	/**
	 * Registered with XYSdk in onCreate, this listener turns account events into game calls. A
	 * login success becomes one JSON string, while a failure passes the SDK's code and message
	 * through unchanged.
	 */
	private UserListener mUserListener = new UserListener() {
		@Override
		public void loginSuccess(XYUserInfo userinfo) {
			// The game reads these fixed key names. Only some values come from userinfo: pid is a
			// constant, and channel and gid come from static config. If a put throws, the
			// exception is dropped and whatever was added before it is still sent.
			JSONObject returnObject = new JSONObject();
			try {
				returnObject.put("userid", userinfo.id);
				returnObject.put("qduid", userinfo.qduid);
				returnObject.put("token", userinfo.token);
				returnObject.put("time", userinfo.loginTime);
				returnObject.put("pid", "2");
				returnObject.put("channel", ChannelConfig.game_channel);
				returnObject.put("login_channel", userinfo.login_channel);
				returnObject.put("pay_channel", userinfo.pay_channel);
				returnObject.put("gid", XyConfig.gameId);
			} catch (Exception e) {
			}
			// the token is left out of the log
			LogUtil.e("loginSuccess userid = " + userinfo.id);
			GameActivity.Get().nativeOnXYloginSuccessed(returnObject.toString());
		}

		@Override
		public void loginFail(int code, String msg) {
			LogUtil.e("SDK login failed");
			GameActivity.Get().nativeOnXYloginFailed(code, msg);
		}

		@Override
		public void logout() {
			LogUtil.e("SDK logout");
			GameActivity.Get().nativeOnXYlogout();
		}

		// When the SDK asks for a resume, the activity's own onResume is run again on the UI
		// thread. That also repeats the XYSdk.onResume forwarding inside it.
		@Override
		public void resume() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
				MainActivity.this.onResume();
				}
			});
		}
	}; 
	
	/**
	 * Receives the result of the query started in AndroidThunkJava_QueryUpdate and hands the
	 * integer command to the game without looking at it.
	 */
	final IQueryUpdateCallback queryUpdateCallback = new IQueryUpdateCallback() {
		@Override
        public void onUpdateResult(int cmd) {
			LogUtil.e("onQueryUpdate " + cmd);
			nativeOnQueryUpdate(cmd);
        }

	};

	/**
	 * The game id and the Java back-button setting are assigned before super.onCreate, so both are
	 * already set while the base activity initializes. The saved state is stored for the runnable
	 * below.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LogUtil.e("SDKOnCreate");
		XyConfig.fgameId="1099";
		NativeCalls.AllowJavaBackButtonEvent(true);
		mSavedInstanceState = savedInstanceState;
		super.onCreate(savedInstanceState);
		// onCreate runs on the main thread, where runOnUiThread executes at once, so this block
		// finishes before the update SDK lines that follow. The listener is set before init, so
		// later login events already have a receiver, and XYSdk.onCreate runs after init.
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XYSdk.getInstance().setUserListener(mUserListener);
                Soul.getUserAgent(getApplication());
                XYSdk.getInstance().init(MainActivity.this, new MidCallback() {
                    /**
                     * 初始化成功回调
                     */
                    @Override
                    public void onSuccess(Bundle bundle) {
                        LogUtil.e("SDK init successed");
                        GameActivity.Get().nativeOnXYInitSuccessed("success");
                    }

                    /**
                     * 初始化失败回调
                     */
                    @Override
                    public void onFail(int code, String tip) {
                        LogUtil.e("SDK init failed");
                        GameActivity.Get().nativeOnXYInitFailed(code, tip);
                    }
                });
                XYSdk.getInstance().onCreate(MainActivity.this, mSavedInstanceState);
                LogUtil.e("SDKOnCreate");
            }
        });
		// The update SDK is marked privacy-checked before the base class is told to enable it.
		LebianSdk.setPrivacyChecked(getApplication());
		SetEnableLebian(true);
	}

	/**
	 * Lifecycle callbacks arrive on the main thread, so the runOnUiThread in each override runs
	 * its body synchronously. Here that means the SDK hook runs right after super.onResume
	 * returns.
	 */
	@Override
	public  void onResume(){
		super.onResume();	
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onResume(MainActivity.this);
            }
        });
	}
	@Override
	public void onStart() {
		super.onStart();
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onStart(MainActivity.this);
            }
        });
	}
	/**
	 * Here the order is reversed: XYSdk.onPause runs first and super.onPause afterwards, because
	 * the runnable executes immediately on the main thread.
	 */
	@Override
	protected void onPause() {
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onPause(MainActivity.this);
            }
        });
		super.onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onRestart(MainActivity.this);
            }
        });
	}
	@Override
	public void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onNewIntent(MainActivity.this,intent);
            }
        });
	}

	@Override
	public void onStop() {
		super.onStop();
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onStop(MainActivity.this);
            }
        });

	}

	/**
	 * XYSdk.onDestroy runs and logs before super.onDestroy, so the SDK tears down while the
	 * activity has not yet been destroyed.
	 */
	@Override
	public void onDestroy() {
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onDestroy(MainActivity.this);
		LogUtil.e("SDKOnDestroy");
            }
        });
		super.onDestroy();
	}
	/**
	 * The same permission result goes to both XYSdk and ShareSdk, because either one may have made
	 * the request. The arrays are passed through unchanged.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onRequestPermissionsResult(MainActivity.this,requestCode,permissions,grantResults);
		ShareSdk.onRequestPermissionsResult(MainActivity.this,requestCode,permissions,grantResults);
            }
        });
	}
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onConfigurationChanged(MainActivity.this,newConfig);
            }
        });
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onWindowFocusChanged(MainActivity.this,hasFocus);
            }
        });
	}
	
	/**
	 * Because this runs on the main thread, the runnable executes before the method returns, so
	 * anything XYSdk writes into outState is there when the state is saved.
	 */
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().onSaveInstanceState(MainActivity.this,outState);
            }
        });
	}
	
	/**
	 * Login has two guards. If the config flag is "0", only a log line is written and nothing is
	 * shown to the player. If the tap comes too fast after the last one, a toast appears instead
	 * of a login. The actual outcome arrives later in mUserListener, not here.
	 */
	@Override
	public void SDKLogin()
	{
		LogUtil.e("SDKLogin");
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(XyConfig.is_login.equals("0")){
                    LogUtil.e("该游戏已限制登陆了，谢谢！");
                    return;
                }
                if (XyUtil.isFastClick()) {
                    Toast.makeText(MainActivity.this, "登陆点击过快，请慢一点～", Toast.LENGTH_LONG).show();
                } else {
                XYSdk.getInstance().login(MainActivity.this);
                }
            }
        });
	}
	
	/**
	 * The logout outcome comes back through mUserListener.logout, which notifies the game.
	 */
	@Override
	public void SDKLogout()
	{
		LogUtil.e("SDKLogout");
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
		XYSdk.getInstance().logout(MainActivity.this);
            }
        });
	}
	/**
	 * All pay fields are logged first. The fast-click check comes before the pay-disabled flag, so
	 * a fast repeat tap shows a toast even when pay is disabled. Only a request that passes both
	 * checks is built into a PayInfo and sent.
	 */
	@Override
	public void SDKPay(final String rmb, final String SDKUid, final String roleName,
			final String itemId, final String productName, final String roleId, final String serverId,
			final String orderId, final String callbackUrl, final String extra1, final String extra2, final String serverName,
			final String roleLevel,final  String purchaseType) {

		runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("SDKPay");
                LogUtil.e("SDKPay rmb: " + rmb);
                LogUtil.e("SDKPay SDKUid: " + SDKUid);
                LogUtil.e("SDKPay roleName: " + roleName);
                LogUtil.e("SDKPay productName: " + productName);
                LogUtil.e("SDKPay itemId: " + itemId);
                LogUtil.e("SDKPay serverId: " + serverId);
                LogUtil.e("SDKPay orderId: " + orderId);
                LogUtil.e("SDKPay callbackUrl: " + callbackUrl);
                LogUtil.e("SDKPay extra1: " + extra1);
                LogUtil.e("SDKPay extra2: " + extra2);
                LogUtil.e("SDKPay purchaseType: " + purchaseType);
                if (XyUtil.isFastClick()) {
                    Toast.makeText(MainActivity.this, "支付点击过快，请慢一点～", Toast.LENGTH_LONG).show();
                } else {
                    if (XyConfig.is_pay.equals("0")) {
                        LogUtil.e("该游戏已限制支付，谢谢！");
                        return;
                    }
                    PayInfo payInfo = new PayInfo();
                    payInfo.money = rmb;
                    payInfo.productId = itemId;
                    payInfo.productName = productName;
                    payInfo.gameUid = SDKUid;
                    payInfo.orderId = orderId;
                    payInfo.serverId = serverId;
                    payInfo.serverName = serverName;
                    payInfo.roleId = roleId;
                    payInfo.roleName = roleName;
                    payInfo.roleLevel = roleLevel;
                    payInfo.callbackUrl = callbackUrl;
                    // The literal text "null" counts as empty here. For example, extra1 = "null"
                    // gives payInfo.extra1 = "", and so does an empty or null extra1. extra2 gets
                    // no such handling.
                    if (TextUtils.isEmpty(extra1) || extra1.equals("null"))
                        payInfo.extra1 = "";
                    else
                        payInfo.extra1 = extra1;
                    payInfo.extra2 = extra2;
                    payInfo.purchaseType = purchaseType;

                    // The begin and end markers wrap the recharge call itself, not its outcome.
                    // "pay call end" is sent once recharge returns, and success or failure is
                    // reported separately, whenever recharge invokes the MidCallback.
                    GameActivity.Get().nativeOnXYPayCall("pay call begin");
                    XYSdk.getInstance().recharge(MainActivity.this, payInfo, new MidCallback() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            LogUtil.e("SDK pay successed");
                            GameActivity.Get().nativeOnXYPaySuccessed("success");
                        }

                        @Override
                        public void onFail(int code, String message) {
                            LogUtil.e("SDK pay failed = " + message);
                            GameActivity.Get().nativeOnXYPayFailed(code, message);
                        }
                    });
                    GameActivity.Get().nativeOnXYPayCall("pay call end");
                }

            }
            });


	}

	/**
	 *
	 * @param gameUserId 游戏用户ID
	 * @param serverId 服务器ID
	 * @param roleId 角色ID
	 * @param roleName 角色名称
	 * @param createRoleTimestamp 创角色时间戳
	 * @param roleLevel 角色等级
	 */
	@Override
	public void SDKLoginGame(final String gameUserId, final String serverId, final String roleId,
			final String roleName, final String serverName,
			final String roleLevel, final String pid, final String partyId,
			final String gameRoleBalance, final String vipLevel, final String createRoleTimestamp, final String partyName) {
		// The RoleInfo is built on the calling thread, and only the SDK call is posted to the UI
		// thread. Its uid, server, role, level and creation time fields come straight from the
		// matching arguments.
		LogUtil.e("SDKLoginGame");
		LogUtil.e("uid="+gameUserId);
		LogUtil.e("sid="+serverId);
		LogUtil.e("roleId="+roleId);
		// roleinfo is final so the runnable can capture it, and every field is set before the
		// runnable is posted.
		final RoleInfo roleinfo = new RoleInfo();
		roleinfo.uid = gameUserId;
		roleinfo.serverId = serverId;
		roleinfo.serverName = serverName;
		roleinfo.roleId = roleId;
		roleinfo.roleName = roleName;
		roleinfo.level = roleLevel;
		roleinfo.createRoleTime = createRoleTimestamp;
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				XYSdk.getInstance().loadGameInfo(MainActivity.this, roleinfo);
				LogUtil.e("SDKLoginGame : uid="+gameUserId+", sid="+serverId);
			}
		});

	}

	/**
	 *
	 * @param gameUserId 游戏用户ID
	 * @param serverId 服务器ID
	 * @param roleId 角色ID
	 * @param roleName 角色名称
	 * @param createRoleTimestamp 创角色时间戳
	 * @param roleLevel 角色等级
	 */
	@Override
	public void SDKCreateRole(final String gameUserId, final String serverId, final String roleId,
			final String roleName,final String serverName,
			String roleLevel,final String pid,final String partyName,
			String gameRoleBalance,String vipLevel,final String createRoleTimestamp,
			final String  otherRoleId,
			final int otherRoleSum,String  petName) {
		// This follows the same pattern as SDKLoginGame, with two extra fields: otherRoleSum goes
		// into roleSum and petName goes into ext1. The SDK call goes to createRoleInfo.
		LogUtil.e("SDKCreateRole");
		LogUtil.e("uid="+gameUserId);
		LogUtil.e("sid="+serverId);
		LogUtil.e("roleId="+roleId);
		LogUtil.e("roleName="+roleName);
		LogUtil.e("roleSum="+otherRoleSum);
		LogUtil.e("ext1="+petName);
		final RoleInfo roleinfo = new RoleInfo();
		roleinfo.uid = gameUserId;
		roleinfo.serverId = serverId;
		roleinfo.serverName = serverName;
		roleinfo.roleId = roleId;
		roleinfo.roleName = roleName;
		roleinfo.level = roleLevel;
		roleinfo.createRoleTime = createRoleTimestamp;
		roleinfo.roleSum = otherRoleSum;
		roleinfo.ext1 = petName;

		runOnUiThread(new Runnable()
		{
			public void run()
			{
				XYSdk.getInstance().createRoleInfo(MainActivity.this, roleinfo);
				LogUtil.e("SDKCreateRole : uid="+gameUserId+"sid="+serverId);
			}
		});


	}

	/**
	 *
	 * @param gameUserId 游戏用户ID
	 * @param serverId 服务器ID
	 * @param roleId 角色ID
	 * @param roleName 角色名称
	 * @param createRoleTimestamp 创角色时间戳
	 * @param upgradeRoleLevel 角色等级（升级的角色等级）
	 */
	@Override
	public void SDKPlayerInfo(final String gameUserId, final String serverId,final String roleId,
			final String roleName,final String serverName,String upgradeRoleLevel,
			final String pid,final String partyName,String upgradeRoleGold,final String upgradeRoleTimestamp,final String createRoleTimestamp,
			final String partyRoleId, final int itemType, String itemId, String ext1) {
		// A level-up report: upgradeRoleLevel is stored as the role level, and itemType, itemId
		// and ext1 are carried into the RoleInfo sent to upgradeRoleInfo.
		LogUtil.e("SDKPlayerInfo");
		LogUtil.e("serverId="+serverId);
		LogUtil.e("area="+serverName);
		LogUtil.e("role="+roleName);
		LogUtil.e("rank="+upgradeRoleLevel);
		LogUtil.e("sociaty="+ partyName);
		LogUtil.e("itemType="+itemType);
		LogUtil.e("itemId="+itemId);
		LogUtil.e("ext1="+ext1);
		final RoleInfo roleinfo=new RoleInfo();
		roleinfo.uid = gameUserId;
		roleinfo.serverId = serverId;
		roleinfo.serverName = serverName;
		roleinfo.roleId = roleId;
		roleinfo.roleName = roleName;
		roleinfo.level = upgradeRoleLevel;
		roleinfo.createRoleTime = createRoleTimestamp;
		roleinfo.itemType = itemType;
		roleinfo.itemId = itemId;
		roleinfo.ext1 = ext1;

		runOnUiThread(new Runnable()
		{
			public void run()
			{
				XYSdk.getInstance().upgradeRoleInfo(MainActivity.this, roleinfo);
				LogUtil.e("SDKPlayerInfo : uid="+gameUserId+"sid="+serverId);
			}
		});

	}

	/**
	 *
	 * @param gameUserId 游戏用户ID
	 * @param serverId 服务器ID
	 * @param roleId 角色ID
	 * @param roleName 角色名称
	 * @param roleLevel 角色等级
	 * @param gameVipLevel VIP等级
	 * @param time 创角色时间戳
	 */
	@Override
	public void gameTutorial(final String gameUserId, final String serverId, final String roleId,
			final String roleName,final String serverName,final String roleLevel,
			final String gameMoney,final String accountName,final String gameVipLevel,
			final String powerNum,final String time,final String power_value) {

		// Unlike the other role reports, this one calls XYSdk on whatever thread invoked it, with
		// no runOnUiThread. time is stored as createRoleTime, and power, VIP level and money are
		// added as well.
		LogUtil.e("gameTutorial");
		LogUtil.e("gameTutorial  uid="+gameUserId);
		LogUtil.e("gameTutorial  sid="+serverId);
		LogUtil.e("gameTutorial  roleId="+roleId);
		LogUtil.e("gameTutorial  roleName="+roleName);
		final RoleInfo roleInfo = new RoleInfo();
		roleInfo.uid = gameUserId;
		roleInfo.serverId = serverId;
		roleInfo.serverName = serverName;
		roleInfo.roleId = roleId;
		roleInfo.roleName = roleName;
		roleInfo.level = roleLevel;
		roleInfo.createRoleTime = time;
		roleInfo.powerNum = powerNum;
		roleInfo.gameVipLevel = gameVipLevel;
		roleInfo.gameMoney = gameMoney;

		XYSdk.getInstance().gameTutorial(MainActivity.this, roleInfo);
		LogUtil.e("====gameTutorial" + roleInfo.toString());
	}
	
	@Override
	public void onEvent(final String eventName, final String isonline, final String uid, final String userlevel, final String rolename ,final String arg1, final String charge, final String currency, final String ordername, final String type, final String serverId, final String money, final String arg2,final String errmsg)
	{


	}
    /**
     * Returns the same static channel value that loginSuccess puts under the "channel" key.
     */
    @Override
    public String SDKChannelId() {
        return ChannelConfig.game_channel;
    }

	@Override
	public void showUserAgrement() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				XYSdk.getInstance().showUserAgrement(MainActivity.this);
				LogUtil.e("SDKCallUserAgreement");
			}
		});
	}

	/**
	 * The base implementation runs first. After that, the agreement for the given type is opened
	 * through the two-argument showUserAgrement overload, unlike showUserAgrement above.
	 */
	@Override
	public void showUserAgrementByType(final String type)
	{
		super.showUserAgrementByType(type);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				XYSdk.getInstance().showUserAgrement(MainActivity.this,type);
				LogUtil.e("SDKCallUserAgreement type = "+type);
			}
		});
	}

	/**
	 * The identifiers are logged before posting. Note that the SDK method takes the activity as
	 * its last argument.
	 */
	@Override
	public void helpService(final String uid, final String serverid, final String rolename, final String roleid) {
		LogUtil.e("helpService SDKUid:"+uid+"||sid:"+serverid+"||roleName:"+rolename+"||roleId:"+roleid);
		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				XYSdk.getInstance().showHelpService(uid,serverid,rolename,roleid, MainActivity.this);
			}
		});
	}

    @Override
    public void SDKShowCancelAccount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XYSdk.getInstance().SDKShowCancelAccount(MainActivity.this);
                LogUtil.e("xysdk   SDKShowCancelAccount");
            }
        });
    }
    /**
     * Only a back-key press goes to XYSdk, and it is reported as not handled by returning false.
     * The runnable runs at once on the main thread, so the SDK sees the event before false is
     * returned. All other keys go to the base class.
     */
    @Override
	    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
	        LogUtil.e("onKeyDown  keyCode = "+keyCode);
	        if((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_DOWN)) {
	        	runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
				XYSdk.getInstance().onKeyDown(MainActivity.this,keyCode,event);
	                }
	            });
				return false;
	        }
			else{
				return super.onKeyDown(keyCode,  event);
			}
			
		}
	/**
	 * The base class handles the result first, and then XYSdk receives the same request code,
	 * result code and data.
	 */
	@Override
 protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    runOnUiThread(new Runnable() {
        @Override
        public void run() {
    XYSdk.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);
        }
    });
} 
	/**
	 * This is called without runOnUiThread. A null bundle gives false, false and "0", and missing
	 * keys give the same defaults, because getBoolean returns false and getString falls back to
	 * "0". The three values reach the game as JSON under isSubmitImage, isGetGift and status.
	 */
	@Override
	public void getPraiseStatus(String uid){
		XYSdk.getInstance().getPraiseStatus(MainActivity.this, uid, new XYCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				boolean isSubmitImg = bundle == null ? false
						: bundle.getBoolean("FLAG_IS_SUBMIT_IMAGE");//判读是否提交好评图片凭证
				boolean isGetGift = bundle == null ? false
						: bundle.getBoolean("FLAG_IS_GET_GIFT");//判断是否领取过礼包
				String status = bundle == null ? "0"
						: bundle.getString("FLAG_STATUS", "0");// 审核状态
				JSONObject datas = new JSONObject();
				try {
					datas.put("isSubmitImage",isSubmitImg);
					datas.put("isGetGift",isGetGift);
					datas.put("status",status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				GameActivity.Get().nativeOnGetPraiseStatusSuccessed(datas.toString());
				Log.i("onSDKGetPraiseStatus", datas.toString());
			}

			@Override
			public void onFail(int code, String msg) {
				// On failure, the SDK message is also shown to the player as a short toast,
				// besides being passed to the game.
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
				GameActivity.Get().nativeOnGetPraiseStatusFailed(code, msg);
				Log.i("onSDKGetPraiseStatus", "获取状态失败");
			}
		});
	}
	/**
	 * Asks for the review link for ChannelConfig.appChannel and opens it through a chooser of VIEW
	 * handlers. A null bundle or an empty link returns early, and then the game receives neither a
	 * success nor a failure call.
	 */
	@Override
	public void getPraiseLinkUrl(){
		XYSdk.getInstance().getPraiseLinkUrl(MainActivity.this,
				ChannelConfig.appChannel, new XYCallback(){
					@Override
					public void onSuccess(Bundle bundle){
						String channelLink = bundle == null ? "" :
								bundle.getString("FLAG_CHANNEL_LINK");
						if(TextUtils.isEmpty(channelLink)){
							return;
						}
						try {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.setData(Uri.parse(channelLink));
							// If building or starting the intent throws, the catch only prints the
							// trace, and the success call below is never reached, because it sits
							// after startActivity inside the try.
							startActivity(Intent.createChooser(intent,"请选择浏览器"));
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									GameActivity.Get().nativeOnGetPraiseLinkUrlSuccessed("ok");
								}
							});
							Log.i("onSDKGetPraiseLinkUrl", "打开评论页面");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFail(int code, String msg) {
						Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
						GameActivity.Get().nativeOnGetPraiseLinkUrlFailed(code, msg);
						Log.i("onSDKGetPraiseLinkUrl", "打开评论页面失败");
					}
		});
	}
	/**
	 * The upload is tagged with ChannelConfig.appChannel. Both outcomes build a {"succ":...} JSON,
	 * but only the success path passes it to the game; the failure path passes the code and
	 * message and only logs the JSON.
	 */
	@Override
	public void submitPraiseImage(String uid,String serverid,String roleid,String rolename,String type,String nickname,String imgPath){
		Log.i("submitPraiseImage", "start");
		XYSdk.getInstance().submitPraiseImage(MainActivity.this, uid, serverid,
				roleid, rolename, type, nickname, imgPath,
				ChannelConfig.appChannel, new XYCallback(){
					@Override
					public void onSuccess(Bundle bundle) {
						JSONObject datas = new JSONObject();
						try {
							datas.put("succ",true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						GameActivity.Get().nativeOnSubmitPraiseImageSuccessed(datas.toString());
						Toast.makeText(MainActivity.this, "上传截图成功", Toast.LENGTH_SHORT).show();
						Log.i("onSDKSubmitPraiseImage", datas.toString());
					}
					@Override
					public void onFail(int code, String msg) {
						JSONObject datas = new JSONObject();
						try {
							datas.put("succ",false);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						GameActivity.Get().nativeOnSubmitPraiseImageFailed(code, msg);
						Log.i("onSDKSubmitPraiseImage", datas.toString());
					}
		});
	}
	/**
	 * Reports results the same way as submitPraiseImage, with ChannelConfig.appChannel appended.
	 * On success, the toast is shown before the game is notified.
	 */
	@Override
	public void getPraiseGift(String uid,String serverid,String roleid,String rolename,String ctype,String usercontact,String otherinfo){
		Log.i("getPraiseGift", "start");
		XYSdk.getInstance().getPraiseGift(MainActivity.this, uid, serverid,
				roleid, rolename, ctype, usercontact, otherinfo,
				ChannelConfig.appChannel, new XYCallback(){
					@Override
					public void onSuccess(Bundle bundle) {
						JSONObject datas = new JSONObject();
						try {
							datas.put("succ",true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Toast.makeText(MainActivity.this, "领取奖励成功", Toast.LENGTH_SHORT).show();
						Log.i("onSDKGetPraiseGift", datas.toString());
						GameActivity.Get().nativeOnGetPraiseGiftSuccessed(datas.toString());
					}
					@Override
					public void onFail(int code, String msg) {
						JSONObject datas = new JSONObject();
						try {
							datas.put("succ",false);
						} catch (JSONException e) {
							e.printStackTrace();
					}
						GameActivity.Get().nativeOnGetPraiseGiftFailed(code, msg);
						Log.i("onSDKGetPraiseGift", datas.toString());
					}
		});
	}
	
	/**
	 * The boolean becomes an int extra: true gives forceUpdate = 1 and false gives 0. The third
	 * argument is null, and the result arrives at queryUpdateCallback.
	 */
	@Override
    public void AndroidThunkJava_QueryUpdate(boolean bIsForceUpdate) {
		Bundle extra = new Bundle();//额外参数
		extra.putInt("forceUpdate", (bIsForceUpdate == true ? 1 : 0));//强制更新标志
		LebianSdk.queryUpdate(this,queryUpdateCallback, null,extra);
	}

	/**
	 * 下载全量包
	 */
	public void AndroidThunkJava_DownloadFullRes() {
		// Starts the full resource download. No callback is registered here, so nothing is
		// reported back to the game from this call.
		LebianSdk.downloadFullRes(this);
	}
}
