package com.xy.mid_common.utils;

import android.content.Context;

import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;

/**
 * The middle layer's pay call to the XY server for a channel purchase: the server places the
 * order for the channel's user and answers its id under "orderId"; the channel's billing then
 * takes the payment.
 */
public class ChannelPayUtil {
    private static ChannelPayUtil instance;

    public static synchronized ChannelPayUtil getInstance() {
        if (instance == null) {
            instance = new ChannelPayUtil();
        }
        return instance;
    }

    public void startPay(Context context, PayInfo payInfo, MidCallback callback) {
        StringBuilder sb = new StringBuilder();
        sb.append("&sdkuid=" + payInfo.sdkUid)
                .append("&gameuid=" + payInfo.gameUid)
                .append("&cporderid=" + payInfo.orderId)
                .append("&money=" + payInfo.money)
                .append("&productid=" + payInfo.productId)
                .append("&productname=" + payInfo.productName)
                .append("&serverid=" + payInfo.serverId)
                .append("&roleid=" + payInfo.roleId)
                .append("&rolename=" + payInfo.roleName)
                .append("&extra1=" + payInfo.extra1)
                .append("&channel=" + ChannelConfig.appChannel);
        ChannelLoginUtil.request(context, sb, "https://api.example/sdkv3/channel/createOrder", ChannelLoginUtil.toMid(callback));
    }
}
