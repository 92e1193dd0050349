/*
 * Robolectric tests that relaunch the game before each test and drive GameActivity's static entry
 * points and SylarixBilling. They check the engine calls recorded by EngineStandIn and the
 * requests seen by SdkServerStandIn. Login, logout and quit go through SDK dialogs that the tests
 * answer with GameStart.tap. Purchases open the SDK's pay activity, which GameStart.follow
 * captures and GameStart.back returns from. The cover tests move the main looper's clock on 7 s,
 * hide the splash cover, and check which view lies on top and whether touches reach the GL view.
 */
package com.sylarix.fishdomdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.elvano.android.framework.JsonUtils;
import com.elvano.bcore.SdkServerStandIn;
import com.elvano.bcore.utils.EncryptUtils;
import com.sylarix.fishdomdd.kindle.GameStart;
import com.sylarix.lib.EngineStandIn;
import com.sylarix.lib.SylarixActivity;
import com.sylarix.lib.SylarixBilling;
import com.sylarix.lib.SylarixGLSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The engine's calls into the running game (GameActivity's statics, SylarixBilling), through the
 * SDK and its yzpay plug-in as the shipped config joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final Duration STEP = Duration.ofMillis(100);
    /**
     * Developer payload that must reach the engine unchanged in the purchase details.
     */
    private static final String PAYLOAD = "{\"gameBuyingName\":\"宝石\",\"gameBuyingPrice\":\"6\"}";

    /**
     * Controller of the launched game; tests pause and resume it to drive the lifecycle.
     */
    private ActivityController<? extends Activity> game;

    @Before
    public void setUp() throws Exception {
        GameStart.freshProcess();
        game = GameStart.launch(STEP);
    }

    private EngineStandIn.Call login() throws Exception {
        GameActivity.doSDKLogin();
        // The login result arrives later, so it is awaited rather than looked up.
        EngineStandIn.Call call = EngineStandIn.await("nativeOnLoginResult");
        assertNotNull(call);
        return call;
    }

    @Test
    public void loginHandsTicketAndUserIdToEngine() throws Exception {
        EngineStandIn.Call call = login();
        // args[0] is a Base64 ticket whose JSON holds osdk_user_id; args[1] must equal that field
        // and contain an underscore.
        String ticket = EncryptUtils.deBase64fromString((String) call.args[0]);
        assertEquals(JsonUtils.parseObject(ticket).getString("osdk_user_id"), call.args[1]);
        assertTrue(((String) call.args[1]).contains("_"));
    }

    @Test
    public void loginBeforeInitInitsThenLogsIn() throws Exception {
        // Clearing the flag makes doSDKLogin init first, and that init must set the flag back to
        // true.
        GameActivity.sIsSDKInitialized = false;
        Thread.sleep(2100); // the SDK takes no second init within 2 s
        EngineStandIn.Call call = login();
        assertFalse(((String) call.args[1]).isEmpty());
        assertTrue(GameActivity.sIsSDKInitialized);
    }

    @Test
    public void logoutIsConfirmedAndReported() throws Exception {
        login();
        GameActivity.doSDKLogout();
        // doSDKLogout only opens the confirmation; the result is sent after the tap.
        assertTrue(GameStart.tap("确认"));
        assertEquals("success", EngineStandIn.await("nativeOnLogoutResult").args[0]);
    }

    @Test
    public void quitAsksThenTellsEngine() throws Exception {
        GameActivity.doSDKQuit();
        // Nothing reaches the engine before the player confirms.
        assertNull(EngineStandIn.find("nativeQuitConfirm"));
        assertTrue(GameStart.tap("确认"));
        assertNotNull(EngineStandIn.await("nativeQuitConfirm"));
    }

    /** Logs in with a verified real name, asks the store to buy, and returns the pay page. */
    private ActivityController<? extends Activity> openPayPage() throws Exception {
        String ticket = EncryptUtils.deBase64fromString((String) login().args[0]);
        // Stores a real-name id in the pay plug-in's preferences under the ticket's user_id,
        // marking this player as verified before the purchase.
        game.get().getSharedPreferences("single_yzpay_realname", Context.MODE_PRIVATE).edit()
                .putString(JsonUtils.parseObject(ticket).getString("user_id"), "11010519491231002X").commit();
        SylarixBilling.requestPurchase("gem_1", PAYLOAD);
        // follow captures the activity the game starts next; that must be the SDK's pay activity,
        // and an order must already have been created on the server.
        ActivityController<? extends Activity> page = GameStart.follow(game, STEP);
        assertEquals("com.elvano.paysdk.SdkActivity", page.get().getClass().getName());
        assertFalse(SdkServerStandIn.requests(SdkServerStandIn.ORDER_CREATE).isEmpty());
        return page;
    }

    private static WebView webView(View view) {
        // Depth-first search: a group's children are searched before the view itself, and the
        // first WebView found wins; views that are not groups skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }

    @Test
    public void paidPurchaseReachesEngine() throws Exception {
        ActivityController<? extends Activity> page = openPayPage();
        // The cashier page ends on the pay result, then closes itself.
        WebView web = webView(page.get().getWindow().getDecorView());
        // The pay result URL is fed straight to the page's WebViewClient, as if the cashier page
        // had navigated there; closeWin then closes the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://h5sdk.example/Pay/Callback?out_trade_no=1&trade_status=TRADE_SUCCESS&is_success=T");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://h5sdk.example/closeWin");
        // Returns from the pay page to the game before the purchase response is awaited.
        GameStart.back(page, game);

        EngineStandIn.Call call = EngineStandIn.await("nativeOnPurchaseResponse");
        // args[1] true marks a paid purchase; args[0] carries the product id and payload given to
        // requestPurchase.
        assertEquals(true, call.args[1]);
        SylarixBilling.PurchaseDetails details = (SylarixBilling.PurchaseDetails) call.args[0];
        assertEquals("gem_1", details.productId);
        assertEquals(PAYLOAD, details.developerPayload);
    }

    @Test
    public void cancelledPurchaseReachesEngineAndIsTracked() throws Exception {
        ActivityController<? extends Activity> page = openPayPage();
        // The player leaves the pay page and confirms.
        page.get().onBackPressed();
        // The back press opens a confirm dialog, and tapping 确定 finishes the page.
        assertTrue(GameStart.tap("确定"));
        assertTrue(page.get().isFinishing());
        GameStart.back(page, game);

        EngineStandIn.Call call = EngineStandIn.await("nativeOnPurchaseResponse");
        assertEquals(false, call.args[1]);
        // A failed purchase also sends the act_buy_failed stats event.
        assertNotNull(SdkServerStandIn.awaitRequest(SdkServerStandIn.STATS, "event_id", "act_buy_failed", 5000));
    }

    @Test
    public void productDataReachesEngine() {
        SylarixBilling.initAndRequestData(new String[]{"gem_1", "gem_2"});
        // find, not await: the data response must already be recorded when initAndRequestData
        // returns.
        Object[] items = (Object[]) EngineStandIn.find("nativeOnDataResponse").args[0];
        assertEquals(2, items.length);
        // The items keep the order of the requested ids.
        assertEquals("gem_2", ((SylarixBilling.ItemDetails) items[1]).productId);
    }

    private boolean touchReachesEngine() {
        // The GL view is the first child of the parent frame; dispatchTouchEvent returns true only
        // if the view takes the touch.
        FrameLayout frame = ((SylarixActivity) game.get()).GetParentFramelayout();
        SylarixGLSurfaceView gl = (SylarixGLSurfaceView) frame.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        return gl.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void splashCoverBlocksTouchesAndHideWaitsForResume() {
        // Right after launch, the splash cover swallows touches.
        assertFalse(touchReachesEngine());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        game.pause();
        // Hidden while paused: touches stay blocked until the resume.
        GameActivity.hideSplashCover();
        assertFalse(touchReachesEngine());
        game.resume();
        assertTrue(touchReachesEngine());
    }

    @Test
    public void pauseShowsCover() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        GameActivity.hideSplashCover();
        EngineStandIn.clear();
        game.pause();
        FrameLayout frame = ((SylarixActivity) game.get()).GetParentFramelayout();
        // On pause the splash view becomes the top-most child of the frame, and the engine is told
        // through nativeOnSplashCoverShown.
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof FishdomSplashView);
        assertNotNull(EngineStandIn.find("nativeOnSplashCoverShown"));
        assertFalse(touchReachesEngine());
    }

    @Test
    public void indicatorAndUpdateCoverShowAndHide() {
        // The two views are static fields of GameActivity, read by reflection to check their
        // visibility.
        View spinner = ReflectionHelpers.getStaticField(GameActivity.class, "mProgressSpinner");
        View update = ReflectionHelpers.getStaticField(GameActivity.class, "mUpdateSpinner");
        GameActivity.showActivityIndicator(true);
        GameActivity.showUpdateCover();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertEquals(View.VISIBLE, update.getVisibility());
        GameActivity.showActivityIndicator(false);
        GameActivity.hideUpdateCover();
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.GONE, update.getVisibility());
    }

    @Test
    public void minimizeAndCloseApp() {
        GameActivity.minimizeApp();
        // minimizeApp moves the task to the back without finishing; closeApp then finishes the
        // activity.
        assertTrue(shadowOf(game.get()).isTaskMovedToBack());
        GameActivity.closeApp();
        assertTrue(game.get().isFinishing());
    }

    @Test
    public void backPressClosesGame() {
        game.get().onBackPressed();
        assertTrue(game.get().isFinishing());
    }
}
