/*
 * Shows the splash, records the launching intent's data URI and extras, and starts the Athena SDK
 * with a listener. When the SDK reports the result of its platform init, StoreActivity is started
 * with the saved data and extras, and this activity finishes. The game starts either way: a failed
 * init is only logged, and only success sets GameActivity.sIsSDKInitialized. AppsFlyer setup and
 * deep-link marketing handling run only when GDPR mode is off. The static helpers wrap Intent and
 * startActivity calls, logging each one and guarding against a null intent.
 */
package com.sylarix.fishdomdd.kindle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.selnovel.openapi.AthenaSDK;
import com.sylarix.fishdomdd.AppsFlyerWrap;
import com.sylarix.fishdomdd.GameActivity;
import com.sylarix.fishdomdd.Marketing;
import com.sylarix.fishdomdd.MyAthenaListener;
import com.sylarix.fishdomdd.Utils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;

public class StartupActivity extends FragmentActivity {

    /**
     * Installed as MyAthenaListener's current listener before AthenaSDK.init; only the
     * platform/init callback leads to init(result), and callbacks from other modules are just
     * logged.
     */
    private MyAthenaListener.OnMyAthenaListener mAthenaSDKListener = new MyAthenaListener.OnMyAthenaListener() {
        public void onAthena(String moduleName, String funcName, String result) {
            Log.d("Athena", "moduleName：" + moduleName + "\nfuncName：" + funcName + "\nresult：" + result);
            // 接收游戏SDK初始化的回调
            if ("platform".equals(moduleName) && "init".equals(funcName)) {
                init(result);
            } else {
                Log.d("AthenaSDK", "其他模块方法的监听结果");
            }
        }
    };
    private Uri mIntentData = null;
    private Bundle mIntentExtras = null;

    /**
     * 初始化游戏SDK回调，无论成功或失败都进入游戏
     */
    private void init(String result) {
        // result must be JSON with an integer code, where 1 means success, plus a msg on failure;
        // both branches call startGame, so this screen always moves on to the game.
        com.elvano.android.framework.json.JSONObject jsonObj = JsonUtils.parseObject(result);
        int code = jsonObj.getIntValue("code");
        if (code == 1) {
            Log.d("AthenaSDK", "初始化成功");
            // Set only on success, and before startGame runs.
            GameActivity.sIsSDKInitialized = true;
            startGame();
        } else {
            String msg = jsonObj.getString("msg");
            Log.d("AthenaSDK", "初始化失败，请重启游戏：" + code + ", " + msg);

            startGame();
        }
    }

    private void startGame() {
        // setFlags replaces any flags already on the intent, leaving only
        // FLAG_ACTIVITY_NO_ANIMATION to suppress the transition.
        Intent intent = new Intent(this, StoreActivity.class);
        safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(intent, Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Forwards the URI and extras captured in saveIntentData, so the data the app was launched
        // with reaches StoreActivity.
        if (mIntentData != null) safedk_Intent_setData_4e47bd7213b3cd11747152f22aeac757(intent, mIntentData);
        if (mIntentExtras != null) safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(intent, mIntentExtras);
        safedk_StartupActivity_startActivity_2c324f7c77b748294f281d5edc68fa9a(this, intent);
        // Finishing removes this activity from the back stack, so backing out of the game does not
        // return to the splash.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/sylarix/fishdomdd/kindle/StartupActivity;->onCreate(Landroid/os/Bundle;)V");
        // Marks launch timing as in progress; onStart and onDestroy both clear it.
        StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.LauncherActivity);
        super.onCreate(savedInstanceState);
        FirstSplashView.show(this);
        // AppsFlyer is set up here only when GDPR mode is off; StoreActivity repeats the
        // registration under the same condition.
        if (!Utils.isGdprModeActive()) {
            AppsFlyerWrap.registerMarketSpecificImpl(new AppsFlyerKindleWrap());
            AppsFlyerWrap.onCreate_primaryActivity(this);
        }
        // The intent is captured before the SDK init starts, because the init callback calls
        // startGame, which reads these fields.
        saveIntentData();
        // 初始化游戏SDK
        // 打开日志
        AthenaSDK.openLog(true);
        // currentListener is assigned before init so the callback path is ready by the time the
        // SDK answers.
        MyAthenaListener.getInstance().currentListener = mAthenaSDKListener;
        AthenaSDK.init(this, MyAthenaListener.getInstance().athenaSDKListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/sylarix/fishdomdd/kindle/StartupActivity;->onStart()V");
        super.onStart();
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    @Override
    protected void onDestroy() {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/sylarix/fishdomdd/kindle/StartupActivity;->onDestroy()V");
        super.onDestroy();
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    private void saveIntentData() {
        // Either field may be null, which startGame checks before copying it.
        mIntentData = safedk_Intent_getData_2ebe776b675128f3fe522db50182bab5(getIntent());
        mIntentExtras = safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(getIntent());

        // Marketing is told about the launch URI only when one exists and GDPR mode is off.
        if (mIntentData != null && !Utils.isGdprModeActive()) {
            Marketing.handleOpenUrl(mIntentData);
        }
    }

    /**
     * The safedk_ helpers below share one pattern: log the call, return a DexBridge-generated
     * object for a null intent, and otherwise delegate to the Intent method.
     */
    public static Uri safedk_Intent_getData_2ebe776b675128f3fe522db50182bab5(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getData()Landroid/net/Uri;");
        if (intent == null) {
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        return intent.getData();
    }

    public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    public static Intent safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(Intent intent, Bundle extras) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtras(extras);
    }

    public static Intent safedk_Intent_setData_4e47bd7213b3cd11747152f22aeac757(Intent intent, Uri data) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setData(Landroid/net/Uri;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setData(data);
    }

    public static Intent safedk_Intent_setFlags_c9741ede8d18c2a93a7c15cde8d92cfb(Intent intent, int flags) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->setFlags(I)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.setFlags(flags);
    }

    /**
     * Unlike the other helpers, this one simply returns on a null intent and starts nothing.
     */
    public static void safedk_StartupActivity_startActivity_2c324f7c77b748294f281d5edc68fa9a(StartupActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/sylarix/fishdomdd/kindle/StartupActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
