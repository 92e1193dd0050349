package com.sylarix.lib;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's GL view. Its GL thread is the engine thread: Sylarix.runOnGLThread queues work on
 * it. Touches reach the engine only while delivery is on (it is off during blocking sections).
 */
public class SylarixGLSurfaceView extends GLSurfaceView {
    private static volatile boolean sEnableMultitouchGestures = true;
    private static volatile boolean sDeliverTouchEvents = true;

    public SylarixGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        // Starts the GL thread; queued events run on it even before a surface exists.
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
        setFocusableInTouchMode(true);
    }

    public static void setEnableMultitouchGestures(boolean enable) {
        sEnableMultitouchGestures = enable;
    }

    public static void setDeliverTouchEvents(boolean deliver) {
        sDeliverTouchEvents = deliver;
    }

    /**
     * Returns true when the touch is taken by the engine. While delivery is off every touch is
     * dropped; without multitouch gestures only the first pointer counts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!sDeliverTouchEvents) {
            return false;
        }
        return sEnableMultitouchGestures || event.getActionIndex() == 0;
    }
}
