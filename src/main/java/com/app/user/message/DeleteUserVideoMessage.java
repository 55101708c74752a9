/*
 * Sends a delete request to the home/delvideoposter endpoint that names one poster video by its
 * large cover URL and its video URL, then turns the raw reply into a result code. The public
 * constructor stores the poster item and the callback and then calls build(). getPostTextParam
 * reads that item, and onRawResultContent returns 1 when the reply status is 200 and 2 otherwise.
 */
package com.app.user.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountInfo;
import com.app.user.account.SessionManager;
import com.ralviria.recordlib.service.util.LogHelper;
import app.chat.common.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteUserVideoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public AccountInfo.PosterItem posterItem;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/home/delvideoposter";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Leaves posterItem null, so getPostTextParam throws NullPointerException unless the field is
     * assigned before it runs.
     */
    protected DeleteUserVideoMessage() {
        super(false);
    }

    /**
     * The poster item and the callback are assigned before build(), so anything build() reads from
     * them is already set.
     */
    public DeleteUserVideoMessage(AccountInfo.PosterItem posterItem, AsyncActionCallback callback) {
        super(false);
        this.posterItem = posterItem;
        setCallback(callback);
        build();
    }

    @Override
    public String getPostTextParam() {
        // Both values come from posterItem; a null URL goes into the map as null.
        HashMap hashMap = new HashMap();
        hashMap.put("coverUrl", this.posterItem.bigPosterUrl);
        hashMap.put("videoUrl", this.posterItem.videoUrl);
        return SignatureGen.buildQuery(hashMap);
    }

    @Override
    public int onRawResultContent(String str) {
        LogHelper.d("DeleteUserVideoMessage", "onRawResultContent = " + str);
        // Starts at 2 and becomes 1 only for status 200. Malformed JSON is printed and also gives
        // 2, so {"status":500} gives 2.
        int i = 2;
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            if (new JSONObject(str).optInt("status") == 200) {
                i = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return i;
    }
}
