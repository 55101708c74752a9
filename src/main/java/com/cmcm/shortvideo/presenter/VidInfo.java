/*
 * Upload state for one short video, shared by the uploader, the token callback and the report
 * tasks. beginUpload stamps start times and passes the record to the uploader chosen by the static
 * platform. uploadVideo checks the files, generates a missing cover from the video, clears
 * per-attempt state and asks the server for upload tokens. Failures go through onFailure, which
 * subclasses extend to report. Every field is written to and read from a Parcel in one fixed
 * order, which subclasses extend.
 */
package com.cmcm.shortvideo.presenter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import core.kit.video.upload.NoNetworkRunnable;
import core.kit.video.upload.ReportRunnable;
import core.kit.video.upload.TokenCallback;
import core.kit.video.upload.UploadRunnable;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.run.BackgroundThreadPool;
import com.cm.common.run.MainThreadHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.BackgroundThread;
import com.cm.common.util.NetworkUtil;
import com.cmcm.shortvideo.model.ShortVidMsg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class VidInfo implements Parcelable {
    public static final String TAG = VidInfo.class.getName();
    /**
     * Static, so one service choice is used by every record; it is set to SERVICE_TENCENT at class
     * load and overwritten whenever a record is read from a Parcel.
     */
    public static BaseUploader.SERVICE platform;

    public int type;
    public final Object mLock = new Object();
    public String feedId = "";
    public String vid = "";
    public String uploadKey = "";
    public String videoPath = "";         //视频本地路径
    public String coverPath = "";         //视频对应的封面的本地地址，需要APP自行生成
    public String videoUrl = "";
    public String coverUrl = "";
    public String videoExt = "mp4";       //视频的后缀,默认mp4
    public String coverExt = "jpg";       //封皮的后缀,默认jpg

    public String code = "";              //错误代号
    public String msg = "";               //错误描述

    public long videoSizeKb;              //video size in kb
    public long coverSizeKb;              //cover size in kb

    public int duration;
    public int width;                     //视频尺寸宽度
    public int height;                    //视频尺寸高度

    /**
     * Each holds two slots. resetStatus puts them back to -1, -1 and "", "" before a token
     * request, and the Parcel constructor fills them in place, so they must stay length two.
     */
    public volatile int serverIds[] = {-1, -1};
    public volatile int serverCodes[] = {-1, -1};
    public volatile String token[] = {"", ""};

    public long startTime;//开始时间
    public long prepareTime;
    public long uploadTime;
    public long requestTime;
    public long callbackTime;
    public long publishTime;
    public long tokenTime;//开始请求token时间
    public long errorTime;
    public long lastErrorTime;

    public int retryCount;//重试次数

    public OnUploadListener mListener = null;

    public enum ErrorCode {
        FILE_NOT_EXIST("FILE DOES NOT EXIST"),
        TOKEN_ERROR("GET TOKEN FAILURE"),
        UPLOAD_ERROR("UPLOAD TO CHINA NET CENTER FAILURE"),
        PUBLISH_ERROR("VIDEO PUBLISH FAILURE"),
        FEED_ERROR("GENERATE FEED FAILURE"),
        GENERATE_COVER_ERROR("GENERATE_COVER_ERROR");
        public String msg;

        private ErrorCode(String msg) {
            this.msg = msg;
        }
    }

    static {
        platform = BaseUploader.SERVICE.SERVICE_TENCENT;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static void startUpload(final VidInfo info) {
        info.beginUpload();
    }

    public interface OnUploadListener {
        void onError(ErrorCode errorCode);

        void onMessage(String message);
    }

    public void uploadAsync() {
        BackgroundThreadPool.execute2(new UploadRunnable(this));
    }

    /**
     * True when feedId is empty or type is not 1, so only a type-1 record that already has a feed
     * id returns false.
     */
    public boolean needsFeed() {
        return TextUtils.isEmpty(feedId) || type != 1;
    }

    /**
     * Stamps start and request time before dispatch, so the uploader and later reports can measure
     * from them.
     */
    public final void beginUpload() {
        startTime = System.currentTimeMillis();
        requestTime = System.currentTimeMillis();
        dispatchUpload();
    }

    /**
     * Looks up the uploader for the static platform on each call and hands it this record.
     */
    public void dispatchUpload() {
        BaseUploader.forService(platform).upload(this);
    }

    /**
     * Sends a token request tagged with platform.num, which is 2 for the default SERVICE_TENCENT;
     * the reply goes to callback.
     */
    public void requestToken(int type, String needs, String vid, AsyncActionCallback callback) {
        ShortVidMsg.GetTokenV2Msg msg = new ShortVidMsg.GetTokenV2Msg(platform.num, type, needs, vid, callback);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Clears the server slots, tokens and every id and URL from an earlier attempt; paths, sizes,
     * timing and retryCount are kept.
     */
    public final void resetStatus() {
        serverIds[0] = -1;
        serverIds[1] = -1;
        serverCodes[0] = -1;
        serverCodes[1] = -1;
        token[0] = "";
        token[1] = "";
        feedId = "";
        vid = "";
        uploadKey = "";
        videoUrl = "";
        coverUrl = "";
    }

    /**
     * Field order is the contract with the Parcel constructor and with the subclass writes that
     * follow. Platform is written by ordinal, so reordering the SERVICE values changes what
     * earlier parcels decode to.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(platform.ordinal());
        dest.writeString(feedId);
        dest.writeString(vid);
        dest.writeString(uploadKey);
        dest.writeString(videoPath);
        dest.writeString(coverPath);
        dest.writeString(videoUrl);
        dest.writeString(coverUrl);
        dest.writeString(videoExt);
        dest.writeString(coverExt);
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeLong(videoSizeKb);
        dest.writeLong(coverSizeKb);
        dest.writeInt(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeIntArray(serverIds);
        dest.writeIntArray(serverCodes);
        dest.writeStringArray(token);

        dest.writeLong(startTime);
        dest.writeLong(prepareTime);
        dest.writeLong(uploadTime);
        dest.writeLong(requestTime);
        dest.writeLong(callbackTime);
        dest.writeLong(publishTime);
        dest.writeLong(tokenTime);
        dest.writeLong(errorTime);
        dest.writeLong(lastErrorTime);
        dest.writeInt(retryCount);
    }

    /**
     * Needs a non-empty file at videoPath, and a missing or empty cover is generated from the
     * video first. On success it records the listener and sizes, bumps retryCount and starts a
     * token request whose result goes to TokenCallback. Every other outcome calls onFailure and,
     * if a listener was given, listener.onMessage.
     */
    public void uploadVideo(final OnUploadListener listener) {
        // Without a network a notice is posted to the main thread, but the method still carries on
        // with the checks below.
        if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication())) {
            MainThreadHandler.post2(new NoNetworkRunnable(this));
        }
        File videoFile = new File(videoPath);
        if (videoFile.exists() && videoFile.length() != 0) {
            File coverFile = new File(coverPath);
            if (!coverFile.exists() || coverFile.length() == 0) {
                MediaMetadataRetriever retriever = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //封面取视频首帧，取不到时改用默认帧
                if (retriever != null) {
                    Bitmap bitmap = retriever.getFrameAtTime(0);
                    if (bitmap == null) {
                        bitmap = retriever.getFrameAtTime();
                    }
                    if (bitmap == null) {
                        if (listener != null) {
                            listener.onMessage("Cant not generate Cover Image");
                        }
                        onFailure(VidInfo.ErrorCode.GENERATE_COVER_ERROR, VidInfo.ErrorCode.GENERATE_COVER_ERROR.msg);
                        // The retriever is released on this early return as well as after the
                        // write below.
                        retriever.release();
                        return;
                    } else {
                        FileOutputStream fos = null;
                        try {
                            Log.d(TAG, " coverLocPath = " + coverPath);
                            fos = new FileOutputStream(coverPath);
                            // The cover is written as JPEG at quality 100 straight to coverPath.
                            // If the file cannot be opened, the cover stays missing and the check
                            // below fails.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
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
                    }
                    retriever.release();
                }
            }
            // Checked again because the cover may have just been written; a failed write still
            // ends in GENERATE_COVER_ERROR.
            if (coverFile.exists() && coverFile.length() != 0) {
                this.mListener = listener;
                // Sizes are whole kilobytes, rounded down: a 2,560,500 byte file gives 2500.
                this.videoSizeKb = videoFile.length() / 1024;
                this.coverSizeKb = coverFile.length() / 1024;
                tokenTime = System.currentTimeMillis();
                retryCount++;
                // The current vid is saved before resetStatus clears it, so a retry asks for a
                // token for the same video id; an empty vid is sent as "".
                String vid = !TextUtils.isEmpty(this.vid) ? this.vid : "";
                resetStatus();
                requestToken(this.type, "video,image", vid, new TokenCallback(this));
            } else {
                if (listener != null) {
                    listener.onMessage("cover file not exist");
                }
                onFailure(VidInfo.ErrorCode.GENERATE_COVER_ERROR, VidInfo.ErrorCode.GENERATE_COVER_ERROR.msg);
            }
        } else {
            if (listener != null) {
                listener.onMessage("vid file not exist");
            }
            onFailure(VidInfo.ErrorCode.FILE_NOT_EXIST, VidInfo.ErrorCode.FILE_NOT_EXIST.msg);
        }
    }

    public VidInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, and reading platform here
     * replaces the static value for all records.
     */
    public VidInfo(Parcel in) {
        type = in.readInt();
        platform = BaseUploader.SERVICE.values()[in.readInt()];
        feedId = in.readString();
        vid = in.readString();
        uploadKey = in.readString();
        videoPath = in.readString();
        coverPath = in.readString();
        videoUrl = in.readString();
        coverUrl = in.readString();
        videoExt = in.readString();
        coverExt = in.readString();
        code = in.readString();
        msg = in.readString();
        videoSizeKb = in.readLong();
        coverSizeKb = in.readLong();
        duration = in.readInt();
        width = in.readInt();
        height = in.readInt();

        // These calls fill the existing arrays, which must be the same length as the written ones:
        // two.
        in.readIntArray(serverIds);
        in.readIntArray(serverCodes);
        in.readStringArray(token);

        startTime = in.readLong();
        prepareTime = in.readLong();
        uploadTime = in.readLong();
        requestTime = in.readLong();
        callbackTime = in.readLong();
        publishTime = in.readLong();
        tokenTime = in.readLong();
        errorTime = in.readLong();
        lastErrorTime = in.readLong();
        retryCount = in.readInt();
    }

    /**
     * code is always "500" whatever errorCode is passed. Only errorMsg is kept, and both error
     * times are set to -1 before the two hooks run.
     */
    public void onFailure(VidInfo.ErrorCode errorCode, String errorMsg) {
        this.code = "500";
        this.msg = errorMsg;
        this.errorTime = -1;
        this.lastErrorTime = -1;
        onFailureBegin();
        onFailureEnd();
    }

    /**
     * Queues a ReportRunnable on the background thread; the runnable takes the arguments in a
     * different order from this method's parameters.
     */
    public void postReport(final int type, final int codes, final String vid, final long vidSize, final long duration, final long elapsedMillis, final String reason) {
        BackgroundThread.post(new ReportRunnable(this, codes, reason, vid, vidSize, duration, elapsedMillis, type));
    }

    public final void onFailureBegin() {
    }

    public final void onFailureEnd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
