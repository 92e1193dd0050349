/*
 * Builds a scrollable confirmation card that asks whether to log out of the account. The card
 * holds a title bar, a centred tip text and a LogoutBottom pair of buttons. It is a vertical
 * LinearLayout exactly as wide as LayoutUtils.getLayoutWidth, centred inside this ScrollView. By
 * default the right button (确定) calls the onLogoutDefineListener and the left button (取消) calls
 * the onLogoutCancelListener. The setOn...ButtonClickListener methods replace these default
 * forwarders with raw click listeners.
 */
package com.elvano.paysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.android.framework.util.LogUtils;
import com.selnovel.single.yzpay.realname.RoundCorner;
import com.elvano.paysdk.utils.LayoutUtils;

/**
 * desp:
 */
public class ExitLayout extends ScrollView {
	private int mLayoutWidth;
	private TitleLayout mTitleLayout;
	private TextView mTipText;
	private LogoutBottom mBottom;
	private onLogoutCancelListener mCancelListener;
	private onLogoutDefineListener mDefineListener;

	public ExitLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private View createLinearLayout(Context context) {
		// 顶部设置
		mTitleLayout = new TitleLayout(context);
		// The back arrow is hidden, while the title bar's close icon stays visible.
		mTitleLayout.setEnableBack(false);
		mTipText = createTextView(context);
		mTipText.setText("您确定要注销账号吗？");
		mBottom = new LogoutBottom(context);
		mBottom.setRightText("确定");
		mBottom.setLeftText("取消");
		mBottom.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read at click time, so setLogoutDefineListener can be
				// called at any point before the click. With no listener set, the click does
				// nothing.
				if (mDefineListener != null) {
					mDefineListener.onClick();
				}
			}
		});
		mBottom.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelListener != null) {
					mCancelListener.onClick();
				}
			}
		});
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mTitleLayout);
		linearLayout.addView(mTipText);
		linearLayout.addView(mBottom);
		return linearLayout;
	}

	private TextView createTextView(Context context) {
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.parseColor("#1B1B1B"));
		// Text size and bottom padding are both width * 30 / 600 px, for example 30 px at width
		// 600 or 36 px at width 720.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				mLayoutWidth * 30 / 600);
		textView.setLayoutParams(layoutParams);
		int padding = mLayoutWidth * 30 / 600;
		textView.setPadding(0, 0, 0, padding);
		return textView;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(new RoundCorner(context, Color.WHITE));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// These are FrameLayout params because ScrollView is a FrameLayout. The fixed width with
		// CENTER gravity centres the card when the ScrollView is wider.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(layoutParams);
		return linearLayout;
	}

	public void setTip(String tip) {
		mTipText.setText(tip);
	}

	/**
	 * 设置左右的button
	 * 
	 * @param leftText
	 * @param rightText
	 */
	public void setButtonText(String leftText, String rightText) {
		mBottom.setLeftText(leftText);
		mBottom.setRightText(rightText);
	}

	/**
	 * This replaces the forwarding listener set in createLinearLayout, so after this call the
	 * cancel listener no longer fires.
	 */
	public void setOnLeftButtonClickListener(View.OnClickListener listener) {
		LogUtils.e("listener");
		mBottom.setLeftButtonListener(listener);
	}

	/**
	 * Likewise, this replaces the forwarder that calls the define listener.
	 */
	public void setOnRightButtonClickListener(View.OnClickListener listener) {
		mBottom.setRightButtonListener(listener);
	}
	
	/**
	 * These are plain classes with an empty onClick rather than interfaces, so callers subclass
	 * them and override only onClick.
	 */
	public static class onLogoutCancelListener {
		public void onClick(){};
	}
	
	public static class onLogoutDefineListener {
		public void onClick(){};
	}

	public void setLogoutCancelListener(onLogoutCancelListener listener) {
		mCancelListener = listener;
	}

	public void setLogoutDefineListener(onLogoutDefineListener listener) {
		mDefineListener = listener;
	}

}
