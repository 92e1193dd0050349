/*
 * Builds a transparent rounded rectangle with a one-pixel gray outline, used as the background of
 * each input box.
 */
package com.selnovel.single.yzpay.realname;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.elvano.paysdk.utils.LayoutUtils;

public class GrayRoundCorner extends GradientDrawable {

    public GrayRoundCorner(Context context) {
        super();
        this.setColor(Color.TRANSPARENT);
        setShape(RECTANGLE);
        int width = LayoutUtils.getLayoutWidth(context);
        // The radius scales with layout width over 600, so a 1200-pixel width gives 90.
        int px = width * 45 / 600;
        setCornerRadius(px);
        setStroke(1, 0xFF808080);
    }
}
