package com.xiaomi.ecosys.base.constans;

/**
 * @description  基础常量
 */
public class BaseConstants {
    /**
     * 游戏服务sdk的clientId
     */
    public static final String GAME_SERVICE_SDK_CLIENT = "milggjar";
    /**
     * 小米账号中心包名
     */
    public static final String XIAOMI_ACCOUNT_PKG_NAME = "com.xiaomi.account";
}
