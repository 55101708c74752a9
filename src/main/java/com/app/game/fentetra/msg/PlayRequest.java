/*
 * Sends one turntable spin and maps the reply status to a result code. 200 gives 1 with a parsed
 * result object, 407 gives 4, 406 gives 6 and 301 gives 5. Any other status or unparsable text
 * gives 2, and none of these non-200 codes sets a result. All five fields are set before
 * addSignature, setCallback and build. getPostTextParam sends them as hash, vid, tid, type and c.
 */
package com.app.game.fentetra.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.fentetra.data.BitWheelInfo;
import com.app.game.fentetra.data.FentetraResultBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import app.chat.common.SignatureGen;
import com.torrovex.money.util.Gift;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Spins the turntable once for a video and parses the outcome into a FentetraResultBo.
 */
public class PlayRequest extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String tid;
    public String key;
    public int type;
    /**
     * Holds the extra argument, with null replaced by an empty string, so the c body parameter is
     * always a non-null string.
     */
    public String c;


    public PlayRequest(String vid, String tid, String key, int type, AsyncActionCallback callback, String extra) {
        super(true);
        this.vid = vid;
        this.key = key;
        this.type = type;
        this.tid = tid;
        this.c = extra;
        if (extra != null) {
            this.c = extra;
        } else {
            this.c = "";
        }
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int onRawResultContent(String data) {
        int success;
        try {
            final JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.optInt("status");

            if (code == 200) {
                FentetraResultBo bo = new FentetraResultBo();
                final JSONObject dataJson = jsonObject.optJSONObject("data");
                bo.score = dataJson.optInt("score");
                bo.type = dataJson.optInt("type");
                bo.gold = dataJson.optInt("gold");
                final JSONArray gifts = dataJson.optJSONArray("gift");
                // A missing gift array adds nothing to mInfoList. Otherwise each entry becomes one
                // BitWheelInfo, in array order.
                if (gifts != null) {
                    for (int i = 0; i < gifts.length(); i++) {
                        final JSONObject jsonObject1 = gifts.optJSONObject(i);
                        String count;
                        String picUrl;

                        // Entries that carry both p_img and p_num take the count from p_gold and
                        // the picture from p_img; all others use price and img. For example,
                        // {"p_img":"a","p_num":"3","p_gold":"50"} gives count "50", while
                        // {"price":"10","img":"b"} gives "10". p_num only picks the branch and is
                        // never stored.
                        if (!TextUtils.isEmpty(jsonObject1.optString("p_img")) &&
                                !TextUtils.isEmpty(jsonObject1.optString("p_num"))) {
                            count = jsonObject1.optString("p_gold");
                            picUrl = jsonObject1.optString("p_img");
                        } else {
                            count = jsonObject1.optString("price");
                            picUrl = jsonObject1.optString("img");
                        }

                        // The arguments are passed in this order: tgid, count, gid, picture URL,
                        // type, name.
                        BitWheelInfo giftInfo = new BitWheelInfo(jsonObject1.optString("tgid")
                                , count, jsonObject1.optString("gid"), picUrl, jsonObject1.optInt("type"), jsonObject1.optString("name"));

                        bo.mInfoList.add(giftInfo);
                    }
                }

                final JSONObject priceTypes = dataJson.optJSONObject("priceTypes");
                if (priceTypes != null) {
                    // one goes into mOnePrice and ten into mTenPrice.
                    bo.mOnePrice = priceTypes.optInt("one");
                    bo.mTenPrice = priceTypes.optInt("ten");
                }

                final JSONObject share = dataJson.optJSONObject("share");
                if (share != null) {
                    // h5_url goes into mShareH5Url, pic_rectangle into mShareImgUrl, title into
                    // mShareTitle.
                    bo.mShareH5Url = share.optString("h5_url");
                    bo.mShareImgUrl = share.optString("pic_rectangle");
                    bo.mShareTitle = share.optString("title");
                }

                JSONObject anchorGift = dataJson.optJSONObject("anchor_gift");
                // The gift is parsed only when its sub-object exists, but gift_count is read
                // either way and is 0 when absent.
                JSONObject anchorGiftDetail = anchorGift.optJSONObject("gift");
                if (anchorGiftDetail != null) {
                    bo.gift = Gift.parse(anchorGiftDetail);
                }
                bo.giftCount = anchorGift.optInt("gift_count");

                // tid comes from the request, not from the reply, so the result carries the
                // turntable id that was sent.
                bo.tid = tid;
                // share_gift_ids is stored in giftList and audience_area in area.
                bo.giftList = dataJson.optString("share_gift_ids");
                bo.area = dataJson.optString("audience_area");
                // freeCount is 0 when vouchNumber is absent.
                bo.freeCount = dataJson.optInt("vouchNumber");

                setResultObject(bo);
                success = 1;

            } else if (code == 407) {
                success = 4;
            } else if (code == 406) {
                success = 6;
            } else if (code == 301) {
                success = 5;
            } else {
                success = 2;
            }

        } catch (JSONException e) {
            success = 2;
            e.printStackTrace();
        }

        return success;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> items = new HashMap<>();
        items.put("hash", key);
        items.put("vid", vid);
        items.put("tid", tid);
        // The type is sent as decimal text, so 10 becomes "10".
        items.put("type", type + "");
        items.put("c", c);
        return SignatureGen.buildQuery(items);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/turntable/go";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
