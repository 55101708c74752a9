/*
 * Revokes private-photo access on the server for a list of user ids, then deletes the local
 * profiles-private-access rows for each id the server returns. The request is parcelled with its
 * id list as a Serializable. It is executed through Request.run, and only after initialize has
 * supplied the api and context that executeRequest uses.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.PhotoRemovePrivateAccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.storage.sql.profilesprivateaccess.ProfilesprivateaccessSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemoveAccessPrivatePhotosRequest extends Request {

    public static final String RESULT = "RESULT";

    public static Parcelable.Creator<RemoveAccessPrivatePhotosRequest> CREATOR = new Parcelable.Creator<RemoveAccessPrivatePhotosRequest>() {

        @Override
        public RemoveAccessPrivatePhotosRequest createFromParcel(Parcel parcel) {
            return new RemoveAccessPrivatePhotosRequest(parcel);
        }

        @Override
        public RemoveAccessPrivatePhotosRequest[] newArray(int size) {
            return new RemoveAccessPrivatePhotosRequest[size];
        }
    };

    private final ArrayList<String> mUserids;

    public RemoveAccessPrivatePhotosRequest(ArrayList<String> userids) {
        mUserids = userids;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Bundle result = new Bundle();

        // An empty list skips the server call, so the bundle comes back without the RESULT key and
        // getBoolean on it yields false.
        if (!mUserids.isEmpty()) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("userids", mUserids);
            PhotoRemovePrivateAccessResponse response = api.executeSingle("Photo.removePrivateAccess", params, PhotoRemovePrivateAccessResponse.class);

            // Rows are deleted for the ids the server echoes back, not for mUserids, so a local
            // row only goes once the server lists it. Each Integer becomes a String for the
            // selection.
            for (Integer userid : response.getUserids()) {
                new ProfilesprivateaccessSelection().userid(String.valueOf(userid)).delete(context.getContentResolver());
            }

            result.putBoolean(RESULT, response.isSuccess());
        }

        return result;
    }

    // region Parceling

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The private Parcel constructor reads this single value back, so the two must stay in
        // step.
        parcel.writeSerializable(mUserids);
    }

    private RemoveAccessPrivatePhotosRequest(Parcel parcel) {
        //noinspection unchecked
        mUserids = (ArrayList<String>) parcel.readSerializable();
    }

    // endregion
}
