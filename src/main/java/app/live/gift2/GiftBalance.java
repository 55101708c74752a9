/*
 * Parses a balance reply into currency counts, scores and flags plus a list of videos. parse reads
 * the JSON data object and fills the fields. It then builds two parallel lists from video_info:
 * one VideoDataInfo per entry, each tagged with rid, and one VideoListItem of type 1 wrapping that
 * same entry. The getters and setters then expose these values to callers.
 */
package app.live.gift2;

import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;

import app.refresh.index.VideoListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftBalance {
    public int hostCurrencyNum = 0;
    public int videoCurrencyNum = 0;
    public int contribution; //贡献值
    public int garteViaGift;
    public int score = 1;
    public int hostStarAx = 0;
    public String rid;

    public int showDiamond = 1; //是否显示钻石

    public List<VideoDataInfo> videoInfos;
    public List<VideoListItem> videoWrappers;

    /**
     * Returns null for an empty string or on any JSONException, which includes a missing data
     * object, hostcurrencynum or videocurrencynum; all other keys are optional.
     */
    public static GiftBalance parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        GiftBalance balance;
        try {
            balance = new GiftBalance();
            JSONObject result = new JSONObject(json);

            JSONObject data =  result.getJSONObject("data");

            balance.hostCurrencyNum = data.getInt("hostcurrencynum");
            balance.videoCurrencyNum= data.getInt("videocurrencynum");
            // optInt without a default yields 0 when score is absent, replacing the field's
            // initial 1.
            balance.score = data.optInt("score");
            balance.hostStarAx = data.optInt("hoststarax", 0);
            long v = data.optLong("groupdividediamond", 0);
            balance.garteViaGift = data.optInt("garteViaGift");
            balance.contribution = data.optInt("contribution");
            // is_show_diamond defaults to 1, so isShowDiamond() reports true unless the reply
            // sends another value.
            balance.setShowDiamond(data.optInt("is_show_diamond", 1));

            // optString gives an empty string when rid is absent; the value is also passed to
            // setExtraText on every parsed video below.
            String rid = data.optString("rid");
            balance.rid = rid;
            JSONArray videos =  data.optJSONArray("video_info");

            List<VideoDataInfo> datas = new ArrayList<>();
            List<VideoListItem> wrappers = new ArrayList<>();
            // With no video_info array both lists stay empty rather than null; otherwise index i
            // in videoInfos and videoWrappers refers to the same entry, e.g. three entries give
            // three infos and three single-video wrappers.
            if (videos != null && videos.length() > 0) {
                JSONObject item;
                VideoDataInfo info;
                VideoListItem item2;
                for (int i = 0; i < videos.length(); i++) {
                    item2 = new VideoListItem();
                    item2.type = 1;
                    item = videos.optJSONObject(i);
                    info = VideoDataInfo.fromJson(item);
                    info.setExtraText(rid);
                    datas.add(info);
                    item2.videos.add(info);
                    wrappers.add(item2);
                }
            }

            balance.videoInfos = datas;
            balance.videoWrappers = wrappers;
        } catch (JSONException ignored) {
            ignored.printStackTrace();
            return null;
        }

        return balance;
    }

    public List<VideoListItem> getVideoWrappers() {
        return videoWrappers;
    }

    public int getContribution() {
        return contribution;
    }

    public int getGarteViaGift() {
        return garteViaGift;
    }

    public int getHostCurrencyNum() {
        return hostCurrencyNum;
    }

    public String getRid() {
        return rid;
    }

    public int getHostStarAx() {
        return hostStarAx;
    }

    /**
     * Only the exact value 1 counts as shown; 0, 2 or any other value hides the diamond.
     */
    public boolean isShowDiamond(){
        return 1 == showDiamond;
    }

    public int getScore() {
        return score;
    }

    public int getVideoCurrencyNum() {
        return videoCurrencyNum;
    }

    public List<VideoDataInfo> getVideoInfos() {
        return videoInfos;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setShowDiamond(int showDiamond) {
        this.showDiamond = showDiamond;
    }
}
