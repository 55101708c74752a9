/*
 * Static helpers for leaderboard URLs and requests: appending jump and rank-type query flags to a
 * page URL, sending a box-open request through the shared HTTP manager with the caller's callback,
 * and building the new-star H5 page address.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ServerAddressUtils;

public class LeaderBoardUtil {

    /**
     * Appends with "&", so url should already contain a query; e.g. hasJumped=false,
     * hasShowLeaderBoard=false, hasShowGuess=true gives url + "&jumpEnable=1&showranktype=1". A
     * null or empty url is returned unchanged.
     */
    public static String addJumpParams(String url, boolean hasJumped, boolean hasShowLeaderBoard, boolean hasShowGuess){
        if(TextUtils.isEmpty(url)){
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append("&jumpEnable=");
        if(hasJumped || hasShowLeaderBoard){
            sb.append(2);
        }else {
            sb.append(1);
        }
        sb.append("&showranktype=");
        if(hasShowGuess){
            sb.append(1);
        }else {
            sb.append(2);
        }

        return sb.toString();
    }

    public static void openBox(String uid, String vid, String boxId, AsyncActionCallback asyncActionCallback) {
        LeaderBoardBoxOpenMessage openMessage = new LeaderBoardBoxOpenMessage(uid, vid, boxId, asyncActionCallback);
        HttpManager.getInstance().send(openMessage);
    }

    /**
     * With null info the bare page path is returned with no query; vid and vuid are added only
     * when the leaderboard info marks a new star.
     */
    public static String buildStarUrl(VideoDataInfo info, LeaderBoardInfo leaderBoardInfo){
        StringBuilder url = new StringBuilder();
        url.append(ServerAddressUtils.URL_HOST_API_H5()).append("/app/newstar/index.html");

        if(info != null) {
            url.append("?countryCode=").append(info.getCountryCode());
            if(leaderBoardInfo != null && leaderBoardInfo.isNewStar()){
                url.append("&vid=").append(info.getVid())
                        .append("&vuid=").append(info.getUserId());
            }
        }

        return url.toString();
    }
}
