/*
 * Carries one role report as public fields the game fills in directly; nothing checks or converts
 * them, so numbers such as level and gameMoney stay as the game's text.
 */
package com.xy.mid_common.config;

import org.json.JSONObject;

/**
 * A role report from the game: login, creation, level-up, tutorial or a custom event.
 */
public class RoleInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
    public String createRoleTime;
    public int roleSum;
    public String ext1;
    public int itemType;
    public String itemId;
    public String powerNum;
    public String gameVipLevel;
    public String gameMoney;
    public String type;
    public JSONObject paramsObj;

    @Override
    public String toString() {
        // Leaves out roleSum, ext1, itemType, itemId, type and paramsObj; a null field prints as
        // "null".
        return "RoleInfo{uid=" + uid + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId
                + ", roleName=" + roleName + ", level=" + level + ", createRoleTime=" + createRoleTime
                + ", powerNum=" + powerNum + ", gameVipLevel=" + gameVipLevel + ", gameMoney=" + gameMoney + "}";
    }
}
