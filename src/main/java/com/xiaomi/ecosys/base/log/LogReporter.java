/*
 * Sends log data by HTTP to either a staging or a production endpoint, and picks between them on
 * every call from Logger.isTestEnv(). getInstance creates the single instance lazily. Each upload
 * method builds a new HttpRequest, turns off GET mode and returns the LogResponse from execute or
 * executeWithTimeout. The URL fields are public and non-final, so other code can repoint the
 * uploads at runtime.
 */
package com.xiaomi.ecosys.base.log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 日志文件上传工具类
 */
public class LogReporter {
    private static LogReporter instance;
    
    // 灰度环境日志上传地址
    public static String stagingOnlineLogUrl = "http://staging.example/sdkservice/api/log/reportsdkonlinelog";
    public static String onlineLogUrl = "https://api.example/sdkservice/api/log/reportsdkonlinelog";
    public static ChangeQuickRedirect changeQuickRedirect;

    // 灰度环境监测数据上传地址
    public static String stagingMonitorUrl = "http://staging.example/sdkservice/api/log/reportmonitordata";
    public static String monitorUrl = "https://api.example/sdkservice/api/log/reportmonitordata";

    private LogReporter() {
    }

    public static LogReporter getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 113, new Class[0], LogReporter.class);
        if (result.isSupported) {
            return (LogReporter) result.result;
        }
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (LogReporter.class) {
                if (instance == null) {
                    instance = new LogReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 上传日志文件
     *
     * @param info 要上传的日志批次包装类
     * @return 上传结果
     */
    public LogResponse reportLog(LogBatch info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 114, new Class[]{LogBatch.class}, LogResponse.class);
        if (result.isSupported) {
            return (LogResponse) result.result;
        }

        // 根据打包环境选择不同的上传地址
        String uploadUrl = Logger.isTestEnv() ? stagingOnlineLogUrl : onlineLogUrl;
        
        // Each call builds a fresh request, so no request state carries over between uploads.
        HttpRequest request = new HttpRequest(uploadUrl);
        request.setUseGet(false);
        // The batch's toJson output is passed to execute as it is.
        return request.execute(info.toJson());
    }
    public LogResponse reportLogWithIndex(LogBatch info, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info, new Integer(index)}, this, changeQuickRedirect, false, 116, new Class[]{LogBatch.class, int.class}, LogResponse.class);
        if (result.isSupported) {
            return (LogResponse) result.result;
        }

        // 根据打包环境选择不同的上传地址
        String uploadUrl = Logger.isTestEnv() ? stagingOnlineLogUrl : onlineLogUrl;

        HttpRequest request = new HttpRequest(uploadUrl);
        request.setUseGet(false);
        // This matches reportLog except that index is forwarded to executeWithTimeout along with
        // the body.
        return request.executeWithTimeout(info.toJson(), index);
    }

    /**
     * 上传实时监测数据
     *
     * @param info 要上传的监测数据
     * @return 上传结果
     */
    public LogResponse reportMonitorData(LogUploadPayload info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 115, new Class[]{LogUploadPayload.class}, LogResponse.class);
        if (result.isSupported) {
            return (LogResponse) result.result;
        }

        // 根据打包环境选择不同的上传地址
        String uploadUrl = Logger.isTestEnv() ? stagingMonitorUrl : monitorUrl;

        HttpRequest request = new HttpRequest(uploadUrl);
        request.setUseGet(false);
        // Unlike the log uploads, the monitor payload is turned into a JSON string before it is
        // sent.
        return request.execute(info.toJson().toString());
    }
}
