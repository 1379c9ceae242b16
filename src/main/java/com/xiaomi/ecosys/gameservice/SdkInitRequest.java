/*
 * Builds and sends the SDK initialisation request. The constructor assembles a query string of
 * app, device and channel parameters, AES-ECB encrypts it with the static sdkKey and
 * Base64-encodes it. It then signs that Base64 text with HMAC-SHA1 keyed by the app key and stores
 * the form-encoded p, devAppId and sign body. requestInit POSTs that body to initUrl, then
 * Base64-decodes the response, AES-decrypts it with the same sdkKey and parses it as JSON,
 * returning null on network or parse failures. Two static helpers read installed package versions
 * for the parameters.
 */
package com.xiaomi.ecosys.gameservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ecosys.base.ChannelPreference;
import com.xiaomi.ecosys.base.Client;
import com.xiaomi.ecosys.base.entry.MiAppInfo;
import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.ecosys.base.request.MiHttpUtils;
import com.xiaomi.ecosys.base.request.QHttpRequest;
import com.xiaomi.ecosys.base.request.QHttpResponse;
import com.xiaomi.ecosys.base.utils.AESEncryption;
import com.xiaomi.ecosys.base.utils.Base64;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * SDK初始化请求
 *
 */

public class SdkInitRequest extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when encoding or signing fails in the constructor; requestInit still posts
     * whatever is here.
     */
    public byte[] requestBody;
    public static final String initUrl;
    static {
        // Chosen once at class load from Logger.isTestEnv, so a later change of environment has no
        // effect on the URL.
        if (Logger.isTestEnv()) {
            initUrl = "http://staging.account.example/sdk-init/accountInit";
        } else {
            initUrl = "https://account.example/sdk-init/accountInit";
        }
    }
    public SdkInitRequest(Context context, MiAppInfo appInfo) {
        String imei;
        this.requestBody = null;
        StringBuilder strParams = new StringBuilder();
        imei = Client.IMEI_SHA1;
        // A missing IMEI hash is sent as an empty value; appending a null String would add the
        // text "null".
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        String miGameVersion = Client.SERVICE_PKG;
        // The version name of the service package, or null when it is not installed, in which case
        // extraSDKVersion is left out.
        miGameVersion = getPackageVersionName(context, miGameVersion);
        // Values are appended without URL encoding because the whole string is encrypted
        // afterwards. The channel is read twice, for channel and currentChannel; imeiMd5 is always
        // empty and isMulti is always 1.
        strParams.append("devAppId=").append(appInfo.getAppId()).append("&packageName=").append(context.getPackageName()).append("&appKey=").append(appInfo.getAppKey()).append("&imei=").append(imei).append("&sdkVersion=").append("SDK_GS_1.7.1").append("&channel=").append(Client.getChannel(context)).append("&ua=").append(Client.UA).append("&currentChannel=").append(Client.getChannel(context)).append("&imeiMd5=").append("").append("&firstChannel=").append(ChannelPreference.getString(context, appInfo.getAppId())).append("&oaid=").append(Client.getOAID()).append("&safeCenterVer=").append(getSecurityCenterVersion(context)).append("&isMulti=").append(1);
        if (!TextUtils.isEmpty(miGameVersion)) {
            strParams.append("&extraSDKVersion=").append("SDK_TY_" + miGameVersion);
        }
        try {
            // The order is encrypt and then Base64. The signature covers the Base64 text, not the
            // plain parameters.
            String enCodeMessage = Base64.encode(AESEncryption.encryptAesEcb(strParams.toString(), sdkKey.getBytes()));
            String sign = encrypt(enCodeMessage.getBytes(), appInfo.getAppKey());
            // p and sign are URL-encoded because Base64 output can contain +, / and =. devAppId is
            // appended without encoding.
            this.requestBody = ("p=" + URLEncoder.encode(enCodeMessage, "UTF-8") + "&devAppId=" + appInfo.getAppId() + "&sign=" + URLEncoder.encode(sign, "UTF-8")).getBytes("UTF-8");
        } catch (Exception e) {
        }
    }

    public JSONObject requestInit() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 329, new Class[0], JSONObject.class);
        if (!patchResult.isSupported) {
            JSONObject jSONObject = null;
            QHttpRequest request = QHttpRequest.newHttpRequest(initUrl, QHttpRequest.RequestMethod.POST, this.requestBody, null, true);
            QHttpResponse response;
            try {
                response = new MiHttpUtils().httpDownloadFile(request, false);
            } catch (Exception e) {
                // Any exception from the HTTP call makes the whole request return null.
                return null;
            }
            if (response != null) {
                // the response parsing hook is registered on the base request class
                PatchProxyResult parseResult = PatchProxy.proxy(new Object[]{response}, this, BaseRequest.changeQuickRedirect, false, 328, new Class[]{QHttpResponse.class}, JSONObject.class);
                if (!parseResult.isSupported) {
                    try {
                        byte[] status = response.getData();
                        // The response body is read as Base64 text of AES-ECB ciphertext under the
                        // same sdkKey. Any decode, decrypt or JSON error is swallowed and leaves
                        // the result null.
                        status = AESEncryption.decryptAesEcb(Base64.decode(new String(status, "UTF-8")), sdkKey.getBytes());
                        String result = new String(status, "UTF-8");
                        Logger.d(tag, "Menu Info response = " + result);
                        jSONObject = new JSONObject(result);
                    } catch (Exception e) {
                    }
                }else {
                    jSONObject = (JSONObject) parseResult.result;
                }
                return jSONObject;
            }
        } else {return (JSONObject) patchResult.result;}
        // Reached only when the response itself is null.
        return null;
    }


    public static long getSecurityCenterVersion(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 331, new Class[]{Context.class}, Long.TYPE);
        if (!patchResult.isSupported) {
            long result = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo("com.miui.securitycenter", 0);
                // getLongVersionCode exists from API 28; older releases only offer the int
                // versionCode.
                if (Build.VERSION.SDK_INT >= 28) {
                    result = info.getLongVersionCode();
                } else {
                    result = info.versionCode;
                }
                return result;
            } catch (Exception e) {
                // Returns 0 when the security-center package is absent or any other error occurs.
                return 0;
            }
        } else {
            return ((Long) patchResult.result).longValue();
        }
    }

    public static String getPackageVersionName(Context context, String packageName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 330, new Class[]{Context.class, String.class}, String.class);
        if (!patchResult.isSupported) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                // Returns null when the package is missing, since getPackageInfo then throws and
                // the catch returns null.
                return packageInfo == null ? null : packageInfo.versionName;
            } catch (Exception e) {
                return null;
            }
        } else {
            return (String) patchResult.result;
        }
    }


}
