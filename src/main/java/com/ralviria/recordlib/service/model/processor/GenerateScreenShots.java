/*
 * Extracts still frames from a video and saves them as JPEG files in a subdirectory chosen by the
 * caller's source constant. generateScreenShotsPicture opens the video with MediaInfoParser, plays
 * it through an Mp4InputProcessor into a GLRenderer, and attaches an offscreen snapshotter to the
 * renderer's frames. Each captured frame is flipped vertically, written to disk, appended to the
 * caller's path list and reported through the callback. The run ends when the processor reports
 * progress equal to the duration, or reports an error; generateScreenshotsFinish then stops the
 * snapshotter, processor and renderer before reporting the result. SnapshotSaver reads and resets
 * this object's package-visible fields, so they are state shared between the two classes.
 */
package com.ralviria.recordlib.service.model.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class GenerateScreenShots {

    /**
     * The source constants choose both the screenshot subdirectory and the frame duration;
     * FROM_COVER_ANIMATION has its own subdirectory but uses the cut frame duration.
     */
    public static final int FROM_CUT = 0;
    public static final int FROM_EDIT = 1;
    public static final int FROM_COVER = 2;
    public static  final int FROM_COVER_ANIMATION = 3;
    /**
     * Static, so every instance shares it; it is reset when each generation starts and read by
     * SnapshotSaver to measure elapsed time.
     */
    public static long startTime = 0;
    MediaEditHelper mMediaEditHelper;
    Mp4InputProcessor mShortCutprocessor;
    /**
     * Start position used by playMode 132, or -1 when unset; setCutCoverTime writes it and
     * SnapshotSaver puts it back to -1 after its six-frame batch.
     */
    long mCutTime = -1;
    /**
     * Number of frames SnapshotSaver has saved in the current batch; it counts up to 6 and is
     * reset to 0 there.
     */
    int mSnapShotCount = 0;
    private int mShortCutPicWidth = 0;
    private int mShortCutPicHeight = 0;
    OffscreenSurface mSnapshotter = null;
    GLRenderer mShortCutRender = null;

    public GenerateScreenShots() {
    }


    public GenerateScreenShots(MediaEditHelper meidaEditHelper) {
        mMediaEditHelper = meidaEditHelper;
    }


    /**
     * Any value other than the four constants falls back to the cut directory, which matches
     * getFrameDuration's default.
     */
    private String getSubDir(int fromWhere) {
        switch (fromWhere) {
            case FROM_COVER:
                return "covers";
            case FROM_COVER_ANIMATION:
                return "cover_animation";
            case FROM_CUT:
                return "cut";
            case FROM_EDIT:
                return "edit";
            default:
                return "cut";
        }
    }

    private long getFrameDuration(int fromWhere) {
        long frameDuration = 0;
        switch (fromWhere) {
            case FROM_CUT:
                frameDuration = MediaPlayerController.FrameDuration_Cut;
                break;
            case FROM_EDIT:
                frameDuration = MediaPlayerController.FrameDuration_BGM;
                break;
            case FROM_COVER:
                frameDuration = MediaPlayerController.FrameDuration_COVER;
                break;
            default:
                frameDuration = MediaPlayerController.FrameDuration_Cut;

        }
        return frameDuration;
    }


    /**
     * The delete helpers resolve the same directory that generation writes to, so they need the
     * constructor that takes a helper; the no-argument constructor leaves mMediaEditHelper null.
     */
    public void deleteDir(int fromWhere) {
        String dir = mMediaEditHelper.genScreenShotsDir(getSubDir(fromWhere));
        mMediaEditHelper.deleteFilesInDir(dir);
    }

    public void deleteLastPic(int fromWhere, ArrayList<String> paths) {
        String dir = mMediaEditHelper.genScreenShotsDir(getSubDir(fromWhere));
        mMediaEditHelper.deleteLastFile(dir, paths);
    }

    public void deleteStartPic(int fromWhere, ArrayList<String> pathd) {
        String dir = mMediaEditHelper.genScreenShotsDir(getSubDir(fromWhere));
        mMediaEditHelper.deleteStartFile(dir, pathd);
    }

    /**
     * callback must be non-null, because the failure and finish paths call it without a check,
     * while the per-picture and progress calls do check for null.
     */
    public void generateScreenShotsPicture(Context context, float position, final int fromWhere, Uri videoPath, int
            outPictureWidth, int outPictureHeight, final
                                           ArrayList<String> paths,
                                           final GenerateScreenShotsProgressCallback callback, final int playMode) {
        MediaInfoParser parser = new MediaInfoParser();
        try {
            parser.initDataSource(videoPath);
        } catch (Exception e) {
            // Nothing has been started yet, so the result is reported directly without calling
            // release().
            callback.generateShortCutOver(false);
            return;
        }
        if (!parser.hasVideo()) {
            generateScreenshotsFinish(false, callback);
            return;
        }

        int[] videoSize = parser.getVideoSize(parser.getVideoFormat());
        int mVideoWidth = videoSize[0];
        int mVideoHeight = videoSize[1];


        final int videoRotation = parser.getVideoRotation();
        mShortCutPicWidth = outPictureWidth;
        mShortCutPicHeight = outPictureHeight;
        mShortCutprocessor = new Mp4InputProcessor(parser);

        // This must come after the processor is assigned, because setCutCoverTime does nothing
        // while mShortCutprocessor is null.
        setCutCoverTime(position);

        mShortCutprocessor.mPlayerController.setFrameDuration(getFrameDuration(fromWhere));
        mShortCutprocessor.mPlayerController.setScreenSnapPathDir(mMediaEditHelper.genScreenShotsDir(getSubDir(fromWhere)));
        final String path = mShortCutprocessor.mPlayerController.getScreenSnapPathDir();

        // In playMode 12 the whole directory is cleared; otherwise only the files that
        // deleteLastFile selects using paths are removed.
        if (playMode == 12) {
            mMediaEditHelper.deleteFilesInDir(path);
        } else {
            mMediaEditHelper.deleteLastFile(path, paths);
        }

        mShortCutprocessor.setDataSource(videoPath, "");
        mShortCutprocessor.setPlayMode(playMode);
        mShortCutprocessor.setLoop(false);
        mShortCutRender = new GLRenderer(mVideoWidth, mVideoHeight, videoRotation);

        mShortCutRender.start();

        startTime = System.currentTimeMillis();

        // keep the video's aspect ratio for the picture height
        float rate = mVideoHeight * 1f / mVideoWidth;
        // For a 1920x1080 video and a width of 320, rate is 0.5625 and the height becomes 180,
        // whatever outPictureHeight was.
        mShortCutPicHeight = (int) (rate * mShortCutPicWidth);

        if (playMode == 12) {
            // playMode 12 saves every frame at full picture size with JPEG quality 100; playMode
            // 132 uses SnapshotSaver at half width and half height, starting from mCutTime.
            mSnapshotter = new OffscreenSnapShotter(mShortCutRender, mShortCutPicWidth, mShortCutPicHeight, new OffscreenSnapShotter.SnapshotDelegate() {
                public Matrix flipMatrix = new Matrix();

                @Override
                public boolean shouldTakeSnapshot(long timestampMsec) {
                    return true;
                }

                @Override
                public void snapShotTaken(Bitmap bitmap, long timestampMsec) {

                    {
                        // flip the frame vertically
                        flipMatrix.reset();
                        flipMatrix.preScale(1.0f, -1.0f);

                        String time = " 999999  == " + (System.currentTimeMillis() - startTime);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), flipMatrix, false);
                        String picName = mShortCutprocessor.mPlayerController.getScreenSnapPathDir() + mMediaEditHelper.genFileName() + ".jpg";
                        time = " 1000000  == " + (System.currentTimeMillis() - startTime);
                        FileOutputStream fos = null;
                        // The path is added and reported even when the file could not be opened,
                        // but not when flush or close throws.
                        try {
                            fos = new FileOutputStream(picName);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            bitmap.recycle();
                            try {
                                if (fos != null) {
                                    fos.flush();
                                    fos.close();
                                }
                                paths.add(picName);
                                if (callback != null) {
                                    callback.onOneShortCutGen(picName);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        String sizeInfo = " bitmapSize=" + bitmap.getWidth() + "x" + bitmap.getHeight();

                    }

                }
            });
        } else if (playMode == 132) {
            mSnapshotter = new OffscreenSnapShotterPlayMode(mShortCutRender, mShortCutPicWidth / 2, mShortCutPicHeight / 2, mCutTime
                    , new SnapshotSaver(this, callback, paths));
        }
        // The snapshotter is attached and started before the processor starts, so frames rendered
        // from the start of playback reach it.
        mShortCutRender.addFrameListener(mSnapshotter);
        mSnapshotter.start();

        mShortCutprocessor.setSurfaceProcessor(mShortCutRender);
        mShortCutprocessor.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onProcessorReady() {

            }

            @Override
            public void onProcessorDestroyed() {

            }

            // Any processor error ends the run with failure, and that also releases all three
            // components.
            @Override
            public void onProcessorError(int type, String msg) {
                String result = " errorCode " + type + "  " + msg;
                generateScreenshotsFinish(false, callback);
            }

            @Override
            public void onProcessorQosStats(Processor.QosStats stats) {

            }

            @Override
            public void onProgress(long timestamp, long duration) {
                String msg = "mShortCutprocessor onProgress: current=" + timestamp + ", max=" + duration;
                // Completion is detected only when timestamp exactly equals duration;
                // generateScreenshotsFinish runs before this final progress update is forwarded.
                if (timestamp == duration) {
                    generateScreenshotsFinish(true, callback);
                }
                if (callback != null) {
                    callback.onProgress(timestamp, duration);
                }
            }
        });


        mShortCutprocessor.start();

        // The seek happens after start(), and only for playMode 132 with a positive cut time; a
        // negative position has already been mapped to 300, so that case seeks too.
        if (mCutTime > 0 && playMode == 132) {
            String seekmsg = String.format("onProgress: seekto");
            mShortCutprocessor.dragSeek(mCutTime, Integer.MAX_VALUE, true);
            mShortCutprocessor.goOnPlay(false);
        }

    }

    /**
     * Stops the snapshotter, then the processor, then the renderer; the null checks let it be
     * called before any generation, and the fields are not cleared, so a later call stops the same
     * objects again.
     */
    public void release() {
        if (mSnapshotter != null) {
            mSnapshotter.stop();
        }

        if (mShortCutprocessor != null) {
            mShortCutprocessor.stop();
        }

        if (mShortCutRender != null) {
            mShortCutRender.stop();
        }


    }


    /**
     * Releases before notifying, so the callback runs after the components are already stopped.
     */
    final void generateScreenshotsFinish(boolean success, GenerateScreenShotsProgressCallback callback) {
        release();
        callback.generateShortCutOver(success);
    }

    /**
     * Maps a fraction of the duration to a cut time no later than 1500 before the end, and a
     * negative position gives 300. With a duration of 10000, 0.5 gives 5000, while 0.9 gives 9000,
     * which is clamped to 8500.
     */
    public void setCutCoverTime(float position) {
        if (mShortCutprocessor != null) {
            if (position < 0) {
                mCutTime = 300;
            } else {
                mCutTime = (long) (position * mShortCutprocessor.getMediaInfoParser().getDurations());
                if (mCutTime > mShortCutprocessor.getMediaInfoParser().getDurations() - 1500) {
                    mCutTime = mShortCutprocessor.getMediaInfoParser().getDurations() - 1500;
                }
            }

        }

    }

    /**
     * generateShortCutOver reports the end of a run, onOneShortCutGen reports each saved picture
     * path, and onProgress reports each playback progress update.
     */
    public interface GenerateScreenShotsProgressCallback {
        void generateShortCutOver(boolean success);

        void onProgress(long timestamp, long duration);

        void onOneShortCutGen(String path);
    }
}
