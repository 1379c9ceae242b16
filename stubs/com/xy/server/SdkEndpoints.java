package com.xy.server;

import static com.xy.server.XYServer.encrypted;
import static com.xy.server.XYServer.encryptedInKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the XY account-server stand-in: start-up config and settings, the notice and app-help
 * pages, the update check and the event reports.
 */
class SdkEndpoints {
    static void register(final XYServer server) {
        server.route("/sdkv3/sdkinit/sdkConfig", request -> {
            Map<String, Object> config = new LinkedHashMap<>();
            // "3": the client asks for no permissions
            config.put("permission_strategy", "3");
            config.putAll(server.state.config);
            return encrypted(config);
        });
        server.route("/sdkv3/sdkinit/sdkSettings", request -> encrypted(settings(server)));
        server.route("/sdkv3/sdkinit/getVerifyCodeImages", request -> encrypted(new LinkedHashMap<>()));
        server.route("/sdkv3/sdkinit/activeSecond", request -> null);
        server.route("/sdkv3/notice/tanPrivacy", request -> null);
        // the game's notice page, and the XY app's help page for the package type asked for
        server.route("/sdkv3/notice/getNotice", request -> encrypted(java.util.Collections.singletonMap("url", server.url() + "/notice.html")));
        server.route("/sdkv3/notice/getAppHelp", request -> encrypted(java.util.Collections.singletonMap("url", server.url() + "/apphelp.html?pkgType=" + request.need("pkgType", "包类型不能为空"))));
        server.route("/sdkv3/sdklog/openisclick", request -> report(server, request));
        server.route("/sdkv3/sdklog/gameonlineout", request -> report(server, request));
        server.route("/sdkv3/forcedupdate/hanlder", request -> {
            Map<String, String> version = new LinkedHashMap<>();
            String latest = server.state.latestVersion;
            boolean newer = latest != null && newer(latest, request.get("request_version"));
            version.put("is_update", newer ? "1" : "0");
            if (newer) {
                version.put("version", latest);
                version.put("down_url", server.url() + "/sdkv3/forcedupdate/download");
                version.put("md5", md5(server.state.apk));
            }
            return version;
        });
        server.route("/sdkv3/forcedupdate/download", request -> server.state.apk);
        server.route("/sdkv3/forcedupdate/getUpdateTips", request -> {
            return encryptedInKey(server.state.updateTips);
        });
    }

    private static Map<String, Object> settings(XYServer server) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("XYTheme", "xy3default");
        s.put("agreementSet", "1");
        s.put("agreementVersion", "1");
        s.put("agreementUrl", server.url() + "/agreement.html");
        s.put("privacyUrl", server.url() + "/privacy.html");
        s.put("privacyUpdateUrl", server.url() + "/privacy.html");
        s.put("guideUrl", server.url() + "/guide.html");
        s.put("shim_url1", server.url() + "/notice1.html");
        s.put("shim_url2", server.url() + "/notice2.html");
        s.put("risk_control_status", "0");
        s.put("risk_control_select", "[]");
        s.put("yd_autologin", "0");
        s.put("notice_show", "0");
        s.put("public_show", "0");
        s.put("pay_smz", "0");
        s.put("is_show_gm", "0");
        s.put("config_id", "1");
        s.put("trigger", new ArrayList<String>());
        // the float ball's menu: account, notice, gifts, service, app, home, refresh, real name
        s.put("floatSwitchSet", java.util.Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8"));
        Map<String, String> risk = new LinkedHashMap<>();
        risk.put("verify_type", "0");
        s.put("yd_risk_init", risk);
        s.putAll(server.state.settings);
        return s;
    }

    /** Whether dotted version a is above b (a part that is no number, as an unset version, counts 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0, q = i < y.length && y[i].matches("\\d+") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object report(XYServer server, XYServer.Request request) {
        Map<String, String> event = new LinkedHashMap<>(request.params);
        event.put("path", request.path);
        server.state.events.add(event);
        return null;
    }
}
