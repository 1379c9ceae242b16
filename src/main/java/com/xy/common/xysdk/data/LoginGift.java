/*
 * Wraps the gift list in one object. Each entry is a nested MLoginGift.
 */
package com.xy.common.xysdk.data;

import java.util.List;

/**
 * 登录后弹出的礼包列表
 */
public class LoginGift {
    public List<MLoginGift> list;

    /**
     * Static, so entries can exist without an enclosing LoginGift instance.
     */
    public static class MLoginGift {
        /** 展示类型："1" 公共中心, "2"/"3"/"6" 节日, "4" 回归, "5" 生日 */
        public String id;
        public String giftId;
        public String title;
        public String imgUrl;
        public String jumpUrl;

        @Override
        public String toString() {
            // Prints all five fields in declaration order. A null field prints as "null".
            return "MLoginGift{id=" + id + ", giftId=" + giftId + ", title=" + title + ", imgUrl=" + imgUrl + ", jumpUrl=" + jumpUrl + "}";
        }
    }
}
