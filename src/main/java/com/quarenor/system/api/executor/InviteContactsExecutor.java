/*
 * Sends a list of contact ids to "invite.inviteList" and records two analytics events on success.
 * When no ids were given, it first loads every contact id from the local database through
 * DatabaseUtil. The returned Bundle is always empty, so failure shows up only as an ApiException.
 * The id list is the only state and is parceled by Java serialization.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.data.SuccessResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Api;
import com.quarenor.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InviteContactsExecutor extends Executor {

    /**
     * Not final: execute replaces a null list with the looked-up ids, so a later execute call or
     * parceling reuses that list instead of querying again.
     */
    private ArrayList<String> mIds;

    public InviteContactsExecutor(ArrayList<String> ids) {
        super();
        this.mIds = ids;
    }

    /**
     * A null list means every contact stored locally is to be invited.
     */
    public InviteContactsExecutor() {
        super();
        this.mIds = null;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {

        Bundle bundle = new Bundle();

        // No ids given: invite all contacts
        if (mIds == null) {
            mIds = DatabaseUtil.getAllContactIds(context);
        }
        // Skip if we've no ids
        if (mIds != null && !mIds.isEmpty()) {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            requestParams.put("contactIdList", mIds);
            // All ids are sent together as one list under "contactIdList".
            SuccessResponse response = manager.executeSingleAuthorized("invite.inviteList",
                    requestParams, SuccessResponse.class);

            if (response.isSuccess()) {
                // The first event carries value 0 and the second the number of ids sent; for
                // example, five ids give 5.
                Tracker.getTracker().trackEvent("invite", "sender", "contacts", 0);
                Tracker.getTracker().trackEvent("invite", "sent", "contacts", mIds.size());
            } else {
                // A false success flag becomes an ApiException with ERROR_OPERATION_FAIL, so no
                // analytics are recorded.
                throw new ApiException(ApiResultError.ERROR_OPERATION_FAIL);
            }

            // Create empty response
        } else {
            new SuccessResponse().setSuccess(true);
        }

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list stays null after the round trip, so an executor meant for all contacts still
        // looks them up when run.
        dest.writeSerializable(this.mIds);
    }

    private InviteContactsExecutor(Parcel in) {
        super();
        this.mIds = (ArrayList<String>) in.readSerializable();
    }

    public static Parcelable.Creator<InviteContactsExecutor> CREATOR = new Parcelable.Creator<InviteContactsExecutor>() {
        @Override
        public InviteContactsExecutor createFromParcel(Parcel source) {
            return new InviteContactsExecutor(source);
        }

        @Override
        public InviteContactsExecutor[] newArray(int size) {
            return new InviteContactsExecutor[size];
        }
    };
}
