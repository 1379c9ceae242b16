/*
 * Process-wide logging settings kept in static fields and read by the logging classes; for
 * example, CrashUploader reads the fuid. Values are written through the nested Builder, whose
 * methods all return one shared instance, so calls can be chained after Builder.config(context).
 * config should run before setPkgName, because the package-name fallback reads the stored
 * application context. getLogTag and getSdkVersionCode build composite strings from these fields
 * each time they are called.
 */
package com.xiaomi.ecosys.base.log;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class LogConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    static String appId;
    /**
     * Starts at 0 until a setter replaces it. CrashUploader calls toString on it, so it has to
     * stay non-null.
     */
    static Long fuid = (long) 0;
    static String sdkVersion;
    static String gameServiceLogTag;
    // 支付基础库
    static String iapVersionCode;
    // 游戏服务
    static String gameServiceVersionCode;
    // 安全环境
    static String securityVersionCode;
    static String pkgName;
    static String iapLogTag;
    static Context appContext;
    static String logTag;

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppId() {
        return appId;
    }
    public static Long getFuid() {
        return fuid;
    }

    public static String getLogTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 110,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Joins both tags when either one is non-empty, so a missing tag prints as null: iapLogTag
        // "iap" with no game-service tag gives "iap|null". The fixed fallback applies only when
        // both are empty.
        if(!TextUtils.isEmpty(iapLogTag) || !TextUtils.isEmpty(gameServiceLogTag)){
            return iapLogTag +"|"+ gameServiceLogTag;
        }
        return "MI_SDK_JAR";
    }

    public static String getPackageName() {
        return pkgName;
    }

    public static String getSdkVersionCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 109,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unset parts appear as null: with only iapVersionCode "5" set, the result is
        // "iap:5|gs:null|security:null".
        return "iap:" + iapVersionCode + "|gs:" + gameServiceVersionCode + "|security:" + securityVersionCode;
    }



    public static void setFuid(Long fuid) {
        LogConfig.fuid = fuid;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Eagerly created single instance. Builder methods write the outer static fields and
         * return it, so separate chains all act on the same state.
         */
        private static Builder instance = new Builder();

        public static Builder config(Context context){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 111,
                    new Class[]{Context.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Keeps the application context rather than the one passed in, so a passed Activity is
            // not held. A null context throws here.
            appContext = context.getApplicationContext();
            return instance;
        }

        public Builder setAppId(String aId){
            appId = aId;
            return instance;
        }

        public Builder setLogTag(String logTag){
            LogConfig.logTag = logTag;
            return instance;
        }
        public Builder setSDKVersionCode(String version){
            sdkVersion = version;
            return instance;
        }

        public Builder setGameServiceLogTag(String tag){
            gameServiceLogTag = tag;
            return instance;
        }

        public Builder setIapLogTag(String tag){
            iapLogTag = tag;
            return instance;
        }

        public Builder setGameServiceVersionCode(String sVerCode){
            gameServiceVersionCode = sVerCode;
            return instance;
        }

        public Builder setIapVersionCode(String iapVerCode){
            iapVersionCode = iapVerCode;
            return instance;
        }

        public Builder setSecurityVersionCode(String securityVerCode){
            securityVersionCode = securityVerCode;
            return instance;
        }


        public Builder setPkgName(String pkg){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{pkg}, this, changeQuickRedirect, false, 112,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // 未传入包名时从应用上下文获取
            if(TextUtils.isEmpty(pkg) && appContext != null){
                try {
                    pkg = appContext.getPackageName();
                }catch (Exception e){
                }
            }
            pkgName = pkg;
            return instance;
        }


        public Builder setFuid(Long fuid){
            LogConfig.fuid = fuid;
            return instance;
        }
    }

}
