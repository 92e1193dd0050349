/*
 * Holds the result codes sent back to JS and maps share channel numbers 1 to 5 to their display
 * names; any other number returns null, which callers must handle.
 */
package com.elvano.h5sdklib.share;

/**
 * 分享渠道编号与名称，以及回传给JS的结果值
 */
public class ShareName {
    public static final int SUCCESS = 1;
    public static final int FAILED = 0;
    public static final int CANCEL = 2;

    /**
     * 1 微信好友，2 微信朋友圈，3 QQ好友，4 QQ空间，5 新浪微博；其他编号为 null
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "微信好友";
            case 2:
                return "微信朋友圈";
            case 3:
                return "QQ好友";
            case 4:
                return "QQ空间";
            case 5:
                return "新浪微博";
            default:
                return null;
        }
    }
}
