/*
 * Builds a bar of one or two buttons, split by a thin gray vertical line and headed by a thin gray
 * horizontal line. The dialog layouts use it as their action bar and as list rows. Every size is
 * scaled from the width returned by ViewTools.getLayoutWidth. Callers set texts, listeners and
 * visibility after construction, through the public setters.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**底部布局*/
public class BottomLayout extends LinearLayout {
	
	/**左边按钮*/
	private Button mLeftButton;
	
	/**右边按钮*/
	private Button mRightButton;
	
	/**布局的宽*/
	private int mLayoutWidth;
	
	public BottomLayout(Context context) {
		super(context);
		/**设置布局的方向为垂直布局*/
		setOrientation(LinearLayout.VERTICAL);
		init(context);
	}
	
	/**
	 * 不设置布局方向的底部布局,参数未使用
	 * */
	public BottomLayout(Context context,int layoutwidth) {
		super(context);
		// Without setOrientation, this LinearLayout keeps its default horizontal orientation. The
		// top divider and the button row therefore sit side by side instead of stacked.
		init(context);
	}
	
	private void init(Context context){
		/**获取底部布局条宽*/
		mLayoutWidth = ViewTools.getLayoutWidth(context);
		/**底部布局*/
		LinearLayout bottom = new LinearLayout(context);
		/**布局条的参数,宽为充满,高为配置的比例*/
		LayoutParams BottomLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth*90/600);
		// These params go on this view itself, not on the inner row. The height is width*90/600,
		// so a width of 720 gives 108px.
		setLayoutParams(BottomLayoutParams);
		setBackgroundColor(Color.TRANSPARENT);
		/**获取底部的左按钮*/
		mLeftButton = createButton(context, ViewTools.getSelector(context,1),0);
		/**获取底部的右按钮*/
		mRightButton = createButton(context, ViewTools.getSelector(context,2),0);
		/**获取竖线*/
		TextView line = createLine(context);
		// createButton always returns a new Button, so this first branch is the one taken. The
		// vertical line lands between the left and right buttons.
		if (mLeftButton != null) {
			bottom.addView(mLeftButton);
			if (line != null) {
				bottom.addView(line);
			}
		}else {
			bottom.addView(line);
		}
		if (mRightButton != null) {
			bottom.addView(mRightButton);
		}
		// The horizontal line is added before the button row, so in vertical orientation it sits
		// on top as a divider.
		TextView tiaoxianTv = createHorizontalLine(context);
		if (tiaoxianTv != null) {
			addView(tiaoxianTv);
		}
		if (bottom != null) {
			addView(bottom);
		}
	}
	
	/**创建按钮,并设置按钮样式*/
	private Button createButton(Context context,Drawable drawable,int color){
		Button button = new Button(context);
		/**按钮上字体的颜色*/
		button.setTextColor(Color.BLACK);
		/**按钮上字体的大小*/
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*38/600);
		/**设置按钮的样式*/
		button.setBackgroundDrawable(drawable);
		/**按钮上文字居中显示*/
		button.setGravity(Gravity.CENTER);
		/**底部按钮的边距*/
		int padding = 20*mLayoutWidth/600;
		button.setPadding(0, padding, 0, padding);
		// Zero width with weight 1 lets the visible buttons split the row equally. A button set to
		// GONE drops out, and the other one fills the row.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1);
		button.setLayoutParams(param);
		return button;
	}
	
	/**设置左按钮的文字*/
	public void setLeftText(String string){
		mLeftButton.setText(string);
	}
	
	/**设置右按钮的标题*/
	public void setRightText(String string){
		mRightButton.setText(string);
	}
	
	/** 左按钮点击事件*/
	public void setLeftButtonListener(OnClickListener listener){
		mLeftButton.setOnClickListener(listener);
	}
	
	/** 右按钮点击事件*/
	public void setRightButtonListener(OnClickListener listener){
		mRightButton.setOnClickListener(listener);
	}
	
	/** 是否显示按钮*/
	public void setVisible(boolean leftVisible,boolean rightVisible){
		// GONE, unlike INVISIBLE, frees the button's share of the row. The vertical divider stays
		// visible whatever is passed.
		mLeftButton.setVisibility(leftVisible?View.VISIBLE:View.GONE);
		mRightButton.setVisibility(rightVisible?View.VISIBLE:View.GONE);
	}
	
	/** 创建竖线*/
	private TextView createLine(Context context){
		// The 1px-wide divider is drawn only by its gray background and spans the row's height.
		LayoutParams param = new LayoutParams(1, LayoutParams.MATCH_PARENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.GRAY);
		textView.setLayoutParams(param);
		return textView;
	}
	
	/** 创建横线*/
	private TextView createHorizontalLine(Context context){
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,1);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundColor(Color.GRAY);
		textView.setLayoutParams(param);
		return textView;
	}
	
}
