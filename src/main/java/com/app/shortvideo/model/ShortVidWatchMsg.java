/*
 * Reports which short videos were watched and from which screen. It sends a signed form body to
 * the watch endpoint with no callback and treats any reply as success.
 */
package com.app.shortvideo.model;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class ShortVidWatchMsg extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Values for from that identify the originating page.
     */
    public static final String FROM_DETAIL_PAGE = "detail";
    public static final String FROM_ANCHOR_PAGE = "otherprofile";
    public static final String FROM_PERSONAL_PAGE = "myprofile";
    public static final String FROM_FOLLOW_PAGE = "follow";
    public String vids;
    public String numbers;
    public String from;

    public ShortVidWatchMsg(String vids, String numbers, String from) {
        super(false);

        this.vids = vids;
        this.numbers = numbers;
        this.from = from;

        setCallback(null);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/video/watch";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("vids", vids);
        paramMap.put("numbers", numbers);
        paramMap.put("from", from);

        HashMap<String, String> share = AppUtil.getCommonParamMap();

        if (share != null) {
            // Common parameters are merged after vids, numbers and from, so a common key with the
            // same name replaces its value; the merged map is then turned into the signed request
            // string.
            paramMap.putAll(share);
        }

        return SignatureGen.getRequestString(paramMap);
    }

    @Override
    public int onRawResultContent(final String rawData) {
        // The raw reply is stored unparsed, and 1 is returned whatever its content.
        setResultObject(rawData);
        return 1;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
