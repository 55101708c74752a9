/*
 * Queries the two users of a video call by video id and turns the reply into a VCallUserInfo. A
 * reply counts only when its status field is 200, it carries a data array, and parseData finds a
 * first user with a non-empty uid. Unlike the union variant, the slots here are chosen by position
 * in the array alone, and there is no broadcaster slot.
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCallUserQueryMessage extends SessionManager.BaseSessionHttpMsg2 {

	public String videoId;
	public VCallUserQueryMessage(String videoid, AsyncActionCallback callback) {
		super(false);

		videoId = videoid;
		setCallback(callback);
		setCanBatch(true);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/tqav/getNewTqavInfo";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("vid", videoId);
		return map;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String str) {
		// 1 = success, 2 = failure
		int status = 2;
		VCallUserInfo info = null; 
		if(!TextUtils.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				// A missing status or data field throws a JSONException. The exception is
				// swallowed, so the result object is null and the status is 2.
				int code = json.getInt("status");
				if(code == 200) {
					JSONArray data = json.getJSONArray("data");
					info = parseData(data);
					if(info != null) {
						status = 1;
					}
				}
			} catch (JSONException e) {}
		}

		setResultObject(info);
		return status;
	}
	
	/**
	 * Maps array position to slot: entry 0 fills the first user, including stream size and picture
	 * box, and entry 1 fills the second. Any later entries are ignored, so
	 * [{uid:A},{uid:B},{uid:C}] gives A and B. Returns null for a null or empty array, and also
	 * when entry 0 has no uid, even if entry 1 has one.
	 */
	public static VCallUserInfo parseData(JSONArray arr) {
		if(arr == null) {
			return null;
		}
		VCallUserInfo info = new VCallUserInfo();
		for(int index = 0; index < arr.length(); ++index) {
			JSONObject obj = (JSONObject)arr.opt(index);
			if(index == 0) {
				info.mUserId = obj.optString("uid", "");
				// Level defaults to 1 when absent, other numbers default to 0, and strings default
				// to "".
				info.mLevel = obj.optLong("level", 1);
				info.mNickname = obj.optString("nickname", "");
				info.mFaceUrl = obj.optString("faceUrl", "");
				info.mContribution = obj.optLong("contribution", 0);
				info.mVerifyType = obj.optInt("verify_type", 0);
				info.mExp = obj.optLong("currentExp", 0);
                info.mPicX = obj.optInt("interviewx", 0);
                info.mPicY = obj.optInt("interviewy", 0);
                info.mPicWidth = obj.optInt("interviewwidth", 0);
                info.mPicHeight = obj.optInt("interviewheight", 0);
				info.mVideoWidth = obj.optInt("streamwidth", 0);
				info.mVideoHeight = obj.optInt("streamheight", 0);
			} else if(index == 1) {
				info.mUser2Id = obj.optString("uid", "");
                info.mPic2X = obj.optInt("interviewx", 0);
                info.mPic2Y = obj.optInt("interviewy", 0);
                info.mPic2Width = obj.optInt("interviewwidth", 0);
                info.mPic2Height = obj.optInt("interviewheight", 0);
				info.mLevel2 = obj.optLong("level", 1);
				info.mNickname2 = obj.optString("nickname", "");
				info.mFaceUrl2 = obj.optString("faceUrl", "");
				info.mContribution2 = obj.optLong("contribution", 0);
				info.mVerifyType2 = obj.optInt("verify_type", 0);
				info.mExp2 = obj.optLong("currentExp", 0);
			}
		}
		if(!TextUtils.isEmpty(info.mUserId)) {
			return info;			
		}
		return null;
	}
	
    /**
     * Plain holder for the parsed pair. Fields without a suffix belong to the first user, and
     * fields ending in 2 belong to the second. The stream size is set only for the first user.
     */
    public static class VCallUserInfo {
        public String mUserId;
        public String mUser2Id;
        public long mLevel;
        public long mLevel2;
        public String mNickname;
        public String mNickname2;
        public String mFaceUrl;
        public String mFaceUrl2;
        public long mContribution;
        public long mContribution2;
        public int mVerifyType;
        public int mVerifyType2;
        public long mExp;
        public long mExp2;

        public int mVideoWidth = 0;
        public int mVideoHeight = 0;

        /**
         * Picture box of each user, read from the interview fields. Each value is 0 when the field
         * is absent.
         */
        public int mPicX = 0;
        public int mPicY = 0;
        public int mPicWidth = 0;
        public int mPicHeight = 0;
        public int mPic2X = 0;
        public int mPic2Y = 0;
        public int mPic2Width = 0;
        public int mPic2Height = 0;
    }
}
