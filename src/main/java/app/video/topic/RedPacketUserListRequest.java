/*
 * Fetches one page of the users who grabbed a red packet and turns the reply into a BonusInfo
 * whose items list holds one Reward per user. The packet id and page number go in the POST body
 * with the common params. onRawResultContent delegates to parseRedPacketUsers and maps a null
 * result to code 2.
 */
package app.video.topic;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.bonus2.BonusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketUserListRequest extends SessionManager.BaseSessionHttpMsg {

    public String redPacketId;
    public int page;
    
    
    public RedPacketUserListRequest(String redPacketId, int page, ResultCallback callback) {
        super(false);
        this.redPacketId = redPacketId;
        this.page = page;
        
        setCallback(callback);
        build();
    }
    
    /**
     * Returns null for an empty body, or when a required key is missing or has the wrong type,
     * because getJSONObject, getInt, getString and getJSONArray throw. Only count, desc and
     * verified are optional, defaulting to 0 or an empty string.
     */
    public final BonusInfo parseRedPacketUsers(String result) {
    	if (TextUtils.isEmpty(result)) {
    		return null;
    	}
    	List<BonusInfo.Reward> rewards = new ArrayList<BonusInfo.Reward>();
    	BonusInfo bonusInfo = new BonusInfo();
    	try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject data = jsonObject.getJSONObject("data");
			int userCount = data.getInt("userCount");
			int count = data.optInt("count");
			int grabGold = data.getInt("grabGold");
			String sender = data.getString("sender");
			String senderIcon = data.getString("senderIcon");
			String desc = data.optString("desc");

			JSONArray userList = data.getJSONArray("userList");
			for (int i = 0; i < userList.length(); i++) {
				JSONObject userInfo = userList.getJSONObject(i);
				BonusInfo.Reward reward = new BonusInfo.Reward();

				String uid = userInfo.getString("uid");
				// Each user's fields go into generic Reward slots: name to name, logo to imageUrl,
				// gender to quantity, gold to description, top to price and verified to level.
				reward.name = userInfo.getString("name");
				reward.imageUrl = userInfo.getString("logo");
				reward.quantity = userInfo.getInt("gender");
				reward.description = userInfo.getString("gold");
				reward.price = userInfo.getInt("top");

				int verifiedValue = userInfo.optInt("verified");
				reward.level = verifiedValue;

				rewards.add(reward);
			}
            // The summary values are copied the same way. grabGold goes to status, userCount to
            // count and count to total. sender, senderIcon and desc go to title, subtitle and
            // icon.
            bonusInfo.status = grabGold;
            bonusInfo.count = userCount;
            bonusInfo.total = count;
			bonusInfo.title = sender;
			bonusInfo.subtitle = senderIcon;
			bonusInfo.icon = desc;
			bonusInfo.items = rewards;
		} catch (JSONException e) {
			return null;
		}

    	return bonusInfo;
    }
    
	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/redPacket/userList";
	}

	@Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("redPacketId", redPacketId);
		params.put("page", "" + page);
		HashMap<String, String> deviceInfo = CommonParams.getCommonParams();
		if (deviceInfo != null) {
			params.putAll(deviceInfo);
		}

        return QueryUtil.buildQuery(params);
    }
    
    @Override
    public int onRawResultContent(String rawContent) {
        BonusInfo status = parseRedPacketUsers(rawContent);
        setResultObject(status);
        if (status == null) {
            return 2;
        } else {
            return 1;
        }

    }

}
