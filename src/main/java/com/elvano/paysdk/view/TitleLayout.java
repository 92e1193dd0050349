/*
 * Builds a title bar with a back icon at the left, a close icon at the right and a logo centred
 * between them, each loaded through DrawableUtils.getDrawable. The back icon starts hidden; close
 * and logo start visible, and the setEnable methods switch each one between VISIBLE and GONE. The
 * default click handlers call onBackPressed or finish on the host Activity. setOnBackPressed and
 * setOnClosePressed replace them.
 */
package com.elvano.paysdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.paysdk.utils.DrawableUtils;
import com.elvano.paysdk.utils.LayoutUtils;

/**
 * @ClassName: TitleLayout
 * @Description: 界面的上面栏
 */
public class TitleLayout extends RelativeLayout {
	private int mLayoutWidth;
	private ImageView mBackView;
	private ImageView mCloseView;
	private ImageView mLogoView;

	/**
	 * Field initializers run after super(context) returns and before the constructor body calls
	 * init, so this listener already exists when init attaches it. It acts only when the view's
	 * context is itself an Activity; with any other context, the click does nothing.
	 */
	private View.OnClickListener mDefaultBackPressed = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Context context = getContext();
			if (context instanceof Activity) {
				((Activity) context).onBackPressed();
			}
		}
	};

	/**
	 * This handler finishes the host Activity instead of going back, using the same Activity check
	 * as the back listener.
	 */
	private View.OnClickListener mDefaultClosePressed = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Context context = getContext();
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		}
	};

	public TitleLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// These are LinearLayout params, so the bar is meant to sit in a vertical LinearLayout, as
		// in ExitLayout, spanning its width.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mBackView = createBackView(context);
		mBackView.setOnClickListener(mDefaultBackPressed);
		mCloseView = createCloseView(context);
		mCloseView.setOnClickListener(mDefaultClosePressed);
		mLogoView = createLogoView(context);
		addView(mBackView);
		addView(mCloseView);
		addView(mLogoView);
		setLayoutParams(layoutParams);
	}

	private ImageView createBackView(Context context) {
		// The back and close areas are width * 94 / 625 by width * 90 / 625. At width 1250 that is
		// 188 by 180 px, and the uneven padding (30, 40, 34, 20 per 625) leaves 60 by 60 px for
		// the icon.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				mLayoutWidth * 94 / 625, mLayoutWidth * 90 / 625);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yzsdk_icon/back"));
		imageView.setPadding(mLayoutWidth * 30 / 625,
				mLayoutWidth * 40 / 625,
				mLayoutWidth * 34 / 625,
				mLayoutWidth * 20 / 625);
		imageView.setLayoutParams(layoutParams);
		// The back icon stays hidden until setEnableBack(true) is called.
		imageView.setVisibility(View.GONE);
		return imageView;
	}

	private ImageView createCloseView(Context context) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				mLayoutWidth * 94 / 625, mLayoutWidth * 90 / 625);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yzsdk_icon/close"));
		imageView.setLayoutParams(layoutParams);
		imageView.setPadding(mLayoutWidth * 30 / 625,
				mLayoutWidth * 40 / 625,
				mLayoutWidth * 34 / 625,
				mLayoutWidth * 20 / 625);
		return imageView;
	}

	private ImageView createLogoView(Context context) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				mLayoutWidth * 252 / 625, mLayoutWidth * 137 / 625);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ImageView imageView = new ImageView(context);
		imageView.setPadding(0, mLayoutWidth * 37 / 625, 0, mLayoutWidth * 37 / 625);
		imageView.setScaleType(ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context,"yzsdk_icon/title_logo"));
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}

	/**
	 * @Title: setEnableLogo
	 * @Description:标题栏的logo是否显示
	 * @param isEnable
	 * @return void
	 */
	public void setEnableLogo(boolean isEnable) {
		mLogoView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}

	/**
	 * @Title: setEnableBack
	 * @Description:设置后退按钮是否显示
	 * @param isEnable
	 * @return void
	 */
	public void setEnableBack(boolean isEnable) {
		mBackView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}

	/**
	 * @Title: setEnableClose
	 * @Description:设置关闭按钮是否显示
	 * @param isEnable
	 * @return void
	 */
	public void setEnableClose(boolean isEnable) {
		mCloseView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
	}

	/**
	 * @Title: setOnBackPressed
	 * @Description: 设置后退按钮的监听
	 * @param listener
	 * @return void
	 */
	public void setOnBackPressed(View.OnClickListener listener) {
		// This replaces mDefaultBackPressed; passing null leaves clicks on the icon with no
		// handler.
		mBackView.setOnClickListener(listener);
	}

	/**
	 * @Title: setOnClosePressed
	 * @Description: 设置关闭按钮的点击事件
	 * @param listener
	 * @return void
	 */
	public void setOnClosePressed(View.OnClickListener listener) {
		// This replaces mDefaultClosePressed in the same way.
		mCloseView.setOnClickListener(listener);
	}
}
