/*
 * Static helpers for the drawing and audio games. Each request method wraps its arguments in a
 * request object and hands it to the shared HttpManager, and the request's ResultCallback gets the
 * outcome. The report methods build batch analytics events under fixed field names and send them
 * at once. The rest check the network, look for the current user in a list, log, and show toasts
 * through the application context.
 */
package app.evnovik.request2;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.config.FeatureFlags;
import app.context.AppState;
import app.evnovik.request.BreakGameRequest;
import app.evnovik.request.ChooseWordRequest;
import app.evnovik.request.InitGameRequest;
import app.evnovik.request.LanguagesListRequest;
import app.evnovik.request.DoodleSyncRequest;
import app.evnovik.request.SendContentRequest;
import app.evnovik.request.SubmitAnswerRequest;
import app.evnovik.request.UndoDoodleRequest;
import app.evnovik.request.WordsListRequest;
import app.global.AudioGameRequest;
import app.letter.vcall.GroupAudioUser;
import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

import com.app.common.http.HttpManager;
import com.app.common.util.NetworkUtil;
import com.app.game.LiveGame;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.ArrayList;

public class EvnoVikUtil {

    /**
     * Builds "index=role, " for each entry (the user's role number); for example two users with
     * roles 1 and 0 give "0=1, 1=0, ". The trailing separator is kept, and an empty list gives "".
     */
    public static String listToString(ArrayList<GroupAudioUser> list) {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<list.size(); i++) {
            sb.append(i).append("=");
            sb.append(list.get(i).getRole());
            sb.append(", ");
        }
        return sb.toString();
    }

    /**
     * Returns the global debug flag as it is at call time.
     */
    public static boolean isDebugMode() {
        return FeatureFlags.debugMode;
    }

    /**
     * Shows a short network-error toast and returns false when no network is available; returns
     * true otherwise.
     */
    public static boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(AppState.getApplication())) {
            ToastUtils.showToastFromText(AppState.getApplication(), AppState.getApplication().getString(R.string.message_for_network_error), Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compares each user's uid with the signed-in user's id; a null or empty list gives false, and
     * null entries are skipped.
     */
    public static boolean containsCurrentUser(ArrayList<GroupAudioUser> users) {
        if (users == null || users.isEmpty()) {
            return false;
        } else {
            String uid = UserSession.getInstance().getUserId();
            for (int i = 0; i < users.size(); i++) {
                // GroupAudioUser entries are read as VCallUser, whose getUid is the value
                // compared.
                VCallUser user = users.get(i);
                if (user != null && TextUtils.equals(uid, user.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void logDebug(String msg) {
        LogHelper.d("EvnoVikUtil", msg);
    }

    /** Fetches the pad's strokes from syncPosition on (the watchers' pad catching up). */
    public static void sendSyncRequest(String vid, String gameId, String syncPosition, ResultCallback mResultCallback) {
        HttpManager.getInstance().send(new DoodleSyncRequest(vid, gameId, syncPosition, mResultCallback));
    }

    /**
     * Posts msg for the given vid and gameId; the reply reaches mResultCallback through the
     * request object.
     */
    public static void sendContent(String vid, String gameId, String msg, ResultCallback mResultCallback) {
        SendContentRequest sendContentRequest = new SendContentRequest(vid, gameId, msg, mResultCallback);
        HttpManager.getInstance().send(sendContentRequest);
    }

    /**
     * Sends a kewl_lm_game event with the current user's id; game_type is always 2, draw is stored
     * as gm_type and flag as gm_quit_errdesc.
     */
    public static void reportGameQuit(int act, String vid, String contents, int anchorLevel, String gameId, int draw, String flag) {
        EventBuilder builder = BatchEvent.createBatchEvent("kewl_lm_game");
        builder.putInt("act", act);
        builder.putString("uid", UserSession.getInstance().getUserId());
        builder.putString("vid", vid);
        builder.putString("contents", contents);
        builder.putInt("anchor_level", anchorLevel);
        builder.putString("game_id2", gameId);
        builder.putInt("game_type", 2);
        builder.putInt("gm_type", draw);
        builder.putString("gm_quit_errdesc", flag);
        builder.send();
    }

    /**
     * Values are mapped by position, not by name: event goes to vid, uid to sender, vid to
     * receiver, thread to sendernum and sendernum to kid, so callers must pass arguments in that
     * order.
     */
    public static void reportAudioStroke(String event, String gameId, int sync, int sendernum, String title, String uid, int thread, String vid, int receivernum) {
        EventBuilder event2 = BatchEvent.createBatch("kewl_lm_audio_stroke");
        event2.putString("gameid", gameId);
        event2.putInt("sync", sync);
        event2.putString("vid", event);
        event2.putString("title", title);
        event2.putString("sender", uid);
        event2.putInt("sendernum", thread);
        event2.putString("receiver", vid);
        event2.putInt("receivernum", receivernum);
        event2.putInt("kid", sendernum);
        event2.send();

    }

    /**
     * A shorter kewl_lm_game event than reportGameQuit, carrying only act, uid, vid and contents.
     */
    public static void reportGameAction(int i, String vid, String contents) {
        EventBuilder event = BatchEvent.createBatchEvent("kewl_lm_game");

        event.putInt("act", i);
        event.putString("uid", UserSession.getInstance().getUserId());
        event.putString("vid", vid);
        event.putString("contents", contents);
        event.send();
    }

    /**
     * Like the other request helpers, this hands the request to HttpManager and returns; the
     * outcome is delivered to mResultCallback.
     */
    public static void breakGame(String vid, String gameId, ResultCallback mResultCallback) {
        BreakGameRequest breakGameRequest = new BreakGameRequest(vid, gameId, mResultCallback);
        HttpManager.getInstance().send(breakGameRequest);
    }

    public static void getWordsList(String vid, String gameId, String lang, ResultCallback mResultCallback) {
        WordsListRequest wordsListRequest  = new WordsListRequest(vid, gameId, lang, mResultCallback);
        HttpManager.getInstance().send(wordsListRequest);
    }

    public static void chooseWord(String vid, String gameId, String word, ResultCallback mResultCallback) {
        ChooseWordRequest chooseWordRequest = new ChooseWordRequest(vid, gameId, word, mResultCallback);
        HttpManager.getInstance().send(chooseWordRequest);
    }

    public static void getLanguages(String vid, String gameId, ResultCallback mResultCallback) {
        LanguagesListRequest languagesListRequest = new LanguagesListRequest(vid, gameId, mResultCallback);
        HttpManager.getInstance().send(languagesListRequest);
    }

    public static void initGame(String vid, boolean gameType, ResultCallback mResultCallback) {
        InitGameRequest initGameRequest = new InitGameRequest(vid, gameType, mResultCallback);
        HttpManager.getInstance().send(initGameRequest);
    }

    public static void submitAnswer(String vid, String gameId, String content, ResultCallback mResultCallback) {
        SubmitAnswerRequest submitAnswerRequest = new SubmitAnswerRequest(vid, gameId, content, mResultCallback);
        HttpManager.getInstance().send(submitAnswerRequest);
    }

    /**
     * Always asks for LiveGame.AUDIO_GAME with the first constructor flag set to true, and passes
     * og through unchanged; the choose dialog calls this with its game id as vid.
     */
    public static void requestAudioGame(String vid, boolean og, ResultCallback mResultCallback) {
        AudioGameRequest audioGameRequest = new AudioGameRequest(true, vid, og, LiveGame.AUDIO_GAME, mResultCallback);
        HttpManager.getInstance().send(audioGameRequest);
    }

    /**
     * Long toast centred on both axes, with no offset.
     */
    public static void showCenterToast(@StringRes int msg) {
        final Toast toast = ToastUtils.makeToastFromRes(AppState.getApplication(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Short toasts, one from a string resource and one from plain text.
     */
    public static void showShortToast(@StringRes int msg) {
        ToastUtils.showToastFromRes(AppState.getApplication(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        ToastUtils.showToastFromText(AppState.getApplication(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * Sends an undo request for vid and gameId naming toUid; the reply reaches mResultCallback.
     */
    public static void undoDoodle(String vid, String gameId, String toUid, ResultCallback mResultCallback) {
        UndoDoodleRequest undoDoodleRequest = new UndoDoodleRequest(vid, gameId, toUid, mResultCallback);
        HttpManager.getInstance().send(undoDoodleRequest);
    }
}
