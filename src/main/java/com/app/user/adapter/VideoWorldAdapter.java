/*
 * Shows the shared HomePageDataMgr home-page list stored under key "72" in a RecyclerView, and
 * keeps no item list of its own. Each CardDataBO is mapped to a BaseCard.CardType, and that type's
 * ordinal is the view type. onCreateViewHolder turns the ordinal back into a card through
 * CardFactory. onBindViewHolder reads the card from the view's R.id.card_id tag and gives it
 * listeners, the video list wrapper and page/source bytes before the card binds itself. The
 * manager reports changes through dataChanged, which redraws the whole list.
 */
package com.app.user.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.grid.span.VideoWorldSpanSizeLookup;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.bo.CardDataBO;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.OnCardListener;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.WorldAroundCard;
import com.app.homepage.view.card.WorldLeaderBoardCard;
import com.app.homepage.view.card.WorldTwsBottomCard;
import com.app.homepage.view.card.WorldTwsHeadCard;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.search.impl.OnVideoClickListener;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;

import java.util.ArrayList;

/**
 * Every count, id and type lookup reads the manager's list again, so the adapter always reflects
 * the manager's current contents.
 */
public class VideoWorldAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {
    public Context mContext;
    public VideoListDownloadWrapper mVideoListWrapper;
    /**
     * Read when a card is bound, so it must be set before binding for WorldAroundCard and
     * WorldTwsBottomCard to receive it.
     */
    public OnVideoClickListener videoClickListener;

    public OnCardListener cardListener;
    /**
     * Passed to VideoLastCard on each bind; it starts at 0 until setBottomStatus changes it.
     */
    public int mBottomStatus = 0;
    public VideoWorldAdapter(Context context, VideoListDownloadWrapper videoListDownloadWrapper) {
        mContext = context;
        mVideoListWrapper = videoListDownloadWrapper;
        // Stable ids depend on getItemId returning the same value for the same item across data
        // changes.
        setHasStableIds(true);
    }

    public void setCardListener(OnCardListener listener) {
        this.cardListener = listener;
    }


    /**
     * Removes everything the manager holds for "72", so getItemCount returns 0 after this.
     */
    public void clear() {
        HomePageDataMgr.getInstance().clearAll("72");
    }

    @Override
    public void dataChanged() {
        // The change callback carries no detail about which rows changed, so every row is redrawn.
        notifyDataSetChanged();
    }

    public ArrayList<CardDataBO> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "72");
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> arrayList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "72");
        // A missing list counts as empty.
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; other layout managers keep their default
        // sizing.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new VideoWorldSpanSizeLookup(this));
        }

    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> arrayList = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "72");
        CardDataBO cardDataBO = arrayList.get(position);
        // The id is whatever CardDataBO.hashCode returns for the item at this position.
        return (long) cardDataBO.hashCode();
    }

    @Override
    public int getItemViewType(int i) {
        ArrayList<CardDataBO> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "72");
        // A missing list or a position past its end falls back to the undefined card type.
        if (data == null || i >= data.size())
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        CardDataBO cardDataBO = data.get(i);
        // isVideoLast is checked before mType, so an item flagged video-last with mType 1064 still
        // gets CARD_VIDEO_LAST.
        if (cardDataBO.isVideoLast) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }
        // The mType codes 1064, 1065, 1066, 1 and 1067 select the cards below; any other code gets
        // the undefined type.
        if (cardDataBO.mType == 1064) {
            return BaseCard.CardType.CARD_WORLD_LEADERBOARD.ordinal();
        }
        if (cardDataBO.mType == 1065) {
            return BaseCard.CardType.CARD_WORLD_TWS_HEAD.ordinal();
        }
        if (cardDataBO.mType == 1066) {
            return BaseCard.CardType.CARD_WORLD_TWS_BOTTOM.ordinal();
        }
        if (cardDataBO.mType == 1) {
            return BaseCard.CardType.CARD_WORLD_AROUND.ordinal();
        }
        if (cardDataBO.mType == 1067) {
            return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
        }
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null || viewHolder.itemView == null)
            return;
        Object object = viewHolder.itemView.getTag(R.id.card_id);
        // A view without a BaseCard tag is left unbound.
        if (object == null
                || !(object instanceof BaseCard)) {
            return;
        }
        BaseCard instance = (BaseCard) object;
        // Only the card kinds below get extra wiring; others go straight to the common setup after
        // this chain.
        if (instance instanceof VideoLastCard) {
            VideoLastCard card = (VideoLastCard)instance;
            card.setBottomStatus(mBottomStatus);
        } else if (instance instanceof WorldLeaderBoardCard) {
            WorldLeaderBoardCard vodCard = (WorldLeaderBoardCard) instance;
            vodCard.setOnComponentClickListener(cardListener);
        } else if (instance instanceof WorldAroundCard) {
            WorldAroundCard card = (WorldAroundCard) instance;
            card.setOnVideoClickListener(videoClickListener);
            // WorldAroundCard uses page and source 107, while both tws cards below use 106.
            card.setPageAndSource((byte)107, (byte)107);
            card.setVideoListWrapper(mVideoListWrapper);
        } else if (instance instanceof WorldTwsHeadCard) {
            WorldTwsHeadCard card = (WorldTwsHeadCard)instance;
            card.setVideoListWrapper(mVideoListWrapper);
            card.setPageAndSource((byte)106, (byte)106);
        } else if (instance instanceof WorldTwsBottomCard) {
            WorldTwsBottomCard card = (WorldTwsBottomCard)instance;
            card.setVideoListWrapper(mVideoListWrapper);
            card.setOnVideoClickListener(videoClickListener);
            card.setPageAndSource((byte)106, (byte)106);
        }

        // mPageShowListener is not declared in this class and comes from AbsRecyclerViewAdapter.
        instance.setPageShowListener(mPageShowListener);

        // The handler and listeners are set before the card's own onBindViewHolder, so they are
        // ready while it binds.
        instance.setBaseHandler(HandlerUtils.getHandler(mContext));
        instance.onBindViewHolder(viewHolder, position, mContext, "72");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int argument is the view type from getItemViewType, not a position, so
        // values()[ordinal] turns it back into the CardType.
        BaseCard.CardType cardType = BaseCard.CardType.values()[position];
        BaseCard instance = CardFactory.createCard(cardType);
        return instance.onCreateViewHolder(viewGroup, position, mContext, "72");
    }

    /**
     * Only stored here; VideoLastCard receives it on its next bind.
     */
    public void setBottomStatus(int status) {
        mBottomStatus = status;
    }

    /**
     * Only stored here; cards that are already bound keep their old listener until they are bound
     * again.
     */
    public void setOnVideoClickListener(OnVideoClickListener listener) {
        videoClickListener = listener;
    }
}
