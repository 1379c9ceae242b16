package com.xy.common.xysdk;

/**
 * 大多数接口返回的加密结果：data/key 或 b/a 为密文与密钥，视接口而定。
 */
public class EncryptedPayload {
    public String data;
    public String key;
    public String a;
    public String b;
}
