package com.app.dynamic.presenter.bo;

import org.json.JSONObject;

/**
 * 动态 通知：礼物通知的业务对象
 **/
public class NoticeGiftBo {

    public String type;
    public String time;
    public From from = new From();
    public Feed feed = new Feed();
    public GiftInfo gift_info = new GiftInfo();
    public Comment comment = new Comment();
    public Parent parent = new Parent();
    public Tag tag = new Tag();

    public static class From {
        public String uid;
        public String nickname;
        public String face;
        public long level;
        public String sex;
        public int is_verified;
    }

    public static class Feed {
        public String feed_id;
        public String uid;
        public String text;
        public String type;
        public String add_time;
        public String vid;
        public Ext ext = new Ext();
        public ReplayInfo replay_info = new ReplayInfo();
        public class Ext {
            public String url;
            public String sid;
        }
        public class ReplayInfo {
            public String vid;
            public String vtime;
            public String title;
            public String smallcover;
            public String videolength;
        }
    }

    public static class GiftInfo {
        public String total_count;
        public int gold;
        public int gold_count;
        public int star;
        public int star_count;
        public long last_send_time;
        public int reply;
        public String last_start_icon;
        public String last_gold_icon;
        public boolean clickable = true;
    }

    public static class Comment {
        public String content;
    }

    public static class Parent {

    }

    public static class Tag {
        public String type;
        public String msg;
        public int age;
        public String country;
    }

    public static NoticeGiftBo parseNoticeGiftBo(JSONObject jsonObj) {

        NoticeGiftBo giftBo = new NoticeGiftBo();
        giftBo.type = jsonObj.optString("type");
        giftBo.time = jsonObj.optString("time");
        JSONObject fromObj = jsonObj.optJSONObject("from");
        JSONObject feedObj = jsonObj.optJSONObject("feed");
        JSONObject giftObj = jsonObj.optJSONObject("gift_info");
        JSONObject tagObj = jsonObj.optJSONObject("tag");

        From from = giftBo.from;
        from.uid = fromObj.optString("uid");
        from.nickname = fromObj.optString("nickname");
        from.face = fromObj.optString("face");
        from.level = fromObj.optLong("level");
        from.sex = fromObj.optString("sex");
        from.is_verified = fromObj.optInt("is_verified");

        Feed feed = giftBo.feed;
        feed.feed_id = feedObj.optString("feed_id");
        feed.uid = feedObj.optString("uid");
        feed.text = feedObj.optString("text");
        feed.type = feedObj.optString("type");
        feed.add_time = feedObj.optString("add_time");
        feed.vid = feedObj.optString("vid");

        JSONObject replayObj = feedObj.optJSONObject("replay_info");
        Feed.ReplayInfo replayInfo = feed.replay_info;
        if (replayObj != null) {
            replayInfo.vid = replayObj.optString("vid");
            replayInfo.vtime = replayObj.optString("vtime");
            replayInfo.title = replayObj.optString("title");
            replayInfo.smallcover = replayObj.optString("smallcover");
            replayInfo.videolength = replayObj.optString("videolength");
        }


        GiftInfo gift_info = giftBo.gift_info;
        gift_info.total_count = giftObj.optString("total_count");
        gift_info.gold = giftObj.optInt("gold");
        gift_info.gold_count = giftObj.optInt("gold_count");
        gift_info.star = giftObj.optInt("star");
        gift_info.star_count = giftObj.optInt("star_count");
        gift_info.last_send_time = giftObj.optLong("last_send_time");
        gift_info.reply = giftObj.optInt("reply");
        gift_info.last_start_icon = giftObj.optString("last_start_icon");
        gift_info.last_gold_icon  = giftObj.optString("last_gold_icon");

        if(gift_info.reply == 1){
            gift_info.clickable = false;
        }else{
            gift_info.clickable = true;
        }

        Tag tag = giftBo.tag;
        if(tagObj != null){
            tag.type = tagObj.optString("type");
            tag.msg = tagObj.optString("msg");
            tag.age = tagObj.optInt("age");
            tag.country = tagObj.optString("country");
        }
        return giftBo;
    }


}
