/*
 * Sends the given user ids to Messages.grantAnonymousAccess in one call. The returned Bundle is
 * always empty, so success is shown only by no ApiException being thrown.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessagesRevealMyselfRequest extends Request {

        private final ArrayList<String> mUserids;

        public MessagesRevealMyselfRequest(ArrayList<String> userids) {
                mUserids = userids;
        }

        public Bundle executeRequest() throws ApiException {
                Bundle extras = new Bundle();

                Map<String, Object> params = new HashMap<>();
                // The list is passed as the single parameter value, under the key userids.
                params.put("userids", mUserids);
                
                SuccessResponse response = api.executeSingle("Messages.grantAnonymousAccess", params, SuccessResponse.class);
                
                return extras;
        }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // Read back with readStringList into a fresh ArrayList in the Parcel constructor.
                dest.writeStringList(mUserids);
        }

        private MessagesRevealMyselfRequest(Parcel in) {
                mUserids = new ArrayList<>();
                in.readStringList(mUserids);
        }

        public static Parcelable.Creator<MessagesRevealMyselfRequest> CREATOR = new Parcelable.Creator<MessagesRevealMyselfRequest>() {
                public MessagesRevealMyselfRequest createFromParcel(Parcel source) {
                  return new MessagesRevealMyselfRequest(source);
                }
                public MessagesRevealMyselfRequest[] newArray(int size) {
                  return new MessagesRevealMyselfRequest[size];
                }
        };

}
