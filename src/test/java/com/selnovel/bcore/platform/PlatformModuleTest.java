/*
 * Runs the platform module with the demo plug-in through AthenaSDK calls and reads each outcome
 * from the game listener, the plug-in's windows or the requests SdkServerStandIn records. Results
 * arrive asynchronously, so the listener appends module, function and result under a lock. await
 * then polls, idling the main looper with a moving clock, until take removes the matching entry.
 * Windows are found across the whole app by their title text, and the buttons inside them are
 * clicked by their text. PlatformHandler refuses init, login, logout and pay repeated within its
 * interval, so tests clear its time fields by reflection before each repeat.
 */
package com.selnovel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.elvano.bcore.SdkServerStandIn;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.EncryptUtils;
import com.elvano.bcore.view.Views;
import com.selnovel.openapi.AthenaApplication;
import com.selnovel.openapi.AthenaSDK;
import com.selnovel.openapi.OnAthenaListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The "platform" module with the demo plug-in, driven through AthenaSDK as the game drives it.
 * The application is the SDK's own AthenaApplication (it loads the SDK config, whose URLs point
 * at the server stand-in); the platform module is then handed a config naming the demo plug-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AthenaApplication.class)
public class PlatformModuleTest {
    /**
     * The module config: one sdk entry naming the demo plug-in. Its sdk_id 0060000 also prefixes
     * the user id inside login tickets.
     */
    private static final String DEMO_CONFIG = "{\"sdk_list\":[{\"sdk_id\":\"0060000\","
            + "\"jar_name\":\"com.selnovel.demo.platform.sdk.PluginImpl\",\"sdk_type\":\"0\"}]}";
    /**
     * The title of the init choice window, used to find it and click its success or failure
     * button.
     */
    private static final String INIT_LIST = "选择返回初始化成功还是失败";

    private final List<String[]> mResults = new ArrayList<String[]>();
    private final OnAthenaListener mListener = new OnAthenaListener() {
        @Override
        public void onAthena(String moduleName, String funcName, String result) {
            // The lock is needed because results can be added while take is iterating and removing
            // from the same list.
            synchronized (mResults) {
                mResults.add(new String[]{moduleName, funcName, result});
            }
        }
    };
    private Activity mActivity;

    @BeforeClass
    public static void startServer() {
        // The server is started once for the whole class, and setUp resets it before each test.
        SdkServerStandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        SdkServerStandIn.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The module gets the demo config before any AthenaSDK call, so the later init uses the
        // demo plug-in.
        PlatformModule.getInstance().attachBaseContext(app, app, DEMO_CONFIG);
        // The module and plug-in singletons outlive a test; start each test as a fresh process.
        resetThrottle();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initChoiceListAnswersSuccessOrFailure() throws Exception {
        AthenaSDK.init(mActivity, mListener);
        idle();
        click(INIT_LIST, "成功");
        // Choosing success answers init with code 1; choosing failure answers -10300 with its
        // message.
        assertEquals(1, await("init").getInt("code"));

        // Without this, the second init within the throttle interval would be ignored.
        resetThrottle();
        AthenaSDK.init(mActivity, mListener);
        idle();
        click(INIT_LIST, "失败");
        JSONObject failed = await("init");
        assertEquals(-10300, failed.getInt("code"));
        assertEquals("初始化失败", failed.getString("msg"));
    }

    @Test
    public void loginGivesTicketOfTheDeviceUser() throws Exception {
        initDemo(true);
        AthenaSDK.invoke("platform", "login", null);
        JSONObject login = await("login");
        assertEquals(1, login.getInt("code"));
        // The plug-in stores the device user id under this preferences file and key, and the login
        // answer must match it.
        String userId = mActivity.getSharedPreferences("athena_mubao", Context.MODE_PRIVATE)
                .getString("athena_mubao_key", "");
        assertEquals(32, userId.length());
        JSONObject data = login.getJSONObject("data");
        assertEquals(userId, data.getJSONObject("userinfo").getString("user_id"));
        // osdk_ticket is Base64 of a JSON object whose user id is the sdk id, an underscore and
        // the device user id.
        JSONObject ticket = new JSONObject(EncryptUtils.deBase64fromString(data.getString("osdk_ticket")));
        assertEquals("0060000_" + userId, ticket.getString("osdk_user_id"));
        assertEquals("1001", ticket.getString("osdk_game_id"));

        // The same device logs in as the same user.
        resetThrottle();
        AthenaSDK.invoke("platform", "login", null);
        JSONObject again = await("login").getJSONObject("data");
        // The stored id is reused, so a second login on the same device gives the same user.
        assertEquals(userId, again.getJSONObject("userinfo").getString("user_id"));
    }

    @Test
    public void loginBeforeSuccessfulInitIsRefused() throws Exception {
        initDemo(false);
        AthenaSDK.invoke("platform", "login", null);
        JSONObject login = await("login");
        // After a failed init, login is refused with -10310 instead of being attempted.
        assertEquals(-10310, login.getInt("code"));
        assertEquals("登录检测到初始化未成功", login.getString("msg"));
    }

    @Test
    public void logoutConfirmLogsOutAndInAgainCancelAnswersCode() throws Exception {
        initDemo(true);
        AthenaSDK.invoke("platform", "logout", null);
        idle();
        click("注销", "取消");
        // Cancelling the confirm answers logout with -10305.
        assertEquals(-10305, await("logout").getInt("code"));

        resetThrottle();
        AthenaSDK.invoke("platform", "logout", null);
        idle();
        click("注销", "确认");
        assertEquals(1, await("logout").getInt("code"));
        // Confirming logs out and then logs in again, so both logout and login answer with code 1.
        assertEquals(1, await("login").getInt("code"));
    }

    @Test
    public void payShowsOrderAndAnswersFromDemoPayServer() throws Exception {
        loginDemo();

        // Unpaid order: the demo pay server refuses it.
        AthenaSDK.invoke("platform", "pay", payParams("6"));
        // The pay view shows the order the demo created, whose id starts with SO.
        String orderId = awaitPayView();
        assertTrue(orderId.startsWith("SO"));
        // The price string "6" is shown as 6.0, so it has been parsed as a number.
        assertEquals("6.0", field("price"));
        assertEquals("gem_6", field("ProductID"));
        assertEquals("Gems", field("ProductName"));
        assertEquals("60 gems", field("ProductDesc"));
        assertEquals("10", field("pointRate"));
        assertEquals("gem", field("pointName"));
        click("Buy gems", "确认");
        assertEquals(-10304, await("pay").getInt("code"));
        // The order is unpaid, so pay answers -10304, and the demo pay server must have been asked
        // about this order id.
        assertNotNull(SdkServerStandIn.awaitRequest(SdkServerStandIn.DEMO_PAY, "order_id", orderId, 0));

        // Paid order: the test's own billing call marks it paid before the user confirms.
        resetThrottle();
        AthenaSDK.invoke("platform", "pay", payParams("6"));
        String paidOrder = awaitPayView();
        // Marking the order paid before confirming makes the pay server report success.
        SdkServerStandIn.setOrderPaid(paidOrder);
        click("Buy gems", "确认");
        JSONObject paid = await("pay");
        assertEquals(1, paid.getInt("code"));
        JSONObject data = paid.getJSONObject("data");
        assertEquals(paidOrder, data.getString("orderId"));
        assertEquals("gem_6", data.getString("productId"));
        // The success data repeats the order id, the product id and the parsed amount.
        assertEquals("6.0", data.getString("amount"));

        // Cancel fails the pay.
        resetThrottle();
        AthenaSDK.invoke("platform", "pay", payParams("6"));
        awaitPayView();
        click("Buy gems", "取消");
        assertEquals(-10304, await("pay").getInt("code"));
    }

    @Test
    public void payChecksFieldsAndDemoRefusesLargePrice() throws Exception {
        loginDemo();
        Map<String, Object> params = payParams("6");
        params.put("productName", "");
        AthenaSDK.invoke("platform", "pay", params);
        JSONObject empty = await("pay");
        assertEquals(-10204, empty.getInt("code"));
        // An empty productName is caught by the field checks and answered with -10204 naming the
        // field.
        assertEquals("productName is empty", empty.getString("msg"));

        resetThrottle();
        AthenaSDK.invoke("platform", "pay", payParams("six"));
        JSONObject bad = await("pay");
        assertEquals(-10204, bad.getInt("code"));
        // A price that is not a number fails with the raw text in the message.
        assertEquals("price is fail: six", bad.getString("msg"));

        resetThrottle();
        // The demo plug-in refuses 1000 itself, which gives only a toast, no pay result and no
        // order-create request.
        AthenaSDK.invoke("platform", "pay", payParams("1000"));
        idle();
        assertEquals("母包测试充值金额不能>=1000，请重新输入金额", ShadowToast.getTextOfLatestToast());
        assertNoResult("pay");
        assertTrue(SdkServerStandIn.requests(SdkServerStandIn.ORDER_CREATE).isEmpty());
    }

    @Test
    public void exitConfirmAnswersSuccessCancelAnswersCode() throws Exception {
        initDemo(true);
        AthenaSDK.invoke("platform", "exit", null);
        idle();
        click("退出", "取消");
        // Cancelling exit answers -10405.
        assertEquals(-10405, await("exit").getInt("code"));

        // Exit is not among the throttled calls, so it is repeated without calling resetThrottle.
        AthenaSDK.invoke("platform", "exit", null);
        idle();
        click("退出", "确认");
        JSONObject exit = await("exit");
        assertEquals(1, exit.getInt("code"));
        assertEquals("exit success", exit.getString("msg"));
        assertEquals("onExitGame 接口调用成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleEventsReachPluginAndStatsServer() throws Exception {
        loginDemo();
        Map<String, Object> role = new HashMap<String, Object>();
        role.put("role_id", "r1");
        role.put("role_name", "Hero");
        role.put("level", 3);
        role.put("vip_grade", 2);
        role.put("server_id", "s1");
        role.put("server_name", "S1");
        role.put("opSid", "1");
        role.put("roleCreateTime", "1700000000");
        // Each row holds the AthenaSDK function, the module's stats event, the plug-in's stats
        // event, and the label the plug-in appends to desc.
        String[][] events = {{"enterGame", "EnterGame", "mubao_enterGame", "母包进入游戏接口"},
                {"createRole", "CreateRole", "mubao_creatRole", "母包创建角色接口"},
                {"levelUp", "LevelUp", "mubao_levelUp", "母包角色升级接口"}};
        for (String[] event : events) {
            AthenaSDK.invoke("platform", event[0], role);
            idle();
            // The module's own stats event carries the role fields, with the numbers sent as
            // strings.
            Map<String, String> sdk = awaitStats(event[1]);
            assertEquals("r1", sdk.get("role_id"));
            assertEquals("Hero", sdk.get("role_name"));
            assertEquals("3", sdk.get("role_level"));
            assertEquals("2", sdk.get("vip_grade"));
            assertEquals("s1", sdk.get("server_id"));
            // The plug-in's event joins server name, role create time and its label with &.
            assertEquals("S1&1700000000&" + event[3], awaitStats(event[2]).get("desc"));
        }
    }

    @Test
    public void pagesOtherFunctionReportAndPluginFunction() throws Exception {
        loginDemo();
        AthenaSDK.invoke("platform", "openLoginPage", null);
        idle();
        // Each page call sends two stats events, one from the module and one from the plug-in.
        awaitStats("OpenLoginPage");
        awaitStats("mubao_enterLoginView");
        AthenaSDK.invoke("platform", "openHomePage", null);
        idle();
        awaitStats("OpenMainPage");
        awaitStats("mubao_openMainPage");

        Map<String, Object> other = new HashMap<String, Object>();
        other.put("otherFuncName", "share");
        other.put("otherFuncParams", "{\"id\":1}");
        AthenaSDK.invoke("platform", "otherFunction", other);
        JSONObject result = await("otherFunction");
        assertEquals(1, result.getInt("code"));
        assertEquals("share", result.getJSONObject("data").getString("otherFuncName"));
        // The demo plug-in echoes the function name and returns the params prefixed with
        // functionParam=.
        assertEquals("functionParam={\"id\":1}", result.getJSONObject("data").getString("parameters"));

        Map<String, Object> report = new HashMap<String, Object>();
        report.put("event_id", "");
        AthenaSDK.invoke("platform", "report", report);
        // An empty event_id is refused with -143.
        assertEquals(-143, await("report").getInt("code"));
        report.put("event_id", "Tutorial");
        report.put("desc", "done");
        AthenaSDK.invoke("platform", "report", report);
        assertEquals("done", awaitStats("Tutorial").get("desc"));

        // invokeString returns the plug-in's text directly and also sends a mubaoTest result to
        // the listener.
        assertEquals("这是实现层回调", AthenaSDK.invokeString("platform", "mubaoTest", null));
        JSONObject mubao = await("mubaoTest");
        assertEquals(1, mubao.getInt("code"));
        assertEquals("xixi", mubao.getJSONObject("data").getString("haha"));
    }

    @Test
    public void initLoginLogoutAndPayAreThrottled() throws Exception {
        AthenaSDK.init(mActivity, mListener);
        // The second init falls inside the throttle interval and is dropped, so only one choice
        // window appears.
        AthenaSDK.init(mActivity, mListener);
        idle();
        assertEquals(1, countWindows(INIT_LIST));
        click(INIT_LIST, "成功");
        await("init");

        AthenaSDK.invoke("platform", "login", null);
        AthenaSDK.invoke("platform", "login", null);
        await("login");
        // take removed the first login answer, so a second answer from the repeated call would
        // still be found here.
        assertNoResult("login");

        AthenaSDK.invoke("platform", "logout", null);
        AthenaSDK.invoke("platform", "logout", null);
        idle();
        assertEquals(1, countWindows("您确定要注销吗？"));
        click("注销", "取消");
        await("logout");

        // An invalid price is answered with an error, and the repeated call within the interval
        // gives no second answer.
        AthenaSDK.invoke("platform", "pay", payParams("six"));
        AthenaSDK.invoke("platform", "pay", payParams("six"));
        await("pay");
        assertNoResult("pay");
    }

    @Test
    public void callbackWaitsWhilePausedUntilResume() throws Exception {
        initDemo(true);
        // While the game is paused the module holds its callbacks, and onResume delivers them.
        AthenaSDK.lifecycle.onPause();
        Map<String, Object> other = new HashMap<String, Object>();
        other.put("otherFuncName", "wait");
        AthenaSDK.invoke("platform", "otherFunction", other);
        assertNoResult("otherFunction");
        AthenaSDK.lifecycle.onResume();
        assertEquals("wait", await("otherFunction").getJSONObject("data").getString("otherFuncName"));
    }

    @Test
    public void initShowsLogoUnlessTheGameClosesIt() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("closeLogo", "false");
        AthenaSDK.init(mActivity, params, mListener);
        idle();
        // With closeLogo false, one view is added to the activity's content frame.
        assertEquals(1, ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildCount());
        click(INIT_LIST, "成功");
        await("init");

        resetThrottle();
        params.put("closeLogo", "true");
        // A second, untouched activity is used so the logo from the first init cannot affect the
        // count.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        AthenaSDK.init(other, params, mListener);
        idle();
        assertEquals(0, ((ViewGroup) other.findViewById(android.R.id.content)).getChildCount());
        click(INIT_LIST, "成功");
        await("init");
    }

    @Test
    public void initListShowsOnTheActivityOfEachInit() throws Exception {
        initDemo(true);
        mActivity.finish();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        resetThrottle();
        AthenaSDK.init(next, mListener);
        idle();
        // findShown returns the newest window showing the title, and getRootView gives that
        // window's root.
        View list = Views.findShown(INIT_LIST).getRootView();
        // The list must use the new activity's window token, not the finished activity's.
        assertSame(next.getWindow().getAttributes().token,
                ((WindowManager.LayoutParams) list.getLayoutParams()).token);
        click(INIT_LIST, "成功");
        assertEquals(1, await("init").getInt("code"));
    }

    @Test
    public void twoPayViewsEachCloseThemselvesAndAClearedPriceFailsThePay() throws Exception {
        loginDemo();
        AthenaSDK.invoke("platform", "pay", payParams("6"));
        awaitPayView();
        View first = Views.findShown("Buy gems").getRootView();
        resetThrottle();
        AthenaSDK.invoke("platform", "pay", payParams("6"));
        // Polls up to 200 rounds until both pay windows are showing.
        for (int i = 0; i < 200 && countWindows("Buy gems") < 2; i++) {
            idle();
            Thread.sleep(20);
        }
        View second = Views.findShown("Buy gems").getRootView();
        assertNotSame(first, second);

        // Cancelling the first view closes only that view; the second stays attached.
        Views.find(first, TextView.class, "取消", true).performClick();
        idle();
        assertEquals(-10304, await("pay").getInt("code"));
        assertFalse(first.isAttachedToWindow());
        assertTrue(second.isAttachedToWindow());

        // The user clears the price and confirms: the pay fails, the app stays.
        ((EditText) ((ViewGroup) Views.find(second, TextView.class, "price: ", true).getParent()).getChildAt(1)).setText("");
        Views.find(second, TextView.class, "确认", true).performClick();
        idle();
        assertEquals(-10304, await("pay").getInt("code"));
        assertFalse(second.isAttachedToWindow());
    }

    @Test
    public void resetActivityMovesPluginWindowsToTheNewActivity() throws Exception {
        loginDemo();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // After resetActivity, the module uses game, so the pay view opened after the old activity
        // finishes is attached to game.
        BCoreModuleManager.getInstance().resetActivity(game);
        mActivity.finish();
        AthenaSDK.invoke("platform", "pay", payParams("6"));
        awaitPayView();
        assertSame(game, Views.findShown("Buy gems").getRootView().getContext());
        assertSame(game, PlatformModule.getInstance().getActivity());
    }

    // ---- helpers ----

    private void initDemo(boolean success) throws Exception {
        AthenaSDK.init(mActivity, mListener);
        idle();
        // Waits for the init answer, whichever it is, so later calls start after init has
        // finished.
        click(INIT_LIST, success ? "成功" : "失败");
        await("init");
    }

    private void loginDemo() throws Exception {
        initDemo(true);
        AthenaSDK.invoke("platform", "login", null);
        assertEquals(1, await("login").getInt("code"));
    }

    private static Map<String, Object> payParams(String price) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("price", price);
        params.put("productId", "gem_6");
        params.put("productName", "Gems");
        params.put("productDesc", "60 gems");
        params.put("pointRate", "10");
        params.put("pointName", "gem");
        params.put("orderTitle", "Buy gems");
        return params;
    }

    /** Waits for the pay view (titled by orderTitle) and returns the order id it shows. */
    private String awaitPayView() throws Exception {
        // Polls up to 200 rounds of idle plus a 20 ms sleep until the pay view shows.
        for (int i = 0; i < 200 && Views.findShown("Buy gems") == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull("no pay view", Views.findShown("Buy gems"));
        return field("OrderId");
    }

    /** The text of the pay view's edit field labelled label. */
    private static String field(String label) {
        TextView text = Views.findShown(label + ": ");
        assertNotNull(label, text);
        // Each pay view row is a label TextView followed by an EditText at child index 1.
        return ((EditText) ((ViewGroup) text.getParent()).getChildAt(1)).getText().toString();
    }

    /** Clicks the visible button with that text in the window that shows title. */
    private static void click(String title, String button) {
        TextView titleView = Views.findShown(title);
        assertNotNull("no window showing " + title, titleView);
        // The search stays inside the window that shows the title, so a button with the same text
        // in another window is not clicked.
        TextView buttonView = Views.find(titleView.getRootView(), TextView.class, button, true);
        assertNotNull("no button " + button, buttonView);
        buttonView.performClick();
        idle();
    }

    private static int countWindows(String text) {
        int count = 0;
        // Counts windows anywhere in the process, not just those of the test activity.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (Views.find(root, TextView.class, text, true) != null) {
                count++;
            }
        }
        return count;
    }

    /** Runs the main looper, letting the clock move so delayed callbacks come due. */
    private static void idle() {
        // idleFor moves the looper clock forward 50 ms, so delayed messages come due on each call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits for the game's listener to get funcName from "platform"; takes that result. */
    private JSONObject await(String funcName) throws Exception {
        // Up to 200 rounds of idle and a 20 ms sleep; the sleep gives other threads time to
        // deliver results.
        for (int i = 0; i < 200; i++) {
            idle();
            String result = take(funcName);
            if (result != null) {
                return new JSONObject(result);
            }
            Thread.sleep(20);
        }
        fail("no platform result for " + funcName);
        return null;
    }

    private void assertNoResult(String funcName) throws Exception {
        // Runs 15 rounds, about 300 ms of sleep and 750 ms of looper time, before checking that
        // nothing arrived.
        for (int i = 0; i < 15; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNull(take(funcName));
    }

    private String take(String funcName) {
        synchronized (mResults) {
            Iterator<String[]> iterator = mResults.iterator();
            while (iterator.hasNext()) {
                String[] result = iterator.next();
                if ("platform".equals(result[0]) && funcName.equals(result[1])) {
                    // Removing the result means a later await for the same name has to wait for a
                    // new one.
                    iterator.remove();
                    return result[2];
                }
            }
        }
        return null;
    }

    private static Map<String, String> awaitStats(String eventId) {
        for (int i = 0; i < 200; i++) {
            idle();
            // Each round idles the looper, then checks the server's STATS requests for one with
            // this event_id.
            SdkServerStandIn.Request request = SdkServerStandIn.awaitRequest(SdkServerStandIn.STATS, "event_id", eventId, 20);
            if (request != null) {
                return request.fields;
            }
        }
        fail("no stats event " + eventId);
        return null;
    }

    /** Clears the 2-second throttle times, as in a fresh process. */
    private static void resetThrottle() throws Exception {
        for (String name : new String[]{"mLastInitTime", "mLastLoginTime", "mLastLogoutTime", "mLastPayTime"}) {
            Field field = PlatformHandler.class.getDeclaredField(name);
            field.setAccessible(true);
            // Setting the last times to zero makes the next call look far past the interval, as on
            // first use.
            field.setLong(PlatformHandler.getInstance(), 0L);
        }
    }
}
