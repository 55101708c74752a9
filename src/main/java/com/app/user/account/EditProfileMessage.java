/*
 * Sends a profile edit for one account as a signed POST to the editprofile endpoint and reports
 * the outcome as a result code. The constructor joins the account's interest list into one
 * comma-separated string before calling build(), and getPostTextParam reads that string along with
 * the account fields. onRawResultContent treats only a JSON body whose status is 200 as success.
 */
package com.app.user.account;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import app.chat.common.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String interestText = "";
    public AccountInfo accountInfo;

    public EditProfileMessage(AccountInfo info, AsyncActionCallback callback) {
        super(false);
        this.setCallback(callback);
        this.accountInfo = info;
        // Joins the interests with commas and no trailing comma: for interests a, b, c the text
        // becomes "a,b,c", and an empty list leaves it as "".
        for (int i = 0; i < info.interests.size(); i++) {
            interestText += info.interests.get(i);
            if (!(i == info.interests.size() - 1))
                interestText += ",";
        }
        // Runs after accountInfo and interestText are both assigned; getPostTextParam reads both
        // of them.
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/home/editprofile";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String onRawResultContent) {
        // Returns 1 for success and 2 for failure. An empty or null body, a status other than 200
        // (a missing status reads as 0), or unparsable JSON all give 2.
        if (TextUtils.isEmpty(onRawResultContent)) {
            return 2;
        }

        try {
            JSONObject jobj = new JSONObject(onRawResultContent);

            int status = jobj.optInt("status");
            if (status != 200) {
                return 2;
            }

            setResultObject(null);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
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
        params.put("interest", interestText);
        // Each visibility flag is sent as a digit, with true mapped to "0" and false to "1". For
        // example, showBirthday true sends show_birthday=0.
        params.put("show_birthday", String.valueOf(accountInfo.showBirthday?0:1));
        params.put("show_interest", String.valueOf(accountInfo.showInterest?0:1));
        params.put("show_work", String.valueOf(accountInfo.showWork?0:1));
        params.put("show_school", String.valueOf(accountInfo.showSchool?0:1));
        params.put("show_distance", String.valueOf(accountInfo.showDistance?0:1));
        params.put("show_star", String.valueOf(accountInfo.showStar?0:1));
        params.put("setlivetime", String.valueOf(accountInfo.liveTime));
        return SignatureGen.buildQuery(params);
    }
}
