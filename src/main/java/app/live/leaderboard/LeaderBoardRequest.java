/*
 * Fetches the host's leaderboard from Host/getTops with a signed POST of video id and owner uid.
 * It turns the reply into a LeaderBoardInfo holding the contributor ranking, open boxes, the
 * host's position data, PK info and fan-group link. LeaderBoardHelper.requestLeaderBoard creates
 * it, sets its tag and sends it.
 */
package app.live.leaderboard;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.torrovex.video.chat.leaderboard.BoxInfo;
import com.torrovex.video.chat.leaderboard.ContributionUserInfo;
import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;
import com.torrovex.video.chat.leaderboard.PKInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardRequest extends SessionManager.BaseSessionHttpMsg {

    @Override
    public String getBaseUrl() {
        String baseUlr = ServerUrls.apiBase();
        baseUlr += "/Host/getTops";
        return baseUlr;
    }

    public String videoId;
    public String videoUid;

    public LeaderBoardRequest(String videoId, String videoUid, ResultCallback callback) {
        super(false);
        this.videoId = videoId;
        this.videoUid = videoUid;
        addSignature();
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Only videoid and video_uid are sent, in the POST body.
        HashMap<String, String> params = new HashMap<>();
        params.put("videoid", videoId);
        params.put("video_uid", videoUid);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String rawContent) {
        String logStr = "LeaderBoardRankInfoMessage :: onRawResultContent() " + "params: content = [" + rawContent + "]";
        if (TextUtils.isEmpty(rawContent))
            return 2;

        try {
            JSONObject root = new JSONObject(rawContent);
            int code = root.optInt("status");
            if (code != 200) {
                return 2;
            }
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                // Both lists are assigned even when their arrays are absent. A successful result
                // therefore carries empty lists rather than null ones.
                ArrayList<ContributionUserInfo> contributionList = new ArrayList<>();
                LeaderBoardInfo ret = new LeaderBoardInfo();
                JSONArray rankList = data.optJSONArray("rank_list");
                if (rankList != null) {
                    for (int i = 0; i < rankList.length(); i++) {
                        JSONObject json = rankList.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so list positions need
                        // not match the array's indexes. The rank comes from each entry's own rank
                        // field.
                        if (json != null) {
                            ContributionUserInfo info = new ContributionUserInfo();
                            info.rank = json.optInt("rank");
                            info.uid = json.optString("uid");
                            info.nickname = json.optString("nickname");
                            info.face = json.optString("face");
                            info.level = json.optInt("level");
                            info.anchorLevel = json.optInt("anchor_level");
                            info.diamondNum = json.optInt("diamond_num");
                            contributionList.add(info);
                        }
                    }
                }
                ret.contributionList = contributionList;

                ArrayList<BoxInfo> boxList = new ArrayList<>();
                JSONArray boxArray = data.optJSONArray("box_list");
                if (boxArray != null) {
                    for (int i = 0; i < boxArray.length(); i++) {
                        JSONObject object = boxArray.optJSONObject(i);
                        if (object != null) {
                            BoxInfo boxInfo = new BoxInfo();
                            // The reply's box_id, box_diamond_num and box_countdown map to
                            // packetId, totalCoin and leftTime.
                            boxInfo.packetId = object.optString("box_id");
                            boxInfo.totalCoin = object.optInt("box_diamond_num");
                            boxInfo.leftTime = object.optInt("box_countdown");
                            boxList.add(boxInfo);
                        }
                    }
                }
                ret.boxList = boxList;


                // pos_info is optional. When it is missing, these LeaderBoardInfo fields keep
                // whatever defaults that class gives them.
                JSONObject object = data.optJSONObject("pos_info");
                if (object != null) {
                    ret.rank = object.optString("rank");
                    ret.tip = object.optString("rank_info", "");
                    ret.anchorLevel = object.optInt("anchor_level");
                    ret.homePosition = object.optInt("position");
                    ret.rankType = object.optInt("pos_type");
                    ret.lastRankType = object.optInt("last_pos_type");
                    ret.rankLeftTime = object.optInt("first_surplus_time");
                    ret.boxLeftTime = object.optInt("box_surplus_time");
                    ret.linkUrl = object.optString("link");
                    ret.actId = object.optString("activity_id");
                    ret.actType = object.optInt("gift_tab");

                }
                // The same local is reused for each optional block. pk_info's rank string becomes
                // the PK text and its pos_type becomes the PK rank.
                object = data.optJSONObject("pk_info");
                if (object != null) {
                    PKInfo pkInfo = new PKInfo();
                    String rate = object.optString("rank");
                    pkInfo.setText(rate);
                    pkInfo.setRank(object.optInt("pos_type"));
                    pkInfo.setLink(object.optString("link"));
                    ret.pkInfo = pkInfo;
                }
                // fanGroup is set only when fg_info is present. Otherwise it is left as
                // LeaderBoardInfo initialised it.
                object = data.optJSONObject("fg_info");
                if (object != null) {
                    FanGroup fanGroup = new FanGroup();
                    fanGroup.setLink(object.optString("link"));
                    fanGroup.setPosType(object.optInt("pos_type"));
                    ret.fanGroup = fanGroup;
                }
                setResultObject(ret);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
