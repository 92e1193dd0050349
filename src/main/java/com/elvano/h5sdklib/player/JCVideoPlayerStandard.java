/*
 * Player for use in layouts that attaches a MediaController to the inherited VideoView, giving
 * play/pause and a seek bar over videos started with setUp.
 */
package com.elvano.h5sdklib.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * 布局中使用的播放控件，带播放/暂停与进度条
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView.setMediaController(new MediaController(context));
    }
}
