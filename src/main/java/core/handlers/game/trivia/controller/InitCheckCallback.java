package core.handlers.game.trivia.controller;

import android.os.Handler;
import android.os.Looper;

import com.app.common.common.AsyncActionCallback;
import com.app.game.trivia.controller.TriviaConfigureController;
import com.app.game.trivia.data.TriviaConfigureBo;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * The answer of TriviaInitCheckMessage (/liveGameTrivia/initCheck), on the main thread: a room's
 * round config goes to onConfigLoaded, an answer without one to onNoTrivia, a failure to
 * onFetchError. Nothing is told once the weakly held callback is gone.
 */
public class InitCheckCallback implements AsyncActionCallback {
    private final WeakReference<TriviaConfigureController.OnQueryDataCallBack> callBack;

    public InitCheckCallback(WeakReference<TriviaConfigureController.OnQueryDataCallBack> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onResult(final int result, final Object userData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TriviaConfigureController.OnQueryDataCallBack cb = callBack == null ? null : callBack.get();
                if (cb == null) {
                    return;
                }
                if (result != RESULT_OK) {
                    cb.onFetchError(String.valueOf(result));
                } else if (userData instanceof JSONObject) {
                    cb.onConfigLoaded(TriviaConfigureBo.parse((JSONObject) userData));
                } else {
                    cb.onNoTrivia();
                }
            }
        });
    }
}
