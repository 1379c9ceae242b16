package com.xy.common.xysdk;

/**
 * 风控校验结果：result 为 PASS | VERIFY | MOBILE_VERIFY | BIND_MOBILE_VERIFY | REJECT | MOBILE_VERIFY_SUCCESS
 */
public class RiskVerifyResult {
    public String mobile;
    public String token;
    public String result;
    public String msg;
}
