/*
 * Checks that ProgressBarUtil puts a single overlay on an activity's content frame and takes it
 * off again. A repeated show adds only one clickable, full-width overlay holding a ProgressBar,
 * and hide removes it. A show followed at once by a hide on a background thread leaves nothing
 * behind. An overlay left on a destroyed activity does not block a later show and hide on a new
 * activity. Each test counts the content frame's children and idles the main looper first, so any
 * work the util posted to the main thread has run before the count.
 */
package com.elvano.bcore.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The full-screen overlay PlatformHttp.loginVerify shows during the request and hides after it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgressBarUtilTest {

    @Test
    public void overlayCoversContentOnceAndGoesAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The baseline count; the overlay is expected to be the child added at index before.
        int before = content.getChildCount();

        ProgressBarUtil.showProgressBar(activity);
        // A second show while the overlay is up must not stack another one, because the count
        // check below expects exactly one added child.
        ProgressBarUtil.showProgressBar(activity);
        // Runs whatever was posted to the main thread, so the view tree is settled before
        // counting.
        ShadowLooper.idleMainLooper();

        assertEquals(before + 1, content.getChildCount());
        ViewGroup overlay = (ViewGroup) content.getChildAt(before);
        // Being clickable makes the overlay take touches instead of the views underneath it.
        assertTrue(overlay.isClickable());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().width);
        assertTrue(overlay.getChildAt(0) instanceof ProgressBar);

        ProgressBarUtil.hideProgressBar(activity);
        ShadowLooper.idleMainLooper();

        assertEquals(before, content.getChildCount());
    }

    @Test
    public void hideRightAfterShowOffTheUiThreadRemovesIt() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();

        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressBarUtil.showProgressBar(activity);
                ProgressBarUtil.hideProgressBar(activity);
            }
        });
        request.start();
        // join makes sure both calls have returned before the main looper is idled. Any work they
        // posted to the main thread then runs in the idle below.
        request.join();
        ShadowLooper.idleMainLooper();

        // The hide issued right after show must still take effect, so no overlay may remain.
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void showAfterAClosedActivityCoversTheNewOne() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ProgressBarUtil.showProgressBar(first.get());
        ShadowLooper.idleMainLooper();
        // The first activity is destroyed while its overlay is still up and was never hidden.
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = second.findViewById(android.R.id.content);
        int before = content.getChildCount();
        ProgressBarUtil.showProgressBar(second);
        ShadowLooper.idleMainLooper();
        // The new activity still gets exactly one overlay, so nothing left from the first activity
        // may stop the show.
        assertEquals(before + 1, content.getChildCount());

        ProgressBarUtil.hideProgressBar(second);
        ShadowLooper.idleMainLooper();
        assertEquals(before, content.getChildCount());
    }
}
