package com.xy.server;

import static com.xy.server.XYServer.encrypted;
import static com.xy.server.XYServer.said;

import com.xy.server.XYServer.Fail;
import com.xy.server.XYState.Account;
import com.xy.server.XYState.Praise;
import com.xiaomi.gamecenter.sdk.service.GameCenterAccount;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the XY account-server stand-in: the middle layer's calls. A channel login's verify (an
 * XY account per channel uid; the session must be one the Xiaomi game centre issued to that uid),
 * its real name by the channel's auth code (likewise issued by the game centre), a channel order, the
 * store-review (praise) state per uid, and account deletion.
 */
class ChannelEndpoints {
    static void register(final XYServer server) {
        final XYState state = server.state;
        server.route("/sdkv3/channel/loginVerify", request -> {
            String channelUid = request.need("uid", "渠道用户不能为空");
            if (!GameCenterAccount.issued(request.need("session", "渠道登录已失效"), channelUid)) {
                throw new Fail(XYServer.BAD_TOKEN, "渠道登录已失效");
            }
            Account a = state.byChannelUid(channelUid);
            String isreg = "0";
            if (a == null) {
                a = state.create(request.get("channel") + "_" + channelUid, "");
                a.channelUid = channelUid;
                isreg = "1";
            }
            a.token = XYState.newToken();
            Map<String, Object> pf = new LinkedHashMap<>();
            // 0: no real name yet, 408: a minor, 1: done
            pf.put("realNameType", !a.idcard.isEmpty() ? (AccountEndpoints.adult(a.idcard) ? 1 : 408) : a.channelAuth.isEmpty() ? 0 : 1);
            pf.put("mobile", a.mobile);
            Map<String, String> info = new LinkedHashMap<>();
            info.put("xyuid", a.uid);
            info.put("token", a.token);
            info.put("channel_xy_uid", channelUid);
            info.put("overtime", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 24 * 3600));
            info.put("isreg", isreg);
            info.put("from", request.get("channel"));
            info.put("pf_data", XYServer.GSON.toJson(pf));
            return encrypted(info);
        });
        server.route("/sdkv3/channel/realName", request -> {
            Account a = AccountEndpoints.authed(state, request);
            String authCode = request.need("authCode", "认证码不能为空");
            if (!GameCenterAccount.issued(authCode, a.channelUid)) {
                throw new Fail(XYServer.INVALID, "认证码无效");
            }
            a.channelAuth = authCode;
            return said("实名认证成功", encrypted(new LinkedHashMap<>()));
        });
        server.route("/sdkv3/channel/createOrder", request -> {
            Account a = state.byChannelUid(request.need("sdkuid", "渠道用户不能为空"));
            if (a == null) {
                throw new Fail(XYServer.UNKNOWN_ACCOUNT, "用户不存在");
            }
            request.need("money", "金额不能为空");
            Map<String, String> order = new LinkedHashMap<>();
            order.put("orderId", state.newOrder(a.uid, new LinkedHashMap<>(request.params)).orderId);
            return encrypted(order);
        });
        server.route("/sdkv3/praise/getStatus", request -> {
            Praise p = state.praise(request.need("uid", "uid不能为空"));
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("isSubmitImage", p.isSubmitImage);
            status.put("isGetGift", p.isGetGift);
            status.put("status", p.status);
            return encrypted(status);
        });
        server.route("/sdkv3/praise/getLinkUrl", request -> {
            Map<String, String> link = new LinkedHashMap<>();
            link.put("link", server.url() + "/praise/review?channel=" + request.get("channel"));
            return encrypted(link);
        });
        server.route("/sdkv3/praise/submitImage", request -> {
            Praise p = state.praise(request.need("uid", "uid不能为空"));
            if (request.body.length == 0) {
                throw new Fail(XYServer.EMPTY, "截图不能为空");
            }
            p.image = request.body;
            p.params = new LinkedHashMap<>(request.params);
            p.isSubmitImage = true;
            p.status = "1";
            return said("上传成功", encrypted(new LinkedHashMap<>()));
        });
        server.route("/sdkv3/praise/getGift", request -> {
            Praise p = state.praise(request.need("uid", "uid不能为空"));
            if (!p.isSubmitImage) {
                throw new Fail(XYServer.INVALID, "请先提交好评截图");
            }
            if (p.isGetGift) {
                throw new Fail(XYServer.EXISTS, "奖励已领取");
            }
            p.isGetGift = true;
            return said("领取成功", encrypted(new LinkedHashMap<>()));
        });
        server.route("/sdkv3/account/cancelAccount", request -> {
            Account a = AccountEndpoints.authed(state, request);
            state.delete(a.uid);
            state.praises.remove(a.uid);
            return said("账号已注销", null);
        });
    }
}
