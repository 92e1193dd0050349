package com.sylarix.lib;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Base of the game activity. It loads the engine library, shows the engine's GL view inside a
 * FrameLayout (the layer that splash covers and other overlays are added to) and publishes itself
 * to Sylarix while it lives.
 */
public class SylarixActivity extends LifeCycleActivity {
    private static final String ENGINE_LIBRARY = "sylarix";

    /**
     * True while the activity is resumed, false once it pauses.
     */
    public boolean isVisible = false;

    private FrameLayout mFrameLayout;
    private SylarixGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine must be loaded before anything calls a native method, which subclasses do
        // right after this returns.
        System.loadLibrary(ENGINE_LIBRARY);
        super.onCreate(savedInstanceState);

        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = new SylarixGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);

        Sylarix.setActivity(this, mGLSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        isVisible = false;
        mGLSurfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sylarix.clearActivity(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system bars come back whenever focus leaves, so immersive mode is applied again.
        if (hasFocus) {
            SylarixImmersiveMode.apply(this);
        }
    }

    /**
     * Called when a dialog of a plug-in (a video ad) takes the focus (true) or hands it back
     * (false); the engine's view is paused in between.
     */
    public void onDialogFocusChanged(boolean hasDialogFocus) {
        if (hasDialogFocus) {
            mGLSurfaceView.onPause();
        } else {
            mGLSurfaceView.onResume();
        }
    }

    public FrameLayout GetParentFramelayout() {
        return mFrameLayout;
    }
}
