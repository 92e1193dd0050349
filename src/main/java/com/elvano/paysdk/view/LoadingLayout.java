/*
 * Builds a horizontal loading indicator: an animated icon followed by a text label, on a
 * RoundCorner background. The label defaults to 加载中... until setText replaces it. init sizes
 * everything from LayoutUtils.getLayoutWidth and adds the icon before the text, so the icon sits
 * on the left.
 */
package com.elvano.paysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovel.single.yzpay.realname.RoundCorner;
import com.elvano.paysdk.utils.DrawableUtils;
import com.elvano.paysdk.utils.LayoutUtils;

/**
 * desp:
 */
public class LoadingLayout extends LinearLayout {

	private int mLayoutwidth;
	private TextView mText;

	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		mLayoutwidth = LayoutUtils.getLayoutWidth(context);
		ImageView imageView = createLoadingImage(context);
		mText = createTitleView(context);
		mText.setText("加载中...");
		setBackgroundDrawable(new RoundCorner(context, 0xB3000000));
		// Height is fixed at width * 94 / 600 while the width wraps the content. At width 600 that
		// is 94 px with 30 px padding on every side, leaving 34 px of inner height.
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, mLayoutwidth * 94 / 600);
		setLayoutParams(layoutParams);
		int padding = mLayoutwidth * 30 / 600;
		setPadding(padding, padding, padding, padding);
		addView(imageView);
		addView(mText);
		setGravity(Gravity.CENTER);
	}

	private ImageView createLoadingImage(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yzsdk_icon/loading"));
		imageView.startAnimation(new LoadingAnimation(context));
		LayoutParams layoutParams = new LayoutParams(
				mLayoutwidth * 30 / 600, mLayoutwidth * 30 / 600);
		layoutParams.rightMargin = mLayoutwidth * 20 / 600;
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}
	
	public void setTextClickListener(View.OnClickListener listener) {
		// mText is assigned during construction, so after that this check always passes.
		if(mText != null){
			mText.setOnClickListener(listener);
		}
	}

	private TextView createTitleView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mLayoutwidth * 28 / 600);
		return textView;
	}
	
	public void setText(String text) {
		mText.setText(text);
	}

}
