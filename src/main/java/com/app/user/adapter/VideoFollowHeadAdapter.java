/*
 * Shows the HomePageDataMgr home page list stored under key "36" as follow-head card items. The
 * item count, the ids and the click lookup read that shared list on each call and keep no copy,
 * and dataChanged refreshes everything. Each bind hands the card the download wrapper and the page
 * and source bytes, so setPageAndSource must run before binding for cards to get values other than
 * the default 0. A click on a live reports its list index to the wrapper.
 */
package com.app.user.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.presenter.bo.HomeUserListItem;
import com.app.homepage.presenter.bo.LiveListCardDataBo;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.HomeFollowHeadCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;

import java.util.ArrayList;

public class VideoFollowHeadAdapter extends AbsRecyclerViewAdapter
        implements HomePageDataMgr.DataChangeListener {

    public Context mContext;
    public HomePageDataMgr homePageDataMgr;
    public byte mStartWatchSource;
    public byte mStartWatchPage;
    public VideoListDownloadWrapper mVideoListWrapper;

    public VideoFollowHeadAdapter(Context context, VideoListDownloadWrapper videoListDownloadWrapper) {
        mContext = context;
        mVideoListWrapper = videoListDownloadWrapper;
        homePageDataMgr = HomePageDataMgr.getInstance();
        setHasStableIds(true);
    }

    /**
     * Uses the card data's hashCode as the stable id promised by setHasStableIds in the
     * constructor. The position must be within the current list size.
     */
    @Override
    public long getItemId(int position) {
        HomePageDataMgr homePageDataMgr = HomePageDataMgr.getInstance();
        ArrayList<CardDataBO> subCards = homePageDataMgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, "36");
        CardDataBO data = subCards.get(position);
        return data.hashCode();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder comes from a new follow-head sub-item card; viewType is passed through but
        // does not choose the card type.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.CARD_FOLLOW_HEAD_SUB_ITEM);
        RecyclerView.ViewHolder newHolder = card.onCreateViewHolder(parent, viewType, mContext, "36");
        return newHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder.itemView != null) {
            // The card is read back from the view's card_id tag. The wrapper and the page and
            // source are set before onBindViewHolder so the bind sees them.
            BaseCard card = (BaseCard) holder.itemView.getTag(R.id.card_id);
            if (card instanceof HomeFollowHeadCard) {
                HomeFollowHeadCard followHeadCard = (HomeFollowHeadCard) card;
                followHeadCard.setWrapper(mVideoListWrapper);
                followHeadCard.setPageAndSource(mStartWatchPage, mStartWatchSource);
                card.onBindViewHolder(holder, position, mContext, "36");
                followHeadCard.setOnItemClickListener(new HomeFollowHeadCard.OnItemClickListener() {
                    @Override
                    public void onItemClick(long liveId) {
                        ArrayList<CardDataBO> cardDatas = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "36");
                        if (cardDatas == null) {
                            return;
                        }

                        // Scans for the entry whose live_id equals liveId. If a null or
                        // non-live-list entry comes before a match, the handler returns without
                        // telling the wrapper; if nothing matches, clickPos stays 0. Example: ids
                        // [5, 9, 12] with a click on 9 set position 1.
                        int clickPos = 0;
                        for (int i = 0; i < cardDatas.size(); i++) {
                            CardDataBO cardData = cardDatas.get(i);
                            if (cardData == null || cardData.getCardType() != LiveListCardDataBo.TYPE_LIVE_LIST) {
                                return;
                            }
                            HomeUserListItem homeUserListItem = ((LiveListCardDataBo) cardData).getData();
                            long lid = Long.valueOf(homeUserListItem.live_id);
                            if (lid == liveId) {
                                clickPos = i;
                                break;
                            }
                        }

                        if (mVideoListWrapper != null) {
                            mVideoListWrapper.setPos(clickPos);
                        }
                    }
                });

            }

            // Any card found on the view, follow-head or not, gets the handler tied to this
            // context.
            if (card != null) {
                card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(mContext));
            }

        }
    }

    public void setPageAndSource(byte startWatchPage, byte startWatchSource) {
        mStartWatchPage = startWatchPage;
        mStartWatchSource = startWatchSource;
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero items.
        ArrayList<CardDataBO> subCards = homePageDataMgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, "36");
        if (subCards != null) {
            return subCards.size();
        }

        return 0;
    }


    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }
}
