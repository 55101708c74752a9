/*
 * Turns a tap on a playground game card into navigation and analytics. onPlayerClick acts only
 * when the game info is non-null and the adapter's activity is alive, then branches on game type.
 * Type 1001 opens the game link in an H5 page and posts a play-count request, type 9 opens the
 * game center, and any other type shows a play-or-cancel dialog. That dialog's listeners call back
 * in through getGameTypeFor and reportPopAction. Each accepted tap ends with a click event that
 * carries the position.
 */
package com.app.game.playground;

import com.app.common.http.HttpManager;
import com.app.game.match.GameCenterActivity;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.PushLogUtil;
import app.dialog.AlertDialogBase;
import app.game.match.bridge.GameEntranceReporter;
import app.playground.data.GameInfo;
import app.playground.data.H5PlayCountRequest;
import app.user.session.UserSession;

public class PlaygroundCardHandler implements PlaygroundAdapter.ItemClickListener {
    public final PlaygroundAdapter adapter;

    public PlaygroundCardHandler(PlaygroundAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * These static bridges let the dialog listeners reach the instance methods getPageButton and
     * logPopEvent.
     */
    public static int getGameTypeFor(PlaygroundCardHandler handler, GameInfo gameInfo, int gameType) {
        return handler.getPageButton(gameInfo, gameType);
    }

    public static void reportPopAction(PlaygroundCardHandler handler, int logs, int gameName) {
        handler.logPopEvent(logs, gameName);
    }

    @Override
    public void onPlayerClick(GameInfo gameInfo, int position) {
        if (gameInfo != null && PlaygroundAdapter.isAdapterAlive(this.adapter)) {
            int gameType = gameInfo.getGameType();
            if (gameType == 1001) {
                ActivityAct.launchH5Activity(PlaygroundAdapter.getActivity(this.adapter), gameInfo.getLink(), true);
                requestGameStart(gameInfo);

            } else if (gameType == 9) {
                GameEntranceReporter.entranceType = 101;
                GameCenterActivity.start(PlaygroundAdapter.getActivity(this.adapter));

            } else {
                showPlayDialog(gameInfo, gameType);
                int pageButton = getPageButton(gameInfo, gameType);
                int mealTimes = getMealTimes(gameInfo, gameType);
                // For game type 2 this logs pagebutton 2, trivias 999999999, the player count as
                // mealtimes and 999999999 as guess. For other types every field except trivias is
                // -1.
                logPageEvent(2, pageButton, 999999999, mealTimes, getTriviaCount(gameInfo, gameType));
                // toPushType gets false here, while both dialog listeners pass true for the same
                // game type.
                PushLogUtil.forwardEvent((short) 2, PushLogUtil.toPushType(gameType, false),
                        (byte) 1, "", (byte) 0, 0, "");
            }
            // Runs after all three branches, so H5, game center and dialog taps all log a click.
            logPageClick(gameInfo, position);
        }
    }

    /**
     * Returns the game's player count for type 2 and -1 for other types; it feeds only the
     * mealtimes field of the page event.
     */
    public final int getMealTimes(GameInfo gameInfo, int gameType) {
        if (gameType == 2) {
            return gameInfo.getPlayerNum();
        }
        return -1;
    }

    public final void logPageEvent(int logs, int pageButton, int trivias, int mealTimes, int guess) {
        EventBuilder eb = new ClientEvent("kewl_palygroup_page");
        eb.putString("userid2", UserSession.getInstance().getUserId());
        eb.putInt("logs", logs);
        eb.putInt("pagebutton", pageButton);
        eb.putInt("trivias", trivias);
        eb.putInt("mealtimes", mealTimes);
        eb.putInt("guess", guess);

        eb.report();
    }

    public final void logPopEvent(int logs, int gameName) {
        EventBuilder eb = new ClientEvent("kewl_palygroup_pop");
        eb.putString("userid2", UserSession.getInstance().getUserId());
        eb.putInt("logs", logs);//1 点击休闲玩法弹窗，2 点击玩游戏，3 点击不进房
        eb.putInt("gamename", gameName);
        eb.report();
    }

    /**
     * Sends a play-count request built from the game id through the shared HttpManager; nothing in
     * this class reads its result.
     */
    public final void requestGameStart(GameInfo gameInfo) {
        H5PlayCountRequest request = new H5PlayCountRequest(gameInfo.getGameId(), null);
        HttpManager.getInstance().send(request);
    }

    /**
     * H5 games (type 1001) are reported as game type 4 along with their game id. Every other type
     * keeps its own value and sends h5gameid -1.
     */
    public final void logPageClick(GameInfo gameInfo, int position) {
        int gameType = gameInfo.getGameType(), h5GameId = -1;
        if (gameType == 1001) {
            gameType = 4;
            h5GameId = gameInfo.getGameId();
        }
        EventBuilder eb = new ClientEvent("kewl_palygroup_page_1");
        eb.putString("userid2", UserSession.getInstance().getUserId());
        eb.putInt("gametype", gameType);
        eb.putInt("h5gameid", h5GameId);
        eb.putInt("position", position);
        eb.report();
    }

    public final void showPlayDialog(GameInfo gameInfo, int gameType) {
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(PlaygroundAdapter.getActivity(this.adapter));
        builder.setMessage(R.string.playground_dialog_msg);
        // The play listener sits in the negative-button slot and cancel in the positive slot. The
        // listeners, not the slot, decide which events are logged.
        builder.setNegativeButton(R.string.playground_dialog_play,
                new PlayClickListener(this, gameType, gameInfo));

        builder.setPositiveButton(R.string.playground_dialog_cancel,
                new CancelClickListener(this, gameType, gameInfo));

        AlertDialogBase dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Pop action 1 is logged as soon as the dialog is shown, before the user picks a button.
        logPopEvent(1, getPageButton(gameInfo, gameType));
    }

    /**
     * Feeds the guess field of the page event: 999999999 for type 2, otherwise -1.
     */
    public final int getTriviaCount(GameInfo gameInfo, int gameType) {
        if (gameType == 2) {
            return 999999999;
        }
        return -1;
    }

    /**
     * Maps game type 2 to page button 2 and every other type to -1. Both the page event and the
     * pop events use this value.
     */
    public final int getPageButton(GameInfo gameInfo, int gameType) {
        if (gameType == 2) {
            return 2;
        }
        return -1;
    }
}
