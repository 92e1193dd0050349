/*
 * Builds a padded horizontal strip with an animated loading image followed by a white label that
 * starts with a default loading message. Sizes scale from OtherUtils.getLayoutWidth over 600, and
 * setText later replaces the message on the same TextView.
 */
package com.selnovel.demo.platform.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovel.demo.platform.sdk.utils.OtherUtils;

public class LoadingLayout extends LinearLayout {

	private int mLayoutwidth;
	private TextView mText;

	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		mLayoutwidth = OtherUtils.getLayoutWidth(context);

		ImageView loadingImage = createLoadingImage(context);
		mText = createTitleView(context);
		mText.setText("正在加载...");
		setBackgroundDrawable(OtherUtils.getDrawable(context, 0xB3000000));
		// Height is fixed at width*94/600, and padding at width*30/600 on every side. At 720 that
		// is 112 px tall with 36 px padding, which leaves 40 px for the 36 px image.
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				mLayoutwidth * 94 / 600);
		this.setLayoutParams(param);
		int padding = mLayoutwidth * 30 / 600;
		this.setPadding(padding, padding, padding, padding);
		if (loadingImage != null) {
			addView(loadingImage);
		}
		if (mText != null) {
			addView(mText);
		}
		// Centres the image and the label inside the fixed height.
		setGravity(Gravity.CENTER);
	}

	private ImageView createLoadingImage(Context context) {
		ImageView loading = new ImageView(context);
		loading.setImageDrawable(OtherUtils.getDrawable(context,
				"demo_ic_loading"));
		// The animation from OtherUtils.setAnimation starts here, as soon as the image is built.
		loading.startAnimation(OtherUtils.setAnimation(context));
		LayoutParams param = new LayoutParams(mLayoutwidth * 30 / 600,
				mLayoutwidth * 30 / 600);
		param.rightMargin = mLayoutwidth * 20 / 600;
		loading.setLayoutParams(param);
		return loading;
	}

	private TextView createTitleView(Context context) {
		TextView title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutwidth * 28 / 600);
		return title;
	}

	public void setText(String text) {
		mText.setText(text);
	}

}
