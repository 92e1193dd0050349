/*
 * Builds the web screen's title bar as a RelativeLayout with a left button area, a centred title,
 * a right button area and a thin bottom divider. All sizes scale from LayoutUtils' layout width on
 * a 600-unit base. The public setters pass visibility, text, drawables and listeners through to
 * the left and right areas.
 */
package com.elvano.paysdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.paysdk.constants.Color;
import com.elvano.paysdk.utils.LayoutUtils;

public class WebTitleLayout extends RelativeLayout {
	private TextView mTitleText;
	private WebTitleLeftLayout mLeftLayout;
	private WebTitleRightLayout mRightLayout;
	
	private int mLayoutWidth;

	public WebTitleLayout(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// Must be read before any child is created, because each size below is a fraction of it.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		
		mLeftLayout = new WebTitleLeftLayout(context);
		mTitleText = createTitle(context);
		mRightLayout = createRightLayout(context);
		View line = createLine(context);
		
		// RelativeLayout draws later children on top, so the divider added last overlays anything
		// under the bottom edge.
		addView(mLeftLayout);
		addView(mTitleText);
		addView(mRightLayout);
		addView(line);
		
		// Height is 88/600 of the width with integer division, e.g. 1080 * 88 / 600 = 158 px.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, mLayoutWidth * 88 / 600);
		setLayoutParams(params);	
		
		setBackgroundColor(Color.WEB_TITLE);
	}
	
	//分割线
	private View createLine(Context context) {
		View view = new View(context);
		
		// A width of 1080 gives 1 px; any width below 600 rounds the divider height down to 0.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, mLayoutWidth * 1 / 600);
		params.addRule(ALIGN_PARENT_BOTTOM);
		view.setLayoutParams(params);
		
		view.setBackgroundColor(Color.WEB_LINE);
		
		return view;
	}

	//左编辑区
	public WebTitleLeftLayout createLeftLayout(Context context) {
		return new WebTitleLeftLayout(context);
	}
	
	//标题
	public TextView createTitle(Context context) {
		TextView textView = new TextView(context);		
		// Pixel text size; a width of 1080 gives 1080 * 36 / 600 = 64 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 36 / 600);
		textView.setTextColor(Color.WHITE);
		textView.setText(WebTitle.DEFAULT_TITLE);
		textView.setGravity(Gravity.CENTER);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		textView.setLayoutParams(params);
		
		return textView;
	}

	//右编辑区
	public WebTitleRightLayout createRightLayout(Context context) {
		return new WebTitleRightLayout(context);
	}
	
	public void setTitle(String title) {
		mTitleText.setText(title);
	}
	
	public void setCloseVisible(boolean isVisible) {
		mLeftLayout.setCloseVisible(isVisible);
	}
	
	public void setBackVisible(boolean isVisible) {
		mLeftLayout.setBackVisible(isVisible);
	}
	
	/**
	 * Returns true when the left area handled the press with its back or close listener, false
	 * when neither button is shown so the caller handles it.
	 */
	public boolean onBackPressed() {
		return mLeftLayout.onBackPressed();
	}
	
	public void setLeftListener(View.OnClickListener closeListener, View.OnClickListener backListener) {
		mLeftLayout.setOnCloseClickListener(closeListener);
		mLeftLayout.setOnBacklickListener(backListener);
	}
	
	public void setRightVisible(boolean textVisible, boolean imageVisible) {
		mRightLayout.setVisible(textVisible, imageVisible);
	}
	
	public void setRightText(String text, boolean textVisible) {
		mRightLayout.setText(text, textVisible);
	}
	
	public void setRightDrawable(Drawable drawable, boolean imageVisible) {
		mRightLayout.setImageDrawable(drawable, imageVisible);
	}
	
	public void setRightClickListener(View.OnClickListener listener) {
		mRightLayout.setClickListener(listener);
	}
	
	public ImageView getRightImageView() {
		return mRightLayout.getImageView();
	}
}
