/*
 * Turns the JSON objects of feed replies into FeedBO, CommentBO and LikeBO objects for the request
 * classes. parseFeed is the main entry: it reads an item's feed, like and comment parts, picks the
 * feed type from feed.type and fills the media fields for that type. It then builds the embedded
 * like list with parseSimpleLike and the comment list with parseComment, which cleans the text
 * with cleanText and classifies it with commentType. parseLike serves the separate like list reply
 * and reads more fields than parseSimpleLike. Missing keys fall back to the org.json opt defaults,
 * "" for strings and 0 for numbers, unless a default is given.
 */
package app.dynamic.feed.request;

import android.text.TextUtils;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;

import app.util.common.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedParser {

    // Trims the text and puts line breaks on a single line
    public static String cleanText(String text) {
        // TextUtils.isEmpty covers both null and "", so either one returns "" without touching
        // TextUtil.
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // Newlines become spaces before collapseSpaces is applied, so the spaces they leave go
        // through that step too.
        return TextUtil.collapseSpaces(TextUtil.trimSpecialSpaces(text.trim()).replace('\n', ' '));
    }

    /**
     * Classifies a comment by its at-user id: "0" gives AT_CONTENT, and any other value, including
     * the "" from a missing puid, gives AT_SOMEONE; only a null comment gives ERROR.
     */
    public static CommentBO.CommentType commentType(CommentBO commentBO) {
        if (commentBO == null) {
            return CommentBO.CommentType.ERROR;
        }

        // TextUtils.equals accepts nulls, so a null at-user id compares as not equal and yields
        // AT_SOMEONE.
        if (TextUtils.equals(commentBO.getAtUserId(), "0")) {
            return CommentBO.CommentType.AT_CONTENT;
        } else {
            return CommentBO.CommentType.AT_SOMEONE;
        }
    }

    public static CommentBO parseComment(JSONObject jsonObject) {
        CommentBO commentBO = new CommentBO();

        commentBO.setCommentId(jsonObject.optString("comment_id"));
        commentBO.setUserFace(jsonObject.optString("face"));
        commentBO.setUserId(jsonObject.optString("uid"));
        commentBO.setUserName(jsonObject.optString("nickname"));
        commentBO.setUserLevel(jsonObject.optInt("level"));
        commentBO.setVerified(jsonObject.optInt("is_verified"));
        // puid decides the comment type below, so puid "0" gives AT_CONTENT and puid "15" gives
        // AT_SOMEONE.
        commentBO.setAtUserId(jsonObject.optString("puid"));
        commentBO.setAtUserName(jsonObject.optString("parentname"));
        commentBO.setReportCount(jsonObject.optInt("plevel"));
        // Only the comment content goes through cleanText; nicknames and the other strings are
        // stored as received.
        commentBO.setContent(cleanText(jsonObject.optString("content")));
        commentBO.setServerTime(jsonObject.optLong("pubtime"));
        commentBO.setLikeCount(jsonObject.optInt("like_num", 0));
        // Only the exact value 1 counts as liked; 0, 2 or a missing key all give false.
        commentBO.setLiked(jsonObject.optInt("is_like") == 1);
        CommentBO.CommentType commentType = commentType(commentBO);
        if (commentType == CommentBO.CommentType.ERROR) {
            return null;
        } else {
            commentBO.setCommentType(commentType);
        }

        return commentBO;
    }

    /**
     * Builds a like entry for the like list reply. It reads the like time from "time", plus
     * gender, level and relation, none of which parseSimpleLike reads.
     */
    public static LikeBO parseLike(JSONObject jsonObject) {
        LikeBO LikeBO = new LikeBO();
        LikeBO.setUserId(jsonObject.optString("uid"));
        LikeBO.setUserName(jsonObject.optString("nickname"));
        LikeBO.setFace(jsonObject.optString("face"));
        LikeBO.setTime(jsonObject.optLong("time"));
        LikeBO.setGender(jsonObject.optInt("sex"));
        LikeBO.setLevel(jsonObject.optInt("level"));
        LikeBO.setFollowType(jsonObject.optInt("relation"));
        LikeBO.setVerified(jsonObject.optInt("is_verified"));
        return LikeBO;
    }

    /**
     * Returns null only when a feed part exists with a type other than IMG, VIDEO, REPLAY or
     * SHORT_VIDEO, and the list requests drop such items. When the item has no feed part, the
     * FeedBO comes back without media fields or a feed type, but likes and comments are still
     * parsed.
     */
    public static FeedBO parseFeed(JSONObject jsonObject) {
        FeedBO feedBO = new FeedBO();

        JSONObject feedJson = jsonObject.optJSONObject("feed");
        JSONObject likeJson = jsonObject.optJSONObject("like");
        JSONObject commentJson = jsonObject.optJSONObject("comment");
        // The item-level c and d take precedence over the same keys inside feed, as applied below.
        String insContent = jsonObject.optString("c");
        String insDesc = jsonObject.optString("d");

        String rid = jsonObject.optString("rid");

        if (feedJson != null) {
            String style = feedJson.optString("style");
            // A missing or empty style falls back to "video"; style is checked again later to
            // decide whether ads data is read.
            if (TextUtils.isEmpty(style)) {
                style = "video";
            }
            feedBO.mediaType = style;

            feedBO.setFeedId(feedJson.optString("feed_id"));

            feedBO.setUid(feedJson.optString("uid"));
            feedBO.setLevel(feedJson.optInt("level"));
            feedBO.setNickname(feedJson.optString("nickname"));
            feedBO.setFace(feedJson.optString("face"));
            feedBO.setSex(feedJson.optInt("sex"));
            feedBO.setText(feedJson.optString("text"));

            feedBO.setSid(feedJson.optString("sid"));
            feedBO.setWatchNumber(feedJson.optLong("watchnumber"));
            feedBO.setVerified(feedJson.optInt("is_verified"));
            // The same worn_badge value is stored twice, once as the feed badge and once as the
            // user badge.
            feedBO.setWornBadge(feedJson.optString("worn_badge"));
            feedBO.setUserWornBadge(feedJson.optString("worn_badge"));

            feedBO.setOriTime(feedJson.optLong("ori_time"));
            feedBO.setAddTime(feedJson.optLong("add_time"));
            feedBO.setFeature(feedJson.optString("feature"));

            // Item-level text wins when it is non-empty: item c "hi" with feed c "yo" gives "hi",
            // while item c "" gives "yo".
            String content = TextUtils.isEmpty(insContent) ?
                    feedJson.optString("c") : insContent;
            String desc = TextUtils.isEmpty(insDesc) ?
                    feedJson.optString("d") : insDesc;
            feedBO.setContent(content);
            feedBO.setDesc(desc);

            // Takes the rid from the item; FeedLineRequest later replaces it with the page rid.
            feedBO.setRid(rid);

            String type = feedJson.optString("type");

            // Type matching is exact and case sensitive, so "img" falls through to the final else
            // and the item is rejected.
            if (TextUtils.equals(type, "IMG")) {
                feedBO.setFeedType(FeedBO.FeedType.INS_IMAGE);
                feedBO.setImageUrl(feedJson.optString("path"));
            } else if (TextUtils.equals(type, "VIDEO")) {
                feedBO.setFeedType(FeedBO.FeedType.INS_VIDEO);

                feedBO.setVideoUrl(feedJson.optString("path"));
                feedBO.setImageUrl(feedJson.optString("videocapture"));
                feedBO.setVideoAnimation(feedJson.optString("videoanimation"));
                // The feed id is appended to the share URL: shareurl "x?a=1" with feed id "42"
                // gives "x?a=1&feedid=42", and a missing shareurl gives "&feedid=42".
                feedBO.setShareUrl(feedJson.optString("shareurl") + "&feedid=" + feedBO.getFeedId());
                feedBO.setVideoWatchNumber(feedJson.optLong("watchnumber"));
                feedBO.setVideoLength(feedJson.optLong("videolength", 0));
            } else if (TextUtils.equals(type, "REPLAY")) {
                feedBO.setFeedType(FeedBO.FeedType.REPLAY);
                feedBO.setVideoUrl(feedJson.optString("path"));
                // Unlike VIDEO and SHORT_VIDEO, a REPLAY share URL is stored without the feed id
                // appended.
                feedBO.setShareUrl(feedJson.optString("shareurl"));
                feedBO.setImageUrl(feedJson.optString("videocapture"));
                feedBO.setVideoWatchNumber(feedJson.optLong("watchnumber"));
                feedBO.setVideoLength(feedJson.optLong("videolength", 0));
            } else if (TextUtils.equals(type, "SHORT_VIDEO")){
                feedBO.setFeedType(FeedBO.FeedType.SHORT_VIDEO);
                feedBO.setImageUrl(feedJson.optString("videocapture"));
                feedBO.setVideoAnimation(feedJson.optString("videoanimation"));
                feedBO.setVideoUrl(feedJson.optString("path"));
                feedBO.setShareUrl(feedJson.optString("shareurl") + "&feedid=" + feedBO.getFeedId());
                feedBO.setVideoWatchNumber(feedJson.optLong("watchnumber"));
                feedBO.setVideoLength(feedJson.optLong("videolength", 0));
                // Width and height fall back to 0 when absent.
                feedBO.setWidth(feedJson.optInt("width", 0));
                feedBO.setHeight(feedJson.optInt("height", 0));

                // isNull is true both for a missing key and for a JSON null, so the tag name is
                // set only when the key holds a value.
                if(!feedJson.isNull("tag_name")){
                    feedBO.setTagName(feedJson.optString("tag_name"));
                }

                // at_user is read as a string that itself holds a JSON array; text that is not a
                // valid array leaves atUserArray null, and then no tags are set.
                String atUserStr = feedJson.optString("at_user");
                if (!TextUtils.isEmpty(atUserStr)) {
                    JSONArray atUserArray = null;
                    try {
                        atUserArray = new JSONArray(atUserStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (atUserArray != null) {
                        List<FeedBO.FollowNameTag> tags = new ArrayList<>();
                        for (int index = 0; index < atUserArray.length(); index++) {
                            JSONObject atUserObj = null;
                            try {
                                // getJSONObject throws for an entry that is not an object; the
                                // catch is inside the loop, so only that entry is lost.
                                atUserObj = atUserArray.getJSONObject(index);
                                if (atUserObj != null) {
                                    String atUid = atUserObj.optString("uid");
                                    String atName = atUserObj.optString("name");
                                    // Entries missing a uid or a name are left out, so the tag
                                    // list can be shorter than at_user, or empty.
                                    if (!TextUtils.isEmpty(atUid) && !TextUtils.isEmpty(atName)) {
                                        FeedBO.FollowNameTag atTag = new FeedBO.FollowNameTag(atUid, atName);
                                        tags.add(atTag);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        feedBO.setFollowNameTags(tags);
                    }
                }

                // Ads data is read only for SHORT_VIDEO items whose style is exactly "image".
                if(TextUtils.equals("image",style)){
                    JSONObject adsJson = feedJson.optJSONObject("ads");
                    if(adsJson != null){
                        // This replaces the feed id with the ads index after the share URL above
                        // was built, so the share URL keeps the original feed id while getFeedId
                        // now returns the index.
                        feedBO.setFeedId(adsJson.optString("index"));
                        feedBO.adCountryCode = adsJson.optString("country_code");
                        feedBO.adUrl = adsJson.optString("url");
                        feedBO.adSource = adsJson.optString("source");
                        feedBO.adAnimation = adsJson.optString("animation");
                        feedBO.adType = adsJson.optString("adtype");
                        feedBO.adStyle = adsJson.optString("style");
                        // Ad width and height default to 720 when absent.
                        feedBO.adWidth = adsJson.optInt("width", 720);
                        feedBO.adHeight = adsJson.optInt("height", 720);
                        feedBO.adIndex = adsJson.optString("index");
                        feedBO.adActivityId = adsJson.optString("activity_id");
                        feedBO.adEventType = adsJson.optInt("event_type");
                    }
                }

            } else {
                return null;
            }
        }

        if (likeJson != null) {
            JSONArray likeArrayJson = likeJson.optJSONArray("list");
            List<LikeBO> likeBOs = new ArrayList<>();
            // A missing like list gives an empty list rather than null, and a non-object entry is
            // skipped through the catch.
            for (int index = 0; likeArrayJson != null && index < likeArrayJson.length(); index++) {
                try {
                    JSONObject likeJsonItem = likeArrayJson.getJSONObject(index);
                    LikeBO LikeBO = parseSimpleLike(likeJsonItem);
                    likeBOs.add(LikeBO);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            feedBO.setLikes(likeBOs);
            // count is read separately from the list, so it can be larger than the number of likes
            // included.
            feedBO.setLikeCount(likeJson.optLong("count"));
            feedBO.setLiked(likeJson.optInt("is_like") == 1);
        }

        if (commentJson != null) {
            JSONArray commentArrayJson = commentJson.optJSONArray("list");
            List<CommentBO> commentBOs = new ArrayList<>();
            // Same pattern as the likes: a missing list gives an empty comment list, and the count
            // comes from the separate count key.
            for (int index = 0; commentArrayJson != null && index < commentArrayJson.length(); index++) {
                try {
                    JSONObject likeJsonItem = commentArrayJson.getJSONObject(index);
                    CommentBO commentBO = parseComment(likeJsonItem);
                    commentBOs.add(commentBO);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            feedBO.setComments(commentBOs);
            feedBO.setCommentCount(commentJson.optLong("count"));
        }

        return feedBO;
    }

    /**
     * Builds a like entry embedded in a feed item. It reads the time from "pubtime" and reads
     * fewer fields than parseLike.
     */
    public static LikeBO parseSimpleLike(JSONObject jsonObject) {
        LikeBO LikeBO = new LikeBO();
        LikeBO.setUserId(jsonObject.optString("uid"));
        LikeBO.setUserName(jsonObject.optString("nickname"));
        LikeBO.setFace(jsonObject.optString("face"));
        LikeBO.setTime(jsonObject.optLong("pubtime"));
        LikeBO.setVerified(jsonObject.optInt("is_verified"));
        return LikeBO;
    }

}
