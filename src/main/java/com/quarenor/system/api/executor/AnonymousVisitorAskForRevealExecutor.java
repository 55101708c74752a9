/*
 * Asks the server to reveal an anonymous visitor and, on success, marks the local visitor row as
 * asked. It always returns an empty bundle, so callers get no success flag from it.
 */
package com.quarenor.system.api.executor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProvider;

import java.util.HashMap;
import java.util.Map;

public class AnonymousVisitorAskForRevealExecutor extends Executor {

    /**
     * -1 means no visit id: the no-argument constructor keeps it, and execute then sends no
     * visitid.
     */
    private long mVisitId = -1;

    public AnonymousVisitorAskForRevealExecutor(){

    }

    public AnonymousVisitorAskForRevealExecutor(long visitid){
        this.mVisitId = visitid;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        if(mVisitId >= 0)
            requestParams.put("visitid", mVisitId);

        final SuccessResponse response = manager.executeSingleAuthorized("Visitors.askrevealidentity", requestParams, SuccessResponse.class);
        if (response.isSuccess()) {
            updateVisitorData(context.getContentResolver());
        }

        return new Bundle();
    }

    private void updateVisitorData(final ContentResolver resolver) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("hasasked", true);
        Uri rowURI = TwooContentProvider.PROFILESVISITOR_URI;
        // Rows are matched by visitid passed as a string argument; with the default -1, the update
        // targets rows whose visitid is -1.
        String where = "visitid=?";
        String[] whereArgs = {String.valueOf(mVisitId)};
        // The count of changed rows is ignored, so finding no matching row goes unreported.
        resolver.update(rowURI, contentValues, where, whereArgs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is the only state; a parcelled -1 comes back as -1, which keeps the no-id case.
        dest.writeLong(this.mVisitId);
    }

    private AnonymousVisitorAskForRevealExecutor(Parcel in) {
        this.mVisitId = in.readLong();
    }

    public static Parcelable.Creator<AnonymousVisitorAskForRevealExecutor> CREATOR = new Parcelable.Creator<AnonymousVisitorAskForRevealExecutor>() {

        public AnonymousVisitorAskForRevealExecutor createFromParcel(Parcel source) {
            return new AnonymousVisitorAskForRevealExecutor(source);
        }

        public AnonymousVisitorAskForRevealExecutor[] newArray(int size) {
            return new AnonymousVisitorAskForRevealExecutor[size];
        }
    };
}
