/*
 * Computes share panel sizes and margins as multiples of one unit, one twentieth of the screen's
 * shorter side, so the proportions stay the same in either orientation. Each getter recomputes the
 * unit from the activity's current display metrics.
 */
package com.elvano.h5sdklib.share;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 分享页面各部分的尺寸与边距（x 为宽或左边距，y 为高或上边距），
 * 以屏幕短边的 1/20 为单位：面板 16x17，图标 3x3，每行 4 个渠道
 */
public class SharePageSize {

    private static int unit(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Integer division truncates: a 1080x1920 screen gives 1080 / 20 = 54, so the panel is
        // 864x918 pixels and each icon is 162x162.
        return Math.min(metrics.widthPixels, metrics.heightPixels) / 20;
    }

    /** 分享面板 */
    public static Point getSharePageSize(Activity activity) {
        int u = unit(activity);
        return new Point(16 * u, 17 * u);
    }

    public static Point getSharePageMargin(Activity activity) {
        return new Point(0, 0);
    }

    /** 关闭按钮与渠道图标 */
    public static Point getShareImageSize(Activity activity) {
        int u = unit(activity);
        return new Point(3 * u, 3 * u);
    }

    /** 关闭按钮在面板右上角 */
    public static Point getShareCloseMargin(Activity activity) {
        int u = unit(activity);
        // With a 16-unit panel and a 3-unit button, a left margin of 12 units leaves one unit to
        // the right edge, the same as the one-unit top margin.
        return new Point(12 * u, u);
    }

    /** 标题“分享到” */
    public static Point getShareTopicSize(Activity activity) {
        int u = unit(activity);
        return new Point(16 * u, 3 * u);
    }

    public static Point getShareTopicMargin(Activity activity) {
        return new Point(0, unit(activity));
    }

    /** 渠道图标区域 */
    public static Point getShareGridViewSize(Activity activity) {
        int u = unit(activity);
        return new Point(16 * u, 12 * u);
    }

    public static Point getShareGridViewMargin(Activity activity) {
        return new Point(0, 5 * unit(activity));
    }

    /** 一个渠道的格子 */
    public static Point getShareItemSize(Activity activity) {
        int u = unit(activity);
        return new Point(4 * u, 6 * u);
    }

    /** 图标在格子中水平居中 */
    public static Point getShareItemImageMargin(Activity activity) {
        int u = unit(activity);
        // A 4-unit cell minus a 3-unit icon leaves 1 unit, and u/2 of it goes on the left; for an
        // odd unit the half truncates, so 55 gives 27.
        return new Point(u / 2, u);
    }

    /** 图标下方的渠道名称 */
    public static Point getShareTextViewSize(Activity activity) {
        int u = unit(activity);
        return new Point(4 * u, 2 * u);
    }

    public static Point getShareTextViewMargin(Activity activity) {
        return new Point(0, 4 * unit(activity));
    }
}
