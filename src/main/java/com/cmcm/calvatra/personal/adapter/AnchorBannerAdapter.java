/*
 * A ViewPager adapter for a banner of poster pages, where a poster either shows only an image or
 * also carries a video. setData fills the list of posters and a list of image-only URLs;
 * instantiateItem builds each page, and for video posters it stores that page's VideoView,
 * container, play button and progress view in the shared fields. Those shared fields are what
 * resetPlayback, release and the mRunTimeTick poller work on, so they always point at the most
 * recently built video page. mediaPlayer is only set once a video is prepared, and destroyItem or
 * release free it.
 */
package com.cmcm.calvatra.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.NetworkUtil;
import com.cm.common.util.ToastUtils;
import com.cmcm.calvatra.personal.activity.ShowImageActivity;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;

public class AnchorBannerAdapter extends PagerAdapter {

    public Context mContext;
    public int placeholderResId = R.drawable.transparent_drawable;

    public ArrayList<AccountInfo.PosterItem> posterItems = new ArrayList<>();
    /**
     * URLs of image-only posters, in poster order, which setData rebuilds; the click handler
     * passes this list to the image viewer, so its indexes count image posters only.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();

    public MediaController mMediaController = null;
    public VideoView videoView;
    public MediaPlayer mediaPlayer = null;
    /**
     * Page index whose video prepared the current mediaPlayer; it stays -1 until the first
     * onPrepared call, so destroyItem never releases a player before one exists.
     */
    private int mediaPlayerPosition = -1;
    public View videoContainer;
    public View playButton;
    public View mProgress;


    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that built the
     * adapter; release clears every pending tick from it.
     */
    public Handler mHandler = new Handler();
    /**
     * Polls once a second after a play click, because start() returns before frames show; the loop
     * stops only when a prepared player reports a position above 0, or when resetPlayback or
     * release removes it.
     */
    public Runnable mRunTimeTick = new Runnable() {
        @Override
        public void run() {
            // once playback has really started, show the video and hide the loading indicator
            if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 0) {
                if (mProgress != null) {
                    mProgress.setVisibility(View.GONE);
                }
                if (videoContainer != null) {
                    videoContainer.setVisibility(View.VISIBLE);
                }
                return;
            }

            mHandler.postDelayed(this, 1000);
        }
    };

    public AnchorBannerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return posterItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The prepared player is released only when page 0 is removed and that page prepared it.
        // Destroying any other page leaves it alone.
        if (0 == position && 0 == mediaPlayerPosition) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Resets playback when the pager leaves page 0 and poster 0 has a video; it reads
     * posterItems.get(0), so the list must not be empty when this is called.
     */
    public void onPageChanged(int position) {
        if (position != 0 && !posterItems.get(0).hasNoVideo) {
            resetPlayback();
        }
    }

    /**
     * Acts on the views of the last video page that was built; videoContainer, playButton and
     * mProgress are set together with videoView, so the null check on videoView covers all of
     * them.
     */
    public void resetPlayback(){
        if (videoView != null) {
            videoView.pause();
            videoView.seekTo(0);
            videoContainer.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mHandler.removeCallbacks(mRunTimeTick);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Every page gets an image and an empty VideoView in its frame; only video posters get a
        // source, listeners and the play button.
        final AccountInfo.PosterItem posterItem = posterItems.get(position);
        View item= LayoutInflater.from(mContext).inflate(R.layout.anchor_header_image_item,null);
        LowMemImageView rs = (LowMemImageView)item.findViewById(R.id.iv_image_item);
        rs.displayImage(posterItem.bigPosterUrl, placeholderResId);
        // The VideoView is built with the application context, not the page's context.
        final VideoView video = new VideoView(ApplicationDelegate.getApplication());
        FrameLayout.LayoutParams layoutParams= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity= Gravity.CENTER;
        video.setLayoutParams(layoutParams);
        final FrameLayout linearLayout = (FrameLayout) item.findViewById(R.id.video_player_back);
        linearLayout.addView(video);
        final View playButtonView = item.findViewById(R.id.img_video_play);
        final View progressView = item.findViewById(R.id.img_video_progress);
        if (!posterItem.hasNoVideo) {
            playButtonView.setVisibility(View.VISIBLE);
            // The controller is kept hidden, so the only way to start playback is the click
            // handler below.
            mMediaController = new MediaController(mContext);
            mMediaController.setMediaPlayer(video);
            mMediaController.setVisibility(View.GONE);
            video.setMediaController(mMediaController);
            video.setVideoPath(posterItem.videoUrl);
            video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    linearLayout.setVisibility(View.GONE);
                    playButtonView.setVisibility(View.VISIBLE);
                }
            });
            video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    video.pause();
                    linearLayout.setVisibility(View.GONE);
                    playButtonView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    // Returning true marks the error as handled, so VideoView shows no dialog of
                    // its own after this UI reset.
                    return true;
                }
            });
            // The prepared player and its page are stored so that destroyItem can tell whether
            // removing page 0 must release it.
            video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer = mp;
                    mediaPlayerPosition = position;
                }
            });

            // These shared fields now point at this page, replacing the views of any video page
            // built before it.
            videoView = video;
            videoContainer = linearLayout;
            this.playButton = playButtonView;
            mProgress = progressView;
        }

        rs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (posterItem.hasNoVideo) {
                    // The index is taken among image-only URLs: with posters [video, imgA, imgB],
                    // imageUrls is [A, B], so clicking imgB opens the viewer at 1. indexOf returns
                    // the first match when two posters share a URL.
                    ShowImageActivity.startImageViewer((Activity)mContext, imageUrls, imageUrls.indexOf(posterItem.bigPosterUrl));
                } else {
                    if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication())) {
                        ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.net_err, Toast.LENGTH_SHORT);
                    } else {
                        // A click while the video is already playing does nothing; otherwise the
                        // poller starts before start() so the progress view is swapped for the
                        // video as soon as frames advance.
                        if (!video.isPlaying()) {
                            mHandler.post(mRunTimeTick);
                            video.requestFocus();
                            video.start();
                            playButtonView.setVisibility(View.GONE);
                            progressView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        container.addView(item);
        return item;
    }

    /**
     * Stops and suspends the last video page's view, frees any prepared player, and removes every
     * pending callback, including mRunTimeTick.
     */
    public void release() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
            videoView = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Copies the items rather than keeping the caller's list, rebuilding both lists together so
     * imageUrls stays in step with posterItems before the pager refreshes.
     */
    public void setData(ArrayList<AccountInfo.PosterItem> posterItems) {
        this.posterItems.clear();
        this.imageUrls.clear();
        for (int i = 0; i < posterItems.size(); i++) {
            if (posterItems.get(i).hasNoVideo) {
                imageUrls.add(posterItems.get(i).bigPosterUrl);
            }
            this.posterItems.add(posterItems.get(i));
        }
        notifyDataSetChanged();
    }
}
