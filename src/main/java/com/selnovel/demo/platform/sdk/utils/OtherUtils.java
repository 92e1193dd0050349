/*
 * Builds the drawables, animation and base width that the plug-pay screens use, mostly by
 * delegating to ViewTools, DrawableUtils and LoadingAnimation; only the pressed-state selector is
 * built here.
 */
package com.selnovel.demo.platform.sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.animation.Animation;

import com.elvano.bcore.view.layout.ViewTools;
import com.elvano.paysdk.utils.DrawableUtils;
import com.elvano.paysdk.view.LoadingAnimation;

/**
 * 母包界面工具：尺寸按 getLayoutWidth 的 600 份换算
 */
public class OtherUtils {

	/**
	 * 屏幕短边的 5/6
	 */
	public static int getLayoutWidth(Context context) {
		return ViewTools.getLayoutWidth(context);
	}

	/**
	 * 按钮背景：按下时灰色，平时透明
	 */
	public static Drawable getSelector(Context context) {
		StateListDrawable selector = new StateListDrawable();
		// Order matters: StateListDrawable uses the first state set that matches, and the empty
		// set added next matches every state, so adding it first would hide the gray pressed look.
		selector.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Color.LTGRAY));
		selector.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		return selector;
	}

	/**
	 * 圆角纯色背景
	 */
	public static Drawable getDrawable(Context context, int argb) {
		return ViewTools.getDrawable(context, argb);
	}

	/**
	 * assets 中的图片，name 不带扩展名
	 */
	public static Drawable getDrawable(Context context, String name) {
		return DrawableUtils.getDrawable(context, name);
	}

	/**
	 * 加载图标的旋转动画
	 */
	public static Animation setAnimation(Context context) {
		// Each call builds a new LoadingAnimation, so callers never share one instance.
		return new LoadingAnimation(context);
	}
}
