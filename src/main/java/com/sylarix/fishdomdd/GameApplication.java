/*
 * Sets up process-wide services when the application starts. onCreate runs a DexBridge hook, hands
 * the real start-up to the static safedk_GameApplication_onCreate_ method, then marks the launch
 * as finished in StartTimeStats. That method runs the superclass onCreate, stores the context,
 * installs the short-circuit exception handler and starts optional services. It ends by
 * configuring Bugly crash reporting through three static wrappers. Each wrapper does nothing when
 * DexBridge reports the Bugly SDK as disabled, and otherwise times the call with StartTimeStats.
 * attachBaseContext installs MultiDex before any of this runs.
 */
package com.sylarix.fishdomdd;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.selnovel.openapi.AthenaApplication;
import com.sylarix.lib.GlobalConstants;
import com.sylarix.lib.HelpshiftWrapper;
import com.sylarix.lib.SylarixStrictMode;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

@SuppressWarnings("unused")
public class GameApplication
        extends AthenaApplication {

    /**
     * Set during onCreate, so getContext returns null if it is called before the application is
     * created.
     */
    private static Context _context;

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/sylarix/fishdomdd/GameApplication;->onCreate()V");
        // The hook runs before the body and the launch-status update runs after it, so the
        // start-time measurement covers the whole initialisation.
        DexBridge.appClassOnCreateBefore(this);
        safedk_GameApplication_onCreate_c94164802e9a393e1faf31bf7c4ded2d(this);
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.Application);
    }

    public static void safedk_GameApplication_onCreate_c94164802e9a393e1faf31bf7c4ded2d(GameApplication app) {
        // A static method cannot call super directly, so the private bridge super$onCreate runs
        // AthenaApplication.onCreate before anything else here.
        app.super$onCreate();
        _context = app.getApplicationContext();

        // Initializes global short circuit exception handler.
        new GlobalShortCircuitExceptionHandler(app);

        // The strict thread policy is switched on only in non-production builds.
        if (!Utils.isProductionBuild()) {
            SylarixStrictMode.SwitchThreadPolicy(SylarixStrictMode.NewStrictThreadPolicy());
        }

        GlobalConstants.setAlternativeExternalContext(app);

        // Helpshift starts only on SDK level 18 or higher and only while GDPR mode is off.
        if (Utils.getSdkVersion() > 17 && !Utils.isGdprModeActive()) {
            HelpshiftWrapper.init(app);
        }

        Utils.init(app);

        Context context = app.getApplicationContext();
        String packageName = context.getPackageName();
        // May be null if /proc cannot be read; the null case is treated as the main process below.
        String processName = getProcessName(android.os.Process.myPid());

        // Returns null when the Bugly SDK is disabled. The next wrapper checks the same flag
        // before touching the strategy, so a null strategy is never dereferenced.
        CrashReport.UserStrategy userStrategy = safedk_CrashReport$UserStrategy_init_b9ce477fc68c6c835fdbd216a534f232(context);
        // Uploads are allowed only from the main process. A secondary process named with a suffix
        // after the package name compares unequal and gets false.
        safedk_CrashReport$UserStrategy_setUploadProcess_882d18e2a7fdf5662e128959cc6be175(userStrategy,
                processName == null || processName.equals(packageName));

        safedk_CrashReport_initCrashReport_bb05e6427f26ab1c4ad7a9f4cb22e986(context, "YOUR_BUGLY_APP_ID", true, userStrategy);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. String.trim removes leading and trailing
     * characters up to U+0020, which includes trailing NUL separators. An empty file gives null
     * from readLine.
     */
    private static String getProcessName(final int pid) {
        final String defaultProcessName = null;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when opening or reading the file threw; the error is printed and null is
        // returned.
        return defaultProcessName;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Clears the context registered in onCreate so GlobalConstants no longer holds the
        // application.
        GlobalConstants.setAlternativeExternalContext(null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during start-up.
        MultiDex.install(this);
    }

    public static Context getContext() {
        return _context;
    }

    public static CrashReport.UserStrategy safedk_CrashReport$UserStrategy_init_b9ce477fc68c6c835fdbd216a534f232(Context context) {
        Logger.d("Bugly|SafeDK: Call> Lcom/tencent/bugly/crashreport/CrashReport$UserStrategy;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.tencent.bugly")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tencent.bugly",
                "Lcom/tencent/bugly/crashreport/CrashReport$UserStrategy;-><init>(Landroid/content/Context;)V");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        stats.stopMeasure("Lcom/tencent/bugly/crashreport/CrashReport$UserStrategy;-><init>(Landroid/content/Context;)V");
        return strategy;
    }

    /**
     * The returned BuglyStrategy is not used by onCreate; the call only sets the flag on the
     * strategy passed in.
     */
    public static BuglyStrategy safedk_CrashReport$UserStrategy_setUploadProcess_882d18e2a7fdf5662e128959cc6be175(CrashReport.UserStrategy userStrategy,
            boolean uploadProcess) {
        Logger.d("Bugly|SafeDK: Call> Lcom/tencent/bugly/crashreport/CrashReport$UserStrategy;->setUploadProcess(Z)Lcom/tencent/bugly/BuglyStrategy;");
        if (!DexBridge.isSDKEnabled("com.tencent.bugly")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tencent.bugly",
                "Lcom/tencent/bugly/crashreport/CrashReport$UserStrategy;->setUploadProcess(Z)Lcom/tencent/bugly/BuglyStrategy;");
        BuglyStrategy strategy = userStrategy.setUploadProcess(uploadProcess);
        stats.stopMeasure("Lcom/tencent/bugly/crashreport/CrashReport$UserStrategy;->setUploadProcess(Z)Lcom/tencent/bugly/BuglyStrategy;");
        return strategy;
    }

    /**
     * Returns without initialising crash reporting when the Bugly SDK is disabled.
     */
    public static void safedk_CrashReport_initCrashReport_bb05e6427f26ab1c4ad7a9f4cb22e986(Context context, String appId,
            boolean isDebug, CrashReport.UserStrategy userStrategy) {
        Logger.d("Bugly|SafeDK: Call> Lcom/tencent/bugly/crashreport/CrashReport;->initCrashReport(Landroid/content/Context;Ljava/lang/String;ZLcom/tencent/bugly/crashreport/CrashReport$UserStrategy;)V");
        if (!DexBridge.isSDKEnabled("com.tencent.bugly")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.tencent.bugly",
                "Lcom/tencent/bugly/crashreport/CrashReport;->initCrashReport(Landroid/content/Context;Ljava/lang/String;ZLcom/tencent/bugly/crashreport/CrashReport$UserStrategy;)V");
        CrashReport.initCrashReport(context, appId, isDebug, userStrategy);
        stats.stopMeasure("Lcom/tencent/bugly/crashreport/CrashReport;->initCrashReport(Landroid/content/Context;Ljava/lang/String;ZLcom/tencent/bugly/crashreport/CrashReport$UserStrategy;)V");
    }

    private void super$onCreate() {
        super.onCreate();
    }
}
