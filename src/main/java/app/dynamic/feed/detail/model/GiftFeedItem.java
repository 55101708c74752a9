/*
 * Parses one gift notice JSON entry into a GiftFeedItem made of four public holders: the sender,
 * the target feed with optional replay details, the gift totals and a tag. Each holder is created
 * along with the item, so fields that are not parsed keep Java defaults and the holder itself is
 * never null. parse derives the gift's visible flag from its reply value.
 */
package app.dynamic.feed.detail.model;

import org.json.JSONObject;

public class GiftFeedItem {

    public GiftUser user = new GiftUser();
    public GiftFeed feed = new GiftFeed();
    public GiftInfo gift = new GiftInfo();
    public GiftTagInfo tag = new GiftTagInfo();

    /**
     * The "from", "feed" and "gift_info" objects must be present, or reading them throws a
     * NullPointerException. "replay_info" and "tag" are optional.
     */
    public static GiftFeedItem parse(JSONObject obj) {

        GiftFeedItem item = new GiftFeedItem();
        obj.optString("type");
        obj.optString("time");
        JSONObject from = obj.optJSONObject("from");
        JSONObject feed = obj.optJSONObject("feed");
        JSONObject giftInfo = obj.optJSONObject("gift_info");
        JSONObject tag = obj.optJSONObject("tag");

        item.user.uid = from.optString("uid");
        item.user.nickname = from.optString("nickname");
        item.user.avatar = from.optString("face");
        // Unlike FeedItem, level is read as a long and sex as a string.
        item.user.level = from.optLong("level");
        item.user.sex = from.optString("sex");
        item.user.verified = from.optInt("is_verified");

        item.feed.feedId = feed.optString("feed_id");
        item.feed.uid = feed.optString("uid");
        item.feed.text = feed.optString("text");
        item.feed.type = feed.optString("type");
        item.feed.addTime = feed.optString("add_time");
        item.feed.vid = feed.optString("vid");

        JSONObject replayInfo = feed.optJSONObject("replay_info");
        // Without replay_info, the replay holder keeps null fields.
        if (replayInfo != null) {
            item.feed.replay.vid = replayInfo.optString("vid");
            item.feed.replay.vtime = replayInfo.optString("vtime");
            item.feed.replay.title = replayInfo.optString("title");
            item.feed.replay.cover = replayInfo.optString("smallcover");
            item.feed.replay.videoLength = replayInfo.optString("videolength");
        }

        item.gift.totalCount = giftInfo.optString("total_count");
        item.gift.gold = giftInfo.optInt("gold");
        item.gift.goldCount = giftInfo.optInt("gold_count");
        item.gift.star = giftInfo.optInt("star");
        item.gift.starCount = giftInfo.optInt("star_count");
        item.gift.lastSendTime = giftInfo.optLong("last_send_time");
        item.gift.reply = giftInfo.optInt("reply");
        item.gift.lastStartIcon = giftInfo.optString("last_start_icon");
        item.gift.lastGoldIcon = giftInfo.optString("last_gold_icon");

        // Example: reply 1 hides the gift entry, while 0, a missing key or any other value leaves
        // it visible.
        if (item.gift.reply == 1) {
            item.gift.visible = false;
        } else {
            item.gift.visible = true;
        }

        if (tag != null) {
            item.tag.type = tag.optString("type");
            item.tag.msg = tag.optString("msg");
            item.tag.age = tag.optInt("age");
            item.tag.country = tag.optString("country");
        }

        return item;

    }

    public static class GiftFeed {
        public String feedId;
        public String uid;
        public String text;
        public String type;
        public String addTime;
        public String vid;
        public GiftReplayInfo replay = new GiftReplayInfo();

        /**
         * An inner class, not a static one, so each instance is tied to a GiftFeed. That is why
         * replay is created by the field initializer.
         */
        public class GiftReplayInfo {
            public String vid;
            public String vtime;
            public String title;
            public String cover;
            public String videoLength;
        }

    }

    public static class GiftTagInfo {
        public int age;
        public String type;
        public String msg;
        public String country;
    }

    public static class GiftUser {
        public String uid;
        public String nickname;
        public String avatar;
        public long level;
        public String sex;
        public int verified;
    }

    public static class GiftInfo {

        public String totalCount;
        public int gold;
        public int goldCount;
        public int star;
        public int starCount;
        public long lastSendTime;
        public int reply;
        public String lastStartIcon;
        public String lastGoldIcon;
        /**
         * Defaults to true, and parse overwrites it from reply.
         */
        public boolean visible = true;
    }

}
