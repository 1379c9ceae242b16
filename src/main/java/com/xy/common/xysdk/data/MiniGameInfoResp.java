/*
 * Serializable throughout, so it can be put into an Intent. Mini-game and regular roles share the
 * PlayerInfo shape.
 */
package com.xy.common.xysdk.data;

import java.io.Serializable;

/**
 * 小游戏与普通游戏的角色信息（getMiniGameInfo）
 */
public class MiniGameInfoResp implements Serializable {
    public String openId;
    public PlayerInfo miniPlayerInfo;
    public PlayerInfo playerInfo;

    public static class PlayerInfo implements Serializable {
        public String rName;
        public String loginTime;
    }
}
