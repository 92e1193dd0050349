/*
 * Static analytics bridge that turns game events into AthenaSDK.invoke calls. trackEvent forwards
 * to trackEventBA, which adds a fixed set of device, account and channel fields to the caller's
 * parameters and sends them on the "ba" channel. For three event names, trackEventBA also reports
 * a role event on the "platform" channel. trackEventBA_Custom wraps any parameter map as a JSON
 * string, sends it through trackEventBA under the name "custom" and maps some event names to extra
 * platform or mission calls. Device details are fetched once and kept in static fields, and
 * lifecycle calls are forwarded to the single registered MarketSpecificImpl, if one exists.
 */
package com.sylarix.fishdomdd;

import android.app.Activity;

import com.sylarix.lib.GlobalConstants;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AppsFlyerWrap {

    /**
     * Tag used for every log line written by this class.
     */
    private static final String      LOG_TAG = "SuperSDKBA";
    /**
     * Sent unchanged as "server_id" in the "ba" payload, the platform role payload and the mission
     * payloads.
     */
    private static final String      ServerID = "1551430001";
    /**
     * Activity from the most recent onCreate_* call; this is what is handed to the registered
     * MarketSpecificImpl.
     */
    private static Activity          mCtx                  = null;
    private static String            mCustomUserId         = null;
    /**
     * Set once by onStart and never cleared, so isStarted stays true for the rest of the process
     * after the first successful start.
     */
    private static boolean           mIsStarted            = false;
    /**
     * Fixed to true, so trackEvent always routes into trackEventBA.
     */
    private static boolean			 IS_BA_REPLACE = true;
    /**
     * These caches use -1 or null to mean "not fetched yet"; trackEventBA fills them on its first
     * call and reuses them afterwards.
     */
    private static int _versionCode     = -1;
    private static String _deviceId = null;
    private static String _deviceType = null;
    private static String _deviceOS = null;
    private static String _bundleId = null;
    private static String _language = null;
    private static String _timeZone = null;
    
    private static String EVT_PURCHASE = "act_buy_succeed";
    
    /**
     * Stores the id that onStart requires before it will mark the wrapper as started.
     */
    public static void setCustomUserId(String customUserId) { 
        mCustomUserId = customUserId;
        if (!IS_BA_REPLACE) 
        {
        }
    }   
    
    /**
     * Has an effect only after setCustomUserId has supplied a non-null id, and only the first
     * time; later calls do nothing.
     */
    public static void onStart() {
        if (!mIsStarted && mCustomUserId != null) {
            if (!IS_BA_REPLACE)
            {
            }
                  
            mIsStarted = true;
        }        
    }   
    
    /**
     * Both onCreate entry points store the Activity and forward it to the market implementation,
     * which receives it only if registerMarketSpecificImpl ran beforehand.
     */
    public static void onCreate_primaryActivity(Activity actx) {
        mCtx = actx;    
        if (mMarketSpecificImpl != null) {
            mMarketSpecificImpl.onCreate(mCtx);
        }
    }

    public static void onCreate_deeplinkActivity(Activity actx) {
        mCtx = actx;    
        if (mMarketSpecificImpl != null) {
            mMarketSpecificImpl.onCreate(mCtx);
        }
    }
    
  //Returns the current version of the SDK.
    public static String getSdkVersion() {
        return "";
    }   
    
    public static boolean isStarted() {
        return mIsStarted;
    }
    
    public static void trackSession() {
    }
    
    public static void trackEvent(String evName, java.util.Map<String,Object> params) {
        if (IS_BA_REPLACE)
        {
            trackEventBA(evName, params);
        }
    }   
  
  
    /**
     * The base fields are written first and the caller's entries are copied over them, so a caller
     * key with the same name wins; for example the "event_id" added by trackEventBA_Custom
     * replaces the generated one.
     */
    public static void trackEventBA(String evName, java.util.Map<String,Object> params) {
        Log.e(LOG_TAG, "trackEventBA1 evt = " + evName);
         
        if (_versionCode == -1)
        {
            _versionCode = com.selnovel.openapi.AthenaSDK.invokeInt("tools", "getVersionCode", null);
        }
        
        // The device id acts as the flag for the whole block, so device type, OS version, bundle
        // id and language are read from the collection data JSON only while the id is still null.
        if (_deviceId == null)
        {
            _deviceId = com.selnovel.openapi.AthenaSDK.invokeString("tools", "getDeviceId", null);
            Log.d(LOG_TAG, "deviceId = " + _deviceId);
            
            String collectionData = com.selnovel.openapi.AthenaSDK.invokeString("tools", "getCollectionData", null);
            Log.d(LOG_TAG, "collectionData = " + collectionData);
            
            JSONObject json = JsonUtils.parseObject(collectionData);
            _deviceType = json.getString("device_type");
            _deviceOS = json.getString("os_version");
            _bundleId = json.getString("bundle_id");
            _language = json.getString("language");
        }

        if (_timeZone == null)
        {
            // Short daylight-time display name of the default zone; it is computed once and reused
            // even if the zone changes later.
            _timeZone = java.util.TimeZone.getDefault().getDisplayName(true, java.util.TimeZone.SHORT);
        }
        
        Map<String, Object> paramsBA = new HashMap<String, Object>();
        paramsBA.put("ver", "1.0.0");                            //客户端上报事件版本，后续根据此版本做相应的功能扩展(目前不用)
        paramsBA.put("account", GameActivity.userId );                    //SuperSDK 用户Id
        paramsBA.put("op_id", GameActivity.op_id );  // 渠道ID
        paramsBA.put("opgame_id", GameActivity.opGameId );            //渠道内的游戏ID
        paramsBA.put("server_id", ServerID );       //自己生成服务器Id(统计游戏运行过程中分服数据)
        paramsBA.put("level", 0 );                           //玩家当前等级
        paramsBA.put("device", _deviceId );
        paramsBA.put("bundle_id", _bundleId );      // 客户端包名
        paramsBA.put("model", _deviceType );    //手机机型
        paramsBA.put("timezone", _timeZone );     //时区信息
        paramsBA.put("language", _language );       //手机当时使用的语言内容
        paramsBA.put("channel_id", GameActivity.op_id);
        Date dt = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        paramsBA.put("createtime", simpleDateFormat.format(dt));           //客户端当地时间
        paramsBA.put("timestamp", dt.getTime() );       //客户端时间戳 毫秒(长整型戳) 切记不要精确到秒
        // Unique id built from event name, user id and millisecond time; for example event
        // "enterGame" for user "42" at 5000 ms gives "enterGame_42_5000".
        paramsBA.put("event_id", evName+"_"+GameActivity.userId+"_"+dt.getTime());                      //存储事件唯一Id
        // Unlike the cached fields above, the collection data is fetched again on every call.
        paramsBA.put("spare_one", com.selnovel.openapi.AthenaSDK.invokeString("tools", "getCollectionData", null));             //手机状态信息 仅时间型
        // Each caller value is stored in its toString form, so numbers arrive as strings and
        // replace any base field with the same key.
        if (params != null)
        {
            for (Map.Entry<String,Object> entry : params.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                paramsBA.put(key.toString(),value.toString());
            }
        }
           
        // This "key:value; " string is built only for the debug log below, and it follows HashMap
        // iteration order.
        String paramStr = "";
        for (Map.Entry<String,Object> entry : paramsBA.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
               
            paramStr += key + ":" + value + "; ";
        }
        
        Log.d(LOG_TAG, "trackEventBA evt = " + evName + " param = " + paramStr);

        com.selnovel.openapi.AthenaSDK.invoke("ba", evName, paramsBA);
        
        //Platform Dot Event
        if (evName.equals("enterGame") || evName.equals("supersdk_levelup") || evName.equals("supersdk_newplayer"))
        {
            // Only these three event names trigger a platform call. Role id, name, level and
            // creation time come from the caller's params, and any missing one is sent as "".
            // vip_grade and server_name are fixed.
            Map<String,String> supersdk_params = new HashMap<String,String>();
            Object roleIdObj = params == null ? null : params.get("role_id");
            Object roleNameObj = params == null ? null : params.get("role_name");
            Object roleLevelObj = params == null ? null : params.get("role_level");
            Object roleCreateObj = params == null ? null : params.get("roleCreateTime");
            
            supersdk_params.put("role_id",roleIdObj == null ? "" : roleIdObj.toString());
            supersdk_params.put("role_name",roleNameObj == null ? "" : roleNameObj.toString());
            supersdk_params.put("level",roleLevelObj == null ? "" : roleLevelObj.toString());
            supersdk_params.put("vip_grade","0");
            supersdk_params.put("server_id", ServerID );
            supersdk_params.put("server_name", "none");
            supersdk_params.put("opSid", GameActivity.op_id);               
            supersdk_params.put("roleCreateTime",roleCreateObj == null ? "" : roleCreateObj.toString());
            
            // The event names map to differently named platform methods: enterGame to enterGame,
            // supersdk_levelup to levelUp and supersdk_newplayer to createRole.
            if (evName.equals("enterGame"))
            {
                com.selnovel.openapi.AthenaSDK.invoke("platform", "enterGame", supersdk_params);
            }
            else if (evName.equals("supersdk_levelup"))
            {
                com.selnovel.openapi.AthenaSDK.invoke("platform", "levelUp", supersdk_params);
            }
            else if (evName.equals("supersdk_newplayer"))
            {
                com.selnovel.openapi.AthenaSDK.invoke("platform", "createRole", supersdk_params);
           }           
        }

    }

    /**
     * Flattens params into a JSON string with every value quoted, e.g. {"a":"1","b":"x"}.
     * Keys and values are escaped as JSON strings.
     */
    public static void trackEventBA_Custom(String evName, java.util.Map<String,Object> params) {
        // cnt puts a comma before every entry except the first, and a null or empty map produces
        // "{}".
        String extraInfo = "{";
        if (params != null) {
            int cnt = 0;
            for (Map.Entry<String,Object> entry : params.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                   
                if (cnt > 0){
                    extraInfo += ",";
                }
                extraInfo += org.json.JSONObject.quote(String.valueOf(key)) + ":" + org.json.JSONObject.quote(String.valueOf(value));
                cnt++;
            }
        }
        extraInfo += "}";
        // The caller's map is modified here, so a non-null map must accept put. The real event
        // name travels as event_id, while the "ba" event itself is always named "custom".
        if (params == null) {
            params = new HashMap<String,Object>();
        }
        params.put("event_id", evName);
        params.put("event_map", extraInfo);
        // Inside trackEventBA, event_id and event_map overwrite the generated event_id and are
        // sent alongside the caller's original entries; "custom" never triggers the role platform
        // calls there.
        trackEventBA("custom", params);
        
        // Besides the "custom" report, a few names trigger one more call; any other name ends
        // here.
        switch(evName) {
            case "act_enter_login":
                com.selnovel.openapi.AthenaSDK.invoke("platform", "openLoginPage", null);
                break;
            case "supersdk_enter_homepage":
                com.selnovel.openapi.AthenaSDK.invoke("platform", "openHomePage", null);
                break;
            // Starting a level sends missionBegin with the role id and level from params, each ""
            // when absent, and mission_id fixed at "0".
            case "act_level_enter":
            {
                Map<String,Object> supersdk_params = new HashMap<String,Object>();
                Object roleIdObj = params.get("role_id");
                Object levelObj = params.get("level");
                
                supersdk_params.put("osdk_user_id",GameActivity.userId);
                supersdk_params.put("server_id", ServerID);
                supersdk_params.put("role_id",roleIdObj == null ? "" : roleIdObj.toString());
                supersdk_params.put("level",levelObj == null ? "" : levelObj.toString());
                supersdk_params.put("mission_id","0");
                supersdk_params.put("op_id", GameActivity.op_id);
                com.selnovel.openapi.AthenaSDK.invoke("ba", "missionBegin", supersdk_params);
                break;
            }
            // Completion and loss both send missionEnd with the same fields, differing only in
            // b_value ("2" here, "3" for a loss), with an empty cause and "0" duration.
            case "act_level_complete":
            {
                Map<String,Object> supersdk_params = new HashMap<String,Object>();
                Object roleIdObj = params.get("role_id");
                Object levelObj = params.get("level");
                
                supersdk_params.put("osdk_user_id",GameActivity.userId);
                supersdk_params.put("server_id", ServerID);
                supersdk_params.put("role_id",roleIdObj == null ? "" : roleIdObj.toString());
                supersdk_params.put("level",levelObj == null ? "" : levelObj.toString());
                supersdk_params.put("mission_id","0");
                supersdk_params.put("b_value", "2");
                supersdk_params.put("op_id", GameActivity.op_id);
                
                supersdk_params.put("cause","");
                supersdk_params.put("duration","0");
                
                com.selnovel.openapi.AthenaSDK.invoke("ba", "missionEnd", supersdk_params);
                break;
            }
            case "act_level_lose":
            {
                Map<String,Object> supersdk_params = new HashMap<String,Object>();
                Object roleIdObj = params.get("role_id");
                Object levelObj = params.get("level");
                
                supersdk_params.put("osdk_user_id",GameActivity.userId);
                supersdk_params.put("server_id", ServerID);
                supersdk_params.put("role_id",roleIdObj == null ? "" : roleIdObj.toString());
                supersdk_params.put("level",levelObj == null ? "" : levelObj.toString());
                supersdk_params.put("mission_id","0");
                supersdk_params.put("b_value", "3");
                supersdk_params.put("op_id", GameActivity.op_id);
                
                supersdk_params.put("cause","");
                supersdk_params.put("duration","0");                
                
                com.selnovel.openapi.AthenaSDK.invoke("ba", "missionEnd", supersdk_params);
                break;
                
            }
        }
    }
    
    
    public static void trackPurchase(String productId, String productCurrencyCode,
                                     float productPrice, String productName,
                                     String purchData, String purchSig) {
    }
    
    public static void trackOpenUrl(String url, String sourceApp)  {
    }
  
  public static void trackTutorialFinished()  {
    }
  
    public static void trackAchievedLevel(int level)  {
    }
  
    public static void trackUnlockedAchievement(String achievement)  {
    }
    
    public static void trackFBLogin() {
    }

    /**
     * Reads the key from GlobalConstants and throws a RuntimeException when the result is empty,
     * so callers never get an empty key back.
     */
    private static String getDevKey() {
        String Key = GlobalConstants.getString("AppsFlyerDevKey", "");
        if (Key.isEmpty()) {
            throw new RuntimeException("AppsFlyerDevKey is empty");
        }
        return Key;
    }   
    
    /**
     * Only the first registerMarketSpecificImpl call sets this; later registrations are ignored,
     * so it cannot be replaced.
     */
    private static MarketSpecificImpl mMarketSpecificImpl = null;
    
    public static void registerMarketSpecificImpl(MarketSpecificImpl impl) {
        if (mMarketSpecificImpl == null) {
            mMarketSpecificImpl = impl;
        }
    }
    
    /**
     * Of these hooks, this class calls only onCreate and onPushTokenRefreshed.
     */
    public interface MarketSpecificImpl {
        void onCreate(Activity activity);
        void onStart();
        void onPushTokenRefreshed(String token);
        void trackIAP(String eventName, String currency, String rev, String valueToSum, HashMap<String, String> irEventValue);
    }
    
    /**
     * Token updates that arrive before an implementation is registered are logged and dropped, not
     * queued.
     */
    public static void onPushTokenRefreshed(String tok) {
        if (mMarketSpecificImpl != null) {
            mMarketSpecificImpl.onPushTokenRefreshed(tok);
        } else {
            Log.w(LOG_TAG,"onPushTokenRefreshed called before init");
        }
    }     
}
