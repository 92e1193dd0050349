/*
 * Starts the SDK the way the app does. A local server starts once per class and is reset before
 * each test, the handler reads the SDK config through attachBaseContext, and AthenaSDK.init binds
 * a fresh activity. Tests then call modules by name through invokeString, invokeInt, invokeBool,
 * invoke and invokeObject. They check returned values, forbidden and unknown modules, and
 * rebinding to a new activity, and that stats and ba calls end up as requests on the stats
 * endpoint. Expected values such as opid, opgameid, the version code and the bundle id come from
 * the bundled config and build.
 */
package com.elvano.bcore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.SdkServerStandIn;
import com.elvano.bcore.module.ba.BaModule;
import com.elvano.bcore.module.elvano.ElvanoModule;
import com.elvano.bcore.module.stats.StatsModule;
import com.elvano.bcore.module.tools.ToolsModule;
import com.selnovel.openapi.AthenaHandler;
import com.selnovel.openapi.AthenaSDK;
import com.selnovel.openapi.OnAthenaListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * The module manager with the SDK config of assets/bcore_config.json, driven through AthenaSDK as
 * the game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class BCoreModuleManagerTest {
    /**
     * A no-op listener, since these tests read return values and server requests, not callbacks.
     */
    private static final OnAthenaListener LISTENER = new OnAthenaListener() {
        @Override
        public void onAthena(String moduleName, String funcName, String result) {
        }
    };

    private Activity activity;

    @BeforeClass
    public static void startServer() {
        // Started once for the class; stats events go out over HTTP, so the server has to be up
        // before any test calls init.
        SdkServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        SdkServerStandIn.stop();
    }

    @Before
    public void setUp() {
        // Drops requests recorded by earlier tests so that await only matches events from this
        // test.
        SdkServerStandIn.reset();
        // As AthenaApplication.attachBaseContext does: the manager reads the SDK config.
        Application app = RuntimeEnvironment.getApplication();
        AthenaHandler.getInstance().attachBaseContext(app, app.getBaseContext());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The order matters as in the app: the config is read first, then init hands this activity
        // to the modules.
        AthenaSDK.init(activity, LISTENER);
    }

    @Test
    public void initReachesEveryConfiguredModule() {
        // The four modules are checked one by one, using the module name as the assertion message
        // so a failure names the module.
        BCoreModule[] modules = {ElvanoModule.getInstance(), ToolsModule.getInstance(),
                StatsModule.getInstance(), BaModule.getInstance()};
        for (BCoreModule module : modules) {
            assertTrue(module.getModuleName(), module.isInit());
            assertSame(module.getModuleName(), activity, module.getActivity());
        }
    }

    @Test
    public void elvanoGetValueGivesConfiguredOpid() {
        Map<String, String> params = new HashMap<>();
        params.put("key", "opid");
        assertEquals("2001", AthenaSDK.invokeString("elvano", "getValue", params));
    }

    @Test
    public void toolsGiveVersionCodeAndCollectionData() {
        // Fixed expectations tie this test to the build's version code and bundle id; the device
        // fields only have to be present.
        assertEquals(222022010, AthenaSDK.invokeInt("tools", "getVersionCode", null));
        JSONObject json = JsonUtils.parseObject(AthenaSDK.invokeString("tools", "getCollectionData", null));
        assertEquals("com.sylarix.fishdomdd.kindle", json.getString("bundle_id"));
        assertNotNull(json.getString("device_type"));
        assertNotNull(json.getString("os_version"));
        assertNotNull(json.getString("language"));
    }

    @Test
    public void statsReportArrivesAtStatsServer() {
        Map<String, String> value = new HashMap<>();
        value.put("event_label", "SuperSDK_Mubao");
        value.put("event_id", "mubao_init");
        value.put("desc", "&&母包初始化");
        value.put("extra", "{}");
        // The call's return value is checked here; delivery is confirmed separately by await on
        // the stats endpoint.
        assertTrue(AthenaSDK.invokeBool("stats", "report", value));

        SdkServerStandIn.Request r = await("mubao_init");
        assertEquals("SuperSDK_Mubao", r.fields.get("event_label"));
        assertEquals("&&母包初始化", r.fields.get("desc"));
    }

    @Test
    public void baEventArrivesAtStatsServer() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("level", 12);
        AthenaSDK.invoke("ba", "act_buy_failed", params);

        SdkServerStandIn.Request r = await("act_buy_failed");
        // The ba module sends the params JSON-encoded in the content field, so the int 12 is read
        // back out of that JSON.
        assertEquals(12, new org.json.JSONObject(r.fields.get("content")).optInt("level"));
    }

    @Test
    public void forbidModuleStopsIt() {
        // After tools is forbidden, its int call gives 0, while elvano keeps answering, so
        // forbidding tools does not reach elvano.
        AthenaSDK.forbidModule("tools");

        assertEquals(0, AthenaSDK.invokeInt("tools", "getVersionCode", null));
        Map<String, String> params = new HashMap<>();
        params.put("key", "opgameid");
        assertEquals("3001", AthenaSDK.invokeString("elvano", "getValue", params));
    }

    @Test
    public void unknownModuleGivesNull() {
        // An unknown module name gives null rather than throwing.
        assertNull(AthenaSDK.invokeObject("nosuchmodule", "getValue", null));
    }

    @Test
    public void resetActivityPointsModulesAtNewActivity() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // resetActivity rebinds the modules to the new activity without calling init again.
        BCoreModuleManager.getInstance().resetActivity(game);
        assertSame(game, ElvanoModule.getInstance().getActivity());
        assertSame(game, ToolsModule.getInstance().getActivity());
    }

    /** Waits for the stats event, idling the main looper for the HTTP callbacks. */
    private SdkServerStandIn.Request await(String eventId) {
        // Up to 250 tries, each an awaitRequest bounded by 20; the failure message lists every
        // request recorded so far.
        for (int i = 0; i < 250; i++) {
            SdkServerStandIn.Request r = SdkServerStandIn.awaitRequest(SdkServerStandIn.STATS, "event_id", eventId, 20);
            if (r != null) {
                return r;
            }
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no stats event " + eventId + ": " + SdkServerStandIn.requests());
    }
}
