/*
 * Asks the server to import photos from a list of URLs into one album through "photo.uploadURL".
 * The result Bundle holds the server's success flag and the number of URLs submitted, which is not
 * necessarily the number the server accepted. The album is written to a Parcel by enum ordinal,
 * with -1 for null, followed by the URL list as a Serializable.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadPhotoUrlsExecutor extends Executor {

    public static final String RESULT_COUNT = "RESULT_COUNT";

    private final PhotoAlbum mAlbum;
    private final ArrayList<String> mUrls;

    public UploadPhotoUrlsExecutor(PhotoAlbum album, ArrayList<String> urls) {
        this.mAlbum = album;
        this.mUrls = urls;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Bundle response = new Bundle();

        Map<String, Object> params = new HashMap<String, Object>();
        // The whole list goes as one parameter value; mAlbum must be non-null because its code is
        // read on the next line.
        params.put("urls", mUrls);
        params.put("type", mAlbum.getCode());

        SuccessResponse success = manager.executeSingleAuthorized("photo.uploadURL", params,
                SuccessResponse.class);
        response.putSerializable(RESULT_SUCCESS, success.isSuccess());
        // Counts the URLs that were sent; an empty list gives 0.
        response.putInt(RESULT_COUNT, mUrls.size());

        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, an album with ordinal 2 is written as 2 and restored as
        // PhotoAlbum.values()[2]; reordering the enum's constants changes which album a parceled
        // value maps to.
        dest.writeInt(this.mAlbum == null ? -1 : this.mAlbum.ordinal());
        dest.writeSerializable(this.mUrls);
    }

    public static Parcelable.Creator<UploadPhotoUrlsExecutor> CREATOR = new Parcelable.Creator<UploadPhotoUrlsExecutor>() {
        public UploadPhotoUrlsExecutor createFromParcel(Parcel source) {
            return new UploadPhotoUrlsExecutor(source);
        }

        public UploadPhotoUrlsExecutor[] newArray(int size) {
            return new UploadPhotoUrlsExecutor[size];
        }
    };

    private UploadPhotoUrlsExecutor(Parcel in) {
        super();
        int tmpMAlbum = in.readInt();
        // -1 is the marker writeToParcel uses for a null album.
        this.mAlbum = tmpMAlbum == -1 ? null : PhotoAlbum.values()[tmpMAlbum];
        // Unchecked cast; writeToParcel wrote this value as an ArrayList of strings.
        this.mUrls = (ArrayList<String>) in.readSerializable();
    }

}
