/*
 * Requests the top lists for one video from the host API and turns the JSON reply into a
 * LeaderBoardInfo. mVid and mUid must be set before getPostTextParam builds the signed POST body;
 * no GET parameters are sent. onRawResultContent maps rank_list to contribution entries, box_list
 * to box entries and pos_info to the position fields. It then stores the object with
 * setResultObject and returns 1, and every other path returns 2 without storing anything.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.text.TextUtils;
import android.util.Log;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardRankInfoMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVid;

    public String mUid;

    protected LeaderBoardRankInfoMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Host/getTops";
    }

    @Override
    public String getPostTextParam() {
        // Both values are put into the map as given, null included, and
        // SignatureGen.getRequestString turns the map into the request text.
        HashMap<String, String> params = new HashMap<>();
        params.put("videoid", mVid);
        params.put("video_uid", mUid);
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    /**
     * Returns 2 for empty input, a status other than 200, a missing data object or malformed JSON.
     * With status 200 and a data object present it returns 1 even if every block is absent:
     * {"status":200,"data":{}} yields empty lists, a null rank and tip, and every int at 0.
     */
    @Override
    public int onRawResultContent(String rawContent) {
        LogHelper.d("LeaderBoardRankInfoMsg", "onRawResultContent = " + rawContent);
        Log.d("dev", "LeaderBoardRankInfoMessage :: onRawResultContent() params: content = [" + rawContent + "]");
        if (TextUtils.isEmpty(rawContent)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(rawContent);
            // optInt gives 0 when status is absent or not numeric, and that falls through to
            // returning 2.
            int status = json.optInt("status");
            if (status == 200) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    ArrayList<ContributionUserInfo> list = new ArrayList<>();
                    LeaderBoardInfo info = new LeaderBoardInfo();
                    // Array elements that are not objects are skipped; a missing key becomes 0 or
                    // an empty string through optInt and optString.
                    JSONArray contribuArr = data.optJSONArray("rank_list");
                    if (contribuArr != null) {
                        for (int i = 0; i < contribuArr.length(); i++) {
                            JSONObject json2 = contribuArr.optJSONObject(i);
                            if (json2 != null) {
                                ContributionUserInfo item = new ContributionUserInfo();
                                item.rank = json2.optInt("rank");
                                item.uid = json2.optString("uid");
                                item.name = json2.optString("nickname");
                                item.face= json2.optString("face");
                                item.level = json2.optInt("level");
                                item.anchorLevel = json2.optInt("anchor_level");
                                item.diamond = json2.optInt("diamond_num");
                                list.add(item);
                            }
                        }
                    }
                    // The parsed lists replace the constructor's empty ones, so an absent array
                    // still leaves an empty, non-null list.
                    info.contributionList = list;

                    ArrayList<BoxInfo> list2 = new ArrayList<>();
                    JSONArray boxArr = data.optJSONArray("box_list");
                    if (boxArr != null) {
                        for (int i = 0; i < boxArr.length(); i++) {
                            JSONObject json2 = boxArr.optJSONObject(i);
                            if (json2 != null) {
                                BoxInfo box = new BoxInfo();
                                box.id = json2.optString("box_id");
                                box.totalCoin = json2.optInt("box_diamond_num");
                                box.leftTime = json2.optInt("box_countdown");
                                list2.add(box);
                            }
                        }
                    }

                    info.boxList = list2;

                    // pos_info is optional. Without it rank, tip, linkUrl and actId stay null and
                    // the int fields stay 0.
                    JSONObject posInfo = data.optJSONObject("pos_info");

                    if (posInfo != null) {
                        info.rank = posInfo.optString("rank");
                        // tip falls back to an empty string when rank_info is absent.
                        info.tip = posInfo.optString("rank_info", "");
                        info.anchorLevel = posInfo.optInt("anchor_level");
                        info.homePosition = posInfo.optInt("position");
                        info.rankType = posInfo.optInt("pos_type");
                        info.lastRankType = posInfo.optInt("last_pos_type");
                        info.rankLeftTime = posInfo.optInt("first_surplus_time");
                        info.boxLeftTime = posInfo.optInt("box_surplus_time");
                        info.linkUrl = posInfo.optString("link");
                        info.actId = posInfo.optString("activity_id");
                        // actType is read from gift_tab.
                        info.actType = posInfo.optInt("gift_tab");
                    }

                    setResultObject(info);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
