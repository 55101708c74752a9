/*
 * Shows the video items that the shared HomePageDataMgr singleton stores under page key "71" in a
 * RecyclerView. The adapter keeps no list of its own, so every count, id, view-type and span
 * lookup reads that shared list again. getItemViewType turns each item into a BaseCard.CardType
 * ordinal. onCreateViewHolder turns that ordinal back into a new card from CardFactory, and
 * onBindViewHolder finds the card again through the view's card_id tag, gives it the listener its
 * type needs and lets it bind itself. Both dataChanged, called by the data manager, and clear
 * redraw the whole list.
 */
package com.app.user.social.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.user.social.card.SocialBeamVideoCard;
import com.app.user.social.card.SocialPKVideoCard;
import com.app.util.HandlerUtils;

import app.homepage.card.NoOpImageListener;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;
import app.social.video.VideoFrameCallback;

import java.util.ArrayList;

public class SubSocialFragmentAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public Context context;
    /**
     * Handed to every VideoLastCard when it is bound; setBottomStatus only stores it, so a new
     * value shows only once that card is bound again.
     */
    public int bottomStatus = 0;
	/**
	 * Passed to each SocialPKVideoCard at bind time, so a listener set later reaches cards only
	 * when they are next bound.
	 */
	public VideoFrameCallback pkListener;

    public SubSocialFragmentAdapter(Context context) {
        this.context = context;
        // With stable ids, RecyclerView matches rows across notifyDataSetChanged by getItemId
        // instead of by position.
        setHasStableIds(true);
    }

    public void clear() {
        // Clears the shared store for this page key before redrawing, so any other reader of that
        // list also sees it empty.
        HomePageDataMgr.getInstance().clearAll("71");
        notifyDataSetChanged();
    }
    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }
    
    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "71");
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> listItems = getData();
        if (listItems != null)
		    return listItems.size();
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> listItems = getData();
        VideoListItem listItem = listItems.get(position);
        return (long) listItem.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> listItems = getData();
        if (listItems != null && position < listItems.size()) {
            VideoListItem listItem = listItems.get(position);
            // The selected flag overrides the item type: a selected item of type 5 still gets the
            // VideoLastCard view.
            if (listItem.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            switch (listItem.type) {
                case 1:
                    return BaseCard.CardType.CARD_SOCIAL_BEAM_VIDEO.ordinal();
                case 1020:
                    return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
                case 1058:
                    return BaseCard.CardType.CARD_SOCIAL_TITLE_ITEM.ordinal();
                case 1059:
                    return BaseCard.CardType.CARD_SOCIAL_PLAYGROUND_ITEM.ordinal();
                case 5://pk视频
                    return BaseCard.CardType.CARD_SOCIAL_PK_VIDEO.ordinal();

            }
        }
        // Reached when the list is null, the position is out of range or the type matches no case.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }
    
	public void setPkListener(VideoFrameCallback listener) {
		this.pkListener = listener;
	}
    
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    ArrayList<VideoListItem> listItems = getData();
                    if (listItems != null && position >= 0 && position < listItems.size() && listItems.get(position).type == 1) {
                        return 1;
                    }
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        final View view = holder.itemView;
        // The card object is stored on the view under card_id by the card's own
        // onCreateViewHolder; a view without that tag is not bound.
        Object tagObj = view.getTag(R.id.card_id);
        if (tagObj == null) {
            return;
        }
        if (tagObj instanceof BaseCard) {
            BaseCard card = (BaseCard) tagObj;
            // Each card type gets only the listener it uses, then all cards get the same shared
            // setup below.
            if (card instanceof SocialBeamVideoCard) {
                SocialBeamVideoCard cardSevenVcall = (SocialBeamVideoCard) card;
                cardSevenVcall.setOnVideoCardListener(videoCardListener);
            } else if (card instanceof VideoLastCard) {
                VideoLastCard lastCard = (VideoLastCard) card;
                lastCard.setBottomStatus(bottomStatus);
            } else if (card instanceof SocialPKVideoCard){
            	SocialPKVideoCard pkVideoCard = (SocialPKVideoCard)card;
            	pkVideoCard.setPkListener(pkListener);
            }
            card.setPageShowListener(mPageShowListener);
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
            // Passing the same page key lets the card read the same shared list this adapter
            // counts.
            card.onBindViewHolder(holder, position, context, "71");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCard.CardType[] cardTypes = BaseCard.CardType.values();
        // viewType is always an ordinal produced by getItemViewType, so indexing values() recovers
        // the card type; each new holder gets its own card instance.
        BaseCard.CardType cardType = cardTypes[viewType];
        BaseCard card = CardFactory.createCard(cardType);
        return card.onCreateViewHolder(parent, viewType, context, "71");
    }

    @Override
    public void setBottomStatus(int status) {
        bottomStatus = status;
    }

    /**
     * Sends cover taps from beam cards to the base adapter's mListener, together with the cover
     * bitmap and index.
     */
    public VideoCardListener videoCardListener = new NoOpImageListener() {
        @Override
        public void onVideoCover(VideoDataInfo video, Bitmap bitmap, int index) {
            if (mListener != null) {
                mListener.onItemClick(video, bitmap, index);
            }
        }
    };
}
