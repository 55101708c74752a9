/*
 * Counts strokes sent and received during one drawing turn and, when a turn drawn during a call
 * ends, reports the totals with game, word and role details. onDrawBegin zeroes the counters and
 * notes whether the turn is in a call. The data managers add to the counts as uploads succeed and
 * data arrives. onDrawEnd reports only if both the begin and the end call flagged the call, then
 * zeroes everything. No report goes out unless updateGameInfo has stored a video id and a game id.
 */
package com.app.game.evnovik;

import android.text.TextUtils;

import com.app.game.evnovik.bean.EvnoVikProgressInfo;
import com.app.game.drawinggame.util.EvnoVikUtil;
import com.app.user.account.AccountManager;

public class DoodleDatareportStatistics {

    public EvnoVikProgressInfo progressInfo;

    public String mVid;
    public String mGameId;
    public int mSyncType;
    public String mWordId;
    public String mWordType;
    public int sendCount;
    public int receiveCount;
    /**
     * Set by onDrawBegin when the turn is in a call, and cleared only by onDrawEnd.
     */
    public boolean vCalling;

    /**
     * Counts every arrival, including the duplicates the managers drop afterwards, because they
     * call this before their position check.
     */
    public void addReceiveCount(int position) {
        receiveCount++;
    }

    public void addSendCount(int countAdd) {
        sendCount += countAdd;
    }

    /**
     * Debug builds show the counts in a toast first; the report itself is skipped when the video
     * id, game id or drawer id is empty.
     */
    public void reportStatistics(String drawingUid) {
        if (EvnoVikUtil.isDebug()) {
            EvnoVikUtil.showToastText(
                    (getRole(drawingUid) == 1 ? "sender" : "receiver") +
                            ", sendCount=" +
                            sendCount + ", receiveCount=" + receiveCount);
        }

        if (TextUtils.isEmpty(mVid) || TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(drawingUid)) {
            return;
        }

        EvnoVikUtil.reportAudioStroke(mVid, mGameId, mSyncType, getRole(drawingUid), getWordId(drawingUid),
                drawingUid, sendCount, getPeerUserId(drawingUid), receiveCount);
    }

    /**
     * Both progressInfo and its mWordItem are dereferenced, so both must be non-null.
     */
    public void updateGameInfo(String mVid2, EvnoVikProgressInfo progressInfo) {
        this.mVid = mVid2;
        mGameId = progressInfo.mGameId;
        mSyncType = progressInfo.mSyncType;
        mWordId = progressInfo.mWordItem.mWordId;
        mWordType = progressInfo.mWordItem.mWordType;
        this.progressInfo = progressInfo;
    }

    /**
     * Returns the current user's id when someone else is drawing, and an empty string when the
     * current user is the drawer.
     */
    public String getPeerUserId(String drawingUid) {
        String targetUserId = AccountManager.getInst().getCurrentUserId();
        return TextUtils.equals(targetUserId, drawingUid) ? "" : targetUserId;
    }

    /**
     * 1 when the current user is the drawer (shown as sender in the debug toast), 2 otherwise.
     */
    public int getRole(String drawingUid) {
        return TextUtils.equals(AccountManager.getInst().getCurrentUserId(), drawingUid) ?
                1 : 2;
    }

    /**
     * Depends only on the stored word id, turning a null or empty one into an empty string.
     */
    public String getWordId(String drawingUid) {
        return TextUtils.isEmpty(mWordId) ? "" : mWordId;
    }

    public void onDrawBegin(String drawingUserId, boolean isVCallDraw) {
        EvnoVikUtil.log("DoodleStatistics onDrawBegin drawingUid = " + drawingUserId + ", isVCalling = " + isVCallDraw);
        if (isVCallDraw) {
            vCalling = true;
        }
        sendCount = 0;
        receiveCount = 0;
    }

    public void onDrawEnd(String drawingUserId, boolean isVCallDraw) {
        EvnoVikUtil.log("DoodleStatistics onDrawEnd drawingUid = " + drawingUserId + ", isVCalling = " + isVCallDraw);
        if (vCalling && isVCallDraw) {
            reportStatistics(drawingUserId);
        }
        vCalling = false;
        sendCount = 0;
        receiveCount = 0;
    }
}
