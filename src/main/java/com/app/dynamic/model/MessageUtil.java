/*
 * Turns server JSON into comment, like and feed business objects and cleans up comment text.
 * parseFeed is the main entry: it reads optional nested "feed", "like" and "comment" objects,
 * fills a FeedBO, and hands each list entry to parseLike or parseComment. parseComment runs the
 * content through commentFilter and classifies the comment with getCommentType. Missing keys fall
 * back to the org.json opt defaults: an empty string, 0 or false. Every parse method needs a
 * non-null JSONObject.
 */
package com.app.dynamic.model;

import android.text.TextUtils;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.user.login.presenter.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {
    /**
     * Returns "" for null or empty input. Otherwise the text is trimmed, every '\n' becomes a
     * space, and runs of blanks are then removed. Newlines are replaced before the blank-removing
     * step, so a space placed next to a former newline can be merged in that step.
     */
    public static String commentFilter(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // String.trim drops leading and trailing characters at or below U+0020, so a trailing
        // newline is gone before the replacement below.
        content = content.trim();
        // 移除首尾空格
        content = StringUtil.trim(content);
        // 替换换行符为空格
        content = content.replace('\n', ' ');
        // 移除连续空格
        content = StringUtil.removeSequentialBlank(content);
        return content;
    }

    /**
     * Only the exact string "0" gives AT_CONTENT. Any other value gives AT_SOMEONE, and that
     * includes "" when "puid" was absent. For example, puid "0" gives AT_CONTENT and puid "1234"
     * gives AT_SOMEONE.
     */
    public static CommentBO.CommentType getCommentType(CommentBO comment) {
        if (comment == null) {
            return CommentBO.CommentType.ERROR;
        }

        if (TextUtils.equals(comment.getAtUserId(), "0")) {
            return CommentBO.CommentType.AT_CONTENT;
        } else {
            return CommentBO.CommentType.AT_SOMEONE;
        }
    }

    /**
     * Maps one comment entry field by field. The "plevel" value is stored as the report count, and
     * a missing "like_num" gives 0. The comment counts as liked only when "is_like" is exactly 1.
     */
    public static CommentBO parseComment(JSONObject json) {
        CommentBO comment = new CommentBO();
        comment.setCommentId(json.optString("comment_id"));
        comment.setUserFace(json.optString("face"));
        comment.setUserId(json.optString("uid"));
        comment.setUserName(json.optString("nickname"));
        comment.setUserLevel(json.optInt("level"));
        comment.setVerified(json.optInt("is_verified"));
        comment.setAtUserId(json.optString("puid"));
        comment.setAtUserName(json.optString("parentname"));
        comment.setReportCount(json.optInt("plevel"));
        comment.setContent(MessageUtil.commentFilter(json.optString("content")));
        comment.setServerTime(json.optLong("pubtime"));
        comment.setLikeCount(json.optInt("like_num", 0));
        comment.setLiked(json.optInt("is_like") == 1);

        // The type is worked out after the at-user id is set, because getCommentType reads that
        // id.
        CommentBO.CommentType type = getCommentType(comment);
        if (type == CommentBO.CommentType.ERROR) {

            return null;	// invalid topComment
        }
        comment.setType(type);
        return comment;
    }

    /**
     * Differs from parseLike: the time is read from "time" rather than "pubtime", and gender,
     * level and relation are also filled.
     */
    public static LikeBO parseDetailedLike(JSONObject json) {
        LikeBO like = new LikeBO();
        like.setUserId(json.optString("uid"));
        like.setUserName(json.optString("nickname"));
        like.setFace(json.optString("face"));
        like.setTime(json.optLong("time"));
        like.setGender(json.optInt("sex"));
        like.setLevel(json.optInt("level"));
        like.setFollowType(json.optInt("relation"));
        like.setVerified(json.optInt("is_verified")); //用户认证信息
        return like;
    }

    public static FeedBO parseFeed(JSONObject json) {
        FeedBO feed = new FeedBO();
        // Each nested object is optional and its section is skipped when it is absent. Without
        // "feed", the result still carries any like and comment data.
        JSONObject feedInfo = json.optJSONObject("feed");
        JSONObject like = json.optJSONObject("like");
        JSONObject comment = json.optJSONObject("comment");

        // The top-level c and d win. The feed-level values are used only when the top-level ones
        // are empty, and rid is read only from the top level.
        String c = json.optString("c");
        String d = json.optString("d");
        String rid = json.optString("rid");
        if(feedInfo != null) {
            String feedStyle = feedInfo.optString("style");
            // An empty or missing style becomes "video". The stored style is checked again below,
            // where the value "image" triggers ad parsing.
            if(TextUtils.isEmpty(feedStyle)) {
                feedStyle = "video";
            }
            feed.mediaType = feedStyle;
            feed.setFeedId(feedInfo.optString("feed_id"));
            feed.setUserId(feedInfo.optString("uid"));
            feed.setUserLevel(feedInfo.optInt("level"));
            feed.setUserName(feedInfo.optString("nickname"));
            feed.setUserAvatarUrl(feedInfo.optString("face"));
            feed.setUserGender(feedInfo.optInt("sex"));
            feed.setTitleHint(feedInfo.optString("text"));
            feed.setResourceId(feedInfo.optString("sid"));
            feed.setBrowseCount(feedInfo.optLong("watchnumber"));
            feed.setUserVerifyInfo(feedInfo.optInt("is_verified"));//用户认证信息
            feed.setBadgeUrl(feedInfo.optString("worn_badge"));
            // The same "worn_badge" value fills both the badge URL and the verify image.
            feed.setUserVerifyImg(feedInfo.optString("worn_badge"));
            feed.setOriTime(feedInfo.optLong("ori_time"));    //原始动态发表时间
            feed.setPublishTime(feedInfo.optLong("add_time")); //动态发表时间
            feed.setFeature(feedInfo.optString("feature")); //特征码

            if (TextUtils.isEmpty(c)) {
                c = feedInfo.optString("c");
            }
            if (TextUtils.isEmpty(d)) {
                d = feedInfo.optString("d");
            }
            feed.setC(c);
            feed.setD(d);
            feed.setRid(rid);
            // The "type" value chooses one of four branches. Any other value, including a missing
            // one, makes the method return null, and the like and comment sections are then never
            // read.
            String style = feedInfo.optString("type");
            if(TextUtils.equals(style, "IMG")) {    //图片
                feed.setType(FeedBO.FeedType.INS_IMAGE);
                feed.setFeedCoverUrl(feedInfo.optString("path"));
            } else if(TextUtils.equals(style, "VIDEO")) {//视频
                feed.setType(FeedBO.FeedType.INS_VIDEO);
                feed.setFeedPlaybackUrl(feedInfo.optString("path"));
                feed.setFeedCoverUrl(feedInfo.optString("videocapture"));
                feed.setShortVideoAnimaUrl(feedInfo.optString("videoanimation"));
                // The feed id, already set above, is appended to the share URL. For example,
                // shareurl "s?a=1" with feed_id "42" gives "s?a=1&feedid=42". With no shareurl,
                // the result is just "&feedid=42".
                feed.setFeedShareUrl(feedInfo.optString("shareurl") + "&feedid=" + feed.getFeedId());
                feed.setFeedWatchNum(feedInfo.optLong("watchnumber"));
                feed.setFeedPlaybackDuration(feedInfo.optLong("videolength", 0));
            } else if(TextUtils.equals(style, "REPLAY")) {//直播
                feed.setType(FeedBO.FeedType.REPLAY);
                feed.setFeedPlaybackUrl(feedInfo.optString("path"));
                // Unlike the VIDEO and SHORT_VIDEO branches, a REPLAY share URL is used exactly as
                // sent.
                feed.setFeedShareUrl(feedInfo.optString("shareurl"));
                feed.setFeedCoverUrl(feedInfo.optString("videocapture"));
                feed.setFeedWatchNum(feedInfo.optLong("watchnumber"));
                feed.setFeedPlaybackDuration(feedInfo.optLong("videolength", 0));
             } else if(TextUtils.equals(style, "SHORT_VIDEO")) {//短视频
                feed.setType(FeedBO.FeedType.SHORT_VIDEO);
                feed.setFeedCoverUrl(feedInfo.optString("videocapture"));
                feed.setShortVideoAnimaUrl(feedInfo.optString("videoanimation"));
                feed.setFeedPlaybackUrl(feedInfo.optString("path"));
                feed.setFeedShareUrl(feedInfo.optString("shareurl") + "&feedid=" + feed.getFeedId());
                feed.setFeedWatchNum(feedInfo.optLong("watchnumber"));
                feed.setFeedPlaybackDuration(feedInfo.optLong("videolength", 0));
                // A missing width or height stays 0.
                feed.setWidth(feedInfo.optInt("width", 0));
                feed.setHeight(feedInfo.optInt("height", 0));
               //"tag_name"字段表示用户选的标签名称
                if(!feedInfo.isNull("tag_name")){
                    feed.setShortVideoTag(feedInfo.optString("tag_name"));
                }
                // "at_user" holds the text of a JSON array and is parsed on its own. If that parse
                // fails, the exception is logged and no tag list is set at all.
                String atUserJson = feedInfo.optString("at_user");
                if (!TextUtils.isEmpty(atUserJson)) {
                    JSONArray atUserJsonObject = null;
                    try {
                        atUserJsonObject = new JSONArray(atUserJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (atUserJsonObject != null) {
                        List<FeedBO.FollowNameTag> nameTags = new ArrayList<FeedBO.FollowNameTag>();
                        // An entry that is not an object is logged and skipped. An entry with an
                        // empty uid or name is dropped, so the list may be shorter than the array.
                        for (int hotId = 0; hotId < atUserJsonObject.length(); hotId++) {
                            try {
                                JSONObject object = atUserJsonObject.getJSONObject(hotId);
                                if(object != null){
                                    String uid = object.optString("uid");
                                    String name = object.optString("name");
                                    if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)){
                                        nameTags.add(new FeedBO.FollowNameTag(uid, name));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        feed.setFollowNameTags(nameTags);
                    }
                }
                // Ad data is read only for a SHORT_VIDEO item whose style is "image". The ad's
                // "index" replaces the feed id set above, and a missing ad width or height
                // defaults to 720.
                if(TextUtils.equals("image", feedStyle)) {
                    JSONObject adsData = feedInfo.optJSONObject("ads");
                    if(adsData != null) {
                        feed.setFeedId(adsData.optString("index"));
                        feed.adCountryCode = adsData.optString("country_code");
                        feed.adUrl = adsData.optString("url");
                        feed.adSource = adsData.optString("source");
                        feed.adAnimation = adsData.optString("animation");
                        feed.adType = adsData.optString("adtype");
                        feed.adStyle = adsData.optString("style");
                        feed.adWidth = adsData.optInt("width", 720);
                        feed.adHeight = adsData.optInt("height", 720);
                        feed.adIndex = adsData.optString("index");
                        feed.adActivityId = adsData.optString("activity_id");
                        feed.adEventType = adsData.optInt("event_type");
                    }
                }
            } else {
                return null;
            }
        }

        if (like != null) {
            // A "like" object usually carries a "list" array here; without one the list is empty.
            JSONArray likePeople = like.optJSONArray("list");

            List<LikeBO> likeBOs = new ArrayList<LikeBO>();
            for (int i = 0; likePeople != null && i < likePeople.length(); i++) {
                try {
                    // An entry that is not an object throws, is logged and is skipped. The next
                    // entries are still parsed.
                    likeBOs.add(parseLike(likePeople.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            feed.setTopLikeBOs(likeBOs);
            feed.setLikeCount(like.optLong("count"));
            // The feed counts as liked only when "is_like" is exactly 1.
            feed.setLiked(like.optInt("is_like" ) == 1);
        }

        if (comment != null) {
            JSONArray commentArray = comment.optJSONArray("list");

            List<CommentBO> commentBOs = new ArrayList<CommentBO>();
            for (int i = 0; commentArray != null && i < commentArray.length(); i++) {
                try {
                    // Each entry goes through parseComment, so its content is filtered and its
                    // type is set the same way as a single comment.
                    commentBOs.add(parseComment(commentArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            feed.setTopCommentBOs(commentBOs);
            // The count comes from the server's "count" field, not from the size of the parsed
            // list.
            feed.setCommentCount(comment.optLong("count"));
        }
        return feed;
    }

    /**
     * Fills only five fields, and the time is taken from "pubtime".
     */
    public static LikeBO parseLike(JSONObject rawLike) {
        LikeBO like = new LikeBO();
        like.setUserId(rawLike.optString("uid"));
        like.setUserName(rawLike.optString("nickname"));
        like.setFace(rawLike.optString("face"));
        like.setTime(rawLike.optLong("pubtime"));
        like.setVerified(rawLike.optInt("is_verified"));// 点赞用户认证信息
        return like;
    }
}
