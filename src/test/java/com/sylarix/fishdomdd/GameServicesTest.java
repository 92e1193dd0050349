/*
 * Robolectric tests of the game shell's static services: SettingsVars, FishdomSharedPrefs,
 * FirebaseWrap's flag, onActivityResult for the survey, the shutdown broadcast and
 * GlobalShortCircuitExceptionHandler. Most tests start a StoreActivity through startGame and read
 * engine calls from EngineStandIn. Statics carry over between tests, so tests that depend on them
 * reset them by reflection first.
 */
package com.sylarix.fishdomdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sylarix.fishdomdd.kindle.GameStart;
import com.sylarix.fishdomdd.kindle.StoreActivity;
import com.sylarix.lib.EngineStandIn;
import com.sylarix.lib.Sylarix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The game shell's services the engine and the system use: deferred settings, the game's
 * preferences, the Firebase flag, the survey result, the shutdown broadcast and the crash handler.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

    private static StoreActivity startGame() {
        // setup() takes the activity through create, start and resume, as a launch does.
        return Robolectric.buildActivity(StoreActivity.class).setup().get();
    }

    @Test
    public void settingsSetBeforeTheEngineLoadsReachItOnceLoaded() throws Exception {
        // Statics outlive a test: the engine is not loaded yet in this run.
        Field loaded = Utils.class.getDeclaredField("mLoadNativeLibrary");
        loaded.setAccessible(true);
        // false makes Utils treat the engine as not loaded, so settings are held back.
        loaded.setBoolean(null, false);
        EngineStandIn.clear();

        SettingsVars.SetBool("musicOn", false);
        SettingsVars.SetString("language", "de");
        // No nSetBool yet: with the engine not loaded, the values are kept instead of sent.
        assertNull(EngineStandIn.find("nSetBool"));

        // Starting the game loads the engine, which then receives the held settings.
        startGame();

        List<String> settings = new ArrayList<>();
        int syncs = 0;
        for (EngineStandIn.Call call : EngineStandIn.calls()) {
            if (call.name.equals("nSync")) {
                syncs++;
            } else if (call.name.startsWith("nSet")) {
                settings.add(call.toString());
            }
        }
        // Compared as sets, so the held settings may reach the engine in any order.
        assertEquals(new HashSet<>(Arrays.asList("nSetBool(musicOn, false)", "nSetString(language, de)")),
                new HashSet<>(settings));
        assertEquals(2, syncs);
        // Once sent, the held settings must not remain in the default preferences under
        // SettingsMap.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .contains("SettingsMap"));

        // Once loaded, a setting goes straight to the engine.
        SettingsVars.SetBool("sfxOn", true);
        // The newest call is the last one in the list.
        assertEquals("nSetBool(sfxOn, true)", EngineStandIn.calls().get(EngineStandIn.calls().size() - 1).toString());
    }

    @Test
    public void fishdomSharedPrefsWriteTheGamePreferences() {
        // The preferences Sylarix.getPreferences returns are the ones FishdomSharedPrefs writes,
        // so each value is read back from them.
        SharedPreferences prefs = Sylarix.getPreferences(RuntimeEnvironment.getApplication());

        assertTrue(FishdomSharedPrefs.setBoolean("tutorialDone", true));
        assertTrue(FishdomSharedPrefs.setString("lastLevel", "reef_12"));
        assertTrue(FishdomSharedPrefs.setInt("coins", 250));
        assertTrue(FishdomSharedPrefs.setFloat("volume", 0.5f));

        assertTrue(prefs.getBoolean("tutorialDone", false));
        assertEquals("reef_12", prefs.getString("lastLevel", null));
        assertEquals(250, prefs.getInt("coins", 0));
        // A delta of 0 works because 0.5 is exact in a float.
        assertEquals(0.5f, prefs.getFloat("volume", 0), 0);
        assertTrue(FishdomSharedPrefs.contains("coins"));
        assertTrue(FishdomSharedPrefs.remove("coins"));
        assertFalse(FishdomSharedPrefs.contains("coins"));
    }

    @Test
    public void firebaseFlagIsClearedByInitAndSetByTheEngine() {
        startGame();
        SharedPreferences flag = RuntimeEnvironment.getApplication()
                .getSharedPreferences("FirebasePersistentData", Context.MODE_PRIVATE);
        // Read with a default of true, so false can only come from a stored false value.
        assertFalse(flag.getBoolean("startedDuringLastSession", true));

        FirebaseWrap.notifyStartedFromNative();
        // Read with a default of false this time, so true can only come from
        // notifyStartedFromNative.
        assertTrue(flag.getBoolean("startedDuringLastSession", false));
    }

    @Test
    public void surveyResultReachesTheEngine() throws Exception {
        GameActivity game = startGame();
        EngineStandIn.clear();

        // With this request code, RESULT_CANCELED must not reach the engine; only RESULT_OK passes
        // the respondent id on.
        game.onActivityResult(486614411, Activity.RESULT_CANCELED, new Intent().putExtra("smRespondent", "r-0"));
        assertNull(EngineStandIn.find("respondentDidEndSurvey"));

        game.onActivityResult(486614411, Activity.RESULT_OK, new Intent().putExtra("smRespondent", "r-42"));
        assertEquals("r-42", EngineStandIn.find("respondentDidEndSurvey").args[0]);
    }

    @Test
    public void shutdownBroadcastFinishesTheGame() {
        StoreActivity game = startGame();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        // The broadcast is delivered on the main looper, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();

        assertTrue(game.isFinishing());
    }

    @Test
    public void crashGoesToTheNextHandlerOnlyWhileTheGameIsStarted() throws Exception {
        // The default handler is JVM-wide, so it is saved here and put back in finally to keep it
        // out of other tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passed = new ArrayList<>();
        try {
            // Records whatever is passed on to the next handler.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    passed.add(e);
                }
            });
            // As GameApplication installs it, here in front of the recording handler.
            new GlobalShortCircuitExceptionHandler(RuntimeEnvironment.getApplication());
            // As if a crash were already being handled, so the kill path returns and the JVM lives.
            ReflectionHelpers.setStaticField(GlobalShortCircuitExceptionHandler.class, "mHandlingCrash", true);
            GameStart.freshProcess();
            ActivityController<? extends Activity> game = GameStart.launch(Duration.ofMillis(100));

            RuntimeException crash = new RuntimeException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // While the game is started, the crash goes on to the recording handler as the same
            // object.
            assertEquals(Arrays.asList(crash), passed);

            game.pause().stop(); // home
            // After stop, the second crash is not passed on, and the list still holds only the
            // first.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
            assertEquals(Arrays.asList(crash), passed);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
