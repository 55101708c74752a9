/*
 * Binds follow-activity cards from the shared HomePageDataMgr list for data type HOME_PAGE and key
 * "36". Count and ids are read from that list on each call, and dataChanged refreshes the whole
 * list. Each row is a card from CardFactory, and its bind receives the wrapper plus the page and
 * source values stored by setPageAndSource.
 */
package com.app.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.HomeFollowActiveCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public class FollowActiveAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context = null;
    public HomePageDataMgr dataMgr;
    public VideoListDownloadWrapper wrapper;

    public byte pageType;
    public byte source;

    public FollowActiveAdapter(Context activity , VideoListDownloadWrapper wrapper) {
        this.context = activity;
        this.wrapper = wrapper;
        dataMgr = HomePageDataMgr.getInstance();
        // Stable ids come from each list item's hashCode in getItemId.
        setHasStableIds(true);
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        ArrayList<VideoListItem> data = dataMgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, "36");
        return data != null?data.size():0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> datas = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "36");
        return datas.get(position).hashCode();
    }

    /**
     * Cards receive these values only when they are next bound, so only rows bound after this call
     * see them.
     */
    public void setPageAndSource(byte pageType, byte source) {
        this.pageType = pageType;
        this.source = source;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null || holder.itemView == null) {
            return;
        }

        View v = holder.itemView;
        // The card is read from the row view's tag under R.id.card_id. Only a HomeFollowActiveCard
        // gets the wrapper, page and source, set before its own bind. Any non-null card gets the
        // handler for this context.
        BaseCard card = (BaseCard) v.getTag(R.id.card_id);
        if (card instanceof HomeFollowActiveCard) {
            HomeFollowActiveCard followActiveCard = (HomeFollowActiveCard) card;
            followActiveCard.setWrapper(wrapper);
            followActiveCard.setPageAndSource(pageType, source);
            card.onBindViewHolder(holder, position, context, "36");
        }

        if (card != null) {
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same card type.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.CARD_FOLLOW_HEAD_SUB_ITEM);
        return card.onCreateViewHolder(parent, viewType, context, "36");
    }
}
