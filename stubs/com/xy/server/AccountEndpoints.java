package com.xy.server;

import static com.xy.server.XYServer.encrypted;
import static com.xy.server.XYServer.said;

import com.xy.server.XYServer.Fail;
import com.xy.server.XYServer.Request;
import com.xy.server.XYState.Account;
import com.xy.server.XYState.Code;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the XY account-server stand-in: register, the logins (password, SMS code, auto login),
 * SMS codes, the unusual-location check, real name, user status, bind or change phone, the password
 * and forget password.
 */
class AccountEndpoints {
    static void register(final XYServer server) {
        final XYState state = server.state;
        server.route("/sdkv3/account/register", request -> {
            String name = request.need("account", "请输入账号");
            String password = request.need("password", "请输入密码");
            if (state.byAccount(name) != null) {
                throw new Fail(XYServer.EXISTS, "该账号已被注册");
            }
            return encrypted(user(state.create(name, password), "1"));
        });
        server.route("/sdkv3/account/login", request -> {
            String name = request.need("account", "请输入账号");
            String password = request.need("password", "请输入密码");
            Account a = state.byAccount(name) != null ? state.byAccount(name) : state.byMobile(name);
            if (a == null) {
                throw new Fail(XYServer.UNKNOWN_ACCOUNT, "账号不存在");
            }
            if (!a.password.equals(password)) {
                throw new Fail(XYServer.WRONG_PASSWORD, "密码错误");
            }
            a.token = XYState.newToken();
            return encrypted(user(a, "0"));
        });
        server.route("/sdkv3/remotelogin/riskControl", request -> {
            Account a = state.byAccount(request.get("account"));
            java.util.List<Map<String, String>> list = new java.util.ArrayList<>();
            if (a != null && a.unusualLocation) {
                Map<String, String> risk = new LinkedHashMap<>();
                risk.put("type", "1");
                risk.put("uid", a.uid);
                risk.put("bindPhone", a.mobile);
                risk.put("setCommonLoginLocations", "1");
                list.add(risk);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("list", list);
            return encrypted(result);
        });
        server.route("/sdkv3/remotelogin/verifyCode", request -> {
            code(state, request, request.get("verifyToken")).verified = true;
            return null;
        });
        server.route("/sdkv3/remotelogin/setCommonLoginLocations", request -> {
            Account a = state.byUid(request.need("uid", "uid不能为空"));
            if (a == null) {
                throw new Fail(XYServer.UNKNOWN_ACCOUNT, "账号不存在");
            }
            a.unusualLocation = false;
            return null;
        });
        server.route("/sdkv3/zdapi/getMiniGameInfo", request -> {
            Account a = authed(state, request);
            Map<String, Object> info = new LinkedHashMap<>();
            // the account's WeChat mini-game player (none: a plain login) beside its last reported role
            info.put("openId", a.miniOpenId);
            Map<String, String> mini = new LinkedHashMap<>(), app = new LinkedHashMap<>();
            mini.put("rName", a.miniRoleName);
            mini.put("loginTime", a.miniLoginTime);
            Map<String, String> last = a.roles.isEmpty() ? new LinkedHashMap<>() : a.roles.get(a.roles.size() - 1);
            app.put("rName", last.getOrDefault("rolename", ""));
            app.put("loginTime", last.getOrDefault("time", "0"));
            info.put("miniPlayerInfo", mini);
            info.put("playerInfo", app);
            return encrypted(info);
        });
        server.route("/sdkv3/account/getRegAccount", request -> {
            String name;
            do {
                name = "xy" + XYState.random(6, "0123456789");
            } while (state.byAccount(name) != null);
            Map<String, String> suggestion = new LinkedHashMap<>();
            suggestion.put("account", name);
            suggestion.put("password", XYState.random(8, "abcdefghijkmnpqrstuvwxyz23456789"));
            return encrypted(suggestion);
        });
        XYServer.Endpoint sendCode = request -> {
            Code code = state.issueCode(request.need("mobile", "请输入手机号"));
            Map<String, String> sent = new LinkedHashMap<>();
            sent.put("verifyId", code.verifyId);
            return said("验证码已发送", encrypted(sent));
        };
        server.route("/sdkv3/account/sendCode", sendCode);
        server.route("/sdkv3/account/riskSendMobileCode", sendCode);
        server.route("/sdkv3/account/mobileLogin", request -> {
            String mobile = request.need("mobile", "请输入手机号");
            String code = request.need("code", "请输入验证码");
            if (!code.equals(state.lastCode(mobile))) {
                throw new Fail(XYServer.WRONG_CODE, "验证码错误");
            }
            state.codes.values().removeIf(c -> c.mobile.equals(mobile));
            Account a = state.byMobile(mobile);
            String isreg = "0";
            if (a == null) {
                a = state.create(mobile, "");
                a.mobile = mobile;
                isreg = "1";
            }
            a.token = XYState.newToken();
            return encrypted(user(a, isreg));
        });
        server.route("/sdkv3/account/sdkAutoLogin", request -> {
            Account a = state.byUid(request.need("uid", "请重新登录"));
            String token = request.get("token");
            if (a == null || !(token.equals(a.token) || token.equals(a.autotoken))) {
                throw new Fail(XYServer.BAD_TOKEN, "登录已失效，请重新登录");
            }
            return encrypted(user(a, "0"));
        });
        server.route("/sdkv3/profile/userVerified", request -> {
            Account a = authed(state, request);
            String name = request.need("name", "请输入姓名");
            String id = request.need("idNumber", "请输入身份证号");
            boolean adult;
            try {
                adult = id.matches("\\d{17}[\\dXx]") && adult(id);
            } catch (RuntimeException e) {
                throw new Fail(XYServer.INVALID, "身份证号格式错误");
            }
            if (!id.matches("\\d{17}[\\dXx]")) {
                throw new Fail(XYServer.INVALID, "身份证号格式错误");
            }
            a.realname = name;
            a.idcard = id;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("status", "0");
            info.put("regType", "2".equals(request.get("behavior_type")) ? "reg" : "login");
            info.put("unsmzLimit", 0);
            info.put("antiAddictionLoginType", 0);
            info.put("timeLimitFlag", 0);
            info.put("ageLimitFlag", adult ? 0 : 1);
            return said("实名认证成功", encrypted(info));
        });
        server.route("/sdkv3/profile/getUserStatus", request -> {
            Account a = authed(state, request);
            Map<String, String> status = new LinkedHashMap<>();
            status.put("isbang", a.idcard.isEmpty() ? "0" : "1");
            status.put("realcard", a.idcard);
            status.put("realname", a.realname);
            status.put("agestatus", a.idcard.isEmpty() || adult(a.idcard) ? "1" : "0");
            status.put("membershipLevel", a.membershipLevel);
            status.put("bindPhone", a.mobile);
            status.put("pwdPhone", a.mobile);
            status.put("loginMobile", a.mobile);
            status.put("ismodify", "1");
            status.put("isetpass", a.password.isEmpty() ? "0" : "1");
            status.put("islogin", "1");
            return encrypted(status);
        });
        server.route("/sdkv3/profile/verifyCode", request -> {
            authed(state, request);
            Code c = code(state, request, request.get("verifyToken"));
            c.verified = true;
            return encrypted(bindResult(c.verifyId, null));
        });
        server.route("/sdkv3/profile/verifyPwd", request -> {
            Account a = authed(state, request);
            if (!a.password.equals(request.need("password", "请输入密码"))) {
                throw new Fail(XYServer.WRONG_PASSWORD, "密码错误");
            }
            Code c = state.issueCode(a.mobile);
            c.verified = true;
            return encrypted(bindResult(c.verifyId, null));
        });
        XYServer.Endpoint bindMobile = request -> {
            Account a = authed(state, request);
            Code c = code(state, request, request.get("code"));
            Account owner = state.byMobile(c.mobile);
            if (owner != null && owner != a) {
                throw new Fail(XYServer.EXISTS, "该手机号已绑定其他账号");
            }
            a.mobile = c.mobile;
            state.codes.remove(c.verifyId);
            return said("绑定成功", encrypted(bindResult(null, null)));
        };
        server.route("/sdkv3/profile/bindMobileV2", bindMobile);
        server.route("/sdkv3/profile/changeMobilev2", bindMobile);
        server.route("/sdkv3/profile/pwdEdit", request -> {
            Account a = authed(state, request);
            String password = request.need("password", "请输入新密码");
            Code c = state.codes.get(request.get("verifyId"));
            if (c == null || !c.verified) {
                throw new Fail(XYServer.WRONG_CODE, "请先完成验证");
            }
            state.codes.remove(c.verifyId);
            a.password = password;
            a.token = XYState.newToken();
            return said("密码修改成功", encrypted(bindResult(null, a.token)));
        });
        forgetPassword(server, state);
    }

    /** Forget password: the account's bound phone, a code sent to it checked, then the new password. */
    private static void forgetPassword(XYServer server, final XYState state) {
        server.route("/sdkv3/account/forgetPwdMobile", request -> {
            Account a = state.byAccount(request.need("account", "请输入账号"));
            if (a == null) {
                throw new Fail(XYServer.UNKNOWN_ACCOUNT, "账号不存在");
            }
            if (a.mobile.isEmpty()) {
                throw new Fail("204", "该账号未绑定手机");
            }
            Map<String, String> other = new LinkedHashMap<>();
            other.put("mobile", a.mobile);
            return encrypted(other);
        });
        server.route("/sdkv3/account/forgetPwdCheckCode", request -> {
            Account a = state.byAccount(request.need("account", "请输入账号"));
            Code c = code(state, request, request.get("code"));
            if (a == null || !c.mobile.equals(a.mobile)) {
                throw new Fail(XYServer.WRONG_CODE, "验证码错误");
            }
            c.verified = true;
            return encrypted(bindResult(c.verifyId, null));
        });
        server.route("/sdkv3/account/forgetPwdReset", request -> {
            Account a = state.byAccount(request.need("account", "请输入账号"));
            String password = request.need("password", "请输入新密码");
            Code c = state.codes.get(request.get("verifyId"));
            if (a == null || c == null || !c.verified || !c.mobile.equals(a.mobile)) {
                throw new Fail(XYServer.WRONG_CODE, "请先完成验证");
            }
            state.codes.remove(c.verifyId);
            a.password = password;
            a.token = XYState.newToken();
            return said("密码重置成功", encrypted(bindResult(null, null)));
        });
    }

    /** The account of the request's uid, if its token is that account's. */
    static Account authed(XYState state, Request request) throws Fail {
        Account a = state.byUid(request.get("uid"));
        if (a == null || !request.get("token").equals(a.token)) {
            throw new Fail(XYServer.BAD_TOKEN, "登录已失效，请重新登录");
        }
        return a;
    }

    /** The code the request's verifyId names, if value is that code. */
    private static Code code(XYState state, Request request, String value) throws Fail {
        Code c = state.codes.get(request.get("verifyId"));
        if (value.isEmpty()) {
            throw new Fail(XYServer.EMPTY, "请输入验证码");
        }
        if (c == null || !c.code.equals(value)) {
            throw new Fail(XYServer.WRONG_CODE, "验证码错误");
        }
        return c;
    }

    private static Map<String, String> bindResult(String verifyId, String accessToken) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("status", "0");
        result.put("islogin", "1");
        if (verifyId != null) {
            result.put("verifyId", verifyId);
        }
        if (accessToken != null) {
            result.put("access_token", accessToken);
        }
        return result;
    }

    static boolean adult(String idcard) {
        LocalDate birth = LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        return !birth.plusYears(18).isAfter(LocalDate.now());
    }

    /** The user record the client reads as XYUserInfo. */
    static Map<String, String> user(Account a, String isreg) {
        Map<String, String> user = new LinkedHashMap<>();
        user.put("id", a.uid);
        user.put("token", a.token);
        user.put("autotoken", a.autotoken);
        user.put("account", a.account);
        user.put("uname", a.account);
        user.put("mobile", a.mobile);
        user.put("status", "0");
        user.put("isreg", isreg);
        user.put("membershipLevel", a.membershipLevel);
        user.put("loginTime", String.valueOf(System.currentTimeMillis() / 1000));
        return user;
    }
}
