/*
 * Upload-only variant of VidInfo: once the storage upload succeeds it finishes at once, with no
 * publish step and a null feed. Each outcome goes to analytics with a server duration of 0 and
 * then to the listener. The listener is cleared afterward, so a later callback reaches no one.
 * Progress is forwarded only for the video file.
 */
package com.app.shortvideo.presenter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.dynamic.presenter.bo.FeedBO;

public class NormalVidInfo extends VidInfo implements Parcelable {

    public NormalVidInfo() {
        super();

    }

    @Override
    public void onUploadError(int retCode, String errorMsg) {
        super.onUploadError(retCode, errorMsg);
        fail(ErrorCode.UPLOAD_ERROR, errorMsg);
    }

    @Override
    public void onUploadSuccess(String videoUrl, String coverUrl) {
        super.onUploadSuccess(videoUrl, coverUrl);
        succeed(null);
    }

    @Override
    public void onUploadProgress(int progress, String tag) {
        // Progress tagged with the cover key, uploadKeys[1], is dropped, so the listener sees
        // video progress only.
        if (TextUtils.equals(tag, uploadKeys[0])) {
            notifyProgress(progress);
        }
    }

    @Override
    public void fail(ErrorCode errorCode, String reason) {
        super.fail(errorCode, reason);
        reportUploadStats(uploadType, 2, videoId, videoSize, processDuration, 0, reason);
        if (listener != null) {
            listener.onError(errorCode);
            // Clearing the listener makes the first final callback the only one the caller
            // receives, on both the error and the success path.
            listener = null;
        }

    }

    @Override
    public void succeed(FeedBO bo) {
        super.succeed(bo);
        reportUploadStats(uploadType, 1, videoId, videoSize, processDuration, 0, "");
        if (listener != null) {
            listener.onSuccess(bo);
            listener = null;
        }
    }

    public void notifyProgress(int progress) {
        if (listener != null) {
            listener.onProgress(progress);
        }

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads exactly what writeToParcel writes, which here is only the VidInfo state.
     */
    public NormalVidInfo(Parcel in) {
        super(in);
    }

    public static final Creator<NormalVidInfo> CREATOR = new Creator<NormalVidInfo>() {
        @Override
        public NormalVidInfo createFromParcel(Parcel source) {
            return new NormalVidInfo(source);
        }

        @Override
        public NormalVidInfo[] newArray(int size) {
            return new NormalVidInfo[size];
        }
    };
}
