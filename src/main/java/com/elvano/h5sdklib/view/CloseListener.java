/*
 * Callback interface whose single method runs when the H5 view is closed.
 */
package com.elvano.h5sdklib.view;

/**
 * H5界面关闭的回调
 */
public interface CloseListener {
    void onClose();
}
