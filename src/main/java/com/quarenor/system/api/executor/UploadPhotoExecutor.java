/*
 * Uploads a photo file with "Photo.upload" and applies the result to the current user in the state
 * machine. The request takes the album code as "type", the origin code as "source", the avatar
 * flag, an optional verification marker, and the file under "photo". After a successful upload,
 * the new photo is added to the user's album. The user's verification is set to pending when the
 * upload was for verification, and the avatar is replaced when setavatar was 1. A failure, or a
 * response without a photo, raises ApiException; otherwise the photo is returned under
 * RESULT_PHOTO.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.midelin.statemachine.StateMachine;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.constant.PhotoAlbum;
import com.quarenor.model.data.Photo;
import com.quarenor.model.data.PhotoUploadParams;
import com.quarenor.model.data.UploadPhotoResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.state.State;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadPhotoExecutor extends Executor {

    public static final String RESULT_PHOTO = "com.quarenor.services.UploadPhotoExecutor.RESULT_PHOTO";

    private final PhotoUploadParams mParams;

    public UploadPhotoExecutor(PhotoUploadParams uploadParams) {
        this.mParams = uploadParams;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        // This local map hides the mParams field, so "this.mParams" is needed below to reach the
        // upload parameters.
        Map<String, Object> mParams = new HashMap<String, Object>();
        Map<String, File> mFiles = new HashMap<String, File>(1);

        mParams.put("type", this.mParams.getAlbum().getCode());
        mParams.put("source", this.mParams.getPhotoOrigin().getCode());
        // Sent as Integer 1 or 0; the avatar check after the upload compares against Integer 1, so
        // the value must stay an Integer.
        mParams.put("setavatar", (this.mParams.isAvatar()) ? 1 : 0);
        // When the upload is not for verification, "isverified" is left out entirely rather than
        // sent as 0.
        if (this.mParams.isForVerfication()) {
            mParams.put("isverified", 1);
        }

        // Only the path is wrapped here; nothing checks that the file exists before the call.
        File mFile = new File(this.mParams.getFilePath());
        mFiles.put("photo", mFile);

        // A user without an avatar who uploads to the profile album always gets setavatar=1,
        // overriding a 0 set above. The local avatar update further down follows the setavatar
        // value that was sent.
        if (StateMachine.get(State.class).getCurrentUser().getAvatar() == null
                && this.mParams.getAlbum().equals(PhotoAlbum.PROFILE)) {
            mParams.put("setavatar", 1);
        }

        UploadPhotoResponse apiResults = manager.executeSingleAutorizedWithFiles("Photo.upload", mParams,
                mFiles, UploadPhotoResponse.class);

        if (!apiResults.isSuccess()) {
            // The server's error list is passed along so the caller can show why the upload
            // failed.
            throw new ApiException(ApiResultError.ERROR_UPLOAD_PHOTO, apiResults.getErrors());
        } else {
            Photo lPhoto = apiResults.getPhoto();
            // A success without a photo is still treated as an upload error, since there would be
            // nothing to add to the user.
            if (lPhoto == null) {
                throw new ApiException(ApiResultError.ERROR_UPLOAD_PHOTO);
            }

            Bundle lResponse = new Bundle();
            lResponse.putSerializable(RESULT_PHOTO, lPhoto);

            //Update current user object in memory!
            StateMachine.get(State.class).getCurrentUser().getPhotos().addPhoto(this.mParams.getAlbum(), lPhoto);

            if (this.mParams.isForVerfication()) {
                StateMachine.get(State.class).getCurrentUser().getVerified().setPending(true);
            }

            // Reads back the value actually sent, so it covers both the caller's flag and the
            // profile-album override above; for example, a first profile photo with isAvatar()
            // false still becomes the avatar.
            if (Integer.valueOf(1).equals(mParams.get("setavatar"))) {
                StateMachine.get(State.class).getCurrentUser().setAvatar(lPhoto);
            }

            return lResponse;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Here mParams is the field, so the PhotoUploadParams must be Serializable.
        dest.writeSerializable(this.mParams);
    }

    public static Parcelable.Creator<UploadPhotoExecutor> CREATOR = new Parcelable.Creator<UploadPhotoExecutor>() {
        @Override
        public UploadPhotoExecutor createFromParcel(Parcel source) {
            return new UploadPhotoExecutor(source);
        }

        @Override
        public UploadPhotoExecutor[] newArray(int size) {
            return new UploadPhotoExecutor[size];
        }
    };

    private UploadPhotoExecutor(Parcel in) {
        super();
        this.mParams = (PhotoUploadParams) in.readSerializable();
    }

}
