/*
 * Plays the MP4 guide videos in the guide directory one after another on a SurfaceView. The
 * constructor calls loadGuides, which keeps only files named "<integer>.mp4" and sorts them by
 * that integer. playNext takes the entry at currentIndex, advances the index and calls playGuide
 * with a completion listener that calls playNext again, so the chain ends when the list runs out.
 * playGuide reads the video's duration and schedules skipRunnable to fire ten seconds before the
 * end. It then resets the shared MediaPlayer and prepares it asynchronously, starting playback
 * once it is prepared. release stops the player and cancels the pending skip.
 */
package com.cmcm.homepage.guide;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 默认的引导视频播放管理类：通过列表有序播放引导视频 */
public class DefaultGuideManager implements IGuideManager {
    /**
     * Gets onStop when the skip timer fires, and onError when a path is empty or reading metadata
     * or setting the data source throws.
     */
    public OnGuideListener mListener;
    public SurfaceView mSurfaceView;
    /**
     * playNext increments this before playback starts, so it is already 1 while the first video
     * plays.
     */
    public int currentIndex;       // 准备播放的视频
    /**
     * One player reused for every video; playGuide creates it lazily and release sets it to null,
     * after which the next playGuide creates a fresh one.
     */
    public MediaPlayer mPlayer;
    public List<GuideBO> guideList = new ArrayList<>();
    /**
     * Posted with a delay by playGuide and removed by release; in GuideDialog, onStop dismisses
     * the dialog.
     */
    public Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onStop();
            }
        }
    };

    public DefaultGuideManager(SurfaceView surfaceView, OnGuideListener listener) {
        mSurfaceView = surfaceView;
        mListener = listener;
        loadGuides(GuideUtil.getGuideDir());
    }

    // 有序播放引导视频列表
    @Override
    public boolean playNext() {
        // If the directory was missing or held no matching files, the list is empty and this
        // returns false without playing anything.
        if (currentIndex < guideList.size()) {
            GuideBO guide = guideList.get(currentIndex);
            currentIndex++;
            // When the last video completes, the nested playNext returns false and playback just
            // stops there.
            playGuide(guide, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 递归调用
                    playNext();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public final void loadGuides(String guideDir) {
        File dir = new File(guideDir);
        // A missing path or one that is not a directory returns early and leaves guideList empty.
        if (!dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();  // 列出引导文件夹内的所有文件
        if (files == null || files.length == 0) {
            return;
        }

        for (File file : files) {
            String path = file.getAbsolutePath();
            String name = file.getName();
            // "1.mp4" splits into ["1", "mp4"] and is kept; "a.b.mp4" (three parts) and "readme"
            // (one part) are skipped.
            String[] subNames = name.split("\\.");  // 解析文件名（示例：1.mp4）
            if (subNames.length != 2) {
                continue;
            }

            String index = subNames[0]; // 视频播放顺序
            String extension = subNames[1]; // 文件类型
            // The match is case-sensitive, so "2.MP4" is skipped.
            if (!TextUtils.equals(extension, "mp4")) {
                continue;
            }

            GuideBO bo = new GuideBO();
            bo.setVideoPath(path);
            try {
                // A name such as "intro.mp4" throws here and that file is skipped; "-1.mp4" parses
                // and sorts ahead of "1.mp4".
                bo.setOrder(Integer.parseInt(index));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            guideList.add(bo);
        }
        // Ascending by GuideBO.order; Collections.sort is stable, so equal orders keep the
        // directory listing order.
        Collections.sort(guideList);
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            // With the display removed, attachSurface must set a holder again before start.
            mPlayer.setDisplay(null);
        }
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // Removes the pending skip so onStop cannot fire after release.
        MainThreadHandler.removeCallbacks(skipRunnable);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void attachSurface(SurfaceHolder holder) {
        // Does nothing while no player exists, as before the first playGuide call.
        if (mPlayer != null) {
            try {
                mPlayer.setDisplay(holder);
                mPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void playGuide(GuideBO guide, MediaPlayer.OnCompletionListener listener) {
        String videoPath = guide.getVideoPath();
        if (TextUtils.isEmpty(videoPath)) {
            if (mListener != null) {
                mListener.onError();
            }
            return;
        }

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }

        // 计时在视频结束前10秒触发
        int skipDuration;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int duration = MediaInfoParser.metaInt(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
            // Integer division drops the milliseconds: 45500 ms gives 45 s, then 35 s until the
            // skip; a 7000 ms clip gives -3, clamped to 0, so onStop is posted without delay. A
            // missing duration falls back to 0 and behaves the same.
            int durationSeconds = duration / 1000;
            skipDuration = durationSeconds - 10;
            if (skipDuration < 0) {
                skipDuration = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError();
            }
            ApplicationDelegate.reportEvent(
                    1001, 1,
                    "exception : "
                            + e.getMessage()
                            + ", stack trace : "
                            + Log.getStackTraceString(e));
            return;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mSurfaceView.setClickable(false);
        mSurfaceView.setOnClickListener(null);
        MainThreadHandler.postDelayed2(skipRunnable, skipDuration * 1000);
        if (mSurfaceView == null) {
            return;
        }
        // reset puts the reused player back into the idle state so a new data source can be set
        // after the previous video.
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setLooping(false);
        mPlayer.setOnCompletionListener(listener);
        try {
            mPlayer.setDataSource(videoPath);
            // prepareAsync returns at once; playback begins in the prepared callback.
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError();
            }
            ApplicationDelegate.reportEvent(
                    1001, 1,
                    "exception : "
                            + e.getMessage()
                            + ", stack trace : "
                            + Log.getStackTraceString(e));
        }
    }

    public interface OnGuideListener {
        void onStop();       // 停止播放
        void onError();      // 播放失败
    }
}
