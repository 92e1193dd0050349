/*
 * Builds the two-button footer of a dialog: a 1 px horizontal rule on top, then a row holding the
 * left button, a 1 px vertical rule and the right button. Both buttons get RoundCorner selectors
 * and an equal share of the row. Texts, click listeners and visibility are set afterwards through
 * the setters. Sizes derive from LayoutUtils.getLayoutWidth with a divisor of 600. Color here is
 * the SDK's own constants class, not android.graphics.Color.
 */
package com.elvano.paysdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovel.single.yzpay.realname.RoundCorner;
import com.elvano.paysdk.constants.Color;
import com.elvano.paysdk.utils.DrawableUtils;
import com.elvano.paysdk.utils.LayoutUtils;

/**
 * desp:
 */
public class LogoutBottom extends LinearLayout {

	private int mLayoutWidth;
	private Button mLeftButton, mRightButton;

	public LogoutBottom(Context context) {
		super(context);
		// Vertical, so the divider from createHorizontalLine sits above the button row.
		setOrientation(LinearLayout.VERTICAL);
		init(context, -1);
	}

	/**
	 * 创建底部
	 * 
	 * @param context
	 * @param topMargin
	 *            当topMargin<0的时候，会自动设置为默认的margin
	 */
	public LogoutBottom(Context context, int topMargin) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		init(context, topMargin);
	}

	private void init(Context context, int topMargin) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// A negative topMargin means the default width * 20 / 600, for example 24 px at width 720;
		// zero or more is used as given.
		if(topMargin < 0){
			topMargin = mLayoutWidth * 20 / 600;
		}
		LinearLayout groups = new LinearLayout(context);
		// These params apply to this view itself. They fix the whole footer, rule included, at
		// width * 94 / 600 px tall (112 px at width 720) and push it down by topMargin. They are
		// LinearLayout params, so the parent is expected to be a LinearLayout.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 94 / 600);
		layoutParams.topMargin = topMargin;
		setLayoutParams(layoutParams);

		// Both buttons use the same pair of drawables: the constants WHITE and DIALOG_BTN_PRESSED
		// colours, combined by DrawableUtils.newSelector.
		mLeftButton = createButton(context,
				DrawableUtils.newSelector(new RoundCorner(context, Color.WHITE),
						new RoundCorner(context, Color.DIALOG_BTN_PRESSED)), 0);
		
		mRightButton = createButton(context,
				DrawableUtils.newSelector(new RoundCorner(context, Color.WHITE),
						new RoundCorner(context, Color.DIALOG_BTN_PRESSED)), 0);
		TextView line = createLine(context);

		groups.addView(mLeftButton);
		groups.addView(line);
		groups.addView(mRightButton);

		addView(createHorizontalLine(context));
		addView(groups);
	}

	private Button createButton(Context context, Drawable drawable,
			int leftMargin) {
		Button button = new Button(context);
		button.setTextColor(0xffff6815);
		// Text size and vertical padding are raw pixels: at width 720 the text is 45 px and each
		// padding is 24 px.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
		button.setBackgroundDrawable(drawable);
		button.setGravity(Gravity.CENTER);
		int padding = mLayoutWidth * 20 / 600;
		button.setPadding(0, padding, 0, padding);
		// Zero width with weight 1 gives each button half of what the 1 px rule leaves. Hiding one
		// with setVisible lets the other take all of it.
		LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		button.setLayoutParams(layoutParams);
		return button;
	}

	public void setLeftText(String leftText) {
		this.mLeftButton.setText(leftText);
	}

	public void setRightText(String rightText) {
		this.mRightButton.setText(rightText);
	}

	/**
	 * 设置左边按钮的点击事件
	 * 
	 * @param listener
	 */
	public void setLeftButtonListener(View.OnClickListener listener) {
		mLeftButton.setOnClickListener(listener);
	}

	/**
	 * 设置右边按钮的点击事件
	 * 
	 * @param listener
	 */
	public void setRightButtonListener(View.OnClickListener listener) {
		mRightButton.setOnClickListener(listener);
	}

	/**
	 * 设置button的显示和隐藏
	 * 
	 * @param leftVisible
	 * @param rightVisible
	 */
	public void setVisible(boolean leftVisible, boolean rightVisible) {
		mLeftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
	}

	private TextView createLine(Context context) {
		// One pixel wide and as tall as the row, this TextView has no text and serves only as a
		// coloured divider between the buttons.
		LayoutParams layoutParams = new LayoutParams(1,
				LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.LOGOUT_BUTTON_LINE);
		textView.setLayoutParams(layoutParams);
		return textView;
	}

	private TextView createHorizontalLine(Context context) {
		// Full width and 1 px tall: this is the rule above the button row.
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.LOGOUT_BUTTON_LINE);
		textView.setLayoutParams(layoutParams);
		return textView;
	}

}
