package com.xy.server;

import static com.xy.server.XYServer.encrypted;

import com.xy.server.XYState.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the XY account-server stand-in: the service side after login. Customer-service info,
 * the gifts shown after login (from the account's state, with their picture) with harvest and
 * not-remind, the CDK tip, the Douyin app id (none configured here) and the Douyin login of the
 * users in the state.
 */
class ServiceEndpoints {
    static void register(final XYServer server) {
        final XYState state = server.state;
        server.route("/sdkv3/dyminisdk/getDyAppid", request -> {
            Map<String, String> appid = new LinkedHashMap<>();
            appid.put("dyappid", "");
            return encrypted(appid);
        });
        // Douyin login: the auth code of the Douyin stand-in is "<unionid>.<random>"
        server.route("/sdkv3/dyminisdk/getDyLoginOpenid", request -> {
            String code = request.need("code", "授权码不能为空");
            String unionid = code.substring(0, Math.max(code.indexOf('.'), 0));
            if (!state.douyin.containsKey(unionid)) {
                throw new XYServer.Fail(XYServer.INVALID, "抖音授权无效");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("unionid", unionid);
            user.put("dy_nickname", "抖音用户" + unionid);
            user.put("openid_list", state.douyin.get(unionid));
            return encrypted(user);
        });
        server.route("/sdkv3/dyminisdk/dylogin", request -> {
            String unionid = request.need("unionid", "抖音账号不能为空"), openid = request.need("openid", "抖音账号不能为空");
            if (!state.douyin.getOrDefault(unionid, new ArrayList<>()).stream().anyMatch(o -> openid.equals(o.get("openid")))) {
                throw new XYServer.Fail(XYServer.INVALID, "抖音账号无效");
            }
            Account a = state.byChannelUid("dy" + openid);
            boolean registered = a == null;
            if (registered) {
                a = state.create("dy" + openid, "");
                a.channelUid = "dy" + openid;
            }
            return encrypted(AccountEndpoints.user(a, registered ? "1" : "0"));
        });
        server.route("/sdkv3/profile/getCServiceInfo", request -> {
            AccountEndpoints.authed(state, request);
            Map<String, String> info = new LinkedHashMap<>();
            info.put("showType", "1");
            info.put("showTypeUrl", "");
            info.put("receiveBenefitsUrl", server.url() + "/benefits.html");
            info.put("isAutomatic", "0");
            info.put("clickFloatingBall", "0");
            return encrypted(info);
        });
        server.route("/sdkv3/profile/afterLoginShowList", request -> {
            Account a = AccountEndpoints.authed(state, request);
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> gift : a.gifts) {
                // not to remind: a gift, or all gifts of a show type
                if (!a.harvested.contains(gift.get("giftId")) && !a.notRemind.contains(gift.get("giftId")) && !a.notRemind.contains(gift.get("id"))) {
                    // a gift given without a picture shows the server's
                    Map<String, String> shown = new LinkedHashMap<>(gift);
                    shown.putIfAbsent("imgUrl", server.url() + "/gift.png");
                    list.add(shown);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("list", list);
            return encrypted(result);
        });
        server.route("/sdkv3/profile/harvestGift", request -> {
            Account a = AccountEndpoints.authed(state, request);
            a.harvested.add(request.need("giftId", "礼包不能为空"));
            return encrypted(new LinkedHashMap<>());
        });
        server.route("/sdkv3/profile/giftNotRemind", request -> {
            Account a = AccountEndpoints.authed(state, request);
            a.notRemind.add(request.need("giftId", "礼包不能为空"));
            return encrypted(new LinkedHashMap<>());
        });
        // the gifts' picture (a 1x1 PNG)
        server.route("/gift.png", request -> java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        server.route("/sdkv3/cdk/mobileCdkTip", request -> {
            AccountEndpoints.authed(state, request);
            Map<String, String> tip = new LinkedHashMap<>();
            tip.put("tips", "0");
            return encrypted(tip);
        });
    }
}
