/*
 * Fetches the blocked-users list with one authorized "User.getBlockedList" call, optionally paged,
 * and stores each returned profile in local storage through a batch client. A batch is started,
 * optionally cleared, filled with one insert per profile, then committed once. The result Bundle
 * carries only how many profiles this call returned, under "count". The two checked storage
 * exceptions are rethrown as ApiException, so callers handle a single exception type.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.model.data.Pager;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.storage.sql.TwooContentProviderBatchClient;

import java.util.HashMap;
import java.util.Map;

public class BlockedPeopleExecutor extends PaginatedSearchExecutor {

    public BlockedPeopleExecutor(final Pager pager) {
        super(pager);
    }

    @Override
    public Bundle execute(final Api manager, final Context context) throws ApiException {
        final Bundle bundle = new Bundle();

        try {
            final Map<String, Object> requestParams = new HashMap<String, Object>();
            // Without a pager the request carries no paging parameters at all.
            if (mPager != null) {
                requestParams.put("start", mPager.getStartPageIndex());
                requestParams.put("limit", mPager.getPageSize());
            }
            // If this call throws, no batch is started and the stored blocked list stays as it
            // was.
            final User[] profiles = manager.executeSingleAuthorized("User.getBlockedList",
                    requestParams, User[].class);

            TwooContentProviderBatchClient batchClient = new TwooContentProviderBatchClient();
            batchClient.start();
            // A null pager is treated like a first page, so an unpaged call also clears the stored
            // list first.
            if (mPager == null || mPager.isFirstPage()) {
                // the first page replaces the stored blocked list
                batchClient.removeAllProfilesblocked();
            }

            for (User p : profiles) {
                // Profiles with no avatar are stored with a null thumbnail URL rather than
                // skipped.
                String thumbnailUrl = null;
                if (p.getAvatar() != null) {
                    thumbnailUrl = p.getAvatar().getThumbnailUrl();
                }

                batchClient.addProfilesblocked(p.getUserid(), p.getFirstName(), p.getGender(),
                        thumbnailUrl);
            }
            batchClient.commit(context);

            // The count is this page's size, not the total blocked: with 20 profiles returned for
            // page two, count is 20.
            bundle.putLong("count", (long) profiles.length);
        } catch (RemoteException e) {
            throw new ApiException(e);
        } catch (OperationApplicationException e) {
            throw new ApiException(e);
        }

        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the pager is parcelled; a null pager is written and read back as null through the
        // Serializable path.
        dest.writeSerializable(mPager);
    }

    public static Parcelable.Creator<BlockedPeopleExecutor> CREATOR = new Parcelable.Creator<BlockedPeopleExecutor>() {

        @Override
        public BlockedPeopleExecutor createFromParcel(final Parcel source) {
            return new BlockedPeopleExecutor(source);
        }

        @Override
        public BlockedPeopleExecutor[] newArray(final int size) {
            return new BlockedPeopleExecutor[size];
        }

    };

    private BlockedPeopleExecutor(final Parcel in) {
        super((Pager) in.readSerializable());
    }

}
