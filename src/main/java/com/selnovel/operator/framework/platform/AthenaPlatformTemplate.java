package com.selnovel.operator.framework.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.selnovel.framework.data.GameData;

/**
 * 运营商支付插件模板，插件按需重写；未重写的方法不做任何事
 */
public abstract class AthenaPlatformTemplate {

    public void attachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void init(Activity activity) {
    }

    /**
     * 运营商支付
     *
     * @param amount      金额
     * @param productId   商品ID
     * @param productName 商品名称
     * @param productDesc 商品描述
     * @param pointRate   点数
     * @param pointName   点数名称
     * @param orderTitle  订单标题
     * @param customData  自定义参数
     * @param gameData    游戏数据
     * @param extra       扩展参数，可为 null
     */
    public void optorpay(int amount, String productId, String productName, String productDesc,
                         String pointRate, String pointName, String orderTitle, String customData,
                         GameData gameData, Object extra) {
    }

    public void exit() {
    }

    public void callOtherFunction(String functionName, String functionParam) {
    }

    public void onResumeGame(GameData gameData) {
    }

    public void onPauseGame(GameData gameData) {
    }
}
