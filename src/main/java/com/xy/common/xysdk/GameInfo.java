package com.xy.common.xysdk;

/**
 * 风控与更新提示接口的加密结果，解密时为 AESdecrypt(key, data)：密文在 key 中
 */
public class GameInfo {
    public String data;
    public String key;
}
