/*
 * Plays a URL in a VideoView that fills this layout, and remembers the player started last in a
 * static field. Starting a new video through setUp first stops that previous player.
 * releaseAllVideos stops and forgets it, and backPress always reports that nothing was handled.
 */
package com.elvano.h5sdklib.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 视频播放控件：一个居中的 VideoView，同一时间只播放一个视频
 */
public abstract class JCVideoPlayer extends FrameLayout {
    /** 正在播放的控件 */
    private static JCVideoPlayer sCurrentPlayer;

    protected VideoView videoView;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * 设置视频地址并开始播放，先释放正在播放的视频
     *
     * @param url    视频地址
     * @param screen 显示方式，只有普通布局（0）
     * @param objs   附加信息（标题等），未使用
     */
    public void setUp(String url, int screen, Object... objs) {
        // Stops whichever player last called setUp before the new URI is set, including this same
        // player when it is replaying.
        releaseAllVideos();
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        sCurrentPlayer = this;
    }

    /**
     * 停止并释放正在播放的视频
     */
    public static void releaseAllVideos() {
        // Only the player recorded by setUp is stopped; after this, a second call does nothing
        // until setUp runs again.
        if (sCurrentPlayer != null) {
            sCurrentPlayer.videoView.stopPlayback();
            sCurrentPlayer = null;
        }
    }

    /**
     * 返回键：没有全屏窗口要退出，返回 false 交给界面处理
     */
    public static boolean backPress() {
        return false;
    }
}
