/*
 * Builds a solid rounded-rectangle drawable of a given color, with an optional outline. The
 * overloads differ only in which of radius, stroke width and stroke color the caller supplies.
 */
package com.selnovel.single.yzpay.realname;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.elvano.paysdk.utils.LayoutUtils;

public class RoundCorner extends GradientDrawable {
	
	public RoundCorner(Context context, int color) {
		// The default radius is 8/625 of the layout width, so a 1250-pixel width gives 16.
		this(context, color, LayoutUtils.getLayoutWidth(context) * 8 / 625);
	}

	public RoundCorner(Context context, int color, int radius) {
		super();
        this.setColor(color); 
        setShape(RECTANGLE);
		setCornerRadius(radius);
	}

	public RoundCorner(Context context, int color, int radius, int stroke) {
		super();
        this.setColor(color); 
        setShape(RECTANGLE);
		setCornerRadius(radius);
		// Without a stroke color the outline is gray.
		setStroke(stroke, 0xFF808080);
	}
	
	public RoundCorner(Context context, int color, int radius, int stroke, int strokeColor) {
		super();
        this.setColor(color); 
        setShape(RECTANGLE);
		setCornerRadius(radius);
		setStroke(stroke, strokeColor);
	}
}
