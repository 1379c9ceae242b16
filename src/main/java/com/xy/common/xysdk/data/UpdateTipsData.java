/*
 * Four string fields with no defaults. Which link field applies depends on type.
 */
package com.xy.common.xysdk.data;

/**
 * 更新提示：type "2" 打开链接，"3" 公告窗口
 */
public class UpdateTipsData {
    public String tips;
    public String type;
    public String link;
    public String notice_url;
}
