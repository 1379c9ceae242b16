package com.xy.common.xysdk.Interface;

/**
 * 功能描述：实名认证接口
 */
public interface XYRealNameFusion {
    /**
     * @param name       姓名
     * @param idCard     身份证号
     * @param xyCallback 结果回调
     */
    void realName(String name, String idCard, XYCallback xyCallback);
}
