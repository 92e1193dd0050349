/*
 * Turns channel results for init, login, pay, logout, exit and named functions into JSON callbacks
 * for PlatformModule, and reports stats for some of them. Each result method logs, may report
 * through StatsInternal with PlatformData's stats map, builds a code/msg JSON string with optional
 * data, and hands it to PlatformModule.moduleCallback, which queues delivery. A ret of 1 means
 * success throughout; a successful login updates PlatformData and a successful logout clears it.
 * Every public result method returns true whatever the outcome.
 */
package com.selnovel.bcore.platform;

import android.text.TextUtils;

import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.bcore.platform.internal.PlatformData;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.view.ButtonDialog;

import java.util.Map;

import org.json.JSONException;

public class PlatformCallback {

    /**
     * 获取单例
     */
    public final static PlatformCallback getInstance() {
        // The nested holder class is loaded on first access, so the single instance is created
        // lazily, and JVM class initialization makes that creation happen once across threads.
        return InstanceImpl.mInstance;
    }

    private PlatformCallback() {
    }

    private static class InstanceImpl {
        private static final PlatformCallback mInstance = new PlatformCallback();
    }

    /**
     * 渠道初始化结果
     *
     * @param result 结果
     * @param ret    返回值
     */
    public boolean initResult(String result, int ret) {
        BCoreLog.d("initResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        if (ret == 1) {
            BCoreLog.d("init success");
            setStatsParams("InitCallBack", "初始化回调成功", ret, result);
        } else {
            BCoreLog.d("init failed");
            setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
        }

        // The init callback is sent for both outcomes, with the raw result as msg and no data.
        moduleCallback("init", ret, result);
        return true;
    }

    /**
     * 渠道注销结果
     *
     * @param result 结果
     * @param ret    返回值
     * @param type   注销类型
     */
    public boolean logoutResult(String result, int ret, int type) {
        BCoreLog.d("logoutResult");
        BCoreLog.v("ret=" + ret + ", type=" + type + ", result=" + result);

        if (1 == ret) {
            // Only a successful logout discards the stored login data.
            PlatformData.getInstance().clear();
        }

        moduleCallback("logout", ret, result);

        // When BCoreUrls reports foreign, the automatic re-login below is skipped; the logout
        // callback has already been queued either way.
        if (BCoreUrls.getInstance().isForeign()) {
            return true;
        }

        //注销类型为109且注销成功时重新登录
        if (PlatformConst.LOGOUT_NOT_LOGIN == type && 1 == ret) {
            PlatformHandler.getInstance().login(null);
        }

        return true;
    }

    /**
     * 渠道登陆结果
     *
     * @param result 结果
     * @param ret    返回值
     */
    public boolean loginResult(String result, String extra, int ret) {
        BCoreLog.d("loginResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        if (1 == ret) {
            // Login data is stored before the callback is queued, and only on success.
            PlatformData.getInstance().updateLoginData(result);
            setStatsParams("LoginCallBack", "登录回调成功", ret, result);
        } else {
            setStatsParams("Error:LoginCallBack", "登录回调失败", ret, result);
        }

        JSONObject jo = new JSONObject();
        jo.put("code", ret);
        if (1 == ret) {
            // For a pure-single setup only the user_id string is sent as data, otherwise the whole
            // parsed object; e.g. result {"user_id":"7","token":"t"} gives data "7" versus the
            // full object.
            if (PlatformHandler.getInstance().isPureSingle()) {
                jo.put("data", JsonUtils.parseObject(result).getString("user_id"));
            } else {
                jo.put("data", JsonUtils.parseObject(result));
            }
            jo.put("msg", "login success");
        } else {
            // On failure the raw result text becomes msg and no data field is added.
            jo.put("msg", result);
        }

        PlatformModule.getInstance().moduleCallback("login", jo.toJSONString());
        return true;
    }

    /**
     * 渠道支付结果
     *
     * @param result 结果
     * @param ret    返回值
     */
    public boolean payResult(String result, int ret) {
        BCoreLog.d("payResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        if (1 == ret) {
            setStatsParams("PayCallBack", "支付回调成功", ret, result);
            // The extra PaySuccess report, which also carries the result under extend, is sent
            // only for pure-single setups.
            if (PlatformHandler.getInstance().isPureSingle()) {
                setStatsPaySuccess("PaySuccess", "支付回调成功", ret, result);
            }
        } else {
            setStatsParams("Error:PayCallBack", "支付回调失败", ret, result);
        }

        JSONObject jo = new JSONObject();
        jo.put("code", ret);
        if (1 == ret) {
            jo.put("msg", "pay success");
            // The result is parsed as JSON only on success; on failure it is passed through as
            // msg.
            jo.put("data", JsonUtils.parseObject(result));
        } else {
            jo.put("msg", result);
        }

        PlatformModule.getInstance().moduleCallback("pay", jo.toJSONString());
        return true;
    }

    /**
     * operatorPay结果回调
     *
     * @param result 结果
     * @param ret    返回值
     * @return 处理成功返回true
     */
    public boolean operatorPayResult(String result, int ret) {
        BCoreLog.d("operatorPayResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);
        // Unlike payResult, this reports no stats and passes result as msg without parsing, under
        // the same pay callback name.
        moduleCallback("pay", ret, result);
        return true;
    }

    /**
     * 渠道退出结果
     *
     * @param result 结果
     * @param ret    返回值
     */
    public boolean exitResult(String result, int ret) {
        BCoreLog.d("exitResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        // For foreign builds, ret and result are forwarded unchanged; otherwise ret chooses
        // between a confirm dialog, an immediate exit, or an error callback.
        if (BCoreUrls.getInstance().isForeign()) {
            moduleCallback("exit", ret, result);
        } else {
            // For EXIT_NOT_DIALOG the code shows its own confirm dialog, and the exit callback is
            // sent only after the user chooses: code 1 on confirm (after exitGame), -10405 on
            // cancel.
            if (PlatformConst.EXIT_NOT_DIALOG == ret) {
                ButtonDialog.show(PlatformModule.getInstance().getActivity(),
                        "退出", "您确定要退出游戏吗？",
                        new ButtonDialog.onDefineListener() {

                            @Override
                            public void onClick() {
                                PlatformHandler.getInstance().exitGame();
                                moduleCallback("exit", 1, "exit success");
                            }
                        },
                        new ButtonDialog.onCancelListener() {

                            @Override
                            public void onClick() {
                                moduleCallback("exit", -10405, "exit cancel");

                            }
                        });
            } else if (PlatformConst.EXIT_PRESS_EXIT == ret) {
                // For EXIT_PRESS_EXIT the game exits at once and the channel's result is reported
                // with code 1.
                PlatformHandler.getInstance().exitGame();
                moduleCallback("exit", 1, result);
            } else {
                // Any other ret gives code -141 with the original ret put in front of the message;
                // e.g. ret 3 and result "x" give msg "3, x".
                moduleCallback("exit", -141, ret + ", " + result);
            }
        }

        return true;
    }

    /**
     * 渠道其它结果
     *
     * @param funcName 功能名称
     * @param result   结果
     * @param ret      返回值
     */
    public boolean otherFunctionResult(String funcName, String result, int ret) {
        BCoreLog.d("otherFunctionResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", result=" + result);

        // The function name and raw result string are wrapped as data for both outcomes; on
        // failure the result is also repeated as msg.
        JSONObject params = new JSONObject();
        params.put("otherFuncName", funcName);
        params.put("parameters", result);

        JSONObject jo = new JSONObject();
        jo.put("code", ret);
        jo.put("data", params);
        if (1 == ret) {
            jo.put("msg", "other function success");
        } else {
            jo.put("msg", result);
        }

        PlatformModule.getInstance().moduleCallback("otherFunction", jo.toJSONString());
        return true;
    }

    /**
     * 接口的扩展功能的回调
     *
     * @param funcName 功能名称
     * @param ret      返回值
     * @param msg      回调信息
     */
    public boolean extraResult(String funcName, int ret, String msg) {
        BCoreLog.d("extraResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + msg);

        JSONObject jo = new JSONObject();
        jo.put("code", ret);
        jo.put("msg", msg);

        // Sent under funcName itself rather than a fixed callback name, with only code and msg.
        PlatformModule.getInstance().moduleCallback(funcName, jo.toJSONString());
        return true;
    }


    /**
     * 接口的扩展功能的回调
     *
     * @param funcName 功能名称
     * @param ret      返回值
     * @param msg      返回信息
     */
    public boolean extraResult(String funcName, int ret, String msg, Object obj) {
        BCoreLog.d("extraResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + msg + ", data=" + obj);
        // A null obj, or a conversion that gives a null or empty string, falls back to the
        // code/msg-only form.
        if (obj == null) {
            return extraResult(funcName, ret, msg);
        } else {
            String dataStr = convert(ret, msg, obj);
            if (TextUtils.isEmpty(dataStr)) {
                extraResult(funcName, ret, msg);
            } else {
                PlatformModule.getInstance().moduleCallback(funcName, dataStr);
            }
            return true;
        }

    }

    /**
     * Uses the framework JSONObject when obj is one of its JSON types and org.json otherwise;
     * returns null if org.json throws, which extraResult treats as a failed conversion.
     */
    private String convert(int ret, String msg, Object obj) {
        String res = null;
        if (obj instanceof JSONObject || obj instanceof JSONArray) {
            JSONObject jo = new JSONObject();
            jo.put("code", ret);
            jo.put("msg", msg);
            if (obj != null) {
                jo.put("data", obj);
            }
            res = jo.toJSONString();
        } else {
            org.json.JSONObject jo = new org.json.JSONObject();
            try {
                jo.put("code", ret);
                jo.put("msg", msg);
                if (obj != null) {
                    jo.put("data", obj);
                }
                res = jo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 接口调用平台返回值
     *
     * @param funcName 功能名称
     * @param ret      返回值
     * @param msg      回调信息
     */
    private void moduleCallback(String funcName, int ret, String msg) {
        // Shared builder for code/msg-only callbacks; the boolean from
        // PlatformModule.moduleCallback is ignored, so a callback dropped before init is not
        // noticed here.
        JSONObject jo = new JSONObject();
        jo.put("code", ret);
        jo.put("msg", msg);

        PlatformModule.getInstance().moduleCallback(funcName, jo.toJSONString());
    }

    /**
     * 设置上报参数
     *
     * @param eventid 事件id
     * @param desc    描述
     * @param ret     返回值
     * @param msg     信息
     */
    private void setStatsParams(String eventid, String desc, int ret, String msg) {
        // Content is flat text such as "ret=1, msg=ok", and PlatformData's stats map goes along as
        // the report's data.
        String content = "ret=" + ret + ", msg=" + msg;
        Map<String, String> data = PlatformData.getInstance().getStatsData();
        StatsInternal.getInstance().report(eventid, desc, content, data);
    }

    private void setStatsPaySuccess(String eventid, String desc, int ret, String msg) {
        String content = "ret=" + ret + ", msg=" + msg;
        Map<String, String> data = PlatformData.getInstance().getStatsData();
        // Same as setStatsParams, except the raw result is also put under extend in the map
        // returned by getStatsData before reporting.
        data.put("extend", msg);
        StatsInternal.getInstance().report(eventid, desc, content, data);
    }
}
