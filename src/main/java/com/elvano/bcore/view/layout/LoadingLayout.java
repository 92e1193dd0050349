/*
 * Builds a compact loading panel, white text on a translucent black drawable, sized from
 * ViewTools.getLayoutWidth. init runs from the constructor and fills in a default label, which
 * setText can replace later.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**加载布局*/
public class LoadingLayout extends LinearLayout {

	private TextView mText;
	
	private int mLayoutwidth;
	
	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context){
		
		mLayoutwidth = ViewTools.getLayoutWidth(context);
		
		mText = createTitleView(context);
		mText.setText("正在加载...");
		
		/**半透明黑色背景*/
		setBackgroundDrawable(ViewTools.getDrawable(context, 0xB3000000));
		// At a width of 600, the height is 94px with 30px padding on each side. That leaves 34px
		// for the 28px text, which setGravity centers.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,mLayoutwidth*94/600);
		setLayoutParams(params);
		/**设置边距*/
		int padding = 30*mLayoutwidth/600;
		setPadding(padding, padding, padding, padding);
		
		if (mText != null) {
			addView(mText);
		}
		
		setGravity(Gravity.CENTER);
		
	}
	
	/**创建标题*/
	private TextView createTitleView(Context context){
		TextView titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutwidth*28/600);
		return titleView;
	}
	
	public void setText(String text){
		mText.setText(text);
	}
}
