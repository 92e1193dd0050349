/*
 * Static helpers that build the local identity and the request payloads for a single-player
 * payment channel. login creates or reloads a persistent random user id, and getUserInfo and
 * getTicket turn that id into login JSON. getOtherData packs an order into a Base64 JSON parameter
 * map for the order POST, and getPayResultData shapes the success payload sent back to the
 * platform. getCpsId is shared by the ticket and order payloads; it resolves a channel id first
 * from an APK entry name, then from an asset file, and defaults to "0".
 */
package com.selnovel.single.yzpay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.selnovel.framework.AthenaPublicVariables;
import com.selnovel.framework.data.GameData;
import com.selnovel.framework.data.PlatformConfig;
import com.selnovel.framework.data.SdkConfig;
import com.selnovel.framework.util.AthenaLog;
import com.selnovel.framework.util.SharedPreferencesUtil;
import com.selnovel.framework.util.StringUtil;
import com.elvano.android.framework.crypt.Md5;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {

    /**
     * Preferences file that holds the generated user id under LOGIN_KEY.
     */
    private static final String PREFERENCES_NAME = "single_yzpay";
    private static final String LOGIN_KEY = "yzpay_userid";

    /**
     * 从本地拿取用户id，没有则生成并保存
     */
    public static String login(Activity act) {
        // Only an empty preferences file triggers generation, so the id stays the same across
        // restarts until the app data is cleared.
        boolean isEmpty = SharedPreferencesUtil.getInstance().isPreferencesEmpty(
                act, PREFERENCES_NAME);
        String id;
        if (isEmpty) {
            // Hashing the current time together with a random UUID makes it unlikely that two
            // installs get the same id.
            id = Md5.getMD5(System.currentTimeMillis()
                    + UUID.randomUUID().toString());
            SharedPreferencesUtil.getInstance().putShared(act,
                    PREFERENCES_NAME, LOGIN_KEY, id);
        } else {
            id = SharedPreferencesUtil.getInstance().getShared(act,
                    PREFERENCES_NAME, LOGIN_KEY);
        }
        AthenaLog.d(PREFERENCES_NAME, "id:" + id);
        return id;

    }

    /**
     * 拿到用户信息
     *
     * @param uid
     *            用户id
     */
    public static JSONObject getUserInfo(String uid) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("login_sdk_name", "SingleYzpay");
            //用户id
            msg.put("user_id", uid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 拿到授权码
     *
     * @param uid
     *            用户id
     */
    public static String getTicket(Context context, String uid) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("osdk_game_id", PlatformConfig.getInstance().getData(AthenaPublicVariables.GAME_ID, "") + "");
            msg.put("user_id", uid);
            msg.put("login_sdk_name", "SingleYzpay");
            msg.put("channel_id", getCpsId(context));
            msg.put("extend", PlatformConfig.getInstance().getData(AthenaPublicVariables.EXT, ""));
            msg.put("account_system_id", "0065022");
            // Prefixes the local id with the account system id and an underscore, so uid abc
            // becomes 0065022_abc.
            msg.put("osdk_user_id", "0065022_" + uid);
            msg.put("ip", "");
            // Milliseconds here, whereas pay sends the order time in seconds.
            msg.put("time", System.currentTimeMillis());
            msg.put("sign", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned as raw JSON text; PluginImpl.loginVerify Base64-encodes it before putting it
        // under osdk_ticket.
        return msg.toString();
    }

    public static Map<String, String> getOtherData(Context context, String jarName, int amount, String user_id, String productId, String productName, String orderId, GameData gameData) {
        //创建一个空的JSONObject
        JSONObject obj = new JSONObject();
        // game_id is read from this plugin's own SdkConfig map under the key gameid, not from the
        // PlatformConfig GAME_ID that getTicket uses.
        String game_id= SdkConfig.getInstance().getMapByName(jarName).get("gameid");
        try {
            obj.put("user_id", user_id);
            obj.put("amount", amount);
            obj.put("server_id", gameData.getServerId());
            obj.put("game_id", game_id);
            obj.put("product_id", productId);
            obj.put("product_name",productName);
            obj.put("role_id",gameData.getRoleId());
            obj.put("channel_id", getCpsId(context));
            obj.put("order_id", orderId);
            obj.put("y2AQGvxA_YZ_Notify", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole order JSON is sent as one Base64 string under params, next to the partner
        // configuration id read from PlatformConfig.
        String data = StringUtil.toBase64fromString(obj.toString());
        String configId = PlatformConfig.getInstance().getData("osdk_conf_id", "");
        Map<String, String> map = new HashMap<String, String>();
        try {
            //合作商配置id
            map.put("osdk_conf_id", configId);
            //参数
            map.put("params", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 返回给平台的支付信息
     */
    public static String getPayResultData(int amount, String productId, String orderId) {
        // Success payload for callPayResult; orderId here is the platform order id, not the
        // payment SDK's own id.
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount);
            json.put("productId", productId);
            json.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 获取cpsid
     *
     */
    private static String getCpsId(Context context) {
        // Lookup order is APK entry, then the yz_cps asset, then "0". For example, if there is no
        // META-INF/cps_ entry the result is "0", so the asset is read: a first line of 42 yields
        // 42, while an unreadable asset returns null and falls through to "0".
        String cpsId = getAllCpsId(context);
        if (TextUtils.isEmpty(cpsId) || "0".equals(cpsId)) {
            cpsId = getYZCpsId(context);
        }
        if (TextUtils.isEmpty(cpsId)) {
            cpsId = "0";
        }

        return cpsId;
    }

    public static String getAllCpsId(Context context) {
        // The channel id is carried in an entry name inside the installed APK, so
        // META-INF/cps_1001 yields 1001; only the first matching entry counts.
        String prefix = "META-INF/cps_";

        String cpsId = "0";
        ApplicationInfo ai = context.getApplicationInfo();
        ZipFile zipfile = null;

        try {
            // sourceDir is the path of the installed APK, which is read here as a zip archive.
            zipfile = new ZipFile(ai.sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // The match uses contains rather than a prefix test, and replace removes every
                // occurrence of the prefix from the name.
                if (entryName.contains(prefix)) {
                    cpsId = entryName.replace(prefix, "");
                    break;
                }
            }
        } catch (IOException e) {
            // Any read failure reports "0", which getCpsId treats the same as having no entry.
            return "0";
        } finally {
            // Closing in finally releases the APK handle on the break path and on the exception
            // path alike.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {

                }
            }
        }

        return cpsId;
    }

    public static String getYZCpsId(Context context) {
        String yzCps = null;

        try {
            // Reads the yz_cps asset bundled with the app; only its first line is used.
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("yz_cps"));
            BufferedReader bufReader = new BufferedReader(inputReader);
            yzCps = bufReader.readLine();
            bufReader.close();
            // An empty first line, or an empty file where readLine gives null, becomes "0"; an
            // IOException leaves yzCps null, which getCpsId maps to "0".
            if (TextUtils.isEmpty(yzCps)) {
                yzCps = "0";
            }
        } catch (IOException e) {

        }

        return yzCps;
    }

}
