/*
 * Hooks for a channel plugin: application callbacks, channel actions (init, login, logout, pay,
 * exit) and game or activity events, most of which receive a GameData snapshot. The class is
 * abstract but declares no abstract method, so a subclass overrides only the hooks its channel
 * needs.
 */
package com.selnovel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.selnovel.bcore.platform.internal.PlatformConst;
import com.selnovel.framework.data.GameData;

/**
 * 渠道插件模板，插件按需重写；未重写的方法不做任何事
 */
public abstract class AthenaPlatformTemplate {

    /**
     * This hook and the next three receive no GameData, unlike most of the game events below.
     */
    public void attachBaseContext(Context base) {
    }

    public void applicationOnCreate(Context context) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    /**
     * 初始化渠道
     *
     * @param activity    Activity
     * @param hasCallback 是否为登录渠道
     */
    public void init(Activity activity, boolean hasCallback) {
    }

    public void login(GameData gameData) {
    }

    /**
     * 注销方式，113/114 注销前先弹确认框
     */
    public int getLogoutType() {
        // The default selects the confirmation-dialog type; a subclass may return another
        // PlatformConst logout type.
        return PlatformConst.LOGOUT_TYPE_OPEN_DIALOG;
    }

    public void logout(GameData gameData) {
    }

    /**
     * 支付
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
     */
    public void pay(int amount, String productId, String productName, String productDesc,
                    String pointRate, String pointName, String orderTitle, String customData,
                    GameData gameData) {
    }

    public void exit(GameData gameData) {
    }

    public void onExitGame(GameData gameData) {
    }

    public void onEnterGame(GameData gameData) {
    }

    public void onCreatRole(GameData gameData) {
    }

    public void onLevelUp(GameData gameData) {
    }

    public void onOpenLoginPage() {
    }

    public void onOpenHomePage(GameData gameData) {
    }

    public void onClickPauseGame(GameData gameData) {
    }

    /**
     * Entry point for channel-specific calls that have no hook of their own, named by
     * functionName, with the argument passed as a string.
     */
    public void callOtherFunction(String functionName, String functionParam) {
    }

    /**
     * onStartGame through onStopGame follow the activity lifecycle names, and each receives
     * GameData.
     */
    public void onStartGame(GameData gameData) {
    }

    public void onResumeGame(GameData gameData) {
    }

    public void onPauseGame(GameData gameData) {
    }

    public void onStopGame(GameData gameData) {
    }

    public void onRestartGame() {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * The activity result is passed through unchanged, with GameData added.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
    }

    public void onDestroy() {
    }

    /**
     * 游戏切换 Activity 时传入新的 Activity
     */
    public void setActivity(Activity activity) {
    }
}
