package com.xy.server;

import static com.xy.server.XYServer.encrypted;

import com.xy.server.XYState.Account;
import com.xy.server.XYState.Order;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the XY account-server stand-in, its billing side: pay orders, which stay unpaid unless a
 * test's own call marks one paid ({@link XYState#markPaid}), the role reports and the pay logs.
 */
class PayEndpoints {
    static void register(final XYServer server) {
        final XYState state = server.state;
        server.route("/sdkv3/pay/createOrder", request -> {
            Account a = AccountEndpoints.authed(state, request);
            request.need("money", "金额不能为空");
            return encrypted(order(state.newOrder(a.uid, new LinkedHashMap<>(request.params))));
        });
        server.route("/sdkv3/pay/orderStatus", request -> {
            Order o = state.orders.get(request.need("orderid", "订单号不能为空"));
            if (o == null) {
                throw new XYServer.Fail(XYServer.INVALID, "订单不存在");
            }
            return encrypted(order(o));
        });
        server.route("/sdkv3/role/report", request -> {
            Account a = AccountEndpoints.authed(state, request);
            String roleId = request.need("roleid", "角色不能为空");
            Map<String, String> role = new LinkedHashMap<>(request.params);
            role.remove("token");
            a.roles.removeIf(r -> roleId.equals(r.get("roleid")) && request.get("serverid").equals(r.get("serverid")));
            a.roles.add(role);
            return null;
        });
        XYServer.Endpoint payLog = request -> {
            Map<String, String> event = new LinkedHashMap<>(request.params);
            event.put("path", request.path);
            state.events.add(event);
            return null;
        };
        server.route("/sdkv3/mediapostback/paySend", payLog);
        server.route("/sdkv3/mediapostback/sendLog", payLog);
    }

    private static Map<String, String> order(Order o) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("orderid", o.orderId);
        result.put("orderId", o.orderId);
        result.put("status", o.paid ? "1" : "0");
        return result;
    }
}
