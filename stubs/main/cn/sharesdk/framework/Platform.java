// Stand-in for the ShareSDK library (not served by any registry): a share target. None of the
// targets' apps is installed here, so every share ends in an error reported to the listener.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Platform {
    private static final String TAG = "ShareSDK";

    public static final int ACTION_SHARE = 1;

    /** What to share, filled in through the setters. */
    public static class ShareParams {
        private final Map<String, Object> mParams = new LinkedHashMap<>();

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }

        @Override
        public String toString() {
            return mParams.toString();
        }
    }

    private PlatformActionListener mListener;

    protected Platform() {
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Reports on the calling thread; without a listener the failure is only logged. */
    public void share(ShareParams params) {
        Log.d(TAG, getName() + " share " + params);
        Throwable error = new Throwable(getName() + " client is not installed");
        if (mListener == null) {
            Log.w(TAG, error.getMessage());
            return;
        }
        mListener.onError(this, ACTION_SHARE, error);
    }
}
