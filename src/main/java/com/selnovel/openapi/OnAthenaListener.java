package com.selnovel.openapi;

/**
 * 游戏回调接口，SDK 各模块的结果经 AthenaHandler 交给游戏
 */
public interface OnAthenaListener {
    /**
     * @param moduleName 模块名称，如 platform
     * @param funcName   方法名称，如 init、login、pay
     * @param result     结果 JSON 字符串
     */
    void onAthena(String moduleName, String funcName, String result);
}
