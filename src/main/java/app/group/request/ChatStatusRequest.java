/*
 * Posts a rid together with the common chat parameters and reads back the conversation state for
 * that rid. On status 200 it copies the data object's flags into a ConvState, attaches an optional
 * first-chat Gift as the group extra, and stores the ConvState as the result. Status 404 returns
 * 4, and every other outcome returns 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.family.data.ConvState;
import app.letter.dispatch.ChatUtils;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import gift.model.Gift;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChatStatusRequest extends SessionManager.BaseSessionHttpMsg {

	public String rid;
	
	public ChatStatusRequest(String rid, ResultCallback callback) {
		super(false);
		this.rid = rid;
		setCallback(callback);
		addSignature();
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/converse/selruidoff";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}
	@Override
	public String getPostTextParam() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("rid", rid);
		// The common parameters are merged after rid, so a common key named rid would replace it.
		// A null map adds nothing.
		Map<String, String> commParams = ChatUtils.buildCommonParams();
		if (commParams != null) {
			params.putAll(commParams);
		}
		
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}

		try {
			String logContent = "content============" + content;
			JSONObject json = new JSONObject(content);
			if (json.optInt("status") == 404) {
				return 4;
			}
			if (json.optInt("status") == 200) {
				JSONObject jobj = json.optJSONObject("data");
				Gift first_chat_gift = null;
				// If data is missing, jobj is null and this line throws NullPointerException,
				// which the catch-all below turns into 2. Without a first_chat_gift object, the
				// group extra is set to null.
				JSONObject gift = jobj.optJSONObject("first_chat_gift");  
				if(gift != null){
					first_chat_gift = new Gift();
					first_chat_gift.setId(gift.optString("id"));
					first_chat_gift.setGold(gift.optString("gold"));
					first_chat_gift.setName(gift.optString("name"));
					first_chat_gift.setImg(gift.optString("img"));
					// expAdd and diamondAdd are parsed from strings. An absent key gives an empty
					// string, so parseDouble or parseInt throws, and the whole reply returns 2
					// rather than a state without a gift.
					first_chat_gift.setExpAdd(Double.parseDouble(gift.optString("expAdd")));
					first_chat_gift.setDiamondAdd(Integer.parseInt(gift.optString("diamondAdd")));
				}

				ConvState st = new ConvState();
				int in_black = jobj.optInt("isblack");
				int follow_off = jobj.optInt("followoff");
				int sid_hr = jobj.optInt("sid_hasChat_rid");
				int rid_hs = jobj.optInt("rid_hasChat_sid");
				int relation = jobj.optInt("relation");
				int send_gt20 = jobj.optInt("sendStrangerGT20");
				int pin_first = jobj.optInt("isfirstchat");
				int in_bubble = jobj.optInt("inbubble");
				int newuser_onetime_msg = jobj.optInt("allow_newuser_onetime_msg");
				String worn_badge = jobj.optString("worn_badge");
				int rank = jobj.optInt("pin");
				String rproject = jobj.optString("rproject");
				String sns_id = jobj.optString("sns_id");
				String avatar = jobj.optString("issigning");


				// Flags equal to 1 become true booleans, and the remaining values are copied as
				// they are. An absent int key becomes 0, and an absent worn_badge, rproject,
				// sns_id or issigning becomes an empty string. The issigning value is what goes to
				// setAvatar.
				st.setCount(in_black);
				st.setPosition(follow_off);
				st.setSelected(sid_hr == 1);
				st.setMuted(rid_hs == 1);
				st.setLastIndex(relation);
				st.setVisible(send_gt20 == 1);
				st.setPinned(pin_first == 1);
				st.setPriority(in_bubble);
				st.setReserved(worn_badge);
				st.setState(newuser_onetime_msg);
				// A trans_status of 0, which includes a missing key, sets enabled to true.
				st.enabled = jobj.optInt("trans_status") == 0;
				st.setGroupExtra(first_chat_gift);
				st.extraValue = rank;
                st.setTitle(rproject);
                st.setSubtitle(sns_id);
                st.setAvatar(avatar);
				setResultObject(st);
				return 1;
			}
			return 2;
		} catch (Exception e1) {
		    e1.printStackTrace();
		}
		
		return 2;
	}
}
