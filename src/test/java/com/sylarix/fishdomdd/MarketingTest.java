/*
 * Tests Marketing's link helpers against a freshly set up StoreActivity by reading the intents
 * Robolectric records as started. rateGame opens the app link only when the package manager
 * resolves it, and the web link otherwise. openUrl views any URI it is given. launchApp starts an
 * installed package's launch activity and starts nothing for an unknown package.
 */
package com.sylarix.fishdomdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.sylarix.fishdomdd.kindle.StartupActivity;
import com.sylarix.fishdomdd.kindle.StoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Links the engine opens over the game: rating the game, a URL, another app.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {
    /**
     * The app-store link, tried first by rateGame; WEB_LINK is the browser fallback.
     */
    private static final String APP_LINK = "amzn://apps/android?p=com.sylarix.fishdomdd.kindle";
    private static final String WEB_LINK = "https://www.amazon.com/gp/mas/dl/android?p=com.sylarix.fishdomdd.kindle";

    private StoreActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        shadow = shadowOf(activity);
        // Drains the started-activity queue so each test reads only what its own call opened; the
        // loop body is empty because each getNextStartedActivity call removes one intent.
        while (shadow.getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
    }

    /**
     * Runs work posted to the main looper before reading, so an activity started from a posted
     * task is already recorded; returns null when nothing was started.
     */
    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadow.getNextStartedActivity();
    }

    @Test
    public void rateGameOpensTheAppLinkWhenAStoreTakesIt() {
        // A default activity registered for ACTION_VIEW on APP_LINK makes the app link resolvable.
        // Without it, as in the next test, rateGame uses WEB_LINK.
        ResolveInfo store = new ResolveInfo();
        store.isDefault = true;
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.amazon.venezia";
        store.activityInfo.name = "com.amazon.venezia.Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(APP_LINK)), store);

        Marketing.rateGame(APP_LINK, WEB_LINK);

        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(APP_LINK), opened.getData());
    }

    @Test
    public void rateGameFallsBackToTheWebLink() {
        Marketing.rateGame(APP_LINK, WEB_LINK);

        assertEquals(Uri.parse(WEB_LINK), nextStarted().getData());
    }

    @Test
    public void openUrlViewsTheUri() {
        Marketing.openUrl(Uri.parse("https://example.org/news"));

        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.org/news"), opened.getData());
    }

    @Test
    public void launchAppStartsAnInstalledAppOnly() {
        Marketing.launchApp(activity.getPackageName());
        // The app's own package is installed, and its launch intent names StartupActivity.
        assertEquals(StartupActivity.class.getName(), nextStarted().getComponent().getClassName());

        Marketing.launchApp("com.example.notinstalled");
        // A null intent means launchApp started nothing for the unknown package.
        assertNull(nextStarted());
    }
}
