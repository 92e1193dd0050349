/*
 * Turns battery-change broadcasts into a two-decimal fraction string and passes it to
 * Tools.setBattery. onReceive reads the action and the "level" and "scale" extras only through the
 * two static helpers. Each helper writes a debug log line and checks for a null Intent before
 * touching it.
 */
package com.elvano.analysis.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.elvano.analysis.AnalysisLog;

import java.text.DecimalFormat;

/**
 * This class can obtain the power information
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AnalysisLog.i("result", "BatteryReceiver onReceive");
        // 判断它是否是为电量变化的Broadcast Action
        if (Intent.ACTION_BATTERY_CHANGED.equals(safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(intent))) {
            // 获取当前电量
            int level = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(intent, "level", 100);
            // 电量的总刻度
            int scale = safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(intent, "scale", 100);

            DecimalFormat df = new DecimalFormat("0.00");
            // The result is a fraction, not a percent: level 57 and scale 100 give 0.57f,
            // formatted as "0.57", and a full battery gives "1.00"; the float cast keeps integer
            // division from truncating 57/100 to 0.
            String bat = df.format(((float) level) / scale);
            AnalysisLog.d("result", "当前电量为：" + bat);
            Tools.setBattery(bat);
        }
    }

    public static String safedk_Intent_getAction_830d35ee9f1cbab50142a5e61188aff0(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        // A null Intent never reaches getAction; the String returned instead comes from DexBridge.
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    public static int safedk_Intent_getIntExtra_97da7053a853e359d46ad61039c31a36(Intent intent, String name, int defaultValue) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getIntExtra(Ljava/lang/String;I)I");
        // A null Intent yields 0, not defaultValue, so the 100 fallback in onReceive applies only
        // to a non-null Intent missing the extra.
        if (intent == null) {
            return 0;
        }
        return intent.getIntExtra(name, defaultValue);
    }

}
