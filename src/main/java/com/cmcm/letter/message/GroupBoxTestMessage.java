/*
 * Builds a request for family_id with a fixed incr value of "80" against the family test-income
 * URL. The caller sets the public familyId field after the protected constructor, and
 * parseResponse returns 0 for any reply without reading it.
 */
package com.cmcm.letter.message;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class GroupBoxTestMessage extends SessionManager.BaseSessionHttpMsg2 {

    @Override
    public int parseResponse(String responseString) {
        return 0;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("family_id", familyId);
        params.put("incr", "80");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFamilyTestIncomeUrl();
    }

    protected GroupBoxTestMessage() {
        super(false);
    }

    public String familyId;

}
