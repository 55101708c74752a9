/*
 * Static entry points that build the leaderboard and open-box requests and hand them to
 * HttpManager, plus two helpers that shape a box link. Results arrive through the ResultCallback
 * passed in.
 */
package app.live.leaderboard;

import android.text.TextUtils;

import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;

public class LeaderBoardHelper {

    public static void requestLeaderBoard(String videoId, String videoUid, ResultCallback callback, String tag) {
        LeaderBoardRequest msg = new LeaderBoardRequest(videoId, videoUid, callback);
        msg.setTag(tag);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Returns boxInfo.linkUrl only for a non-null boxInfo whose isNewStarRank() is true. Otherwise
     * it returns an empty string.
     */
    public static String getBoxLink(VideoDataInfo videoDataInfo, LeaderBoardInfo boxInfo) {
        StringBuilder builder = new StringBuilder();
        if (boxInfo != null && boxInfo.isNewStarRank()) {
            builder.append(boxInfo.linkUrl);
        }
        return builder.toString();
    }

    /**
     * A null or empty link comes back unchanged. Otherwise jumpEnable=2 is added when either flag
     * is set, else 1. For example, "p?a=b" with both flags false becomes "p?a=b&jumpEnable=1".
     */
    public static String appendJumpParam(String boxLink, boolean isEsp, boolean isLongPress) {
        if (TextUtils.isEmpty(boxLink)) {
            return boxLink;
        }
        StringBuilder builder = new StringBuilder(boxLink);
        builder.append("&jumpEnable=");
        if (isEsp || isLongPress) {
            builder.append(2);
        } else {
            builder.append(1);
        }

        return builder.toString();
    }

    public static void requestHostOpenBox(String videoId, String videoUid, String boxId, ResultCallback callback) {
        HostOpenBoxRequest request = new HostOpenBoxRequest(videoId, videoUid, boxId, callback);
        HttpManager.getInstance().send(request);
    }

    public static void requestAnchorOpenBox(String videoId, String videoUid, String boxId, ResultCallback callback) {
        AnchorOpenBoxRequest request = new AnchorOpenBoxRequest(videoId, videoUid, boxId, callback);
        HttpManager.getInstance().send(request);
    }


}
