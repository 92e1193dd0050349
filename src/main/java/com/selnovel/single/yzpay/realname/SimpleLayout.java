/*
 * Provides a centered card whose content a subclass supplies through createLayout. The constructor
 * measures the layout width, builds a white rounded card of 660 by 620 reference units, and adds
 * the subclass view to it. That view gets match-parent params when it has none. getPX converts
 * reference units to pixels against a 625-unit width.
 */
package com.selnovel.single.yzpay.realname;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvano.paysdk.utils.LayoutUtils;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public abstract class SimpleLayout extends RelativeLayout {
	
	private int mLayoutWidth;

	public SimpleLayout(Context context) {
		this(context, "");
	}
	
	public SimpleLayout(Context context, String... extData) {
		super(context);
		init(context, extData);
	}
	
	private void init(Context context, String... extData) {
		// Must be set before createParentLayout, because subclasses call getPX inside
		// createLayout.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
        addView(createParentLayout(context, extData));
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
	}
	
	private LinearLayout createParentLayout(Context context, String... extData) {
		// Runs during construction, before subclass field initializers have run.
		View v = createLayout(context, extData);
		if(null == v.getLayoutParams()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			v.setLayoutParams(params);
		}
		LinearLayout mParentLinearLayout = createLinearLayout(context);
		mParentLinearLayout.addView(v);
		return mParentLinearLayout;
	}
	
	public abstract View createLayout(Context context, String... extData);
	
	private LinearLayout createLinearLayout(Context context) {
		LinearLayout mLinearLayout = new LinearLayout(context);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(getPX(660), getPX(620));
		params.width = getPX(660);
		params.height = getPX(620);
		mLinearLayout.setLayoutParams(params);
		mLinearLayout.setBackgroundDrawable(new RoundCorner(context, 0xFFFFFFFF));
		return mLinearLayout;
	}
	
	protected int getPX(int pX) {
		// Multiplies before dividing to limit truncation, so a width of 1250 gives getPX(44) = 88.
		return mLayoutWidth * pX / 625;
	}
	
}
