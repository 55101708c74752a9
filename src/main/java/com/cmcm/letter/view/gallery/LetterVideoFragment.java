/*
 * Pager page that plays one video through a KewlPlayerVideoHolder, showing a cover until playback
 * starts, along with a seek bar, elapsed/total time text and a play/pause button. onViewCreated
 * binds the views first, then reads the URLs and calls preparePlayer, which closes any previous
 * holder and creates a new one; playback starts right away only if the page is visible to the
 * user. Loading, prepared and error callbacks are posted to mBaseHandler as runnables, while
 * playing ticks update progress directly. Hiding the page or destroying the fragment closes the
 * video.
 */
package com.cmcm.letter.view.gallery;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import chat.kit.ui.gallery.callbacks.ControlsVisibilityRunnable;
import chat.kit.ui.gallery.callbacks.ErrorRetryRunnable;
import chat.kit.ui.gallery.callbacks.InitViewRunnable;
import chat.kit.ui.gallery.callbacks.PlayerErrorRunnable;
import chat.kit.ui.gallery.callbacks.PlayerPreparedRunnable;
import chat.kit.ui.gallery.callbacks.ScreenChangedListener;

import com.cmcm.chatview.R;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.kewlplayer.KewlPlayerVideoSeekBar;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.view.DetachedImageView;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.VisibilityFrameLayout;

public class LetterVideoFragment extends BaseFra implements View.OnClickListener, IKewlPlayerLoadingCallback,
        IKewlPlayerCallback, SeekBar.OnSeekBarChangeListener, VisibilityFrameLayout.PlayerProgressCallBack  { //kewlplayer fragment

    public VisibilityFrameLayout playerContainer = null;
    public KewlPlayerVideoHolder videoHolder = null;
    /**
     * Handed to stopPlayback when the player reports an error.
     */
    public Runnable errorRetryRunnable = new ErrorRetryRunnable(this);
    public DetachedImageView resumeImage;
    public LowMemImageView coverImage;
    public ProgressBar loadingProgress;
    public ImageView playbackImage;
    public KewlPlayerVideoSeekBar seekBar;
    public TextView progressText;
    /**
     * Last playback position in seconds that was applied to the seek bar.
     */
    public int currentPosition = 0;
    /**
     * Total duration in seconds from the last progress update; callBack reuses it to reset the
     * time text.
     */
    public int durationSeconds = 0;
    /**
     * Last seek-bar value the user dragged to; it is applied when the drag ends.
     */
    public int seekProgress;

    public String mUrl;
    public String coverUrl;

    public static LetterVideoFragment newInstance(String url, String coverUrl) {
        LetterVideoFragment mine = new LetterVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("coverUrl", coverUrl);
        mine.setArguments(bundle);
        return mine;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }




    /**
     * Depends on initView having bound coverImage. A missing key gives "" and leaves the earlier
     * value.
     */
    public final void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("url", "");
            coverUrl = bundle.getString("coverUrl", "");
        }
        coverImage.displayImage(coverUrl, 0);

        preparePlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (videoHolder != null) {
                videoHolder.closeVideo();
            }

            if (playbackImage != null && coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
                resumeImage.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                hideControls();
            }
        }
    }

    /**
     * Negative input gives null. For 3725 seconds: s = 5, then 62 minutes gives m = 2 and h = 1,
     * so the result is "01:02:05".
     */
    public String formatTime(int seconds) {
        if (seconds < 0) {
            return null;
        }

        int s = seconds % 60;
        seconds /= 60;
        int m = seconds % 60;
        int h = seconds / 60;

        String timeString = String.format("%02d:%02d:%02d", h, m, s);
        return timeString;
    }

    /**
     * Also rewinds the bar to 0, so a page that is shown again starts from an empty bar.
     */
    public final void hideControls() {
        playbackImage.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        seekBar.setProgress(0);
        progressText.setVisibility(View.GONE);
    }

    /**
     * release closes the old holder before it is replaced. The third constructor argument is true
     * only for URLs starting with "http". A hidden page gets a holder but does not start; it shows
     * the resume button instead, and the cover stays visible.
     */
    public final void preparePlayer() {
        loadingProgress.setVisibility(View.VISIBLE);

        release();
        videoHolder = new KewlPlayerVideoHolder(getContext(), null, mUrl.startsWith("http"), true);
        videoHolder.setLoadingCallback(this);
        videoHolder.setCallback(this);
        if (getUserVisibleHint()) {
            startPlayback();
            coverImage.setVisibility(View.GONE);
            seekBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            playbackImage.setVisibility(View.VISIBLE);
        } else {
            resumeImage.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            hideControls();
        }
    }

    /**
     * Sets the bar to 100 (full when its max is 100) and restores the resume button so the user
     * can replay.
     */
    public final void showReplay() {
        resumeImage.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        seekBar.setProgress(100);
        playbackImage.setImageResource(R.drawable.replay_pause);
    }


    /**
     * The path must be set before bindScreenChanged and start, because both act on the loaded
     * video.
     */
    public final void startPlayback() {
        videoHolder.setVideoPath(mUrl);
        bindScreenChanged();
        videoHolder.start();
    }

    /**
     * Landscape when width >= height. A rotation of 90 or 270 swaps the sizes and flips that
     * choice: a 1080x1920 frame rotated 90 becomes 1920x1080 landscape. Landscape uses the
     * fit-to-width layout; portrait fills the parent with no top margin.
     */
    public final void applyScreenSize(int width, int height) {
        if (videoHolder == null || playerContainer == null) {
            return;
        }

        Log.d("LetterVideoLayout", "onScreenChanged: " + videoHolder.getRotationDegree());

        boolean isHorizontal = width >= height;
        if (videoHolder.getRotationDegree() == 90 || videoHolder.getRotationDegree() == 270) {
            isHorizontal = !isHorizontal;
            int swapped = width;
            width = height;
            height = swapped;
        }
        if (isHorizontal) {
            applyVerticalLayout(width, height);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            playerContainer.setLayoutParams(layoutParams);
        }
    }


    /**
     * Sizes the container to the screen width at the video's aspect ratio and centres it
     * vertically. For 1920x1080 on a 1080x2340 screen: ratio 0.5625, height 607 and topMargin
     * (2340 - 607.5) / 2 = 866.
     */
    public final void applyVerticalLayout (int width, int height) {
        float ratio = height * 1.0F / width;
        int screenHeight = DimenUtils.getScreenHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        layoutParams.height = (int) (DimenUtils.getScreenWidth() * ratio);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = (int)((screenHeight - DimenUtils.getScreenWidth() * ratio) / 2);
        playerContainer.setLayoutParams(layoutParams);
    }

    /**
     * The listener handles later size changes. When the size is already known, the layout is
     * applied and the holder is attached to the container right away.
     */
    public final void bindScreenChanged() {
        if (videoHolder == null || playerContainer == null) {
            return;
        }

        videoHolder.setmScreenChangedListener(new ScreenChangedListener(this));

        if (videoHolder.getmVideoWidth() != 0 && videoHolder.getmVideoHeight() != 0) {
            applyScreenSize(videoHolder.getmVideoWidth(), videoHolder.getmVideoHeight());
            videoHolder.setParentView(playerContainer);
        }
    }

    /**
     * Values are in seconds. The text is updated even when progress exceeds total, but the bar is
     * not. Bar example: max 100, progress 30, total 120 gives 25; a total of 0 divides by 1
     * instead.
     */
    public void updateProgress(int progress, int total) {
        if (progress < 0 || total < 0) {
            return;
        }

        if (progressText != null) {
            durationSeconds = total;
            String durationString = String.format("%s / %s", formatTime(progress), formatTime(total));
            progressText.setText(durationString);
        }

        if (seekBar != null) {
            if (progress > total) {
                return;
            }
            int position = seekBar.getMax() * progress / (total > 0 ? total : 1);
            seekBar.setProgress(position);
            currentPosition = progress;
        }
    }

    /**
     * Resets the button icon and shows zero progress against the stored duration.
     */
    @Override
    public void callBack() {
        if (playbackImage != null) {
            playbackImage.setImageResource(R.drawable.replay_pause);
        }
        updateProgress(0, durationSeconds);
    }


    /**
     * The resume button and loading spinner are also handed to the container. InitViewRunnable
     * runs 200 ms after binding.
     */
    public final void initView() {
        playerContainer = (VisibilityFrameLayout) mRootView.findViewById(R.id.layout_player_container);
        playerContainer.setStopVisible(true);
        playerContainer.setPlayerProgressCallBack(this);
        coverImage = (LowMemImageView) mRootView.findViewById(R.id.iv_cover);
        resumeImage = (DetachedImageView) mRootView.findViewById(R.id.iv_video_resume);
        playerContainer.setVideoResum(resumeImage);
        resumeImage.setOnClickListener(this);

        playbackImage = (ImageView) mRootView.findViewById(R.id.video_playback_image_view);
        seekBar = (KewlPlayerVideoSeekBar) mRootView.findViewById(R.id.seekbar_video_progress);
        progressText = (TextView) mRootView.findViewById(R.id.video_playback_progress_txt);
        loadingProgress = (ProgressBar) mRootView.findViewById(R.id.progress_video_load);
        playerContainer.setVideoProgress(loadingProgress);

        // add the listener
        playbackImage.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        mBaseHandler.postDelayed(new InitViewRunnable(this), 200L);
    }

    /**
     * Pausing happens only when the holder allows it. To resume, a holder with no parent view is
     * rebuilt through preparePlayer; otherwise it simply starts. replay_pause is the paused icon
     * and replay_start the playing icon.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_playback_image_view) {
            if (videoHolder != null) {
                if (videoHolder.isPlaying()) {
                    if (videoHolder.canPause()) {
                        videoHolder.pause();
                        playbackImage.setImageResource(R.drawable.replay_pause);
                    }
                } else {
                    if (videoHolder.getParent() == null) {
                        // no parent view, create a new video holder
                        preparePlayer();
                    } else {
                        videoHolder.start();
                    }
                    resumeImage.setVisibility(View.GONE);
                    playbackImage.setImageResource(R.drawable.replay_start);
                    coverImage.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.iv_video_resume) {
            resumeImage.setVisibility(View.GONE);
            playbackImage.setImageResource(R.drawable.replay_start);
            if (videoHolder.getParent() == null) {
                // no parent view, create a new video holder
                preparePlayer();
            } else {
                videoHolder.start();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        mBaseHandler.post(new ControlsVisibilityRunnable(this, isLoading));
    }

    @Override
    public void onPlayerPrepared() {
        mBaseHandler.post(new PlayerPreparedRunnable(this));
    }

    /**
     * The error is logged, the UI update is posted, and the holder is stopped with the retry
     * runnable.
     */
    @Override
    public void onPlayerError(int what, int extra) {
        Log.e("LetterVideoFragment", "onPlayerError what : " + what + " extra : " + extra);

        mBaseHandler.post(new PlayerErrorRunnable(this));
        if (videoHolder != null) {
            videoHolder.stopPlayback(true, errorRetryRunnable);
        }
    }

    @Override
    public void onPlayerPlayingTick(long pos, long size) {
        // Ticks are in milliseconds and are converted to whole seconds, with pos clamped to size:
        // pos 65400 and size 120000 become 65 and 120.
        if(videoHolder.isPlaying()) {
            if (pos >= 0 && size > 0) {
                pos = pos > size ? size : pos;
                updateProgress((int) (pos / 1000), (int) (size / 1000));
            }
        }
    }

    @Override
    public void onPlayerInfo(int what, int extra) {

    }

    @Override
    public void onPlayerEnd() {
        showReplay();
    }

    /**
     * Closes the video but keeps the holder reference, so onClick can still check its parent.
     */
    public final void release() {
        if (videoHolder != null) {
            videoHolder.closeVideo();
        }
    }

    /**
     * Static accessors take the fragment as argument and expose its container, spinner, holder and
     * layout steps.
     */
    public static VisibilityFrameLayout getPlayerContainer(LetterVideoFragment fragment) {
        return fragment.playerContainer;
    }

    public static ProgressBar getLoadingProgress(LetterVideoFragment fragment) {
        return fragment.loadingProgress;
    }

    public static void hidePlaybackControls(LetterVideoFragment fragment) {
        fragment.hideControls();
    }

    public static void restartPlayer(LetterVideoFragment fragment) {
        fragment.preparePlayer();
    }

    public static KewlPlayerVideoHolder getVideoHolder(LetterVideoFragment fragment) {
        return fragment.videoHolder;
    }

    public static void updateScreenLayout(LetterVideoFragment videoPlayerActivity, int width, int height) {
        videoPlayerActivity.applyScreenSize(width, height);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are recorded; setProgress calls from updateProgress are ignored here.
        if (seekBar.equals(this.seekBar)) {
            if (fromUser) {
                this.seekProgress = progress;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.equals(this.seekBar)) {
            // Maps the last dragged value onto the duration, computed in long to avoid int
            // overflow: duration 120000, seekProgress 25 and max 100 seek to 30000.
            if (seekProgress >= 0 && videoHolder != null) {
                if (videoHolder.getDuration() > 0) {
                    long seekPosition = (long) videoHolder.getDuration() * seekProgress / seekBar.getMax();
                    videoHolder.seekTo((int) seekPosition);
                }
            }
        }
    }
}
