/*
 * Drives the H5 view the way the game uses it. setUp inits AthenaSDK on a fresh activity. open
 * invokes openH5View with the map from marketingArgs and pulls the JsInterface the view registered
 * on its WebView, so tests can call it as the page would. Answers to the page are read back as the
 * last javascript: URL the WebView loaded, after idling the main looper. The share, image-pick and
 * video paths start activities, which the tests inspect through the shadow activity and feed back
 * through AthenaSDK.lifecycle.onActivityResult. tearDown closes the view and clears both
 * callbacks, since H5SDK.getInstance() keeps them between tests.
 */
package com.elvano.h5sdklib.WebActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elvano.bcore.view.Views;
import com.elvano.h5sdklib.PlayerActivity.MyPlayer;
import com.elvano.h5sdklib.share.ShareName;
import com.elvano.h5sdklib.utils.ResourceKey;
import com.elvano.h5sdklib.view.H5SDKPayCallBack;
import com.elvano.h5sdklib.view.H5SDKProtocolCallBack;
import com.selnovel.openapi.AthenaSDK;
import com.selnovel.openapi.OnAthenaListener;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The H5 view as the game opens it: AthenaSDK.invoke("h5sdk", "openH5View", ...) with Marketing's
 * arguments, the page's requests through its "h5sdk" JavaScript object, activity results through
 * AthenaSDK.lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ViewTest {
    /**
     * Starts with http, as openH5View requires; emptyUrlAndUrlWithoutHttpAreRefused covers the
     * refusals.
     */
    private static final String URL = "http://127.0.0.1/h5/page?from=game";
    /**
     * The share parameter JSON the page passes to share: title, text, image URL and link.
     */
    private static final String SHARE_PARAMETER = "{\"title\":\"Fishdom\",\"text\":\"play\","
            + "\"imageUrl\":\"http://127.0.0.1/i.png\",\"url\":\"http://127.0.0.1/\"}";

    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        // GameApplication has loaded the modules from the SDK config; the game inits them.
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is left empty because these tests read answers from the WebView and the
        // registered callbacks, not from the game listener.
        AthenaSDK.init(activity, new OnAthenaListener() {
            @Override
            public void onAthena(String moduleName, String funcName, String result) {
            }
        });
    }

    @After
    public void tearDown() {
        // H5SDK is reached through getInstance, so a view left open by one test would carry into
        // the next. The idle lets any posted close work run.
        H5SDK.getInstance().closeView();
        ShadowLooper.idleMainLooper();
        // Passing null clears the pay and protocol callbacks a test registered.
        H5SDK.getInstance().payProtocol(null);
        H5SDK.getInstance().commonProtocol(null);
    }

    /** The arguments Marketing.openInBrowserOrApp sends. */
    private static Map<String, Object> marketingArgs(String url) {
        Map<String, Object> args = new HashMap<String, Object>();
        // Only h5url changes between tests; the other keys are filled as Marketing fills them.
        args.put("h5url", url);
        args.put("ticket", "no_ticket");
        args.put("server_id", "001");
        args.put("server_name", "no_name");
        args.put("role_id", "0060000_ab12");
        args.put("role_name", "no_name");
        args.put("level", 0);
        args.put("vip_grade", 0);
        args.put("opid", 2037);
        args.put("extend", "{}");
        args.put("mobAppKey", "");
        args.put("mobAppSecret", "");
        return args;
    }

    /** Opens the view as the game does and returns the page's JavaScript object. */
    private DialogView.JsInterface open() {
        // The invoke is followed by an idle so the dialog holding the WebView is created and shown
        // before it is looked up.
        AthenaSDK.invoke("h5sdk", "openH5View", marketingArgs(URL));
        ShadowLooper.idleMainLooper();
        // The shadow returns the object registered under DialogView.JS_NAME, so calls made on it
        // go through the same bridge the page uses.
        return (DialogView.JsInterface) shadowOf(webView()).getJavascriptInterface(DialogView.JS_NAME);
    }

    private static WebView webView() {
        // The latest dialog is the H5 view, and the first WebView in a depth-first search of its
        // decor is the page.
        return Views.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class, null, false);
    }

    private static String lastJs() {
        ShadowLooper.idleMainLooper();
        // Answers reach the page as javascript: URLs loaded into the WebView, so the last loaded
        // URL is the latest answer.
        return shadowOf(webView()).getLastLoadedUrl();
    }

    @Test
    public void emptyUrlAndUrlWithoutHttpAreRefused() {
        AthenaSDK.invoke("h5sdk", "openH5View", marketingArgs(""));
        assertEquals("链接不能为空", ShadowToast.getTextOfLatestToast());
        AthenaSDK.invoke("h5sdk", "openH5View", marketingArgs("127.0.0.1/h5/page"));
        assertEquals("链接没有以http开头", ShadowToast.getTextOfLatestToast());
        // Neither refused URL may create the dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void payRequestReachesPayCallbackAndOrderIdAnswersPage() {
        final List<String> requests = new ArrayList<String>();
        H5SDK.getInstance().payProtocol(new H5SDKPayCallBack() {
            @Override
            public void onPay(String json) {
                requests.add(json);
            }
        });
        open().pay("{\"productId\":\"gems_100\"}");
        // The pay JSON reaches the callback unchanged and exactly once.
        assertEquals(Collections.singletonList("{\"productId\":\"gems_100\"}"), requests);

        H5SDK.getInstance().getOrderIdSuccess("order-42");
        // The order id comes back as the single double-quoted string argument of
        // getOrderIdSuccess.
        assertEquals("javascript:getOrderIdSuccess(\"order-42\")", lastJs());
    }

    @Test
    public void protocolMessageReachesCallbackAndItsAnswerThePage() {
        final List<String> messages = new ArrayList<String>();
        H5SDK.getInstance().commonProtocol(new H5SDKProtocolCallBack() {
            @Override
            public void onProtocol(String json) {
                messages.add(json);
            }
        });
        open().commonProtocol("{\"action\":\"bind\"}");
        assertEquals(Collections.singletonList("{\"action\":\"bind\"}"), messages);

        H5SDK.getInstance().commonProtocolCallback("{\"code\":1,\"msg\":\"it's bound\"}");
        // Double quotes inside the answer are backslash-escaped so the whole JSON stays one
        // JavaScript string. The single quote is left alone because the argument is wrapped in
        // double quotes.
        assertEquals("javascript:commonProtocolCallback(\"{\\\"code\\\":1,\\\"msg\\\":\\\"it's bound\\\"}\")",
                lastJs());
    }

    @Test
    public void shareWithOneTypeSharesAtOnceAndAnswersThePage() throws Exception {
        // With storage already granted, share goes to the platform without the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A type list with the single entry 3 shares on that platform directly. The answer goes to
        // the page function named by the third argument.
        open().share("[3]", SHARE_PARAMETER, "onShare");
        String js = lastJs();
        // The stand-in QQ client is not installed, so the share ends in the failure answer.
        assertTrue(js, js.startsWith("javascript:onShare('{"));
        assertTrue(js, js.contains("\"type\":\"3\""));
        assertTrue(js, js.contains("\"success\":\"" + ShareName.FAILED + "\""));

        // An error text with quotes stays inside the page's one string argument.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // The platform's listener is a private field, so reflection is used to deliver an error
        // through it directly.
        Field listener = Platform.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((PlatformActionListener) listener.get(qq)).onError(qq, Platform.ACTION_SHARE,
                new Throwable("QQ can't share \"now\""));
        // Two layers of escaping show here. The JSON escapes the quotes around now as \", and
        // wrapping that JSON in single quotes then doubles every backslash and turns the
        // apostrophe into \'.
        assertEquals("javascript:onShare('{\"type\":\"3\",\"success\":\"" + ShareName.FAILED
                + "\",\"desc\":\"分享失败:java.lang.Throwable: QQ can\\'t share \\\\\"now\\\\\"\"}')", lastJs());
    }

    @Test
    public void shareWithSeveralTypesShowsChooserAndCancelAnswersCancel() {
        DialogView.JsInterface page = open();
        // Asking for several types makes the view ask which platform to use instead of sharing at
        // once.
        page.share("[1,2,5]", SHARE_PARAMETER, "onShare");
        // Without the storage permission the permission screen is asked first; denied still shares.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The share path starts PermissionActivity with request code 5917, and the same number
        // comes back as the result code below.
        assertEquals(5917, asked.requestCode);
        // RESULT 10 is the denied answer (see permissionScreenAnswersGrantedAndDenied). Sharing
        // still continues after the warning toast.
        AthenaSDK.lifecycle.onActivityResult(5917, 5917, new Intent().putExtra("RESULT", 10));
        assertEquals("缺少SD卡权限，微信分享会失败", ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper();
        WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        // The chooser is the newest window on the activity.
        View chooser = windows.getViews().get(windows.getViews().size() - 1);
        assertNotNull(Views.find(chooser, TextView.class, "分享到", false));
        assertNotNull(Views.find(chooser, TextView.class, "新浪微博", false));

        // The close control is found by its tag close, since find matches tags as well as text.
        Views.find(chooser, View.class, "close", false).performClick();
        // Cancelling answers with an empty type, because no platform was picked.
        assertEquals("javascript:onShare('{\"type\":\"\",\"success\":\"" + ShareName.CANCEL
                + "\",\"desc\":\"分享取消\"}')", lastJs());
        // Closing the chooser removes its window.
        assertFalse(windows.getViews().contains(chooser));
    }

    @Test
    public void permissionScreenAnswersGrantedAndDenied() {
        DialogView.JsInterface page = open();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        page.pickImage("onImage");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Picking an image first asks for storage through PermissionActivity and passes its
        // request code in the REQUEST extra.
        assertEquals(5916, request.getIntExtra("REQUEST", 0));
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        assertArrayEquals(storage, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // When the permission is granted, the screen finishes with a result code equal to its
        // request code and RESULT 11.
        screen.onRequestPermissionsResult(5916, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(5916, shadowOf(screen).getResultCode());
        assertEquals(11, shadowOf(screen).getResultIntent().getIntExtra("RESULT", 0));
        // Forwarding the result through AthenaSDK.lifecycle lets the view go on to the image
        // picker.
        AthenaSDK.lifecycle.onActivityResult(5916, 5916, shadowOf(screen).getResultIntent());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The picker is an ACTION_GET_CONTENT intent started for result with its own request code,
        // 1431.
        assertEquals(1431, picker.requestCode);

        page.pickImage("onImage");
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        screen.onRequestPermissionsResult(5916, storage, new int[]{PackageManager.PERMISSION_DENIED});
        // When the permission is denied, RESULT is 10, and forwarding it makes the view answer
        // with a toast.
        assertEquals(10, shadowOf(screen).getResultIntent().getIntExtra("RESULT", 0));
        AthenaSDK.lifecycle.onActivityResult(5916, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        assertEquals("缺少SD卡权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoScreenPlaysTheUrlAndReleasesItOnPause() {
        // playVideo starts MyPlayer with an intent that carries the URL, and the test builds that
        // activity from the same intent.
        open().playVideo("http://127.0.0.1/video/intro.mp4");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPlayer.class.getName(), started.getComponent().getClassName());

        ActivityController<MyPlayer> player = Robolectric.buildActivity(MyPlayer.class, started).setup();
        ViewGroup jcVideo = player.get().findViewById(ResourceKey.getIdIdentifier(player.get(), "jc_video"));
        // The VideoView is the first child of the jc_video container.
        ShadowVideoView video = Shadow.extract((VideoView) jcVideo.getChildAt(0));
        assertEquals("http://127.0.0.1/video/intro.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.pause();
        // Pausing the player activity moves the video to the STOP state.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
