/*
 * Confirm dialog shown as a view added directly to the activity's WindowManager, not as a Dialog.
 * show moves to the UI thread and builds a ButtonLayout with two wrapped listeners; each removes
 * the window first and then calls the caller's listener. The view is added with centered
 * wrap-content params, which ListDialog reuses. Every show creates a separate instance, reachable
 * only through those listeners.
 */
package com.elvano.bcore.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elvano.bcore.view.layout.ButtonLayout;

/**
 * 确认框：标题、提示文字和“取消”“确认”两个按钮，作为 Activity 上的窗口居中显示。
 * 点任一按钮先关闭窗口，再调用对应的监听
 */
public class ButtonDialog {
    /**
     * Window manager of the activity given to show; the view is added and removed through it.
     */
    private final WindowManager mWindow;
    /**
     * Set in show right after construction; dismiss relies on it being non-null.
     */
    private View mView;

    private ButtonDialog(Activity activity) {
        mWindow = activity.getWindowManager();
    }

    /**
     * 在主线程显示确认框
     *
     * @param define 点“确认”后调用，可为 null
     * @param cancel 点“取消”后调用，可为 null
     */
    public static void show(final Activity activity, final String title, final String tip,
                            final onDefineListener define, final onCancelListener cancel) {
        // Window views must be created and added on the UI thread, so show can be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ButtonDialog dialog = new ButtonDialog(activity);
                dialog.mView = new ButtonLayout(activity, title, tip, new onDefineListener() {
                    @Override
                    public void onClick() {
                        // Removing first means the dialog is already gone when the caller's code
                        // runs, even if that code opens another dialog.
                        dialog.dismiss();
                        if (define != null) {
                            define.onClick();
                        }
                    }
                }, new onCancelListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        if (cancel != null) {
                            cancel.onClick();
                        }
                    }
                });
                // getParams is static and shared, giving the same centered placement as
                // ListDialog.
                dialog.mWindow.addView(dialog.mView, getParams());
            }
        });
    }

    private void dismiss() {
        // getParent is null once the view is detached, so a second click does not call removeView
        // on a detached view.
        if (mView.getParent() != null) {
            mWindow.removeView(mView);
        }
    }

    /**
     * 居中、大小随内容的应用窗口
     */
    static WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // An application window attached through the activity's window manager.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // TRANSLUCENT lets the transparent parts of the rounded background show through.
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * 确认按钮监听，按需重写 onClick
     */
    public static class onDefineListener {
        /**
         * Default does nothing; subclasses override onClick.
         */
        public void onClick() {
        }
    }

    /**
     * 取消按钮监听，按需重写 onClick
     */
    public static class onCancelListener {
        /**
         * Default does nothing; subclasses override onClick.
         */
        public void onClick() {
        }
    }
}
