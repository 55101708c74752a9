/*
 * Queries the participants of a union video call by video id and turns the reply into a
 * UnionVCallUserInfo. onRawResultContent requires a status field of 200 and a data array, then
 * hands the array to parseData to sort its entries. The entry flagged as broadcaster fills the
 * broadcaster slot. The first other entry fills the first-user slot, and the next other entry
 * fills the second-user slot. The request succeeds only when a first user was found; otherwise the
 * result object is null and the status is 2.
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionVCallUserQueryMessage extends SessionManager.BaseSessionHttpMsg2 {

	public String videoId;
	public UnionVCallUserQueryMessage(String videoid, AsyncActionCallback callback) {
		super(false);

		videoId = videoid;
		setCallback(callback);

		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/tqav/getNewTqavInfoV2";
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
		UnionVCallUserInfo info = null; 
		if(!TextUtils.isEmpty(str)) {
			try {

				JSONObject json = new JSONObject(str);
				// getInt and getJSONArray throw when the field is missing or has the wrong type.
				// The empty catch then leaves info null and status 2.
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
	 * Returns null for a null array, or when no non-broadcaster entry with a uid was seen, because
	 * mUserId then stays empty. For example, [{isBroadcaster:1,uid:A},{uid:B},{uid:C},{uid:D}]
	 * gives broadcaster A, first user B and second user C, and D is dropped.
	 */
	public static UnionVCallUserInfo parseData(JSONArray arr) {
		if(arr == null) {
			return null;
		}
		UnionVCallUserInfo info = new UnionVCallUserInfo();
		for(int index = 0; index < arr.length(); ++index) {
			JSONObject obj = (JSONObject)arr.opt(index);
			// A broadcaster entry is matched by isBroadcaster == 1 wherever it sits in the array.
			// A later broadcaster entry overwrites the uid and coin count, and replaces the list
			// when it carries one.
			if(obj.optInt("isBroadcaster") == 1) {

				info.mBroadcasterUid = obj.optString("uid", "");
				info.mDiamond0 = obj.optLong("group_divide_coin", 0);
				JSONArray ranklist = obj.optJSONArray("contribution_top3");
				if(ranklist != null) {
					info.mContributionlist0 = new ArrayList<String>();
					for(int i = 0; i < ranklist.length(); ++i) {
						info.mContributionlist0.add(ranklist.optString(i));
					}
				}
				
			} else if(TextUtils.isEmpty(info.mUserId)){
				info.mUserId = obj.optString("uid", "");
				// Level defaults to 1 when absent, and the other counters default to 0.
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
				info.mDiamond1 = obj.optLong("group_divide_coin", 0);
				JSONArray arrayList = obj.optJSONArray("contribution_top3");
				if(arrayList != null) {
					info.mContributionlist1 = new ArrayList<String>();
					for(int i = 0; i < arrayList.length(); ++i) {
						info.mContributionlist1.add(arrayList.optString(i));
					}
				}
			} else if(TextUtils.isEmpty(info.mUser2Id)) {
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
				info.mDiamond2 = obj.optLong("group_divide_coin", 0);
				JSONArray ranklist2 = obj.optJSONArray("contribution_top3");
				if(ranklist2 != null) {
					info.mContributionlist2 = new ArrayList<String>();
					for(int i = 0; i < ranklist2.length(); ++i) {
						info.mContributionlist2.add(ranklist2.optString(i));
					}
				}
			}
		}
		// Success needs a non-empty first-user uid, so a reply that holds only a broadcaster
		// returns null.
		if(!TextUtils.isEmpty(info.mUserId)) {
			return info;			
		}
		return null;
	}
	
    /**
     * Plain holder for the parsed call. Fields ending in 0 belong to the broadcaster, fields
     * ending in 2 to the second user, and the rest (including mDiamond1 and mContributionlist1) to
     * the first user.
     */
    public static class UnionVCallUserInfo {

        public String mBroadcasterUid;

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

        /**
         * The stream size is filled only from the first user's entry.
         */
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
        
        public long mDiamond0;
        public long mDiamond1;
        public long mDiamond2;
        
        public List<String> mContributionlist0;
        public List<String> mContributionlist1;
        public List<String> mContributionlist2;
    }
}
