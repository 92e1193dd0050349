/*
 * Acts as a singleton facade that routes game calls and Android lifecycle events to SDK plugin
 * objects, which are loaded by class name from a JSON configuration. attachBaseContext must run
 * first. It reads each sdk_list entry, records it in PlatformConfig, and fills a login slot, a
 * general pay slot and five operator pay slots. Each slot is held either as a PlatformTmp or as an
 * AthenaPlatformTemplate-style instance. Every later method hands a Runnable to
 * PlatformClass.funcHandler that tries the Tmp field first and falls back to the Template field.
 * When the pay slot is the same object as the login slot it is skipped, so a shared plugin is not
 * called twice. init, login, logout and the two pay paths are throttled by stored timestamps, pay
 * input is checked field by field with failures sent through moduleCallback, and stats events go
 * to StatsInternal.
 */
package com.selnovel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selnovel.bcore.platform.internal.PlatformClass;
import com.selnovel.bcore.platform.internal.PlatformConfig;
import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.selnovel.bcore.platform.internal.PlatformUtils;
import com.selnovel.framework.platform.AthenaPlatformTemplate;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.utils.ClassUtils;
import com.elvano.bcore.utils.StringUtil;
import com.elvano.bcore.view.ButtonDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 主渠道接口
 *
 */
public class PlatformHandler {

    /**
     * Sdk id of the last sdk_list entry whose sdk_type was "0" or "1". It stays empty when there
     * is no such entry, and getLoginSdkId returns it as is.
     */
    private String mLoginSdkid = "";
    /**
     * Read from the game_type config key in init, with "2" as the default. It is null before init
     * runs, so isPureSingle returns false until then.
     */
    private String mGameType;
    /**
     * Set only for the fusionpay operator entry. operatorPayFilter compares it with three fixed
     * ids to pick which carrier flag the fusion plugin may turn on.
     */
    private String mFusionSdkId;

    /**
     * Login and general pay plugins of the AthenaPlatformTemplate family. For an sdk_type "0"
     * entry both fields hold the same object, which is why the dispatchers compare them by
     * reference before calling the pay one.
     */
    private AthenaPlatformTemplate mLoginTemp;
    private AthenaPlatformTemplate mPayTemp;
    /**
     * Carrier pay plugins of the operator AthenaPlatformTemplate family, one per known carrier jar
     * name plus fusionpay. Each is set only when the matching jar is not a PlatformTmp subclass.
     */
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayEgameTemp;
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayUnicomTemp;
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayMobileTemp;
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayMobilemmTemp;
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate mPayFusionTemp;

    /**
     * PlatformTmp counterparts of the slots above. For any slot the dispatch code prefers the Tmp
     * field and uses the Template field only when the Tmp field is null.
     */
    private PlatformTmp mLoginTmp;
    private PlatformTmp mPayTmp;
    private PlatformTmp mPayEgameTmp;
    private PlatformTmp mPayUnicomTmp;
    private PlatformTmp mPayMobileTmp;
    private PlatformTmp mPayMobilemmTmp;
    private PlatformTmp mPayFusionTmp;

    /**
     * Passed to PlatformUtils.showLogo in init. closeLogo can only clear it, so it has to be
     * called before init to have any effect.
     */
    private boolean isLogo = true;

    //函数间隔限制
    private long mTimeOut = 2000L;
    /**
     * Times of the last accepted init, login, logout and pay calls. A call is dropped when less
     * than mTimeOut (2000 ms) has passed since the stored time. operatorPay shares mLastPayTime
     * with pay, so the two kinds of payment throttle each other.
     */
    private long mLastInitTime = 0L;
    private long mLastLoginTime = 0L;
    private long mLastLogoutTime = 0L;
    private long mLastPayTime = 0L;

    /**
     * Holder for the singleton. The JVM creates mInstance when InstanceImpl is first touched by
     * getInstance, so creation is lazy and happens once without explicit locking.
     */
    private static class InstanceImpl {
        private static final PlatformHandler mInstance = new PlatformHandler();
    }

    private PlatformHandler() {
    }

    public static final PlatformHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * Compares the game type read in init with "3". Before init mGameType is null and this returns
     * false.
     */
    public boolean isPureSingle() {
        return "3".equals(mGameType);
    }

    public String getLoginSdkId(){
        return mLoginSdkid;
    }

    /**
     * Picks the plugin object on which a named function should be looked up. A first choice is
     * taken from the login and pay slots. Then, if a pay plugin exists, its public methods are
     * scanned for funcName taking exactly one Map, and the pay plugin wins when one is found.
     * Example: login Tmp A and pay Tmp B, where only B has foo(Map): getFuncClass("foo") returns B
     * and getFuncClass("bar") returns A. Returns null when neither login nor pay plugin is loaded.
     */
    public Object getFuncClass(String funcName) {
        Object obj = null;
        // A PlatformTmp shared by login and pay is the first choice. Otherwise the login plugin
        // comes next, then the pay plugin, with Tmp before Template in each.
        if (mLoginTmp != null && mLoginTmp == mPayTmp) {
            obj = mLoginTmp;
        } else if (mLoginTemp != null && mLoginTemp == mPayTemp) {
            // A shared Template instance is returned at once, skipping the reflective check below,
            // because login and pay are the same object.
            return mLoginTemp;
        } else if (mLoginTmp != null) {
            obj = mLoginTmp;
        } else if (mLoginTemp != null){
            obj = mLoginTemp;
        } else if (mPayTmp != null) {
            obj = mPayTmp;
        } else if (mPayTemp != null) {
            obj = mPayTemp;
        } else {
            return null;
        }

        // With no pay plugin there is nothing to compare against, so the first choice is returned
        // directly.
        Object payObj = null;
        if (mPayTmp != null) {
            payObj = mPayTmp;
        } else if (mPayTemp != null) {
            payObj = mPayTemp;
        } else {
            return obj;
        }

        // getMethods lists public methods including inherited ones, so a matching method declared
        // on a superclass also counts.
        Method[] methods = payObj.getClass().getMethods();

        for (Method method : methods) {
            if (method.getName().equals(funcName)) {
                Class<?>[] params = method.getParameterTypes();
                // The parameter type must be exactly Map. A method declared with HashMap or
                // another Map subtype does not match.
                if (params != null && params.length == 1 && params[0] == Map.class) {
                    return payObj;
                }
            }
        }

        // The pay plugin has no Map-taking method of that name, so the login-preferring choice
        // stands.
        return obj;
    }

    /**
     * Reads the sdk_list array from the JSON config. For each entry it stores the entry in
     * PlatformConfig under its sdk_id and loads the plugin class named by jar_name into a slot
     * chosen by sdk_type. Entries are handled in array order, so a later entry of the same kind
     * replaces the plugin from an earlier one. An sdk_type other than "0", "1" or "2" is stored in
     * PlatformConfig but loads no plugin. Every other method here reads the slots this fills.
     */
    public void attachBaseContext(final Application app, final Context context, final String config) {
        BCoreLog.d("attachBaseContext");
        // Each array element is turned back into a string and parsed again so it can be read and
        // changed as a JSONObject.
        JSONObject json = JsonUtils.parseObject(config);
        JSONArray array = json.getJSONArray("sdk_list");
        if (array != null && array.size() > 0) {
            for (Object o : array) {
                json = JsonUtils.parseObject(StringUtil.toString(o));
                final String sdkId = json.getString("sdk_id");
                String jarName = json.getString("jar_name");
                // The rewritten jar name is put back into the entry before storing, so
                // PlatformConfig holds the name the class is actually loaded by.
                jarName = PlatformUtils.replaceJarName(jarName);
                json.put("jar_name", jarName);

                // The whole entry, converted to a map, is stored under its sdk id.
                // operatorPayFilter later reads the fusion entry's show flags back from here.
                PlatformConfig.getInstance().setMap(StringUtil.jsonToMap(json), sdkId);
                String sdkType = json.getString("sdk_type");
                // Type "0": one plugin serves both login and pay, so the pay field is pointed at
                // the same instance as the login field.
                if ("0".equals(sdkType)) {
                    mLoginSdkid = sdkId;
                    // ClassUtils.checkClass decides the plugin family. A PlatformTmp subclass goes
                    // into the Tmp field, and anything else is loaded as an
                    // AthenaPlatformTemplate.
                    if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                        mLoginTmp = ClassUtils.getInstance(jarName, PlatformTmp.class);
                        mPayTmp = mLoginTmp;
                    } else {
                        mLoginTemp = ClassUtils.getInstance(jarName, AthenaPlatformTemplate.class);
                        mPayTemp = mLoginTemp;
                    }
                    // The runnable reads the fields when it runs. A PlatformTmp gets both the
                    // Application and the Context, while a Template gets only the Context.
                    PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
                        @Override
                        public void run() {
                            if (mLoginTmp != null) {
                                mLoginTmp.attachBaseContext(app, context);
                            } else if (mLoginTemp != null) {
                                mLoginTemp.attachBaseContext(context);
                            }
                        }
                    }, false);
                } else if ("1".equals(sdkType)) {
                    // Type "1": a login-only plugin. The pay fields are left as they are, so
                    // payment has to come from a type "0" or "2" entry.
                    mLoginSdkid = sdkId;
                    if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                        mLoginTmp = ClassUtils.getInstance(jarName, PlatformTmp.class);
                    } else {
                        mLoginTemp = ClassUtils.getInstance(jarName, AthenaPlatformTemplate.class);
                    }
                    PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
                        @Override
                        public void run() {
                            if (mLoginTmp != null) {
                                mLoginTmp.attachBaseContext(app, context);
                            } else if (mLoginTemp != null) {
                                mLoginTemp.attachBaseContext(context);
                            }
                        }
                    }, false);
                } else if ("2".equals(sdkType)) {
                    // Type "2" with a known carrier jar name loads into that carrier's slot
                    // through operatorTmp or operatorTemp, and fusionpay also records its sdk id.
                    // Any other jar name becomes the general pay plugin.
                    if ("com.selnovel.single.operator.ctcc".equals(jarName)) {
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayEgameTmp = operatorTmp(app, context, jarName);
                        } else {
                            mPayEgameTemp = operatorTemp(app, context, jarName);
                        }
                    } else if ("com.selnovel.single.operator.cucc".equals(jarName)) {
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayUnicomTmp = operatorTmp(app, context, jarName);
                        } else {
                            mPayUnicomTemp = operatorTemp(app, context, jarName);
                        }
                    } else if ("com.selnovel.single.operator.cmcc".equals(jarName)) {
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayMobileTmp = operatorTmp(app, context, jarName);
                        } else {
                            mPayMobileTemp = operatorTemp(app, context, jarName);
                        }
                    } else if ("com.selnovel.single.operator.cmmm".equals(jarName)) {
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayMobilemmTmp = operatorTmp(app, context, jarName);
                        } else {
                            mPayMobilemmTemp = operatorTemp(app, context, jarName);
                        }
                    } else if ("com.selnovel.single.operator.fusionpay".equals(jarName)) {
                        mFusionSdkId = sdkId;
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayFusionTmp = operatorTmp(app, context, jarName);
                        } else {
                            mPayFusionTemp = operatorTemp(app, context, jarName);
                        }
                    } else {
                        // When the jar is a PlatformTmp subclass, the new instance replaces
                        // whatever mPayTmp held, including a login instance shared from a type "0"
                        // entry.
                        if (ClassUtils.checkClass(jarName, PlatformTmp.class)) {
                            mPayTmp = ClassUtils.getInstance(jarName, PlatformTmp.class);
                        } else {
                            mPayTemp = ClassUtils.getInstance(jarName, AthenaPlatformTemplate.class);
                        }
                        PlatformClass.funcHandler(mPayTmp, mPayTemp, new Runnable() {
                            @Override
                            public void run() {
                                if (mPayTmp != null) {
                                    mPayTmp.attachBaseContext(app, context);
                                } else if (mPayTemp != null) {
                                    mPayTemp.attachBaseContext(context);
                                }
                            }
                        }, false);
                    }
                }
            }
        } else {
            // With a missing or empty sdk_list no plugin is loaded, and the "platform" module is
            // marked forbidden in BCoreModuleManager.
            BCoreLog.e("platform module init failed, please check config file");
            BCoreModuleManager.getInstance().setModuleForbid("platform");
        }
    }

    /**
     * Creates a carrier plugin of the PlatformTmp family and hands its attachBaseContext to
     * funcHandler with no Template partner. The instance is returned either way, and the caller
     * stores it in the carrier's slot.
     */
    private PlatformTmp operatorTmp(final Application app, final Context context, String jarName) {
        final PlatformTmp tmp = ClassUtils.getInstance(jarName, PlatformTmp.class);
        PlatformClass.funcHandler(tmp, null, new Runnable() {
            @Override
            public void run() {
                tmp.attachBaseContext(app, context);
            }
        }, false);
        return tmp;
    }

    /**
     * Same as operatorTmp for the operator AthenaPlatformTemplate family, whose attachBaseContext
     * also takes both the Application and the Context.
     */
    private com.selnovel.operator.framework.platform.AthenaPlatformTemplate operatorTemp(final Application app, final Context context, String jarName) {
        final com.selnovel.operator.framework.platform.AthenaPlatformTemplate temp = ClassUtils.getInstance(jarName, com.selnovel.operator.framework.platform.AthenaPlatformTemplate.class);
        PlatformClass.funcHandler(temp, null, new Runnable() {
            @Override
            public void run() {
                temp.attachBaseContext(app, context);
            }
        }, false);
        return temp;
    }

    /**
     * Forwards Application onCreate to every loaded plugin. The login plugin goes first, then the
     * general pay plugin, then the five carrier slots in a fixed order.
     */
    public void appOnCreate(final Context context) {
        BCoreLog.d("applicationOnCreate");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.appOnCreate(context);
                } else if (mLoginTemp != null) {
                    mLoginTemp.applicationOnCreate(context);
                }

                // The reference check keeps a plugin shared by login and pay from getting the
                // callback twice. The same guard appears in every dispatcher below.
                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.appOnCreate(context);
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.applicationOnCreate(context);
                }

                // Carrier plugins take an Application, obtained by casting getApplicationContext.
                if (mPayEgameTmp != null) {
                    mPayEgameTmp.appOnCreate((Application) context.getApplicationContext());
                } else if (mPayEgameTemp != null) {
                    mPayEgameTemp.applicationOnCreate((Application) context.getApplicationContext());
                }

                if (mPayUnicomTmp != null) {
                    mPayUnicomTmp.appOnCreate((Application) context.getApplicationContext());
                } else if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.applicationOnCreate((Application) context.getApplicationContext());
                }

                if (mPayMobileTmp != null) {
                    mPayMobileTmp.appOnCreate((Application) context.getApplicationContext());
                } else if (mPayMobileTemp != null) {
                    mPayMobileTemp.applicationOnCreate((Application) context.getApplicationContext());
                }

                if (mPayMobilemmTmp != null) {
                    mPayMobilemmTmp.appOnCreate((Application) context.getApplicationContext());
                } else if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.applicationOnCreate((Application) context.getApplicationContext());
                }

                if (mPayFusionTmp != null) {
                    mPayFusionTmp.appOnCreate((Application) context.getApplicationContext());
                } else if (mPayFusionTemp != null) {
                    mPayFusionTemp.applicationOnCreate((Application) context.getApplicationContext());
                }
            }
        }, false);
    }

    /**
     * Forwards an Application-level configuration change to login, pay and all carrier plugins, in
     * the same order as appOnCreate.
     */
    public void appOnConfigurationChanged(final Configuration newConfig) {
        BCoreLog.d("applicationOnCreate");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onConfigurationChanged(newConfig);
                } else if (mLoginTemp != null) {
                    mLoginTemp.onConfigurationChanged(newConfig);
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onConfigurationChanged(newConfig);
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onConfigurationChanged(newConfig);
                }

                if (mPayEgameTmp != null) {
                    mPayEgameTmp.onConfigurationChanged(newConfig);
                } else if (mPayEgameTemp != null) {
                    mPayEgameTemp.onConfigurationChanged(newConfig);
                }

                if (mPayUnicomTmp != null) {
                    mPayUnicomTmp.onConfigurationChanged(newConfig);
                } else if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.onConfigurationChanged(newConfig);
                }

                if (mPayMobileTmp != null) {
                    mPayMobileTmp.onConfigurationChanged(newConfig);
                } else if (mPayMobileTemp != null) {
                    mPayMobileTemp.onConfigurationChanged(newConfig);
                }

                if (mPayMobilemmTmp != null) {
                    mPayMobilemmTmp.onConfigurationChanged(newConfig);
                } else if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.onConfigurationChanged(newConfig);
                }

                if (mPayFusionTmp != null) {
                    mPayFusionTmp.onConfigurationChanged(newConfig);
                } else if (mPayFusionTemp != null) {
                    mPayFusionTemp.onConfigurationChanged(newConfig);
                }
            }
        }, false);
    }

    /**
     * Forwards the Application low-memory callback to the same set of plugins, in the same order,
     * as appOnConfigurationChanged.
     */
    public void appOnLowMemory() {
        BCoreLog.d("applicationOnCreate");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onLowMemory();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onLowMemory();
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onLowMemory();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onLowMemory();
                }

                if (mPayEgameTmp != null) {
                    mPayEgameTmp.onLowMemory();
                } else if (mPayEgameTemp != null) {
                    mPayEgameTemp.onLowMemory();
                }

                if (mPayUnicomTmp != null) {
                    mPayUnicomTmp.onLowMemory();
                } else if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.onLowMemory();
                }

                if (mPayMobileTmp != null) {
                    mPayMobileTmp.onLowMemory();
                } else if (mPayMobileTemp != null) {
                    mPayMobileTemp.onLowMemory();
                }

                if (mPayMobilemmTmp != null) {
                    mPayMobilemmTmp.onLowMemory();
                } else if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.onLowMemory();
                }

                if (mPayFusionTmp != null) {
                    mPayFusionTmp.onLowMemory();
                } else if (mPayFusionTemp != null) {
                    mPayFusionTemp.onLowMemory();
                }
            }
        }, false);
    }

    /**
     * True when a general pay plugin of either family is loaded. Carrier plugins do not count, and
     * params is not read.
     */
    public boolean hasPlatformPay(Map<String, Object> params){
        return mPayTmp != null || mPayTemp != null;
    }

    /**
     * 游戏切换 Activity 时，把新的 Activity 交给每个已加载的插件
     */
    public void setActivity(Activity activity) {
        // Covers the login, pay and carrier slots of the PlatformTmp family, skipping null ones. A
        // login and pay instance shared through a type "0" entry appears twice in the array and so
        // gets the activity twice.
        for (PlatformTmp tmp : new PlatformTmp[]{mLoginTmp, mPayTmp, mPayEgameTmp, mPayUnicomTmp,
                mPayMobileTmp, mPayMobilemmTmp, mPayFusionTmp}) {
            if (tmp != null) {
                tmp.setActivity(activity);
            }
        }
        // Holds the login and pay Template fields. When both point to one object, that object gets
        // the activity twice.
        for (AthenaPlatformTemplate temp : new AthenaPlatformTemplate[]{mLoginTemp, mPayTemp}) {
            if (temp != null) {
                temp.setActivity(activity);
            }
        }
    }

    /**
     * Returns the operator code PlatformUtils derives from the module's current activity; params
     * is not read. operatorPayFilter compares the same value with the PlatformConst operator
     * constants.
     */
    public int getSIMType(Map<String,Object> params){
        return PlatformUtils.getOperatorByMnc(PlatformModule.getInstance().getActivity());
    }

    /**
     * Tells login and a distinct pay plugin that play was paused. Template plugins receive the
     * converted game data, while Tmp plugins take no arguments. funcHandler is called here without
     * the trailing boolean the lifecycle dispatchers pass.
     */
    public void playingPause(Map<String,Object> params){
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if(mLoginTmp != null) {
                    mLoginTmp.onPlayingPause();
                }else if(mLoginTemp != null) {
                    mLoginTemp.onClickPauseGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onPlayingPause();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onClickPauseGame(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * Builds a JSON object of four booleans telling which carrier payment entries can be offered.
     * A carrier flag becomes true when its plugin is loaded and the SIM operator matches, and no
     * flag is ever set back to false. Example: the SIM reports OP_CUCC, the unicom plugin is
     * loaded, and the fusion id is the first of the three ids with showcmcc set to "true". The
     * result is mobilepay true, unicompay true, egamepay false and mobilemmpay false.
     */
    public String operatorPayFilter(Map<String, Object> params){
        BCoreLog.d("payOperatorFilter");
        boolean mobilepay = false;
        boolean unicompay = false;
        boolean egamepay  = false;
        boolean mobilemmpay  = false;
        // The operator is read once here and used by all four checks below.
        int operType = PlatformUtils.getOperatorByMnc(PlatformModule.getInstance().getActivity());
        if((mPayMobileTmp != null || mPayMobileTemp != null) && PlatformConst.OP_CMCC == operType){
            mobilepay = true;
        }

        if((mPayUnicomTmp != null || mPayUnicomTemp != null) && PlatformConst.OP_CUCC == operType){
            unicompay = true;
        }

        if((mPayEgameTmp != null || mPayEgameTemp != null) && PlatformConst.OP_CTCC == operType){
            egamepay = true;
        }

        // The mm flag uses the same OP_CMCC test as the mobile flag, so with both plugins loaded
        // on such a SIM both flags are true.
        if((mPayMobilemmTmp != null || mPayMobilemmTemp != null) && PlatformConst.OP_CMCC == operType){
            mobilemmpay = true;
        }

        // A fusion plugin can turn on one carrier flag regardless of the SIM. The fusion sdk id
        // selects which flag, and that id's config entry must hold exactly the string "true". Any
        // other id, or a missing entry, leaves the flags unchanged.
        if((mPayFusionTmp != null || mPayFusionTemp != null)){
            if("0010192".equals(mFusionSdkId)){
                if("true".equals(PlatformConfig.getInstance().getData(mFusionSdkId, "showcmcc", ""))){
                    mobilepay = true;
                }
            } else if("0010193".equals(mFusionSdkId)){
                if("true".equals(PlatformConfig.getInstance().getData(mFusionSdkId, "showcucc", ""))){
                    unicompay = true;
                }
            } else if("0010194".equals(mFusionSdkId)){
                if("true".equals(PlatformConfig.getInstance().getData(mFusionSdkId, "showctcc", ""))){
                    egamepay  = true;
                }
            }
        }

        JSONObject obj = new JSONObject();
        obj.put("mobilepay", mobilepay);
        obj.put("unicompay", unicompay);
        obj.put("egamepay", egamepay);
        obj.put("mobilemmpay", mobilemmpay);
        return obj.toJSONString();
    }

    /**
     * Starts the platform for the given activity, dropping calls within 2000 ms of the last
     * accepted one. Otherwise it shows the logo unless closeLogo cleared isLogo, reports OpenGame,
     * loads game_type for isPureSingle, and then initialises the login, pay and carrier plugins.
     * The error callback handed to funcHandler reports Error:Init with the exception's stack
     * trace.
     */
    public void init(final Activity activity) {
        BCoreLog.d("init");
        // Example: an accepted call at 10000 ms stores that time. A call at 11500 ms sees 1500 <
        // 2000 and returns without updating the time, and a call at 12000 ms sees 2000, not below
        // the limit, and runs. The first call passes because the difference from 0 is the whole
        // current epoch time.
        if (System.currentTimeMillis() - mLastInitTime < mTimeOut) {
            BCoreLog.d("init method calls too frequently");
            return;
        }
        // The time is stored before any work, so even a call that fails later blocks the next one
        // for 2000 ms.
        mLastInitTime = System.currentTimeMillis();
        PlatformUtils.showLogo(activity, "sdk_logo.png" ,isLogo);
        StatsInternal.getInstance().report("OpenGame", "打开游戏", "", PlatformData.getInstance().getStatsData());
        // mGameType is assigned here and nowhere else in this class.
        mGameType = ConfigHandler.getInstance().getConfigInfo("game_type" ,"2");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.init(activity, true);
                } else if (mLoginTemp != null) {
                    mLoginTemp.init(activity, true);
                }

                // The init flag is true only for the login plugin. A distinct pay plugin and
                // PlatformTmp carrier plugins get false, and Template carrier plugins use a
                // one-argument init.
                if (mPayTmp != null && mPayTmp != mLoginTmp ) {
                    mPayTmp.init(activity, false);
                } else if (mPayTemp != null && mPayTemp != mLoginTemp ) {
                    mPayTemp.init(activity, false);
                }

                if (mPayEgameTmp != null) {
                    mPayEgameTmp.init(activity, false);
                } else if (mPayEgameTemp != null) {
                    mPayEgameTemp.init(activity);
                }

                if (mPayUnicomTmp != null) {
                    mPayUnicomTmp.init(activity, false);
                } else if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.init(activity);
                }

                if (mPayMobileTmp != null) {
                    mPayMobileTmp.init(activity, false);
                } else if (mPayMobileTemp != null) {
                    mPayMobileTemp.init(activity);
                }

                if (mPayMobilemmTmp != null) {
                    mPayMobilemmTmp.init(activity, false);
                } else if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.init(activity);
                }

                if (mPayFusionTmp != null) {
                    mPayFusionTmp.init(activity, false);
                } else if (mPayFusionTemp != null) {
                    mPayFusionTemp.init(activity);
                }
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                // The stack trace goes in the report's third field, which the normal OpenGame
                // report leaves empty.
                StatsInternal.getInstance().report("Error:Init", "打开游戏崩溃", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        }, false);
    }

    /**
     * Clears isLogo when params holds exactly "true" under closeLogo. A null map or any other
     * value leaves it alone, and nothing here sets it back to true.
     */
    public void closeLogo(Map<String, String> params) {
        if (params != null) {
            if ("true".equals(params.get("closeLogo"))) {
                BCoreLog.d("closeLogo");
                isLogo = false;
            }
        }
    }

    /**
     * Throttled like init through mLastLoginTime, then reports Login and asks only the login
     * plugin to log in. A Template plugin receives the converted game data.
     */
    public void login(Map<String, Object> params) {
        BCoreLog.d("login");
        if (System.currentTimeMillis() - mLastLoginTime < mTimeOut) {
            BCoreLog.d("login method calls too frequently");
            return;
        }
        mLastLoginTime = System.currentTimeMillis();
        StatsInternal.getInstance().report("Login", "调用登录接口", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.login();
                } else if (mLoginTemp != null) {
                    mLoginTemp.login(PlatformData.getInstance().getGameData().convert());
                }
            }
        }, new PlatformClass.ImplErrornable() {
            @Override
            public void run(Exception e) {
                StatsInternal.getInstance().report("Error:Login", "调用登录接口崩溃", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * Asks the login plugin for its logout type and answers whether it differs from
     * LOGOUT_TYPE_NO_IMPLEMENT. When no login plugin is loaded, or getLogoutType throws, the type
     * keeps its initial 0 and that value is compared instead.
     */
    public boolean hasLogout(Map<String, Object> params) {
        BCoreLog.d("hasLogout");
        int logoutType = 0;
        try {
            if (mLoginTmp != null) {
                logoutType = mLoginTmp.getLogoutType();
            } else if (mLoginTemp != null) {
                logoutType = mLoginTemp.getLogoutType();
            }
        } catch (Exception e) {
        }
        return PlatformConst.LOGOUT_TYPE_NO_IMPLEMENT != logoutType;
    }

    /**
     * Throttled through mLastLogoutTime. The login plugin's logout type and the region flag from
     * BCoreUrls decide whether a confirmation dialog is shown before the plugin's logout runs.
     */
    public void logout(Map<String, Object> params) {
        BCoreLog.d("logout");
        if (System.currentTimeMillis() - mLastLogoutTime < mTimeOut) {
            BCoreLog.d("logout method calls too frequently");
            return;
        }
        mLastLogoutTime = System.currentTimeMillis();
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                int logoutType = 0;
                try {
                    if (mLoginTmp != null) {
                        logoutType = mLoginTmp.getLogoutType();
                    } else if (mLoginTemp != null) {
                        logoutType = mLoginTemp.getLogoutType();
                    }
                } catch (Exception e) {
                }
                // When BCoreUrls reports a foreign setup, the plugin logs out at once with no
                // dialog, whatever its logout type.
                if (BCoreUrls.getInstance().isForeign()) {
                    if (mLoginTmp != null) {
                        mLoginTmp.logout();
                    } else if (mLoginTemp != null){
                        mLoginTemp.logout(PlatformData.getInstance().getGameData().convert());
                    }
                } else {
                    // Otherwise a plugin that reports no logout or no own dialog gets a
                    // confirmation dialog first. Confirming runs the plugin's logout, and
                    // cancelling reports a cancelled logout through PlatformCallback. Any other
                    // logout type logs out directly.
                    if (PlatformConst.LOGOUT_TYPE_NO_IMPLEMENT == logoutType || PlatformConst.LOGOUT_TYPE_NOT_DIALOG == logoutType) {
                        ButtonDialog.show(PlatformModule.getInstance().getActivity(), "注销", "您确定要注销吗？",
                                new ButtonDialog.onDefineListener() {
                                    @Override
                                    public void onClick() {
                                        if (mLoginTmp != null) {
                                            mLoginTmp.logout();
                                        } else if (mLoginTemp != null){
                                            mLoginTemp.logout(PlatformData.getInstance().getGameData().convert());
                                        }
                                    }
                                }, new ButtonDialog.onCancelListener() {
                                    @Override
                                    public void onClick() {
                                        // Cancelling goes straight to PlatformCallback with these
                                        // fixed codes, and the plugin is not called.
                                        PlatformCallback.getInstance().logoutResult("logout cancel", -10305, 110);
                                    }
                                });
                    } else {
                        if (mLoginTmp != null) {
                            mLoginTmp.logout();
                        } else if (mLoginTemp != null) {
                            mLoginTemp.logout(PlatformData.getInstance().getGameData().convert());
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks the payment map and hands it to the general pay plugin. The throttle time is stored
     * before the null check, so even a rejected null call blocks payments for 2000 ms. Fields are
     * read in a fixed order and each is removed from the caller's map as it is read. The first
     * missing one stops the payment with code -10204 through moduleCallback. Example: with
     * productName empty, price, productId and productName are already gone from the map when the
     * error is reported.
     */
    public void pay(final Map<String, Object> params) {
        BCoreLog.d("pay");
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            BCoreLog.d("pay method calls too frequently");
            return;
        }
        mLastPayTime = System.currentTimeMillis();
        // A null map is answered through the "pay" callback before anything is reported to stats.
        if (params == null) {
            BCoreLog.d("pay params is null");
            moduleCallback(-10204, "pay params is null");
            return;
        }
        StatsInternal.getInstance().report("Pay", "调用支付接口", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mPayTmp, mPayTemp, new Runnable() {

            @Override
            public void run() {
                final float price;
                final String productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra;
                try {
                    // price must parse as a float. On failure the key is not removed, and its raw
                    // value is echoed in the error message.
                    price = Float.parseFloat(StringUtil.toString(params.get("price")));
                    params.remove("price");
                } catch (Exception e) {
                    BCoreLog.d("price is fail: " + params.get("price"));
                    moduleCallback(-10204, "price is fail: " + params.get("price"));
                    return;
                }

                productId = StringUtil.toString(params.get("productId"));
                params.remove("productId");
                if (TextUtils.isEmpty(productId)) {
                    BCoreLog.d("productId is empty");
                    moduleCallback(-10204, "productId is empty");
                    return;
                }

                productName = StringUtil.toString(params.get("productName"));
                params.remove("productName");
                if (TextUtils.isEmpty(productName)) {
                    BCoreLog.d("productName is empty");
                    moduleCallback(-10204, "productName is empty");
                    return;
                }

                productDesc = StringUtil.toString(params.get("productDesc"));
                params.remove("productDesc");
                if (TextUtils.isEmpty(productDesc)) {
                    BCoreLog.d("productDesc is empty");
                    moduleCallback(-10204, "productDesc is empty");
                    return;
                }

                pointRate = StringUtil.toString(params.get("pointRate"));
                params.remove("pointRate");
                if (TextUtils.isEmpty(pointRate)) {
                    BCoreLog.d("pointRate is empty");
                    moduleCallback(-10204, "pointRate is empty");
                    return;
                }

                pointName = StringUtil.toString(params.get("pointName"));
                params.remove("pointName");
                if (TextUtils.isEmpty(pointName)) {
                    BCoreLog.d("pointName is empty");
                    moduleCallback(-10204, "pointName is empty");
                    return;
                }

                orderTitle = StringUtil.toString(params.get("orderTitle"));
                params.remove("orderTitle");
                if (TextUtils.isEmpty(orderTitle)) {
                    BCoreLog.d("orderTitle is empty");
                    moduleCallback(-10204, "orderTitle is empty");
                    return;
                }

                // payExtra is optional: it is removed, but an empty value does not stop the
                // payment.
                payExtra = StringUtil.toString(params.get("payExtra"));
                params.remove("payExtra");

                // Whatever keys remain after the named ones were removed go to PlatformData as
                // extra pay data.
                PlatformData.getInstance().updatePayData(params);
                if (mPayTmp != null) {
                    mPayTmp.pay(price, productId, productName, productDesc, 
                            pointRate, pointName, orderTitle, payExtra);
                } else if (mPayTemp != null) {
                    // Template plugins take an int price, so the cast drops the fraction: 6.99
                    // becomes 6 and 0.5 becomes 0. PlatformTmp plugins get the float unchanged.
                    mPayTemp.pay((int)price, productId, productName, productDesc,
                                        pointRate, pointName, orderTitle, payExtra, 
                                        PlatformData.getInstance().getGameData().convert());
                }
            }
        }, new PlatformClass.ImplErrornable() {

            @Override
            public void run(Exception e) {
                StatsInternal.getInstance().report("Error:Pay", "调用支付接口崩溃", Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * Uses the dedicated egame plugin when loaded and falls back to the fusion plugin otherwise.
     * The three methods below apply the same fallback for their carriers.
     */
    public void egamePay(Map<String, Object> params) {
        if (mPayEgameTmp != null || mPayEgameTemp != null) {
            operatorPay(mPayEgameTmp, mPayEgameTemp, params);
        } else {
            operatorPay(mPayFusionTmp, mPayFusionTemp, params);
        }
    }

    public void unicomPay(Map<String, Object> params) {
        if (mPayUnicomTmp != null || mPayUnicomTemp != null) {
            operatorPay(mPayUnicomTmp, mPayUnicomTemp, params);
        } else {
            operatorPay(mPayFusionTmp, mPayFusionTemp, params);
        }
    }

    public void mobilePay(Map<String, Object> params) {
        if (mPayMobileTmp != null || mPayMobileTemp != null) {
            operatorPay(mPayMobileTmp, mPayMobileTemp, params);
        } else {
            operatorPay(mPayFusionTmp, mPayFusionTemp, params);
        }
    }

    public void mobilemmPay(Map<String, Object> params) {
        if (mPayMobilemmTmp != null || mPayMobilemmTemp != null) {
            operatorPay(mPayMobilemmTmp, mPayMobilemmTemp, params);
        } else {
            operatorPay(mPayFusionTmp, mPayFusionTemp, params);
        }
    }

    /**
     * Carrier counterpart of pay, with the same throttle, null check and field checks, run against
     * the plugin pair passed in. It shares mLastPayTime with pay, so a call to either within 2000
     * ms of the other is dropped.
     */
    private void operatorPay(final PlatformTmp tmp, final com.selnovel.operator.framework.platform.AthenaPlatformTemplate temp, final Map<String, Object> params) {
        BCoreLog.d("pay");
        if (System.currentTimeMillis() - mLastPayTime < mTimeOut) {
            BCoreLog.d("pay method calls too frequently");
            return;
        }
        mLastPayTime = System.currentTimeMillis();
        if (params == null) {
            BCoreLog.d("pay params is null");
            moduleCallback(-10204, "pay params is null");
            return;
        }
        // The description joins in the Template argument, which prints as null when the carrier
        // plugin is a PlatformTmp.
        StatsInternal.getInstance().report("Pay", "调用运营商支付接口: " + temp, "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(tmp, temp, new Runnable() {

            @Override
            public void run() {
                final float price;
                final String productId, productName, productDesc, pointRate, pointName, orderTitle, payExtra;
                try {
                    price = Float.parseFloat(StringUtil.toString(params.get("price")));
                    params.remove("price");
                } catch (Exception e) {
                    BCoreLog.d("price is fail: " + params.get("price"));
                    moduleCallback(-10204, "price is fail: " + params.get("price"));
                    return;
                }

                productId = StringUtil.toString(params.get("productId"));
                params.remove("productId");
                if (TextUtils.isEmpty(productId)) {
                    BCoreLog.d("productId is empty");
                    moduleCallback(-10204, "productId is empty");
                    return;
                }

                productName = StringUtil.toString(params.get("productName"));
                params.remove("productName");
                if (TextUtils.isEmpty(productName)) {
                    BCoreLog.d("productName is empty");
                    moduleCallback(-10204, "productName is empty");
                    return;
                }

                productDesc = StringUtil.toString(params.get("productDesc"));
                params.remove("productDesc");
                if (TextUtils.isEmpty(productDesc)) {
                    BCoreLog.d("productDesc is empty");
                    moduleCallback(-10204, "productDesc is empty");
                    return;
                }

                pointRate = StringUtil.toString(params.get("pointRate"));
                params.remove("pointRate");
                if (TextUtils.isEmpty(pointRate)) {
                    BCoreLog.d("pointRate is empty");
                    moduleCallback(-10204, "pointRate is empty");
                    return;
                }

                pointName = StringUtil.toString(params.get("pointName"));
                params.remove("pointName");
                if (TextUtils.isEmpty(pointName)) {
                    BCoreLog.d("pointName is empty");
                    moduleCallback(-10204, "pointName is empty");
                    return;
                }

                orderTitle = StringUtil.toString(params.get("orderTitle"));
                params.remove("orderTitle");
                if (TextUtils.isEmpty(orderTitle)) {
                    BCoreLog.d("orderTitle is empty");
                    moduleCallback(-10204, "orderTitle is empty");
                    return;
                }

                payExtra = StringUtil.toString(params.get("payExtra"));
                params.remove("payExtra");

                PlatformData.getInstance().updatePayData(params);
                if(tmp != null){
                    tmp.pay(price, productId, productName, productDesc,
                            pointRate, pointName, orderTitle, payExtra);
                } else if(temp != null) {
                    // Template carrier plugins are paid through optorpay, with the price truncated
                    // to int and a trailing null argument.
                    temp.optorpay((int)price, productId, productName, productDesc,
                            pointRate, pointName, orderTitle, payExtra,
                            PlatformData.getInstance().getGameData().convert(), null);
                }
            }
        }, new PlatformClass.ImplErrornable() {

            @Override
            public void run(Exception e) {
                StatsInternal.getInstance().report("Error:Pay", "调用运营商支付接口崩溃: " + String.valueOf(temp), Log.getStackTraceString(e), PlatformData.getInstance().getStatsData());
            }
        });
    }

    /**
     * Asks a plugin to handle the game's exit. Candidates are tried in order: general pay Tmp,
     * general pay Template, fusion Tmp, fusion Template, and the first non-null one gets exit.
     * With none of those loaded the carrier plugins are considered, and if none is found
     * PlatformCallback receives EXIT_NOT_DIALOG.
     */
    public void exit(final Map<String, Object> params) {
        BCoreLog.d("exit");
        // funcHandler is given the general pay pair, even though the fallback branches use other
        // slots.
        PlatformClass.funcHandler(mPayTmp, mPayTemp, new Runnable() {

            @Override
            public void run() {
                if(mPayTmp != null) {
                    mPayTmp.exit();
                } else if(mPayTemp != null){
                    mPayTemp.exit(PlatformData.getInstance().getGameData().convert());
                } else if(mPayFusionTmp != null) {
                    mPayFusionTmp.exit();
                } else if(mPayFusionTemp != null) {
                    mPayFusionTemp.exit();
                } else {
                    Object obj = null;
                    Object temp0 = null;
                    Object temp1 = null;
                    Object temp2 = null;
                    int sum0 = 0;
                    int sum1 = 0;
                    int sum2 = 0;
                    // Each carrier check overwrites obj, so the last loaded carrier in the order
                    // egame, unicom, mobile, mm wins. Example: with unicom and mm both loaded, obj
                    // ends as the mm plugin.
                    if (mPayEgameTmp != null) {
                        obj = mPayEgameTmp;
                    } else if (mPayEgameTemp != null){
                        obj = mPayEgameTemp;
                    }

                    if (mPayUnicomTmp != null) {
                        obj = mPayUnicomTmp;
                    } else if (mPayUnicomTemp != null){
                        obj = mPayUnicomTemp;
                    }

                    if (mPayMobileTmp != null) {
                        obj = mPayMobileTmp;
                    } else if (mPayMobileTemp != null){
                        obj = mPayMobileTemp;
                    }

                    if (mPayMobilemmTmp != null) {
                        obj = mPayMobilemmTmp;
                    } else if (mPayMobilemmTemp != null){
                        obj = mPayMobilemmTemp;
                    }

                    // When a carrier plugin was found, its exit is invoked reflectively. When none
                    // was found, none of the middle branches match and the chain falls through to
                    // the last one.
                    if (obj != null && sum0 == 0 && sum1 == 0 && sum2 == 0) {
                        invokeExit(obj);
                    } else if (obj == null && sum0 != 0 && sum1 == 0 && sum2 == 0) {
                        invokeExit(temp0);
                    } else if (obj == null && sum0 == 0 && sum1 != 0 && sum2 == 0) {
                        invokeExit(temp1);
                    } else if (obj == null && sum0 == 0 && sum1 == 0 && sum2 != 0) {
                        invokeExit(temp2);
                    } else {
                        // No plugin took the exit, so the callback reports EXIT_NOT_DIALOG
                        // directly.
                        PlatformCallback.getInstance().exitResult("exit", PlatformConst.EXIT_NOT_DIALOG);
                    }
                }
            }
        });
    }

    /**
     * Calls a public no-argument exit on an object whose class is not known at compile time.
     * Lookup and invocation failures are caught and dropped. A plugin without such a method, or
     * one whose exit throws, therefore produces no exitResult callback from here.
     */
    private void invokeExit(Object obj) {
        try {
            Method method = obj.getClass().getMethod("exit");
            method.invoke(obj);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Tells login and a distinct pay plugin that the game is exiting. Unlike exit, this reaches no
     * carrier plugin and sends no callback.
     */
    public void exitGame() {
        BCoreLog.d("exitGame");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onExitGame();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onExitGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onExitGame();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp ) {
                    mPayTemp.onExitGame(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * Stores the role params in PlatformData before reporting EnterGame and before the plugins
     * run, so both the report and the plugin calls come after the update.
     */
    public void enterGame(Map<String, Object> params) {
        BCoreLog.d("enterGame");
        PlatformData.getInstance().updateRoleData(params);
        StatsInternal.getInstance().report("EnterGame", "进入游戏", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onEnterGame();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onEnterGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp ) {
                    mPayTmp.onEnterGame();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp ) {
                    mPayTemp.onEnterGame(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * Same order as enterGame: role data is updated, CreateRole is reported, then login and a
     * distinct pay plugin are notified.
     */
    public void createRole(Map<String, Object> params) {
        BCoreLog.d("createRole");
        PlatformData.getInstance().updateRoleData(params);
        StatsInternal.getInstance().report("CreateRole", "创建角色", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onCreateRole();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onCreatRole(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onCreateRole();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onCreatRole(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * Same order as enterGame, reporting LevelUp after the role data update.
     */
    public void levelUp(Map<String, Object> params) {
        BCoreLog.d("levelUp");
        PlatformData.getInstance().updateRoleData(params);
        StatsInternal.getInstance().report("LevelUp", "角色升级", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onLevelUp();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onLevelUp(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onLevelUp();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onLevelUp(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * Reports OpenLoginPage and forwards to login and a distinct pay plugin. Neither family
     * receives game data here.
     */
    public void openLoginPage(Map<String, Object> params) {
        BCoreLog.d("openLoginPage");
        StatsInternal.getInstance().report("OpenLoginPage", "打开游戏登录页面", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.openLoginPage();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onOpenLoginPage();
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.openLoginPage();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onOpenLoginPage();
                }
            }
        });
    }

    /**
     * Like openLoginPage, except that Template plugins receive the converted game data.
     */
    public void openHomePage(Map<String, Object> params) {
        BCoreLog.d("openHomePage");
        StatsInternal.getInstance().report("OpenMainPage", "打开游戏主页面", "", PlatformData.getInstance().getStatsData());
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.openHomePage();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onOpenHomePage(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.openHomePage();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onOpenHomePage(PlatformData.getInstance().getGameData().convert());
                }
            }
        });
    }

    /**
     * Forwards a named extra function and its parameter string to every loaded plugin, including
     * all carrier slots. Both values are read from params inside the runnable. A missing or empty
     * otherFuncName ends the call silently, with no plugin call and no callback.
     */
    public void otherFunction(final Map<String, Object> params) {
        BCoreLog.d("otherFunction");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {

            @Override
            public void run() {
                final String otherName, otherParams;
                otherName = StringUtil.toString(params.get("otherFuncName"));
                if (TextUtils.isEmpty(otherName)) {
                    return;
                }

                otherParams = StringUtil.toString(params.get("otherFuncParams"));
                if (mLoginTmp != null) {
                    mLoginTmp.otherFunction(otherName, otherParams);
                } else if (mLoginTemp != null) {
                    mLoginTemp.callOtherFunction(otherName, otherParams);
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.otherFunction(otherName, otherParams);
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.callOtherFunction(otherName, otherParams);
                }

                if (mPayEgameTmp != null) {
                    mPayEgameTmp.otherFunction(otherName, otherParams);
                } else if (mPayEgameTemp != null) {
                    mPayEgameTemp.callOtherFunction(otherName, otherParams);
                }

                if (mPayUnicomTmp != null) {
                    mPayUnicomTmp.otherFunction(otherName, otherParams);
                } else if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.callOtherFunction(otherName, otherParams);
                }

                if (mPayMobileTmp != null) {
                    mPayMobileTmp.otherFunction(otherName, otherParams);
                } else if (mPayMobileTemp != null) {
                    mPayMobileTemp.callOtherFunction(otherName, otherParams);
                }

                if (mPayMobilemmTmp != null) {
                    mPayMobilemmTmp.otherFunction(otherName, otherParams);
                } else if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.callOtherFunction(otherName, otherParams);
                }

                if (mPayFusionTmp != null) {
                    mPayFusionTmp.otherFunction(otherName, otherParams);
                } else if (mPayFusionTemp != null) {
                    mPayFusionTemp.callOtherFunction(otherName, otherParams);
                }
            }
        });
    }

    /**
     * Reports a custom stats event built from event_id and desc. An empty event_id is answered
     * through the "report" callback with code -143, and nothing is sent to StatsInternal.
     */
    public void report(Map<String, Object> params) {
        String eventId = StringUtil.toString(params.get("event_id"));
        if(TextUtils.isEmpty(eventId)) {
            moduleCallback("report", -143, "report failed, event_id is empty.");
            return;
        }
        String desc = StringUtil.toString(params.get("desc"));
        StatsInternal.getInstance().report(eventId, desc, "", PlatformData.getInstance().getStatsData());
    }

    /**
     * Activity onStart reaches only login and a distinct pay plugin. Template plugins get
     * onStartGame with the converted game data.
     */
    public void onStart() {
        BCoreLog.d("onStart");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onStart();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onStartGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onStart();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onStartGame(PlatformData.getInstance().getGameData().convert());
                }
            }
        },false);
    }

    /**
     * onResume, unlike onStart and onStop, also reaches every carrier plugin. onPause below does
     * the same.
     */
    public void onResume() {
        BCoreLog.d("onResume");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onResume();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onResume();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayEgameTmp != null) {
                    mPayEgameTmp.onResume();
                } else if (mPayEgameTemp != null) {
                    mPayEgameTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayUnicomTmp != null) {
                    mPayUnicomTmp.onResume();
                } else if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayMobileTmp != null) {
                    mPayMobileTmp.onResume();
                } else if (mPayMobileTemp != null) {
                    mPayMobileTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayMobilemmTmp != null) {
                    mPayMobilemmTmp.onResume();
                } else if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayFusionTmp != null) {
                    mPayFusionTmp.onResume();
                } else if (mPayFusionTemp != null) {
                    mPayFusionTemp.onResumeGame(PlatformData.getInstance().getGameData().convert());
                }
            }
        }, false);
    }

    public void onPause() {
        BCoreLog.d("onPause");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onPause();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onPause();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayEgameTmp != null) {
                    mPayEgameTmp.onPause();
                } else if (mPayEgameTemp != null) {
                    mPayEgameTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayUnicomTmp != null) {
                    mPayUnicomTmp.onPause();
                } else if (mPayUnicomTemp != null) {
                    mPayUnicomTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayMobileTmp != null) {
                    mPayMobileTmp.onPause();
                } else if (mPayMobileTemp != null) {
                    mPayMobileTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayMobilemmTmp != null) {
                    mPayMobilemmTmp.onPause();
                } else if (mPayMobilemmTemp != null) {
                    mPayMobilemmTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayFusionTmp != null) {
                    mPayFusionTmp.onPause();
                } else if (mPayFusionTemp != null) {
                    mPayFusionTemp.onPauseGame(PlatformData.getInstance().getGameData().convert());
                }
            }
        }, false);
    }

    /**
     * Only login and a distinct pay plugin receive onStop; carrier plugins are not notified.
     */
    public void onStop() {
        BCoreLog.d("onStop");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onStop();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onStopGame(PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onStop();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onStopGame(PlatformData.getInstance().getGameData().convert());
                }
            }
        }, false);
    }

    /**
     * Template plugins get onRestartGame with no game data, unlike onStart and onStop.
     */
    public void onRestart() {
        BCoreLog.d("onRestart");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onRestart();
                } else if (mLoginTemp != null) {
                    mLoginTemp.onRestartGame();
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onRestart();
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onRestartGame();
                }
            }
        }, false);
    }

    public void onNewIntent(final Intent intent) {
        BCoreLog.d("onNewIntent");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onNewIntent(intent);
                } else if (mLoginTemp != null) {
                    mLoginTemp.onNewIntent(intent);
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onNewIntent(intent);
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onNewIntent(intent);
                }
            }
        }, false);
    }

    /**
     * The activity result reaches login and a distinct pay plugin. Template ones also get the
     * converted game data as a fourth argument.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        BCoreLog.d("onActivityResult");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                if (mLoginTmp != null) {
                    mLoginTmp.onActivityResult(requestCode, resultCode, data);
                } else if (mLoginTemp != null) {
                    mLoginTemp.onActivityResult(requestCode, resultCode, data,
                            PlatformData.getInstance().getGameData().convert());
                }

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onActivityResult(requestCode, resultCode, data);
                } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                    mPayTemp.onActivityResult(requestCode, resultCode, data,
                            PlatformData.getInstance().getGameData().convert());
                }
            }
        }, false);
    }

    /**
     * Only PlatformTmp plugins take part. funcHandler gets null as the Template partner, and
     * Template-family plugins are not called, here or in the two methods that follow.
     */
    public void onSaveInstanceState(final Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.onSaveInstanceState(outState);

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onSaveInstanceState(outState);
                }
            }
        }, false);
    }

    /**
     * Activity-level counterpart of appOnConfigurationChanged, limited to the PlatformTmp login
     * plugin and a distinct PlatformTmp pay plugin.
     */
    public void onConfigurationChanged(final Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.onConfigurationChanged(newConfig);

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onConfigurationChanged(newConfig);
                }
            }
        },false);
    }

    /**
     * Forwards permission results, with the same arrays, to the PlatformTmp login plugin and a
     * distinct PlatformTmp pay plugin.
     */
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
        PlatformClass.funcHandler(mLoginTmp, null, new Runnable() {
            @Override
            public void run() {
                mLoginTmp.onRequestPermissionsResult( requestCode, permissions, grantResults);

                if (mPayTmp != null && mPayTmp != mLoginTmp) {
                    mPayTmp.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }, false);
    }

    /**
     * Destroys the login and pay plugins, then finishes the current activity and ends the process
     * with System.exit(0). Carrier plugins get no onDestroy, and once the runnable has run no
     * later call into this class takes effect.
     */
    public void onDestroy() {
        BCoreLog.d("onDestroy");
        PlatformClass.funcHandler(mLoginTmp, mLoginTemp, new Runnable() {
            @Override
            public void run() {
                // Exceptions from the plugins' onDestroy are swallowed so the finish and exit
                // steps below still run.
                try {
                    if (mLoginTmp != null) {
                        mLoginTmp.onDestroy();
                    } else if (mLoginTemp != null) {
                        mLoginTemp.onDestroy();
                    }

                    if (mPayTmp != null && mPayTmp != mLoginTmp) {
                        mPayTmp.onDestroy();
                    } else if (mPayTemp != null && mPayTemp != mLoginTemp) {
                        mPayTemp.onDestroy();
                    }
                }catch (Exception e) {
                }

                // finish is skipped when the activity is already finishing, so a destroy started
                // by finishing does not finish it again.
                Activity act = PlatformModule.getInstance().getActivity();
                if(null != act && !act.isFinishing()){
                    act.finish();
                }
                // Activity.finish only requests the teardown, so the process ends here without
                // waiting for the activity's own destroy callbacks.
                System.exit(0);
            }
        }, false);
    }

    /**
     * Sends a JSON object with code set to ret and msg set to result, under the given function
     * name. report uses it with "report".
     */
    private void moduleCallback(String funcName, int ret, String result) {
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", result);
        PlatformModule.getInstance().moduleCallback(funcName, json.toJSONString());
    }

    /**
     * Same JSON shape sent under "pay". Every pay check failure here arrives this way, for example
     * code -10204 with msg "productId is empty".
     */
    private void moduleCallback(int ret, String result) {
        JSONObject json = new JSONObject();
        json.put("code", ret);
        json.put("msg", result);
        PlatformModule.getInstance().moduleCallback("pay", json.toJSONString());
    }
}
