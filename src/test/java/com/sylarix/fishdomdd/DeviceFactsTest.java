/*
 * Robolectric tests that start a StoreActivity, set device values through Robolectric shadows and
 * check what Utils, CpuInfo and CommonUtils return to the engine. The image test converts a 300 by
 * 200 PNG with native graphics, and the updater test starts a background thread that must call
 * updaterFunc, then stops it.
 */
package com.sylarix.fishdomdd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sylarix.fishdomdd.kindle.StoreActivity;
import com.sylarix.lib.EngineStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The device facts the engine reads from the running game, the avatar conversion and the updater
 * thread it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {

    @Test
    public void deviceFactsTheEngineReads() {
        Robolectric.buildActivity(StoreActivity.class).setup();
        Context ctx = RuntimeEnvironment.getApplication();
        ContentResolver resolver = ctx.getContentResolver();
        // The id and the operator are set on the shadows before the calls that return them.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4");
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("310260");

        // The kindle build (StoreActivity present) leaves out the Google services id.
        assertEquals("amazon-a1b2c3d4" + Build.SERIAL, Utils.getOldDeviceId());
        assertEquals("310260", Utils.getMobileOperator());
        assertTrue(Utils.isValidPackageName());
        assertTrue(Utils.getRamSize() > 0);
        assertTrue(CpuInfo.getNumCores() > 0);
        assertEquals(Build.MODEL + ", Android " + Build.VERSION.RELEASE, CommonUtils.getDeviceNameForParse());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void convertImgAndSaveScalesDownAndReplacesTheInput() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File in = new File(dir, "avatar_in.png");
        File out = new File(dir, "avatar.jpg");
        try (FileOutputStream os = new FileOutputStream(in)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }

        assertTrue(Utils.convertImgAndSave(in.getPath(), out.getPath(), true));

        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size and MIME type, without allocating pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), size);
        // The width is cut to 128 and the aspect ratio is kept: 200 * 128 / 300 = 85.33, truncated
        // to 85.
        assertEquals(128, size.outWidth);
        assertEquals(85, size.outHeight);
        assertEquals("image/jpeg", size.outMimeType);
        assertFalse(in.exists());
    }

    @Test
    public void updaterThreadRunsTheEngineUpdater() throws Exception {
        EngineStandIn.clear();
        // Stopped in finally, so the thread does not run on into later tests when the await fails.
        CommonUtils.runUpdaterThread();
        try {
            assertTrue(EngineStandIn.await("updaterFunc") != null);
        } finally {
            CommonUtils.stopUpdaterThread();
        }
    }
}
