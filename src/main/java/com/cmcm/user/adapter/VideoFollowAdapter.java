/*
 * Drives a RecyclerView of follow-feed cards whose rows come from HomePageDataMgr's HOME_PAGE list
 * keyed "10"; the adapter keeps no row list of its own and re-reads that list for every count, id,
 * view type and bind. getItemViewType turns each CardDataBO into a BaseCard.CardType ordinal,
 * onCreateViewHolder turns the ordinal back into a card through CardFactory, and onBindViewHolder
 * finds the card again through the R.id.card_id view tag, wires it up and lets it bind. After each
 * bind, handleCardTag copies that row's feed or videos into cardsByType, skipping ids already
 * stored. The setters only store values, so they reach cards on later creations or binds, never on
 * rows already shown.
 */
package com.cmcm.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.kit.binding.delegate.FollowCardListener;
import core.kit.binding.delegate.FollowSpanSizeLookup;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.adapter.AbsRecyclerViewAdapter;
import com.cmcm.dynamic.presenter.bo.FeedBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.homepage.view.card.BaseCard;
import com.cmcm.homepage.view.card.CardFactory;
import com.cmcm.homepage.view.card.FeedReplayCard;
import com.cmcm.homepage.view.card.FeedTopItemCard;
import com.cmcm.homepage.view.card.InsImgCard;
import com.cmcm.homepage.view.card.InsVideoCard;
import com.cmcm.homepage.view.card.OnCardListener;
import com.cmcm.homepage.view.card.OnVideoCardListener;
import com.cmcm.homepage.view.card.ShortVideoCard;
import com.cmcm.homepage.view.card.VideoFollowCard;
import com.cmcm.homepage.view.card.VideoFollowRecommendCard;
import com.cmcm.homepage.view.card.VideoLastCard;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.util.HandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFollowAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChanged {
    public Context mContext;
    // Bound feeds and videos, grouped by card type
    public Map<Integer, List<Object>> cardsByType = new HashMap<>();
    /**
     * Handed to VideoLastCard on bind; FeedTopItemCard is shown refreshing only while this is 0,
     * so the initial 1 starts it not refreshing.
     */
    public int status = 1;
    public OnCardListener cardListener = null;
    /**
     * One listener instance, built around this adapter, shared by every VideoFollowCard and
     * VideoFollowRecommendCard bound here.
     */
    public OnVideoCardListener videoCardListener = new FollowCardListener(this);
    /**
     * Read only in onCreateViewHolder, so a new padding affects only cards created after it is
     * set.
     */
    public byte itemPaddingX;
    public byte itemPaddingY;
    public VideoListDownloadWrapper downloadWrapper;

    public VideoFollowAdapter(Context context, VideoListDownloadWrapper downloadWrapper) {
        mContext = context;
        this.downloadWrapper = downloadWrapper;
        // Ids come from getItemId, which is each CardDataBO's hashCode.
        setHasStableIds(true);
    }

    /**
     * Static access to the inherited mListener; fetchAdapterListener below returns the same field.
     */
    public static AbsRecyclerViewAdapter.VideoAdapterListener getAdapterListener(VideoFollowAdapter adapter) {
        return adapter.mListener;
    }

    public static AbsRecyclerViewAdapter.VideoAdapterListener fetchAdapterListener(VideoFollowAdapter adapter) {
        return adapter.mListener;
    }

    /**
     * Drops the manager's lists keyed "10" and "59"; unlike the other adapters' clear, this one
     * does not call notifyDataSetChanged itself.
     */
    public void clear() {
        HomePageDataMgr.getInstance().clear("10");
        HomePageDataMgr.getInstance().clear("59");
    }

    /**
     * Stores the card's FeedBO in the list for its mType, creating that list on first use. A feed
     * whose getFeedId matches a stored one through TextUtils.equals (two null ids also match) is
     * skipped, and a card whose object is not a FeedBO adds nothing, though its empty list is
     * still created.
     */
    public final void addFeedCard(CardDataBO cardDataBO) {
        List<Object> objects = cardsByType.get(cardDataBO.mType);
        if (objects == null) {
            objects = new ArrayList<>();
            cardsByType.put(cardDataBO.mType, objects);
        }
        Object object = cardDataBO.object;
        if (object != null && object instanceof FeedBO) {
            FeedBO feedBO = (FeedBO) object;
            for (Object feed : objects) {
                if (feed != null && feed instanceof FeedBO && TextUtils.equals(((FeedBO) feed).getFeedId(), feedBO.getFeedId())) {
                    return;
                }
            }
            objects.add(feedBO);
        }
    }

    /**
     * Merges the card's videos into the list for its mType, skipping null entries and any id
     * already stored, including one added earlier in this same loop. Example: stored ids [a, b]
     * and incoming [b, c, c, null] leave [a, b, c]. The list is created before the empty check, so
     * a card with no videos still leaves an empty entry.
     */
    public final void addVideoInfos(CardDataBO cardDataBO) {
        List<Object> objects = cardsByType.get(cardDataBO.mType);
        if (objects == null) {
            objects = new ArrayList<>();
            cardsByType.put(cardDataBO.mType, objects);
        }
        if (cardDataBO.videos == null || cardDataBO.videos.isEmpty()) {
            return;
        }
        for (VideoDataInfo info : cardDataBO.videos) {
            if (info == null) {
                continue;
            }
            boolean has = false;
            for (Object data : objects) {
                if (data != null && data instanceof VideoDataInfo && TextUtils.equals(((VideoDataInfo) data).getVideoId(), info.getVideoId())) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                objects.add(info);
            }
        }
    }

    @Override
    public void dataChanged() {
        // The callback carries no position or range, so every row is refreshed.
        notifyDataSetChanged();
    }

    // Records the data of the card bound at this position
    public final void handleCardTag(int position, Object tagObject) {
        // position is looked up in the same "10" list used for binding, so it must be in range for
        // that list.
        if (tagObject != null && tagObject instanceof BaseCard) {
            BaseCard card = (BaseCard) tagObject;
            CardDataBO bo = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE
                    , "10").get(position);
            if (bo != null) {
                // Video follow cards contribute their video list; the four feed card classes
                // contribute the single FeedBO in object; any other card class records nothing.
                if (card instanceof VideoFollowCard) {
                    addVideoInfos(bo);
                } else if (card instanceof InsImgCard) {
                    addFeedCard(bo);
                } else if (card instanceof InsVideoCard) {
                    addFeedCard(bo);
                } else if (card instanceof FeedReplayCard) {
                    addFeedCard(bo);
                } else if (card instanceof ShortVideoCard) {
                    addFeedCard(bo);
                }
            }
        }
    }

    /**
     * Same manager query as the count, id and type methods, so callers see the rows this adapter
     * shows.
     */
    public List<CardDataBO> getData() {
        return HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE
                , "10");
    }

    @Override
    public int getItemCount() {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "10");

        // A missing list counts as zero rows rather than failing.
        if (list != null) {
            return list.size();
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "10");

        // The id is the row's hashCode widened to long, so an id stays stable only while that
        // hashCode stays the same.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<CardDataBO> list = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE, "10");

        // The bounds check lets a stale position fall through to CARD_UNDEFINED_TYPE_CARD instead
        // of throwing.
        if (list != null && position < list.size()) {
            CardDataBO bo = list.get(position);

            // selected wins over mType: a selected row becomes CARD_VIDEO_LAST whatever its type.
            // For mType 1, rank decides: rank 1 gives CARD_RECOMMEND_LIVE, any other rank, e.g. 2,
            // gives CARD_VIDEO_FOLLOW. mType 1047 and 1051 share one card type, and an unlisted
            // mType gives the undefined card. The returned ordinal is what onCreateViewHolder maps
            // back through CardType.values().
            if (bo.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            } else if (bo.mType == 1) {
                if (bo.rank == 1) {
                    return BaseCard.CardType.CARD_RECOMMEND_LIVE.ordinal();
                }
                return BaseCard.CardType.CARD_VIDEO_FOLLOW.ordinal();
            } else if (bo.mType == 1003) {
                return BaseCard.CardType.CARD_INS_IMG.ordinal();
            } else if (bo.mType == 1004) {
                return BaseCard.CardType.CARD_INS_VIDEO.ordinal();
            } else if (bo.mType == 3) {
                return BaseCard.CardType.CARD_FEED_REPLAY.ordinal();
            } else if (bo.mType == 1049) {
                return BaseCard.CardType.CARD_FOLLOW_TITLE_ITEM.ordinal();
            } else if (bo.mType == 4) {
                return BaseCard.CardType.CARD_FOLLOW_SHORT_VIDEO.ordinal();
            } else if (bo.mType == 1031) {
                return BaseCard.CardType.CARD_FOLLOW_HEAD_ITEM.ordinal();
            } else if (bo.mType == 1047
                    || bo.mType == 1051) {
                return BaseCard.CardType.CARD_SEARCH_TOPIC_FLOW_ITEM.ordinal();
            } else if (bo.mType == 1048) {
                return BaseCard.CardType.CARD_FOLLOW_TOPIC_VIDEO_ITEM.ordinal();
            } else if (bo.mType == 1063) {
                return BaseCard.CardType.CARD_FOLLOW_EMPTY_LIVE.ordinal();
            }
        }

        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    /**
     * Logs, then stores the value for later binds; visible rows keep the old status until they are
     * rebound.
     */
    public void setStatus(int status) {
        Log.d("janedoe", " status = " + status);
        this.status = status;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // Only a GridLayoutManager gets the span lookup; any other layout manager keeps its own
        // span handling.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new FollowSpanSizeLookup(this);

            manager.setSpanSizeLookup(spanSizeLookup);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type-specific setup runs first, then the shared listeners and handler, and
        // bindViewHolder runs last, so the card already has its source, wrapper and listeners when
        // it binds.
        if (holder != null && holder.itemView != null) {
            View itemView = holder.itemView;
            Object tagObject = itemView.getTag(R.id.card_id);

            if (tagObject != null && tagObject instanceof BaseCard) {
                BaseCard card = (BaseCard) tagObject;

                if (card instanceof VideoFollowCard
                        || card instanceof VideoFollowRecommendCard) {
                    card.setVideoCardListener(videoCardListener);
                } else if (card instanceof VideoLastCard) {
                    ((VideoLastCard) card).setStatus(status);
                } else if (card instanceof InsImgCard) {
                    InsImgCard insCard = (InsImgCard) card;
                    // Every feed card class gets source 1; the video feed classes also get the
                    // shared download wrapper.
                    insCard.setSource(1);
                } else if (card instanceof InsVideoCard) {
                    InsVideoCard videoCard = (InsVideoCard) card;
                    videoCard.setSource(1);
                    videoCard.setVideoWrapper(downloadWrapper);
                } else if (card instanceof FeedReplayCard) {
                    FeedReplayCard replayCard = (FeedReplayCard) card;
                    replayCard.setSource(1);
                    replayCard.setDownloadWrapper(downloadWrapper);
                } else if (card instanceof FeedTopItemCard) {
                    FeedTopItemCard itemCard = (FeedTopItemCard) card;
                    itemCard.setSource(1);
                    // Shows refreshing only when status is 0.
                    itemCard.setRefreshing(status == 0);
                } else if (card instanceof ShortVideoCard) {
                    ShortVideoCard shortVideoCard = (ShortVideoCard) card;
                    shortVideoCard.setSource(1);
                    shortVideoCard.setDownloadWrapper(downloadWrapper);
                }

                // cardListener stays null until setCardListener is called and is passed on as is.
                card.setCardListener(cardListener);
                card.setPageShowListener(pageShowListener);
                card.setBaseHandler(HandlerUtils.getHandlerFor(mContext));
                card.bindViewHolder(holder, position, mContext, "10");
            }

            // Runs after binding and outside the BaseCard check; handleCardTag repeats that check
            // itself.
            handleCardTag(position, tagObject);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal from getItemViewType, so values()[viewType] recovers the card
        // type; padding is applied once here, at creation.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        card.setStyle(itemPaddingX, itemPaddingY);

        return card.createViewHolder(parent, viewType, mContext, "10");
    }

    public void setCardListener(OnCardListener cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * Takes effect only for cards created afterwards.
     */
    public void setItemPadding(byte paddingX, byte paddingY) {
        itemPaddingX = paddingX;
        itemPaddingY = paddingY;
    }
}
