/*
 * Loads one page of users from "Matches.ilike", writes them into the local database through
 * DatabaseUtil, and returns only the number received under "count". Paging comes from the
 * inherited mPager: its start index and page size become "start" and "limit", and whether it is
 * the first page is passed on to the database step. mPager is the only state carried through a
 * Parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.quarenor.system.logging.Timber;
import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.util.DatabaseUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ILikeSearchExecutor extends PaginatedSearchExecutor {

    public ILikeSearchExecutor(Pager mPager) {
        super(mPager);
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {


        Bundle bundle = new Bundle();
        try {
            Map<String, Object> requestParams = new HashMap<String, Object>();
            // With no pager, no paging parameters are sent, and the database step below treats the
            // result as the first page.
            if (mPager != null) {
                requestParams.put("start", mPager.getStartPageIndex());
                requestParams.put("limit", mPager.getPageSize());
            }

            final String method = "Matches.ilike";

            Type type = new TypeToken<List<User>>() {
            }.getType();
            List<User> searchResponse = manager.executeSingleAuthorized(method, requestParams, type);
            Timber.d("Results: " + searchResponse.size());
            // Example: a null pager, or a pager on its first page, gives true; any later page
            // gives false.
            boolean firstPage = false;
            if (mPager == null || mPager.isFirstPage()) {
                firstPage = true;
            }
            // The users reach callers only through the database; the Bundle carries just the
            // count.
            DatabaseUtil.fillIlikeResults(context, searchResponse, firstPage);
            bundle.putInt("count", searchResponse.size());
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
        // The Pager goes through Java serialization, and a null pager reads back as null. The
        // Parcel constructor reads it from this same position.
        dest.writeSerializable(this.mPager);
    }

    private ILikeSearchExecutor(Parcel in) {
        super((Pager) in.readSerializable());
    }

    public static Parcelable.Creator<ILikeSearchExecutor> CREATOR = new Parcelable.Creator<ILikeSearchExecutor>() {
        @Override
        public ILikeSearchExecutor createFromParcel(Parcel source) {
            return new ILikeSearchExecutor(source);
        }

        @Override
        public ILikeSearchExecutor[] newArray(int size) {
            return new ILikeSearchExecutor[size];
        }
    };
}
