/*
 * Builds the query-string URL of the monopoly H5 activity page from the live video info, the
 * session user and account, and the activity and quest IDs. It also sends the activity status
 * request through the shared HttpManager.
 */
package app.monopoly;

import com.app.common.http.HttpManager;
import app.config.ServerUrls;
import com.app.live.activity.VideoDataInfo;
import app.monopoly.request.MonopolyStatusRequest;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

public class MonopolyUrlBuilder {

    public static String buildMonopolyUrl(VideoDataInfo info, String actID, String questID){
        // Without video info there is no anchor or live ID to put in the URL, so an empty string
        // is returned.
        if(info == null){
            return "";
        }

        StringBuilder sb = new StringBuilder(ServerUrls.h5BaseUrl() +"/activity/2018/monopoly/dist/index.html?");
        sb.append("uid=" + info.getUserId());
        sb.append("&liveID=" + info.getVid());
        sb.append("&muid=" + UserSession.getInstance().getUserId());
        sb.append("&aid=" + actID);
        sb.append("&qid=" + questID);
        sb.append("&country_code=" + UserSession.getInstance().getCurrentAccount().countryCode);
        // userActive is always sent as 0, whatever the session state.
        sb.append("&userActive=" +  0);

        String logMessage = "buildMonopolyUrl= " + sb.toString();
        return sb.toString();
    }

    public static void sendStatusRequest(String actId, ResultCallback callback){
        // The request builds itself in its constructor, so it can be sent at once. Its result
        // reaches the caller through the callback.
        MonopolyStatusRequest request = new MonopolyStatusRequest(actId, callback);
        HttpManager.getInstance().send(request);
    }
}
