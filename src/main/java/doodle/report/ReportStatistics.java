/*
 * Counts doodle items sent and received during one drawing turn. When a turn that ran during a
 * video call ends, it reports the counts with game and word info through
 * EvnoVikUtil.reportAudioStroke. setInfo supplies the ids, onDrawBegin and onDrawEnd reset the
 * counters, and the reporters call addSent and onReceive.
 */
package doodle.report;

import android.text.TextUtils;

import app.evnovik.request2.EvnoVikUtil;
import app.evnovik.result.ProgressInfo;

import app.user.session.UserSession;

public class ReportStatistics {
    
    public String drawingUid;
    public String gameId;
    public int syncType;
    public String wordId;

    /**
     * Set only when onDrawBegin sees a call; onDrawEnd always clears it.
     */
    public boolean vCalling;
    public int sendCount;
    public int receiveCount;

    public ReportStatistics() {

    }

    public String getOwnUidIfOther(String drawingUid) {
        // Returns the current user id, or "" when the current user is the drawer.
        String currentUid = UserSession.getInstance().getUserId();
        return TextUtils.equals(currentUid, drawingUid) ? "" : currentUid;
    }

    public int getRole(String drawingUid) {
        // Returns 1 when the current user is the drawer, 2 otherwise.
        String currentUid = UserSession.getInstance().getUserId();
        return TextUtils.equals(currentUid, drawingUid) ? 1 : 2;
    }

    public String getWordId(String drawingUid) {
        // Maps a null or empty wordId to "".
        return TextUtils.isEmpty(wordId) ? "" : wordId;
    }

    public void onDrawBegin(String uid, boolean vCalling) {
        EvnoVikUtil.logDebug("DoodledatareportStatistics onDrawBegin drawingUid = " + uid +
                ", isVCalling = " + vCalling);
        if (vCalling) {
            this.vCalling = true;
        }
        sendCount = 0;
        receiveCount = 0;
    }

    public void onDrawEnd(String uid, boolean vCalling) {
        EvnoVikUtil.logDebug("DoodledatareportStatistics onDrawEnd drawingUid = " + uid +
                ", isVCalling = " + vCalling);
        // A report goes out only if both begin and end saw a video call; the counters are reset
        // either way.
        if (this.vCalling && vCalling) {
            reportStatistics(uid);
        }
        this.vCalling = false;
        sendCount = 0;
        receiveCount = 0;
    }

    public void onReceive(int position) {
        receiveCount++;
    }

    public void addSent(int size) {
        sendCount += size;
    }

    public void reportStatistics(String drawingUid) {
        // The debug toast shows even when the id check below stops the report.
        if (EvnoVikUtil.isDebugMode()) {
            int role = getRole(drawingUid);
            String ro = role == 1 ? "sender" : "receiver";
            EvnoVikUtil.showToast(ro + ", sendCount=" + sendCount + ", receiveCount=" + receiveCount);
        }
        // Needs the stored drawingUid and gameId from setInfo and the uid passed in; without any
        // of them nothing is sent.
        if (TextUtils.isEmpty(this.drawingUid) || TextUtils.isEmpty(gameId) || TextUtils.isEmpty(drawingUid)) {
            return;
        }
        EvnoVikUtil.reportAudioStroke(this.drawingUid,
                this.gameId,
                syncType,
                getRole(drawingUid),
                getWordId(drawingUid),
                drawingUid,
                sendCount,
                getOwnUidIfOther(drawingUid),
                receiveCount);
    }

    /**
     * Needs info and info.wordItem to be non-null.
     */
    public void setInfo(String drawingUid, ProgressInfo info) {
        this.drawingUid = drawingUid;
        this.gameId = info.gameId;
        this.syncType = info.syncType;
        this.wordId = info.wordItem.wordId;
        String wordType = info.wordItem.wordType;
    }

}
