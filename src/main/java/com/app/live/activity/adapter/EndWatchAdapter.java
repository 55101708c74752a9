/*
 * Feeds the end-of-watch video list from the shared HomePageDataMgr list for the home-page type
 * and key "78". That list is fetched again on every count, id, type and bind call rather than kept
 * here. Items of type 1 get an EndWatchVideoCard, and every other item gets an UndefinedTypeCard,
 * which builds the view holder. On bind, the card is found again through the item view's card_id
 * tag, given its collaborators and then asked to bind. When notified that data changed, the whole
 * list is redrawn.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.EndWatchVideoCard;
import com.app.homepage.view.card.UndefinedTypeCard;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;

import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public class EndWatchAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context context;

    public VideoListDownloadWrapper videoListDownloader;

    public ItemActionListener cardListener;

    public void setCardListener(ItemActionListener cardListener) {
        this.cardListener = cardListener;
    }

    public EndWatchAdapter(Context context, VideoListDownloadWrapper downloader) {
        this.context = context;
        videoListDownloader = downloader;
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Returns the same shared list object the other methods read, not a copy made here.
     */
    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "78");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        int size = 0;
        ArrayList<VideoListItem> videoListItems = HomePageDataMgr.getInstance()
            .getListFor(HomePageDataMgr.DataType.HOME_PAGE, "78");
        if (videoListItems != null) {
            size = videoListItems.size();
        }
        return size;
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so items with equal hash codes share an id.
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "78").get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> videoListItems = HomePageDataMgr.getInstance()
                .getListFor(HomePageDataMgr.DataType.HOME_PAGE, "78");
        // The bounds check makes a position past the end of a shrunken list fall back to the
        // undefined type.
        if(videoListItems != null && position < videoListItems.size() &&
                videoListItems.get(position).type == 1) {
            return BaseCard.CardType.CARD_WATCH_LIVE_END_VIDEO.ordinal();
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder whose item view has no BaseCard under card_id is left unbound.
        if (holder != null && holder.itemView != null) {
            Object tag = holder.itemView.getTag(R.id.card_id);
            if(tag instanceof BaseCard) {
                BaseCard card = (BaseCard) tag;
                // Only the end-of-watch video card gets the downloader and the click listener.
                // Every card gets the page-show condition and a handler for this context before it
                // binds with key "78".
                if (card instanceof EndWatchVideoCard) {
                    ((EndWatchVideoCard) card).onDownloadWrapperChanged(videoListDownloader);
                    card.setOnComponentClickListener(cardListener);
                }
                card.setPageShowListener(mPageShowListener);

                card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
                card.onBindViewHolder(holder, position, context, "78");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCard card;
        // Any view type other than the undefined one, which in practice is the end-of-watch type,
        // builds the video card.
        if(viewType == BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal()) {
            card = new UndefinedTypeCard();
        } else {
            card = new EndWatchVideoCard();
        }

        return card.onCreateViewHolder(parent, viewType, context, "78");
    }
}
