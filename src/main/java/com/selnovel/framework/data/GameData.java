/*
 * Immutable snapshot of the account, server and role ids passed to the platform hooks; the fields
 * are final and there are no setters.
 */
package com.selnovel.framework.data;

/**
 * 游戏数据（只读），由 GameParams.convert() 生成
 */
public class GameData {
    private final String mAccountId;
    private final String mServerId;
    private final String mRoleId;

    /**
     * Values are stored as given; null is accepted.
     */
    public GameData(String accountId, String serverId, String roleId) {
        mAccountId = accountId;
        mServerId = serverId;
        mRoleId = roleId;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getRoleId() {
        return mRoleId;
    }
}
