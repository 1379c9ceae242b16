package com.xy.common.xysdk.data;

/**
 * 更新检查结果（forcedupdate/hanlder）：is_update 为 "1" 时有新版本，down_url 与 md5 为安装包。
 */
public class XYVersionResult {
    public String is_update;
    public String version;
    public String down_url;
    public String md5;
}
