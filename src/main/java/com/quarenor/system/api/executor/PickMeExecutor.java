/*
 * Sends a game.pickMe call with no parameters and copies the response's success flag, reason, item
 * id and needed credits into a Bundle. It has no state, so parcelling writes and reads nothing.
 */
package com.quarenor.system.api.executor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.ItemIdResponse;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.api.Api;

public class PickMeExecutor extends Executor
{
    @Override
    public Bundle execute(Api manager, Context context) throws ApiException
    {
        // No parameters are sent, so null is passed in place of a parameter map.
        ItemIdResponse response = manager.executeSingleAuthorized("game.pickMe", null, ItemIdResponse.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(RESULT_SUCCESS, response.isSuccess());
        bundle.putString(RESULT_REASON, response.getReason());
        // Item id and needed credits are stored as longs, so callers must read them with getLong;
        // e.g. needed credits of 0 are reported as 1, while 5 stays 5.
        bundle.putLong(RESULT_ITEM_ID, response.getItemid());

        // Fall back to 1 when the API reports no needed credits
        bundle.putLong(RESULT_CREDITS_NEEDED, response.getNeededCredits() > 0 ? response.getNeededCredits() : 1);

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
        // No state to write
    }

    public static Parcelable.Creator<PickMeExecutor> CREATOR = new Parcelable.Creator<PickMeExecutor>()
    {
        @Override
        public PickMeExecutor createFromParcel(Parcel source)
        {
            return new PickMeExecutor(source);
        }

        @Override
        public PickMeExecutor[] newArray(int size)
        {
            return new PickMeExecutor[size];
        }
    };

    public PickMeExecutor()
    {
        super();
    }

    /**
     * Empty because writeToParcel writes nothing.
     */
    private PickMeExecutor(Parcel in)
    {
    }
}
