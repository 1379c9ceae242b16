package com.xy.common.xysdk;

/**
 * 加密结果：content 为密文，key 为密钥
 */
public class EncryptedResult {
    public String content;
    public String key;
}
