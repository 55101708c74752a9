/*
 * Captures screenshots of the current video and uploads them as multipart feedback tied to the
 * room owner, the sender and the video id. scheduleUploads checks a SimpleMemory flag for that
 * owner, sender and video combination, sets it, and posts three uploader runnables to the main
 * thread after 200, 1200 and 2200 ms. Each run asks VideoUtil for a screenshot with itself as the
 * callback. A bitmap result is saved as a JPEG in the cache directory on a background thread, sent
 * through ScreenshotUploadRequest and then deleted.
 */
package com.cmcm.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.app.common.io.IoUtils;
import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.BackgroundThread;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class CMSVideoShotUploader implements VideoUtil.CommandDelegate.Callback, Runnable {
    public String ownerUid;
    public String senderUid;
    /**
     * Read when the object is created, so each scheduled uploader keeps the video id from
     * scheduling time rather than from when it runs.
     */
    public String videoId = VideoUtil.getInstance().getVideoId();
    public String content;

    public CMSVideoShotUploader(String ownerUid, String content) {
        this.ownerUid = ownerUid;
        this.senderUid = AccountManager.getInstance().getUid();
        this.content = content;
    }

    public static boolean wasReported(String ownerUid, String senderUid, String videoId) {
        SimpleMemory sm = SimpleMemory.getInstance();

        // The key joins owner, sender and video id; owner 1, sender 2 and video v9 give
        // 1_reported_by_2_in_room_v9.
        String key = reportKey(ownerUid, senderUid, videoId);
        return sm.getBoolean(key, false);
    }

    public static void markReported(String ownerUid, String senderUid, String videoId) {
        SimpleMemory sm = SimpleMemory.getInstance();
        String key = reportKey(ownerUid, senderUid, videoId);

        sm.put(key, true);
    }

    public static String reportKey(String ownerUid, String senderUid, String videoId) {
        return String.format(Locale.US, "%s_reported_by_%s_in_room_%s", ownerUid, senderUid, videoId);
    }

    public static void scheduleUploads(String ownerUid, String content) {
        String senderUid = AccountManager.getInstance().getUid();
        String videoId = VideoUtil.getInstance().getVideoId();
        // All four values must be non-empty and the combination not yet marked; the mark is
        // written before scheduling, so a repeat call for the same combination schedules nothing
        // while the flag is kept.
        if (!TextUtils.isEmpty(senderUid) && !TextUtils.isEmpty(videoId)
                && !TextUtils.isEmpty(ownerUid) && !TextUtils.isEmpty(content)
                && !CMSVideoShotUploader.wasReported(ownerUid, senderUid, videoId)) {
            CMSVideoShotUploader.markReported(ownerUid, senderUid, videoId);

            // Three captures at 200, 1200 and 2200 ms, each by a new uploader instance.
            long delay = 200;
            final int schedules = 3;
            for (int i = 0; i < schedules; i++) {
                MainThreadHandler.postDelayed2(new CMSVideoShotUploader(ownerUid, content), delay);
                delay += 1000;
            }
        }
    }

    @Override
    public void onCommandResult(final boolean success, final Object result) {
        // Only a successful Bitmap result leads to an upload; failures and other result types are
        // ignored.
        if (success && result != null && result instanceof Bitmap) {

            final Bitmap bitmap = (Bitmap) result;
            // Compressing and starting the upload run off the main thread.
            BackgroundThread.post(new Runnable() {

                @Override
                public void run() {
                    final File file = saveBitmap(bitmap);
                    if (file != null) {
                        uploadFile(file, true);
                    }
                }
            });
        }
    }

    public final void uploadFile(File file, boolean delete) {
        Log.d("CMSVideoShotUploader", "upload: " + file.getAbsolutePath());

        // Built with a null callback, so the response is only stored as the result by
        // parseResponse.
        final ScreenshotUploadRequest request = new ScreenshotUploadRequest(file, videoId, senderUid, ownerUid, 1, content, null);
        HttpManager.getInstance().execute(request);
        // Deleting here leaves the upload intact because the request constructor already read the
        // file into memory through addFile.
        if (delete) {
            file.delete();
        }
    }

    @Override
    public void run() {
        VideoUtil.getInstance().executeCommand(VideoUtil.Command.CMD_SCREENSHOT, this);
    }

    public final File saveBitmap(Bitmap bitmap) {
        boolean success = true;
        // The name includes the video id and the current time in milliseconds, so captures a
        // second apart get distinct files.
        String screenshotFile = String.format(Locale.US, "CMSVideoShot_%s_%d.jpg", videoId, System.currentTimeMillis());
        File file = new File(ApplicationDelegate.getApplication().getCacheDir(), screenshotFile);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Compressed as JPEG at quality 70; on any exception the partial file is removed and
            // null is returned, which makes the caller skip the upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            success = false;
        } finally {
            IoUtils.closeQuietly(out);
            if (!success) {
                file.delete();
            }
        }

        return success ? file : null;
    }

    private static class ScreenshotUploadRequest extends BaseFilePostMessage {
        public ScreenshotUploadRequest(File file, String vid, String from, String to, int type, String content, AsyncActionCallback callback) {
            super(true);
            // from_uid carries the sender, uid the room owner and vid the video id, alongside the
            // type and the content text.
            addFile("uploaded_file", file.getName(), file);
            addParam("from_uid", from);
            addParam("uid", to);
            addParam("vid", vid);
            addParam("type", String.valueOf(type));
            addParam("content", content);

            setCallback(callback);

            build();
        }

        @Override
        public int parseResponse(String response) {
            // Any response text counts as success (1) and is stored as the result without parsing.
            setResult(response);

            return 1;
        }

        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.getServerBaseUrl() + "/feedback/send_v2";
        }
    }
}
