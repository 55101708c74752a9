/*
 * Binds a home-page entry whose extra data is a banner item into an operation card, reports its
 * exposure, and handles clicks. onCreateViewHolder builds a VideoFeatureOperationCardHolder that
 * tags the view with itself. onBindViewHolder looks up the entry and calls configView, which binds
 * the banner through bindOperationData and reports an exposure with a computed slot. On click, the
 * registered listener is notified, the target page is opened and, if the banner has an id, a click
 * report is sent.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.FrescoImageWarpper;
import com.torrovex.tasksystem.banner.BannerItemData;

import analytics.ClientEvent;
import app.context.AppState;
import app.family.BannerReporter;
import app.jump.source.OperationGotoSource;
import app.refresh.index.VideoListItem;
import app.user.session.UserSession;

public class VideoFeatureOperationCard extends BaseCard {
    /**
     * Set through setListener. When it is null, clicks still open the page but notify no one.
     */
    public OperationClickListener listener;

    public interface OperationClickListener {
        void onItemClick(VideoDataInfo videoDataInfo, int position);
    }

    public static OperationClickListener getListener(VideoFeatureOperationCard card) {
        return card.listener;
    }

    @Override
    public View getView(int pos, View child, ViewGroup parent, String key, Context context) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos, Context context, String key) {
        // Without a holder, its item view or a context there is nothing to bind into, so the call
        // does nothing.
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // This is the last valid index, so an empty list gives -1 and nothing is bound.
        int dataLength = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).size() - 1;
        if (pos >= 0 && pos <= dataLength) {
            VideoListItem mCardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, key).get(pos);
            configView(holder.itemView, mCardDataBO, pos, context);
            updateVideoIndex(key, mCardDataBO, pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position, Context context, String key) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_operation_feature, parent, false);
        // Keyed tag for the card; the holder constructor sets the untagged slot to itself.
        view.setTag(R.id.card_id, this);
        return new VideoFeatureOperationCardHolder(view);
    }

    @Override
    public void configView(View view, VideoListItem mCardDataBO, int position, Context context) {
        super.configView(view, mCardDataBO, position, context);

        Object tag = view.getTag();
        if (!(tag instanceof VideoFeatureOperationCardHolder)) {
            return;
        }
        VideoFeatureOperationCardHolder hold = (VideoFeatureOperationCardHolder) tag;
        this.mCardDataBO = mCardDataBO;
        // Only entries whose extra is a BannerItemData are bound. Any other entry leaves the view
        // as it was, with no click listener set.
        if (mCardDataBO.extra != null && mCardDataBO.extra instanceof BannerItemData) {
            final BannerItemData bannerItemData = (BannerItemData) mCardDataBO.extra;

            bindOperationData(hold, bannerItemData, position, context);
            // 上报位置：默认取前一位，有 order 时以 order 为准
            int showPos;
            // The default slot is one less than the position, with a floor of 1. For example,
            // position 0 or 1 gives 1, and position 5 gives 4.
            if (position <= 1) {
                showPos = 1;
            } else {
                showPos = position-1;
            }

            try {
                // A numeric order replaces the default slot: order "3" gives 3 regardless of
                // position. A null or non-numeric order makes parseInt throw, the exception is
                // ignored, and the default slot is kept.
                int start = Integer.parseInt(bannerItemData.order);
                showPos = start;
            } catch (Exception ignored) {
            }

            // The value 1 here marks the bind-time report; the click path sends the same report
            // with 2.
            BannerReporter.reportAdExposure(bannerItemData.url, bannerItemData.title,
                    showPos, 1, bannerItemData.id, bannerItemData.img,
                    new OperationGotoSource(bannerItemData).getPage());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Nothing happens on a click when the context is not an Activity, because
                    // gotoPage needs one.
                    if (context instanceof Activity) {

                        if (listener != null) {
                            // The listener receives the banner converted to a VideoDataInfo and is
                            // called before navigation starts.
                            listener.onItemClick(BannerItemData.castToVideoDataInfo(bannerItemData), position);
                        }
                        AppState.getActions().gotoPage((Activity) context, new OperationGotoSource(bannerItemData), bannerItemData);

                        // The click reports are sent only for banners with an id. Navigation above
                        // happens either way.
                        if (!TextUtils.isEmpty(bannerItemData.id)) {
                            // Recomputes the slot with the same rule as the bind-time report,
                            // using the position captured when the view was bound.
                            int reportPos = position;
                            if (reportPos <= 1) {
                                reportPos = 1;
                            } else {
                                reportPos = reportPos-1;
                            }

                            try {
                                int start = Integer.parseInt(bannerItemData.order);
                                reportPos = start;
                            } catch (Exception ignored) {
                            }

                            BannerReporter.reportAdExposure(bannerItemData.url, bannerItemData.title,
                                    reportPos, 2, bannerItemData.id, bannerItemData.img,
                                    new OperationGotoSource(bannerItemData).getPage());

                            ClientEvent e = new ClientEvent("kewl_operation_homepage");
                            e.putInt("logs", 2);
                            e.putString("userid2", UserSession.getInstance().getUserId());
                            e.putString("groupid", bannerItemData.id);
                            e.report();
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the operation card's views, found once per inflated item and read through the static
     * getters.
     */
    public static class VideoFeatureOperationCardHolder extends RecyclerView.ViewHolder {
        public final FrescoImageWarpper videoShot;
        public FrescoImageWarpper officialBg;
        public TextView userName;
        public View bottomLayout;

        public VideoFeatureOperationCardHolder(View v) {
            super(v);

            videoShot = (FrescoImageWarpper) v.findViewById(R.id.img_video_shot);
            officialBg = v.findViewById(R.id.img_official_bg);
            bottomLayout = v.findViewById(R.id.bottom_layout);
            userName = v.findViewById(R.id.user_name_tv);

            // Sizes the item with the square height setting.
            setItemParams(v, ITEM_HEIGHT_SQUARE);
            // Must stay the untagged view tag, because configView finds the holder through
            // getTag().
            v.setTag(this);
        }

        public static FrescoImageWarpper getVideoShot(VideoFeatureOperationCardHolder hold) {
            return hold.videoShot;
        }

        public static FrescoImageWarpper getOfficialBg(VideoFeatureOperationCardHolder hold) {
            return hold.officialBg;
        }

        public static View getBottomLayout(VideoFeatureOperationCardHolder hold) {
            return hold.bottomLayout;
        }

        public static TextView getUserName(VideoFeatureOperationCardHolder hold) {
            return hold.userName;
        }
    }

    /**
     * An empty img hides the image view, so a recycled holder does not show its earlier image.
     * The border and title each set both visible and gone states.
     */
    public final void bindOperationData(VideoFeatureOperationCardHolder hold, BannerItemData video, int position, Context mContext) {

        if (!TextUtils.isEmpty(video.img)) {
            VideoFeatureOperationCardHolder.getVideoShot(hold).setVisibility(View.VISIBLE);
            VideoFeatureOperationCardHolder.getVideoShot(hold).setIsVisibleToUser(isPageShow());
            VideoFeatureOperationCardHolder.getVideoShot(hold).setAnimationController(Uri.parse(video.img), null);
        } else {
            // INVISIBLE keeps the image's space in the layout, unlike GONE, which the border and
            // title use.
            VideoFeatureOperationCardHolder.getVideoShot(hold).setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(video.officialLiveBorder)) {
            VideoFeatureOperationCardHolder.getOfficialBg(hold).setVisibility(View.VISIBLE);
            VideoFeatureOperationCardHolder.getOfficialBg(hold).displayImage(video.officialLiveBorder, 0);
        } else {
            VideoFeatureOperationCardHolder.getOfficialBg(hold).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(video.officialLiveTitle)) {
            VideoFeatureOperationCardHolder.getBottomLayout(hold).setVisibility(View.VISIBLE);
            VideoFeatureOperationCardHolder.getUserName(hold).setText(video.officialLiveTitle);
        } else {
            VideoFeatureOperationCardHolder.getBottomLayout(hold).setVisibility(View.GONE);
        }

        // Runs on every bind for a banner with an id, so the same banner is reported again each
        // time it is rebound. Log value 1 marks a bind, and the click path sends 2.
        if (!TextUtils.isEmpty(video.id)) {
            ClientEvent e = new ClientEvent("kewl_operation_homepage");
            e.putInt("logs", 1);
            e.putString("userid2", UserSession.getInstance().getUserId());
            e.putString("groupid", video.id);
            e.report();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off click notification.
     */
    public void setListener(OperationClickListener listener) {
        this.listener = listener;
    }
}
