/*
 * Plays a sequence of locally downloaded guide videos on a SurfaceView, reusing a single
 * MediaPlayer. The constructor scans the guide output directory for files named as an integer with
 * an mp4 extension and sorts them by that integer. Each playNext call plays the next file and
 * advances currentIndex. For every clip, a timeout runnable is posted on the UI thread for the
 * clip length minus ten seconds. Errors go to OnGuideListener.onPlayError, while completion,
 * preparation and timeout are handled by separate callback classes that reach back through the
 * static accessors.
 */
package com.app.homepage.guide;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import live.home.callback.guide.GuideCompletionListener;
import live.home.callback.guide.GuidePreparedListener;
import live.home.callback.guide.GuideTimeoutRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultGuideManager implements IGuideManager {
    public List<GuideBO> guides = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    /**
     * Index of the next guide to play; after playNext it points one past the clip that just
     * started.
     */
    public int currentIndex = 0;
    public OnGuideListener mListener;
    /**
     * Posted for each clip in playGuide and removed in release.
     */
    public Runnable timeoutRunnable = new GuideTimeoutRunnable(this);
    public SurfaceView mSurfaceView;

    public DefaultGuideManager(SurfaceView surfaceView, OnGuideListener listener) {
        mSurfaceView = surfaceView;
        mListener = listener;
        loadGuides(GuideUtil.getOutputFilePath());
    }

    // Accessors used by the player callbacks
    public static OnGuideListener getListener(DefaultGuideManager manager) {
        return manager.mListener;
    }

    public static SurfaceView getSurfaceView(DefaultGuideManager manager) {
        return manager.mSurfaceView;
    }

    public static MediaPlayer getMediaPlayer(DefaultGuideManager manager) {
        return manager.mediaPlayer;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Removing the pending timeout stops it from firing after the player has been released.
        MainThreadHandler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // attachSurface later sets a new holder and restarts playback from the paused
            // position.
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void attachSurface(SurfaceHolder holder) {
        // Does nothing until the first playGuide call has created the player. Exceptions from
        // setDisplay or start are printed and swallowed.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDisplay(holder);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public boolean useManualCallbackOnly() {
        return true;
    }

    @Override
    public boolean playNext() {
        // Returns false once every guide has been played, or when none were loaded. Example with
        // 1.mp4 and 2.mp4: the first call plays index 0 and leaves currentIndex at 1, the second
        // call plays index 1, and the third returns false.
        if (currentIndex < guides.size()) {
            GuideBO target = guides.get(currentIndex);
            currentIndex++;
            playGuide(target, new GuideCompletionListener(this));
            return true;
        }
        return false;
    }

    /**
     * Keeps only names that split on dots into exactly two parts, with an mp4 extension and a
     * numeric first part. So 3.mp4 is kept, intro.mp4 is skipped on the parse error, and
     * 1.guide.mp4 is skipped for having three parts. Entries are appended to the existing list, so
     * a second call adds them again.
     */
    public final void loadGuides(String path) {
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                for (File f : files) {
                    String filePath = f.getAbsolutePath();
                    String fileName = f.getName();
                    String[] p = fileName.split("\\.");
                    if (p.length == 2) {
                        String order = p[0];
                        if (TextUtils.equals(p[1], "mp4")) {
                            GuideBO info = new GuideBO();
                            info.setVideoPath(filePath);
                            try {
                                info.setOrder(Integer.parseInt(order));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                continue;
                            }
                            guides.add(info);
                        }
                    }
                }

                // Sorts ascending by order through GuideBO.compareTo, so 2.mp4 plays before 10.mp4
                // whatever order the directory lists them in.
                Collections.sort(guides);
            }
        }
    }

    public final void playGuide(GuideBO info, MediaPlayer.OnCompletionListener listener) {
        String videoPath = info.getVideoPath();
        // An empty path reports an error without creating or touching the player.
        if (TextUtils.isEmpty(videoPath)) {
            if (mListener != null) {
                mListener.onPlayError();
            }
            return;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        int maxDuration;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(videoPath);
            // The duration metadata is in milliseconds and defaults to 0. It is converted to whole
            // seconds and then reduced by ten. Example: a 25400 ms clip gives 25, then 15 seconds.
            // A clip under ten seconds clamps to 0, so the timeout is posted with no delay.
            maxDuration = MediaInfoParser.metaInt(r, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
            maxDuration /= 1000;
            maxDuration -= 10;
            if (maxDuration < 0) {
                maxDuration = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onPlayError();
            }
            ApplicationDelegate.bugTrace(1001, 1,
                    "exception : " + e.getMessage() + ", stack trace : " + Log.getStackTraceString(e));
            return;
        } finally {
            try {
                r.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSurfaceView.setClickable(false);
        mSurfaceView.setOnClickListener(null);
        // The timeout is posted before preparation starts, so it counts from this moment, not from
        // when playback begins.
        MainThreadHandler.postOnUiThreadDelayed(timeoutRunnable, maxDuration * 1000);
        if (mSurfaceView != null) {
            // Reset returns the reused player to the idle state, so a new data source can be set
            // for each clip.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(listener);
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new GuidePreparedListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                if (mListener != null) {
                    mListener.onPlayError();
                }
                ApplicationDelegate.bugTrace(1001, 1,
                        "exception : " + e.getMessage() + ", stack trace : " + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * playGuide raises onPlayError for an empty path, unreadable metadata, or a failed data source
     * or prepare call.
     */
    public interface OnGuideListener {
        void onPlayError();

        void onPlayComplete();
    }
}
