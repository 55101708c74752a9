/*
 * Fetches one page of the user's private-access list with a single authorized call and stores the
 * returned profiles in the local content provider in one batch. The page size is returned in a
 * Bundle. A first page, or a call without a pager, first clears the stored list, so the cache
 * holds only fresh results; later pages append. The Pager is the only parcelled state.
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

public class PrivateAccessPeopleExecutor extends PaginatedSearchExecutor
{
    public PrivateAccessPeopleExecutor(Pager pager)
    {
        super(pager);
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException
    {
        Bundle bundle = new Bundle();
        try
        {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();
            if (this.mPager != null)
            {
                requestParams.put(PAGE_START_PARAM, this.mPager.getStartPageIndex());
                requestParams.put(PAGE_LIMIT_PARAM, this.mPager.getPageSize());
            }

			String method = "User.getPrivateAccessList";

			// The response is deserialized straight into an array, whose length is the count
			// reported below.
			User[] userList = manager.executeSingleAuthorized(method, requestParams, User[].class);

            // Cache results
            TwooContentProviderBatchClient client = new TwooContentProviderBatchClient();
            // Calls on the batch client follow this order: start, an optional remove, one add per
            // user, then commit against the context.
            client.start();
            // Only a first page, or a call with no pager, clears the stored list; e.g. a second
            // page adds its users after those already stored from the first.
            if (this.mPager == null || this.mPager.isFirstPage())
            {
                client.removeAllProfilesprivateaccess();
            }

            for (User user : userList)
            {
				String avatar = null;
				// A user without an avatar is stored with a null thumbnail URL.
				if(user.getAvatar() != null)
					avatar = user.getAvatar().getThumbnailUrl();
                client.addProfilesprivateaccess(user.getUserid(), user.getFirstName(), user.getGender(), avatar);
            }
            client.commit(context);

            // Stored as a long, unlike the int in MyMatchesSearchExecutor, so readers of this key
            // must use getLong.
            bundle.putLong(SEARCH_COUNT_RESULTS, userList.length);
        }
        catch (RemoteException e)
        {
            // RemoteException and OperationApplicationException from the provider batch are
            // wrapped in ApiException.
            throw new ApiException(e);
        }
        catch (OperationApplicationException e)
        {
            throw new ApiException(e);
        }

        return bundle;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeSerializable(this.mPager);
    }

    private PrivateAccessPeopleExecutor(Parcel in)
    {
        super((Pager) in.readSerializable());
    }

    public static Parcelable.Creator<PrivateAccessPeopleExecutor> CREATOR = new Parcelable.Creator<PrivateAccessPeopleExecutor>()
    {
        @Override
        public PrivateAccessPeopleExecutor createFromParcel(Parcel source)
        {
            return new PrivateAccessPeopleExecutor(source);
        }

        @Override
        public PrivateAccessPeopleExecutor[] newArray(int size)
        {
            return new PrivateAccessPeopleExecutor[size];
        }
    };
}
