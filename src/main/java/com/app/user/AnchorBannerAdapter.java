/*
 * Pages through poster items: each page shows an image, and a video item also gets an in-page
 * VideoView that starts when the image is tapped. Tapping an image item opens a full-screen viewer
 * over the image-only URL list. `videoView`, `videoBackLayout`, `playButton` and `progressView`
 * hold the most recently instantiated video page's views; pause, page-change and release act on
 * them. `mediaPlayer` holds the player of the last prepared video. A runnable that repeats every
 * 500 ms on `handler` hides the spinner once playback advances; completion, error, pause and
 * release remove it.
 */
package com.app.user;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.common.util.NetworkUtil;
import com.app.live.uicommon.R;
import com.app.user.account.AccountInfo.PosterItem;
import com.app.view.LowMemImageView;

import app.context.AppState;
import app.live.config.ToastUtils;

import java.util.ArrayList;

public class AnchorBannerAdapter extends PagerAdapter
{
    public Context context;
    /**
     * Shown while `bigPosterUrl` loads.
     */
    public int placeholderImage = R.drawable.bg_anchor_header_def;
    public ArrayList<PosterItem> posters = new ArrayList<PosterItem>();
    /**
     * Filled by setPosters from image items only, in poster order, so its indices match the
     * full-screen viewer.
     */
    public ArrayList<String> imageUrls = new ArrayList<String>();
    public MediaController mediaController = null;
    public VideoView videoView;
    public View videoBackLayout;
    public View playButton;
    public View progressView;

    public MediaPlayer mediaPlayer = null;
    /**
     * The page whose video last reported prepared; -1 until any video is prepared.
     */
    private int mediaPlayerPosition = -1;

    public AnchorBannerAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Created with no looper argument, so it posts to the thread that constructs the adapter.
     */
    public Handler handler = new Handler();

    public Runnable progressUpdater = new Runnable()
    {
        @Override
        public void run()
        {
            // Reposts itself before checking, so it keeps running even if the check throws; only
            // removeCallbacks stops it.
            handler.postDelayed(progressUpdater, 500);
            try
            {
                // A position above 0 means frames are actually advancing, not just that start was
                // called.
                if (mediaPlayer != null && mediaPlayer.isPlaying() && mediaPlayer.getCurrentPosition() > 0)
                {
                    progressView.setVisibility(View.GONE);
                    videoBackLayout.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Works because instantiateItem returns the page view itself as the key.
        container.removeView((View) object);
        // The player is released only when page 0 is destroyed and that page prepared it.
        if (position == 0 && mediaPlayerPosition == 0)
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public int getCount()
    {
        return posters.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        final PosterItem item = posters.get(position);
        // Inflated with no parent; the view is added to the container at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.anchor_header_image_item, null);
        LowMemImageView ivImageItem = (LowMemImageView) view.findViewById(R.id.iv_image_item);
        ivImageItem.displayImage(item.bigPosterUrl, placeholderImage);
        final View ivPlay = view.findViewById(R.id.img_video_play);
        final View progressBar = view.findViewById(R.id.img_video_progress);
        // Null for image items; every later use of it is inside non-image paths.
        final VideoView videoPlayer = item.isImage ? null : new VideoView(AppState.getApplication());

        if (!item.isImage)
        {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            videoPlayer.setLayoutParams(params);
            final FrameLayout videoBack = (FrameLayout) view.findViewById(R.id.video_player_back);
            videoBack.addView(videoPlayer);
            ivPlay.setVisibility(View.VISIBLE);
            // Overwritten for each video page and kept hidden, so no playback controls appear.
            mediaController = new MediaController(context);
            mediaController.setMediaPlayer(videoPlayer);
            mediaController.setVisibility(View.GONE);
            videoPlayer.setMediaController(mediaController);
            videoPlayer.setVideoPath(item.videoUrl);
            videoPlayer.setOnCompletionListener(new OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer player)
                {
                    videoBack.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(progressUpdater);
                }
            });
            videoPlayer.setOnErrorListener(new OnErrorListener()
            {

                @Override
                public boolean onError(MediaPlayer player, int what, int extra)
                {
                    videoPlayer.stopPlayback();
                    videoBack.setVisibility(View.GONE);
                    ivPlay.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    handler.removeCallbacks(progressUpdater);

                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.net_err, Toast.LENGTH_SHORT);
                    // Returning true tells VideoView the error is handled, so it shows no error
                    // dialog of its own.
                    return true;
                }
            });

            videoPlayer.setOnPreparedListener(new OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    // Captured so destroyItem and releaseMedia can release the prepared player.
                    mediaPlayer = mp;
                    mediaPlayerPosition = position;
                }
            });
            // Reassigned on every video page, so with several video pages the last one created
            // wins.
            videoView = videoPlayer;
            videoBackLayout = videoBack;
            playButton = ivPlay;
            progressView = progressBar;

        }

        ivImageItem.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (item.isImage)
                {
                    // indexOf maps into the image-only list. With posters [video, A, B],
                    // `imageUrls` is [A, B], so tapping B opens index 1; duplicate URLs resolve to
                    // the first match.
                    ShowImageActivity.launch((Activity) context, imageUrls, imageUrls.indexOf(item.bigPosterUrl));
                }
                else
                {
                    if (!NetworkUtil.isNetworkConnected(AppState.getApplication()))
                    {
                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.net_err, Toast.LENGTH_SHORT);
                        return;
                    }

                    // Taps during playback are ignored. The updater is posted before start so the
                    // spinner hides once the position passes 0.
                    if (!videoPlayer.isPlaying())
                    {
                        handler.post(progressUpdater);
                        videoPlayer.requestFocus();
                        videoPlayer.start();
                        ivPlay.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }

    public void releaseMedia()
    {
        if (videoView != null)
        {
            videoView.stopPlayback();
            videoView.suspend();
            videoView = null;
        }
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A null token removes every pending callback and message on this handler, including
        // `progressUpdater`.
        handler.removeCallbacksAndMessages(null);
    }

    public void setPosters(ArrayList<PosterItem> posters)
    {
        // Copies into the adapter's own lists, so later changes to the caller's list do not change
        // the pages.
        this.posters.clear();
        imageUrls.clear();
        for (int i = 0; i < posters.size(); i++)
        {


            if (posters.get(i).isImage)
            {
                imageUrls.add(posters.get(i).bigPosterUrl);
            }
            this.posters.add(posters.get(i));

        }

    }

    public void onPageChanged(int currentPageIndex)
    {
        // Applies only when the first poster is a video; it resets through the shared `videoView`
        // field whenever the pager leaves page 0.
        if (currentPageIndex != 0 && !posters.get(0).isImage)
        {
            if (videoView != null)
            {
                videoView.pause();
                // Rewinding makes the next tap play from the beginning.
                videoView.seekTo(0);
                videoBackLayout.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                handler.removeCallbacks(progressUpdater);
            }
        }
    }


    /**
     * Performs the same reset as onPageChanged without the page check.
     */
    public void pauseVideo()
    {
        if (videoView != null)
        {
            videoView.pause();
            videoView.seekTo(0);
            videoBackLayout.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            handler.removeCallbacks(progressUpdater);

        }
    }

}
