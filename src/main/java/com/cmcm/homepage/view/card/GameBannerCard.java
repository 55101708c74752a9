/*
 * Renders a home-page card that holds a paging game banner, a background image, a title, a caption
 * and an avatar indicator tied to the banner. createViewHolder inflates the layout and builds a
 * holder, which finds the child views, links the indicator to the banner and fixes the card
 * height. bindViewHolder looks up the card's data in HomePageDataMgr by page tag and position,
 * fills the views from a FeatureGameBean and installs the banner listeners. Those listeners post
 * clicks to PostALGDataUtil and the download wrapper, update the caption as the banner pages, and
 * pass page moves on to the scroll callback. The callback and the download wrapper are set
 * separately and may be null, in which case their events are dropped.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.homepage.bo.FeatureGameBean;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.user.GameBannerScrollCallback;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.util.LanguageUtil;
import com.cmcm.view.ServerFrescoImage;
import com.cmcm.widget.banner.AvatarIndicator;
import com.cmcm.widget.gamebanner.FeatureGameBanner;

import java.util.List;

public class GameBannerCard extends BaseCard {
    
    /**
     * Plays the clicked banner item; while it is null, a click only posts the analytics data.
     */
    public VideoListDownloadWrapper downloadWrapper;
    /**
     * Receives the banner's page moves; while it is null, those events are ignored.
     */
    public GameBannerScrollCallback callback;
    /**
     * The constructor stores the holder as the item view's plain tag, apart from the card stored
     * under R.id.card_id.
     */
    public static class GameBannerCardHolder extends RecyclerView.ViewHolder {
        
        public FeatureGameBanner banner;
        public ServerFrescoImage bannerBg;
        public TextView titleView;
        public TextView descView;
        public AvatarIndicator indicator;
        
        public GameBannerCardHolder(View itemView) {
            super(itemView);
            banner = (FeatureGameBanner) itemView.findViewById(R.id.game_banner);
            bannerBg = (ServerFrescoImage) itemView.findViewById(R.id.game_banner_bg);
            titleView = (TextView) itemView.findViewById(R.id.game_banner_title);
            descView = (TextView) itemView.findViewById(R.id.game_banner_desc);
            indicator = (AvatarIndicator) itemView.findViewById(R.id.game_indicator);
            // Linking the indicator to the banner here does it once per holder rather than on
            // every bind.
            indicator.setBanner(banner);
            applyCardHeight(itemView);
            itemView.setTag(this);
        }

        /**
         * Overrides only the height, setting it to twoColumnCardWidth; when the view has no layout
         * params yet, match-parent params are created first so the height can still be applied.
         */
        public final void applyCardHeight(View itemView) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = twoColumnCardWidth;
            itemView.setLayoutParams(params);
        }

        /**
         * These static accessors just return the holder's fields; bindViewHolder reaches every
         * view through them.
         */
        public static ServerFrescoImage getBgImage(GameBannerCardHolder gameBannerCardHolder) {
            return gameBannerCardHolder.bannerBg;
        }

        public static TextView getTitleView(GameBannerCardHolder gameBannerCardHolder) {
            return gameBannerCardHolder.titleView;
        }

        public static FeatureGameBanner getBanner(GameBannerCardHolder gameBannerCardHolder) {
            return gameBannerCardHolder.banner;
        }

        public static AvatarIndicator getIndicator(GameBannerCardHolder gameBannerCardHolder) {
            return gameBannerCardHolder.indicator;
        }

        public static TextView getDescView(GameBannerCardHolder gameBannerCardHolder) {
            return gameBannerCardHolder.descView;
        }

        public void setPlaying(boolean isPlaying) {
            banner.setPlaying(isPlaying);
        }
    }

    public void setCallback(GameBannerScrollCallback callback) {
        this.callback = callback;
    }

    public void setDownloadWrapper(VideoListDownloadWrapper downloadWrapper) {
        this.downloadWrapper = downloadWrapper;
    }

    /**
     * Tags the root view with the card under the R.id.card_id key, which does not collide with the
     * plain tag the holder sets on itself.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String pageTag) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_game_banner_view, parent, false);
        rootView.setTag(R.id.card_id, this);
        GameBannerCardHolder gameBannerCardHolder = new GameBannerCardHolder(rootView);
        return gameBannerCardHolder;
    }
    /**
     * Shared by every click listener this card installs, and recreated lazily in onItemClick if it
     * has become null.
     */
    public PostALGDataUtil postAlgDataUtil = new PostALGDataUtil();
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int dataPosition, Context context, String pageTag) {

        if (holder == null || holder.itemView == null
                || context == null) {
            return;
        }

        // Bounds check against the current HOME_PAGE list for pageTag: with 5 cards only positions
        // 0 to 4 pass, and an empty list rejects every position because size - 1 is -1.
        int size = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageTag).size();
        if(dataPosition < 0 || dataPosition > size - 1) {return;}

        CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, pageTag).get(dataPosition);

        // Only FeatureGameBean payloads are bound; any other data leaves the holder exactly as it
        // was.
        if(cardDataBO == null || cardDataBO.object == null || !(cardDataBO.object instanceof FeatureGameBean)) return;

        // Declared final so the anonymous listeners can capture it; they read this bean's list
        // when they fire, which is after bind has returned.
        final FeatureGameBean gameBean = (FeatureGameBean) cardDataBO.object;

        GameBannerCardHolder cardHolder = (GameBannerCardHolder) holder;
        // The background image source depends on whether the layout runs right to left.
        if(LanguageUtil.isLayoutRTL()) {
            GameBannerCardHolder.getBgImage(cardHolder).displayImage(gameBean.getIcon(), 0);
        } else {
            GameBannerCardHolder.getBgImage(cardHolder).displayImage(gameBean.getTitle(), 0);
        }
        GameBannerCardHolder.getTitleView(cardHolder).setText(gameBean.getUrl());
        // The banner and the indicator get the same list, so the indicator's positions line up
        // with the banner's pages.
        GameBannerCardHolder.getBanner(cardHolder).setBannerData(gameBean.getList());
        GameBannerCardHolder.getIndicator(cardHolder).setData(gameBean.getList());

        // The caption starts on the first item's name; for a null or empty list it is left
        // unchanged.
        if(gameBean.getList() != null && !gameBean.getList().isEmpty()) {
            GameBannerCardHolder.getDescView(cardHolder).setText(gameBean.getList().get(0).getUname());
        }
        // Each bind replaces the previous listener, so a recycled holder reports clicks for the
        // bean it was bound to last.
        GameBannerCardHolder.getBanner(cardHolder).setOnItemClickListener(new FeatureGameBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int i, List<VideoDataInfo> list) {
                if(postAlgDataUtil == null) {
                    postAlgDataUtil = new PostALGDataUtil();
                }
                // i indexes the list handed in by the banner, and the same list and index go to
                // the wrapper for playback.
                postAlgDataUtil.postArgDataForCard(gameBean, list.get(i));
                if(downloadWrapper != null) {
                    downloadWrapper.play(i, list);
                }
            }
        });

        // Keeps the caption in step with the banner page: position 2 of a 3-item list shows the
        // third item's uname, while a position at or past the list size is ignored.
        GameBannerCardHolder.getBanner(cardHolder).setMoveToChangeNickName(new FeatureGameBanner.MoveToChangeNickName() {
            @Override
            public void changeNickName(int position) {
                List<VideoDataInfo> list = gameBean.getList();
                if(list != null && !list.isEmpty() && position < list.size() && GameBannerCardHolder.getDescView(cardHolder) != null) {
                    VideoDataInfo dataInfo = list.get(position);
                    GameBannerCardHolder.getDescView(cardHolder).setText(dataInfo.getUname());
                }
            }
        });
        // The callback field is read when each event fires, so a callback set after binding still
        // receives page moves.
        GameBannerCardHolder.getBanner(cardHolder).setOnPageScroll(new FeatureGameBanner.OnPageScroll() {
            @Override
            public void movePre() {
                if(callback != null) {
                    callback.moveToPre();
                }
            }

            @Override
            public void moveNext() {
                if(callback != null) {
                    callback.moveToNext();
                }
            }
        });
    }
}
