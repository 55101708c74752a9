/*
 * Groups the callback types used by trivia screens with three static helpers that send trivia HTTP
 * messages through the shared HttpManager. Each helper builds its message and sends it at once.
 * Results come back later through the wrapped callback or listener. The interfaces and the
 * abstract class are only declared here; the controller itself calls none of their methods.
 */
package com.app.game.trivia.controller;

import core.handlers.game.trivia.controller.InitCheckCallback;
import core.handlers.game.trivia.controller.TopWinnerCallback;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.game.trivia.data.TriviaBuyConfigBo;
import com.app.game.trivia.data.TriviaCheckData;
import com.app.game.trivia.data.TriviaConfigureBo;
import com.app.game.trivia.data.TriviaLiveWinersBeam;
import com.app.game.trivia.message.TriviaCheckMessage;
import com.app.game.trivia.message.TriviaInitCheckMessage;
import com.app.game.trivia.message.TriviaTopWinnerListMessage;

import java.lang.ref.WeakReference;

public class TriviaConfigureController {
    /**
     * Listener for a live trivia session's countdown, rounds, winners and state changes.
     */
    public interface OnLiveTriviaCallback {

        void onCountdown(int remainingSeconds);

        void onTriviaBegin();

        void onTriviaToggled(boolean start);

        void onRoundChanged(int round);

        void onRoundProgress(int winnerNum, int round);

        void onWinnerCount(int count);

        void onTriviaEnd();

        void onTriviaPaused();

        void onTriviaReset();

        void onTriviaRefresh();

        void playPager();

        void triviaError();

        void playTriviaWinChat(int type);
    }
    /**
     * Every method has an empty default body, so a subclass overrides only the events it handles.
     */
    public static abstract class OnQueryDataCallBack {

        public void onConfigLoaded(TriviaConfigureBo triviaConfigureBo) {
        }

        public void onWinnersLoaded(TriviaLiveWinersBeam data) {

        }

        public void onNoTrivia() {
        }

        public void onNoLife() {
        }

        public void onRevive() {
        }

        public void onFetchError(String message) {
        }
    }

    /** The daily check's answer (TriviaCheckMessage's TriviaCheckData). */
    public interface OnCheckTriviaListener {
        void onCheckTrivia(TriviaCheckData data);
    }


    /**
     * Listener for a buy flow: start, finish, cancel, price changes and the chosen item with its
     * minimum value.
     */
    public interface OnTriviaBuyCallback {
        void onBuyFinished();
        void onBuyStarted();
        void onPriceUpdated(int good, double price);
        void onBuyItemSelected(TriviaBuyConfigBo.TriviaBuyConfigItem item, int minValue);
        void onBuyCanceled();
    }



    public static  class OnEntranceCLickEvent {

    }

    /**
     * The callback arrives as a WeakReference. The caller must keep the OnQueryDataCallBack
     * strongly reachable, or it can be collected before the result is delivered.
     */
    public static void queryInitCheck(String vid, WeakReference<OnQueryDataCallBack> callBack) {
        TriviaInitCheckMessage message = new TriviaInitCheckMessage(vid, new InitCheckCallback(callBack));
        HttpManager.getInstance().send(message);
    }

    public static void checkTrivia(String vid, final OnCheckTriviaListener listener) {
        TriviaCheckMessage message = new TriviaCheckMessage(vid, new AsyncActionCallback() {
            @Override
            public void onResult(int result, Object data) {
                // The listener hears only RESULT_OK with TriviaCheckData. Errors and other data
                // types are dropped without any call, and the listener must be non-null when a
                // success arrives.
                if (result == RESULT_OK && data instanceof TriviaCheckData) {
                    listener.onCheckTrivia((TriviaCheckData) data);
                }
            }
        });
        HttpManager.getInstance().send(message);
    }

    public static void queryTopWinnerList(int type, int page, int pageSize, final String uid, String vid, String game_id, int state, String key, int top, OnQueryDataCallBack onQueryDataCallBack) {

        // The arguments go into the message in the same order they are received. The callback is
        // wrapped in TopWinnerCallback and held strongly, unlike in queryInitCheck.
        TriviaTopWinnerListMessage message = new TriviaTopWinnerListMessage(type, page, pageSize, uid, vid, game_id, state, key, top, new TopWinnerCallback(onQueryDataCallBack));
        HttpManager.getInstance().send(message);
    }
}
