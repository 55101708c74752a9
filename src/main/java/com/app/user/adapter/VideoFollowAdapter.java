/*
 * Adapts the HomePageDataMgr home-page list stored under key "10" to a RecyclerView of cards. The
 * adapter keeps no copy of the list: count, ids, view types and span sizes each fetch it again
 * from the shared manager, and dataChanged redraws when the manager reports a change.
 * getItemViewType maps each item to a BaseCard.CardType ordinal, onCreateViewHolder turns that
 * ordinal back into a card through CardFactory, and onBindViewHolder takes the card from the view
 * tag, sets it up by class, binds it and then records its videos or feeds in cardsByType. Cover
 * taps on video cards reach mListener through videoListener.
 */
package com.app.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.FeedTopItemCard;
import com.app.homepage.view.card.InsImgCard;
import com.app.homepage.view.card.InsVideoCard;
import com.app.homepage.view.card.VideoWelvarexFollowCard;
import com.app.homepage.view.card.VideoFollowCard;
import com.app.homepage.view.card.VideoFollowRecommendCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;
import com.app.view.ListAnimImageView;

import app.refresh.index.VideoListItem;
import app.homepage.card.ItemActionListener;
import app.homepage.card.VideoCardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFollowAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    public VideoListDownloadWrapper downloadWrapper;
    public Context context;
    /**
     * Cache filled while binding, keyed by VideoListItem.type, holding VideoDataInfo objects from
     * video cards or FeedBO objects from Ins cards, each kept once by vid or feed id. Nothing in
     * this class removes entries, and clear() resets the manager lists but leaves this map as it
     * is.
     */
    public Map<Integer, List<Object>> cardsByType = new HashMap<>();

    /**
     * Passed to every VideoLastCard on bind, and FeedTopItemCard runs its refresh animation while
     * this is 0; it starts at 1.
     */
    public int bottomStatus = 1;
    public ItemActionListener cardListener = null;
    
    public VideoFollowAdapter(Context context, VideoListDownloadWrapper wrapper) {
        this.context = context;
        this.downloadWrapper = wrapper;
        // Ids come from getItemId, which lets RecyclerView match views to items across
        // notifyDataSetChanged.
        setHasStableIds(true);
    }

    public void clear() {
        // Clears the manager's data for both keys "10" and "59"; this method does not notify the
        // RecyclerView itself.
        HomePageDataMgr.getInstance().clearAll("10");
        HomePageDataMgr.getInstance().clearAll("59");
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> videoList = HomePageDataMgr.getInstance()
                .getListFor(HomePageDataMgr.DataType.HOME_PAGE, "10");
        if (videoList != null) {
            return videoList.size();
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {
        String startId = "10";
        List<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(
                HomePageDataMgr.DataType.HOME_PAGE, startId);

        // The id is the hashCode of the item at the position, so it follows the item when
        // positions shift; items with equal hash codes get the same id.
        return list.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> videoList = HomePageDataMgr.getInstance()
                .getListFor(HomePageDataMgr.DataType.HOME_PAGE, "10");
        // A missing list or a position past the end yields the undefined card type, so layout
        // never reads outside the list here.
        if (null == videoList || position >= videoList.size()) {
            return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
        }
        VideoListItem item = videoList.get(position);

        // The selected flag is tested before type, so a selected item becomes the VideoLastCard
        // whatever its type.
        if (item.selected) {
            return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
        }

        if (item.type == 1) {
            // For example, type 1 with index 1 gives CARD_RECOMMEND_LIVE, while type 1 with index
            // 0 or 2 gives CARD_VIDEO_FOLLOW.
            if (item.index == 1) {
                return BaseCard.CardType.CARD_RECOMMEND_LIVE.ordinal();
            } else {
                return BaseCard.CardType.CARD_VIDEO_FOLLOW.ordinal();
            }
        } else if (item.type == 1003) {
            return BaseCard.CardType.CARD_INS_IMG.ordinal();
        } else if (item.type == 1004) {
            return BaseCard.CardType.CARD_INS_VIDEO.ordinal();
        } else if (item.type == 1049) {
            return BaseCard.CardType.CARD_FOLLOW_TITLE_ITEM.ordinal();
        } else if (item.type == 1031) {
            return BaseCard.CardType.CARD_FOLLOW_ACTIVE_ITEM.ordinal();
        } else if (item.type == 1047 || item.type == 1051) {
            return BaseCard.CardType.CARD_SEARCH_TOPIC_FLOW_ITEM.ordinal();
        } else if (item.type == 1048) {
            return BaseCard.CardType.CARD_FOLLOW_TOPIC_VIDEO_ITEM.ordinal();
        } else if (item.type == 1063) {
            return BaseCard.CardType.CARD_FOLLOW_EMPTY_LIVE.ordinal();
        } else if (item.type == 1080) {
            return BaseCard.CardType.CARD_FOLLOW_NO_LIVE.ordinal();
        }

        // Any type not listed falls through to the undefined card type.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    /**
     * The span lookup reads the list through here, so it sees the list as it is at the moment
     * layout asks.
     */
    public List<VideoListItem> getCurrentList() {
        return HomePageDataMgr.getInstance()
                .getListFor(HomePageDataMgr.DataType.HOME_PAGE, "10");
    }

    private void addFeedItem(VideoListItem item) {
        // The bucket is created before the FeedBO check, so an item without a FeedBO still leaves
        // an empty list under its type.
        List<Object> feedCards = cardsByType.get(item.type);
        if (feedCards == null) {
            feedCards = new ArrayList<Object>();
            cardsByType.put(item.type, feedCards);
        }
        if (item.extra != null && item.extra instanceof FeedBO) {
            FeedBO feed = (FeedBO) item.extra;
            boolean exits = false;
            // Linear scan of the bucket by feed id; TextUtils.equals treats two null ids as equal,
            // so a second feed with a null id is not added.
            for (Object card : feedCards) {
                if (card != null && card instanceof FeedBO) {
                    FeedBO bo = (FeedBO) card;
                    if (TextUtils.equals(bo.getId(), feed.getId())) {
                        exits = true;
                        break;
                    }
                }
            }
            if (!exits) {
                feedCards.add(feed);
            }
        }
    }

    /**
     * Read only in onCreateViewHolder, so a change through setPageAndSource reaches only cards
     * created after it.
     */
    public byte pageType;
    public byte pageSource;

    public void setPageAndSource(byte type, byte source) {
        this.pageType = type;
        this.pageSource = source;
    }
    
    // Remembers the videos and feeds shown by a bound card, grouped by item type.
    private void cacheCardFeed(int index, Object card) {
        if (card != null && card instanceof BaseCard) {
            BaseCard home = (BaseCard) card;
            // The index is the bind position, and the item is read again from the manager's "10"
            // list.
            final VideoListItem item = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "10").get(index);
            if (null == item) return;
            // Only follow/welvarex video cards and Ins image/video cards are cached. All other cards
            // are ignored.
            if (home instanceof VideoFollowCard || home instanceof VideoWelvarexFollowCard) {
                addVideoItems(item);
            } else if (home instanceof InsImgCard) {
                addFeedItem(item);
            } else if (home instanceof InsVideoCard) {
                addFeedItem(item);
            }
        }
    }

    private void addVideoItems(VideoListItem item) {
        // The bucket is created before the empty check, so an item with no videos still leaves an
        // empty list under its type.
        List<Object> videoCards = cardsByType.get(item.type);
        if (videoCards == null) {
            videoCards = new ArrayList<Object>();
            cardsByType.put(item.type, videoCards);
        }
        if (item.videos == null || item.videos.isEmpty()) {
            return;
        }
        // The bucket grows during this loop, so repeats within one item are dropped too: with a
        // bucket holding vid a and videos a, b, a, only b is added, leaving a and b.
        for (VideoDataInfo info : item.videos) {
            // A null video is skipped, so later videos of the same item are still cached.
            if (info == null) continue;
            boolean exits = false;
            for (Object video : videoCards) {
                if (video != null && video instanceof VideoDataInfo) {
                    VideoDataInfo bo = (VideoDataInfo) video;
                    if (TextUtils.equals(bo.getVid(), info.getVid())) {
                        exits = true;
                        break;
                    }
                }
            }
            if (!exits) {
                videoCards.add(info);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup, so the layout manager must already be set
        // on the RecyclerView when this adapter is attached.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Followed video items take one column, all other items the full row.
                    List<VideoListItem> currentList = getCurrentList();
                    if (currentList != null && position >= 0 && position < currentList.size()) {
                        VideoListItem item = currentList.get(position);
                        if (item.type == 1) {
                            return 1;
                        }
                    }
                    // If the grid has two spans, type 1 items sit two to a row and every other
                    // item fills a row.
                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // The card for this view is read from its R.id.card_id tag; a view without a card is not
        // bound, and cacheCardFeed then ignores it.
        Object card = holder.itemView.getTag(R.id.card_id);
        if (card != null && card instanceof BaseCard) {
            BaseCard c = (BaseCard) card;
            if (c instanceof VideoFollowCard || c instanceof VideoFollowRecommendCard
                    || c instanceof VideoWelvarexFollowCard) {
                // VideoFollowRecommendCard gets the video listener too, but cacheCardFeed does not
                // record its videos.
                c.setOnVideoCardListener(videoListener);
            } else if (c instanceof VideoLastCard) {
                VideoLastCard vc = (VideoLastCard) c;
                vc.setBottomStatus(bottomStatus);
            } else if (c instanceof InsImgCard) {
                InsImgCard ic = (InsImgCard) c;
                ic.setPageIndex(1);
            } else if (c instanceof InsVideoCard) {
                InsVideoCard ic = (InsVideoCard) c;
                ic.setPageIndex(1);
                ic.setWrapper(downloadWrapper);
            } else if (c instanceof FeedTopItemCard) {
                FeedTopItemCard fc = (FeedTopItemCard) c;
                fc.setViewType(1);
                fc.setRefreshAnimating(bottomStatus == 0);
            }
            // These settings apply to every card after the class-specific ones, then the card
            // binds itself with key "10".
            c.setOnComponentClickListener(cardListener);
            c.setPageShowListener(mPageShowListener);
            c.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
            c.onBindViewHolder(holder, position, context, "10");
        }
        // Caching runs after binding and reads the item again by position.
        cacheCardFeed(position,card);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, so values()[viewType] gives back
        // the same CardType.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        card.setPageAndSource(pageType, pageSource);
        return card.onCreateViewHolder(parent, viewType, context, "10");
    }

    @Override
    public void setBottomStatus(int status) {
        String log = " status = " + status;
        bottomStatus = status;
    }

    public void setCardListener(ItemActionListener cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * Of the three callbacks, only onVideoCover acts; it forwards the video, its cover bitmap and
     * the position to the base adapter's mListener when one is set.
     */
    public VideoCardListener videoListener = new VideoCardListener() {

        @Override
        public void onItemBound(VideoListItem item, int position) {
        }

        @Override
        public void onVideoCover(VideoDataInfo info, Bitmap bm, int position) {
            if (mListener != null) {
                mListener.onItemClick(info, bm, position);
            }
        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData data) {
        }
    };
}
