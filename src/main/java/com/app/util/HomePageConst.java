/*
 * Groups int, byte and String constants that tag where a page was opened from, where a result
 * returns to, and which mode or tab a page opens in; nothing in this class reads them. The
 * top-level STEM_FROM codes form one flat set from 0 to 111 with gaps. Each nested class holds its
 * own small set, so one number can mean different things depending on the set a caller uses.
 */
package com.app.util;

/**
 * Every member is a compile-time constant, so javac copies the values into the classes that use
 * them. Changing a value means rebuilding those classes too.
 */
public class HomePageConst {

    /**
     * 0 is also the default of any int field or array element that was never assigned, so an unset
     * source reads as STEM_FROM_NULL.
     */
    public static final int STEM_FROM_NULL = 0;
    /**跳转来源首页*/
    public static final int STEM_FROM_HMOEPAGE = 1;
    public static final int STEM_FROM_ANCHORPAGE = 2;
    public static final int STEM_FROM_NOTIFICATION = 3;
    public static final int STEM_FROM_SLIP = 4;
    public static final int STEM_FROM_WEB = 5;
    public static final int STEM_FROM_TAGPAGE = 6;
    public static final int STEM_FROM_DISCOVER_CATEGORY = 7;                // 首页->Discover 分类
    public static final int STEM_FROM_BANNER = 8;
    public static final int STEM_FROM_NEW = 9;
    public static final int STEM_FROM_FOLLOW = 10;                            // 首页->Following
    public static final int STEM_FROM_NEARBY = 11;                            // 首页->Nearby
    public static final int STEM_FROM_DISCOVER_GUESS = 12;
    public static final int STEM_FROM_HOT_NEW = 13;
    public static final int STEM_FROM_LETTER = 14;
    public static final int STEM_FROM_LIVE_RECOMMEND = 15;                    // 直播推送 推荐
    public static final int STEM_FROM_GLOBAL = 16;                //首页Global
    public static final int STEM_FROM_DYNAMIC_NOTICE = 17;                // 动态提醒
    public static final int STEM_FROM_GAME_CHANNEL = 18;                // 游戏推送频道
    public static final int STEM_FROM_DYNAMIC_DETAIL = 19; //动态详情页
    public static final int STEM_FROM_GLOBAL_SELECTION = 20;//global精选
    public static final int STEM_FROM_H5 = 21;//H5页面
    public static final int STEM_FROM_HOME_SHORT_VIDEO = 22;//短视频
    public static final int STEM_FROM_HOME_GAME = 23;//游戏页面
    public static final int STEM_FROM_TASK_LIST = 24;//任务列表
    public static final int STEM_FROM_BOY_LIST = 25;//男神榜
    public static final int STEM_FROM_GIRL_LIST = 26;//女神榜
    public static final int STEM_FROM_TALENT_LIST = 27;//达人榜
    public static final int STEM_FROM_USER_SHORT_VIDEO = 28;
    public static final int STEM_FROM_MY_MOMENT_SHORT_VIDEO = 29;//动态短视频
    public static final int STEM_FROM_PROFILE_SHORT_VIDEO = 30;
    public static final int STEM_FROM_GLOBAL_THREE = 31;//全局三页面
    public static final int STEM_FROM_NOTICE_GIFT = 32;//消息页礼物跳转
    public static final int STEM_FROM_FOLLOW_VIDEO = 33;//关注页视频图标跳转
    public static final int STEM_FROM_SHORT_VIDEO_TAG = 34;//我的短视频列表的tab点击跳转
    public static final int STEM_FROM_SHORT_VIDEO_RECOMMEND = 35;//短视频推荐跳转
    public static final int STEM_FROM_SHORT_VIDEO_FOLLOW_HEAD = 36;//短视频关注的头像
    public static final int STEM_FROM_SHORT_VIDEO_ACTIVITY = 37;//短视频活动分享入口
    public static final int STEM_FROM_LEVEL = 38;//等级说明页面
    public static final int STEM_FROM_LEVEL_DETAIL = 39;//等级说明页面
    public static final int STEM_FROM_GIFT_WORLD = 40;//礼物世界
    public static final int STEM_FROM_MY_ATTRBUTE = 41;//我的属性
    public static final int STEM_FROM_PLAYGROUND = 42;//playGround
    public static final int STEM_FROM_SEARCH_PLAY_GROUND = 43;//搜索页跳转到playground
    public static final int STEM_FROM_SEARCH_GLOBAL = 44;//搜索页跳转到globallist
    public static final int STEM_FROM_SEARCH_GAME = 45;//搜索页跳转到
    public static final int STEM_FROM_SEARCH_HOTNESS = 46;//建议页已跳转到热度搜索tab
    public static final int STEM_FROM_SEARCH_HIGH_BROADCASTER = 47;//建议页已跳转到优质主播搜索tab
    public static final int STEM_FROM_SEARCH_TOPIC = 48;//建议页已跳转到话题搜索tab
    public static final int STEM_FROM_SEARCH_INTEREST = 49;
    public static final int STEM_FROM_SEARCH_PAGE = 50;//搜索详情页
    public static final int STEM_FROM_HOT_LIVE_PAGE = 51;
    public static final int STEM_FROM_INTEREST_PAGE = 52;
    public static final int STEM_FROM_CATCH_DOLL = 53;//抓取精灵
    public static final int STEM_FROM_SEARCH_TRIVIA = 54;
    //游乐场页面
    public static final int STEM_FROM_PLAYGROUND_TRIVIA = 55;//Trivia
    public static final int STEM_FROM_PUSH_DIALOG_TRIVIA = 56;//推送游乐场页面


    public static final int STEM_FROM_SEARCH_TOPIC_GAME = 57;//话题推荐跳转到话题游戏搜索tab
    public static final int STEM_FROM_GAME_TOPIC_ACT = 58;//游戏详情话题入口跳转到话题游戏活动详情页
    public static final int STEM_FROM_FOLLOW_TOPIC_VIDEO = 59;//话题游戏活动关注页视频跳转

    public static final int STEM_FROM_TOPIC_DETAIL_VIDEO_LIST = 60; //话题游戏活动热门|最新跳转视频播放来源

    /**
     * Codes 54 through 71 run without gaps.
     */
    public static final int STEM_FROM_PK_GAME_LIST = 61;//PK擂台列表未进行进入


    public static final int STEM_FROM_FEATURE_TOPIC_VIDEO = 62;//个人页跳转话题游戏视频跳转来源，sensor自定义：4

    public static final int STEM_FROM_NEW_PROFILE = 63;//新用户信息
    public static final int STEM_FROM_FOLLOW_OPERATE = 64;//关注页运营位入口
    public static final int STEM_FROM_NEARBY_PROFILE = 65;//附近页跳转Profile
    public static final int STEM_FROM_SEVEN_VCALL = 66;//Seven VCall渠道值
    public static final int STEM_FROM_REPLAY_END_PAGE = 67;//回播播放页结束页
    public static final int STEM_FROM_LIVE_POPULAR_OR_RISING = 68;//热门 和新星列表
    public static final int STEM_FROM_SOCIAL_PK_VIDEO_LIST = 69;//联谊视频匹配pk列表
    public static final int STEM_FROM_SOCIAL_BEAM_VIDEO_LIST = 70;//语音匹配pk列表
    public static final int STEM_FROM_SOCIAL_MAIN_PAGE = 71;//语音匹配主页
    /**
     * No constant in this class uses 72; the sequence jumps from 71 to 73.
     */
    public static final int STEM_FROM_WORLD_MSG = 73;
    public static final int STEM_FROM_FEATURE_GAME_BANNER = 74;
    /**
     * No constant here uses 76 to 78. After 83, the only higher values are 106, 108 and 111.
     */
    public static final int STEM_FROM_AUTO_CONNECT_BEAM = 81;//随机语音匹配
    public static final int STEM_FROM_RECOMMENT_FORT_YOU = 82;//点赞私聊入口
    public static final int STEM_FROM_MATCHMAKER_MESSAGE = 83;//媒婆私聊页面
    /**
     * Declared out of numeric order, as are 108, 106, 75, 80 and 79 below. Check the whole list
     * for a collision before picking a new value.
     */
    public static final int STEM_FROM_FEATURE_CHECK_IN = 111;//check in playground 活动

    public static final int STEM_FROM_HOME_GIRL_LIST = 108;//首页最热入口

    /** world page */
    public static final int STEM_FROM_WORLD_PAGE = 106;

    /**从 世界更多页面 来的 */
    public static final int STEM_FROM_WORLD_FIND_PAGE = 75;
    /**跑马灯来源*/
    public static final int STEM_FROM_MARQUEE = 80;
    /**
     * The last top-level source code; the largest value in use is 111.
     */
    public static final int STEM_FROM_RECENTLY = 79;
    /**
     * The nested classes from here on each hold an independent set, and several reuse numbers from
     * STEM_FROM or from each other. 700 here matches nothing else in this class.
     */
    public static class VideoShortPageConst {
        /** 从cmvideoplayer返回到首页得通知code */
        public static final int BACK_FORM_CMPLAYER_CODE = 700;
    }

    /** MyMomentPage */
    public static class MyMomentPageConst {
        // 从player返回到momentpage
        public static final int FORM_PLAYER_TO_MOMENT = 101;
        // detail -- ins list 跳转到 closefirend, 图片
        public static final int FORM_DETAIL_INS_PICTURE = 102;
        // detail -- ins list 跳转到 closefirend, 视频
        public static final int FORM_DETAIL_INS_VIDEO = 103;
    }
    /** ReplayPage */
    public static class ReplayPageConst {
        /**
         * A String key, whereas the other nested sets hold only numbers.
         */
        public static final String EXTRA_DYNAMIC_COMMENT_LIKE = "extra_dynamic_comment_like";
    }
    /** video list page */
    public static class VideoListPageConst{
        /**
         * Open targets run from 1 to 6 without gaps. MESSAGE_REFLESH_MY_TAG at 401 lies well
         * outside that range, so its value cannot match a target.
         */
        public static final int OPEN_MAIN_LIST = 1;
        public static final int OPEN_LIVE = 2;
        public static final int OPEN_MINE = 3;
        public static final int OPEN_FOLLOW = 4;
        public static final int OPEN_MESSAGE = 5;
        public static final int OPEN_CMVIDEOPLAYER = 6;

        public static final int MESSAGE_REFLESH_MY_TAG = 401;
    }

    /**
     * TYPE values 1, 2, 5 and 6 are in use; 3 and 4 are free here.
     */
    public static class ShortVideoRecorderPageConst {
        /** 短视频录制 */
        public static final int TYPE_SHORT_VIDEO = 1;
        /** 消息中小视频录制 */
        public static final int TYPE_MSG_VIDEO = 2;
        /** 短视频编辑页 */
        public static final int TYPE_EDIT_VIDEO = 5;
        /**anchor auth*/
        public static final int TYPE_ANCHOR_AUTH = 6;
    }

    public static class TopicDetailPageConst{

        /**
         * These are byte constants. The VIDEO codes use 1, 2 and 4, and 4 matches the sensor value
         * noted on STEM_FROM_FEATURE_TOPIC_VIDEO.
         */
        public static final byte PAGE_FROM_SEARCH_TOPIC_VIDEO = 1;
        public static final byte PAGE_FROM_FOLLOW_TOPIC_VIDEO = 2;
        public static final byte PAGE_FROM_FEATURE_TOPIC_VIDEO = 4;

        /**
         * The FLOW codes reuse 1 and 2, so PAGE_FROM_SEARCH_TOPIC_FLOW equals
         * PAGE_FROM_SEARCH_TOPIC_VIDEO and the two sets cannot be told apart by value. Value 3
         * appears only here.
         */
        public static final byte PAGE_FROM_SEARCH_TOPIC_FLOW = 1;
        public static final byte PAGE_FROM_FOLLOW_TOPIC_FLOW = 2;
        public static final byte PAGE_FROM_TOPIC_ITEM_LIST = 3;

    }

    /**
     * Uses the same values 1 and 2 as the first TopicDetailPageConst codes, but typed int instead
     * of byte.
     */
    public static class TopicItemListPageConst{
        /** 从游戏搜索来的话题 */
        public static final int PAGE_FROM_SEARCH = 1;
        /** 从游戏关注来的话题 */
        public static final int PAGE_FROM_FOLLOW = 2;

    }

    /**
     * Starts at 0, unlike the other sets, so TYPE_COMMENT also equals the int default of an unset
     * field.
     */
    public static class DynamicDetailPageConst {
        // EXTRA 打开评论同时，输入框弹起
        public static final int TYPE_COMMENT = 0;
        // EXTRA 打开评论但输入框不弹起
        public static final int TYPE_COMMENT_NO_INPUT = 1;
        // EXTRA 点赞
        public static final int TYPE_LIKE = 2;
        // EXTRA 详情页
        public static final int TYPE_DETAIL = 3;
    }

    /**
     * Sources 1 through 26 are each used exactly once, but they are declared out of order (14 and
     * 19 to 22 appear early). The next free value is 27.
     */
    public static class AnchorPageConst {
        /**postion 从推荐用卡片进入profile页的标识*/
        public static final int SOURCE_ANCHOR_CARD = 1;
        public static final int SOURCE_AUDIENCE_CARD = 2;

        /**postion 从following 卡片进入profile页的标识*/
        public static final int SOURCE_FOLLOWING = 3;
        public static final int SOURCE_FANS = 4;
        public static final int SOURCE_TOP_FANS = 5;

        /**postion 从推荐好友列表进入profile页的标识*/
        public static final int SOURCE_RECOMMEND_CONTACT_OR_FB = 6;

        public static final int SOURCE_RECOMMEND_CARD = 7;

        /**postion 从star profile 粉丝列表，进入profile页的标识；不显示点赞关注按钮*/
        public static final int SOURCE_STAR_FOOTPRINT = 8;
        /**从帖子列表页跳转到帖子详情页 */
        public static final int SOURCE_DYNAMIC_DETAIL = 9;
        /**从帖子列表页点赞跳转到帖子详情页 */
        public static final int SOURCE_DYNAMIC_LIKE = 10;
        /**从帖子提示页跳转到帖子详情页 */
        public static final int SOURCE_DYNAMIC_NOTICE = 14;
        /**从动态来 */
        public static final int SOURCE_FOLLOW_PAGE = 11;
        public static final int SOURCE_MY_PAGE = 12;
        public static final int SOURCE_OTHER_PAGE = 13;//开播从个人中心中跳转到其他页的页面

        /**从直播间聊天框点击头像登陆***/
        public static final int SOURCE_LIVE_ROOM_CHAT = 21;
        /**从视频播放页面跳转到profile***/
        public static final int SOURCE_PLAYER_FOLLOWING = 20;

        /**从H5页面跳转到profile***/
        public static final int SOURCE_H5 = 19;
        /**从等级详情页跳转到profile**/
        public static final int SOURCE_LEVEL_UP_NINE = 22;

        //圈子
        //群公告点击头像
        public static final int SOURCE_GROUP_NOTICE = 15;
        //守护榜弹窗
        public static final int SOURCE_GUARD_DIALOG = 16;
        //friend的cm fans外簧
        public static final int SOURCE_FRIEND_PAGE = 17;
        /**post module click feed cover, to enter video detail, form user short video main page*/
        public static final int SOURCE_USER_SHORT_VIDEO_PAGE = 18;

        public static final int SOURCE_NEW_PROFILE = 23;//从新用户信息跳转到Fb信息
        public static final int SOURCE_NEARBY_PROFILE = 24;//从Nearby 跳转Profile
        /** 添加好友列表 **/
        public static final int SOURCE_FRIEND = 25;
        /**
         * 家族房管理列表进入 profile
         */
        public static final int SOURCE_GUILD_ROOM_MANAGER = 26;
    }

    /**
     * Post ids sit in the thousands, above every other code in this class.
     */
    public static class PostIDConst {
        public static final int POSTID_PUSH = 8037; // 推送
        public static final int POSTID_RECENTLY = 3001;
        public static final int POSTID_SLIDEBAR = 8032; // SlideBar 标红点
    }
    /**
     * MSG_CODE values 101 to 103 equal the three MyMomentPageConst codes. A switch that mixes both
     * sets fails to compile on the duplicate case labels.
     */
    public static class HandlerMsgValue {

        //关注页拉取10条数据
        public static final int MSG_CODE_101 = 101;
        //关注页拉取获取到文本格式数据
        public static final int MSG_CODE_102 = 102;
        //关注页拉取20条数据
        public static final int MSG_CODE_103 = 103;
        //关注页刷新数据
        public static final int MSG_CODE_104 = 104;
    }

}
