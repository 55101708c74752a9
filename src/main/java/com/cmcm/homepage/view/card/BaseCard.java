/*
 * Base type for cards shown in RecyclerView lists. Each concrete card supplies createViewHolder
 * and bindViewHolder, while this class holds the shared wiring a host injects through setters:
 * card and video listeners, a Handler, a page-show listener and horizontal/vertical style bytes.
 * Visibility checks go through the page-show listener, which defaults to a CardPageShowListener
 * built around the card itself. recordCardVideo registers a card's video, feed or banner id
 * against its list position in HomePageDataMgr for a page. Static helpers pick display text from
 * VideoDataInfo through ordered fallbacks, and CardType lists the kinds CardFactory turns into
 * card instances.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import card.listener.page.show.impl.CardPageShowListener;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.live.utils.DimenUtils;
import com.torrovex.tasksystem.banner.BannerItemData;

public abstract class BaseCard implements ICardConfig {
    /**
     * Column sizes are static finals, so the screen width is read once when the class is
     * initialized and later size changes are not reflected here. Adding 0.5f before the int cast
     * rounds a positive fractional quotient to the nearest pixel, e.g. 499.5 becomes 500.
     */
    public static final int twoColumnCardWidth = (int) ((DimenUtils.getScreenWidth() - DimenUtils.dp2px(15 + 12)) / 2 + 0.5f);
    /**
     * Height subtracts a narrower 15dp margin than the width and scales the half-width by 1.33; a
     * half-width of 500 becomes 500.5 after the rounding bias, times 1.33 is about 665.7,
     * truncated to 665.
     */
    public static final int twoColumnCardHeight = (int) (((DimenUtils.getScreenWidth() - DimenUtils.dp2px(15)) / 2 + 0.5f) * 1.33f);
    /**
     * Three cards share what is left after 36dp of gaps, e.g. 1044 px remaining gives 348 px per
     * card.
     */
    public static final int threeColumnCardWidth = (int) ((DimenUtils.getScreenWidth() - DimenUtils.dp2px(12 * 3)) / 3 + 0.5f);

    /**
     * Starts null and nothing in this class assigns it; recordCardVideo works on its own cardData
     * parameter, not this field.
     */
    public CardDataBO cardData = null;
    public Handler mBaseHandler;
    public OnCardListener mListener;
    public OnVideoCardListener videoCardListener;
    /**
     * Defaults to a CardPageShowListener wrapping this card; setPageShowListener can replace it,
     * and setting null makes isVisibleToUser report true.
     */
    public PageShowListener pageShowListener = (new CardPageShowListener(this));
    public boolean isVisibleToUser() {
        if (pageShowListener == null) {
            return true;
        }
        return pageShowListener.isShown();
    }

    public void setVideoCardListener(OnVideoCardListener listener) {
        this.videoCardListener = listener;
    }

    /**
     * 设置卡片事件监听
     */
    public void setCardListener(OnCardListener listener) {
        this.mListener = listener;
    }

    public static class Source {

    }

    public void setBaseHandler(Handler handler) {
        this.mBaseHandler = handler;
    }

    public void setPageShowListener(PageShowListener listener) {
        this.pageShowListener = listener;
    }

    /**
     * 卡片中记录视频的索引位置
     */
    public void recordCardVideo(String pageId ,CardDataBO cardData,int position) {
        // One id is recorded per call, picked in order: the first element of videos, then a FeedBO
        // object, then a BannerItemData of type 1061. If videos is non-empty but its first element
        // is null, nothing is recorded and the later branches are not tried; a null cardData also
        // records nothing. The id is stored against position under pageId in the HomePageDataMgr
        // singleton.
        if (cardData != null && cardData.videos != null && cardData.videos.size() > 0) {
            VideoDataInfo videoDataInfo = cardData.videos.get(0);
            if (videoDataInfo != null) {
                HomePageDataMgr.getInstance().putVideoIndex(pageId, videoDataInfo.getVideoId(), position);
            }
        } else if (cardData != null && cardData.object instanceof FeedBO)
        {
            FeedBO feedBo = (FeedBO) cardData.object;
            HomePageDataMgr.getInstance().putVideoIndex(pageId, feedBo.getFeedId(), position);
        } else if (cardData != null && cardData.mType == 1061 && cardData.object instanceof BannerItemData)
        {
            // 1061：Banner类型，取banner id
            BannerItemData itemData = (BannerItemData) cardData.object;
            HomePageDataMgr.getInstance().putVideoIndex(pageId, itemData.id, position);
        }
    }

    /**
     * Implementations build the holder for a RecyclerView row; pageId is passed through so the
     * card can tie its work to the hosting page.
     */
    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType,Context context,final String pageId);
    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position,Context context,final String pageId);

    /**
     * The first non-empty of video capture, small cover and user face wins; a null info or
     * all-empty fields give an empty string, never null.
     */
    public static String getDisplayTitle(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return "";
        }
        String title = videoDataInfo.getVideoCapture();
        if (TextUtils.isEmpty(title)) {
            title = videoDataInfo.getSmallCover();
        }
        if (TextUtils.isEmpty(title)) {
            title = videoDataInfo.getUserFace(); // 都没有显示的话，显示住播头像
        }
        return nonNullText(title);
    }

    /**
     * Tries guest video capture, then secondary cover, then the whole getDisplayTitle chain, so
     * with only a user face set the name is that face value; null input returns an empty string.
     */
    public static String getDisplayName(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return "";
        }
        String name = videoDataInfo.getGuestVideoCapture();
        if (TextUtils.isEmpty(name)) {
            name = videoDataInfo.getSecondaryCover();
        }
        if (TextUtils.isEmpty(name)) {
            name = getDisplayTitle(videoDataInfo);
        }
        return nonNullText(name);
    }

    /**
     * Maps both null and empty to an empty string, so callers never receive null.
     */
    public static String nonNullText(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Raw bytes stored by setStyle with no range check or interpretation in this class.
     */
    public byte horizontalStyle;
    public byte verticalStyle;

    public void setStyle(byte horizontalStyle, byte verticalStyle) {
        this.horizontalStyle = horizontalStyle;
        this.verticalStyle = verticalStyle;
    }

    /**
     * Only some constants have a case in CardFactory.createCard; the rest, such as CARD_PK or
     * CARD_GLOBAL_ITEM, go to its default branch, so a new constant also needs a case there to get
     * a dedicated card.
     */
    public enum CardType {
        /**
         * 右上角封面
         */
        CARD_VIDEO_LAST,
        /**
         * 全屏封面
         */
        CARD_VIDEO_FEATURE,
        /**
         * 关注
         */
        CARD_VIDEO_FOLLOW,
        /**
         * 附近
         */
        CARD_VIDEO_NEARBY,
        /**
         * 新人
         */
        CARD_VIDEO_NEW,
        /**
         * ins图片card
         */
        CARD_INS_IMG,
        /**
         * ins视频card
         */
        CARD_INS_VIDEO,
        //信息流回放
        CARD_FEED_REPLAY,
        /**
         * 信息流顶置帖
         */
        CARD_FEED_TOP_ITEM,
        /**
         * 自己页面喜欢tab不固定item card
         */
        CARD_PERSONAL_FIXED_ITEM,
        /**
         * 自己页面喜欢tab ins未绑定token过期item card
         */
        CARD_PERSONAL_INS_TOKEN_ERROR,
        /**
         * 自己页面喜欢tab未绑定ins
         */
        CARD_PERSONAL_INS_NOT_BIND,
        /**
         * 自己页面喜欢tab无ins
         */
        CARD_PERSONAL_INS_EMPTY,

        /**
         * 自己页面live tab 播放card
         */
        CARD_PERSONAL_LIVING_ITEM,
        /**
         * 自己页面live tab 足迹card
         */
        CARD_PERSONAL_FOOTPRINT_ITEM,
        /**
         * 无收藏相关的空card
         */
        CARD_PERSONAL_EMPTY_ITEM,

        /**
         * banner card
         */
        CARD_BANNER_ITEM,

        /**
         * 附近-位置卡片 card
         */
        CARD_NEARBY_LOCATION_ITEM,
        /**
         * 账号设置-粉丝团card
         */
        CARD_PERSONAL_GROUP_ITEM,

        /**
         *  游戏分类
         */
        CARD_VIDEO_GAME,

        CARD_FOLLOW_SHORT_VIDEO,
        /**
         *  主页短视频
         */
        CARD_PERSONAL_SHORT_VIDEO,
        /**
         *  账号设置主编短视频
         */
        CARD_ANCHOR_SHORT_VIDEO,
        /**
         *  选择组件
         */
        CARD_HEADER_SELECT_ITEM,
        /**
         * CardFactory builds HomeVideoShortCard for this, while CARD_UPLOAD_SHORT_VIDEO maps to
         * VideoShortCard.
         */
        CARD_VIDEO_SHORT,
        /**
         *  账号设置通讯录
         */
        CARD_PERSONAL_INFORMATION_ITEM,
        /**
         *  账号设主页上传短视频card
         */
        CARD_UPLOAD_SHORT_VIDEO,
        /**
         *  特色二级分类card
         */
        CARD_FEATURE_SUB_TAG_ITEM,

        /**
         *  主页Feed贴卡片
         */
        CARD_PROFILE_FEED_ITEM,

        /**
         *  全球流
         */
        CARD_GLOBAL_ITEM,

        /**
         *  TOP粉丝排行card
         */
        CARD_PERSONAL_TOP_FANS_ITEM,

        /**
         *  关注三级分类item card
         */
        CARD_FOLLOW_HEAD_SUB_ITEM,

        /**
         *  性别或人气card
         */
        CARD_VIDEO_GENDER_OR_TALENT,
        /**
         * No case in CardFactory, so createCard handles it in its default branch.
         */
        CARD_VIDEO_GLOBAL_COUNTRY,
        /**
         *  短视频活动title card
         */
        CARD_SHORT_ACTIVITY_HEADER,

        /**
         *  特色活动
         */
        CARD_FEATURE_OPERATION,
        /**
         *  全球Tab
         */
        CARD_GLOBAL_HEAD,
        CARD_PLAYGROUND_VIDEO,

        /**搜索Tab内卡片*/
        CARD_SEARCH_GLOBAL,
        /**
         * CARD_SEARCH_GLOBAL and these search types have no case in CardFactory; only
         * CARD_SEARCH_TOPIC_FLOW_ITEM gets a dedicated card.
         */
        CARD_SEARCH_GAME,
        CARD_SEARCH_COMMON,
        CARD_SEARCH_INTEREST,
        CARD_SEARCH_TITLE_ITEM,

        /**
         *  游戏Tab运营活动节目
         */
        CARD_GAME_OPERATION_ITEM,

        /**
         *  关注头部
         */
        CARD_FOLLOW_HEAD_ITEM,

        /**
         *  关注Topic flow
         */
        CARD_FOLLOW_TOPIC_FLOW_ITEM,

        /**
         *  关注Topic横滑
         */
        CARD_FOLLOW_TOPIC_VIDEO_ITEM,

        /**
         *  关注三级分类Title card
         */
        CARD_FOLLOW_TITLE_ITEM,

        /**
         * 分类选择card
         */
        CARD_HEADER_SELECT_DIMENSION_ITEM,
        /**
         * 游戏Tab普通卡片
         */
        CARD_PLAYGROUND_GAME_NORMAL_CARD,
        /**
         * 游戏Tab高卡片
         */
        CARD_PLAYGROUND_GAME_HEIGHT_CARD,
        /**
         * 游戏Tab超长标题卡
         */
        CARD_PLAYGROUND_GAME_TITLE_CARD,

        /**
         * 运营活动
         */
        CARD_SEVEN_VCALL,
        /**
         * pk死链子卡片
         */
        CARD_PK,

        /**
         * 未知类型卡片
         */
        CARD_UNDEFINED_TYPE_CARD,
        /**
         * 回放结束视频卡片
         */
        CARD_REPLAY_END_VIDEO_ITEM,

        /**
         * CardFactory builds these four from the com.cmcm.user.social.card package.
         */
        CARD_SOCIAL_PK_VIDEO,
        CARD_SOCIAL_BEAM_VIDEO,
        CARD_SOCIAL_TITLE_ITEM,
        CARD_SOCIAL_PLAYGROUND_ITEM,

        CARD_SEARCH_TOPIC_FLOW_ITEM,
        CARD_RECOMMEND_LIVE,

        CARD_FOLLOW_EMPTY_LIVE,

        //世界流相关 card
        /**
         * 世界排行卡片
         */
        CARD_WORLD_LEADERBOARD,

        /**
         * 世界流TWS头部
         */
        CARD_WORLD_TWS_HEAD,

        /**
         * 世界流TWS底部
         */
        CARD_WORLD_TWS_BOTTOM,

        /**
         * 世界流周围TAB卡片
         */
        CARD_WORLD_AROUND,

        /**
         * 世界流 title 卡片
         */
        CARD_WORLD_TITLE,

        /**
         * group's videos
         */
        CARD_GROUP_VIDEO,

        /**
         * 组队 banner
         */
        CARD_GROUP_BANNER,

        /**
         *  游戏分类
         */
        CARD_FEATURE_GAME_BANNER,
        /**
         *  语音直播item卡
         */
        CARD_AUDIO_ITEM,
        /**
         * 主播个人主页排行榜卡片
         */
        CARD_ANCHOR_PERSONAL_BOARD,
        /**
         * 主播个人主页徽章卡片
         */
        CARD_ANCHOR_PERSONAL_BADGE,
        /**
         * 主播个人主页标签卡片
         */
        CARD_ANCHOR_PERSONAL_TAG,
        /**
         * 主播个人主页动态卡片
         */
        CARD_ANCHOR_PERSONAL_MSG


    }


}
