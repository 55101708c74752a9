/*
 * Loads the game from the "game.getGame" API call, passing no parameters, and returns it under
 * RESULT_KEY in a new Bundle, where putSerializable requires Game to be Serializable. No success
 * flag is set, so callers read the game entry directly. The request has no state, so writeToParcel
 * writes nothing and the Parcel constructor reads nothing, keeping the two in step.
 */
package com.quarenor.system.api.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarenor.model.data.Game;
import com.quarenor.model.exception.ApiException;

public class GetGameRequest extends Request {

    public static final String RESULT_KEY = "GetGameExecutor";    
    
    public GetGameRequest() {        
    }
    
    @Override
    public Bundle executeRequest() throws ApiException {
        Game game = this.api.executeSingle("game.getGame", null, Game.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_KEY, game);
        return bundle;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static Parcelable.Creator<GetGameRequest> CREATOR = new Parcelable.Creator<GetGameRequest>() {
        public GetGameRequest createFromParcel(Parcel in) {
            return new GetGameRequest(in);
        }

        public GetGameRequest[] newArray(int size) {
            return new GetGameRequest[size];
        }
    };

    private GetGameRequest(Parcel in) {
    }
}
