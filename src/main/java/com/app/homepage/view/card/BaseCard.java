/*
 * Gives every list card a common base: subclasses create and bind RecyclerView holders, while
 * shared static heights size their item views. The heights are worked out from the screen width
 * when the class loads, and again from onConfigurationChanged whenever that width has changed.
 * configView then applies getItemHeight through checkConfig and setItemParams. Static helpers pick
 * a cover image URL through fallback chains and never return null. Instances keep the listeners,
 * handler, page-show condition and watch page and source bytes set by their owner, and
 * updateVideoIndex records an item's position in HomePageDataMgr under an id taken from its
 * content.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.homepage.card.CardCondition;
import app.homepage.card.ItemActionListener;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.LinkliveSDK;
import com.torrovex.tasksystem.banner.BannerItemData;

public abstract class BaseCard {

    /**
     * Width-to-height ratios; RATE_4_3 scales ITEM_HEIGHT.
     */
    public static final float RATE_16_9 = 1.78f;
    public static final float RATE_4_3 = 1.33f;

    public static final int STATUS_NORMAL = 0;
    //结束
    public static final int STATUS_END = 1;
    //异常
    public static final int STATUS_ERROR = 2;
    //到下一页
    public static final int STATUS_NEXT_PAGE = 3;

    public VideoCardListener mAdapterListener;
    public ItemActionListener mListener;

    public VideoListItem mCardDataBO = null;

    /**
     * These heights are in pixels, and initItemSize recomputes all of them together.
     */
    public static int ITEM_HEIGHT;//×4/3

    public static int ITEM_HEIGHT_SQUARE;//等比例高度

    public static int ITEM_HEIGHT_SQUARE_3;//等比例高度

    public static int ITEM_HEIGHT_FOLLOW; //关注

    public static int ITEM_HEIGHT_RECENTLY; //最近

    /**
     * Screen width used for the last computation; onConfigurationChanged compares against it to
     * skip recomputes.
     */
    public static int sLastScreenWidth;

    public Handler mBaseHandler;

    /**
     * Set together with mStartWatchSource through setPageAndSource.
     */
    public byte mStartWatchPage;

    public byte mStartWatchSource;

    static {
        // Runs once when the class loads, so the heights are ready before any card is built; it
        // reads the screen width through the app context from AppState.
        initItemSize();
    }

    public static String getCaptureUrl(VideoDataInfo info) {
        // Null info gives an empty string; otherwise the capture, then the small cover, then
        // uface, taking the first that is not empty.
        if (null == info) {
            return "";
        }
        String url = info.getVideoCapture();
        if (TextUtils.isEmpty(url)) {
            url = info.getSmallCover();
        }
        if (TextUtils.isEmpty(url)) {
            url = info.getUface();
        }
        return getNonNullString(url);
    }

    public static String getFollowCaptureUrl(VideoDataInfo info) {
        if (null == info) {
            return "";
        }
        // Follow cards prefer the guest capture, then the tag URL, then the whole getCaptureUrl
        // chain.
        String url = info.getGuestVideoCapture();
        if (TextUtils.isEmpty(url)) {
            url = info.getTagUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = getCaptureUrl(info);
        }
        return getNonNullString(url);
    }

    public static String getNonNullString(String str) {
        // Maps both null and "" to "", so callers never get null.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static void initItemSize() {
        sLastScreenWidth = DensityUtil.getScreenWidth(AppState.getAppContext());
        // sLastScreenWidth / 2 is integer division. For a 1080 px screen this gives (540 + 0.5) *
        // 1.33 = 718.865, truncated to 718.
        ITEM_HEIGHT = (int) ((sLastScreenWidth / 2 + 0.5f) * RATE_4_3);
        // Square side for two columns: the width minus three common item gaps, halved, with 0.5
        // added before truncation. The next line does the same for three columns with four gaps.
        ITEM_HEIGHT_SQUARE = (int) ((sLastScreenWidth - DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace() * 3.0f)) / 2 + 0.5f);
        ITEM_HEIGHT_SQUARE_3 = (int) ((sLastScreenWidth - DensityUtil.dpToPx(LinkliveSDK.getInstance().getCalvaTraInterface().getCommonItemSpace() * 4.0f)) / 3 + 0.5f);
        // Follow and recent items add fixed 26 dp and 45 dp strips to the square side.
        ITEM_HEIGHT_FOLLOW = ITEM_HEIGHT_SQUARE + DensityUtil.dpToPx(26.0f);
        ITEM_HEIGHT_RECENTLY = ITEM_HEIGHT_SQUARE + DensityUtil.dpToPx(45.0f);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        // Only a changed width triggers a recompute, for example when rotation changes the width.
        int newWidth = DensityUtil.getScreenWidth(AppState.getAppContext());
        if (newWidth != sLastScreenWidth) {
            initItemSize();
        }
    }

    public void setBaseHandler(Handler ioHandler) {
        this.mBaseHandler = ioHandler;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent, String strWhereFrom, Context context);

    /**
     * @param holder   item view holder
     * @param position position of {@code holder} in list data
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, final String strWhereFrom);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String fromWhere);

    /**
     * 针对高度变化的组件 做优化处理 等通用优化
     */
    public void configView(View convertView, VideoListItem item, int position, Context dc) {
        // A subclass that overrides this without calling super loses the resize, as BannerCard
        // does.
        checkConfig(convertView);
    }

    public static void setItemParams(View view, int height) {
        // Missing params are replaced by ones with MATCH_PARENT width; only the height is set
        // either way.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public void checkConfig(View v) {
        if (v == null) {
            return;
        }
        // getHeight is 0 before the view is laid out, so a fresh view always gets params; a
        // laid-out view is touched only when its height differs.
        if (v.getHeight() != getItemHeight()) {
            setItemParams(v, getItemHeight());
        }
    }

    public int getItemHeight() {
        // The default size is the two-column square; overriding this changes what checkConfig
        // enforces.
        return ITEM_HEIGHT_SQUARE;
    }

    public void setOnComponentClickListener(ItemActionListener listener) {
        this.mListener = listener;
    }


    /**
     * 更新对应video中的index.
     */
    public void updateVideoIndex(String strListFrom, VideoListItem itemData, int indexOfData) {
        // The id is chosen in order: the first video's vid, then the FeedBO feed id, then the
        // banner item id for type 1061 items. A null item, or one matching none of these, records
        // nothing. A non-empty video list whose first entry is null also records nothing and does
        // not try the other ids.
        if (itemData != null && itemData.videos != null && itemData.videos.size() > 0) {
            VideoDataInfo info = itemData.videos.get(0);
            if (info != null) {
                HomePageDataMgr.getInstance().setFeedIndex(strListFrom, info.getVid(), indexOfData);
            }
        } else if (itemData != null && itemData.extra != null && itemData.extra instanceof FeedBO) {
            FeedBO feedBO = (FeedBO) itemData.extra;
            HomePageDataMgr.getInstance().setFeedIndex(strListFrom, feedBO.getFeedId(), indexOfData);
        } else if (itemData != null && itemData.type == 1061 && itemData.extra instanceof BannerItemData) {
            BannerItemData bannerItemData = (BannerItemData) itemData.extra;
            HomePageDataMgr.getInstance().setFeedIndex(strListFrom, bannerItemData.id, indexOfData);
        }
    }

    public void setOnVideoCardListener(VideoCardListener adapterListener) {
        this.mAdapterListener = adapterListener;
    }

    /**
     * The default condition always reports the page as shown.
     */
    public CardCondition mPageShowListener = new CardCondition() {
        @Override
        public boolean check() {
            return true;
        }
    };


    public void setPageShowListener(CardCondition listener) {
        this.mPageShowListener = listener;
    }

    public boolean isPageShow() {
        // A null condition also counts as shown.
        return mPageShowListener == null ? true : mPageShowListener.check();
    }

    public void setPageAndSource(byte startWatchPage, byte startWatchSource) {
        this.mStartWatchPage = startWatchPage;
        this.mStartWatchSource = startWatchSource;
    }

    /**
     * The constants carry no values of their own; adding or moving one shifts the ordinal() of
     * every constant after it.
     */
    public enum CardType {
        CARD_VIDEO_LAST, //最近上过
        CARD_VIDEO_FEATURE, //热门
        CARD_VIDEO_FOLLOW, //关注
        CARD_VIDEO_NEARBY,//附近
        CARD_VIDEO_NEW, //最新
        CARD_INS_IMG,//ins 图片
        CARD_INS_VIDEO,//ins视频

        CARD_FEED_TOP_ITEM,//个人Feed顶部提示栏
        CARD_PERSONAL_FIXED_ITEM,// 个人中心模块
        CARD_PERSONAL_INS_TOKEN_ERROR,
        CARD_PERSONAL_INS_NOT_BIND,// 没有bind
        CARD_PERSONAL_INS_EMPTY,//没有ins
        CARD_PERSONAL_LIVING_ITEM,
        CARD_PERSONAL_FOOTPRINT_ITEM,//个人中心,全屏
        CARD_PERSONAL_EMPTY_ITEM, //展示内容为空

        CARD_BANNER_ITEM, //广告栏

        CARD_NEARBY_LOCATION_ITEM,//发现页，请开启位置服务卡片

        CARD_PERSONAL_GROUP_ITEM,//个人中心-自己加入的群
        CARD_VIDEO_GAME,//游戏卡片
        CARD_FOLLOW_SHORT_VIDEO, //关注短视频
        CARD_PERSONAL_SHORT_VIDEO, // 个人主页短视频
        CARD_ANCHOR_SHORT_VIDEO,// 他人短视频
        CARD_HEADER_SELECT_ITEM,
        CARD_VIDEO_SHORT,
        CARD_PERSONAL_INFORMATION_ITEM,
        CARD_UPLOAD_SHORT_VIDEO, // 个人主页上传短视频
        CARD_FEATURE_SUB_TAG_ITEM,
        CARD_PROFILE_FEED_ITEM,
        CARD_GLOBAL_ITEM,//热门
        CARD_PERSONAL_TOP_FANS_ITEM,
        CARD_FOLLOW_HEAD_SUB_ITEM, //关注heder,包含推荐用户
        CARD_VIDEO_GENDER_OR_TALENT,//关注-才艺/性别切换
        CARD_VIDEO_GLOBAL_COUNTRY,// 热门 分国家 的 国家列表标题
        CARD_SHORT_ACTIVITY_HEADER, //短视频顶部
        CARD_FEATURE_OPERATION,// 热门运营位
        CARD_GLOBAL_HEAD, //热门头部
        CARD_PLAYGROUND_VIDEO, // 直播广场的 直播流的卡片
        CARD_SEARCH_GLOBAL, // 搜索热门
        CARD_SEARCH_GAME, // 搜索游戏
        CARD_SEARCH_COMMON,// 搜索普通
        CARD_SEARCH_INTEREST, // 搜索猜你喜欢
        CARD_SEARCH_TITLE_ITEM,// 搜索tab类型title
        CARD_GAME_OPERATION_ITEM, // game operation

        CARD_FOLLOW_ACTIVE_ITEM, //关注-频道tab 活动运营位
        CARD_FOLLOW_TOPIC_FLOW_ITEM,//关注-微话题tabflow模块
        CARD_FOLLOW_TOPIC_VIDEO_ITEM,//关注-微话题tab视频模块

        CARD_FOLLOW_TITLE_ITEM, //标题
        CARD_HEADER_SELECT_DIMENSION_ITEM,// 头部筛选维度卡片
        CARD_PLAYGROUND_GAME_NORMAL_CARD, // 普通游戏卡片
        CARD_PLAYGROUND_GAME_HEIGHT_CARD, // 横向图片卡片
        CARD_PLAYGROUND_GAME_TITLE_CARD,// 标题卡片
        CARD_SEVEN_VCALL,//七人语音卡片
        CARD_PK,//pk卡片
        CARD_UNDEFINED_TYPE_CARD, // used for type missing
        CARD_REPLAY_END_VIDEO_ITEM,
        CARD_SOCIAL_PK_VIDEO, //视讯频道pk卡片
        CARD_SOCIAL_BEAM_VIDEO, // 视讯频道语音卡片
        CARD_SOCIAL_TITLE_ITEM,  //视讯频道title卡片
        CARD_SOCIAL_PLAYGROUND_ITEM, // 视讯推荐tab
        CARD_SEARCH_TOPIC_FLOW_ITEM, //搜索微话题流模块
        CARD_RECOMMEND_LIVE, // 直播回看结束,推荐直播间卡片
        CARD_FOLLOW_EMPTY_LIVE, // 直播回看结束, 无关注直播也无推荐
        CARD_FOLLOW_NO_LIVE,//关注tab里无正在直播私信卡片

        CARD_WORLD_LEADERBOARD,//世界跨频道个人直播间排行榜
        CARD_WORLD_RANK_HEAD, //世界跨频道排行榜header
        CARD_WORLD_AROUND,//世界跨频道排行榜二级分类
        CARD_WORLD_TITLE, // 世界跨频道一级分类
        CARD_GROUP_VIDEO, //社群 video card
        CARD_GROUP_BANNER,//社群 banner card
        CARD_FEATURE_GAME_BANNER,
        CARD_AUDIO_ITEM,//跨频道-音频直播间
        //创作者主页的卡片
        CARD_ANCHOR_PERSONAL_BOARD,//版块
        CARD_ANCHOR_PERSONAL_BADGE,//奖杯
        CARD_ANCHOR_PERSONAL_TAG,//标签
        CARD_ANCHOR_PERSONAL_MSG,//简介

        CARD_WORLD_SELECT_COUNTRY, //世界跨频道 选择国家
        CARD_WORLD_LOW_DATA_ITEM, // 小二卡片
        CARD_WORLD_LAST_RANK, // 上期排行榜
        CARD_WORLD_CURRENT_RANK, // 当前排行榜
        CARD_WATCH_LIVE_END_VIDEO,
        CARD_FEATURE_RANK_ITEM,
        CARD_RECENTLY,

        CARD_SHORT_ADD, //短视频 插卡
        CARD_DYNAMIC_ITEM, // 动态卡片
        CAED_EMPTY_NORMAL,//普通动态空卡片(关注)
        CARD_DYNAMIC_IMG_ITEM, // 动态卡片
        CARD_DYNAMIC_VIDEO, // 动态视频
        DYNAMIC_CARD_FOOTER, // 动态列表底部
    }
}
