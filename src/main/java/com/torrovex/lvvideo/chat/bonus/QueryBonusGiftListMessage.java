/*
 * Fetches the bonus gift list for a video from /gift/redpkt_task_lists, sending vid and a fixed
 * ptver of 8 as GET parameters. It parses the reply into a Result holding bs_gold, countryCode and
 * the gifts built by Gift.parse. The protected constructor sets no vid and does not call build(),
 * so mVid must be assigned before the request parameters are read.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;
import com.torrovex.money.util.Gift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询礼物列表
 */
public class QueryBonusGiftListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static class Result  {
        public int danmakuGold  = 0;
        public String countryCode;
        public ArrayList<IGiftComBo> giftList;


    }

    /**
     * Null until assigned, in which case the vid parameter is sent as null.
     */
    public String mVid;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/gift/redpkt_task_lists";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> requestParamsInfo = new HashMap<>();
        requestParamsInfo.put("vid", mVid);
        requestParamsInfo.put("ptver", "8");
        return requestParamsInfo;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    protected QueryBonusGiftListMessage() {
        super(false);
    }


    @Override
    public int onRawResultContent(String textContent) {
        if(TextUtils.isEmpty(textContent)){
            return 2;
        }
        try {
            Result result = new Result();
            result.giftList = new ArrayList<>();
            result.danmakuGold = 0; // 默认值
            JSONObject jsontoObject = new JSONObject(textContent);
            // A missing bs_gold leaves danmakuGold at 0.
            result.danmakuGold = jsontoObject.optInt("bs_gold", 0);
            result.countryCode = jsontoObject.optString("countryCode");
            // A missing or non-array data key throws and the message reports 2, while an empty
            // array succeeds with an empty list.
            JSONArray jarr = jsontoObject.getJSONArray("data");
            if (jarr != null) {
                for (int i = 0; i < jarr.length(); i++) {
                    // Entries for which Gift.parse returns null are skipped, but a non-object
                    // entry throws and fails the whole response.
                    IGiftComBo gift = Gift.parse(jarr.getJSONObject(i));
                    if (gift != null)
                        result.giftList.add(gift);
                }
            }

            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

}
