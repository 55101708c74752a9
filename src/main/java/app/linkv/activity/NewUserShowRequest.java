package app.linkv.activity;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks whether the own page shows its activity entries. The answer's data "show" flag comes back
 * as an Integer result object; isShown reads it.
 */
public class NewUserShowRequest extends SessionManager.BaseSessionHttpMsg {

    public NewUserShowRequest(ResultCallback callback) {
        super(true);
        setCallback(callback);
    }

    public static boolean isShown(Integer show) {
        return show != null && show == 1;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/user/newUserShow";
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("status") != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject("data");
            setResultObject(data == null ? 0 : data.optInt("show"));
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }
}
