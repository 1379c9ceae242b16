package com.xy.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The client's request path (StringUtils + Soul + XYJsonCallback) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XYServerTest {
    private XYServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        server = XYServer.startForClient();
    }

    /** Sends params to path the way the screens do and waits, idling the main looper, for the reply. */
    private XYCommonResp<EncryptedPayload> call(String path, String params) {
        final AtomicReference<Response<XYCommonResp<EncryptedPayload>>> reply = new AtomicReference<>();
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.example" + path))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, context) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        reply.set(response);
                    }

                    @Override
                    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                        super.onError(response);
                        reply.set(response);
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return reply.get().body();
    }

    private static <T> T open(XYCommonResp<EncryptedPayload> resp, Class<T> type) {
        assertTrue(resp.msg, resp.isSuccess());
        return new Gson().fromJson(StringUtils.AESdecrypt(resp.result.b, resp.result.a), type);
    }

    @Test
    public void registerThenPasswordLoginAndItsFailures() {
        XYUserInfo reg = open(call("/sdkv3/account/register", "&account=tester1&password=pa%26ss"), XYUserInfo.class);
        assertTrue(reg.isRegistered());
        XYUserInfo user = open(call("/sdkv3/account/login", "&account=tester1&password=pa%26ss"), XYUserInfo.class);
        assertEquals(reg.id, user.id);
        assertEquals("0", user.status);
        assertFalse(user.isRegistered());

        XYCommonResp<EncryptedPayload> wrong = call("/sdkv3/account/login", "&account=tester1&password=bad");
        assertEquals("1003", wrong.errNo);
        assertEquals("密码错误", wrong.msg);
        assertEquals("1002", call("/sdkv3/account/login", "&account=nobody&password=x").errNo);
        assertEquals("请输入账号", call("/sdkv3/account/login", "&account=&password=x").msg);
        assertEquals("1006", call("/sdkv3/account/register", "&account=tester1&password=x").errNo);
        // the old token stops working after a new login
        assertEquals("1005", call("/sdkv3/profile/getUserStatus", "uid=" + reg.id + "&token=" + reg.token).errNo);
    }

    @Test
    public void phoneCodeLoginThenRealNameShowsInStatus() {
        assertTrue(call("/sdkv3/account/sendCode", "&mobile=13800001111&type=1").isSuccess());
        assertEquals("1004", call("/sdkv3/account/mobileLogin", "&mobile=13800001111&code=000000x&type=1").errNo);
        String code = server.state.lastCode("13800001111");
        XYUserInfo user = open(call("/sdkv3/account/mobileLogin", "&mobile=13800001111&code=" + code + "&type=1"), XYUserInfo.class);
        assertEquals("13800001111", user.mobile);

        String auth = "&uid=" + user.id + "&token=" + user.token;
        assertEquals("1007", call("/sdkv3/profile/userVerified", auth + "&name=张三&idNumber=1234").errNo);
        XYCommonResp<EncryptedPayload> verified = call("/sdkv3/profile/userVerified", auth + "&name=张三&idNumber=110101199001011234");
        assertEquals("实名认证成功", verified.msg);
        XY2AccountManagement status = open(call("/sdkv3/profile/getUserStatus", auth), XY2AccountManagement.class);
        assertEquals("1", status.isbang);
        assertEquals("110101199001011234", status.realcard);
        assertEquals("13800001111", status.bindPhone);
    }

    @Test
    public void bindPhoneAndPasswordEditNeedTheirVerificationAndAutoLoginTheToken() {
        XYUserInfo user = open(call("/sdkv3/account/register", "&account=binder&password=old"), XYUserInfo.class);
        String auth = "&uid=" + user.id + "&token=" + user.token;
        String verifyId = open(call("/sdkv3/account/sendCode", "&mobile=13900002222&type=4"), XYUserInfo.class).verifyId;
        assertEquals("1004", call("/sdkv3/profile/bindMobileV2", auth + "&verifyId=" + verifyId + "&code=1").errNo);
        assertTrue(call("/sdkv3/profile/bindMobileV2", auth + "&verifyId=" + verifyId + "&code=" + server.state.lastCode("13900002222")).isSuccess());
        assertEquals("13900002222", server.state.byUid(user.id).mobile);

        assertEquals("1004", call("/sdkv3/profile/pwdEdit", auth + "&password=new&verifyId=" + verifyId).errNo);
        String verified = open(call("/sdkv3/profile/verifyPwd", auth + "&password=old"), XYUserInfo.class).verifyId;
        assertNotNull(open(call("/sdkv3/profile/pwdEdit", auth + "&password=new&verifyId=" + verified), XY2BindPhone.class).access_token);
        assertEquals("1003", call("/sdkv3/account/login", "&account=binder&password=old").errNo);
        XYUserInfo again = open(call("/sdkv3/account/login", "&account=13900002222&password=new"), XYUserInfo.class);

        assertEquals(user.id, open(call("/sdkv3/account/sdkAutoLogin", "&uid=" + user.id + "&token=" + again.autotoken), XYUserInfo.class).id);
        assertEquals("1005", call("/sdkv3/account/sdkAutoLogin", "&uid=" + user.id + "&token=stale").errNo);
    }

    @Test
    public void blockingConfigRequestDecryptsFromOAndT() throws Exception {
        okhttp3.Response response = Soul.loopGet(StringUtils.AESencryption(context, "&gameid=1", "https://api.example/sdkv3/sdkinit/sdkConfig")).execute();
        JSONObject result = new JSONObject(response.body().string()).optJSONObject("result");
        response.close();
        assertEquals("3", new JSONObject(StringUtils.AESdecrypt(result.optString("o"), result.optString("t"))).getString("permission_strategy"));
    }

    @Test
    public void updateCheckOffersOnlyANewerVersionAndServesItsFile() throws Exception {
        server.state.latestVersion = "1.10";
        StringBuilder params = new StringBuilder("&request_version=1.9&type=1");
        JSONObject newer = new JSONObject(Soul.loopGet(StringUtils.noImeiAESencryption(context, params, "https://www.sdkhost.example/sdkv3/forcedupdate/hanlder", "0")).execute().body().string());
        JSONObject version = newer.getJSONObject("result");
        assertEquals("1", version.getString("is_update"));
        byte[] apk = Soul.loopGet(version.getString("down_url")).execute().body().bytes();
        assertEquals(version.getString("md5"), SdkEndpoints.md5(apk));
        params = new StringBuilder("&request_version=1.10&type=1");
        assertEquals("0", new JSONObject(Soul.loopGet(StringUtils.noImeiAESencryption(context, params, "https://www.sdkhost.example/sdkv3/forcedupdate/hanlder", "0")).execute().body().string())
                .getJSONObject("result").getString("is_update"));
        server.state.latestVersion = null;
    }

    @Test
    public void ordersStayUnpaidUntilMarkedAndFailuresShowTheirMsg() {
        XYUserInfo user = open(call("/sdkv3/account/register", "&account=payer&password=p"), XYUserInfo.class);
        String auth = "&uid=" + user.id + "&token=" + user.token;
        String orderId = open(call("/sdkv3/pay/createOrder", auth + "&money=6"), JsonObject.class).get("orderid").getAsString();
        assertEquals("0", open(call("/sdkv3/pay/orderStatus", "&orderid=" + orderId), JsonObject.class).get("status").getAsString());
        server.state.markPaid(orderId);
        assertEquals("1", open(call("/sdkv3/pay/orderStatus", "&orderid=" + orderId), JsonObject.class).get("status").getAsString());

        assertEquals("404", call("/sdkv3/no/such", "").errNo);
        assertEquals("unknown path /sdkv3/no/such", ShadowToast.getTextOfLatestToast());
    }
}
