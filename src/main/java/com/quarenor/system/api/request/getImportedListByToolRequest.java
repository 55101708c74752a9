package com.quarenor.system.api.request;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.constant.ImportTool;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Method;
import com.quarenor.system.storage.sql.invitelist.InvitelistColumns;
import com.quarenor.system.storage.sql.invitelist.InvitelistContentValues;
import com.quarenor.util.DatabaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the contacts imported through one tool and stores them in the invite list table,
 * replacing that tool's rows. The result holds the number of contacts.
 */
public class getImportedListByToolRequest extends Request {

    public static final String LIST_SIZE = "com.quarenor.services.executor.getImportedListByToolExecutor.LIST_SIZE";

    /**
     * One imported contact as the server lists it (the invite list table's columns).
     */
    public static class Contact implements Serializable {
        String inviteid;
        int tool;
        String name;
        String email;
        String gender;
        String avatar;
        String externalid;
        boolean hasavatar;
        boolean isinvited;
        boolean isontwoo;
    }

    private final ImportTool mTool;

    public getImportedListByToolRequest(ImportTool tool) {
        mTool = tool;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Method.getImportedContactListByTool.TOOL, mTool.getId());
        List<Contact> list = api.executeSingle(Method.getImportedContactListByTool.NAME, params,
                new TypeToken<ArrayList<Contact>>() {}.getType());
        DatabaseUtil.deleteDataForTool(context, mTool.getId());
        return store(context, list, mTool.getId());
    }

    /**
     * Inserts the contacts (a contact without a tool gets the given one) and answers their number.
     */
    public static Bundle store(Context context, List<Contact> list, int tool) {
        ContentValues[] rows = new ContentValues[list == null ? 0 : list.size()];
        for (int i = 0; i < rows.length; i++) {
            Contact c = list.get(i);
            rows[i] = new InvitelistContentValues().putInviteid(c.inviteid).putTool(c.tool != 0 ? c.tool : tool)
                    .putName(c.name).putEmail(c.email).putGender(c.gender).putAvatar(c.avatar)
                    .putExternalid(c.externalid).putHasavatar(c.hasavatar).putIsinvited(c.isinvited)
                    .putIsontwoo(c.isontwoo).values();
        }
        if (rows.length > 0) {
            context.getContentResolver().bulkInsert(InvitelistColumns.CONTENT_URI, rows);
        }
        Bundle result = new Bundle();
        result.putBoolean(RESULT_SUCCESS, true);
        result.putInt(LIST_SIZE, rows.length);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTool.ordinal());
    }

    protected getImportedListByToolRequest(Parcel in) {
        mTool = ImportTool.values()[in.readInt()];
    }

    public static final Parcelable.Creator<getImportedListByToolRequest> CREATOR = new Parcelable.Creator<getImportedListByToolRequest>() {
        public getImportedListByToolRequest createFromParcel(Parcel source) {
            return new getImportedListByToolRequest(source);
        }

        public getImportedListByToolRequest[] newArray(int size) {
            return new getImportedListByToolRequest[size];
        }
    };
}
