/*
 * Holds the state of one short-video upload and drives it in stages. prepareUpload checks the
 * video file, makes a cover from an early frame when none exists, resets per-attempt state and
 * asks the server for upload keys, ids and URLs for both files. When both entries arrive,
 * startUpload hands the object to the uploader chosen by the static uploadService. That uploader
 * reports back through onUploadProgress, onUploadError and onUploadSuccess, and subclasses then
 * call fail or succeed, which stamp the result code and request timing. Phase timestamps, the
 * retry count and file sizes feed reportUploadStats, and most of the state can pass through a
 * Parcel.
 */
package com.app.shortvideo.presenter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.chatcommon.R;
import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.dynamic.presenter.bo.FeedBO;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.common.thread.AppExecutors;
import app.common.thread.MainThreadExecutor;
import app.live.config.HandlerPool;
import app.live.config.ToastUtils;
import app.video.api.VideoTokenRequest;
import app.bgm.MediaInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 	1. 首先走合并接口获取上传token和视频id
 * 	2. 上传视频和封面文件
 * 	3. 发布成功回调FeedBO，发布失败回调失败的错误信息
 */
public abstract class VidInfo implements Parcelable {
    public static final String TAG = VidInfo.class.getCanonicalName();

    /**
     * Selects both the service id sent for tokens and the uploader; because it is static, one
     * value serves every instance.
     */
    public static BaseUploader.SERVICE uploadService = BaseUploader.SERVICE.SERVICE_TENCENT;

    public int type;
    public String feedId = "";
    public int duration;
    public String token = "";
    public String videoId = "";
    public String coverVideoId = "";
    public String videoPath = "";
    public String coverPath = "";
    public String videoUrl = ""; // 上传成功回调之后返回
    public String coverUrl = ""; // 上传成功回调之后返回
    public String videoExt = "mp4";
    public String coverExt = "jpg";
    /**
     * Set to "200" by succeed and "500" by fail.
     */
    public String resultCode = "";
    public String errorMessage = "";
    public int uploadType;
    public long processStartTime;
    /**
     * Kilobytes, truncated by integer division in prepareUpload.
     */
    public long videoSize;
    public long coverSize;
    public int progressCount;
    public int chunkCount;
    public int chunkIndex;
    /*标识是否已获取到上传信息
     * uploadSuccess[0] 视频文件, uploadSuccess[1] 封面文件
     * -1：未获取，1：已获取*/
    public volatile int[] uploadSuccess = {-1, -1};
    // 上传回调结果标识，-1：未回调，1：成功，0：失败
    public volatile int[] callbackFlags = {-1, -1};

    // 用来标识上传的文件，防止上传回调错误
    public volatile String[] uploadKeys = {"", ""};

    //过程指标中，上传视频耗时
    public long processEndTime;
    /**
     * Milliseconds from startUpload to the upload callback, filled in by updateVideoCallbackState.
     */
    public long processDuration;
    //过程指标中，上传封面耗时
    public long publishStartTime;
    public long publishEndTime;
    /**
     * Measured by updateCoverCallbackState from the same start instant as processDuration.
     */
    public long publishDuration;
    //过程指标中，从请求上传令牌到发布完成的耗时
    public long requestStartTime;
    public long requestEndTime;
    /**
     * Runs from requestStartTime, set in prepareUpload, to succeed; fail sets both this and
     * requestEndTime to -1.
     */
    public long requestDuration;
    //发布第几次状态
    public int retryCount;


    public VidInfo() {
        super();
    }


    /**
     * 根据该参数判断是否需要上传
     */
    public boolean needsUpload() {
        // Returns false only when a token is present and uploadType is 1; e.g. uploadType 2 with a
        // token still returns true.
        if (TextUtils.isEmpty(token) || uploadType != 1) {
            return true;
        } else {
            return false;
        }
    }


    // 删除视频和封面文件
    public void deleteFiles() {
        // Deletion runs on the shared pool so file I/O stays off the caller's thread; the results
        // of delete are not checked.
        AppExecutors.runOnPool(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(videoPath);
                    file.delete();
                    file = new File(coverPath);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void requestUploadToken(int uploadType, String modules, String videoId, ResultCallback callback) {

        // The server is told which service will receive the files, read from the static
        // uploadService at call time.
        int service = uploadService.num; // 1代表网宿  2 代表腾讯

        VideoTokenRequest request = new VideoTokenRequest(service, uploadType, modules, videoId, callback);
        HttpManager.getInstance().send(request);
    }

    // 获取上传token成功后会调用该方法立即触发上传
    public static void launchUpload(VidInfo vidInfo) {
        vidInfo.startUpload();
    }

    /**
     * 初次上传或者重新尝试上传的时候，调用这个方法
     */
    public void prepareUpload(UploadListener listener) {
        // A missing connection only shows a toast on the main thread; preparation continues, and
        // the token request decides the outcome.
        if (!NetworkUtil.isNetworkConnected(AppState.getApplication())) {
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.message_for_network_error, Toast.LENGTH_SHORT);
                }
            });
        }

        File file = new File(videoPath);
        // A missing or empty video stops here with only onErrorMessage: fail is not called, so no
        // stats are reported and the stored listener is untouched.
        if (!file.exists() || file.length() == 0) {
            if (listener != null) {
                listener.onErrorMessage("vid file not exist");
            }
            return;
        }

        String coverImgPath = coverPath;
        File imgFile = new File(coverImgPath);
        if (!imgFile.exists() || imgFile.length() == 0) {
            // 封面文件不存在时从视频首帧生成封面
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videoPath);
            }catch (Exception e) {
                e.printStackTrace();
            }

            if (retriever != null) {
                // Asks for the frame at time 0 first, then for whatever frame the retriever picks
                // if that yields nothing.
                Bitmap bitmap = retriever.getFrameAtTime(0);
                if (bitmap == null) {
                    bitmap = retriever.getFrameAtTime();
                }

                if (bitmap == null) {
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (listener != null) {
                        listener.onErrorMessage("Cant not generate Cover Image");
                    }
                    // fail runs while this.listener still holds the value from an earlier call, or
                    // null on the first call, so subclass error callbacks go there.
                    fail(ErrorCode.GENERATE_COVER_ERROR, ErrorCode.GENERATE_COVER_ERROR.msg);
                    return;
                }

                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(coverImgPath);
                    // Writes the frame as JPEG at quality 100 to coverPath; a failure to open the
                    // file is only logged, and the existence check below catches it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Re-checks the cover on disk, which covers both a cover that was supplied and one just
        // generated.
        File imageFile = new File(coverImgPath);
        if (!imageFile.exists() || imageFile.length() == 0) {
            if (listener != null) {
                listener.onErrorMessage("cover file not exist");
            }
            fail(ErrorCode.GENERATE_COVER_ERROR, ErrorCode.GENERATE_COVER_ERROR.msg);
            return;
        }

        // The listener is stored only after both files pass, so the early exits above leave the
        // previous listener in place.
        this.listener = listener;

        // Bytes become kilobytes by integer division, e.g. 1,500,000 bytes give 1464.
        videoSize = file.length() / 1024;
        coverSize = imageFile.length() / 1024;

        requestStartTime = System.currentTimeMillis();
        // Counts every call that gets past the file checks, so the first attempt reports 1.
        retryCount++;

        // The old id must be read before resetState clears videoId; otherwise the earlier id would
        // never reach the token request.
        String preVid = "";
        if (!TextUtils.isEmpty(videoId)) {
            // 代表已经上传过了
            preVid = videoId;
        }

        resetState();

        // "video,image" requests one entry per file, and the callback matches entries by their
        // first field.
        requestUploadToken(uploadType, "video,image", preVid, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                // 1 表示成功，2 表示失败
                if (resultCode == 1) {
                    // Codes other than 1 and 2 reach neither branch and leave the attempt pending;
                    // for code 1, a result that is not a MediaInfo[] fails with TOKEN_ERROR.
                    if (result != null && result instanceof MediaInfo[]) {
                        MediaInfo[] mediaInfos = (MediaInfo[]) result;
                        // Exactly two entries are accepted. For each, the second field becomes the
                        // upload key used to filter progress, the third the id and the fourth the
                        // URL. Two video entries would leave uploadSuccess[1] at -1 and end in
                        // TOKEN_ERROR.
                        if (mediaInfos.length == 2) {
                            for (int i = 0; i < mediaInfos.length; i++) {
                                if (TextUtils.equals(mediaInfos[i].first, "video")) {
                                    uploadKeys[0] = mediaInfos[i].second;
                                    uploadSuccess[0] = 1;
                                    videoId = mediaInfos[i].third;
                                    videoUrl = mediaInfos[i].fourth;
                                } else if (TextUtils.equals(mediaInfos[i].first, "image")) {
                                    uploadKeys[1] = mediaInfos[i].second;
                                    uploadSuccess[1] = 1;
                                    coverVideoId = mediaInfos[i].third;
                                    coverUrl = mediaInfos[i].fourth;
                                }
                            }

                            if (uploadSuccess[0] == 1 && uploadSuccess[1] == 1) {
                                // 视频和封面的上传信息都已获取
                                launchUpload(VidInfo.this);
                            } else {
                                //未成功获取到token，比如返回值中没有视频id或者视频上传凭证或空
                                fail(ErrorCode.TOKEN_ERROR, ErrorCode.TOKEN_ERROR.msg + " lack params " + result.toString());
                            }
                        } else {
                            fail(ErrorCode.TOKEN_ERROR, ErrorCode.TOKEN_ERROR.msg + " lack params " + result.toString());
                        }
                    } else {
                        fail(ErrorCode.TOKEN_ERROR, ErrorCode.TOKEN_ERROR.msg + " lack params " + (result == null ? "" : result.toString()));
                    }
                } else if (resultCode == 2) {
                    //未成功获取到token，有错误码，也有错误信息
                    fail(ErrorCode.TOKEN_ERROR, ErrorCode.TOKEN_ERROR.msg + " " + (result == null ? "" : result.toString()));
                }
            }
        });
    }


    // 上传视频和封面文件
    public final void startUpload() {
        // Both phase clocks start at the same instant, so processDuration and publishDuration
        // share one starting point.
        processStartTime = System.currentTimeMillis();
        publishStartTime = System.currentTimeMillis();
        uploadToService();
    }

    public void uploadToService() {
        // The uploader is looked up again on every call, using the static service.
        BaseUploader.getUploader(VidInfo.uploadService).upload(this);
    }

    // 上传进度回调
    public abstract void onUploadProgress(int progress, String tag);

    // 上传失败回调
    public void onUploadError(int retCode, String errorMsg) {
        // Any upload error marks both video and cover as failed and stamps both durations, since
        // the callback carries one result for the pair.
        updateVideoCallbackState(false);
        updateCoverCallbackState(false);
    }

    public void onUploadSuccess(String videoUrl, String coverUrl) {
        updateVideoCallbackState(true);
        updateCoverCallbackState(true);
        // URLs from the uploader replace those received with the token.
        this.videoUrl = videoUrl;
        this.coverUrl = coverUrl;
    }

    // 记录封面上传回调结果和耗时
    public final void updateCoverCallbackState(boolean success) {
        callbackFlags[1] = success ? 1 : 0;
        // Duration runs from publishStartTime, set in startUpload, e.g. 1000 ms to 4200 ms gives
        // 3200.
        publishEndTime = System.currentTimeMillis();
        publishDuration = publishEndTime - publishStartTime;
    }

    // 记录视频上传回调结果和耗时
    public final void updateVideoCallbackState(boolean success) {
        callbackFlags[0] = success ? 1 : 0;
        processEndTime = System.currentTimeMillis();
        processDuration = processEndTime - processStartTime;
    }

    // 失败回调出去
    public void fail(VidInfo.ErrorCode errorCode, String errormsg) {
        this.resultCode = "500";
        this.errorMessage = errormsg;
        // -1 in requestEndTime and requestDuration marks a failed attempt in place of a time.
        this.requestEndTime = -1;
        this.requestDuration = -1;
        finishCallbacks();
        releaseResources();
    }

    /* 发布成功返回给调用者
     * */
    public void succeed(FeedBO bo) {
        this.resultCode = "200";
        this.requestEndTime = System.currentTimeMillis();
        // Covers the whole attempt, from prepareUpload's token request to the final result, e.g.
        // 2,000 ms to 9,500 ms gives 7,500.
        this.requestDuration = requestEndTime - requestStartTime;
        finishCallbacks();
        releaseResources();
    }

    /**
     * Receives progress, the start of the publish phase, and then success or error; onErrorMessage
     * carries text-only problems found while preparing.
     */
    public interface UploadListener {
        void onProgress(int progress);

        void onPublishing();

        void onSuccess(FeedBO feedBO);

        void onError(ErrorCode errorCode);

        void onErrorMessage(String errorMsg);
    }

    /**
     * Each code carries a fixed message that callers of fail pass as the reason or use as its
     * prefix.
     */
    public static enum ErrorCode {
        FILE_NOT_EXIST("FILE DOES NOT EXIST"),
        TOKEN_ERROR("GET TOKEN FAILURE"),
        UPLOAD_ERROR("UPLOAD TO CHINA NET CENTER FAILURE"),
        PUBLISH_ERROR("VIDEO PUBLISH FAILURE"),
        FEED_ERROR("GENERATE FEED FAILURE"),
        GENERATE_COVER_ERROR("GENERATE_COVER_ERROR");
        public String msg;

        ErrorCode(String msg) {
            this.msg = msg;
        }
    }

    /**
     * 每次调用上传工具，就重置一下, 单个对象可以多次上传
     */
    public final void resetState() {
        callbackFlags[0] = -1;
        callbackFlags[1] = -1;

        uploadSuccess[0] = -1;
        uploadSuccess[1] = -1;

        uploadKeys[0] = "";
        uploadKeys[1] = "";

        // Clearing videoId here is why prepareUpload reads it into preVid first.
        token = "";
        videoId = "";
        coverVideoId = "";
        videoUrl = "";
        coverUrl = "";
    }

    public final void finishCallbacks() {
    }

    public final void releaseResources() {
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /* 上报上传统计事件*/
    public void reportUploadStats(final int type, final int status, final String vid, final long vsize, final long uploadDuration, final long serverDuration, final String reason) {
        ((HandlerPool) null).post(new Runnable() {
            @Override
            public void run() {
                // Status 2 is a failure, the only case that refreshes network state before
                // reporting.
                if (status == 2) {
                    NetworkMonitor.updateNetwork();
                }
                String fileName;
                if (videoPath != null) {
                    // Paths over 30 characters are cut to the 19 characters that end 4 before the
                    // end, e.g. a 40-character path gives characters 17 to 35; shorter paths are
                    // used whole.
                    if (videoPath.length() > 30) {
                        fileName = videoPath.substring(videoPath.length() - 23, videoPath.length() - 4);
                    } else {
                        fileName = videoPath;
                    }

                } else {
                    fileName = "";
                }
                String reason2 = "";
                // The reason is prefixed with T or W according to the service, followed by the
                // retry count and the trimmed path.
                if (uploadService == BaseUploader.SERVICE.SERVICE_TENCENT) {
                    reason2 = "T : retry = " + retryCount + ", time = " + fileName + " " + reason;
                } else if (uploadService == BaseUploader.SERVICE.SERVICE_CHINA_NET) {
                    reason2 = "W : retry = " + retryCount + ", time = " + fileName + " " + reason;
                }

                // Reasons over 256 characters are cut to 250, e.g. 300 gives 250; lengths from 251
                // to 256 are kept whole.
                if (reason2.length() > 256) {
                    reason2 = reason2.substring(0, 250);
                }
                EventBuilder event = new ClientEvent("kewl_video_send_new");
                event.putInt("types", status);
                event.putString("vid", vid);
                event.putLong("vsize", vsize);
                event.putLong("uploadlength", uploadDuration);
                event.putLong("calllength", serverDuration);
                event.putInt("source", type);
                event.putString("reason", reason2);
                event.putInt("service", uploadService.num);
                event.report();

                LogHelper.d("UploadFile", " type = " + status + " vid = " + vid + " vsize = " + vsize + "  uploadDuration = " + uploadDuration + " serverDuration = " + serverDuration
                        + " reason = " + reason2 + " service = " + uploadService + "retryCount = " + retryCount);
            }
        });

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: VidInfo(Parcel) must read the same fields in the same
        // order, and subclasses append their own fields after these.
        dest.writeInt(this.uploadType);
        // The service is stored by ordinal, so sender and receiver must share the same SERVICE
        // constant order.
        dest.writeInt(uploadService.ordinal());
        dest.writeString(this.token);
        dest.writeString(this.videoId);
        dest.writeString(this.coverVideoId);
        dest.writeString(this.videoPath);
        dest.writeString(this.coverPath);
        dest.writeString(this.videoUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.videoExt);
        dest.writeString(this.coverExt);
        dest.writeString(this.resultCode);
        dest.writeString(this.errorMessage);
        dest.writeLong(this.videoSize);
        dest.writeLong(this.coverSize);
        dest.writeInt(this.progressCount);
        dest.writeInt(this.chunkCount);
        dest.writeInt(this.chunkIndex);
        // Each array is written with its length, and the reader fills the existing two-element
        // arrays, so these must stay two long.
        dest.writeIntArray(this.uploadSuccess);
        dest.writeIntArray(this.callbackFlags);
        dest.writeStringArray(this.uploadKeys);
        dest.writeLong(this.processStartTime);
        dest.writeLong(this.processEndTime);
        dest.writeLong(this.processDuration);
        dest.writeLong(this.publishStartTime);
        dest.writeLong(this.publishEndTime);
        dest.writeLong(this.publishDuration);
        dest.writeLong(this.requestStartTime);
        dest.writeLong(this.requestEndTime);
        dest.writeLong(this.requestDuration);
        dest.writeInt(this.retryCount);
    }

    /**
     * type, feedId, duration and listener are not in the parcel, so they come back at their
     * defaults.
     */
    public VidInfo(Parcel in) {
        this.uploadType = in.readInt();
        // Restoring an instance overwrites the static uploadService shared by every VidInfo.
        uploadService = BaseUploader.SERVICE.values()[in.readInt()];
        this.token = in.readString();
        this.videoId = in.readString();
        this.coverVideoId = in.readString();
        this.videoPath = in.readString();
        this.coverPath = in.readString();
        this.videoUrl = in.readString();
        this.coverUrl = in.readString();
        this.videoExt = in.readString();
        this.coverExt = in.readString();
        this.resultCode = in.readString();
        this.errorMessage = in.readString();
        this.videoSize = in.readLong();
        this.coverSize = in.readLong();
        this.progressCount = in.readInt();
        this.chunkCount = in.readInt();
        this.chunkIndex = in.readInt();
        in.readIntArray(this.uploadSuccess);
        in.readIntArray(this.callbackFlags);
        in.readStringArray(this.uploadKeys);
        this.processStartTime = in.readLong();
        this.processEndTime = in.readLong();
        this.processDuration = in.readLong();
        this.publishStartTime = in.readLong();
        this.publishEndTime = in.readLong();
        this.publishDuration = in.readLong();
        this.requestStartTime = in.readLong();
        this.requestEndTime = in.readLong();
        this.requestDuration = in.readLong();
        this.retryCount = in.readInt();
    }

    /**
     * Set by prepareUpload once the files pass their checks; subclasses notify it, and
     * NormalVidInfo clears it after the final callback.
     */
    public UploadListener listener = null;
}
