/*
 * Renders a square grid cell for a country's live list. It shows the first video's user name and a
 * capture image, and starts playback when the image is tapped. onBindViewHolder checks the
 * position, looks up the tab's item, runs configView, then updateVideoIndex. configView stores the
 * item and the binding Context on the card, and the click handler reads hostContext when it fires.
 * getItemHeight and the holder's layout params both use the grid item width, which keeps the cell
 * square.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.view.ListAnimImageView;

import app.refresh.index.VideoListItem;
import app.homepage.card.CardSizes;

public class GlobalCountryCard extends BaseCard {
    public Context hostContext;

    public GlobalCountryCard() {

    }

    @Override
    public void configView(View view, VideoListItem cardDataBO, final int index, Context context) {
        // super.configView runs for every item, before the tag and video checks.
        super.configView(view, cardDataBO, index, context);

        mCardDataBO = cardDataBO;
        // This field is shared by every cell using this card, so a tap uses the Context from the
        // latest bind.
        hostContext = context;

        Object obj = view.getTag();

        if (obj == null) {
            return;
        }

        if (!(obj instanceof GlobalCountryCardHolder)) {
            return;
        }

        GlobalCountryCardHolder holder = (GlobalCountryCardHolder) view.getTag();
        // With no videos the cell keeps its previous name, image and click listener.
        if (cardDataBO.videos == null || cardDataBO.videos.size() <= 0) {
            return;
        }

        // Only the item's first video is shown; any others are ignored.
        final VideoDataInfo dataInfo = cardDataBO.videos.get(0);
        GlobalCountryCardHolder.getNameView(holder).setText(dataInfo.getUname());
        ListAnimImageView.UrlData urlData = new ListAnimImageView.UrlData();
        urlData.url = getCaptureUrl(dataInfo);
        urlData.beginTime = System.currentTimeMillis();
        GlobalCountryCardHolder.getVideoShot(holder).onGetViewInList(urlData, null);
        GlobalCountryCardHolder.getVideoShot(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataInfo != null) {
                    // Each tap creates a new VideoListDownloadWrapper and reads the page and
                    // source from the card's fields at tap time.
                    LiveVideoPlayerFragment.startWatchVideoWithBytes(hostContext, dataInfo, new VideoListDownloadWrapper(), null, 31,
                            -1, mStartWatchPage, mStartWatchSource);
                    if (mAdapterListener != null) {
                        // index is the adapter position captured at bind time, not looked up again
                        // at tap time.
                        mAdapterListener.onVideoCover(dataInfo, null, index);
                    }
                }
            }
        });
    }

    @Override
    public int getItemHeight() {
        // Height equals the grid width, so the cell is square.
        return CardSizes.gridItemWidth();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent, String tabId, final Context context) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context context, String tabId) {
        View view = LayoutInflater.from(context).inflate(R.layout.global_country_item, parent, false);
        view.setTag(R.id.card_id, this);
        return new GlobalCountryCardHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, final Context context, String tabId) {
        if (holder == null) {
            return;
        }
        if (holder.itemView == null || context == null) {
            return;
        }

        // count is the last valid index. 10 items give 9, so positions 0 to 9 are bound.
        int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId).size() - 1;
        if (position < 0 || position > count) {
            return;
        }

        VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tabId).get(position);
        configView(holder.itemView, cardDataBO, position, context);
        // Runs after configView, and only for positions that passed the bounds check.
        updateVideoIndex(tabId, cardDataBO, position);
    }

    public static class GlobalCountryCardHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ListAnimImageView videoShot;

        public GlobalCountryCardHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            videoShot = itemView.findViewById(R.id.img_video_shot);
            BaseCard.setItemParams(itemView, CardSizes.gridItemWidth());
            itemView.setTag(this);
        }

        public static TextView getNameView(GlobalCountryCardHolder holder) {
            return holder.nameView;
        }

        public static ListAnimImageView getVideoShot(GlobalCountryCardHolder holder) {
            return holder.videoShot;
        }
    }

}
