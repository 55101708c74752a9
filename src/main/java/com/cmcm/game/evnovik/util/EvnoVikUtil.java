/*
 * Holds static helpers for the audio drawing game. It checks the network and shows short toasts
 * through the application context, and it tests whether the signed-in account is in a player list.
 * Each send or check method wraps its arguments in a request message and hands it to the
 * HttpManager singleton, and the outcome reaches the caller only through the AsyncActionCallback
 * it passed in. It also writes debug lines to two logs and sends analytics events built with
 * DualTracerImpl.
 */
package com.cmcm.game.evnovik.util;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.NetworkUtil;
import com.cm.common.util.ToastUtils;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.CheckGameStateMessage;
import com.cmcm.game.LiveGame;
import com.cmcm.game.evnovik.message.EvnoVikBreakGameMessage;
import com.cmcm.game.evnovik.message.EvnoVikChooseLanguageMessage;
import com.cmcm.game.evnovik.message.EvnoVikChooseWordMessage;
import com.cmcm.game.evnovik.message.EvnoVikDoodleReportMessage;
import com.cmcm.game.evnovik.message.EvnoVikDoodleSyncMessage;
import com.cmcm.game.evnovik.message.EvnoVikInitGameMessage;
import com.cmcm.game.evnovik.message.EvnoVikLanguagesListMessage;
import com.cmcm.game.evnovik.message.EvnoVikSubmitAnswerMessage;
import com.cmcm.letter.vcall.GroupAudioUser;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;

public class EvnoVikUtil {


  /**
   * Gets connectivity from NetworkUtil using the application context. When it is false, the
   * network-error toast is shown before returning, so a caller can simply return on false without
   * telling the user itself.
   */
  public static boolean checkNetworkAvailable() {
    boolean networkAvailable = NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplication());
    if (!networkAvailable) {
      ToastUtils.showToast(ApplicationDelegate.getApplication(),
          ApplicationDelegate.getApplication().getString(R.string.message_for_network_error), Toast.LENGTH_SHORT);
    }
    return networkAvailable;
  }


  /**
   * Uses the application context rather than an Activity, so these toasts can be shown from code
   * that holds no view or Activity.
   */
  public static void showToastResId(@StringRes int id) {
    ToastUtils.showToastRes(ApplicationDelegate.getApplication(), id, Toast.LENGTH_SHORT);
  }

  public static void showToastText(String text) {
    ToastUtils.showToast(ApplicationDelegate.getApplication(), text, Toast.LENGTH_SHORT);
  }

  /**
   * Compares each non-null entry's uid with the current account uid using TextUtils.equals, which
   * treats two nulls as equal, so a null current uid matches an entry whose uid is also null. A
   * null or empty list returns false before AccountManager is queried.
   */
  public static boolean containsCurrentUser(ArrayList<GroupAudioUser> list) {
    if (list == null || list.isEmpty()) {
      return false;
    }
    String uid = AccountManager.getInstance().getCurrentUid();
    for (int i = 0; i < list.size();i++) {
      GroupAudioUser user = list.get(i);
      if (user != null && TextUtils.equals(uid, user.getUid())) {
        return true;
      }
    }
    return false;
  }


  /**
   * Each send method below follows the same pattern: build the message from the arguments plus the
   * callback, then pass it to HttpManager. These methods return nothing, so any response or error
   * reaches the caller only through the callback.
   */
  public static void sendInitGame(String vid, boolean success, AsyncActionCallback callback) {
      EvnoVikInitGameMessage adapter = new EvnoVikInitGameMessage(vid, success, callback);
      HttpManager.getInstance().sendMessage(adapter);
  }

  public static void sendBreakGame(String vid, String adapter, AsyncActionCallback callback) {
    EvnoVikBreakGameMessage message = new EvnoVikBreakGameMessage(vid, adapter, callback);
    HttpManager.getInstance().sendMessage(message);
  }

  public static void sendLanguagesList(String vid, String lang, AsyncActionCallback callback) {
    EvnoVikLanguagesListMessage message = new EvnoVikLanguagesListMessage(vid, lang, callback);
    HttpManager.getInstance().sendMessage(message);
  }

  public static void sendChooseLanguage(String vid, String data, String lang, AsyncActionCallback callback) {
    EvnoVikChooseLanguageMessage message = new EvnoVikChooseLanguageMessage(vid, data, lang, callback);
    HttpManager.getInstance().sendMessage(message);
  }

  public static void sendChooseWord(String vid, String lang, String word, AsyncActionCallback callback) {
    EvnoVikChooseWordMessage message = new EvnoVikChooseWordMessage(vid, lang, word, callback);
    HttpManager.getInstance().sendMessage(message);
  }

  public static void sendSubmitAnswer(String vid, String lang, String word, AsyncActionCallback callback) {
    EvnoVikSubmitAnswerMessage message = new EvnoVikSubmitAnswerMessage(vid, lang, word, callback);
    HttpManager.getInstance().sendMessage(message);
  }


  public static void sendDoodleReport(String vid, String lang, String word, AsyncActionCallback callback) {
    EvnoVikDoodleReportMessage message = new EvnoVikDoodleReportMessage(vid, lang, word, callback);
    HttpManager.getInstance().sendMessage(message);
  }

  public static void sendDoodleSync(String vid, String lang, String word, AsyncActionCallback callback) {
    EvnoVikDoodleSyncMessage message = new EvnoVikDoodleSyncMessage(vid, lang, word, callback);
    HttpManager.getInstance().sendMessage(message);
  }

  /**
   * The true flag and LiveGame.AUDIO_GAME are fixed here, so callers supply only the vid.
   * AudioGameChooseDialog.loadGames uses this request to fill its game list.
   */
  public static void checkGameState(String vid, AsyncActionCallback callback) {
    CheckGameStateMessage message = new CheckGameStateMessage(true,vid, LiveGame.AUDIO_GAME, callback);
    HttpManager.getInstance().sendMessage(message);
  }

  /**
   * Builds one string of index and nickname pairs, with "-" for an empty or null nickname, and
   * leaves a trailing separator. For example, players named "Ann" and "" give "0=Ann, 1=-, ". Each
   * element is dereferenced without a null check.
   */
  public static String describeUsers(ArrayList<GroupAudioUser> players) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < players.size(); i++) {
      builder.append(i);
      builder.append("=");
      builder.append(TextUtils.isEmpty(players.get(i).getNickname()) ? "-" : players.get(i).getNickname());
      builder.append(", ");
    }

    return builder.toString();
  }

  private static final String TAG = "EvnoVikUtil";

  /**
   * Returns the CommonConflict.mainThreadCheckEnabled flag as is.
   */
  public static boolean isDebug() {
    return CommonConflict.mainThreadCheckEnabled;
  }

  /**
   * Writes the same text under the same tag to both LogHelper and android.util.Log.
   */
  public static void log(String content) {
    LogHelper.d(TAG, content);
    Log.d(TAG, content);
  }

  /**
   * Uses the tracer that reports to both the infoc and direct channels. The current uid is added
   * here, so callers pass only the vid and game id, and the game id is stored under the "contents"
   * key.
   */
  public static void reportGameAction(int action, String vid, String gameId) {
    DualTracerImpl.newInfocAndDirectTracer("kewl_lm_game")
        .putInt("act", action)
        .putString("uid", AccountManager.getInstance().getCurrentUid())
        .putString("vid", vid)
        .putString("contents", gameId)
        .report();
  }

  /**
   * Unlike reportGameAction, this one uses the infoc-only tracer and adds no uid. Each argument is
   * written to the key that matches its parameter name.
   */
  public static void reportAudioStroke(String vid, String gameid, int sync, int kid, String title, String sender, int sendernum, String receiver, int receivernum) {
    DualTracerImpl.newInfocTracer("kewl_lm_audio_stroke")
        .putString("gameid", gameid)
        .putInt("sync", sync)
        .putString("vid", vid)
        .putString("title", title)
        .putString("sender", sender)
        .putInt("sendernum", sendernum)
        .putString("receiver", receiver)
        .putInt("receivernum", receivernum)
        .putInt("kid", kid)
        .report();
  }
}
