package com.selnovel.single.yzpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.elvano.bcore.SdkServerStandIn;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.view.Views;
import com.elvano.paysdk.SdkActivity;
import com.elvano.paysdk.constants.Constants;
import com.selnovel.bcore.platform.PlatformHandler;
import com.selnovel.framework.ErrorCode;
import com.selnovel.openapi.AthenaApplication;
import com.selnovel.openapi.AthenaHandler;
import com.selnovel.openapi.AthenaSDK;
import com.selnovel.openapi.OnAthenaListener;
import com.selnovel.single.yzpay.realname.RealActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The yzpay plug-in named by assets/bcore_config.json (checkreal "true", logoutfunc "false"),
 * driven through AthenaSDK as the game calls it, with the SDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AthenaApplication.class)
public class YzpayPluginTest {
    /**
     * An ID number the real-name page accepts; the ten-digit "1101051949" draws the "身份证填写错误"
     * toast instead. storeRealName writes it as the stored card too.
     */
    private static final String VALID_ID = "11010519491231002X";

    /**
     * Each entry is {funcName, result} in arrival order; await takes out the first match, so when
     * a function answers twice (two logins) each answer is read once.
     */
    private final List<String[]> results = new ArrayList<String[]>();
    private final OnAthenaListener listener = new OnAthenaListener() {
        @Override
        public void onAthena(String moduleName, String funcName, String result) {
            results.add(new String[]{funcName, result});
        }
    };
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        // One server serves all tests; setUp resets it before each test.
        SdkServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        SdkServerStandIn.stop();
    }

    @Before
    public void setUp() throws Exception {
        SdkServerStandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Gives AthenaHandler the Robolectric application and its base context before any SDK call
        // in the test.
        AthenaHandler.getInstance().attachBaseContext(app, app.getBaseContext());
        // Without this, init could be throttled by the previous test's calls made under 2 s of
        // wall-clock time earlier.
        allowNextCalls();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AthenaSDK.init(activity, listener);
    }

    @Test
    public void initAnswersAtOnce() throws Exception {
        assertEquals(1, await("init").getInt("code"));
    }

    @Test
    public void loginKeepsOneIdPerDevice() throws Exception {
        String id = login();
        assertEquals(id, activity.getSharedPreferences("single_yzpay", Context.MODE_PRIVATE)
                .getString("yzpay_userid", null));
        // The second login falls inside the 2 s throttle window of the first, so the times are
        // zeroed again; getting the same id back shows the id stored under yzpay_userid is reused.
        allowNextCalls();
        assertEquals(id, login());
    }

    @Test
    public void payWithoutRealNameOpensRealActivity() throws Exception {
        String id = login();
        pay();
        // Robolectric records started activities rather than launching them, so the page is built
        // by hand from the captured intent.
        Intent intent = awaitStarted(activity);
        assertEquals(RealActivity.class.getName(), intent.getComponent().getClassName());
        RealActivity real = Robolectric.buildActivity(RealActivity.class, intent).setup().get();
        List<EditText> edits = new ArrayList<EditText>();
        collectEdits(real.getWindow().getDecorView(), edits);
        // Relies on the name field coming before the card field in depth-first view order.
        EditText name = edits.get(0);
        EditText card = edits.get(1);

        // Each submit meets the next check in turn (name empty, card empty, card malformed), and
        // the page stays open until a valid ID is entered.
        assertEquals("姓名未填写", submit());
        name.setText("张三");
        assertEquals("身份证号未填写", submit());
        card.setText("1101051949");
        assertEquals("身份证填写错误", submit());
        assertFalse(real.isFinishing());
        card.setText(VALID_ID);
        assertEquals("恭喜您，实名认证成功！", submit());
        assertTrue(real.isFinishing());
        // The real-name record is JSON kept under the user id; storeRealName writes the same shape
        // so later tests skip this page.
        String stored = real.getSharedPreferences("single_yzpay_realname", Context.MODE_PRIVATE).getString(id, "");
        assertEquals(VALID_ID, new JSONObject(stored).getString("real_card"));
        // Without real-name data no order is created.
        assertTrue(SdkServerStandIn.requests(SdkServerStandIn.ORDER_CREATE).isEmpty());
    }

    @Test
    public void payPageExitDialogAnswersFailure() throws Exception {
        // With real-name data already stored, pay skips RealActivity and goes straight to the
        // order notify call and SdkActivity.
        storeRealName(login());
        pay();
        Intent page = awaitStarted(activity);
        assertEquals(SdkActivity.class.getName(), page.getComponent().getClassName());
        JSONObject order = notifiedOrder();
        assertEquals("1001", SdkServerStandIn.requests(SdkServerStandIn.NOTIFY_YZPAY).get(0).fields.get("osdk_conf_id"));
        // The page URL is Constants.URL_PAY + "?order_id=YZ" + the notified order id; for order id
        // "123" it ends "?order_id=YZ123".
        String url = Constants.URL_PAY + "?order_id=YZ" + order.getString("order_id");
        assertEquals(url, page.getStringExtra("url"));

        SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class, page).setup().get();
        assertEquals(url, shadowOf(webView(sdk)).getLastLoadedUrl());
        // Back shows an exit dialog; confirming it answers pay with ErrorCode.PAY_END and finishes
        // the page.
        sdk.onBackPressed();
        click("确定");
        JSONObject result = await("pay");
        assertEquals(ErrorCode.PAY_END, result.getInt("code"));
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void payResultUrlAnswersSuccess() throws Exception {
        storeRealName(login());
        pay();
        Intent page = awaitStarted(activity);
        JSONObject order = notifiedOrder();
        SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class, page).setup().get();
        WebView web = webView(sdk);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Stands in for the web page navigating to the callback (out_trade_no is "YZ" + order id)
        // and then to closeWin; pay answers code 1 with amount 6 from price "6", and orderId
        // without the "YZ" prefix.
        client.shouldOverrideUrlLoading(web, "http://h5sdk.example/Pay/Callback?out_trade_no=YZ"
                + order.getString("order_id") + "&trade_status=TRADE_SUCCESS&is_success=T");
        client.shouldOverrideUrlLoading(web, "http://h5sdk.example/closeWin");
        JSONObject result = await("pay");
        assertEquals(1, result.getInt("code"));
        JSONObject data = result.getJSONObject("data");
        assertEquals(6, data.getInt("amount"));
        assertEquals("pearls_60", data.getString("productId"));
        assertEquals(order.getString("order_id"), data.getString("orderId"));
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void refusedOrderAnswersItsCode() throws Exception {
        storeRealName(login());
        // Removing osdk_conf_id from the global config makes pay answer -1 with no notify request
        // and no page started.
        JSONObject global = new JSONObject(readAsset("bcore_config.json")).getJSONObject("global");
        global.remove("osdk_conf_id");
        ConfigHandler.getInstance().setConfig(global);
        pay();
        assertEquals(-1, await("pay").getInt("code"));
        assertTrue(SdkServerStandIn.requests(SdkServerStandIn.NOTIFY_YZPAY).isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutConfirmLogsInAgain() throws Exception {
        login();
        allowNextCalls();
        AthenaSDK.invoke("platform", "logout", null);
        idle();
        // Reading the text size fails with a NullPointerException when the dialog text is not
        // shown, so this also checks that the dialog is up.
        assertTrue(Views.findShown("您确定要注销吗？").getTextSize() > 0);
        click("确认");
        assertEquals(1, await("logout").getInt("code"));
        // Confirming logout yields a logout answer and then a fresh login answer.
        assertEquals(1, await("login").getInt("code"));
    }

    @Test
    public void exitShowsPlatformConfirm() throws Exception {
        AthenaSDK.invoke("platform", "exit", null);
        idle();
        assertNotNull(Views.findShown("您确定要退出游戏吗？"));
        click("确认");
        JSONObject result = await("exit");
        assertEquals(1, result.getInt("code"));
        assertEquals("exit success", result.getString("msg"));
    }

    /** Logs in; checks the answer and its ticket; returns the user id. */
    private String login() throws Exception {
        AthenaSDK.invoke("platform", "login", null);
        JSONObject result = await("login");
        assertEquals(1, result.getInt("code"));
        // The ticket is Base64-encoded JSON; osdk_user_id must be "0065022_" followed by user_id,
        // and osdk_game_id "1001".
        JSONObject ticket = new JSONObject(EncryptUtils.deBase64fromString(
                result.getJSONObject("data").getString("osdk_ticket")));
        String id = ticket.getString("user_id");
        assertEquals("0065022_" + id, ticket.getString("osdk_user_id"));
        assertEquals("1001", ticket.getString("osdk_game_id"));
        return id;
    }

    /**
     * All values are strings; the success test expects price "6" to come back as the integer
     * amount 6.
     */
    private void pay() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("price", "6");
        params.put("productId", "pearls_60");
        params.put("productName", "60 pearls");
        params.put("productDesc", "60 pearls");
        params.put("pointRate", "10");
        params.put("pointName", "pearl");
        params.put("orderTitle", "pearls");
        AthenaSDK.invoke("platform", "pay", params);
    }

    private void storeRealName(String id) {
        activity.getSharedPreferences("single_yzpay_realname", Context.MODE_PRIVATE).edit()
                .putString(id, "{\"real_name\":\"张三\",\"real_card\":\"" + VALID_ID + "\"}").commit();
    }

    /** The order the notify call carried (params = Base64 JSON). */
    private JSONObject notifiedOrder() throws Exception {
        String params = SdkServerStandIn.requests(SdkServerStandIn.NOTIFY_YZPAY).get(0).fields.get("params");
        return new JSONObject(new String(Base64.getMimeDecoder().decode(params), StandardCharsets.UTF_8));
    }

    /** The calls are throttled by 2 s of wall-clock time; a test's own calls are far apart. */
    private static void allowNextCalls() throws Exception {
        // Reflection on private long fields of the singleton; the names must match
        // PlatformHandler's fields or getDeclaredField throws.
        for (String name : new String[]{"mLastInitTime", "mLastLoginTime", "mLastLogoutTime", "mLastPayTime"}) {
            Field field = PlatformHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(PlatformHandler.getInstance(), 0L);
        }
    }

    private JSONObject await(String func) throws Exception {
        // Up to 500 rounds of 50 ms looper time plus a 20 ms sleep, about 10 s of wall-clock time;
        // the sleep gives other threads such as server replies time to deliver.
        for (int i = 0; i < 500; i++) {
            idle();
            for (String[] result : results) {
                if (result[0].equals(func)) {
                    // Removing inside the for-each loop is safe only because the method returns
                    // straight after.
                    results.remove(result);
                    return new JSONObject(result[1]);
                }
            }
            Thread.sleep(20);
        }
        // The message counts the unmatched answers still queued, to help tell a missing answer
        // from a wrong function name.
        throw new AssertionError("no " + func + " result; got " + results.size() + " others");
    }

    private static Intent awaitStarted(Activity from) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            // getNextStartedActivity removes the intent it returns, so successive calls yield
            // successive starts.
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    private String submit() {
        click("提交认证");
        // Returns the newest toast, which is this submit's toast when it shows one.
        return ShadowToast.getTextOfLatestToast();
    }

    private static WebView webView(Activity activity) {
        return Views.find(activity.getWindow().getDecorView(), WebView.class, null, false);
    }

    private static void collectEdits(View view, List<EditText> edits) {
        // Depth-first and in order; an EditText's children, if any, are not searched.
        if (view instanceof EditText) {
            edits.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEdits(((ViewGroup) view).getChildAt(i), edits);
            }
        }
    }

    /** Clicks the shown text in the newest window holding it (its clickable ancestor if needed). */
    private static void click(String text) {
        View view = Views.findShown(text);
        assertNotNull("no \"" + text + "\" shown", view);
        // Climbs until a view has a click listener or its parent is no longer a View (the window
        // root); clicking a view with no listener does nothing.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Runs the main looper, letting the clock move so delayed callbacks come due. */
    private static void idle() {
        // Advances the looper clock by 50 ms and runs every task that comes due, including posted
        // delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String readAsset(String name) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name);
        // The "\\A" delimiter makes next() return the whole stream; an empty asset makes it throw
        // NoSuchElementException.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner.next();
        in.close();
        return text;
    }
}
