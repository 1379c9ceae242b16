package com.xy.common.xysdk.data;

/**
 * 服务器返回的公共结构：errNo 为 "0" 表示成功，否则 msg 为错误信息。
 */
public class XYCommonResp<T> {
    public String errNo;
    public String msg;
    public T result;

    public boolean isSuccess() {
        return "0".equals(errNo);
    }
}
