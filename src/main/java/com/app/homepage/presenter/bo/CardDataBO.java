/*
 * Describes one homepage card: an integer kind in `mType`, a payload of type Object, an order
 * string used as a sort key, and a list of videos. The constants name the card kinds.
 * `isVideoCardDataBo` picks out the kinds treated as video cards. `compareTo` lets a list of cards
 * be sorted by their order strings.
 */
package com.app.homepage.presenter.bo;

import androidx.annotation.NonNull;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

/*
* for homepage  card
* */
public class CardDataBO implements Comparable<CardDataBO>{


    /**
     * The EXTRA_TYPE values are numbered on their own. `EXTRA_TYPE_RECOMMEND_LIVE` shares the
     * value 1 with `TYPE_V_VIDEO`, so do not compare these values with the TYPE constants.
     */
    public static final int EXTRA_TYPE_DEFAULT = 0;//默认的卡片样式
    public static final int EXTRA_TYPE_RECOMMEND_LIVE = 1;//推荐栏目下直播的特殊样式

    /**
     * The video kinds use the small values 1 to 5. Their declaration order differs from their
     * numbers: recommend live is 2 but is declared last.
     */
    public static final int TYPE_V_VIDEO = 1;//卡片类型：视频 视频卡
    public static final int TYPE_V_FEED_REPLAY = 3;//卡片类型：video
    public static final int TYPE_V_FEED_SHORT_VIDEO = 4;//卡片类型：short_video
    public static final int TYPE_V_SOCIAL_PK_VIDEO = 5; //卡片类型：短视频流的小窗口PK
    public static final int TYPE_V_RECOMMEND_LIVE = 2;//卡片类型：推荐栏目下直播卡片

    /**
     * The other kinds are written in hexadecimal from 0x3e9 (1001) up to 0x436 (1078), well clear
     * of the 1 to 5 video values. Before adding a kind, check that its number is not already in
     * use.
     */
    public static final int TYPE_NV_FEATURE_BANNER = 0x3fc;//卡片类型：feature banner
    public static final int TYPE_NV_FEATURE_OPERATION_ITEM = 0x425;//卡片类型：勋章下的运营位item
    public static final int TYPE_NV_FEATURE_SELECT_ITEM = 0x3ff;//卡片类型：勋章下的 选择 item
    public static final int TYPE_NV_FEATURE_RANK_ITEM = 0x435;//卡片类型：收入榜单 排行榜下的 排名
    public static final int TYPE_NV_FEATURE_SECOND_BANNER_ITEM = 0x426;//卡片类型：勋章下的运营位item
    public static final int TYPE_NV_FEATURE_BIND_ITEM = 0x403;//卡片类型：feature bind
    public static final int TYPE_NV_FEATURE_TOPIC_VIDEO = 0x41c;//卡片类型：topic 下的 video
    public static final int TYPE_NV_FEATURE_TAG_CARD = 0x405;
    public static final int TYPE_NV_FEATURE_GAME_BANNER = 0x42d; // 广播详情里面的游戏的banner

    public static final int TYPE_NV_NEARBY_LOCATION = 0x3fd;
    public static final int TYPE_NV_PERSONAL_GROUP_ITEM = 0x3fe;
    public static final int TYPE_NV_GAME_OPERATION_ITEM = 0x416;//卡片类型：playground下可横滑的 type item

    public static final int TYPE_NV_FOLLOW_HORIZONTAL_CARD = 0x3e9;//卡片类型：可横滑的 follow card
    public static final int TYPE_NV_FOLLOW_TITLE_ITEM = 0x419;//卡片类型：纯文本 title item
    public static final int TYPE_NV_FOLLOW_VERTICAL_LIST_ITEM = 0x3ea;//卡片类型：纵向可滑的 follow card
    public static final int TYPE_NV_FOLLOW_REC_BIND_ITEM = 0x3ed;//卡片类型：关注-推荐绑定卡片
    public static final int TYPE_NV_FOLLOW_REC_LIST_TOP_ITEM = 0x3ee;// 推荐列表功能 头部
    public static final int TYPE_NV_FOLLOW_FEED_UPDATE_ITEM = 0x3ef;//卡片类型：纯文本 title+subtitle item
    public static final int TYPE_NV_FOLLOW_RECOMMEND = 0x3fb;
    public static final int TYPE_NV_FOLLOW_HEAD = 0x407;
    public static final int TYPE_NV_FOLLOW_TOPIC_VIDEO = 0x418;          // 关注头部话题视频
    public static final int TYPE_NV_FOLLOW_TOPIC_FLOW = 0x417;           // 关注头部话题流
    public static final int TYPE_NV_FOLLOW_TOPIC_FLOW_FOLLOWED = 0x41b;  // 关注头部已经关注的话题流
    public static final int TYPE_NV_FOLLOW_FB_CONTACT_CARD = 0x404;      // Facebook contact/invite card

    public static final int TYPE_NV_PERSONAL_FIXED_ITEM = 0x3f0;//卡片类型：纯文本 title+subtitle item
    public static final int TYPE_NV_FEED_INS_IMAGE = 0x3eb;//卡片类型：ins image item
    public static final int TYPE_NV_FEED_INS_VIDEO = 0x3ec;//卡片类型：ins video item
    public static final int TYPE_NV_FEED_TOP_ITEM = 0x3f1;//卡片类型：纯文本 title+subtitle item
    public static final int TYPE_NV_PERSONAL_INS_TOKEN_ERROR = 0x3f2;//卡片类型：ins 绑定 token错误 item
    public static final int TYPE_NV_PERSONAL_INS_NOT_BIND = 0x3f3;//卡片类型：ins 还没绑定 item
    public static final int TYPE_NV_PERSONAL_INS_EMPTY = 0x3f4;//卡片类型：ins 绑定 没有数据 item
    public static final int TYPE_NV_PERSONAL_LIVING_ITEM = 0x3f5;//卡片类型：进入播，个人主页的直播item
    public static final int TYPE_NV_PERSONAL_SHOP_ITEM = 0x3f6;//卡片类型：进入，个人主页的商店 item
    public static final int TYPE_NV_PERSONAL_FOOTPRINT_ITEM = 0x3f7;//卡片类型：进入，个人主页的足迹 item
    public static final int TYPE_NV_PERSONAL_EMPTY_ITEM = 0x3f8;//卡片类型：进入，个人主页的足迹,空数据(当没有空余数据) item
    public static final int TYPE_NV_PERSONAL_RECORD_TOP_ITEM = 0x3f9;//卡片类型：进入，个人主页的最近浏览，显示top item
    public static final int TYPE_NV_PERSONAL_RECORD_BOTTOM_ITEM = 0x3fa;//卡片类型：进入，个人主页的最近浏览，显示bottom item
    public static final int TYPE_NV_PERSONAL_TOP_FANS_ITEM = 0x406;
    public static final int TYPE_NV_PERSONAL_INFORMATION_ITEM = 0x401;//卡片类型：新用户首页：个人简介 item
    public static final int TYPE_ANCHOR_PERSONAL_BOARD = 0x42e;         // 主播个人资料 公告栏
    public static final int TYPE_ANCHOR_PERSONAL_BADGE = 0x42f;         // 主播个人资料 勋章
    public static final int TYPE_ANCHOR_PERSONAL_TAG = 0x430;           // 主播个人资料标签
    public static final int TYPE_ANCHOR_PERSONAL_INFORMATION = 0x431;   // 主播个人信息

    /**
     * Although its name has the V prefix, this kind uses 0x402 (1026) from the hexadecimal range.
     * It is still counted as a video card by `isVideoCardDataBo`.
     */
    public static final int TYPE_V_UPLOAD_SHORT_VIDEO_ITEM = 0x402;//卡片类型：上传，短视频，分享页面的分享btn


    public static final int TYPE_NV_SELECT_GENDER_ITEM = 0x400;//卡片类型：新用户首页：选择性别 item
    public static final int TYPE_NV_SELECT_DIMENSION_ITEM = 0x41d;
    public static final int TYPE_NV_NEW_PROFILE_ITEM = 0x41e;//卡片类型：新用户首页：user profile页面，进入video页面的item

    public static final int TYPE_NV_FOLLOW_EMPTY_LIVING_ITEM = 0x427;

    public static final int TYPE_NV_SHOR_ACTIVITY_HEADER = 0x409;
    public static final int TYPE_NV_GLOBAL_COUNTRY = 0x408;
    public static final int TYPE_NV_GLOBAL_HEADER = 0x40a;

    public static final int TYPE_NV_PLAYGROUND_TRIVIA = 0x40b;
    public static final int TYPE_NV_PLAYGROUND_GAME_LIST = 0x40c;
    public static final int TYPE_NV_PLAYGROUND_GAME_NORMAL_CARD = 0x41f;   // 正常尺寸的playground game
    public static final int TYPE_NV_PLAYGROUND_GAME_HEIGHT_CARD = 0x420;   // 高尺寸的playground game
    public static final int TYPE_NV_PLAYGROUND_GAME_TITLE_CARD = 0x421;    // 标题卡片

    public static final int TYPE_NV_SEARCH_PLAYGROUND = 0x40d;
    public static final int TYPE_NV_SEARCH_GLOBAL = 0x40e;
    public static final int TYPE_NV_SEARCH_GAME = 0x40f;   // 搜搜里面的广播历史记录 兼 大家在看 兼 热门
    public static final int TYPE_NV_SEARCH_HOTNESS = 0x410;         // 实时热度
    public static final int TYPE_NV_SEARCH_HIGH_BROADCASTER = 0x411; // 人气主播
    public static final int TYPE_NV_SEARCH_TOPIC = 0x412;            // 搜索话题
    public static final int TYPE_NV_SEARCH_HEAD = 0x413;             // 搜索：文字
    public static final int TYPE_NV_SEARCH_TAG_LIST = 0x424;         // 搜索结果列表：Tag列表

    public static final int TYPE_NV_SEARCH_PLAYGROUND_ENTRY = 0x414;  // 我的游戏区 或者PLAYGROUND游戏的入口
    public static final int TYPE_NV_SEARCH_TOPIC_GAME = 0x415;        // 话题和游戏的搜索结果

    public static final int TYPE_NV_SOCIAL_TITLE_CARD = 0x422;         // 社交的标题卡片
    public static final int TYPE_NV_SOCIAL_PLAYGROUND_CARD = 0x423;         // 社交的替换的游戏卡片

    public static final int TYPE_NV_GROUP_BANNER = 0x42c;
    public static final int TYPE_NV_WORLD_BOARD_ITEM = 0x428;
    public static final int TYPE_NV_WORLD_TWS_HEAD_ITEM = 0x429;
    public static final int TYPE_NV_WORLD_RANK_HEAD_ITEM = 0x42a;
    public static final int TYPE_NV_WORLD_TITLE_ITEM = 0x42b;


    public static final int TYPE_NV_WORLD_LAST_RANK = 0x432; //完全展示

    public static final int TYPE_NV_WORLD_SELECT_COUNTRY = 0x433;

    public static final int TYPE_NV_WORLD_LOW_DATA = 0x434;

    public static final int TYPE_NV_WORLD_GLOBAL_VIDEO = 0x436;




    /**
     * Holds one of the TYPE constants above. It decides what `isVideoCardDataBo` returns.
     */
    public int mType;

    /**
     * The payload has type Object, so any reader must cast it to the class that matches the card's
     * kind.
     */
    public Object object;

    /**
     * The sort key used by `compareTo`. It is compared as text, so "10" sorts before "9".
     */
    public String order;
    public boolean shouldShowAnimation;
    public int mExtraType;
    public boolean isLastVideoItem = false;

    /**
     * Starts as an empty list, so a card has a videos list even before any are added.
     */
    public ArrayList<VideoDataInfo> videos = new ArrayList<>();



    /**
     * Only four kinds count as video cards: 1, 3, 4 and 0x402. Recommend live (2) and social PK
     * (5) return false even though their names have the V prefix.
     */
    public boolean isVideoCardDataBo() {
        return mType == TYPE_V_VIDEO || mType == TYPE_V_FEED_REPLAY || mType == TYPE_V_FEED_SHORT_VIDEO || mType == TYPE_V_UPLOAD_SHORT_VIDEO_ITEM;
    }

    @Override
    public int compareTo(@NonNull CardDataBO o) {
        // Both cards need a non-null order. The comparison is lexicographic on the strings, so "b"
        // sorts after "a10".
        return order.compareTo(o.order);
    }
}
