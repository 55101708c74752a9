/*
 * Requests a list of integers from the "invite.getImportTools" API call and returns it as a
 * Serializable list under EXTRA_TOOLS. No parameters are sent and the request has no fields, so
 * its Parcel form is empty.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetImportToolsRequest extends Request {

    public static final String EXTRA_TOOLS = "com.quarenor.services.GetImportToolsExecutor.extra.EXTRA_TOOLS";

    public GetImportToolsRequest() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle executeRequest() throws ApiException {
        // The anonymous TypeToken subclass captures the generic type List<Integer>, which a plain
        // Class argument cannot express, so executeSingle receives the full element type.
        Type t = new TypeToken<List<Integer>>() {
        }.getType();
        // putSerializable needs a Serializable, which ArrayList is and List in general is not; if
        // the returned list is some other List type, this cast throws ClassCastException.
        ArrayList<Integer> list = (ArrayList) api.executeSingle("invite.getImportTools", null, t);

        Bundle response = new Bundle();
        response.putSerializable(EXTRA_TOOLS, list);
        return response;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<GetImportToolsRequest> CREATOR = new Parcelable.Creator<GetImportToolsRequest>() {
        public GetImportToolsRequest createFromParcel(Parcel in) {
            return new GetImportToolsRequest(in);
        }

        public GetImportToolsRequest[] newArray(int size) {
            return new GetImportToolsRequest[size];
        }
    };

    private GetImportToolsRequest(Parcel in) {
    }
}
