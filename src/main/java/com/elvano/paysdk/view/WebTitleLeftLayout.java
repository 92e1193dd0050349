/*
 * Left side of the web title bar: a back icon and a close icon in a vertical-centred row, both
 * hidden until their setters show them. The listeners given to the setters are kept in fields so
 * onBackPressed can run the same action a tap on the shown icon would.
 */
package com.elvano.paysdk.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvano.paysdk.utils.DrawableUtils;
import com.elvano.paysdk.utils.LayoutUtils;

/**
 * web标题左编辑区
 * 
 */
public class WebTitleLeftLayout extends LinearLayout{
	private int mLayoutWidth;
	
	private ImageView mBackView;
	private ImageView mCloseView;
	
	private OnClickListener mCloseClickListener;
	private OnClickListener mBackClickListener;
	
	public WebTitleLeftLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		
		// The same asset is passed as both the normal and the pressed image, so the icon does not
		// change when pressed.
		mBackView = createImageView(context, "yzsdk_icon/web_back", "yzsdk_icon/web_back");
		mCloseView = createImageView(context, "yzsdk_icon/web_close", "yzsdk_icon/web_close");
		
		addView(mBackView);
		addView(mCloseView);
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		setLayoutParams(params);
		
		setGravity(Gravity.CENTER_VERTICAL);		
	}
	
	private ImageView createImageView(Context context, String backgroundNormal, String backgroundPressed) {
		ImageView view = new ImageView(context);
		view.setImageDrawable(DrawableUtils.newSelector(context, backgroundNormal, backgroundPressed));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setAdjustViewBounds(true);
		int padding = mLayoutWidth * 12 / 600;
		view.setPadding(padding, padding, padding, padding);
		
		// Each icon is a square of 60/600 of the width with padding and left margin of 12/600;
		// e.g. width 1080 gives 108 px with 21 px padding and margin.
		LayoutParams params = new LayoutParams(mLayoutWidth * 60 / 600, mLayoutWidth * 60 / 600);
		params.leftMargin = padding;
		view.setLayoutParams(params);
		
		// Icons start hidden; setBackVisible and setCloseVisible decide what shows.
		view.setVisibility(View.GONE);
		return view;
	}
	
    /**
     * 设置返回按钮是否可见
     * @param isVisible 返回按钮是否可见
     */
	public void setBackVisible(boolean isVisible) {
		mBackView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
    /**
     * 设置关闭按钮是否可见
     * @param isVisible 关闭按钮是否可见
     */
	public void setCloseVisible(boolean isVisible) {
		mCloseView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
    /**
     * 设置关闭按钮点击监听事件
     * @param listener 监听事件
     */
	public void setOnCloseClickListener(OnClickListener listener) {
		mCloseClickListener = listener;
		mCloseView.setOnClickListener(listener);
	}
	
    /**
     * 设置返回按钮点击监听事件
     * @param listener 监听事件
     */
	public void setOnBacklickListener(OnClickListener listener) {
		mBackClickListener = listener;
		mBackView.setOnClickListener(listener);
	}
	
	public boolean onBackPressed() {
		boolean result = true;
		// Back has priority over close; isShown() needs the icon and all its ancestors visible,
		// and the back path also needs a listener to have been set.
		if(mBackView.isShown() && mBackClickListener != null) {
			mBackClickListener.onClick(mBackView);
		} else if(mCloseView.isShown()) {
			mCloseClickListener.onClick(mCloseView);
		} else {
			result = false;
		}
		
		return result;
	}
}
