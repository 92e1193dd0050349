package com.selnovel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selnovel.bcore.platform.internal.PlatformConst;
import com.elvano.bcore.base.BCoreLog;

/**
 * 模板
 *
 */
public class PlatformTmp {
    /**
     * 方法回调时，回传数据
     *
     * @param baseContext baseContext
     * @param appContext  appContext
     */
    public void attachBaseContext(Application baseContext, Context appContext) {
        // Like every method in this template, this only logs. Channel classes supply real behavior
        // by overriding.
        BCoreLog.d("attachBaseContext");
    }

    /**
     * 方法回调时，回传数据
     *
     * @param appContext appContext
     */
    public void appOnCreate(Context appContext) {
        BCoreLog.d("appOnCreate");
    }

    /**
     * 方法回调时，回传数据
     *
     * @param newConfig newConfig
     */
    public void appOnConfigurationChanged(Configuration newConfig){
        BCoreLog.d("appOnConfigurationChanged");
    }

    /**
     * 方法回调时，回传数据
     */
    public void onLowMemory() {
        BCoreLog.d("onLowMemory");
    }

    /**
     * 初始化渠道
     *
     * @param act         Activity
     * @param hasCallBack hasCallBack
     */
    public void init(final Activity act, final boolean hasCallBack) {
        // hasCallBack is not used here.
        BCoreLog.d("init");
    }

    /**
     * 登录
     */
    public void login() {
        BCoreLog.d("login");
    }

    /*
   获取注销方式
    */
    public int getLogoutType() {
        BCoreLog.d("getLogoutType");
        // Default logout type. It is not 109, the only type for which
        // PlatformCallback.logoutResult starts a new login after success.
        return PlatformConst.LOGOUT_TYPE_OPEN_DIALOG;
    }

    /**
     * 注销
     */
    public void logout() {
        BCoreLog.d("logout");
    }

    /**
     * 支付
     *
     * @param amount          金额
     * @param productId       商品ID
     * @param productName     商品名称
     * @param productDes      商品描述
     * @param pointRate       点数
     * @param pointName       点数名称
     * @param orderTitle      订单标题
     * @param customExtraData 自定义参数
     */
    public void pay(float amount, String productId, String productName,
                    String productDes, String pointRate, String pointName,
                    String orderTitle, String customExtraData) {
        BCoreLog.d("pay");

    }

    /**
     * 进入游戏时接口
     */
    public void onEnterGame() {
        BCoreLog.d("onEnterGame");
    }


    /**
     * 创建角色时接口
     */
    public void onCreateRole() {
        BCoreLog.d("onCreateRole");
    }

    /**
     * 角色升级接口
     */
    public void onLevelUp() {
        BCoreLog.d("onLevelUp");
    }

    /**
     * 暂停
     */
    public void onPause() {
        BCoreLog.d("onPause");
    }

    /**
     * 恢复
     */
    public void onResume() {
        BCoreLog.d("onResume");
    }

    /**
     * stop
     */
    public void onStop() {
        BCoreLog.d("onStop");
    }

    /**
     * start
     */
    public void onStart() {
        BCoreLog.d("onStart");
    }

    /**
     * restart
     */
    public void onRestart() {
        BCoreLog.d("onRestart");
    }

    /**
     * destroy
     */
    public void onDestroy() {
        BCoreLog.d("onDestroy");
    }

    /**
     * 处理活动暂停接口
     */
    public void onPlayingPause() {
        BCoreLog.d("onPlayingPause");
    }

    /**
     * 处理退出接口
     */
    public void onExitGame() {
        BCoreLog.d("onExitGame");
    }

    /**
     * 处理其他接口
     *
     * @param functionName  functionName
     * @param functionParam functionParam
     */
    public void otherFunction(String functionName, String functionParam) {
        BCoreLog.d("otherFunction");
    }

    /**
     * Activity结果回调
     *
     * @param requestCode 标志请求的标志
     * @param resultCode  表示返回数据的状态
     * @param data        返回的intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
    }

    /**
     * 保存信息
     *
     * @param outState 保存的信息
     */
    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
    }

    /**
     * 配置
     *
     * @param newConfig 新的配置文件
     */
    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
    }

    /**
     * 新的Intent
     *
     * @param intent intent
     */
    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
    }

    /**
     * 退出
     */
    public void exit() {
        BCoreLog.d("exit");
    }


    /**
     * 平台接口设置Activity
     *
     * @param act act
     */
    public void setActivity(Activity act) {
        BCoreLog.d("setActivity");
    }

    /**
     * 打开登录界面
     */
    public void openLoginPage() {
        // The log tag differs from the method name, so logs show onOpenLoginPage.
        BCoreLog.d("onOpenLoginPage");
    }

    /**
     * 打开游戏首页
     */
    public void openHomePage() {
        // Logs appear as onOpenHomePage.
        BCoreLog.d("onOpenHomePage");
    }

}
