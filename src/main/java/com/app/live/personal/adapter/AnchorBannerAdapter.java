/*
 * Pages through a profile's posters, one page per poster, showing the poster image and, for video
 * posters, a VideoView that starts when the image is tapped. setData fills the page list and a
 * second list holding only the image URLs, which the full-screen image viewer receives. Each video
 * page built in instantiateItem overwrites the shared videoView, videoContainer, playButton and
 * mProgress fields, so resetVideo, onPageChanged and mRunTimeTick act on the most recently built
 * video page. The MediaPlayer handed over in onPrepared is kept so the tick can detect that
 * playback has begun and destroyItem or release can free it, while release also clears every
 * pending handler post.
 */
package com.app.live.personal.adapter;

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
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.common.util.ToastUtils;
import com.app.live.personal.activity.ShowImageActivity;
import com.app.matchui.R;
import com.app.user.account.AccountInfo;
import com.app.view.LowMemImageView;

import java.util.ArrayList;

public class AnchorBannerAdapter extends PagerAdapter {
    public Context mContext = null;
    public int placeholderDrawable = R.drawable.transparent_drawable;// default placeholder
    public ArrayList<AccountInfo.PosterItem> mPosterList = new ArrayList<AccountInfo.PosterItem>();
    public ArrayList<String> imageUrls = new ArrayList<String>();
    public MediaController mMediaController = null;
    public VideoView videoView;
    public View videoContainer;
    public View playButton;
    public View mProgress;
    public MediaPlayer mediaPlayer = null;
    /**
     * Stays -1 until a video page's player is prepared, then holds that page's position;
     * destroyItem compares it with 0 before releasing the player.
     */
    private int mediaPlayerPosition = -1;
    /**
     * Bound to the looper of the thread that builds the adapter; it carries mRunTimeTick and is
     * emptied by release.
     */
    public Handler mHandler = new Handler();

    public AnchorBannerAdapter(Context context) {
        mContext = context;
    }

    // shows the video once playback has started, otherwise checks again later
    public Runnable mRunTimeTick = new Runnable() {
        public void run() {
            // mediaPlayer is set only in onPrepared, so before preparation this reschedules every
            // 1000 ms. Polling ends once the position passes 0, or when resetVideo, onPageChanged
            // or release removes the callback.
            if (mediaPlayer != null && mediaPlayer.getCurrentPosition() > 0) {
                mProgress.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
            } else {
                mHandler.postDelayed(mRunTimeTick, 1000);
            }
        }
    };

    /**
     * Example: posters [video, imgA, imgB] give three pages but imageUrls of [A, B], so image
     * indexes for the viewer skip video posters.
     */
    public void setData(ArrayList<AccountInfo.PosterItem> list) {
        mPosterList.clear();
        imageUrls.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isImage) {
                imageUrls.add(list.get(i).bigHeadimg);
            }
            mPosterList.add(list.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPosterList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        final AccountInfo.PosterItem posterItem = mPosterList.get(position);
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.anchor_header_image_item,
                null);
        LowMemImageView imageView = (LowMemImageView) convertView
                .findViewById(R.id.iv_image_item);
        imageView.displayImage(posterItem.bigHeadimg, placeholderDrawable);
        // The VideoView is built on the application context, then sized to fill and centered
        // inside the video_player_back frame.
        final VideoView videoPlayer = new VideoView(ApplicationDelegate.getApplication());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        videoPlayer.setLayoutParams(layoutParams);
        final FrameLayout back = (FrameLayout) convertView.findViewById(R.id.video_player_back);
        back.addView(videoPlayer);

        final View play_button = (View) convertView
                .findViewById(R.id.img_video_play);
        final View progress = (View) convertView
                .findViewById(R.id.img_video_progress);

        // Only video posters get a path and listeners; image pages keep an idle VideoView behind
        // the image.
        if (!posterItem.isImage) {
            play_button.setVisibility(View.VISIBLE);
            // The controller is hidden, so no on-screen controls appear, and the field is replaced
            // each time another video page is built.
            mMediaController = new MediaController(mContext);
            mMediaController.setMediaPlayer(videoPlayer);
            mMediaController.setVisibility(View.GONE);
            videoPlayer.setMediaController(mMediaController);
            videoPlayer.setVideoPath(posterItem.videoUrl);
            videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    back.setVisibility(View.GONE);
                    play_button.setVisibility(View.VISIBLE);
                }
            });
            // Returning true tells VideoView the error is handled, so it skips its default error
            // dialog and does not call the completion listener; the UI falls back to the play
            // button.
            videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    videoPlayer.pause();
                    back.setVisibility(View.GONE);
                    play_button.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    return true;
                }
            });
            videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Stores the prepared player for the tick and for release, and records which
                    // page prepared it.
                    AnchorBannerAdapter.this.mediaPlayer = mediaPlayer;
                    mediaPlayerPosition = position;
                }
            });
            // The shared fields now point at this page's views; a later video page replaces them.
            videoView = videoPlayer;
            videoContainer = back;
            playButton = play_button;
            mProgress = progress;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // indexOf returns the first matching URL in the image-only list, so two posters
                // with the same URL open at the same index.
                if (posterItem.isImage) {
                    ShowImageActivity.startShowImage((Activity) mContext, imageUrls,
                            imageUrls.indexOf(posterItem.bigHeadimg));
                } else {
                    if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication())) {
                        ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.net_err, 0);
                    } else {
                        // A tap while already playing does nothing. The tick is posted before
                        // start so it can swap the spinner for the video frame once the position
                        // moves.
                        if (!videoPlayer.isPlaying()) {
                            mHandler.post(mRunTimeTick);
                            videoPlayer.requestFocus();
                            videoPlayer.start();
                            play_button.setVisibility(View.GONE);
                            progress.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
        });

        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

        // The player is released only when page 0 is destroyed and that page prepared it,
        // matching onPageChanged's assumption that a video sits first.
        if (position == 0 && mediaPlayerPosition == 0) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }

    /**
     * Rewinds the shared video to 0, restores the play button, hides the frame and spinner and
     * stops polling; it does nothing if no video page has been built.
     */
    public void resetVideo() {
        if (videoView != null) {
            videoView.pause();
            videoView.seekTo(0);
            videoContainer.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            mHandler.removeCallbacks(mRunTimeTick);
        }
    }

    public void onPageChanged(int position) {
        // Acts only when the first poster is a video and the pager has moved off page 0.
        if (position != 0 && !mPosterList.get(0).isImage) {
            if (videoView != null) {
                videoView.pause();
                videoView.seekTo(0);
                videoContainer.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mHandler.removeCallbacks(mRunTimeTick);
            }
        }
    }

    /**
     * Stops and suspends the shared view, frees the prepared player, then removes every post on
     * mHandler, including mRunTimeTick. Because videoView is nulled, later resetVideo and
     * onPageChanged calls do nothing.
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
}
