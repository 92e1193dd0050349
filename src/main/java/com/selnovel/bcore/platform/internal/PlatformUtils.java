/*
 * Platform helpers: pass a configured jar name through unchanged as a class name, classify the
 * SIM's carrier from its MCC+MNC code, and cover an activity with a logo image from assets for two
 * seconds.
 */
package com.selnovel.bcore.platform.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvano.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;

/**
 * 渠道层工具：插件类名、运营商判断、启动 logo
 */
public class PlatformUtils {
    /**
     * logo 显示时长（毫秒）
     */
    private static final long LOGO_TIME = 2000L;

    /**
     * 配置中的 jar_name 即插件类的完整类名，原样返回
     */
    public static String replaceJarName(String jarName) {
        return jarName;
    }

    /**
     * 按 SIM 卡的 MCC+MNC 判断运营商
     *
     * @return 1 移动，2 联通，3 电信，其他 -1
     */
    public static int getOperatorByMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager the operator is null and fails every comparison, giving the
        // unknown result; any value that matches no listed code ends there too.
        String operator = tm == null ? null : tm.getSimOperator();
        // The constant comes first in each comparison, so a null operator simply yields false; for
        // example "46001" falls to the second branch.
        if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator)
                || "46007".equals(operator) || "46008".equals(operator)) {
            return PlatformConst.OP_CMCC;
        } else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            return PlatformConst.OP_CUCC;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            return PlatformConst.OP_CTCC;
        }
        return PlatformConst.OP_UNKNOW;
    }

    /**
     * 在 Activity 上盖一层 assets 中的 logo 图片，LOGO_TIME 后移除；show 为 false 时不显示
     *
     * @param activity  Activity
     * @param assetName assets 中的图片文件名
     * @param show      是否显示
     */
    public static void showLogo(Activity activity, String assetName, boolean show) {
        if (!show) {
            return;
        }
        InputStream in = null;
        try {
            in = activity.getAssets().open(assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            final ImageView logo = new ImageView(activity);
            logo.setImageBitmap(bitmap);
            logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            logo.setBackgroundColor(Color.WHITE);
            // Adding the image to the content frame last puts its white background above all
            // existing views, covering the whole content area.
            final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The removal is posted to the logo view's own queue, so it runs on the UI thread
            // after LOGO_TIME (2000 ms) and removes only this image.
            logo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    content.removeView(logo);
                }
            }, LOGO_TIME);
        } catch (IOException e) {
            BCoreLog.w("logo not found: " + assetName);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
