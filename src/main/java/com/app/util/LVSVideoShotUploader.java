/*
 * Captures screenshots of the current video and uploads them with a report about another user.
 * work checks the ids and skips combinations already flagged in SimpleMemory. Otherwise it flags
 * the combination and schedules three uploaders on the UI thread. Each uploader asks VideoUtil for
 * a screenshot with itself as the callback. A Bitmap result is saved as a JPEG in the cache
 * directory on a background thread, recycled, and sent as a multipart message, and then the file
 * is deleted.
 */
package com.app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.io.IoUtils;
import com.app.common.run.MainThreadHandler;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class LVSVideoShotUploader implements VideoUtil.CommandDelegate.Callback, Runnable{

    public String videoId;

    public String reporterUserId;
    public String reportedUserId;

    public String reportContent;
    
    public LVSVideoShotUploader(String userId, String content){
        // The video id, reporter id and content are read at construction, so each instance uploads
        // with the values current when it was scheduled.
        videoId = VideoUtil.getInstance().getCurrentVideoId();
        reportedUserId = userId;
        reporterUserId = AccountManager.getInst().getCurrentUserId();
        reportContent = content;
    }

    public static void work(String reportedId, String content){
        final String selfId = AccountManager.getInst().getCurrentUserId();
        final String vid = VideoUtil.getInstance().getCurrentVideoId();
        if (TextUtils.isEmpty(selfId) || TextUtils.isEmpty(vid) || TextUtils.isEmpty(reportedId) || TextUtils.isEmpty(content)){
            return;
        }

        // The flag is set before scheduling, so a second call for the same reported user, reporter
        // and video returns here without new captures.
        if (!SimpleMemory.getsInstance().getBoolean(buildReportKey(reportedId, selfId, vid), false)) {
            SimpleMemory.getsInstance().put(buildReportKey(reportedId, selfId, vid), true);
            long firstDelay = 200;
            for (int i = 0; i < 3; i++) {
                // The delays are 200, 1200 and 2200 ms, giving three captures about a second
                // apart.
                MainThreadHandler.postOnUiThreadDelayed(new LVSVideoShotUploader(reportedId, content), firstDelay + i * 1000);
            }
        }
    }
    
    
    public static String buildReportKey(String uid, String selfUid, String vid) {
        // Example: uid u1, selfUid u2 and vid v3 give u1_reported_by_u2_in_room_v3.
        return String.format(Locale.US, "%s_reported_by_%s_in_room_%s", uid, selfUid, vid);
    }
    
    @Override
    public void run() {
        VideoUtil.getInstance().doCommand(VideoUtil.Command.CMD_SCREENSHOT, this);
    }
    
    @Override
    public void onResult(boolean result, final Object object) {
        // A failed capture or a null result ends here, and non-Bitmap results are ignored below.
        if (!result || null == object) {
            return;
        }
        
        if (object instanceof Bitmap) {
            final Bitmap bitmap = (Bitmap)object;
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    File file = saveBitmapForUpload(bitmap);
                    // The bitmap is recycled whether or not saving succeeded, and nothing is
                    // uploaded if saving failed.
                    if (!bitmap.isRecycled())
                        bitmap.recycle();
                    if (file != null) {
                        uploadScreenshot(file);
                    }
                    
                }
            });
        }
        
    }
    
    public final File saveBitmapForUpload(Bitmap bitmap) {
        // The name combines the video id with the current milliseconds, so successive captures get
        // distinct files.
        String fn = String.format(Locale.US, "CMSVideoShot_%s_%d.jpg", videoId, System.currentTimeMillis());
        File file = new File(ApplicationDelegate.getApplication().getCacheDir(), fn);
        boolean success = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.flush();
            out.close();
            success = true;
        }catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(out);
        }
        // Any exception while writing yields null, and the stream is closed quietly in finally
        // even after the explicit close.
        return success ? file : null;
    }
    
    public void uploadScreenshot(File f) {
        new StringBuilder("upload: ").append(f.getAbsolutePath());
    
        // The type parameter sent with screenshot uploads is fixed at 1.
        int type = 1;
        UploadMessage msg = new UploadMessage(f, videoId, reporterUserId, reportedUserId, type, reportContent,
                null);
        HttpManager.getInstance().send(msg);
        f.delete();
    }

    /***
     * 上传截图
     */
    static class UploadMessage extends BaseFilePostMessage {
        /**
         * userId is sent as from_uid (the reporter) and uid as uid (the reported user), matching
         * the argument order in uploadScreenshot. build is called only after every file, param and
         * callback is set.
         */
        public UploadMessage(File file,String videoId,String userId,String uid,int type,String content,AsyncActionCallback callback ) {
            super(true);
            addFile("uploaded_file", file.getName(), file);
            addParam("from_uid", userId);
            addParam("uid", uid);
            addParam("vid", videoId);
            addParam("type", String.valueOf(type));
            addParam("content",content);
            setCallback(callback);
            build();
        }
        
        @Override
        public String getBaseUrl() {
            return ServerAddressUtils.URL_HOST_API() + "/feedback/send_v2";
        }

        @Override
        public int onRawResultContent(String content) {
            setResultObject(content);
            return 1;
        }
    }
}
