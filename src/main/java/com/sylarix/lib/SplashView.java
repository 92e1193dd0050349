/*
 * Shows a full-screen splash over the activity's frame layout, swaps it for a second logo, then
 * fades it out and tells native code. show() runs on the UI thread: it creates the single view if
 * there is none, clears _isHidable and calls nextSplash(). nextSplash() swaps the image after 2 s,
 * lets a Timer set _isHidable 2 s after that, and at 6 s forces a hide. hide() re-checks every 200
 * ms until _isHidable is set, then starts a 200 ms fade. onAnimationEnd() removes the view, clears
 * the static reference and calls nativeOnSplashWasHidden on the GL thread.
 */
package com.sylarix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashView extends AppCompatImageView
{
    // The singleton.
    private static SplashView view;

    /**
     * Written from a Timer thread and read on the UI thread, so volatile makes the write visible
     * there.
     */
    private static volatile boolean _isHidable;
    /**
     * Set to 0 while the first image shows and to 1 once nextSplash swaps in the logo.
     */
    private static int		 _splashIndex;

    /**
     * Set by show() after the view is added, and used to remove the view from the same layout.
     */
    private SylarixActivity mActivity;
    /**
     * Stops a second fade from starting when hide() is called again during the fade.
     */
    private boolean hiding; // Flag set to true if we are removing from parent

    private SplashView(Context context)
    {
        super(context);

        // Normalises the canvas to a width of 1336 and keeps the screen's aspect ratio: for
        // 1080x1920, scale is about 1.237, so sz.y becomes 2375 (the compound assignment truncates
        // to int).
        final Point sz = Sylarix.getRealScreenSize();

        float scale = 1336.f / sz.x;
        sz.x = 1336;
        sz.y *= scale;

        Bitmap offscreenBmp = Bitmap.createBitmap( sz.x, sz.y, Bitmap.Config.ARGB_8888);

        final Resources res = getResources();

        final Bitmap main_bmp = BitmapFactory.decodeResource(res, R.drawable.splash);
        // Matching densities makes drawBitmap draw the image at its pixel size, without density
        // scaling.
        main_bmp.setDensity(offscreenBmp.getDensity());

        float main_w = main_bmp.getWidth();
        float main_h = main_bmp.getHeight();

        // Centres the image on the canvas: an 800 px wide image on 1336 gives 268, and the next
        // lines shift that by half a pixel to 267.5.
        float main_x = (sz.x - main_w) / 2.f;
        float main_y = (sz.y - main_h) / 2.f;
        main_x -= 0.5f;
        main_y -= 0.5f;

        final Canvas offscreenCanvas = new Canvas(offscreenBmp);
        offscreenCanvas.drawBitmap(main_bmp, main_x, main_y, null);

        Drawable image = new BitmapDrawable(getResources(), offscreenBmp);
        setImageDrawable(image);
        setBackgroundColor(Color.WHITE);
        // CENTER_CROP scales the canvas to fill the view and crops the overflow, while white fills
        // any transparent area.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        _splashIndex = 0;
    }

    /**
     * Each Handler binds to the calling thread's looper, so both posts run on the UI thread when
     * called from show().
     */
    private static void nextSplash(){
        Handler handle = new Handler();

        handle.postDelayed(new Runnable() {
            @Override
            public void run() {

                final Point sz = Sylarix.getRealScreenSize();
                // Normalises the height to 750 instead: for 1080x1920, scale is 0.390625, so sz.x
                // becomes 421.
                float scale = 750.f / sz.y; //scale is calculated by hight of the screen
                sz.x *= scale;
                sz.y = 750;

                Bitmap offscreenBmp = Bitmap.createBitmap( sz.x, sz.y, Bitmap.Config.ARGB_8888);
                final Bitmap main_bmp = BitmapFactory.decodeResource(view.getResources(), R.drawable.sdk_logo);
                main_bmp.setDensity(offscreenBmp.getDensity());

                final Canvas offscreenCanvas = new Canvas(offscreenBmp);

                float main_w = main_bmp.getWidth();
                float main_h = main_bmp.getHeight();

                float main_x = (sz.x-main_w)/2.f;
                float main_y = (sz.y - main_h) / 2.f;

                main_x -= 0.5f;
                main_y -= 0.5f;

                offscreenCanvas.drawBitmap(main_bmp, main_x, main_y, null);

                Drawable image = new BitmapDrawable(view.getResources(), offscreenBmp);
                view.setImageDrawable(image);
                view.setBackgroundColor(Color.WHITE);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);

                _splashIndex = 1;
                // Becomes hidable 2 s after the logo appears, 4 s after show(), so an earlier
                // hide() keeps polling until then.
                Timer myTimer = new Timer();
                myTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        _isHidable = true;
                    }
                }, 2000);
            }
        }, 2000);

        Handler splashDuration = new Handler();
        // At 6 s the splash is hidden even if no caller ever calls hide().
        splashDuration.postDelayed(new Runnable() {
            @Override
            public void run() {
                _isHidable = true;
                hide();
            }
        }, 6000);
    }

    /**
     * Does nothing without an activity, and a repeat call reuses the view but schedules a fresh
     * set of timers.
     */
    public static void show()
    {
        final SylarixActivity activity = Sylarix.getActivity();
        if( activity != null ){

            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    if( view==null )
                    {
                        view = new SplashView(activity);
                        activity.GetParentFramelayout().addView(view);
                        view.mActivity = activity;
                    }
                    // Cleared so that any hide() issued now waits for the timers.
                    _isHidable = false;
                    nextSplash();
                }
            });
        }
    }

    /**
     * Callable from any thread: the work is posted to the UI thread.
     */
    public static void hide()
    {
        final SylarixActivity activity = Sylarix.getActivity();
        if( activity != null ){

            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {

                    // Until _isHidable is set, checks again 200 ms later (the UI thread stays free
                    // for the timers), so the splash cannot fade before the timers allow it.
                    if( !_isHidable ){
                        new Handler().postDelayed(this, 200);
                        return;
                    }

                    if( view!=null && !view.hiding )
                    {
                        AlphaAnimation anim = new AlphaAnimation(1.f, 0.f);
                        anim.setDuration(200);
                        anim.setFillEnabled(true);
                        // Keeps the view fully transparent after the fade, until it is removed.
                        anim.setFillAfter(true);

                        view.hiding = true;
                        view.startAnimation(anim);
                    }

                }
            });
        }
    }

    @Override
    protected void onAnimationEnd()
    {
        super.onAnimationEnd();

        Handler h = new Handler();
        // The removal is posted to a later pass of the message loop instead of running inside the
        // animation callback.
        h.post(new Runnable()
        {
            public void run()
            {
                setVisibility(GONE);

                //Remove itself from parent if needed.
                if (mActivity != null && view != null)
                {
                    mActivity.GetParentFramelayout().removeView(view);
                }

                // Clearing the singleton makes the next show() build a new view.
                view = null;
                mActivity = null;
                Sylarix.runOnGLThread(new Runnable() {
                    public void run() {
                        nativeOnSplashWasHidden();
                    }
                });
            }
        });
    }

    public static native void nativeOnSplashWasHidden();
}
