/*
 * Builds a fixed-height bar holding two buttons that split the width evenly, with a one-pixel gray
 * divider between them and a one-pixel gray rule above. Sizes are scaled from
 * OtherUtils.getLayoutWidth as fractions of 600, so a width of 600 gives a bar 94 px tall. Both
 * buttons exist once a constructor returns, so callers then set labels, listeners and visibility
 * through the public setters.
 */
package com.selnovel.demo.platform.sdk.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovel.demo.platform.sdk.utils.OtherUtils;

public class BottomLayout extends LinearLayout {
	private Button mLeftButton;
	private Button mRightButton;
	private int mLayoutWidth;
	
	public BottomLayout(Context context){
		super(context);
		setOrientation(VERTICAL);
		init(context);
	}

	/**
	 * Same as the one-argument constructor, but the top padding is set before init adds the
	 * children, which pushes the rule and the buttons down by paddingTop pixels.
	 */
	public BottomLayout(Context context, int paddingTop) {
		super(context);
		setOrientation(VERTICAL);
		setPadding(0, paddingTop, 0, 0);
		init(context);
	}
	
	private void init(Context context){
		mLayoutWidth = OtherUtils.getLayoutWidth(context);
		LinearLayout.LayoutParams params;
		LinearLayout bottomLayout = new LinearLayout(context);
		// Integer division truncates: a width of 720 gives 720*94/600 = 112 px, not 112.8.
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				mLayoutWidth*94/600);
		setLayoutParams(params);
		
		mLeftButton = createButton(context, OtherUtils.getSelector(context), 0);
		mRightButton = createButton(context, OtherUtils.getSelector(context), 0);
		TextView line = createLine(context);
		// The row order is left button, vertical divider, right button. The horizontal rule is
		// added to this vertical layout before the row, so it sits on top.
		if(null != mLeftButton)
		{
			bottomLayout.addView(mLeftButton);
			if(null != line)
			{
				bottomLayout.addView(line);
			}
		}
		else
		{
			bottomLayout.addView(line);
		}
		if(null != mRightButton)
		{
			bottomLayout.addView(mRightButton);
		}
		TextView horizontalLine = createHorizontalLine(context);
		if(null != horizontalLine)
		{
			addView(horizontalLine);
		}
		if(null != bottomLayout)
		{
			addView(bottomLayout);
		}
	}
	
	private Button createButton(Context context, Drawable d, int color) {
		Button button = new Button(context);
		button.setTextColor(Color.BLACK);
		// At a width of 600 the text is 38 px, with 20 px of padding above and below.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*38/600);
		button.setBackgroundDrawable(d);
		button.setGravity(Gravity.CENTER);
		int paddingTB = mLayoutWidth*20/600;
		button.setPadding(0, paddingTB, 0, paddingTB);
		// Width 0 with weight 1 makes the buttons share the row equally; when one is GONE, the
		// other takes the whole row.
		LayoutParams params = new LayoutParams(0,
				LayoutParams.MATCH_PARENT,1);
		button.setLayoutParams(params);
		return button;
	}
	
	public void setLeftText(String leftText)
	{
		mLeftButton.setText(leftText);
	}
	
	public void setRightText(String rightText)
	{
		mRightButton.setText(rightText);
	}
	
	public void setLeftButtonListener(View.OnClickListener leftListener)
	{
		mLeftButton.setOnClickListener(leftListener);
	}
	
	public void setRightButtonListener(View.OnClickListener rightListener)
	{
		mRightButton.setOnClickListener(rightListener);
	}

	/**
	 * GONE rather than INVISIBLE frees the hidden button's space, while the divider stays visible
	 * either way.
	 */
	public void setVisible(boolean left_visible, boolean right_visible) {
		mLeftButton.setVisibility(left_visible ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(right_visible ? View.VISIBLE : View.GONE);
	}
	
	private TextView createLine(Context context) {
		android.widget.LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		TextView line = new TextView(context);
		line.setGravity(Gravity.CENTER);
		line.setBackgroundColor(Color.GRAY);
		line.setLayoutParams(params);
		return line;
	}
	private TextView createHorizontalLine(Context context) {
		android.widget.LinearLayout.LayoutParams params;
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,1);
		TextView line = new TextView(context);
		line.setGravity(Gravity.CENTER);
		line.setBackgroundColor(Color.GRAY);
		line.setLayoutParams(params);
		return line;
	}
	
}
