/*
 * Describes a game role for reporting: its id, name, level, realm and an open id, all held as
 * strings. Values are set either through the Builder, whose build() copies every field into a new
 * object, or through the public setters after construction. isValid requires roleId and roleName
 * and caps every field at 100 characters, getParameterErrMsg states that rule, and toJson emits
 * the fields as JSON. builder, lengthValid, isValid, toJson, toString and build first call
 * PatchProxy.proxy and return its result whenever it is marked supported.
 */
package com.xiaomi.ecosys.gameservice.entry;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MiRoleInfo implements IGameServiceParameter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cpOpenId;
    public String realmId;
    public String realmName;
    public String roleId;
    public String roleLevel;
    public String roleName;

    public static Builder builder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 310, new Class[0], Builder.class);
        return proxy.isSupported ? (Builder) proxy.result : new Builder();
    }

    private boolean lengthValid(String value) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 308, new Class[]{String.class}, Boolean.TYPE);
        // Null or empty counts as valid, so optional fields may be left unset; otherwise length()
        // counts UTF-16 units, so 100 passes and 101 fails.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : TextUtils.isEmpty(value) || value.length() <= 100;
    }

    public String getCpOpenId() {
        return this.cpOpenId;
    }

    @Override
    public String getParameterErrMsg() {
        return "roleId|roleName cannot be empty or param length > 100";
    }

    public String getRealmId() {
        return this.realmId;
    }

    public String getRealmName() {
        return this.realmName;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public String getRoleName() {
        return this.roleName;
    }

    @Override
    public boolean isValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 307, new Class[0], Boolean.TYPE);
        // Checks roleId and roleName for non-empty first, then each of the six fields for at most
        // 100 characters; e.g. roleId "r1", roleName "Hero" and a null realmId pass, while a
        // 101-character cpOpenId fails.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : (TextUtils.isEmpty(this.roleId) || TextUtils.isEmpty(this.roleName) || !lengthValid(this.roleId) || !lengthValid(this.roleName) || !lengthValid(this.roleLevel) || !lengthValid(this.realmId) || !lengthValid(this.realmName) || !lengthValid(this.cpOpenId)) ? false : true;
    }

    /**
     * Setters change fields after construction without rechecking, so isValid reflects the values
     * at the moment it is called.
     */
    public void setCpOpenId(String cpOpenId) {
        this.cpOpenId = cpOpenId;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public String toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 309, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // JSONObject.put omits null values, so a role with only roleId and roleName produces just
        // those two keys.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleId", this.roleId);
            jsonObject.put("roleName", this.roleName);
            jsonObject.put("roleLevel", this.roleLevel);
            jsonObject.put("realmId", this.realmId);
            jsonObject.put("realmName", this.realmName);
            jsonObject.put("cpOpenId", this.cpOpenId);
            return jsonObject.toString();
        } catch (JSONException e) {
            // Returns null on a JSON error, so a caller sending this string must handle null.
            return null;
        }
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 306, new Class[0], String.class);
        // Unlike toJson, prints unset fields as the text null instead of leaving them out.
        return proxy.isSupported ? (String) proxy.result : "MiRoloInfo{roleId='" + this.roleId + "', roleName='" + this.roleName + "', roleLevel='" + this.roleLevel + "', realmId='" + this.realmId + "', realmName='" + this.realmName + "', cpOpenId='" + this.cpOpenId + "'}";
    }

    /**
     * Mutable collector with public fields and chainable setters; each setter returns the same
     * Builder, and the private constructor forces creation through MiRoleInfo.builder().
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String cpOpenId;
        public String realmId;
        public String realmName;
        public String roleId;
        public String roleLevel;
        public String roleName;

        private Builder() {
        }

        public MiRoleInfo build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 311, new Class[0], MiRoleInfo.class);
            if (proxy.isSupported) {
                return (MiRoleInfo) proxy.result;
            }
            // Copies fields without validation, so isValid must be checked separately; build
            // accepts empty or overlong values.
            MiRoleInfo miRoleInfo = new MiRoleInfo();
            miRoleInfo.roleId = this.roleId;
            miRoleInfo.roleName = this.roleName;
            miRoleInfo.roleLevel = this.roleLevel;
            miRoleInfo.realmId = this.realmId;
            miRoleInfo.realmName = this.realmName;
            miRoleInfo.cpOpenId = this.cpOpenId;
            return miRoleInfo;
        }

        public Builder cpOpenId(String cpOpenId) {
            this.cpOpenId = cpOpenId;
            return this;
        }

        public Builder realmId(String realmId) {
            this.realmId = realmId;
            return this;
        }

        public Builder realmName(String realmName) {
            this.realmName = realmName;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }
    }
}
