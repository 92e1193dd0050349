/*
 * Sizing and background helpers for the dialog layouts. getLayoutWidth sets the dialog width, and
 * the corner radius is 16 of 600 parts of that width.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

/**
 * 弹框界面工具：尺寸按 getLayoutWidth 的 600 份换算
 */
public class ViewTools {

    /**
     * 弹框的宽：屏幕短边的 5/6，横竖屏一致
     */
    public static int getLayoutWidth(Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        // For a 1080×1920 screen the short side 1080 gives 1080*5/6 = 900 px in either
        // orientation. Integer division rounds down.
        return Math.min(metric.widthPixels, metric.heightPixels) * 5 / 6;
    }

    /**
     * 底部按钮背景：按下时浅灰，平时透明
     *
     * @param which 1 为左按钮（左下圆角），2 为右按钮（右下圆角）
     */
    public static Drawable getSelector(Context context, int which) {
        StateListDrawable selector = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry. The empty state set added next matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, createBottom(context, Color.LTGRAY, which));
        selector.addState(new int[]{}, createBottom(context, Color.TRANSPARENT, which));
        return selector;
    }

    /**
     * 圆角纯色背景
     */
    public static Drawable getDrawable(Context context, int argb) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(argb);
        drawable.setCornerRadius(getRadius(context));
        return drawable;
    }

    private static Drawable createBottom(Context context, int argb, int which) {
        float r = getRadius(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(argb);
        // 顺序：左上、右上、右下、左下，每个角两个值
        if (which == 1) {
            // which 1 sets only the last pair, bottom-left. Any other value, not just 2, rounds
            // bottom-right.
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, r, r});
        } else {
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, r, r, 0, 0});
        }
        return drawable;
    }

    private static float getRadius(Context context) {
        // With a width of 900, 900*16/600f = 24 px. The float divisor keeps fractions.
        return getLayoutWidth(context) * 16 / 600f;
    }
}
