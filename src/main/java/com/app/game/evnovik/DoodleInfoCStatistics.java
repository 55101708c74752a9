/*
 * Counts strokes sent and received during one drawing turn and reports them when the turn ends.
 * bindProgressInfo copies the video id, game id, sync type and current word from the progress
 * info. onDrawBegin and onDrawEnd both zero the counters. onDrawEnd reports only when vCalling was
 * set at begin and the end call also passes isVCalling true.
 */
package com.app.game.evnovik;

import android.text.TextUtils;

import com.app.game.evnovik.bean.EvnoVikProgressInfo;
import com.app.game.evnovik.bean.EvnoVikWordsListInfo;
import com.app.game.drawinggame.util.EvnoVikUtil;
import com.app.user.account.AccountManager;

public class DoodleInfoCStatistics {

    /**
     * Set by onDrawBegin when it gets isVCalling true; cleared only by onDrawEnd.
     */
    public boolean vCalling;
    public String mGameId;
    public String mVid;
    public EvnoVikProgressInfo progressInfo;
    public int mSyncType;
    public String mWordType;
    public String word;

    public void incReceiveCount(int c) {
        receiveCount ++;
    }

    public void addSendCount(int c) {
        // Adds c to the running total for the current turn.
        sendCount += c;
    }

    public int sendCount;
    public int receiveCount;
    /**
     * draingInfo and its mWordItem are dereferenced directly, so both must be non-null. Each call
     * overwrites the values from any earlier bind.
     */
    public void bindProgressInfo(String mVid, EvnoVikProgressInfo draingInfo) {

        this.mVid = mVid;
        this.mGameId = draingInfo.mGameId;
        this.mSyncType = draingInfo.mSyncType;
        EvnoVikWordsListInfo.WordItem currentWord = draingInfo.mWordItem;
        this.word = currentWord.mWordName;
        this.mWordType = currentWord.mWordType;
        this.progressInfo = draingInfo;
    }

    public String getOwnUidIfOther(String uid) {
        String ownUid = AccountManager.getInst().getCurrentUserId();
        // Gives the current user's id only when it differs from uid. For example, own "5" with uid
        // "9" gives "5", and own "5" with uid "5" gives "".
        return TextUtils.equals(ownUid, uid) ? "" : ownUid;
    }

    // 1: the current user is drawing, 2: the current user is watching
    public int getSenderRole(String uidDrawing) {
        String ownUid = AccountManager.getInst().getCurrentUserId();
        return TextUtils.equals(ownUid, uidDrawing) ? 1 : 2;
    }

    public String getWordOrEmpty(String uid) {
        // A null word becomes "", so the report always gets a non-null string.
        return TextUtils.isEmpty(this.word) ? "" : word;
    }

    public void reportStatistics(String uidDrawing) {

        if (EvnoVikUtil.isDebug()) {
            EvnoVikUtil.log((this.getSenderRole(uidDrawing) == 1 ? "sender" : "receiver") + ", sendCount=" + this.sendCount + ", receiveCount=" + this.receiveCount);
        }
        // The report is skipped unless the video id, game id and drawing uid are all non-empty.
        // Counters set by bind or by the add calls are otherwise lost at the reset in onDrawEnd.
        if (!TextUtils.isEmpty(this.mVid) && !TextUtils.isEmpty(this.mGameId) && !TextUtils.isEmpty(uidDrawing)) {
            EvnoVikUtil.reportAudioStroke(this.mVid, this.mGameId, this.mSyncType, this.getSenderRole(uidDrawing), this.getWordOrEmpty(uidDrawing), uidDrawing, this.sendCount, this.getOwnUidIfOther(uidDrawing), this.receiveCount);
        }
    }

    public void onDrawBegin(String uidDrawing, boolean isVCalling) {

        EvnoVikUtil.log("DoodleInfoCStatistics onDrawBegin drawingUid = " + uidDrawing + ", isVCalling = " + isVCalling);
        // A false isVCalling leaves vCalling as it was instead of clearing it.
        if (isVCalling) vCalling = true;
        sendCount = 0;
        receiveCount = 0;
    }
    
    public void onDrawEnd(String uidDrawing, boolean isVCalling) {
        
        EvnoVikUtil.log("DoodleInfoCStatistics onDrawEnd drawingUid = " + uidDrawing + ", isVCalling = " + isVCalling);
        // The counters are zeroed after the report, so the next turn starts from 0 whether or not
        // a report was sent.
        if (vCalling && isVCalling) reportStatistics(uidDrawing);
        vCalling = false;
        sendCount = 0;
        receiveCount = 0;
    }
}
