/*
 * Runs the API method carried by a message button action, passing the action's own parameters in a
 * single call. The server's success flag comes back under ACTION_RESULT. With a null action no
 * call is made and the Bundle has no ACTION_RESULT key. An ApiException marks the result false and
 * is rethrown to the caller.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.MessageButtonAction;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;

import java.util.HashMap;

public class MessageButtonRequest extends Request {

        /**
         * Also the prefix of ACTION_RESULT, giving
         * "com.quarenor.services.executor.MessageButtonExecutor.ACTION_RESULT".
         */
        public static final String NAME = "com.quarenor.services.executor.MessageButtonExecutor";
        public static final String ACTION_RESULT = NAME+".ACTION_RESULT";

        /**
         * May be null, both from the constructor and after a parcel round trip.
         */
        private final MessageButtonAction mAction;

        public MessageButtonRequest(MessageButtonAction action) {
                mAction = action;
        }

        @Override
        public Bundle executeRequest() throws ApiException {
                Bundle extras = new Bundle();

                try {
                        if (mAction != null) {
                                String method = mAction.getMethod();
                                HashMap<String, String> params = mAction.getParams();
                                
                                // Both the method name and its parameters come from the action
                                // itself.
                                SuccessResponse response = api.executeSingle(method, params, SuccessResponse.class);
                                boolean actionResult = response.isSuccess();
                                
                                extras.putBoolean(ACTION_RESULT, actionResult);
                        }
                } catch (ApiException e) {
                        extras.putBoolean(ACTION_RESULT, false);
                        throw e;
                }
                
                return extras;
        }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // Read back by the Parcel constructor with MessageButtonAction's class loader.
                dest.writeParcelable(mAction, 0);
        }

        private MessageButtonRequest(Parcel in) {
                mAction = in.readParcelable(MessageButtonAction.class.getClassLoader());
        }

        public static Parcelable.Creator<MessageButtonRequest> CREATOR = new Parcelable.Creator<MessageButtonRequest>() {
                public MessageButtonRequest createFromParcel(Parcel source) {
                  return new MessageButtonRequest(source);
                }
                public MessageButtonRequest[] newArray(int size) {
                  return new MessageButtonRequest[size];
                }
        };

}
