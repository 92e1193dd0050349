/*
 * A scrollable list dialog: a white-on-black title, followed by one BottomLayout row per string.
 * Each row hides its left button and shows the string on its right button, which reports the
 * item's index and text to the listener. All sizes come from ViewTools.getLayoutWidth, read before
 * any view is built.
 */
package com.elvano.bcore.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.bcore.view.ListDialog;

import java.util.List;

/**含有列表的布局*/
public class ListLayout extends ScrollView {

	/**标题*/
	private TextView mTitleLayout;
	
	/**条目点击监听*/
	private ListDialog.onItemsListener mListener;
	
	/**布局的宽*/
	private int mLayoutWidth;
	
	/**含有列表的布局*/
	public ListLayout(Context context ,String titleName ,List<String> list ,ListDialog.onItemsListener listener) {
		super(context);
		mListener = listener;
		View view = createParentLayout(context, titleName, list);
			
		if (view != null) {
			addView(view);
		}
	}
	
	/**显示的内容布局*/
	private View createParentLayout(Context context ,String titleName ,List<String> list){
		/**布局的宽*/
		mLayoutWidth = ViewTools.getLayoutWidth(context);
		/**标题文字*/
		mTitleLayout = createTitleView(context,titleName);
		
		/**承载内容的布局*/
		LinearLayout linearLayout = createLinearLayout(context);
		if (mTitleLayout != null) {
			linearLayout.addView(mTitleLayout);
		}
		
		// The list must be non-null. An empty list leaves only the title. Each row brings its own
		// top divider from BottomLayout.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			// 每一条信息的布局
			BottomLayout moreBottom = new BottomLayout(context);
			// The final copies give each listener its own index and text, so a click on the third
			// row reports 2 and that row's string.
			final int num = i;
			final String content = list.get(i);
			
			moreBottom.setRightText(content);// 设置标题
			moreBottom.setVisible(false, true);
			
			moreBottom.setRightButtonListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The listener is read at click time, so passing null makes the rows do
						// nothing when clicked.
						mListener.onClick(num, content);
					}
				}
			});
			if (moreBottom != null) {
				linearLayout.addView(moreBottom);
			}
		}
		return linearLayout;
	}
	
	/**创建标题*/
	private TextView createTitleView(Context context, String titleName){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		/**给文字标题设置背景效果*/
		titleView.setBackgroundColor(Color.BLACK);
		titleView.setText(titleName);
		/**设置字大小*/
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*40/600);
		titleView.setLayoutParams(params);
		int padding = 15*mLayoutWidth/600;
		titleView.setPadding(0, padding, 0, padding);
		return titleView;
	}
	
	private LinearLayout createLinearLayout(Context context){
		LinearLayout linearLayout = new LinearLayout(context);
		/**给弹出框布局设置背景图*/
		Drawable drawable = ViewTools.getDrawable(context, Color.WHITE);
		linearLayout.setBackgroundDrawable(drawable);
		/**设置布局为垂直布局*/
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		/**弹出框布局的宽*/
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth,FrameLayout.LayoutParams.WRAP_CONTENT);
		// These are FrameLayout params because the ScrollView holds this layout. It is centered at
		// the fixed dialog width.
		params.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}
}
