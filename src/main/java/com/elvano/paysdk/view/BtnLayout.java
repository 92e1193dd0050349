/*
 * Builds a reusable row of two rounded, coloured buttons that share the width equally, inside a
 * RelativeLayout. The constructors chain down to the four-argument one. That constructor sets this
 * view's own LinearLayout params and adds one horizontal LinearLayout holding the left and right
 * Button. Every size is a fraction of the width from LayoutUtils.getLayoutWidth, so the row scales
 * with it. Callers then set texts, backgrounds, click listeners and visibility through setters
 * that act directly on the two stored buttons.
 */
package com.elvano.paysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnovel.single.yzpay.realname.RoundCorner;
import com.elvano.paysdk.utils.DrawableUtils;
import com.elvano.paysdk.utils.LayoutUtils;

/**
 * desp:按钮的Groups
 */
public class BtnLayout extends RelativeLayout {

	/**
	 * All pixel sizes in this class are derived from this width as width * n / 625, using integer
	 * division.
	 */
	private int mLayoutWidth;
	private Button mLeftButton, mRightButton;

	public BtnLayout(Context context) {
		// -1 asks for the default top margin; the bottom margin and weight both become zero.
		this(context, -1);
	}

	/**
	 * @param context
	 * @param topMargin
	 *            当topMargin<0的时候，会自动设置为默认的margin
	 */
	public BtnLayout(Context context, int topMargin) {
		this(context, topMargin, 0);
	}

	/**
	 * 创建底部
	 * 
	 * @param context
	 * @param topMargin
	 *            当topMargin<0的时候，会自动设置为默认的margin
	 * @param bottomMargin
	 */
	public BtnLayout(Context context, int topMargin, int bottomMargin) {
		this(context, topMargin, bottomMargin, 0);
	}
	
	public BtnLayout(Context context, int topMargin, int bottomMargin,int weight) {
		super(context);
		init(context, topMargin, bottomMargin,weight);
	}
 
	private void init(Context context, int topMargin, int bottomMargin, int weight) {
		// Zero leaves the weight unset. Any other value lets a parent LinearLayout hand this view
		// a weighted share of its spare space, so this view is meant to sit in a LinearLayout.
		if(weight==0){
			setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		}
		setGravity(Gravity.CENTER);
		addView(createParentLayout(context, topMargin, bottomMargin));
	}

	private LinearLayout createParentLayout(Context context, int topMargin,
			int bottomMargin) {
		LinearLayout linearLayout = new LinearLayout(context);
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// A negative topMargin becomes width * 20 / 625; for example, width 1080 gives 21600 / 625
		// = 34 px. Zero or positive values are kept as given.
		if(topMargin < 0){
			topMargin = mLayoutWidth * 20 / 625;
		} 
		// Row height and side margins scale with width: at 1080 the height is 155 px and each side
		// margin is 76 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, mLayoutWidth * 90 / 625);
		layoutParams.topMargin = topMargin;
		layoutParams.bottomMargin = bottomMargin;
		layoutParams.leftMargin = mLayoutWidth * 44 / 625;
		layoutParams.rightMargin = mLayoutWidth * 44 / 625;
		linearLayout.setLayoutParams(layoutParams);
		// Both buttons get a selector built by DrawableUtils.newSelector from two RoundCorner
		// drawables with corner size width * 45 / 625. They differ only in the first colour.
		mLeftButton = createButton(context,
				DrawableUtils.newSelector(new RoundCorner(context, Color.parseColor("#ED610F"), mLayoutWidth * 45 / 625),
						new RoundCorner(context, Color.parseColor("#E0433A"), mLayoutWidth * 45 / 625)), 0);
		// The right button's left margin reuses the resolved topMargin, whether default or given,
		// so the same value is also the gap between the two buttons.
		mRightButton = createButton(context,
				DrawableUtils.newSelector(new RoundCorner(context, Color.parseColor("#F1C070"), mLayoutWidth * 45 / 625),
						new RoundCorner(context, Color.parseColor("#E0433A"), mLayoutWidth * 45 / 625)), topMargin);
		linearLayout.addView(mLeftButton);
		linearLayout.addView(mRightButton);
		return linearLayout;
	}

	private Button createButton(Context context, Drawable drawable,
			int leftMargin) {
		Button button = new Button(context);
		button.setTextColor(Color.WHITE);
		// The text size is in raw pixels, so it tracks the layout width and not the user's font
		// scale; width 625 gives 30 px.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 625);
		button.setBackgroundDrawable(drawable);
		button.setGravity(Gravity.CENTER);
		int padding = mLayoutWidth * 20 / 625;
		button.setPadding(0, padding, 0, padding);
		// Zero width with weight 1 makes the buttons split the row equally; when one is GONE, the
		// other takes the whole row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1f);
		layoutParams.leftMargin = leftMargin;
		button.setLayoutParams(layoutParams);
		return button;
	}

	public void setLeftText(String leftText) {
		this.mLeftButton.setText(leftText);
	}
	
	public void setLeftDrawable(Drawable drawable){
		mLeftButton.setBackgroundDrawable(drawable);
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
	 * @param leftVisible
	 * @param rightVisible
	 */
	public void setVisible(boolean leftVisible, boolean rightVisible){
		// GONE removes the button from layout instead of only hiding it. If only the right button
		// remains, its left margin still indents it.
		mLeftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
	}
	
	
	
	
}
