package com.xy.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.ecosys.gameservice.BaseRequest;

import java.nio.charset.StandardCharsets;

/**
 * Part of the XY server stand-in: the Xiaomi SDK's own servers, which the same xy.server setting
 * points at. The SDK config (heartbeat on, every five minutes), the account init (anti-addiction on;
 * whom it holds, the game centre tells the SDK), the heartbeat, and the play-time report: a minor
 * may play {@link XYState#minorDayMillis} a day; each report adds the time since the previous one
 * (the server time stamp the SDK sends back) to what the uid played today, and the reply gives what
 * is left, or code 6001 with limit type 1 once nothing is.
 */
class XiaomiEndpoints {
    static void register(final XYServer server) {
        final XYState state = server.state;
        server.route("/sdkservice/api/sdkconfig/init/v2", request ->
                json("{\"realNameParamConfigDTO\":{\"reportSwitch\":1,\"reportInterval\":300}}"));
        // The reply is the SDK's key's AES/ECB of the JSON, in Base64.
        server.route("/sdk-init/accountInit", request -> XYCipher.encrypt(
                "{\"retCode\":200,\"addiction\":true,\"openSmallJar\":true,\"visitor\":false}", BaseRequest.sdkKey)
                .getBytes(StandardCharsets.UTF_8));
        server.route("/behavior/heartbeatV2", request ->
                json("{\"code\":0,\"serverTimeStamp\":" + System.currentTimeMillis() + ",\"message\":\"\"}"));
        // the SDK's log upload (base/log/HttpRequest): kept with the reported events
        server.route("/sdkservice/api/log/reportsdkonlinelog", request -> SdkEndpoints.report(server, request));
        server.route("/sdkservice/api/log/reportmonitordata", request -> SdkEndpoints.report(server, request));
        server.route("/anti-addiction/timeReportV2", request -> {
            // The body is p=<JSON>, not URL-encoded.
            String body = new String(request.body, StandardCharsets.UTF_8);
            JsonObject report = JsonParser.parseString(body.substring(body.indexOf('=') + 1)).getAsJsonObject();
            String fuid = report.get("fuid").getAsString();
            long now = System.currentTimeMillis();
            long since = report.get("serviceTimeStamp").getAsLong();
            long played = state.minorPlayed.getOrDefault(fuid, 0L) + (since > 0 ? Math.max(0, now - since) : 0);
            state.minorPlayed.put(fuid, played);
            long left = Math.max(0, state.minorDayMillis - played);
            return json("{\"retCode\":" + (left > 0 ? 200 : 6001) + ",\"limitType\":" + (left > 0 ? 0 : 1)
                    + ",\"leftMillis\":" + left + ",\"serverTimeStamp\":" + now + ",\"totalMillis\":" + state.minorDayMillis + "}");
        });
    }

    private static byte[] json(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
