/*
 * Requests a page of the global list for one country and gender. It sends a signed POST with
 * paging, supplement values and fixed placement ids, and keeps the parsed reply only when its
 * status is 200. The constructor uses the account's country when none is given and fixes the page
 * size at DEFAULT_PAGE_SIZE. It then sets the callback and finishes with addSignature().
 */
package com.app.user.World.bean;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryWorldMsg extends SessionManager.BaseSessionHttpMsg2 {

    public static final int DEFAULT_PAGE_SIZE = 30;

    public int pageSize;
    public int page;
    public String countryCode;
    public int gender;
    public int current_num;
    public int supplement; // 是否需要补充 1:是, 小于0时不传
    //原生分页 用于计算补充数据的, 小于0时不传
    public int original_page;


    public QueryWorldMsg(int page, String countryCode, int currentNum, int supplement, int originalPage, int gender, AsyncActionCallback cb) {
        super(true);
        this.page = page;
        // An empty or null countryCode falls back to the logged-in account's country code.
        if(TextUtils.isEmpty(countryCode))
            this.countryCode = AccountManager.getInst().getAccountInfo().countryCode;
        else
            this.countryCode = countryCode;
        // The page size is not a constructor argument, so every request asks for 30 items.
        this.pageSize = DEFAULT_PAGE_SIZE;

        this.current_num = currentNum;
        this.supplement = supplement;
        this.original_page = originalPage;
        this.gender = gender;

        setCallback(cb);
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/GlobalMain/getLists";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("page_size", "" + pageSize);
        hashMap.put("page_index", "" + page);
        hashMap.put("country_code", countryCode);
        hashMap.put("current_num", String.valueOf(current_num));
        // Example: supplement -1 leaves the key out, while 0 sends "0" and 1 sends "1".
        // original_page follows the same rule.
        if(supplement >= 0) {
            hashMap.put("supplement", String.valueOf(supplement));
        }
        if(original_page >= 0) {
            hashMap.put("original_page", String.valueOf(original_page));
        }

        // gender is always sent, including when it is 0.
        hashMap.put("gender", ""+gender);
	
	// These four placement ids are constant and go out with every request.
	hashMap.put("bf_pid", "8");
        hashMap.put("bf_posid", "8011");
        hashMap.put("pid", "8");
        hashMap.put("posid", "8003");
	
        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }

        try {
            JSONObject rootJson = new JSONObject(rawResult);
            int status = rootJson.optInt("status");
            // A parsable reply with any other status, or with none, returns 2 without setting a
            // result object.
            if (status == 200) {
                setResultObject(rootJson);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

}
