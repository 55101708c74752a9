/*
 * Runs on the fragment's handler to deliver a leaderboard result. A successful LeaderBoardInfo
 * goes to onRequestLeaderBoardInfo with the request type; anything else is only logged.
 */
package com.torrovex.video.chat.activity;

import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;

public class ChatFraBase$LeaderBoardCallback$LeaderBoardResultTask implements Runnable {

    public final int result;
    public final Object objParam;

    public final ChatFraBase$LeaderBoardCallback parent;

    public ChatFraBase$LeaderBoardCallback$LeaderBoardResultTask(ChatFraBase$LeaderBoardCallback outerClass, int result, Object objParam) {
        parent = outerClass;
        this.result = result;
        this.objParam = objParam;
    }

    @Override
    public void run() {
        // Skipped once the activity is no longer alive, because the task runs after the response.
        if (!parent.base.isActivityAlive()) {
            return;
        }
        if (result == 1
                && objParam != null
                && objParam instanceof LeaderBoardInfo) {
            LeaderBoardInfo mBoardInfo = (LeaderBoardInfo) objParam;
            parent.base.onRequestLeaderBoardInfo(mBoardInfo, parent.requestType);
        } else {
            // onRequestLeaderBoardInfo is not called for failures; only the log sees them.
            LogHelper.d("ChatFraBase", "getLeaderBoardRankInfo failed requestType = " + parent.requestType + ", result = " + result + ", objParam = " + objParam);
        }
    }

}
