/*
 * Holder for the settings reply: mostly string flags and URLs, two string lists and one nested
 * object with the risk-control init values. Nothing here parses them.
 */
package com.xy.common.xysdk.data;

import java.util.List;

/**
 * SDK 设置（sdkSettings）
 */
public class XY2Settings {
    public String XYTheme;
    public String agreementSet;
    public String agreementVersion;
    public String agreementUrl;
    public String privacyUrl;
    public String privacyUpdateUrl;
    public String guideUrl;
    public String logoIconSet;
    public String floatIconSet;
    public String game_age_notice;
    public String risk_control_status;
    /** JSON 数组的文本 */
    public String risk_control_select;
    public String yd_autologin;
    public String notice_show;
    public String public_show;
    public String pay_smz;
    public String is_show_gm;
    public String config_id;
    public String shim_url1;
    public String shim_url2;
    public String wchat_link;
    public String wchat_more_link;
    /**
     * Neither list has a default, so each stays null when the reply leaves it out.
     */
    public List<String> trigger;
    public List<String> floatSwitchSet;
    /**
     * No default, so it is null until it is filled.
     */
    public YdRiskInit yd_risk_init;

    /** 易盾风控的初始化参数 */
    public static class YdRiskInit {
        public String verify_type;
        public String gamekey;
        public String productid;
        public String report_businessid;
        public String register_businessid;
        public String login_businessid;
        public String union_businessid;
        public String captch_businessid;
    }
}
