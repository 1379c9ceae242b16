/*
 * Fetches the remote SDK configuration and copies it into static settings. requestInitConfig
 * builds a JSON body of device and app identifiers and POSTs it to a host chosen by the
 * test-environment flag. On HTTP 200 it passes the body to parseInitResult, which sets the
 * heartbeat reporting switch and interval and the crash upload flag. applyInitResult is separate:
 * it takes an already parsed object and fills AntiConfig with the anti-addiction switches, time
 * limits, redirect target and reminder texts.
 */
package com.xiaomi.ecosys.gameservice;

import android.text.TextUtils;

import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.CrashUploader;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.request.MiHttpUtils;
import com.xiaomi.ecosys.base.request.QHttpRequest;
import com.xiaomi.ecosys.base.request.QHttpResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步初始化
 * 请求SDK配置，宏开关、是否开启计时开关等
 */
public class AsyncInitUtils {

	public static void requestInitConfig(MiAppInfo miAppInfo) {
		String miGameHostName = Logger.isTestEnv() ? "http://config-staging.example" : "https://config.example";
		String method = miGameHostName + "/sdkservice/api/sdkconfig/init/v2";
		String requestData = formatRequestData(miAppInfo);
		QHttpRequest request =
				QHttpRequest.newHttpRequest(method,
						QHttpRequest.RequestMethod.POST,
						requestData.getBytes(),
						"application/json", true);
		if (request != null) {
			request.setHeader("Authorization", "Basic <BASE64_CREDENTIALS>");
		}
		MiHttpUtils httpUtils = new MiHttpUtils();
		QHttpResponse response = httpUtils.httpDownloadFile(request, false);
		// A null response or any status other than 200 leaves every setting unchanged.
		if (response != null && response.getResponseCode() == 200) {
			byte[] httpResponseByte = response.getData();
			parseInitResult(httpResponseByte);
		}
	}

	public static void applyInitResult(JSONObject jsonObject, MiAppInfo miAppInfo) {
		int retCode = jsonObject.optInt("retCode");
		// A failed retCode logs the app's id and key for checking and returns before any
		// AntiConfig field is touched.
		if (retCode != 200) {
			Logger.e("AsyncInitUtils", "init request failed " + retCode);
			Logger.e("AsyncInitUtils", String.format("请检查AppId：%s, AppKey：%s, PackageName：与开发者站配置是否一致",
					miAppInfo.getAppId(), miAppInfo.getAppKey()));
			return;
		}
		// optBoolean yields false for a missing key, so a response without these keys turns the
		// switches off rather than keeping the old values.
		AntiConfig.addiction = jsonObject.optBoolean("addiction");
		AntiConfig.mSupportVisitorMode = jsonObject.optBoolean("visitor");
		String noGamesAfterMillisOfDay = jsonObject.optString("noGamesAfterMillisOfDay");
		// Missing or empty strings keep the previous value; a non-numeric string makes
		// Long.parseLong throw NumberFormatException, which this method does not catch.
		if (!TextUtils.isEmpty(noGamesAfterMillisOfDay)) {
			AntiConfig.startTimeMillis = Long.parseLong(noGamesAfterMillisOfDay);
		}
		String noGamesBeforeMillisOfDay = jsonObject.optString("noGamesBeforeMillisOfDay");
		if (!TextUtils.isEmpty(noGamesBeforeMillisOfDay)) {
			AntiConfig.durationMillis = Long.parseLong(noGamesBeforeMillisOfDay);
		}
		String workdayDuration = jsonObject.optString("workdayDuration");
		if (!TextUtils.isEmpty(workdayDuration)) {
			Long.parseLong(workdayDuration);
		}
		String freeDayDuration = jsonObject.optString("freeDayDuration");
		if (!TextUtils.isEmpty(freeDayDuration)) {
			Long.parseLong(freeDayDuration);
		}
		AntiConfig.jarEnabled = jsonObject.optBoolean("openSmallJar");
		// The switch stays on only when both flags are true. Example: addiction true with
		// openSmallJar false leaves addiction false.
		AntiConfig.addiction = AntiConfig.addiction && AntiConfig.jarEnabled;
		String redirectButtonName = jsonObject.optString("redirectButtonName");
		if (!TextUtils.isEmpty(redirectButtonName)) {
			AntiConfig.redirectButtonName = redirectButtonName;
		}
		String redirectUrl = jsonObject.optString("redirectUrl");
		if (!TextUtils.isEmpty(redirectUrl)) {
			AntiConfig.redirectUrl = redirectUrl;
		}
		String noGamesRemind = jsonObject.optString("noGamesRemind");
		if (!TextUtils.isEmpty(noGamesRemind)) {
			AntiMsgInfo info = AntiMsgInfo.parse(noGamesRemind);
			// A null parse result keeps the previous reminder.
			if (info != null) {
				AntiConfig.timerInfo = info;
			}
		}
		String gameCountdownRemind = jsonObject.optString("gameCountdownRemind");
		if (!TextUtils.isEmpty(gameCountdownRemind)) {
			AntiMsgInfo info = AntiMsgInfo.parse(gameCountdownRemind);
			if (info != null) {
				AntiConfig.heartBeatInfo = info;
			}
		}
		Logger.d("MiAntiSDK", "AntiConfig.addiction " + AntiConfig.addiction);
		Logger.d("MiAntiSDK", "AntiConfig.jarEnabled " + AntiConfig.jarEnabled);
		Logger.d("MiAntiSDK", "AntiConfig.sSupportVisitorMode " + AntiConfig.mSupportVisitorMode);
	}

	private static void parseInitResult(byte[] data) {
		try {
			String jsonData = new String(data, "UTF-8");
			Logger.d("AsyncInitUtils", "parseInitResult: " + jsonData);
			// A body that is not valid JSON throws here and is swallowed by the catch below, so no
			// setting changes.
			JSONObject json = new JSONObject(jsonData);
			//有效时长上报开关和频率信息
			JSONObject reportInfo = json.optJSONObject("realNameParamConfigDTO");
			// Without this object, the heartbeat switch and interval keep their current values.
			if (reportInfo != null) {
				// Only the value 1 turns reporting on; 0 or a missing key turns it off.
				boolean reportSwitch = reportInfo.optInt("reportSwitch") == 1;
				HeartBeatReporter.reportSwitch = reportSwitch;
				// The value arrives in seconds and is multiplied by 1000 below. Example: 30
				// becomes 30000.
				HeartBeatReporter.heartBeatInterval = reportInfo.optInt("reportInterval");
				//转成毫秒
				HeartBeatReporter.heartBeatInterval *= 1000;
			}
			int crashUploadSwitch = json.optInt("uploadCrashConfig"); //2：不上传崩溃日志
			// Only 2 changes anything; other values never turn crash upload back on.
			if (crashUploadSwitch == 2) {
				CrashUploader.uploadCrashConfig = false;
			}
		} catch (UnsupportedEncodingException | JSONException e) {
		}
	}

	private static String formatRequestData(MiAppInfo miAppInfo) {
		String oaid = Client.getAesOaid();
		JSONObject json = new JSONObject();
		try {
			// sdk 初始化时不会去采集imei
			json.put("imei", "");
			json.put("oaid", oaid);
			json.put("channel", Client.getChannel(miAppInfo.getCtx()));
			json.put("ua", Client.UA);
			json.put("sdkVersion", miAppInfo.getSdkVerName());
			json.put("devAppId", miAppInfo.getAppId());

		} catch (JSONException e) {
			// On a JSONException the top stack lines are logged, and the partly filled object is
			// still returned.
			Logger.d("AsyncInitUtils", Logger.getErrTraceTopLines(e, 5));
		}

		return json.toString();

	}
}
