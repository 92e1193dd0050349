package com.sylarix.fishdomdd.kindle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.elvano.bcore.SdkServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app as a device would, on a landscape tablet screen, with the SDK's
 * servers stood in on 127.0.0.1. It launches the package, follows each activity it starts
 * (advancing the clock a second at a time for the timed splashes), prints the log and writes a
 * PNG of each window it ends on to target/screens/. It drives nothing else.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AppRunner {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        SdkServerStandIn.start();
        // Draw passes and view animations run as on a device, so the splash fades and hides itself.
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);

        Activity last = GameStart.launch(Duration.ofSeconds(1)).get();
        System.out.println("start: ended on " + last.getClass().getName());

        File dir = new File("target/screens");
        dir.mkdirs();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            File file = new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_") + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: wrote " + file);
        }
    }
}
