/*
 * Shows a full-screen splash image over the activity's parent frame layout and fades it out on
 * request. show creates one static instance and adds it on the UI thread. hide starts a 200 ms
 * fade, and only once. When the fade ends, the view removes itself and clears the static reference
 * so a later show can create a new one. It then notifies native code on the GL thread.
 */
package com.sylarix.fishdomdd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sylarix.lib.Sylarix;
import com.sylarix.lib.SylarixActivity;
import com.sylarix.lib.SplashView;

public class FishdomSplashView extends AppCompatImageView {

    /**
     * Shared by show, hide and onAnimationEnd, and changed only inside runnables posted to the UI
     * thread. It stays non-null from show until the removal that runs after the fade.
     */
    private static FishdomSplashView view;

    /**
     * Set once the fade starts, so repeated hide calls do not restart the animation.
     */
    private boolean hiding;
    private SylarixActivity mActivity;

    private FishdomSplashView(Context context) {
        super(context);
        Bitmap bitmap;

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_landscape_wide);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);

        setImageDrawable(drawable);
        // CENTER_CROP fills the view and keeps the image's aspect ratio, cropping whichever edges
        // overflow.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public static void show() {
        final SylarixActivity activity = Sylarix.getActivity();

        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A show call made while the splash is up or still fading does nothing,
                    // because view stays set until the post-animation handler clears it.
                    if (view == null) {
                        view = new FishdomSplashView(activity);

                        FrameLayout layout = activity.GetParentFramelayout();
                        if (view != null) {
                            layout.addView(view);
                        }
                        view.mActivity = activity;
                    }
                }
            });
        }
    }

    public static void hide() {
        SylarixActivity activity = Sylarix.getActivity();

        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view != null && !view.hiding) {
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(200);
                        animation.setFillEnabled(true);
                        // fillAfter keeps the view at alpha 0 after the animation ends, so it does
                        // not flash back at full opacity before it is removed.
                        animation.setFillAfter(true);
                        view.hiding = true;
                        view.startAnimation(animation);
                    }
                }
            });
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();

        // The cleanup is posted to the current thread's looper, so the view is removed after this
        // animation callback has returned rather than inside it.
        new Handler().post(new Runnable() {

            @Override
            public void run() {

                setVisibility(GONE);
                if (mActivity != null && view != null) {
                    mActivity.GetParentFramelayout().removeView(view);
                }
                view = null;
                mActivity = null;

                // Native code is told only after the view has been removed and both references
                // cleared. The call runs on the GL thread, not the UI thread.
                Sylarix.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        SplashView.nativeOnSplashWasHidden();
                    }
                });
            }
        });
    }
}
