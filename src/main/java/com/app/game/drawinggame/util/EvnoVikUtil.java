/*
 * Static helpers for a room game: each network method wraps its arguments and an
 * AsyncActionCallback in a request message and hands it to the shared HttpManager, so results
 * reach the caller only through that callback. The other methods show short toasts through the
 * application context, write log lines to two sinks, check player lists against the signed-in
 * account, and send tracking events through DualTracerImpl. No state is kept between calls.
 */
package com.app.game.drawinggame.util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.app.CheckGameStateMessage;
import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.common.util.ToastUtils;
import com.app.game.LiveGame;
import com.app.game.evnovik.message.EvnoVikBreakGameMessage;
import com.app.game.evnovik.message.EvnoVikChooseLanguageMessage;
import com.app.game.evnovik.message.EvnoVikChooseWordMessage;
import com.app.game.evnovik.message.EvnoVikDoodleReportMessage;
import com.app.game.evnovik.message.EvnoVikDoodleSyncMessage;
import com.app.game.evnovik.message.EvnoVikInitGameMessage;
import com.app.game.evnovik.message.EvnoVikLanguagesListMessage;
import com.app.game.evnovik.message.EvnoVikSubmitAnswerMessage;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.letter.vcall.GroupAudioUser;
import com.app.live.utils.CommonConflict;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;

public class EvnoVikUtil {
    /**
     * Every request method here builds its message with the callback inside and sends it at once;
     * nothing is returned and the arguments are not checked here.
     */
    public static void initGame(String roomId, boolean isInvite, AsyncActionCallback callback) {
        EvnoVikInitGameMessage m = new EvnoVikInitGameMessage(roomId, isInvite, callback);
        HttpManager.getInstance().send(m);
    }

    public static void breakGame(String roomId, String gameId, AsyncActionCallback callback) {
        EvnoVikBreakGameMessage m = new EvnoVikBreakGameMessage(roomId, gameId, callback);
        HttpManager.getInstance().send(m);
    }

    public static void requestLanguagesList(String roomId, String gameId, AsyncActionCallback callback) {
        EvnoVikLanguagesListMessage m = new EvnoVikLanguagesListMessage(roomId, gameId, callback);
        HttpManager.getInstance().send(m);

    }

    public static void submitAnswer(String roomId, String gameId, String answer, AsyncActionCallback callback) {
        EvnoVikSubmitAnswerMessage m = new EvnoVikSubmitAnswerMessage(roomId, gameId, answer, callback);
        HttpManager.getInstance().send(m);
    }

    public static void syncDoodle(String roomId, String gameId, String text, AsyncActionCallback callback) {
        EvnoVikDoodleSyncMessage m = new EvnoVikDoodleSyncMessage(roomId, gameId, text, callback);
        HttpManager.getInstance().send(m);
    }

    public static boolean isDebug() {
        return CommonConflict.DEBUG_SERVER_ENV;
    }

    public static boolean isNetworkAvailable() {
        // The check uses the application context, not an activity, so it works without a visible
        // screen; on false it also shows the network error toast, so callers that only need the
        // boolean get the message for free.
        boolean avaliable = NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication());
        if (!avaliable) {
            // show message
            ToastUtils.showToast(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.message_for_network_error), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public static void showToastText(String toast) {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), toast, Toast.LENGTH_SHORT);
    }

    /**
     * The same message goes both to LogHelper and to Logcat under one tag, so it shows up in both
     * places.
     */
    public static void log(String message) {
        LogHelper.d("EvnoVikUtil", message);
        Log.d("EvnoVikUtil", message);
    }

    public static void showToast(@StringRes int id) {
        ToastUtils.showToast(ApplicationDelegate.getApplication(), id, Toast.LENGTH_SHORT);
    }

    /**
     * Builds an index=nickname list for logging, with "-" for a null or empty nickname and ", "
     * after every entry; for nicknames "Ann" and "" it returns "0=Ann, 1=-, ", and an empty list
     * gives "". The list itself must not be null.
     */
    public static String describeUsers(ArrayList<GroupAudioUser> users) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            sb.append(i).append("=").append(TextUtils.isEmpty(users.get(i).getNickname()) ? "-" : users.get(i).getNickname()).append(", ");
        }
        return sb.toString();
    }

    /**
     * A null or empty list returns false without asking AccountManager; null entries are skipped,
     * and ids are compared with TextUtils.equals so a null uid does not throw.
     */
    public static boolean containsCurrentUser(ArrayList<GroupAudioUser> players) {
        if (players != null && !players.isEmpty()) {
            String myId = AccountManager.getInst().getCurrentUserId();
            for (int i = 0; i < players.size(); i++) {
                GroupAudioUser user = players.get(i);
                if (user != null && TextUtils.equals(myId, user.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void reportDoodle(String roomId, String gameId, String point, AsyncActionCallback callback) {
        EvnoVikDoodleReportMessage message = new EvnoVikDoodleReportMessage(roomId, gameId, point, callback);
        HttpManager.getInstance().send(message);
    }

    public static void chooseLanguage(String roomId, String gameId, String language, AsyncActionCallback callback) {
        EvnoVikChooseLanguageMessage message = new EvnoVikChooseLanguageMessage(roomId, gameId, language, callback);
        HttpManager.getInstance().send(message);
    }

    public static void chooseWord(String roomId, String gameId, String listId, AsyncActionCallback callback) {
        EvnoVikChooseWordMessage message = new EvnoVikChooseWordMessage(roomId, gameId, listId, callback);
        HttpManager.getInstance().send(message);
    }

    /**
     * Sends one "kewl_lm_audio_stroke" sensor event with every argument as a named field; the
     * counts and sync go in as ints, the rest as strings.
     */
    public static void reportAudioStroke(String vid, String gameid, int sync, int kid, String title, String sender, int senderNum, String receiver, int receiverNum) {
        DualTracerImpl.createSensorTracer("kewl_lm_audio_stroke").setV("gameid", gameid).setV("sync", sync).setV("vid", vid).setV("title", title).setV("sender", sender).setV("sendernum", senderNum).setV("receiver", receiver).setV("receivernum", receiverNum).setV("kid", kid).report();
    }

    public static void checkGameState(String vid, AsyncActionCallback callback) {
        // The true flag and LiveGame.AUDIO_GAME are fixed here, so only the vid and callback vary
        // between calls.
        CheckGameStateMessage message = new CheckGameStateMessage(true, vid, LiveGame.AUDIO_GAME, callback);
        HttpManager.getInstance().send(message);
    }

    public static void reportGameAction(int act, String vid, String contents) {
        // Unlike reportAudioStroke, this adds the signed-in user's id as uid itself, so callers
        // pass only the action code, vid and contents.
        DualTracerImpl.createSensorDatareportTracer("kewl_lm_game").setV("act", act).setV("uid", AccountManager.getInst().getCurrentUserId()).setV("vid", vid).setV("contents", contents).report();
    }
}
