/*
 * Keeps two counters for one drawing round and uploads them, together with the round's game and
 * word details, when the round ends. The upload happens only when the round began with isSend true
 * and also ends with isSend true. setProgressInfo has to run first to supply the vid, game id,
 * sync type and word. onDrawBegin and onDrawEnd both set the counters back to zero.
 */
package com.cmcm.game.evnovik;

import android.text.TextUtils;

import com.cmcm.game.evnovik.bean.EvnoVikProgressInfo;
import com.cmcm.game.evnovik.bean.EvnoVikWordsListInfo;
import com.cmcm.game.evnovik.util.EvnoVikUtil;
import com.cmcm.user.account.AccountManager;

public class DoodleInfoCStatistics {

    public String mVid;
    public String mWordType;
    public String mGameId;
    public int mSyncType;
    public boolean vCallStarted;

    public int sendCount;
    public int receiveCount;
    public EvnoVikProgressInfo progressInfo;
    public String wordText;


    public void onDrawBegin(String uid, boolean isSend) {
        EvnoVikUtil.log("DoodleInfoCStatistics onDrawBegin drawingUid = " + uid + ", isVCalling = " + isSend);
        if (isSend) {
            vCallStarted = true;
        }
        sendCount = 0;
        receiveCount = 0;
    }

    public void onDrawEnd(String uid, boolean isSend) {
        EvnoVikUtil.log("DoodleInfoCStatistics onDrawEnd drawingUid = " + uid + ", isVCalling = " + isSend);
        if (vCallStarted && isSend) {
            reportStatistics(uid);
        }
        vCallStarted = false;
        sendCount = 0;
        receiveCount = 0;
    }

    public void increaseReceiveCount(int position) {
        receiveCount++;
    }

    public void addSendCount(int count) {
        sendCount += count;
    }
    /**
     * info and its wordItem must be non-null; wordText is filled from the word's wordId, not from
     * a display text.
     */
    public void setProgressInfo(String vid, EvnoVikProgressInfo info) {
        this.mVid = vid;
        this.mGameId = info.mGameId;
        this.mSyncType = info.mSyncType;
        EvnoVikWordsListInfo.WordItem wordItem = info.wordItem;
        this.wordText = wordItem.wordId;
        this.mWordType = wordItem.mWordType;
        this.progressInfo = info;
    }

    /**
     * Returns the current account's uid when uid belongs to someone else, and an empty string when
     * uid is the current account.
     */
    public String getOtherUid(String uid) {
        String self = AccountManager.getInstance().getUid();
        if (TextUtils.equals(self, uid)) {
            return "";
        }
        return self;
    }

    /**
     * Returns 1 when uid is the current account and 2 otherwise; reportStatistics labels 1 as
     * sender in debug toasts.
     */
    public int getRole(String uid) {
        if (TextUtils.equals(AccountManager.getInstance().getUid(), uid)) {
            return 1;
        }
        return 2;
    }

    public String getWordText(String uid) {
        return TextUtils.isEmpty(wordText) ? "" : wordText;
    }

    /**
     * In debug builds a toast shows the role and both counts before any check is made. The upload
     * is skipped when vid, game id or uid is empty, and the counts are sent alongside the other
     * side's uid from getOtherUid.
     */
    public void reportStatistics(String uid) {
        if (EvnoVikUtil.isDebug()) {
            String role = getRole(uid) == 1 ? "sender" : "receiver";
            String tip = role + ", sendCount=" + sendCount + ", receiveCount=" + receiveCount;
            EvnoVikUtil.showToastText(tip);
        }

        if (TextUtils.isEmpty(mVid) || TextUtils.isEmpty(mGameId) || TextUtils.isEmpty(uid)) {
            return;
        }
        EvnoVikUtil.reportAudioStroke(mVid, mGameId, mSyncType, getRole(uid), getWordText(uid), 
                uid, sendCount, getOtherUid(uid), receiveCount);
    }


}
