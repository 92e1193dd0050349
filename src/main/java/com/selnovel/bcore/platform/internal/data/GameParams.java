/*
 * Mutable holder for the current player's account, role and server fields, plus a string map for
 * any other values the game passes in. convert copies the account, server and role ids into a
 * GameData for channel code.
 */
package com.selnovel.bcore.platform.internal.data;

import com.selnovel.framework.data.GameData;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩家与角色数据：账号、登录数据、角色与区服，其余游戏传入的数据按键值保存
 */
public class GameParams {
    private String mAccountId;
    private String mOsdkUserId;
    private String mLoginData;
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;
    private String mServerId;
    private String mServerName;
    /**
     * Extra values keyed by name; setData replaces any existing value for the same key.
     */
    private Map<String, String> mData = new HashMap<String, String>();

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public void setOsdkUserId(String osdkUserId) {
        mOsdkUserId = osdkUserId;
    }

    public void setLoginData(String loginData) {
        mLoginData = loginData;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        mRoleLevel = roleLevel;
    }

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        mServerName = serverName;
    }

    public void setData(String key, String value) {
        mData.put(key, value);
    }

    /**
     * 取其他数据，没有时返回默认值
     */
    public String getData(String key, String defValue) {
        String value = mData.get(key);
        // A key stored with a null value looks the same as a missing key: both return defValue.
        return value == null ? defValue : value;
    }

    /**
     * 转为给渠道模板使用的 GameData，取当前值
     */
    public GameData convert() {
        // Passes account id, server id and role id in that order; because the strings are
        // immutable, later setter calls do not change a GameData that was already built.
        return new GameData(mAccountId, mServerId, mRoleId);
    }
}
