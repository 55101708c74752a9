/*
 * Checks a nickname against the server through the session HTTP message base class. The
 * constructor stores the account, registers the callback and then calls build(). The request posts
 * the trimmed, URL-encoded nickname to apiBase() + "/user/isNickNameExist" and sends no GET
 * parameters.
 */
package app.user.nickname;

import com.app.user.account.AccountInfo;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NickNameCheckRequest extends SessionManager.BaseSessionHttpMsg {

    public AccountInfo account = null;

    public NickNameCheckRequest(AccountInfo ai, ResultCallback callback) {
        super(true);
        this.account = ai;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/user/isNickNameExist";
    }

    @Override
    public String getPostTextParam() {
        StringBuilder postParam = new StringBuilder();
        try {
            // The nickname "Ann Lee " becomes "&nickname=Ann+Lee"; a null nickname throws
            // NullPointerException from trim().
            postParam.append("&nickname=" + URLEncoder.encode(account.nickname.trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return postParam.toString();
    }

    @Override
    public int onRawResultContent(String rawContent) {
        int status = -1;
        try {
            JSONObject o = new JSONObject(rawContent);
            // getString also returns a numeric status as text. Unparsable JSON or a missing key
            // leaves the result at -1, but a non-numeric value throws NumberFormatException past
            // this catch.
            status = Integer.parseInt(o.getString("status"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
