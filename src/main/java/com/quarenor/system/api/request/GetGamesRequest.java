/*
 * Asks the "game.getGames" API method for a list of games and returns that list in a Bundle under
 * RESULT_KEY. The constructor's amount is sent as the "amount" parameter and is the only state,
 * written to and read back from the parcel as one int.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.quarenor.model.data.Game;
import com.quarenor.model.exception.ApiException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetGamesRequest extends Request {
    public static final String RESULT_KEY = "GetGamesExecutor";

    /**
     * Sent unchanged as the "amount" parameter; no range check is done here.
     */
    private final int mAmount;

    public GetGamesRequest(int amount) {
        mAmount = amount;
    }

    @Override
    public Bundle executeRequest() throws ApiException {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", mAmount);

        Type gameListType = new TypeToken<List<Game>>() {
        }.getType();

        // The result is held as an ArrayList, which is Serializable and so can go into the Bundle;
        // the return type of the call is inferred from this assignment.
        ArrayList<Game> gameList = api.executeSingle("game.getGames", params, gameListType);
        Bundle result = new Bundle();
        // No RESULT_SUCCESS flag is set; an ApiException from the call propagates instead.
        result.putSerializable(RESULT_KEY, gameList);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAmount);
    }

    public static Parcelable.Creator<GetGamesRequest> CREATOR = new Parcelable.Creator<GetGamesRequest>() {
        public GetGamesRequest createFromParcel(Parcel in) {
            return new GetGamesRequest(in);
        }

        public GetGamesRequest[] newArray(int size) {
            return new GetGamesRequest[size];
        }
    };

    private GetGamesRequest(Parcel in) {
        // Reads the single int that writeToParcel wrote.
        mAmount = in.readInt();
    }
}
