/*
 * Shows a full-screen splash image as an activity's content view, held in one static instance so
 * that repeated show calls create it only once. The constructor draws the splash resource centered
 * onto a bitmap whose width is fixed at 1336 pixels and whose height follows the display's aspect
 * ratio, then lets the view crop that bitmap to fill itself. show and hide both post their work to
 * the UI thread; hide makes the view gone and clears the static reference so a later show builds a
 * new one.
 */
package com.sylarix.fishdomdd.kindle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.Display;

public class FirstSplashView extends AppCompatImageView {
    private static FirstSplashView view = null;
    private boolean hiding;

    private Activity mActivity;

    private FirstSplashView(final Activity activity) {
        super(activity);

        Point size = new Point();
        try {
            final Display display = activity.getWindowManager().getDefaultDisplay();
            // getRealSize, available from API 17, includes system decoration areas; older devices
            // fall back to getSize.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
            } else {
                display.getSize(size);
            }
        } catch(Exception e) {
            // Never mind
        }

        // Normalize the width to 1336 and scale the height proportionally
        final float scale = 1336.0f / size.x;
        // Example: a 2672x1500 display gives scale 0.5, so the bitmap is 1336x750; the compound
        // assignment truncates the float product to an int.
        size.x = 1336; size.y *= scale;

        final Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        final Bitmap splash = BitmapFactory.decodeResource(getResources(), R.drawable.splash);
        splash.setDensity(bitmap.getDensity());

        // These offsets center the splash; a splash larger than the bitmap gets negative offsets
        // and is clipped on both sides.
        final float sx = (size.x - splash.getWidth()) / 2.0f - 0.5f;
        final float sy = (size.y - splash.getHeight()) / 2.0f - 0.5f;

        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(splash, sx, sy, null);

        final Drawable background = new BitmapDrawable(getResources(), bitmap);
        this.setImageDrawable(background);

        this.setBackgroundColor(Color.WHITE);
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    public static void show(final Activity activity) {
        if(null != activity) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Only a call made while no view exists creates and installs one; later calls
                    // do nothing until hide clears view.
                    if(null == view) {
                        view = new FirstSplashView(activity);
                        activity.setContentView(view);
                        view.mActivity = activity;
                    }
                }
            });
        }
    }

    public static void hide(final Activity activity) {
        if(null != activity) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if(null != view) {
                        view.setVisibility(GONE);
                        if(null != activity && null != view){
                        }
                        // The view is only hidden, not removed from the content; clearing the
                        // static reference lets the next show create a fresh one.
                        view.mActivity = null;
                        view = null;
                    }
                }
            });
        }
    }
}
