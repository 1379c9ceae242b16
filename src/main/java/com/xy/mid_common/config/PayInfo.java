package com.xy.mid_common.config;

/**
 * One purchase as the game asks for it. money is in yuan.
 */
public class PayInfo {
    public String money;
    public String productId;
    public String productName;
    public String gameUid;
    public String sdkUid;
    public String orderId;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String callbackUrl;
    public String extra1;
    public String extra2;
    public String purchaseType;
}
