/*
 * Builds the full-screen error page shown when the WebView fails to load. It is a scrolling white
 * column with an image, a tip line, a list of possible reasons and one refresh button. All sizes
 * are fractions of a 428-unit design width, scaled from LayoutUtils' layout width, and
 * setRefreshListener lets the caller wire the button.
 */
package com.elvano.paysdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnovel.single.yzpay.realname.RoundCorner;
import com.elvano.paysdk.utils.DrawableUtils;
import com.elvano.paysdk.utils.LayoutUtils;

public class WebErrorLayout extends ScrollView {
	
	private int mLayoutWidth;
	private BtnLayout mBtnLayout;

	public WebErrorLayout(Context context) {
		super(context);
		init(context);
	}
	
	public void init(Context context) {

		// Example: a layout width of 600 gives 720. The image is then 720/3 = 240 wide, the tip
		// text 720*26/428 = 43 px and the button padding 720*38/428 = 63 px; integer division
		// drops fractions.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context) * 6 / 5;
		// error image
		ImageView errorImage = createErrorImage(context);
		// error tip
		TextView tipText = createTipText(context);
		// error reason
		TextView reasonText = createReasonText(context);
		// refresh and return button
		mBtnLayout = createBtnLayout(context);
		
		LinearLayout baseLayout = new LinearLayout(context);
		LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		baseLayout.addView(errorImage);
		baseLayout.addView(tipText);
		baseLayout.addView(reasonText);
		// Children stack vertically in the order added: image, tip, reasons, button.
		baseLayout.addView(mBtnLayout);
		baseLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setBackgroundColor(Color.WHITE);
		
		addView(baseLayout, baseParams);
		
	}
	
	private BtnLayout createBtnLayout(Context context) {

		int padding = mLayoutWidth * 38 / 428;
		BtnLayout btnLayout = new BtnLayout(context, padding);
		
		int width = LayoutUtils.getScreenWidth(context);
		// The button width follows 70% of the screen width, not mLayoutWidth.
		width = width * 7 / 10;
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.topMargin = mLayoutWidth * 40 / 428;
		params.bottomMargin = mLayoutWidth * 40 / 428;
		
		btnLayout.setLeftText("刷新页面");
		Drawable background = DrawableUtils.newSelector(new RoundCorner(context, 0xFFFFBC31), new RoundCorner(context, 0xFFFFA72B));
		btnLayout.setLeftDrawable(background);
		// Only the left button is configured, and setRefreshListener attaches to that same one.
		btnLayout.setVisible(true, false);
		btnLayout.setLayoutParams(params);
		
		return btnLayout;
		
	}

	private TextView createReasonText(Context context) {
		
	
		TextView reasonTxt = new TextView(context);
		reasonTxt.setText("可能原因：\n无法连接网络\n该网页不存在或出现故障");
		reasonTxt.setTextColor(Color.GRAY);
		// COMPLEX_UNIT_PX means the scaled value is used as raw pixels, with no further density
		// scaling.
		reasonTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 17 / 428);
		
		return reasonTxt;
		
	}

	private TextView createTipText(Context context) {

		TextView tipTxt = new TextView(context);
		tipTxt.setText("糟糕！好像出错了");
		tipTxt.setTextColor(0xFFFF6815);
		tipTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 26 / 428);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = mLayoutWidth * 38 / 428;
		tipTxt.setLayoutParams(params);
		
		return tipTxt;
		
	}

	private ImageView createErrorImage(Context context) {
		
		ImageView errorImage = new ImageView(context);
		errorImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		errorImage.setAdjustViewBounds(true);
		Drawable image = DrawableUtils.getDrawable(context, "yzsdk_icon/web_error");
		errorImage.setImageDrawable(image);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLayoutWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Top margin is 73/428 of the width, e.g. 122 px when the width is 720.
		params.topMargin = mLayoutWidth * 73 / 428;
		errorImage.setLayoutParams(params);
		
		return errorImage;
		
	}
	
	public void setRefreshListener(View.OnClickListener listener) {
		// mBtnLayout is set in the constructor through init, so this is usable right after
		// construction.
		mBtnLayout.setLeftButtonListener(listener);
	}
	
	
}
