package com.elvano.h5sdklib.utils;

/**
 * H5SDK 的运行状态标记
 */
public class Config {
    /** 已设置支付回调 */
    public static boolean isPayCallBackAvail = false;
    /** 已设置通用协议回调 */
    public static boolean isProtocolCallBackAvail = false;
    /** 已设置关闭界面的回调 */
    public static boolean isCloseListenerAvail = false;
    /** H5界面正在显示 */
    public static boolean isMainViewShowing = false;
    /** ShareSDK 已初始化 */
    public static boolean isShareSDKInit = false;
}
