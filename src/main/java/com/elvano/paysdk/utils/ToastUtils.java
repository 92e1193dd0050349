/*
 * Forwards toast requests unchanged to the platform SDK's ToastUtils.show.
 */
package com.elvano.paysdk.utils;

import android.content.Context;

/**
 * 与母包 ToastUtils 同一实现
 */
public class ToastUtils {

	public static void show(Context context, String msg) {
		com.selnovel.demo.platform.sdk.utils.ToastUtils.show(context, msg);
	}
}
