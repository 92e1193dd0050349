/*
 * Shows an image from a URL: each display call starts its own background thread, which downloads
 * and decodes the image, then posts the bitmap to the main looper. The post is needed because a
 * view may only be changed on the main thread. On any failure nothing is posted, so the ImageView
 * keeps whatever it showed before.
 */
package com.elvano.android.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.elvano.android.framework.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片：后台线程下载，在主线程设置到 ImageView
 */
public class BitmapUtils {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    public void display(final ImageView imageView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                // Null covers both an IOException while fetching and bytes that BitmapFactory
                // could not decode into an image.
                if (bitmap == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }, "bitmap-utils").start();
    }

    private Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            // No timeouts are set here, so the HttpURLConnection defaults apply.
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed before the outer finally disconnects the connection.
                in.close();
            }
        } catch (IOException e) {
            LogUtils.e("load image " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
