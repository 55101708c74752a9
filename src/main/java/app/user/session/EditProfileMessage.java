/*
 * Sends the extended profile fields (name, gender, birthday, signature, work, school, interests,
 * visibility switches and live time) as a POST query string to the editprofile endpoint. The
 * constructor joins the interest list into one string before build(), getPostTextParam maps
 * account fields to parameters, and onRawResultContent treats only status 200 as success.
 */
package app.user.session;

import android.text.TextUtils;

import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class EditProfileMessage extends BaseSessionHttpMsg {

    public AccountInfo accountInfo;
    public String interests = "";

    public EditProfileMessage(AccountInfo accountInfo, ResultCallback callback) {
        super(true);
        setCallback(callback);
        this.accountInfo = accountInfo;
        // Joins the interests with commas and no trailing separator: ["music","art","film"]
        // becomes "music,art,film", a single item stays as it is, and an empty list leaves "".
        for (int i = 0; i < accountInfo.interests.size(); i++) {
            interests = (interests + accountInfo.interests.get(i));
            if (i != (accountInfo.interests.size() - 1)) {
                interests = interests + ",";
            }
        }
        // build() runs after interests is filled, so getPostTextParam can read the joined value.
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tuid", accountInfo.uid);
        params.put("nickname", accountInfo.nickname);
        params.put("sex", accountInfo.gender);
        params.put("birthday", accountInfo.birthday);
        params.put("usign", accountInfo.signature);
        params.put("work", accountInfo.work);
        params.put("school", accountInfo.school);
        params.put("usign", accountInfo.signature);
        params.put("interest", interests);
        // Each visibility flag is sent inverted: showBirthday true sends "0" and false sends "1".
        // The same mapping applies to interest, work, school, distance and star.
        params.put("show_birthday", String.valueOf(accountInfo.showBirthday ? 0 : 1));
        params.put("show_interest", String.valueOf(accountInfo.showInterest ? 0 : 1));
        params.put("show_work", String.valueOf(accountInfo.showWork ? 0 : 1));
        params.put("show_school", String.valueOf(accountInfo.showSchool ? 0 : 1));
        params.put("show_distance", String.valueOf(accountInfo.showDistance ? 0 : 1));
        params.put("show_star", String.valueOf(accountInfo.showStar ? 0 : 1));
        params.put("setlivetime", String.valueOf(accountInfo.liveTime));
        // QueryUtil.buildQuery turns the map into the POST text. HashMap keeps one value per key
        // and gives no fixed order for the parameters.
        return QueryUtil.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/home/editprofile";
    }

    @Override
    public int onRawResultContent(String content) {
        LogHelper.d("EditProfileMessage", "onRawResultContent = " + content);

        if (TextUtils.isEmpty(content))
            return 2;

        try {
            JSONObject resultJson = new JSONObject(content);
            // optInt gives 0 for a missing status, so a JSON reply without status returns failure
            // code 2.
            int status = resultJson.optInt("status");
            if (status != 200) {
                return 2;
            }

            // A successful edit carries no payload, and the callback's result object is null.
            setResultObject(null);

            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
