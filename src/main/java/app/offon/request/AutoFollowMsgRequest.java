/*
 * Sends the auto-follow message switch and its text as a signed session POST and, on a 200 status,
 * copies the offon and desc that the server returns into preferences for the current user. The
 * constructor stores the fields that getPostTextParam encodes. onRawResultContent handles the
 * response and passes successful bodies to applyAutoFollowResult. parseStatus reads the status on
 * its own.
 */
package app.offon.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.context.AppState;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoFollowMsgRequest extends SessionManager.BaseSessionHttpMsg {
    public String desc;
    public boolean offon;

    /**
     * Returns the top-level status, 0 when the key is absent (the optInt default), and -1 for
     * empty content or text that is not a JSON object.
     */
    public static int parseStatus(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                return jsonObject.optInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static int applyAutoFollowResult(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // data is read as a string and parsed again, so an object under data is handled
                // through its text form; a missing data gives an empty string and nothing is
                // stored.
                String data = jsonObject.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject dataJson = new JSONObject(data);
                    int offon = dataJson.optInt("offon");
                    String desc = dataJson.optString("desc");

                    AppPreferences.initInstance(AppState.getApplication()).setUserFollowOffon(
                            UserSession.getInstance().getUserId(), offon);
                    AppPreferences.initInstance(AppState.getApplication()).setUserFollowAutoreplyTips(
                            UserSession.getInstance().getUserId(), desc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Every path ends here, so the result is -1 whether or not the preferences were written.
        return -1;
    }

    public AutoFollowMsgRequest(boolean offon, String desc, ResultCallback callback) {
        super(true);
        setCallback(callback);
        this.offon = offon;
        this.desc = desc;
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/offon/setAutoFollowMsg";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        // The flag is inverted in the body: offon true is sent as 0 and false as 1.
        map.put("offon", String.valueOf(offon?0:1));
        map.put("desc", desc);
        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jo = new JSONObject(content);
            int status = jo.optInt("status");
            if (status == 200) {
                applyAutoFollowResult(content);
                return 1;
            } else {
                // On a non-200 status the raw body becomes the result object for the callback,
                // unlike empty or unparsable content, which returns 2 without one.
                setResultObject(content);
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
