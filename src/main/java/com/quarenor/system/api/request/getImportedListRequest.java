package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Method;
import com.quarenor.system.storage.sql.invitelist.InvitelistColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches the contacts imported through every tool and stores them in the invite list table,
 * replacing its rows. The result holds the number of contacts
 * ({@link getImportedListByToolRequest#LIST_SIZE}).
 */
public class getImportedListRequest extends Request {

    public getImportedListRequest() {
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        List<getImportedListByToolRequest.Contact> list = api.executeSingle(Method.getImportedCompleteContactList.NAME,
                new HashMap<String, Object>(), new TypeToken<ArrayList<getImportedListByToolRequest.Contact>>() {}.getType());
        context.getContentResolver().delete(InvitelistColumns.CONTENT_URI, null, null);
        return getImportedListByToolRequest.store(context, list, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected getImportedListRequest(Parcel in) {
    }

    public static final Parcelable.Creator<getImportedListRequest> CREATOR = new Parcelable.Creator<getImportedListRequest>() {
        public getImportedListRequest createFromParcel(Parcel source) {
            return new getImportedListRequest(source);
        }

        public getImportedListRequest[] newArray(int size) {
            return new getImportedListRequest[size];
        }
    };
}
