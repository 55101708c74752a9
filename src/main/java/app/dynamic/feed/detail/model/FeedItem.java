/*
 * Turns one JSON notice entry into a FeedItem. It reads the sender under "from", the notice time
 * and type, an optional comment and parent, the target feed under "feed", its media and an
 * optional tag. Media comes from "replay_info" when the feed type is REPLAY and from "ext"
 * otherwise. The nested holder classes carry the parsed sender, media and tag values, and the
 * accessors expose the stored fields.
 */
package app.dynamic.feed.detail.model;

import org.json.JSONObject;

public class FeedItem {

    private UserInfo2 user;
    private long time;
    private String type;
    private MediaInfo media;
    private String content;
    private String parentNickname;
    private String parentUid;
    private TagInfo2 tag;

    private String feedId;
    private String feedType;
    private String feedUid;

    /**
     * The "from" and "feed" objects must be present. optJSONObject returns null for a missing key,
     * and reading from null throws a NullPointerException out of parse. Missing scalar keys come
     * back as the org.json defaults, "" for strings and 0 for numbers.
     */
    public static FeedItem parse(JSONObject obj) {

        FeedItem item = new FeedItem();
        JSONObject from = obj.optJSONObject("from");
        JSONObject feed = obj.optJSONObject("feed");
        JSONObject exts = obj.optJSONObject("tag");
        UserInfo2 userInfo = new UserInfo2();
        userInfo.avatar = from.optString("face");
        userInfo.level = from.optInt("level");
        userInfo.uid = from.optString("uid");
        userInfo.nickname = from.optString("nickname");
        userInfo.verified = from.optInt("is_verified");
        userInfo.sex = from.optInt("sex");
        item.setUser(userInfo);

        item.setTime(obj.optLong("time"));
        item.setType(obj.optString("type"));
        JSONObject commentJo = obj.optJSONObject("comment");
        // content and the parent fields stay null when these objects are absent.
        if (commentJo != null) {
            item.setContent(commentJo.optString("content"));
        }
        JSONObject parent = obj.optJSONObject("parent");
        if (parent != null) {
            item.setParentNickname(parent.optString("nickname"));
            item.setParentUid(parent.optString("uid"));
        }

        item.setFeedId(feed.optString("feed_id"));
        item.setFeedUid(feed.optString("uid"));
        item.setAddTime(feed.optLong("add_time"));

        // optString never returns null, so the equals call below cannot fail on null. A missing
        // type reads as "" and takes the ext branch.
        String feedType = feed.optString("type");
        item.setFeedType(feedType);
        MediaInfo mediaInfo = new MediaInfo();
        if (feedType.equals("REPLAY")) {

            // Only vid and smallcover are kept. replay_info must exist for REPLAY feeds, or
            // parsing throws.
            JSONObject replay = feed.optJSONObject("replay_info");
            mediaInfo.videoId = replay.optString("vid");
            replay.optLong("videolength");
            replay.optString("title");
            mediaInfo.cover = replay.optString("smallcover");
            replay.optString("nickname");

        } else {

            // Non-REPLAY feeds must carry "ext". Its sid becomes the video id and its url the
            // cover.
            JSONObject ext = feed.optJSONObject("ext");
            mediaInfo.videoId = ext.optString("sid");
            mediaInfo.cover = ext.optString("url");
            ext.optString("video_source");

        }

        item.setMedia(mediaInfo);

        // A missing "tag" makes exts null. The resulting exception is caught here, so tag stays
        // null while the rest of the item is still returned.
        try {
            final TagInfo2 tagInfo = new TagInfo2();
            tagInfo.type = exts.optInt("type");
            final String message = exts.optString("msg");
            tagInfo.age = exts.optInt("age");
            tagInfo.country = exts.optString("country");
            item.setTag(tagInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return item;

    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public void setMedia(MediaInfo media) {
        this.media = media;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setAddTime(long addTime) {
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public String getFeedUid() {
        return feedUid;
    }

    public void setFeedUid(String feedUid) {
        this.feedUid = feedUid;
    }

    public UserInfo2 getUser() {
        return user;
    }

    public void setUser(UserInfo2 user) {
        this.user = user;
    }

    public String getParentNickname() {
        return parentNickname;
    }

    public void setParentNickname(String parentNickname) {
        this.parentNickname = parentNickname;
    }

    public TagInfo2 getTag() {
        return tag;
    }

    public void setTag(TagInfo2 tag) {
        this.tag = tag;
    }

    public String getParentUid() {
        return parentUid;
    }

    public void setParentUid(String parentUid) {
        this.parentUid = parentUid;
    }

    /**
     * Video id and cover image URL, filled from different keys depending on the feed type.
     */
    public static class MediaInfo {

        public String videoId;
        public String cover;

    }

    /**
     * Sender profile from "from". verified and sex keep their raw integer codes.
     */
    public static class UserInfo2 {

        public String avatar;
        public int level;
        public String uid;
        public String nickname;
        public int verified;
        public int sex;

    }

    public static class TagInfo2 {
        public int type;
        public int age;
        public String country;
    }

}
