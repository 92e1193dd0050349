package com.elvano.paysdk.utils;

import android.content.Context;

import com.elvano.bcore.view.layout.ViewTools;

/**
 * 界面尺寸工具：各界面按 getLayoutWidth 的 600 份（或 625 份）换算像素
 */
public class LayoutUtils {

	/**
	 * 屏幕短边的 5/6，横竖屏一致，例如 1080x1920 得 900
	 */
	public static int getLayoutWidth(Context context) {
		return ViewTools.getLayoutWidth(context);
	}

	/**
	 * 当前方向下的屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
