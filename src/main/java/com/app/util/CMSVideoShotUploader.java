/*
 * Captures up to three video screenshots when a user reports another user in the current video,
 * and uploads each one as a feedback post. work checks that the accuser, video, reported user and
 * reason are non-empty and that this triple has not been reported before. It then records the
 * triple in SimpleMemory and posts three new instances to the main thread at 200, 1200 and 2200
 * ms. Each instance's run asks VideoUtil for a screenshot with itself as the callback. onResult
 * moves the bitmap to a HandlerPool thread, which writes it as a JPEG to the cache directory,
 * recycles it and sends it through HttpManager as an UploadMessage before deleting the file.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.common.http.HttpManager;
import com.app.common.io.IoUtils;

import app.config.ServerUrls;
import app.user.session.UserSession;
import app.common.thread.MainThreadExecutor;
import app.live.config.HandlerPool;
import app.context.AppState;
import app.net.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class CMSVideoShotUploader implements VideoUtil.CommandDelegate.Callback, Runnable {

    private static final String TAG = "CMSVideoShotUploader";

    private static final long FIRST_CAPTURE_DELAY = 200L;
    private static final long CAPTURE_COUNT = 3L;
    private static final long CAPTURE_INTERVAL = 1000L;

    private String mVideoId;
    private String mBadguyId;
    private String mMyId;
    private String mReason;

    /**
     * Built inside work, so it reads the same current video and user ids that work has just
     * checked.
     */
    public CMSVideoShotUploader(String badguyId, String reason) {
        mVideoId = VideoUtil.getInstance().getCurrentVideoId();
        mBadguyId = badguyId;
        mMyId = UserSession.getInstance().getUserId();
        mReason = reason;
    }

    private static boolean hasReported(String badguyId, String accuserId, String videoId) {
        String key = reportedKey(badguyId, accuserId, videoId);
        return SimpleMemory.getsInstance().getBoolean(key, false);
    }

    private static void markReported(String badguyId, String accuserId, String videoId) {
        String key = reportedKey(badguyId, accuserId, videoId);
        SimpleMemory.getsInstance().put(key, true);
    }

    /**
     * Reported user a, accuser b and video v give the key "a_reported_by_b_in_room_v".
     */
    private static String reportedKey(String badguyId, String accuserId, String videoId) {
        return String.format(Locale.US, "%s_reported_by_%s_in_room_%s", badguyId, accuserId, videoId);
    }

    private File save(Bitmap bitmap) {
        // The millisecond timestamp keeps the three captures, a second apart, in separate files.
        String fileName = String.format(Locale.US, "CMSVideoShot_%s_%d.jpg", mVideoId, System.currentTimeMillis());
        File file = new File(AppState.getApplication().getCacheDir(), fileName);

        boolean success = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
            success = true;
        } catch (Exception e) {

        } finally {
            IoUtils.closeQuietly(out);
            if (!success) {
                file.delete();
            }
        }

        return success ? file : null;
    }

    private void upload(File file, boolean delete) {
        String logText = "upload: " + file.getAbsolutePath();

        // The type is always 1 and no callback is passed, so the response is not handed back to
        // this class.
        UploadMessage message = new UploadMessage(
                file, mVideoId, mMyId, mBadguyId, 1, mReason, null
        );
        HttpManager.getInstance().send(message);

        if (delete) {
            file.delete();
        }
    }

    public static void work(final String badguyId, final String reason) {
        String accuserId = UserSession.getInstance().getUserId();
        String videoId = VideoUtil.getInstance().getCurrentVideoId();

        if (TextUtils.isEmpty(accuserId)) {
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        if (TextUtils.isEmpty(badguyId)) {
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            return;
        }

        // The triple is marked before any capture starts, so a repeat call returns early even if
        // every capture or upload fails.
        if (hasReported(badguyId, accuserId, videoId)) {
            return;
        }
        markReported(badguyId, accuserId, videoId);

        long delay = FIRST_CAPTURE_DELAY;
        // Each delay grows by CAPTURE_INTERVAL, giving 200, 1200 and 2200 ms.
        for (int i = 0; i < CAPTURE_COUNT; i++) {
            MainThreadExecutor.postDelayed(new CMSVideoShotUploader(badguyId, reason), delay);
            delay += CAPTURE_INTERVAL;
        }
    }

    @Override
    public void onResult(boolean ok, Object stuff) {
        // Only a successful Bitmap result is handled; any other result is ignored.
        if (ok && stuff != null && stuff instanceof Bitmap) {
            final Bitmap bitmap = (Bitmap) stuff;
            HandlerPool.post(new Runnable() {

                @Override
                public void run() {
                    // The bitmap is recycled once the JPEG is written and before the upload, which
                    // uses only the file.
                    File file = save(bitmap);
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    if (file != null) {
                        upload(file, true);
                    }
                }

            });
        }
    }

    @Override
    public void run() {
        VideoUtil.getInstance().doCommand(VideoUtil.Command.CMD_SCREENSHOT, this);
    }

    /**
     * Multipart post carrying the screenshot as "uploaded_file", plus the accuser, reported user,
     * video id, type and reason as parameters.
     */
    public static class UploadMessage extends BaseFilePostMessage {

        public UploadMessage(File file,
                             String vid, String accuserId, String badguyId,
                             int type, String reason, final ResultCallback callback) {
            super(true);

            addFile("uploaded_file", file.getName(), file);

            addParam("from_uid", accuserId);
            addParam("uid", badguyId);
            addParam("vid", vid);
            addParam("type", String.valueOf(type));
            addParam("content", reason);

            setCallback(callback);

            build();
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/feedback/send_v2";
        }

        @Override
        public int onRawResultContent(String content) {
            // Keeps the raw response text as the result object.
            setResultObject(content);
            return 1;
        }

    }
}
