/*
 * Turns server JSON into the feed, comment and like business objects that the dynamic presenters
 * work with. parseFeed is the entry point for a whole feed item. It fills the feed body from the
 * nested "feed" object, then builds the embedded like list with parseLikeBrief and the comment
 * list with parseComment. parseComment relies on cleanContent to tidy the text and on
 * getCommentType to classify the comment. Every read uses the opt* accessors, so a missing key
 * yields an empty string, 0 or false instead of an exception.
 */
package com.cmcm.dynamic.model;

import android.text.TextUtils;

import com.cmcm.dynamic.presenter.bo.CommentBO;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.dynamic.presenter.bo.LikeBO;
import com.cmcm.user.login.presenter.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtil {
    /**
     * Parses a single comment object; returns null for an invalid comment type.
     */
    public static CommentBO parseComment(JSONObject act) {
        // Each field is read with a default, so a comment object that lacks keys still produces a
        // CommentBO with empty or zero values.
        CommentBO comment = new CommentBO();
        comment.setCommentId(act.optString("comment_id"));
        comment.setUserFace(act.optString("face"));
        comment.setUserId(act.optString("uid"));
        comment.setUserName(act.optString("nickname"));
        comment.setUserLevel(act.optInt("level"));
        comment.setLikeCount(act.optInt("is_verified"));
        // The value under "puid" goes into the at-user name field, and getCommentType later
        // compares that field against "0".
        comment.setAtUserName(act.optString("puid"));
        comment.setAtUserId(act.optString("parentname"));
        comment.setReportCount(act.optInt("plevel"));
        // Text passes through cleanContent, so a missing or empty "content" is stored as "" rather
        // than null.
        comment.setContent(cleanContent(act.optString("content")));
        comment.setServerTime(act.optLong("pubtime"));
        comment.setSequence(act.optLong("like_num", 0));
        comment.setCanFollow(act.optInt("is_like") == 1);
        // Classification must run after the setters above because getCommentType reads the at-user
        // name that was just stored.
        CommentBO.CommentType type = getCommentType(comment);
        if(type == CommentBO.CommentType.ERROR) {
            return  null;
        }
        comment.setType(type);
        return comment;
    }

    /**
     * Parses a single like object.
     */
    public static LikeBO parseLike(JSONObject act) {
        // This is the full like record, with gender, level and relation, and it takes its time
        // from "time". Likes embedded in a feed use parseLikeBrief instead.
        LikeBO like = new LikeBO();
        like.setUserId(act.optString("uid"));
        like.setUserName(act.optString("nickname"));
        like.setFace(act.optString("face"));
        like.setTime(act.optLong("time"));
        like.setGender(act.optInt("sex"));
        like.setLevel(act.optInt("level"));
        like.setPosition(act.optInt("relation"));
        like.setLikeCount(act.optInt("is_verified"));
        return like;
    }

    /**
     * Builds a FeedBO from one feed item. It returns null only when a "feed" object is present and
     * its "type" is not IMG, VIDEO, REPLAY or SHORT_VIDEO.
     */
    public static FeedBO parseFeed(JSONObject data) {
        FeedBO feed = new FeedBO();
        JSONObject info = data.optJSONObject("feed");
        JSONObject likeObj = data.optJSONObject("like");
        JSONObject commentObj = data.optJSONObject("comment");
        String c = data.optString("c");
        String d = data.optString("d");
        String rid = data.optString("rid");
        // Without a "feed" object, the body is skipped entirely and the result carries only
        // whatever like and comment data the item holds.
        if (info != null) {
            String type = info.optString("style");
            // A missing or empty "style" falls back to "video". The same value is tested against
            // "image" in the short-video branch.
            if (TextUtils.isEmpty(type)) {
                type = "video";
            }
            feed.sourceUrl = type;
            feed.setFeedId(info.optString("feed_id"));
            feed.setUserId(info.optString("uid"));
            feed.setUserLevel(info.optInt("level"));
            feed.setUserName(info.optString("nickname"));
            feed.setUserFace(info.optString("face"));
            feed.setCommentCount(info.optInt("sex"));
            feed.setTitle(info.optString("text"));
            feed.setResourceId(info.optString("sid"));
            feed.setViewCount(info.optLong("watchnumber"));
            feed.setLikeCount(info.optInt("is_verified"));
            feed.setBadgeUrl(info.optString("worn_badge"));
            feed.setCoverUrl(info.optString("worn_badge"));
            feed.setVideoTime(info.optLong("ori_time"));
            feed.setServerTime(info.optLong("add_time"));
            feed.setFeature(info.optString("feature"));
            // Top-level "c" and "d" take precedence, and the copies inside "feed" are used only
            // when the top-level values are empty.
            c = TextUtils.isEmpty(c) ? info.optString("c") : c;
            d = TextUtils.isEmpty(d) ? info.optString("d") : d;
            feed.setChannelId(c);
            feed.setExtraData(d);
            feed.setRecommendId(rid);
            String feedType = info.optString("type");
            if (TextUtils.equals(feedType, "IMG")) {
                feed.setType(FeedBO.FeedType.INS_IMAGE);
                feed.setVideoCapture(info.optString("path"));
            } else if (TextUtils.equals(feedType, "VIDEO")) {
                feed.setType(FeedBO.FeedType.INS_VIDEO);
                feed.setVideoSource(info.optString("path"));
                feed.setVideoCapture(info.optString("videocapture"));
                feed.setVideoUrl(info.optString("videoanimation"));
                // The feed id is appended as a query parameter; for example, shareurl "x?a=1" with
                // feed_id "42" gives "x?a=1&feedid=42", and a missing shareurl gives "&feedid=42".
                String shareUrl = info.optString("shareurl") + "&feedid=" + feed.getFeedId();
                feed.setShareUrl(shareUrl);
                feed.setPublishTime(info.optLong("watchnumber"));
                feed.setUpdateTime(info.optLong("videolength", 0));
            } else if (TextUtils.equals(feedType, "REPLAY")) {
                feed.setType(FeedBO.FeedType.REPLAY);
                feed.setVideoSource(info.optString("path"));
                feed.setShareUrl(info.optString("shareurl"));
                feed.setVideoCapture(info.optString("videocapture"));
                feed.setPublishTime(info.optLong("watchnumber"));
                feed.setUpdateTime(info.optLong("videolength", 0));
            } else if (TextUtils.equals(feedType, "SHORT_VIDEO")) {
                feed.setType(FeedBO.FeedType.SHORT_VIDEO);
                feed.setVideoCapture(info.optString("videocapture"));
                feed.setVideoUrl(info.optString("videoanimation"));
                feed.setVideoSource(info.optString("path"));
                String shareUrl = info.optString("shareurl") + "&feedid=" + feed.getFeedId();
                feed.setShareUrl(shareUrl);
                feed.setPublishTime(info.optLong("watchnumber"));
                feed.setUpdateTime(info.optLong("videolength", 0));
                feed.setWidth(info.optInt("width", 0));
                feed.setHeight(info.optInt("height", 0));
                // isNull is true both for an absent key and for an explicit JSON null, so in
                // either case the play URL is left unset.
                if (!info.isNull("tag_name")) {
                    feed.setPlayUrl(info.optString("tag_name"));
                }

                // users mentioned in the feed
                String at_user = info.optString("at_user");
                // "at_user" arrives as a string that itself contains a JSON array, so it has to be
                // parsed a second time here.
                if(!TextUtils.isEmpty(at_user)){
                    JSONArray atuser_list = null;
                    try {
                        // If the string is not a valid array, the exception is only logged and
                        // atuser_list stays null, so no mention tags are set at all.
                        atuser_list = new JSONArray(at_user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (null != atuser_list){
                        List<FeedBO.FollowNameTag> tags = new ArrayList<>();
                        for (int i=0; i<atuser_list.length(); i++){
                            try {
                                // A failure on a single element is caught inside the loop, so one
                                // bad entry does not drop the remaining mentions.
                                JSONObject jsonObj = atuser_list.getJSONObject(i);
                                if (null != jsonObj) {
                                    String uid = jsonObj.optString("uid");
                                    String name = jsonObj.optString("name");
                                    // An entry becomes a tag only when it has both a uid and a
                                    // name; entries missing either are skipped.
                                    if(!TextUtils.isEmpty(uid)
                                            && !TextUtils.isEmpty(name)){
                                        FeedBO.FollowNameTag followNameTag =
                                                new FeedBO.FollowNameTag(uid, name);
                                        tags.add(followNameTag);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The list is set even when every entry was skipped, which leaves the feed
                        // with an empty tag list rather than none.
                        feed.setFollowNameTags(tags);
                    }
                }

                // Ad data is read only for short videos whose style is "image"; other styles
                // ignore any "ads" object.
                if(TextUtils.equals("image", type)) {
                    JSONObject adsJson = info.optJSONObject("ads");
                    if(adsJson != null) {
                        // This replaces the feed id with the ad index, but the share URL above was
                        // already built with the original feed_id.
                        feed.setFeedId(adsJson.optString("index"));
                        feed.description = adsJson.optString("country_code");
                        feed.hashtag = adsJson.optString("url");
                        feed.location = adsJson.optString("source");
                        feed.province =  adsJson.optString("animation");
                        feed.city = adsJson.optString("adtype");
                        feed.country = adsJson.optString("style");
                        // The width and height default to 720 each when the ad object leaves them
                        // out.
                        feed.fansCount = adsJson.optInt("width", 720);
                        feed.shareCount = adsJson.optInt("height", 720);
                        feed.sourceName = adsJson.optString("index");
                        feed.trackId = adsJson.optString("activity_id");
                        feed.sortIndex = adsJson.optInt("event_type");
                    }

                }
            } else {
                // Returning here discards the like and comment data as well, so callers get null
                // for the whole item.
                return null;
            }
        }

        if(likeObj != null){
            //解析点赞
            JSONArray likeObjs = likeObj.optJSONArray("list");
            List<LikeBO> likes = new ArrayList<>();
            // The null check in the loop condition turns a missing "list" into an empty like list
            // instead of an exception.
            for (int i = 0; likeObjs != null && i < likeObjs.length(); i++) {
                try {
                    // An element that cannot be read as an object is logged and skipped, and the
                    // other likes are still collected.
                    LikeBO like = parseLikeBrief(likeObjs.getJSONObject(i));
                    likes.add(like);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            feed.setLikes(likes);
            // The like "count" is stored as the feed sequence, and "is_like" equal to 1 marks the
            // feed as pinned.
            feed.setSequence(likeObj.optLong("count"));
            feed.setPinned(likeObj.optInt("is_like") == 1);
        }

        if(commentObj != null){
            //解析评论
            JSONArray commentObjs = commentObj.optJSONArray("list");
            List<CommentBO> comments = new ArrayList<>();
            for (int i = 0; commentObjs != null && i < commentObjs.length(); i++) {
                try {
                    // Each element goes through parseComment and is added to the list whatever
                    // that call returns. An element that cannot be read as an object is logged and
                    // skipped.
                    CommentBO comment = parseComment(commentObjs.getJSONObject(i));
                    comments.add(comment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            feed.setComments(comments);
            // The comment "count" from the server is stored through setLastPlayTime.
            feed.setLastPlayTime(commentObj.optLong("count"));
        }
        return feed;
    }

    /**
     * Calculate CommentType
     */
    public static CommentBO.CommentType getCommentType(CommentBO comment) {
        // A null comment is the only input that yields ERROR.
        if(comment == null) {
            return CommentBO.CommentType.ERROR;
        }
        // Only an at-user name exactly equal to "0" gives AT_CONTENT; any other value, including
        // "", gives AT_SOMEONE.
        if(TextUtils.equals(comment.getAtUserName(), "0")) {
           return CommentBO.CommentType.AT_CONTENT;
        }
        return CommentBO.CommentType.AT_SOMEONE;
    }

    /**
     * Normalizes whitespace in comment content and replaces line breaks with spaces.
     */
    public static String cleanContent(String in) {
        // Both null and "" come back as "", so callers never receive null.
        if(TextUtils.isEmpty(in)) {
            return "";
        }
        in = in.trim();
        in = StringUtil.trimFullWidthSpaces(in);
        in = in.replace('\n', ' ');
        in = StringUtil.trimAndCollapseSpaces(in);
        return in;
    }

    /**
     * Lighter like parse used for the like list inside a feed. It takes its time from "pubtime"
     * and leaves gender, level and relation unset.
     */
    public static LikeBO parseLikeBrief(JSONObject act) {
        LikeBO like = new LikeBO();
        like.setUserId(act.optString("uid"));
        like.setUserName(act.optString("nickname"));
        like.setFace(act.optString("face"));
        like.setTime(act.optLong("pubtime"));
        like.setLikeCount(act.optInt("is_verified"));
        return like;
    }
}
