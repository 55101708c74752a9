/*
 * Models one notice about an action on a feed: who acted, when, the action type, optional comment
 * text and parent user, the feed's ids and time, a content summary and an optional tag. parseJson
 * builds it from one server JSON item. It fills a NoticeUserBo, a ContentBo and a NoticeTagBo and
 * attaches them through the setters. The getters and setters only read and store fields, and
 * nothing is derived after parsing.
 */
package com.cmcm.dynamic.presenter.bo;

import org.json.JSONObject;

public class FeedNoticeBo {

    public NoticeUserBo mFromUser;

    public long time;
    public String mActionType;
    public String commentContent;
    /**
     * Which of its fields are set depends on the feed type chosen in parseJson.
     */
    public ContentBo mContent;
    public String parentNickname;
    public String parentUid;
    public String feedId;
    public String feedType;
    public String feedUid;
    public long feedAddTime;

    /**
     * Null when the item has no tag object.
     */
    public NoticeTagBo tag;


    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public void setFeedUid(String feedUid) {
        this.feedUid = feedUid;
    }

    public void setParentNickname(String parentNickname) {
        this.parentNickname = parentNickname;
    }

    public void setParentUid(String parentUid) {
        this.parentUid = parentUid;
    }

    public long getTime() {
        return time;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getFeedType() {
        return feedType;
    }

    public NoticeUserBo getFromUser() {
        return mFromUser;
    }

    public String getParentNickname() {
        return parentNickname;
    }

    public NoticeTagBo getTag() {
        return tag;
    }

    public String getParentUid() {
        return parentUid;
    }

    public void setFromUser(NoticeUserBo user) {
        mFromUser = user;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setFeedAddTime(long feedAddTime) {
        this.feedAddTime = feedAddTime;
    }

    public String getActionType() {
        return mActionType;
    }

    public ContentBo getContent() {
        return mContent;
    }

    public void setActionType(String type) {
        mActionType = type;
    }

    public void setContent(ContentBo content) {
        mContent = content;
    }

    public void setTag(NoticeTagBo tag) {
        this.tag = tag;
    }

    /** 解析网络返回的json **/
    public static FeedNoticeBo parseJson(JSONObject jsonObject) {
        // The item must carry "from" and "feed" objects. Each is read without a null check, so a
        // missing one throws out of this method; "comment" and "parent" may be absent. Missing
        // scalar keys read as "" or 0 through the opt* calls.
        FeedNoticeBo feedActionBo = new FeedNoticeBo();
        JSONObject from = jsonObject.optJSONObject("from");
        JSONObject feed = jsonObject.optJSONObject("feed");
        // May be null; the tag block below relies on its catch to handle that.
        JSONObject tagJson = jsonObject.optJSONObject("tag");
        NoticeUserBo actor = new NoticeUserBo();
        actor.face = from.optString("face");
        actor.level = from.optInt("level");
        actor.uId = from.optString("uid");
        actor.nickName = from.optString("nickname");
        actor.verified = from.optInt("is_verified");
        actor.gender = from.optInt("sex");
        feedActionBo.setFromUser(actor);
        feedActionBo.setTime(jsonObject.optLong("time"));
        feedActionBo.setActionType(jsonObject.optString("type"));
        JSONObject mComment = jsonObject.optJSONObject("comment");
        // Without a comment object, commentContent stays null, unlike the "" that a missing
        // content key would give.
        if (mComment != null) {
            feedActionBo.setCommentContent(mComment.optString("content"));
        }
        JSONObject parent = jsonObject.optJSONObject("parent");
        // Likewise, both parent fields stay null when no parent object is sent.
        if (parent != null) {
            feedActionBo.setParentNickname(parent.optString("nickname"));
            feedActionBo.setParentUid(parent.optString("uid"));
        }

        feedActionBo.setFeedId(feed.optString("feed_id"));
        feedActionBo.setFeedUid(feed.optString("uid"));
        feedActionBo.setFeedAddTime(feed.optLong("add_time"));
        String type = feed.optString("type");
        feedActionBo.setFeedType(type);
        ContentBo contentBo = new ContentBo();

        // Example: feed type "REPLAY" reads vid, video length, title, small cover and nickname
        // from replay_info. Any other type, including a missing one read as "", reads sid, url and
        // video_source from ext and leaves title, nickname and videoLength unset. The chosen
        // object is dereferenced without a check, so it must be present.
        if ("REPLAY".equals(type)) {
            JSONObject replay = feed.optJSONObject("replay_info");
            contentBo.mContentId = replay.optString("vid");
            contentBo.videoLength = replay.optLong("videolength");
            contentBo.mContentTitle = replay.optString("title");
            contentBo.mCoverImg = replay.optString("smallcover");
            contentBo.nickname = replay.optString("nickname");
        } else {
            JSONObject ext = feed.optJSONObject("ext");
            contentBo.mContentId = ext.optString("sid");
            contentBo.mCoverImg = ext.optString("url");
            contentBo.mVideoSource = ext.optString("video_source");
        }
        feedActionBo.setContent(contentBo);

        // A missing tag makes tagJson null, so the first optInt throws NullPointerException. The
        // catch prints it, and tag stays null while everything parsed above is kept.
        try {
            NoticeTagBo noticeTagBo = new NoticeTagBo();
            noticeTagBo.type = tagJson.optInt("type");
            noticeTagBo.msg = tagJson.optString("msg");
            noticeTagBo.age = tagJson.optInt("age");
            noticeTagBo.country = tagJson.optString("country");
            feedActionBo.setTag(noticeTagBo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return feedActionBo;

    }

    /**
     * Filled from the "from" object; is_verified and sex arrive as ints.
     */
    public static class NoticeUserBo {
        public String face;
        public int level;
        public String uId;
        public String nickName;
        public int verified;
        public int gender;
    }

    /**
     * Filled from the optional "tag" object.
     */
    public static class NoticeTagBo {
        public int type;
        public String msg;
        public int age;
        public String country;
    }

    /**
     * For REPLAY feeds, mContentId holds the video id; otherwise it holds the sid from ext.
     */
    public static class ContentBo {

        public String mContentId;
        public String mCoverImg;
        public String mContentTitle;
        public String mVideoSource;
        public long videoLength;
        public String nickname;
    }
}
