/*
 * A scrollable dialog body with a title, a tip text and a BottomLayout button bar. Each
 * constructor stores its listeners and then calls createLinearLayout, which builds every view and
 * assigns the view fields. The right button, labelled "确认", calls the define listener, and the
 * left one, labelled "取消", calls the cancel listener. The one-button form hides the left button,
 * and updateContent can switch between forms later while replacing both texts.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.view.ButtonDialog;

/***只有按钮的布局*/
public class ButtonLayout extends ScrollView {

	/**底部标题栏*/
	private BottomLayout mBottom;
	
	/**提示文字*/
	private TextView mTipText;
	
	/**标题*/
	private TextView mTitleLayout;
	
	/**按钮确认*/
	private ButtonDialog.onDefineListener mDefineListener;
	
	/**按钮取消*/
	private ButtonDialog.onCancelListener mCancelListener;
	
	/**布局的宽*/
	private int mLayoutWidth;
	
	/**
	 * 只有一个按钮
	 * */
	public ButtonLayout(Context context ,String titleName ,String tipName,ButtonDialog.onDefineListener define) {
		super(context);
		// The cancel listener stays null in this form. Its left button is hidden, and a click on
		// it would do nothing.
		mDefineListener = define;
		View view = createLinearLayout(context, titleName, tipName, 1);
			
		if (view != null) {
			addView(view);
		}
	}
	
	/**
	 * 有两个按钮
	 * */
	public ButtonLayout(Context context ,String titleName ,String tipName, ButtonDialog.onDefineListener define,ButtonDialog.onCancelListener cancel) {
		super(context);
		mDefineListener = define;
		mCancelListener = cancel;
		View view = createLinearLayout(context, titleName, tipName, 2);
			
		if (view != null) {
			addView(view);
		}
	}
	
	/**刷新重新设置显示内容
	 * @param type 用来区分显示 ,1为只有一个按钮,2为有两个按钮
	 * */
	public void updateContent(String titleName,String tipName,int type){
		// Any type other than 1 or 2 leaves button visibility as it is and only replaces the two
		// texts.
		if (type == 1) {
			mBottom.setVisible(false, true);
		}
		if (type == 2) {
			mBottom.setVisible(true, true);
		}
		mTitleLayout.setText(titleName);
		mTipText.setText(tipName);
	}
	
	/**创建父布局并添加内容*/
	private View createLinearLayout(Context context ,String titleName ,String tipName,int flag){
		
		/**布局的宽*/
		mLayoutWidth = ViewTools.getLayoutWidth(context);
		/**标题文字*/
		mTitleLayout = createTitleView(context,titleName);
		/**默认显示文字*/
		mTipText = createTextView(context,tipName);
		/**底部布局条*/
		mBottom = new BottomLayout(context);
		mBottom.setRightText("确认");
		mBottom.setLeftText("取消");
		
		/**如果是只有一个按钮,则布局条按钮显示效果不一样*/
		if (flag == 1) {
			mBottom.setVisible(false, true);
		}
		if (flag == 2) {
			mBottom.setVisible(true, true);
		}
		// The listeners read the fields at click time, so the null checks cover the one-button
		// constructor, where mCancelListener is never set.
		mBottom.setLeftButtonListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCancelListener != null) {
					mCancelListener.onClick();
				}
			}
		});
		mBottom.setRightButtonListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDefineListener != null) {
					mDefineListener.onClick();
				}
			}
		});
		
		/**父布局*/
		LinearLayout linearLayout = createParentLayout(context);
		// The views are added top to bottom as title, tip and bar. Each was just created, so these
		// checks pass.
		if (mTitleLayout != null) {
			linearLayout.addView(mTitleLayout);
		}
		if (mTipText != null) {
			linearLayout.addView(mTipText);
		}
		if (mBottom != null) {
			linearLayout.addView(mBottom);
		}
		BCoreLog.d("show");
		return linearLayout;
	}
	
	/**创建标题*/
	private TextView createTitleView(Context context, String titleName){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setText(titleName);
		/**设置标题字体的大小*/
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*40/600);
		titleView.setLayoutParams(params);
		int padding = 15*mLayoutWidth/600;
		titleView.setPadding(0, padding, 0, padding);
		return titleView;
	}
	
	/**标题布局下方的显示文字*/
	private TextView createTextView(Context context, String tipName){
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.BLACK);
		/**设置提示文字的大小*/
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*30/600);
		textView.setLayoutParams(layoutParams);
		int padding = mLayoutWidth * 30/600;
		textView.setPadding(0, 0, 0, padding);
		textView.setText(tipName);
		return textView;
	}
	
	/**创建父布局*/
	private LinearLayout createParentLayout(Context context){
		LinearLayout linearLayout = new LinearLayout(context);
		/**给弹出框布局设置背景图*/
		linearLayout.setBackgroundDrawable(ViewTools.getDrawable(context, Color.WHITE));
		/**设置布局为垂直布局*/
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		/**弹出框布局的宽*/
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth,FrameLayout.LayoutParams.WRAP_CONTENT);
		// FrameLayout params suit this view because it becomes the child of the ScrollView. Its
		// width is fixed at mLayoutWidth, and it is centered.
		params.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}
}
