package com.app.dynamic.presenter.bo;

import org.json.JSONObject;

/**
 * Util:动态 通知：动态的feed的业务对象
 **/

public class FeedNoticeBo {

	public NoticeUserBo fromUser;
	public String feedContent;
	public String feedId;
	public String feedType;
	public ContentBo content;
	public String actionType;// 动作类型： comment 评论  reply 回复 like 喜欢
	public long actionTime;
	public String parentUsername;
	public String parentUid;
	public String feedUserid;
	public long feedTime;
	public NoticeTagBo noticeTag;

	public String getParentUsername() {
		return parentUsername;
	}

	public void setParentUsername(String parentUsername) {
		this.parentUsername = parentUsername;
	}

	public String getmParentUid() {
		return parentUid;
	}

	public void setmParentUid(String parentUid) {
		this.parentUid = parentUid;
	}

	public ContentBo getContent() {
		return content;
	}

	public NoticeTagBo getmNoticeTagBo() {
		return noticeTag;
	}

	public void setmNoticeTagBo(NoticeTagBo tag) {
		this.noticeTag = tag;
	}

	public void setContent(ContentBo content) {
		this.content = content;
	}

	public long getFeedTime() {
		return feedTime;
	}

	public void setFeedTime(long feedTime) {
		this.feedTime = feedTime;
	}

	public NoticeUserBo getFromUser() {
		return fromUser;
	}

	public void setFromUser(NoticeUserBo fromUser) {
		this.fromUser = fromUser;
	}

	public long getActionTime() {
		return actionTime;
	}

	public void setActionTime(long actionTime) {
		this.actionTime = actionTime;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getFeedContent() {
		return feedContent;
	}

	public void setFeedContent(String feedContent) {
		this.feedContent = feedContent;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getFeedType() {
		return feedType;
	}

	public void setFeedType(String feedType) {
		this.feedType = feedType;
	}

	public String getFeedUserid() {
		return feedUserid;
	}

	public void setFeedUserid(String feedUserid) {
		this.feedUserid = feedUserid;
	}
	public static final String TYPE_FEED_SHORT_VIDEO = "SHORT_VIDEO";
    public static final String TYPE_FEED_IMG = "IMG";
    public static final String TYPE_FEED_REPLAY = "REPLAY";
    public static final String TYPE_FEED_VIDEO = "VIDEO";
    public static final String TYPE_ACTION_COMMENT = "COMMENT";
    public static final String TYPE_ACTION_REPLY = "REPLY";
    public static final String TYPE_ACTION_LIKE = "LIKE";

	public static class NoticeTagBo{
		public int type;
		public String msg;
		public int age;
		public String country;
	}

	public static class ContentBo {
		public String mContentTitle;
		public String mContentId;
		public String mCoverImg;
		public long mContentTime;
		public String mCoverUsername;
        public String mVideoSource;
	}

	public static class NoticeUserBo {
		public String headImg;
		public String nickName;
		public String uId;
		public int level;
		public int verified;
		public int gender;
	}
    public static FeedNoticeBo parseFeedNoticeBo(JSONObject jsonObj) {

        FeedNoticeBo feedNoticeBo = new FeedNoticeBo();

        JSONObject fromObj = jsonObj.optJSONObject("from");
        JSONObject feedObj = jsonObj.optJSONObject("feed");
        JSONObject tagObj = jsonObj.optJSONObject("tag");

        NoticeUserBo notUser = new NoticeUserBo();
        notUser.headImg = fromObj.optString("face");
        notUser.level = fromObj.optInt("level");
        notUser.uId = fromObj.optString("uid");
        notUser.nickName = fromObj.optString("nickname");
        notUser.verified = fromObj.optInt("is_verified");
        notUser.gender = fromObj.optInt("sex");
        feedNoticeBo.setFromUser(notUser);
        feedNoticeBo.setActionTime(jsonObj.optLong("time"));
        feedNoticeBo.setActionType(jsonObj.optString("type")); //动作类型： comment 评论  reply 回复 like 喜欢
        JSONObject commentObj = jsonObj.optJSONObject("comment");
        if (commentObj != null) {
            feedNoticeBo.setFeedContent(commentObj.optString("content"));
        }
        JSONObject parentObj = jsonObj.optJSONObject("parent");
        if (parentObj != null) {
            feedNoticeBo.setParentUsername(parentObj.optString("nickname"));
            feedNoticeBo.setmParentUid(parentObj.optString("uid"));
        }
        feedNoticeBo.setFeedId(feedObj.optString("feed_id"));
        feedNoticeBo.setFeedUserid(feedObj.optString("uid"));
        feedNoticeBo.setFeedTime(feedObj.optLong("add_time"));

        String feedType = feedObj.optString("type");

        feedNoticeBo.setFeedType(feedType);

        //回放类型取 replay_info，其余类型取 ext
        ContentBo bo = new ContentBo();
        if (feedType.equals(TYPE_FEED_REPLAY)) {

            JSONObject jobj = feedObj.optJSONObject("replay_info");
            bo.mContentId = jobj.optString("vid");
            bo.mContentTime = jobj.optLong("videolength");
            bo.mContentTitle = jobj.optString("title");
            bo.mCoverImg = jobj.optString("smallcover");
            bo.mCoverUsername = jobj.optString("nickname");

        } else {

            JSONObject jobj = feedObj.optJSONObject("ext");
            bo.mContentId = jobj.optString("sid");
            bo.mCoverImg = jobj.optString("url");
            bo.mVideoSource = jobj.optString("video_source");

        }
        feedNoticeBo.setContent(bo);
        try {
            NoticeTagBo tagBo = new NoticeTagBo();
            tagBo.type = tagObj.optInt("type");
            tagBo.msg = tagObj.optString("msg");
            tagBo.age = tagObj.optInt("age");
            tagBo.country = tagObj.optString("country");
            feedNoticeBo.setmNoticeTagBo(tagBo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feedNoticeBo;
    }
}
