/*
 * Uploads a local photo file into an album and, on success, mirrors the result in the shared
 * current-user state. Parameters come from a PhotoUploadParams object. The avatar flag may be
 * overridden before sending, and the value finally sent decides whether the local avatar is
 * replaced. A failed response or a missing photo raises ApiException, so local state changes only
 * after a confirmed upload.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoUploadParams;
import com.quarenor.model.data.UploadPhotoResponse;
import com.quarenor.model.exception.ApiException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadPhotoRequest extends Request {

    public static final String RESULT_PHOTO = "com.quarenor.services.UploadPhotoExecutor.RESULT_PHOTO";

    private final PhotoUploadParams mParams;

    public UploadPhotoRequest(PhotoUploadParams params) {
        mParams = params;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String, File> file = new HashMap<String, File>(1);

        params.put("type", mParams.getAlbum().getCode());
        params.put("source", mParams.getPhotoOrigin().getCode());
        // Sent as 1 or 0, autoboxed to Integer, which the equals check further down relies on.
        params.put("setavatar", mParams.isAvatar() ? 1 : 0);
        // isverified is added only for verification photos. Otherwise the key is absent rather
        // than 0.
        if (mParams.isForVerfication()) {
            params.put("isverified", 1);
        }

        file.put("photo", new File(mParams.getFilePath()));

        // When the user has no avatar and the photo goes to the profile album, setavatar is forced
        // to 1. The server then makes it the avatar, and the local copy below follows the
        // setavatar value that was sent.
        if ((state.getCurrentUser().getAvatar() == null) && (mParams.getAlbum().equals(PhotoAlbum.PROFILE))) {
            params.put("setavatar", 1);
        }
        UploadPhotoResponse response = api.executeSingleWithFiles("Photo.upload", params, file, UploadPhotoResponse.class);
        // Both failure paths throw before any state change: here with the server's errors, and
        // below when success carries no photo.
        if (!response.isSuccess()) {
            throw new ApiException(ApiResultError.ERROR_UPLOAD_PHOTO, response.getErrors());
        }

        Photo uploadedPhoto = response.getPhoto();
        if (uploadedPhoto == null) {
            throw new ApiException(ApiResultError.ERROR_UPLOAD_PHOTO);
        }

        Bundle b = new Bundle();
        b.putSerializable(RESULT_PHOTO, uploadedPhoto);
        // The photo is cached locally under the album it was uploaded to.
        state.getCurrentUser().getPhotos().addPhoto(mParams.getAlbum(), uploadedPhoto);
        if (mParams.isForVerfication()) {
            // Verification is marked pending locally without reading anything from the response.
            state.getCurrentUser().getVerified().setPending(true);
        }
        // Example: album PROFILE, no current avatar and isAvatar false. setavatar is put as 0,
        // then overwritten with 1, so the photo is added to PROFILE and also becomes the avatar.
        if (Integer.valueOf(1).equals(params.get("setavatar"))) {
            state.getCurrentUser().setAvatar(uploadedPhoto);
        }

        return b;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The params object is serialized whole, so its class must stay Serializable.
        dest.writeSerializable(mParams);
    }

    public static Parcelable.Creator<UploadPhotoRequest> CREATOR = new Parcelable.Creator<UploadPhotoRequest>() {

        @Override
        public UploadPhotoRequest createFromParcel(Parcel source) {
            return new UploadPhotoRequest(source);
        }

        @Override
        public UploadPhotoRequest[] newArray(int size) {
            return new UploadPhotoRequest[size];
        }

    };

    private UploadPhotoRequest(Parcel in) {
        mParams = (PhotoUploadParams) in.readSerializable();
    }

}
