/*
 * Tests Marketing.rateGame when the app link is empty: the web page shows in a dialog holding a
 * WebView, and the player's values are added to its URL as query parameters. Tapping the × text
 * closes the dialog and records nativeOnUrlFinish with the engine. The page is served by
 * SdkServerStandIn, started once before the class and stopped after it.
 */
package com.sylarix.fishdomdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvano.bcore.SdkServerStandIn;
import com.elvano.bcore.view.Views;
import com.selnovel.openapi.AthenaSDK;
import com.sylarix.fishdomdd.kindle.StoreActivity;
import com.sylarix.lib.EngineStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The engine's rateGame with no app link: the page opens in the SDK's H5 view over the game, and
 * closing it reaches the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketingH5ViewTest {
    /**
     * Loopback address on SdkServerStandIn.PORT, so the WebView's load reaches the local server;
     * the test compares the loaded URL with this after dropping its query.
     */
    private static final String PAGE = "http://127.0.0.1:" + SdkServerStandIn.PORT + "/rate";

    @BeforeClass
    public static void startServer() {
        SdkServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        SdkServerStandIn.stop();
    }

    /**
     * Calls rateGame with an empty app link and runs the main looper so the posted UI work
     * happens. It returns the newest dialog and fails unless that dialog is showing.
     */
    private static Dialog rateInH5View() {
        Marketing.rateGame("", PAGE);
        ShadowLooper.idleMainLooper();
        Dialog view = ShadowDialog.getLatestDialog();
        assertTrue(view.isShowing());
        return view;
    }

    @Test
    public void pageOpensWithPlayerValuesClosesToTheEngineAndOpensAgain() {
        StoreActivity game = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // As GameActivity.doSDKLogin does.
        AthenaSDK.init(game, MyAthenaListener.getInstance().athenaSDKListener);
        // Cleared after setup and init, so a nativeOnUrlFinish found later can only come from
        // closing the page.
        EngineStandIn.clear();

        Dialog view = rateInH5View();
        WebView page = Views.find(view.getWindow().getDecorView(), WebView.class, null, false);
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        // clearQuery strips the added parameters, so a loaded URL such as PAGE followed by
        // ?serverId=001&roleId=… compares equal to PAGE.
        assertEquals(PAGE, loaded.buildUpon().clearQuery().build().toString());
        assertEquals("001", loaded.getQueryParameter("serverId"));
        // With no GameActivity.userId the roleId sent is the literal no_userid.
        assertEquals(GameActivity.userId == null ? "no_userid" : GameActivity.userId,
                loaded.getQueryParameter("roleId"));
        assertEquals("2037", loaded.getQueryParameter("opId"));
        assertEquals("3001", loaded.getQueryParameter("gameId"));

        Views.find(view.getWindow().getDecorView(), TextView.class, "×", false).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(view.isShowing());
        assertNotNull(EngineStandIn.find("nativeOnUrlFinish"));

        // A second rateGame after closing must build and show a new dialog, not reuse the closed
        // one.
        assertNotSame(view, rateInH5View());
    }
}
