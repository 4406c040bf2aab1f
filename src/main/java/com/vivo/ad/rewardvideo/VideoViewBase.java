/*
 * Abstract video view: subclasses supply the playback itself, while callers drive it through
 * setVideoPath, start, pause, resume, stop and onFinish and read progress from getCurrentPosition
 * and getDuration.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A view that plays one video and tells its callback how playback goes. */
public abstract class VideoViewBase extends RelativeLayout {
    /**
     * Protected so subclasses can keep and notify the callback they are given.
     */
    protected VideoPlayCallback videoCallback;

    public VideoViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setVideoPath(String path);

    public abstract void setVideoPlayCallBack(VideoPlayCallback videoPlayCallback);

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void onFinish();

    public abstract boolean isPlaying();

    public abstract int getCurrentPosition();

    public abstract int getDuration();
}
