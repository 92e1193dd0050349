/*
 * List picker built the same way as ButtonDialog. On the UI thread it builds a ListLayout and adds
 * it to the activity's WindowManager with ButtonDialog's centered params. On a click it removes
 * itself before passing the item's index and text to the listener.
 */
package com.elvano.bcore.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.elvano.bcore.view.layout.ListLayout;

import java.util.List;

/**
 * 列表选择框：标题和每项一行按钮，作为 Activity 上的窗口居中显示。
 * 点某一项先关闭窗口，再把该项的序号和文字交给监听
 */
public class ListDialog {
    /**
     * Window manager of the activity given to show.
     */
    private final WindowManager mWindow;
    private View mView;

    /**
     * Private; instances are made only inside show.
     */
    private ListDialog(Activity activity) {
        mWindow = activity.getWindowManager();
    }

    /**
     * 在主线程显示列表
     *
     * @param items    各项文字，按顺序显示
     * @param listener 点击某项后调用，可为 null
     */
    public static void show(final Activity activity, final String title, final List<String> items,
                            final onItemsListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ListDialog dialog = new ListDialog(activity);
                dialog.mView = new ListLayout(activity, title, items, new onItemsListener() {
                    @Override
                    public void onClick(int index, String text) {
                        // Removes the view only while it is still attached, so a second tap does
                        // not call removeView twice. The listener is called either way.
                        if (dialog.mView.getParent() != null) {
                            dialog.mWindow.removeView(dialog.mView);
                        }
                        if (listener != null) {
                            listener.onClick(index, text);
                        }
                    }
                });
                dialog.mWindow.addView(dialog.mView, ButtonDialog.getParams());
            }
        });
    }

    /**
     * 列表项监听，按需重写 onClick
     */
    public static class onItemsListener {
        /**
         * Default does nothing; subclasses override onClick.
         */
        public void onClick(int index, String text) {
        }
    }
}
