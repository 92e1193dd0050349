/*
 * ImageView whose sizing and touch handling depend on whether DexBridge reports the com.swrve SDK
 * as enabled. When it is disabled, the view measures 0x0 and still hands touches to ImageView, but
 * reports them unhandled. When it is enabled, it measures normally, and each touch goes through a
 * timed call that consumes the event. Construction runs the public constructor, then
 * logAndGetStartTimeStats, then the private constructor, whose super argument runs
 * beginConstruction before ImageView is built.
 */
package com.swrve.sdk.messaging.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

// Collapses to 0,0 and ignores touches while the com.swrve SDK is disabled
public class SwrveImageView extends ImageView {

    /**
     * Java allows no statements before super(), so the stats instance arrives as an argument and
     * the timing started in beginConstruction is stopped once ImageView's constructor has
     * returned.
     */
    private SwrveImageView(Context context, StartTimeStats startTimeStats) {
        super(beginConstruction(context));
        startTimeStats.stopMeasure("Lcom/swrve/sdk/messaging/view/SwrveImageView;-><init>(Landroid/content/Context;)V");
    }

    public SwrveImageView(Context context) {
        this(context, logAndGetStartTimeStats());
    }

    // Runs before the super constructor: logs the call and starts measuring if the SDK is enabled
    private static Context beginConstruction(Context context) {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveImageView;-><init>(Landroid/content/Context;)V");
        DexBridge.startMeasureIfSDKEnabled("com.swrve|Lcom/swrve/sdk/messaging/view/SwrveImageView;-><init>(Landroid/content/Context;)V");
        return context;
    }

    private static StartTimeStats logAndGetStartTimeStats() {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveImageView;-><init>(Landroid/content/Context;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * Always returns true, so while the SDK is enabled every touch counts as consumed and
     * ImageView's own touch handling is not run.
     */
    public boolean safedk_SwrveImageView_onTouchEvent_0aacab02a45d0d40abcfc10ccfd79c90(MotionEvent event) {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d("Swrve|SafeDK: Execution> Lcom/swrve/sdk/messaging/view/SwrveImageView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        if (!DexBridge.isSDKEnabled("com.swrve")) {
            // ImageView still processes the event, but returning false tells the caller it was not
            // consumed, whatever the superclass returned.
            super.onTouchEvent(event);
            return false;
        }

        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        // The same signature string is passed to startMeasure and stopMeasure, so the two calls
        // bracket exactly the handler invocation.
        startTimeStats.startMeasure("com.swrve", "Lcom/swrve/sdk/messaging/view/SwrveImageView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        boolean result = safedk_SwrveImageView_onTouchEvent_0aacab02a45d0d40abcfc10ccfd79c90(event);
        startTimeStats.stopMeasure("Lcom/swrve/sdk/messaging/view/SwrveImageView;->onTouchEvent(Landroid/view/MotionEvent;)Z");
        return result;
    }
}
