/*
 * Public data fields only; nothing here validates or converts the values.
 */
package com.xy.common.xysdk;

/**
 * 实名认证结果（userVerified）
 */
public class XYRealNameInfo {
    public String status;
    public String regType;
    public int unsmzLimit;
    public int antiAddictionLoginType;
    public int timeLimitFlag;
    public int ageLimitFlag;
}
