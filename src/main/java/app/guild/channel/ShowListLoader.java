/*
 * Fetches a guild's show list over HTTP and hands it to a ShowListListener. fetchShowList builds a
 * ShowListRequest and sends it through HttpManager. The request's callback posts the code and
 * result to mainHandler, so dispatchResult runs on the main looper. Only code 1 with a ShowList
 * result reaches the listener; other outcomes produce no call.
 */
package app.guild.channel;

import android.os.Handler;
import android.os.Looper;

import com.app.common.http.HttpManager;

import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowListLoader {
    public ShowListListener listener;
    /**
     * Posting here means the listener runs on the main looper, whatever thread completes the
     * request.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ShowListLoader(ShowListListener listener) {
        this.listener = listener;
    }

    private void dispatchResult(int what, Object result) {
        if (what == 1) {
            if (listener != null && result instanceof ShowList) {
                ShowList list = (ShowList) result;
                listener.onShowListLoaded(list);
            }
        }
    }

    private void postResult(final int what, final Object result) {
        mainHandler.post(() -> dispatchResult(what, result));
    }

    public void fetchShowList(String tuid, String unionId) {
        BaseSessionHttpMsg getShowList = new ShowListRequest(tuid, unionId);
        getShowList.setCallback((what, result) -> postResult(what, result));
        HttpManager.getInstance().send(getShowList);
    }

    public static class ShowListRequest extends BaseSessionHttpMsg {

        public String unionId;
        public String tuid;

        public ShowListRequest(String tuid, String unionId) {
            super(true);
            this.tuid = tuid;
            this.unionId = unionId;
        }

        @Override
        public String getBaseUrl() {
            return ServerUrls.apiBase() + "/unionLive/showlist";
        }

        @Override
        public Map<String, String> getGetTextParam() {
            Map<String, String> params = new HashMap<>();

            params.put("tuid", tuid);
            params.put("token", SessionManager.getInstance().getToken());
            params.put("union_id", unionId);
            return params;
        }

        @Override
        public int onRawResultContent(String strRes) {
            try {
                JSONObject object = new JSONObject(strRes);
                // status is compared as text, so a string "200" or a number 200 both match. A
                // reply missing "status" or "data" throws, and the method returns 2.
                if (object.getString("status").equals("200")) {
                    // parseShowList never throws, so a malformed data object still returns 1, with
                    // a ShowList whose items may be null.
                    ShowList list = ShowList.parseShowList(object.getString("data"));
                    setResultObject(list);
                    return 1;
                }
            } catch (Exception e) {
                return 2;
            }
            return 2;
        }

        @Override
        public String getPostTextParam() {
            return null;
        }
    }
}
