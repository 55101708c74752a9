/*
 * HTTP message that posts a user's profile and signing fields to /open/Thr/thgetToken under
 * ServerUrls.apiBase and reduces the reply to a result code. The constructor stores every field
 * and then calls addSignature and setCallback. getPostTextParam turns the fields into a
 * query-string body, and onRawResultContent maps the raw reply to 1 or 2.
 */
package app.account.login;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyTokenRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId, name, portraitUrl, accountId, email, birthday,
            appId, sign, nonceStr, sex, thirdChannel;

    public ThirdPartyTokenRequest(String userId, String name, String portraitUrl, String accountId,
                                  String email, String birthday, String appId, String sign,
                                  String nonceStr, String sex, String thirdChannel,
                                  ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.name = name;
        this.portraitUrl = portraitUrl;
        this.accountId = accountId;
        this.email = email;
        this.birthday = birthday;
        this.appId = appId;
        this.sign = sign;
        this.nonceStr = nonceStr;
        this.sex = sex;
        this.thirdChannel = thirdChannel;

        // Runs after all fields are assigned, so anything it reads from this request sees the
        // final values.
        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/open/Thr/thgetToken";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Several keys differ from the field names: portraitUrl goes out as portraitUri, accountId
        // as aid and thirdChannel as thirdchannel. HashMap keeps no fixed key order, so the
        // parameter order in the body is unspecified.
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("name", name);
        map.put("portraitUri", portraitUrl);
        map.put("aid", accountId);
        map.put("email", email);
        map.put("birthday", birthday);
        map.put("app_id", appId);
        map.put("sign", sign);
        map.put("nonce_str", nonceStr);
        map.put("sex", sex);
        map.put("thirdchannel", thirdChannel);
        return  QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String postResult) {
        if (TextUtils.isEmpty(postResult)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(postResult);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
