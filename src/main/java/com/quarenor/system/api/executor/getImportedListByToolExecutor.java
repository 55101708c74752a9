package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.constant.ImportTool;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.api.Method;
import com.quarenor.system.api.request.getImportedListByToolRequest;
import com.quarenor.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the contacts imported through one tool into the invite list table, replacing that
 * tool's rows (as getImportedListByToolRequest does); the result holds their number.
 */
public class getImportedListByToolExecutor extends Executor {

    private final ImportTool mTool;

    public getImportedListByToolExecutor(ImportTool tool) {
        mTool = tool;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(Method.getImportedContactListByTool.TOOL, mTool.getId());
        List<getImportedListByToolRequest.Contact> list = manager.executeSingleAuthorized(
                Method.getImportedContactListByTool.NAME, params,
                new TypeToken<ArrayList<getImportedListByToolRequest.Contact>>() {}.getType());
        DatabaseUtil.deleteDataForTool(context, mTool.getId());
        return getImportedListByToolRequest.store(context, list, mTool.getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTool.ordinal());
    }

    private getImportedListByToolExecutor(Parcel in) {
        mTool = ImportTool.values()[in.readInt()];
    }

    public static final Parcelable.Creator<getImportedListByToolExecutor> CREATOR = new Parcelable.Creator<getImportedListByToolExecutor>() {
        public getImportedListByToolExecutor createFromParcel(Parcel source) {
            return new getImportedListByToolExecutor(source);
        }

        public getImportedListByToolExecutor[] newArray(int size) {
            return new getImportedListByToolExecutor[size];
        }
    };
}
