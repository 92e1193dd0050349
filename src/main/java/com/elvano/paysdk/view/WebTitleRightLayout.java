/*
 * Right side of the web title bar, aligned to the parent's right edge, holding a single-line white
 * text and an image. Both get the same click listener, and each setter updates content and
 * visibility together, so callers choose per call which of the two shows.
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

/**
 * web标题右编辑区
 * 
 */
public class WebTitleRightLayout extends RelativeLayout{
	private int mLayoutWidth;
	
	private TextView mTextView;
	private ImageView mImageView;
	
	public WebTitleRightLayout(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		
		mTextView = createTextView(context);
		mImageView = createImageView(context);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);		
		// Keeps this area at the right edge of the title bar RelativeLayout.
		params.addRule(ALIGN_PARENT_RIGHT);
		setLayoutParams(params);
		
		addView(mTextView);
		addView(mImageView);
		
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	private TextView createTextView(Context context) {
		TextView textView = new TextView(context);
		
		// Pixel text size of 32/600 of the width, e.g. 1080 * 32 / 600 = 57 px after integer
		// division.
		int textSize = mLayoutWidth * 32 / 600;
		textView.setSingleLine();
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)textSize);
		
		int padding = mLayoutWidth * 20 / 600;
		textView.setPadding(padding, padding, padding, padding);		
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// Text and image are both centred here, so when both are visible they overlap rather than
		// sit side by side.
		params.addRule(CENTER_IN_PARENT);
		params.rightMargin =  mLayoutWidth * 20 / 600;

		textView.setLayoutParams(params);

		return textView;
	}
	
	private ImageView createImageView(Context context) {
		ImageView view = new ImageView(context);
		
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setAdjustViewBounds(true);
		int padding = mLayoutWidth * 12 / 600;
		view.setPadding(padding, padding, padding, padding);			
		
		// Image box is 90 by 60 out of 600 of the width, e.g. 162 by 108 px for a width of 1080;
		// FIT_CENTER scales the drawable inside it.
		LayoutParams params = new LayoutParams(mLayoutWidth * 90 / 600, mLayoutWidth * 60 / 600);
		params.addRule(CENTER_VERTICAL);
		view.setLayoutParams(params);
		
		return view;
	}

	public void setImageDrawable(Drawable drawable, boolean isVisible) {
		mImageView.setImageDrawable(drawable);
		mImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	public ImageView getImageView() {
		return mImageView;
	}
	
	public void setText(String text, boolean isVisible) {
		mTextView.setText(text);
		mTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	public void setVisible(boolean textVisible, boolean imageVisible) {
		mTextView.setVisibility(textVisible ? View.VISIBLE : View.GONE);
		mImageView.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * One listener serves both children, so a tap on either the text or the image has the same
	 * effect.
	 */
	public void setClickListener(OnClickListener listener) {
		mTextView.setOnClickListener(listener);
		mImageView.setOnClickListener(listener);
	}
}
