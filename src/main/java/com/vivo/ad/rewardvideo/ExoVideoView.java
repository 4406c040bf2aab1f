/*
 * Plays one video URI through a muted ExoPlayer SimpleExoPlayer inside a RelativeLayout, with a
 * centered progress spinner on top while media loads. The constructor builds the player view and
 * spinner and then creates a player. setVideoPath parses the URI, and openVideo releases any
 * current player, requests transient audio focus, builds a new player and media source, attaches
 * the listener and prepares. The listener turns player states into playState and forwards ready,
 * completion and error events to videoCallback, while start, pause and resume change playState and
 * playWhenReady. isPlaying reads playState, so it reflects both paths.
 */
package com.vivo.ad.rewardvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.game.MadDemolition.StringDecoder;
import com.vivo.ad.exoplayer2.ExoPlaybackException;
import com.vivo.ad.exoplayer2.ExoPlayer;
import com.vivo.ad.exoplayer2.ExoPlayerFactory;
import com.vivo.ad.exoplayer2.PlaybackParameters;
import com.vivo.ad.exoplayer2.SimpleExoPlayer;
import com.vivo.ad.exoplayer2.Timeline;
import com.vivo.ad.exoplayer2.extractor.DefaultExtractorsFactory;
import com.vivo.ad.exoplayer2.extractor.ExtractorsFactory;
import com.vivo.ad.exoplayer2.source.ExtractorMediaSource;
import com.vivo.ad.exoplayer2.source.TrackGroupArray;
import com.vivo.ad.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.vivo.ad.exoplayer2.trackselection.DefaultTrackSelector;
import com.vivo.ad.exoplayer2.trackselection.TrackSelectionArray;
import com.vivo.ad.exoplayer2.ui2.SimpleExoPlayerView;
import com.vivo.ad.exoplayer2.upstream.DataSource;
import com.vivo.ad.exoplayer2.upstream.DefaultBandwidthMeter;
import com.vivo.ad.exoplayer2.upstream.DefaultDataSourceFactory;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.VADLog;

/**
 * 播放视频控件
 */
@TargetApi(value = 16)
public class ExoVideoView extends VideoViewBase {

    Handler handler = null;
    SimpleExoPlayer player = null;
    SimpleExoPlayerView playerView = null;
    /**
     * Shared by every AdaptiveTrackSelection factory and by the data source factory. initView
     * creates it first, and initPlayer and openVideo create it again only if it is null.
     */
    DefaultBandwidthMeter bandwidthMeter;
    private Context appContext;
    // 播放状态: -1 错误, 2 播放中, 3 已开始/恢复, 4 暂停, 5 完成
    private int playState = 0;
    /**
     * Set only by start and never cleared here, so onVideoStart fires at most once for the life of
     * this view, even across later setVideoPath calls.
     */
    private Boolean startNotified = false;
    /**
     * Set by setVideoPath; openVideo does nothing while it is null.
     */
    private Uri videoUri;
    //===播放事件监听===
    ExoPlayer.EventListener eventListener = new ExoPlayer.EventListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + isLoading);
            // The spinner follows the player's own loading flag, so it reappears whenever the
            // player starts fetching data again.
            if (isLoading) {
                showLoading();
            } else {
                hideLoading();
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + playWhenReady +
                    StringDecoder.decode("") + playbackState +
                    StringDecoder.decode("") + playState);
            // READY (3) is handled only while playWhenReady is true. The first READY after
            // prepare, with playState 0, fires onVideoReady and sets 2; a later READY, for example
            // after a rebuffer, moves 2 to 3; further READY states leave 3 unchanged.
            if (null != videoCallback && playWhenReady) {
                // 3: 播放器已就绪
                if (3 == playbackState) {
                    if (playState != 2 && playState != 3) {
                        videoCallback.onVideoReady();
                        playState = 2;
                    } else if (playState != 3) {
                        playState = 3;
                    }
                }
                // Runs for any playback state while playWhenReady is true and a callback is set,
                // so buffering states also hide the spinner.
                hideLoading();
            }
            // 4: 播放结束
            if (videoCallback != null && 4 == playbackState) {
                // Completion is recorded whatever playWhenReady is, and isPlaying then returns
                // false.
                playState = 5;
                videoCallback.onVideoCompletion();
            }
            VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + playWhenReady +
                    StringDecoder.decode("") + playbackState +
                    StringDecoder.decode("") + playState);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            VADLog.e(StringDecoder.decode(""), StringDecoder.decode(""), error);
            if (null != videoCallback) {
                // Error code 0 marks a failure inside the player, while openVideo reports code 1
                // for exceptions thrown while setting up.
                playState = -1;
                videoCallback.onVideoError(0, 99, error.getMessage());
            }
        }

        @Override
        public void onPositionDiscontinuity() {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }
    };
    /**
     * Both factories are built lazily in openVideo and reused for every later video path.
     */
    DataSource.Factory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    //===加载广告的loading view===
    private View loadingView;
    /**
     * Written by pause and read by resume to seek back to the paused spot.
     */
    private int savedPosition;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context.getApplicationContext();
        // initView must run first: it creates bandwidthMeter, which initPlayer reuses, and
        // playerView, which openVideo and hideLoading use without a null check.
        initView(context);
        initPlayer();
    }


    /**
     * 释放播放器相关
     */
    private void releasePlayer(boolean b) {
        VADLog.e(StringDecoder.decode(""), StringDecoder.decode(""));
        // Nulling player makes hasPlayer false, so start, pause, resume and seekTo do nothing
        // until openVideo creates a new player. Audio focus is given up only when a player
        // actually existed.
        if (player != null) {
            player.release();
            player.removeListener(eventListener);
            player = null;
            ((AudioManager) appContext.getSystemService(StringDecoder.decode(""))).abandonAudioFocus(null);
        }
    }

    private void initPlayer() {
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter();
        }
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(appContext, trackSelector);
            // Every player this class creates starts with volume 0.
            player.setVolume(0);
        }
    }

    private void createLoadingView() {
        loadingView = new ProgressBar(appContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(params);
        loadingView.setVisibility(View.GONE);
        // Added after playerView, so the spinner is drawn above the video surface.
        addView(loadingView);
    }

    //建立文件播放地址
    private void openVideo() {
        if (null == videoUri) {
            return;
        }
        //释放已有的资源
        releasePlayer(false);
        //通知播放已经被打断
        ((AudioManager) appContext.getSystemService(StringDecoder.decode(""))).requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Any exception while building the player or media source is reported as onVideoError code
        // 1 instead of being thrown to the caller.
        try {
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            if (player == null) {
                player = ExoPlayerFactory.newSimpleInstance(appContext, trackSelector);
                player.setVolume(0);
            }
            // Set before prepare so playback starts as soon as buffering completes; the READY
            // branch of the listener also requires this flag.
            player.setPlayWhenReady(true);

            if (bandwidthMeter == null) {
                bandwidthMeter = new DefaultBandwidthMeter();
            }

            if (dataSourceFactory == null) {
                dataSourceFactory = new DefaultDataSourceFactory(appContext, DeviceInfo.getUA(), bandwidthMeter);
            }
            if (extractorsFactory == null) {
                extractorsFactory = new DefaultExtractorsFactory();
            }
            // The view must be pointed at the new player because the old one was released above.
            playerView.setPlayer(player);
            //通过实体类 ext 创建媒体资源
            ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);
            // Stays visible until onLoadingChanged(false) or a handled state change calls
            // hideLoading.
            showLoading();
            //给播放器添加监听和回调
            player.addListener(eventListener);
            //准备播放
            player.prepare(extractorMediaSource);
        } catch (Exception e) {//捕获异常并回调错误
            if (null != videoCallback) {
                videoCallback.onVideoError(1, 99, e.getMessage());
            }
        }
    }

    private void showLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(VISIBLE);
        }
    }

    private boolean hasPlayer() {
        return player != null;
    }

    private void hideLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(GONE);
        }
        // The container's black background, set in initView, shows until the first hideLoading
        // makes the player view transparent.
        playerView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void seekTo(int i) {
        if (hasPlayer()) {
            // The position is in milliseconds and is passed to the player unchanged.
            player.seekTo(i);
        }
    }

    protected void initView(Context context) {
        if (isInEditMode()) {
            // In the layout editor no child views are created, so playerView and loadingView stay
            // null.
            return;
        }
        setBackgroundColor(Color.BLACK);
        playerView = new SimpleExoPlayerView(context);
        // 0: 按比例适应
        playerView.setResizeMode(0);
        playerView.setUseController(false);
        handler = new Handler();
        bandwidthMeter = new DefaultBandwidthMeter();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerView.setLayoutParams(layoutParams);
        addView(playerView);
        createLoadingView();
    }

    @Override
    public boolean isPlaying() {
        // Only states 2 and 3 count as playing; paused (4), completed (5) and error (-1) do not.
        return hasPlayer() && (playState == 2 || playState == 3);
    }

    @Override
    public void start() {
        if (hasPlayer()) {
            //playWhenReady:若为true，则在缓冲完毕时自动播放。若为false,则只缓冲但不播放，直到改为true后才播放
            player.setPlayWhenReady(true);
            // onVideoStart and onVideoPlay fire together only on the first start, and only if
            // playState is not already 3. If two READY states reach 3 before start is called,
            // neither callback fires here.
            if (null != videoCallback && playState != 3 && !startNotified) {
                startNotified = true;
                playState = 3;
                videoCallback.onVideoStart();
                videoCallback.onVideoPlay();
            }
        }
    }

    @Override
    public void pause() {
        if (hasPlayer()) {
            VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + savedPosition);
            // The position is captured before playWhenReady goes false, so resume can return to
            // this point.
            savedPosition = getCurrentPosition();
            playState = 4;
            if (null != player) {
                player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void resume() {
        if (hasPlayer()) {
            // Unlike start, resume sets 3 directly and calls onVideoPlay on every call.
            playState = 3;
            if (videoCallback != null) {
                //恢复播放
                videoCallback.onVideoPlay();
            }
            player.setPlayWhenReady(true);
            VADLog.d(StringDecoder.decode(""), StringDecoder.decode("") + savedPosition + StringDecoder.decode("") + playState);
            // Seeks back to savedPosition. If pause was never called it is 0, so resume would
            // restart from the beginning.
            seekTo(savedPosition);
        }
    }

    @Override
    public void stop() {
        // Releases the player, so the same path would need setVideoPath again before it can play.
        releasePlayer(false);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public int getCurrentPosition() {
        if (hasPlayer()) {
            // The long millisecond position is cast to int.
            return (int) player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (hasPlayer()) {
            return (int) player.getDuration();
        }
        return 0;
    }

    public SimpleExoPlayer getPlayer() {
        // A player created here has no listener, view or media until openVideo replaces it.
        if (player == null) {
            initPlayer();
        }

        return player;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setVideoPath(String path) {
        // Parsing the path is all that happens before openVideo, which replaces any player already
        // playing.
        videoUri = Uri.parse(path);
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * 设置播放回调
     */
    @Override
    public void setVideoPlayCallBack(VideoPlayCallback videoPlayCallback) {
        // The listener reads this field when each event arrives, so events that occur before the
        // callback is set are not forwarded to it.
        videoCallback = videoPlayCallback;
    }

}
