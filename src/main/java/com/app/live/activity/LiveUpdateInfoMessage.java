/*
 * Sends an update of a live video's title, tags, location, address, topic and address flag as GET
 * parameters to the update-info endpoint, and reports whether the reply parsed as JSON. The tags
 * are derived from the title: getTagListString parses it through TagManager and joins the tags
 * with a fixed separator. Optional values are added only when they are non-empty or non-null, and
 * text values are URL-encoded first.
 */
package com.app.live.activity;

import android.location.Location;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.tag.TagBean;
import com.app.user.tag.TagManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveUpdateInfoMessage extends SessionManager.BaseSessionHttpMsg2 {

	public String mUserId;
	public String mVideoId;
	public String mTitle;
	public Location mLocation;
	public String address;
	public String mTopicId;
	public String isAddress;

	public LiveUpdateInfoMessage(String user_id, String videoid, String title, Location location, String addr, String topicId, String isAddr, AsyncActionCallback callback) {
		super(false);
		mUserId = user_id;
		mVideoId = videoid;
		mTitle = title;
		mLocation = location;
		address = addr;
		mTopicId = topicId;
		isAddress = isAddr;
		setCallback(callback);
		build();
	}

	/**
	 * Each tag's trimmed content is followed by the separator, and that includes the last tag. For
	 * example, tags "a " and "b" give "a<~^~^~^>b<~^~^~^>". A null or empty tag list yields an
	 * empty string.
	 */
	public static String getTagListString(String pack) {
		List<TagBean>  tagList = TagManager.parseTags(pack);
		String tag_packages = "";

		// each tag is followed by the separator the server expects
		if(tagList != null && tagList.size() > 0) {
			for(TagBean bean : tagList) {
				tag_packages += bean.content.trim() + "<~^~^~^>";
			}
		}
		return tag_packages;
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/live/updateinfo";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", mUserId);
		map.put("videoid", mVideoId);

		if (!TextUtils.isEmpty(mTitle)) {
			map.put("title", URLEncoder.encode(mTitle));
		}

		// taglist is always sent, even when no tags are found; in that case it carries the encoded
		// empty string.
		map.put("taglist", URLEncoder.encode(getTagListString(mTitle)));

		if (mLocation != null) {
			// Latitude and longitude go under the keys lat and lnt as plain decimal text, without
			// URL encoding.
			map.put("lat", "" + mLocation.getLatitude());
			map.put("lnt", "" + mLocation.getLongitude());
		}

		if (!TextUtils.isEmpty(address)) {
			map.put("addr", URLEncoder.encode(address));
		}

		if (!TextUtils.isEmpty(mTopicId)) {
			map.put("topicId", URLEncoder.encode(mTopicId));
		}

		if (!TextUtils.isEmpty(isAddress)) {
			map.put("isaddr", URLEncoder.encode(isAddress));
		}

		return map;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String str) {
		JSONObject json = null;
		// 1 = success, 2 = failure
		int status = 2;
		// Status is 1 only when the reply is non-empty and parses as JSON. Otherwise it is 2, and
		// the result object is set to null.
		if(!TextUtils.isEmpty(str)) {
			try {
				json = new JSONObject(str);
				status = 1;
			} catch (JSONException e) {}
		}
		setResultObject(json);
		return status;
	}
}
