/*
 * Process-wide holder of the current player's game parameters, filled from three sources: role
 * updates with known keys, pay data stored as generic pairs, and the login reply JSON.
 * getStatsData flattens those fields with config, channel and module values into a string map for
 * stats reports, and clear starts over with an empty GameParams.
 */
package com.selnovel.bcore.platform.internal;

import android.text.TextUtils;

import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.bcore.platform.PlatformModule;
import com.selnovel.bcore.platform.internal.data.GameParams;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.repair.RepairOut;
import com.elvano.bcore.utils.AppUtils;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: PlatformData
 * @Description: 玩家操作和数据
 */

public class PlatformData {

    /**
     * Replaced by clear, so a GameParams obtained from getGameData before clear no longer receives
     * updates.
     */
    private GameParams mGameData;

    private PlatformData() {
        mGameData = new GameParams();
    }

    private static class InstanceImpl {
        private static final PlatformData mInstance = new PlatformData();
    }

    public static final PlatformData getInstance() {
        return InstanceImpl.mInstance;
    }

    public GameParams getGameData() {
        return mGameData;
    }

    /**
     * Five keys go to dedicated setters and any other key to generic data, so e.g. {"level": 12,
     * "vip": 3} sets the role level to "12" and stores "vip" as "3". Values pass through
     * StringUtil.toString.
     */
    public void updateRoleData(Map<String, Object> map) {
        if (map == null) {
            BCoreLog.w("data params is null, update failed");
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            if ("role_id".equals(key)) {
                mGameData.setRoleId(StringUtil.toString(entry.getValue()));
            } else if ("role_name".equals(key)) {
                mGameData.setRoleName(StringUtil.toString(entry.getValue()));
            } else if ("level".equals(key)) {
                mGameData.setRoleLevel(StringUtil.toString(entry.getValue()));
            } else if ("server_id".equals(key)) {
                mGameData.setServerId(StringUtil.toString(entry.getValue()));
            } else if ("server_name".equals(key)) {
                mGameData.setServerName(StringUtil.toString(entry.getValue()));
            } else {
                mGameData.setData(key, StringUtil.toString(entry.getValue()));
            }
        }
    }

    /**
     * Unlike role data, every pair lands in generic data, including keys such as role_id.
     */
    public void updatePayData(Map<String, Object> pairs) {
        for (Map.Entry<String, Object> entry : pairs.entrySet()) {
            String key = entry.getKey();
            mGameData.setData(key, StringUtil.toString(entry.getValue()));
        }
    }

    public void updateLoginData(String loginParam) {
        JSONObject loginObj = JsonUtils.parseObject(loginParam);
        if (loginObj == null) {
            return;
        }
        // Pure-single mode reads user_id straight from the top-level login JSON; otherwise the
        // account id comes from the decoded ticket.
        if (PlatformHandler.getInstance().isPureSingle()) {
            mGameData.setAccountId(JsonUtils.parseObject(loginParam).getString(PlatformConst.KEY_USER_ID));
        } else {
            mGameData.setLoginData(loginObj.getString(PlatformConst.KEY_DATA));
            String osdkUserInfo = loginObj.getString(PlatformConst.KEY_OSDK_TICKET);
            JSONObject userObj = JsonUtils.parseObject(EncryptUtils.deBase64fromString(osdkUserInfo));
            // When parsing the decoded ticket yields null, the previous account and osdk ids are
            // kept while the login data has already been replaced.
            if (userObj != null) {
                mGameData.setAccountId(userObj.getString(PlatformConst.KEY_USER_ID));
                mGameData.setOsdkUserId(userObj.getString(PlatformConst.KEY_OSDK_USER_ID));
            }
        }
    }

    public void clear() {
        mGameData = new GameParams();
    }

    public Map<String, String> getStatsData(){
        Map<String, String> map = new HashMap<String, String>();
        // Null role fields become empty strings, so these five entries are never null.
        map.put("server_id", mGameData.getServerId() == null ? "" : mGameData.getServerId());
        map.put("account", mGameData.getAccountId() == null ? "" : mGameData.getAccountId());
        map.put("role_id", mGameData.getRoleId() == null ? "" : mGameData.getRoleId());
        map.put("role_name", mGameData.getRoleName() == null ? "" : mGameData.getRoleName());
        map.put("role_level", mGameData.getRoleLevel() == null ? "" : mGameData.getRoleLevel());

        map.put("os_config_id", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id",""));
        map.put("channel_id", AppUtils.getChannelId());
        map.put("framework_version", PlatformModule.getInstance().getModuleVersion());
        map.put("game_id", ConfigHandler.getInstance().getConfigInfo("yz_game_id", ""));
        Map<String ,Object> defaultMap = new HashMap<String, Object>();
        defaultMap.put("key", "opid");
        // Reflective call by class and method name with a map argument; the same map is reused,
        // its "key" entry overwritten before the second call.
        String opid = StringUtil.toString(RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule","getValue",defaultMap));
        // A null or empty result is reported as "0".
        if (TextUtils.isEmpty(opid)){
            opid = "0";
        }
        map.put("op_id", opid);
        defaultMap.put("key", "opgameid");
        String opGameId = StringUtil.toString(RepairOut.invoke("com.elvano.bcore.module.elvano.ElvanoModule","getValue",defaultMap));
        if (TextUtils.isEmpty(opGameId)){
            opGameId = "0";
        }
        map.put("op_game_id",opGameId);
        String vip = mGameData.getData("vip_grade", "");
        if (TextUtils.isEmpty(vip)) { //如果vip_grade没值，则设置为vip
            vip = mGameData.getData("vip", "");
        }
        map.put("vip_grade",vip);
        map.put("login_sdk_id", PlatformHandler.getInstance().getLoginSdkId());
        map.put("osdk_game_id", ConfigHandler.getInstance().getConfigInfo("osdk_game_id",""));
        // Logs the whole map, including account and role values, at verbose level.
        BCoreLog.v("getStatsData: " + map);
        return map;
    }
}
