// Stand-in for UnionPay's SE-pay result codes (outside SDK, not served here).
package com.unionpay;

public class UPSEInfoResp {
    public static final String ERROR_TIMEOUT = "timeout";
}
