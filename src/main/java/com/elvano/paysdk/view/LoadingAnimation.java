/*
 * Rotates the view from 0 to 360 degrees around its center over 1000 ms, repeating forever at
 * constant speed because of the linear interpolator.
 */
package com.elvano.paysdk.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载图标绕中心匀速旋转，一圈 1 秒，无限重复
 */
public class LoadingAnimation extends RotateAnimation {

	public LoadingAnimation(Context context) {
		super(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		setDuration(1000);
		setRepeatCount(Animation.INFINITE);
		setInterpolator(new LinearInterpolator());
	}
}
