/*
 * Loads PNG images from the app's assets by a path without extension, and combines two of them
 * into a selector with a pressed and a normal state.
 */
package com.elvano.paysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 读取图片，路径不带扩展名，如 "yzsdk_icon/web_back" 读 assets/yzsdk_icon/web_back.png
 */
public class DrawableUtils {

	/**
	 * 图片不存在或读取失败时返回 null
	 */
	public static Drawable getDrawable(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path + ".png");
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 按下时显示 pressed，其余状态显示 normal
	 */
	public static Drawable newSelector(Drawable normal, Drawable pressed) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// A StateListDrawable uses the first state set that matches, and the empty set matches
		// every state, so it must be added after the pressed entry.
		selector.addState(new int[] {}, normal);
		return selector;
	}

	public static Drawable newSelector(Context context, String normal, String pressed) {
		return newSelector(getDrawable(context, normal), getDrawable(context, pressed));
	}
}
