package core.handlers.game.trivia.controller;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.game.trivia.controller.TriviaConfigureController;
import com.app.game.trivia.data.TriviaLiveWinersBeam;
import com.app.game.trivia.data.TriviaTopWinnersBo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of TriviaTopWinnerListMessage (/liveGameTrivia/topWinnerList), on the main thread: the
 * winners ("list", each read under the keys its TriviaTopWinnersBo accessors name) and their count
 * ("total") go to onWinnersLoaded, a failure to onFetchError.
 */
public class TopWinnerCallback implements AsyncActionCallback {
    private final TriviaConfigureController.OnQueryDataCallBack callBack;

    public TopWinnerCallback(TriviaConfigureController.OnQueryDataCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (result != RESULT_OK || !(userData instanceof JSONObject)) {
                    callBack.onFetchError(String.valueOf(result));
                    return;
                }
                JSONObject data = (JSONObject) userData;
                TriviaLiveWinersBeam beam = new TriviaLiveWinersBeam();
                List<TriviaTopWinnersBo> winners = new ArrayList<>();
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    final JSONObject item = list.optJSONObject(i);
                    if (item != null) {
                        winners.add(new JsonWinner(item));
                    }
                }
                beam.setWinners(winners);
                beam.setWinnerCount(data.optInt("total", winners.size()));
                callBack.onWinnersLoaded(beam);
            }
        });
    }

    /** One winner of the answer, read under the keys its accessors name. */
    private static class JsonWinner implements TriviaTopWinnersBo {
        private final JSONObject item;

        JsonWinner(JSONObject item) {
            this.item = item;
        }

        @Override
        public String access_uid(String def, int rt) {
            return item.optString("uid", def);
        }

        @Override
        public String access_nickname(String def, int rt) {
            return item.optString("nickname", def);
        }

        @Override
        public String access_face(String def, int rt) {
            return item.optString("face", def);
        }

        @Override
        public String access_money(String def, int rt) {
            return item.optString("money", def);
        }
    }
}
