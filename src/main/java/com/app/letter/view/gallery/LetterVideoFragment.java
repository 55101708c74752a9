/*
 * Plays one video as one page of the gallery pager, with a cover image, play/pause and resume
 * buttons, a seek bar and "elapsed / total" text. newInstance stores the video and cover URLs in
 * the arguments. onViewCreated binds the views, shows the cover and calls preparePlayer, which
 * releases any previous player holder and builds a new one. Playback starts only while the page is
 * visible to the user. Player callbacks update the controls, some through mBaseHandler. Leaving
 * the page releases the player and returns to the cover and resume state. On an error the player
 * is released and given startPlaybackTask, which prepares again only if the activity is alive and
 * the page visible.
 */
package com.app.letter.view.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoSeekBar;
import com.app.live.uicommon.R;
import com.app.user.fra.BaseFra;
import com.app.view.DetachedImageView;
import com.app.view.LowMemImageView;
import com.app.view.VisibilityFrameLayout;

import media.player.MuteListener;
import media.player.PlayerEventListener;
import app.net.callback.DensityUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LetterVideoFragment extends BaseFra implements View.OnClickListener, MuteListener, PlayerEventListener,
        SeekBar.OnSeekBarChangeListener, VisibilityFrameLayout.PlayerProgressCallBack {
    public String videoUrl;
    public VisibilityFrameLayout playerContainer = null;
    public KewlPlayerVideoHolder playerHolder = null;
    public LowMemImageView coverImageView;
    public DetachedImageView resumeImageView;
    public ProgressBar loadingProgressBar;
    public ImageView playbackImageView;
    public KewlPlayerVideoSeekBar seekBar;
    public TextView progressText;
    /**
     * Last position the user dragged the seek bar to. It is applied as a seek when the drag ends.
     */
    public int seekProgress;
    /**
     * Total length in whole seconds, saved by updateMediaController and reused by callBack.
     */
    public int durationSec = 0;
    public String coverUrl;



    public static LetterVideoFragment newInstance(String url, String coverUrl){
        LetterVideoFragment letterVideoFragment = new LetterVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("coverUrl", coverUrl);
        letterVideoFragment.setArguments(bundle);
        return letterVideoFragment;
    }

    @Override
    public void onClick(View v) {
        // The play button pauses when the video is playing and the holder allows a pause.
        // Otherwise it starts playback: a holder without a parent is rebuilt through
        // preparePlayer, and one with a parent is simply started.
        int vID = v.getId();
        if (vID == R.id.video_playback_image_view) {
            if (playerHolder != null) {
                if (playerHolder.isPlaying()) {
                    if (playerHolder.canPause()) {
                        playerHolder.pause();
                        playbackImageView.setImageResource(R.drawable.replay_pause);
                    }
                } else {
                    if(playerHolder.getParent() == null) {
                        preparePlayer();
                    }else{
                        playerHolder.start();
                    }
                    resumeImageView.setVisibility(View.GONE);
                    playbackImageView.setImageResource(R.drawable.replay_start);
                    coverImageView.setVisibility(View.GONE);
                }
            }
        } else if (vID == R.id.iv_video_resume){
            resumeImageView.setVisibility(View.GONE);
            playbackImageView.setImageResource(R.drawable.replay_start);
            // Same rule as the play button: rebuild when the holder has no parent, otherwise start
            // again.
            if(playerHolder.getParent() == null) {
                preparePlayer();
            }else{
                playerHolder.start();
            }
        }

    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // The root view is inflated once per fragment and cached. Its empty click listener
            // consumes taps on the root.
            mRootView = inflater.inflate(R.layout.activity_letter_chat_video_detail, container, false);
            mRootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    public final void initView(){
        playerContainer = (VisibilityFrameLayout) mRootView.findViewById(R.id.layout_player_container);
        // The container is handed the resume button and the loading bar below so it can drive
        // them. Its stop-visible flag is set now and cleared by the delayed task at the end of
        // this method.
        playerContainer.setStopVisible(true);
        playerContainer.setPlayerProgressCallBack(this);

        coverImageView = (LowMemImageView) mRootView.findViewById(R.id.iv_cover);
        resumeImageView = (DetachedImageView) mRootView.findViewById(R.id.iv_video_resume);
        playerContainer.setVideoResum(resumeImageView);
        resumeImageView.setOnClickListener(this);

        playbackImageView = (ImageView) mRootView.findViewById(R.id.video_playback_image_view);
        seekBar = (KewlPlayerVideoSeekBar) mRootView.findViewById(R.id.seekbar_video_progress);
        progressText = (TextView) mRootView.findViewById(R.id.video_playback_progress_txt);
        loadingProgressBar = (ProgressBar) mRootView.findViewById(R.id.progress_video_load);
        playerContainer.setVideoProgress(loadingProgressBar);

        playbackImageView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        
        // Clears the stop-visible flag 200 ms after the views are bound.
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerContainer.setStopVisible(false);
            }
        }, 200);

    }

    public final void initData(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys give "". videoUrl must be non-null by the time preparePlayer calls
            // startsWith on it.
            videoUrl = bundle.getString("url", "");
            coverUrl = bundle.getString("coverUrl", "");
        }

        // The cover is shown first; preparePlayer hides it only if the page is visible.
        coverImageView.displayImage(coverUrl, 0);
        preparePlayer();
    }

    public final void releasePlayer(){
        if(playerHolder != null){
            playerHolder.release();
        }
    }

    /**
     * Fills the screen width and sets the height from the aspect ratio, centered vertically. On a
     * 1080x2340 screen a 1920x1080 video gives ratio 0.5625, height 607 and top margin 866.
     */
    public final void fitVideoToScreen(int videoWidthPx, int videoHeightPx) {
        float proportion = videoHeightPx * 1.0f / videoWidthPx; // 宽高比例

        final int SCREEN_HEIGHT = DensityUtil.getScreenHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        params.height = (int)(DensityUtil.getScreenWidth() * proportion); // 长度
        params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        params.topMargin = (int)((SCREEN_HEIGHT - DensityUtil.getScreenWidth() * proportion)/2f);
        playerContainer.setLayoutParams(params);
    }

    public final void setupVideoSizeListener() {
        if (playerHolder != null && playerContainer != null) {
            // The listener resizes the layout whenever the video size changes. A size already
            // known to the holder is applied at once, without waiting for the listener. The holder
            // gets the container as its parent only after the layout has been adjusted.
            playerHolder.setmScreenChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                    adjustLayoutForScreen(i, i1);
                    playerHolder.setParentView(playerContainer);
                }
            });
            if (playerHolder.getmVideoWidth() != 0 && playerHolder.getmVideoHeight() != 0) {
                adjustLayoutForScreen(playerHolder.getmVideoWidth(), playerHolder.getmVideoHeight());
                playerHolder.setParentView(playerContainer);
            }
        }
    }

    public final void adjustLayoutForScreen(int width, int height) {
        if (playerHolder != null && playerContainer != null) {
            String message = "onScreenChanged: " + playerHolder.getRotationDegree();
            // A square frame counts as landscape. A rotation of 90 or 270 swaps width and height,
            // so a 1080x1920 frame rotated 90 is handled as 1920x1080 and fitted by width.
            // Portrait fills the whole container with no top margin.
            boolean isLandscape = width >= height;
            // 旋转90或270度时横竖互换
            if(playerHolder.getRotationDegree()==90||playerHolder.getRotationDegree() == 270){
                isLandscape = !isLandscape;
                int swapped = width;
                width = height;
                height = swapped;
            }
            if(isLandscape) {
                fitVideoToScreen(width, height);
            }else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                playerContainer.setLayoutParams(params);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released together with the fragment.
        releasePlayer();
    }


    @Override
    public void setMuted(final boolean muted) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingProgressBar != null) {
                    if (muted) {
                        loadingProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void callBack() {
        if (playbackImageView != null) {
            playbackImageView.setImageResource(R.drawable.replay_pause);
        }
        updateMediaController(0, durationSec);
    }
    /**
     * Converts seconds to HH:MM:SS, or null for a negative value. 3725 gives 01:02:05. Hours do
     * not wrap, so 90000 gives 25:00:00.
     */
    public String formatTime(int time) {
        if (time < 0) {
            return null;
        }
        int seconds = time % 60;
        int mimutes = (time / 60) % 60;
        int hours = time / 3600;
        return String.format("%02d:%02d:%02d", hours, mimutes, seconds);
    }

    /**
     * The text changes only when progressText exists, and the bar only when the position is within
     * the duration. The bar is scaled to its maximum: 30 of 120 seconds with a max of 100 gives
     * 25. A duration of 0 leaves the bar at 0.
     */
    public void updateMediaController(int currentPosition, int duration) {
        if(currentPosition >= 0 && duration >= 0) {
            if (progressText != null) {
                this.durationSec = duration;
                String str = String.format(
                        "%s / %s", formatTime(currentPosition), formatTime(duration));
                progressText.setText(str);
            }
            if (seekBar != null) {
                if (currentPosition <= duration) {
                    int progress = 0;
                    if (duration > 0) {
                        progress = currentPosition * seekBar.getMax() / duration;
                    }
                    seekBar.setProgress(progress);
                }
            }
        }
    }

    public final void showEndState(){
        // End of video: the resume button is shown, the spinner hidden, the bar set to 100 and the
        // icon switched to the pause image.
        resumeImageView.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.GONE);
        seekBar.setProgress(100);
        playbackImageView.setImageResource(R.drawable.replay_pause);
    }

    @Override
    public void onPlayerPrepared() {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingProgressBar != null) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPlayerPlayingTick(long millisUntilFinished, long duration) {
        // Ticks count only while playing and when the duration is positive. The first value is
        // clamped to the duration, and both are cut to whole seconds before being shown as the
        // position and total: 45,500 and 120,000 ms give 45 and 120.
        if (playerHolder.isPlaying() && millisUntilFinished >= 0 && duration > 0) {
            if(millisUntilFinished > duration) {
                millisUntilFinished = duration;
            }
            updateMediaController((int) (millisUntilFinished / 1000), (int) (duration / 1000));
        }
    }

    @Override
    public void onPlayerEnd() {
        showEndState();
    }

    @Override
    public void onPlayerError(int a, int b) {
        String error = "onPlayerError what : " + a + " extra : " + b;
        // The error view changes are posted to the handler. The holder's release is given
        // startPlaybackTask.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingProgressBar.setVisibility(View.VISIBLE);
                hidePlaybackControls();
            }
        });
        if(playerHolder != null){
            playerHolder.releasePlayer(true, startPlaybackTask);
        }
    }

    @Override
    public void onPlayerInfo(int a, int b) {

    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager moves away, the player is released and the page returns to cover, resume
        // button and hidden controls. The view null checks cover calls made before onViewCreated.
        if (!isVisibleToUser) {// 当前界面不可见
            if (null != playerHolder) {
                playerHolder.release();
            }
            if (null != playbackImageView && null!= coverImageView) {
                coverImageView.setVisibility(View.VISIBLE);
                resumeImageView.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                hidePlaybackControls();
            }
        }
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are recorded, not the setProgress calls that updateMediaController
        // makes.
        if (seekBar.equals(this.seekBar) && fromUser) {
            seekProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.equals(this.seekBar) && seekProgress >= 0 && playerHolder != null) {
            if(playerHolder.getDuration() > 0) {
                // The multiplication is done in long so a large duration times the progress does
                // not overflow: 600000 times 75 divided by a max of 100 gives 450000, in the
                // holder's duration units.
                long time = ((long) playerHolder.getDuration()) * seekProgress /
                        seekBar.getMax();
                playerHolder.seekTo((int) time);
            }
        }
    }

    public Runnable startPlaybackTask = new Runnable() {
        @Override
        public void run() {
            // Prepares again only while the activity is alive and this page is the visible one.
            if (isActivityAlive() && getUserVisibleHint()) {
                preparePlayer();
            }
        }
    };

    public final void preparePlayer() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Releasing first means each call leaves at most one live holder.
        releasePlayer();
        // The third argument is true for URLs starting with "http" and false for local paths, such
        // as the position-type-0 paths the gallery passes.
        playerHolder = new KewlPlayerVideoHolder(getContext(), null, videoUrl.startsWith("http"), true);
        playerHolder.setLoadingCallback(LetterVideoFragment.this);
        playerHolder.setCallback(LetterVideoFragment.this);
        // An off-screen page gets a holder but does not start it; it shows the resume button
        // instead.
        if(getUserVisibleHint()){
            startVideo();
            coverImageView.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            playbackImageView.setVisibility(View.VISIBLE);
        }else{
            resumeImageView.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.GONE);
            hidePlaybackControls();
        }
    }

    public final void startVideo() {
        // The size listener is registered after the path is set and before start, so the first
        // size change resizes the layout.
        playerHolder.setVideoPath(videoUrl);
        setupVideoSizeListener();
        playerHolder.start();
    }

    public final void hidePlaybackControls() {
        playbackImageView.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        // The bar is reset to 0 as well as hidden, so old progress does not show when the controls
        // return.
        seekBar.setProgress(0);
        progressText.setVisibility(View.GONE);
    }
}
