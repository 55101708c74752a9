/*
 * Static entry points each wrap their arguments and a callback in a request message and pass it to
 * the shared HttpManager instance. The three requests are an initial check, a trivia check and a
 * paged top-winner list. The same class declares the listener interfaces, an empty event class and
 * an abstract query-result base class.
 */
package com.cmcm.game.trivia.controller;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.game.trivia.data.TriviaBuyConfigBo;
import com.cmcm.game.trivia.data.TriviaConfigureBo;
import com.cmcm.game.trivia.data.TriviaLiveWinersBeam;
import com.cmcm.game.trivia.message.TriviaCheckMessage;
import com.cmcm.game.trivia.message.TriviaInitCheckMessage;
import com.cmcm.game.trivia.message.TriviaTopWinnerListMessage;
import com.cmcm.game.trivia.support.InitCheckCallback;
import com.cmcm.game.trivia.support.TopWinnerListCallback;

import java.lang.ref.WeakReference;

public class TriviaConfigureController {
    /**
     * The callback reaches the message only through the WeakReference, so the caller must keep a
     * strong reference to it or it may be collected before the reply arrives.
     */
    public static void queryInitCheck(String liveId,
                                      final WeakReference<OnQueryDataCallBack> weakReference) {
        TriviaInitCheckMessage initCheckMessage = new TriviaInitCheckMessage(liveId, new InitCheckCallback(weakReference));

        HttpManager.getInstance().send(initCheckMessage);
    }

    public static void queryTriviaCheck(String liveId, final AsyncActionCallback asyncActionCallback) {
        TriviaCheckMessage triviaCheckMessage = new TriviaCheckMessage(liveId, asyncActionCallback);
        HttpManager.getInstance().send(triviaCheckMessage);
    }

    /**
     * Page index, page size and the other arguments go into the message in the order given, with
     * the plain callback wrapped in TopWinnerListCallback.
     */
    public static void queryTopWinners(int pageIndex, int pageSize, int playNum, String liveId,
                                       String hostId, String viewerId, int entranceType,
                                       String recipientId, int source, final OnQueryDataCallBack callBack) {
        TriviaTopWinnerListMessage topWinnerListMessage = new TriviaTopWinnerListMessage(pageIndex,
                pageSize,
                playNum,
                liveId,
                hostId,
                viewerId,
                entranceType,
                recipientId,
                source,
                new TopWinnerListCallback(callBack));

        HttpManager.getInstance().send(topWinnerListMessage);
    }

    public interface OnLiveTriviaCallback {

        void onLiveStart();

        void onLiveClosed();

        void onLiveUpdate();

        void onEndStateChanged(boolean isEnd);

        void onProgressChanged(int progress, int max);

        void onTimeLeft(int millis);

        void onShareCount(int count);

        void onAnswerResult(int submit);

        void onLiveRefresh();

        void onReviveClicked();
    }

    public interface OnTriviaBuyCallback {

        void onBuyStarted();

        void onBuyFailed();

        void onBuyDismissed();

        void onBuyItemSelected(TriviaBuyConfigBo.TriviaBuyConfigItem configItem, int position);

        void onBuyPriceChanged(int position, double scale);
    }

    public static class OnEntranceCLickEvent {
    }

    /**
     * Both hooks have empty bodies, so a subclass overrides only the one it needs; because the
     * class is abstract, it must still be subclassed to be used.
     */
    public abstract static class OnQueryDataCallBack {

        public void onConfigLoaded(TriviaConfigureBo configureBo) {

        }

        public void onWinnersLoaded(TriviaLiveWinersBeam winersBeam) {

        }
    }
}
