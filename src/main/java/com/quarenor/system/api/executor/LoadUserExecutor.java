/*
 * Returns one user's profile. It prefers a cached copy no older than ten minutes; otherwise it
 * fetches the profile from the server and stores it back in the user cache with the current time.
 * A preload request that finds a cached row, fresh or stale, fetches nothing and returns a null
 * user. The spotlight flag adds one parameter to the profile request. The user id comes from the
 * superclass, and both flags are carried through the parcel.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.system.logging.Timber;
import com.quarenor.model.data.User;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;
import com.quarenor.system.api.parser.GsonParser;
import com.quarenor.system.storage.sql.TwooContentProviderClient;
import com.quarenor.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadUserExecutor extends UserIdExecutor {
    public static final String USER_EXTRA = "com.quarenor.services.TheirProfileExecutor.extra.USER_EXTRA";
    /**
     * 1000 * 60 * 10 = 600,000 ms.
     */
    private static final int CACHE_TTL = 1000 * 60 * 10; // 10 min (in milliseconds)

    /**
     * Both flags stay false when the one-argument constructor is used.
     */
    private boolean mIsfromspotlight;

    public LoadUserExecutor(String userid) {
        super(userid);
    }

    private boolean mIsPreload;

    public LoadUserExecutor(String userid, boolean isfromspotlight, boolean isPreload) {
        super(userid);
        this.mIsfromspotlight = isfromspotlight;
        this.mIsPreload = isPreload;
    }

    @Override
    public Bundle execute(Api manager, Context context) throws ApiException {
        final Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("userid", mUserid);
        if(mIsfromspotlight) {
            // The parameter is sent only when the flag is set, and is absent otherwise.
            requestParams.put("fromspotlight", 1);
        }
        
        // load from cache if ttl is ok
        User user = null;
        final Cursor cacheCursor = TwooContentProviderClient.getUsercacheWithUserid(context, mUserid);
        try {
        // A count above zero means a cached row exists for this user id.
        if (cacheCursor.getCount() > 0) {
            if (!mIsPreload) {
                cacheCursor.moveToFirst();
                // As read here, column 3 holds the last update time in milliseconds and column 2
                // holds the user as JSON.
                final long lastupdated = cacheCursor.getLong(3);
                long validUntil = lastupdated + CACHE_TTL;
                // Example: a row stored at 1,000,000 gives validUntil 1,600,000. At time 1,500,000
                // the cached copy is used and logged as valid for 100,000 ms; at 1,700,000 it is
                // fetched again.
                if (validUntil > System.currentTimeMillis()) {
                    Timber.i("get user (" + mUserid + ") from cache, still valid for "
                            + DateUtil.prettyDiff(validUntil - System.currentTimeMillis()) + ".");
                    user = GsonParser.getInstance().parse(cacheCursor.getString(2), User.class);
                } else {
                    Timber.i("get user (" + mUserid + ") from api, cache was expired.");
                    user = manager.executeSingleAuthorized("User.getprofile", requestParams, User.class);
                    // The new copy is stored with the current time as its update time, which
                    // restarts the ten minutes.
                    TwooContentProviderClient.addUsercache(context, mUserid,
                            GsonParser.getInstance().format(user), System.currentTimeMillis());
                }
            }
        } else {
            Timber.i("get user (" + mUserid + ") from api, user not found in cache.");
            user = manager.executeSingleAuthorized("User.getprofile", requestParams, User.class);
            TwooContentProviderClient.addUsercache(context, mUserid, GsonParser.getInstance()
                    .format(user), System.currentTimeMillis());
        }
        } finally {
            // The cursor is closed in finally, so a failing API call does not leave it open.
            cacheCursor.close();
        }

        Bundle response = new Bundle();
        response.putSerializable(USER_EXTRA, user);
        return response;
    }

    // ___________________________________________________________________
    // PARCELABLE

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written as id, spotlight byte, preload byte, and the private constructor
        // reads them in that order.
        dest.writeString(mUserid);
        dest.writeByte(mIsfromspotlight ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsPreload ? (byte) 1 : (byte) 0);
    }

    private LoadUserExecutor(Parcel in) {
        super(in.readString());
        mIsfromspotlight = in.readByte() != 0;
        mIsPreload = in.readByte() != 0;
    }

    public static Parcelable.Creator<LoadUserExecutor> CREATOR = new Parcelable.Creator<LoadUserExecutor>() {
        @Override
        public LoadUserExecutor createFromParcel(Parcel source) {
            return new LoadUserExecutor(source);
        }

        @Override
        public LoadUserExecutor[] newArray(int size) {
            return new LoadUserExecutor[size];
        }
    };
}
