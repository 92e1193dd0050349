/*
 * Exercises YZPaySdk.pay on a fresh activity and records each onFinish call in results. Invalid
 * parameters are refused before any dialog appears. A valid order shows a LoadingDialog and
 * completes later, so awaitResult polls while idling the main looper. orderReplyStatusDecides
 * points the JVM's HTTP proxy properties at a local HttpServer to script the order reply. The
 * remaining tests build SdkActivity directly to check the title bar read from extend_params and
 * the handling of an app pay link, then measure LogoutBottom's layout.
 */
package com.elvano.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvano.bcore.view.Views;
import com.elvano.paysdk.constants.Constants;
import com.elvano.paysdk.utils.LayoutUtils;
import com.elvano.paysdk.view.LoadingDialog;
import com.elvano.paysdk.view.LogoutBottom;
import com.elvano.paysdk.view.WebTitleLeftLayout;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * YZPaySdk.pay(Context, YZPayParams, onPayListener): checks, the order request and its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class YZPaySdkTest {
    /**
     * Each entry is {stateCode, msg, orderId} from one onFinish call; tests read the code at index
     * 0 and the message at index 1.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();
    private final onPayListener listener = new onPayListener() {
        @Override
        public void onFinish(int stateCode, String msg, String orderId) {
            results.add(new Object[]{stateCode, msg, orderId});
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void badParamsAreRefused() {
        // A null params object is refused with code 3, while the three cases below are each
        // refused with code 2.
        YZPaySdk.getInstance().pay(activity, null, listener);
        // Each case changes one field of an otherwise valid params(), so each refusal comes from
        // that field alone.
        YZPayParams noUser = params();
        noUser.setUesrId("");
        YZPaySdk.getInstance().pay(activity, noUser, listener);
        YZPayParams noAmount = params();
        noAmount.setAmount(0);
        YZPaySdk.getInstance().pay(activity, noAmount, listener);
        YZPayParams noGame = params();
        noGame.setGameId(0);
        YZPaySdk.getInstance().pay(activity, noGame, listener);
        ShadowLooper.idleMainLooper();

        assertEquals(4, results.size());
        assertEquals(3, results.get(0)[0]);
        for (int i = 1; i < 4; i++) {
            assertEquals(2, results.get(i)[0]);
        }
        // No dialog means the checks refused the calls before a loading dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void orderRequestShowsLoadingAndAnswersNetworkFailure() throws Exception {
        // Without the order host answering, the request fails and the listener gets code 5 with a
        // message starting with "pay failed:".
        YZPaySdk.getInstance().pay(activity, params(), listener);
        awaitResult();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertEquals(5, results.get(0)[0]);
        assertTrue((String) results.get(0)[1], ((String) results.get(0)[1]).startsWith("pay failed:"));
        // The loading dialog must be dismissed once the failure is reported, and no pay page may
        // be started.
        assertFalse(loading.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The order host does not resolve here: a loopback HTTP proxy answers for it. */
    @Test
    public void orderReplyStatusDecides() throws Exception {
        final String[] reply = {"{\"status\":-7,\"msg\":\"game closed\"}"};
        final List<String> asked = new ArrayList<String>();
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // A request sent through a proxy carries the absolute URL, which is why the
                // recorded URI can be compared with Constants.URL_GET_ORDER_ID.
                asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
                // The declared length is the byte count of the UTF-8 body, not its character
                // count.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        proxy.start();
        // These JVM-wide properties send plain http connections made with Java's URL classes
        // through the local server. They are cleared in finally so later tests connect directly
        // again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
        try {
            YZPaySdk.getInstance().pay(activity, params(), listener);
            awaitResult();
            assertEquals("POST " + Constants.URL_GET_ORDER_ID, asked.get(0));
            // The reply's status and msg reach the listener unchanged, here -7 and "game closed",
            // and no pay page opens.
            assertEquals(-7, results.get(0)[0]);
            assertEquals("game closed", results.get(0)[1]);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Status 1 with an order id opens the pay page instead of calling the listener.
            reply[0] = "{\"status\":1,\"msg\":\"ok\",\"data\":{\"order_id\":\"YZ42\"}}";
            YZPaySdk.getInstance().pay(activity, params(), listener);
            Intent page = null;
            // Polls up to 500 times with a 20 ms sleep, about 10 seconds, and idles the looper
            // each time so main-thread work can run.
            for (int i = 0; i < 500 && page == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                page = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(SdkActivity.class.getName(), page.getComponent().getClassName());
            // The pay page URL is URL_PAY with the returned order id added as the order_id query
            // parameter.
            assertEquals(Constants.URL_PAY + "?order_id=YZ42", page.getStringExtra("url"));
            // There is still only one result, so the successful order made no listener call.
            assertEquals(1, results.size());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.stop(0);
        }
    }

    /** The page's extend_params drive the title bar; its right button reaches the JS bridge. */
    @Test
    public void pageTitleFollowsExtendParams() throws Exception {
        // The extend_params JSON sets the title text, a style 2 left button that asks before
        // closing, and a text right button whose action runs locally.
        String title = "{\"title\":\"充值中心\",\"left_button\":{\"style\":2,\"close_confirm\":1,"
                + "\"close_message\":\"确认离开充值中心吗？\"},\"right_button\":{\"style\":2,\"text\":\"客服\","
                + "\"local_function\":true,\"action\":\"x:tel:10086\"}}";
        // The JSON is Base64-encoded and then URL-encoded, because Base64 output can contain +, /
        // and =, which are not plain query characters.
        String url = Constants.URL_PAY + "?order_id=1&extend_params=" + URLEncoder.encode(
                Base64.getEncoder().encodeToString(title.getBytes(StandardCharsets.UTF_8)), "UTF-8");
        Intent intent = new Intent(activity, SdkActivity.class).putExtra("model", Constants.WEB_MODEL)
                .putExtra("url", url).putExtra(Constants.KEY_DIALOG_STYLE, false);
        SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        WebView web = Views.find(sdk.getWindow().getDecorView(), WebView.class, null, false);
        // The test calls onPageStarted itself, since the WebView does not load pages here and the
        // title bar is checked after this call.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        ShadowLooper.idleMainLooper();

        View root = sdk.getWindow().getDecorView();
        assertTrue(Views.find(root, TextView.class, "充值中心", false).isShown());
        TextView service = Views.find(root, TextView.class, "客服", false);
        assertTrue(service.isShown());
        ViewGroup left = Views.find(root, WebTitleLeftLayout.class, null, false);
        // Of the left layout's two children, the first is hidden and the second, the close button,
        // is shown.
        assertFalse(left.getChildAt(0).isShown());
        View close = left.getChildAt(1);
        assertTrue(close.isShown());
        // Sizes scale from a 600-unit design width, so the close button is 60/600 of the layout
        // width tall; a width of 1080 gives 108.
        assertEquals(LayoutUtils.getLayoutWidth(sdk) * 60 / 600, close.getLayoutParams().height);

        service.performClick();
        Intent dial = shadowOf(sdk).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The right button's action, with its leading x: removed, is opened as a tel URI with
        // ACTION_DIAL.
        assertEquals("tel:10086", dial.getDataString());

        close.performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(Views.find(confirm.getWindow().getDecorView(), TextView.class, "确认离开充值中心吗？", false).isShown());
        // Because of close_confirm, closing shows a dialog with close_message instead of finishing
        // the activity.
        assertFalse(sdk.isFinishing());
    }

    /** No WeChat here: its pay link leaves the page as it is. */
    @Test
    public void payAppLinkWithoutTheAppKeepsThePage() {
        String url = Constants.URL_PAY + "?order_id=1";
        Intent intent = new Intent(activity, SdkActivity.class).putExtra("model", Constants.WEB_MODEL)
                .putExtra("url", url).putExtra(Constants.KEY_DIALOG_STYLE, false);
        SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        WebView web = Views.find(sdk.getWindow().getDecorView(), WebView.class, null, false);
        // checkActivities makes startActivity fail when no installed activity handles the intent.
        shadowOf(sdk.getApplication()).checkActivities(true);

        // A true return means the client handled the link itself, so the page neither navigates
        // nor finishes and nothing is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        assertFalse(sdk.isFinishing());
        assertNull(shadowOf(sdk).getNextStartedActivity());
    }

    /** The two-button bottom given a top margin: the divider above, the buttons sharing the row. */
    @Test
    public void bottomWithTopMarginStacksDividerOverButtons() {
        // The second argument is the top margin; with it, the row holding the buttons is expected
        // to start 1 pixel down, below the divider.
        LogoutBottom bottom = new LogoutBottom(activity, 10);
        bottom.setLeftText("取消");
        bottom.setRightText("确定");
        int width = LayoutUtils.getLayoutWidth(activity);
        // The height is 94/600 of the width, so a width of 1080 gives 1080 * 94 / 600 = 169.
        int height = width * 94 / 600;
        bottom.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        bottom.layout(0, 0, width, height);

        View left = Views.find(bottom, TextView.class, "取消", false);
        View right = Views.find(bottom, TextView.class, "确定", false);
        assertEquals(1, ((View) left.getParent()).getTop());
        // One pixel of the row goes to neither button, and the rest is split so the two widths
        // differ by at most 1.
        assertEquals(width - 1, left.getWidth() + right.getWidth());
        assertTrue(Math.abs(left.getWidth() - right.getWidth()) <= 1);
    }

    private void awaitResult() throws InterruptedException {
        // Polls up to 500 times with a 20 ms sleep, about 10 seconds, idling the looper each
        // round. The assertion then requires exactly one result.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
    }

    private static YZPayParams params() {
        // A valid baseline with a non-empty user id and a positive amount and game id; each
        // refusal test breaks one of these.
        YZPayParams params = new YZPayParams();
        params.setUesrId("u1");
        params.setAmount(6);
        params.setGameId(1001);
        params.setProductId("pearls_60");
        return params;
    }
}
