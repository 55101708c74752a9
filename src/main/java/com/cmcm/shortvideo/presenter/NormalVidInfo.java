/*
 * Upload record that adds failure reporting to VidInfo and otherwise parcels only the base fields,
 * through the inherited write and read.
 */
package com.cmcm.shortvideo.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import core.kit.video.upload.NormalVidInfoCreator;

public class NormalVidInfo extends VidInfo implements Parcelable {

    public NormalVidInfo() {
        super();
    }

    public NormalVidInfo(Parcel in) {
        super(in);
    }

    /**
     * Reports the failure with an elapsed time of 0, then tells the listener; clearing mListener
     * afterwards means a later failure reaches no listener.
     */
    @Override
    public void onFailure(VidInfo.ErrorCode code, String msg) {
        super.onFailure(code, msg);
        postReport(type, 2, vid, videoSizeKb, uploadTime, 0, msg);
        if (mListener != null) {
            mListener.onError(code);
            mListener = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NormalVidInfo> CREATOR = new NormalVidInfoCreator();
}
