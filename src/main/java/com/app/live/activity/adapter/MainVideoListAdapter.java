/*
 * Drives a grid RecyclerView over the HOME_PAGE item list that the shared HomePageDataMgr keeps
 * under key "1". Each position is mapped to a card type, CardFactory builds that card, and the
 * card creates and binds its own view holder. The adapter keeps no copy of the data: count, id,
 * view type and span size are each read from the manager's list at call time, and dataChanged and
 * clear just trigger a full rebind. On every bind, the card receives the listeners, wrapper and
 * handler currently held in this adapter's fields, so setters only take effect at the next bind.
 * Cover taps go to mListener, and the first image load at positions 1 to 3 sends one timing event
 * each.
 */
package com.app.live.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BannerCard;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.CardFactory;
import com.app.homepage.view.card.GameBannerCard;
import com.app.homepage.view.card.VideoFeatureCard;
import com.app.homepage.view.card.VideoFeatureOperationCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.util.HandlerUtils;
import com.app.view.ListAnimImageView;
import com.app.widget.banner.RecyclerViewBanner;

import app.home.request.VideoDataListener;
import app.homepage.card.ItemActionListener;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;
import analytics.ClientEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener, View.OnClickListener {
    public Context context;
    /**
     * Passed to every VideoLastCard when it is bound; setBottomStatus only stores it, so a shown
     * card picks up a new value on its next bind.
     */
    public int bottomStatus = 0;
    public HomePageDataMgr dataMgr = null;
    /**
     * Positions whose first image-load time is still to be reported; an entry flips to false after
     * its one report.
     */
    public Map<Integer, Boolean> exposedPositions = null; // 视频曝光统计


    public MainVideoListAdapter(Context context) {
        this.context = context;
        // Must run before any reportHomeTime call, because that method reads the map without
        // checking for null.
        initExposedPositions();
        dataMgr = HomePageDataMgr.getInstance();
        // Ids come from getItemId, which hashes the item currently at each position.
        setHasStableIds(true);
    }

    public void clear() {
        // Clears the shared data under key "1", so every other reader of that key sees it empty as
        // well.
        dataMgr.clearAll("1");
        notifyDataSetChanged();
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "1");
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Reads the live list with no null or range check, so the list must hold this position
        // whenever RecyclerView asks.
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "1").get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> data = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "1");
        if (data != null && position < data.size()) {
            VideoListItem item = data.get(position);
            // The selected flag is checked before the type code, so a selected item of type 1
            // renders as CARD_VIDEO_LAST rather than as a feature card.
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            if (item.type == 1) {
                return BaseCard.CardType.CARD_VIDEO_FEATURE.ordinal();
            }
            if (item.type == 1020 || item.type == 1062) {//banner item
                return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
            }
            if (item.type == 1061) {
                return BaseCard.CardType.CARD_FEATURE_OPERATION.ordinal();
            }
            if (item.type == 1069) {
                return BaseCard.CardType.CARD_FEATURE_GAME_BANNER.ordinal();
            }
            if (item.type == 1077) {
                return BaseCard.CardType.CARD_FEATURE_RANK_ITEM.ordinal();
            }
        }

        // A position past the end or an unmatched type code gets the undefined card; for example
        // type 1077 maps to the rank card, while type 5 falls through to here.
        return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
    }

    public List<VideoListItem> getHomePageList() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "1");
    }

    public List<VideoListItem> getLiveRoomList() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, "1");
    }

    /**
     * Only positions 1, 2 and 3 are seeded. For any other position get returns null, so
     * reportHomeTime ignores it.
     */
    public final void initExposedPositions() {
        if (exposedPositions == null) {
            exposedPositions = new HashMap<>();
            exposedPositions.put(1, true);
            exposedPositions.put(2, true);
            exposedPositions.put(3, true);
        }
    }

    public void resetAdapter() {
        clear();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Per-item spans apply only with a GridLayoutManager; other layout managers keep their own
        // sizing.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // feature, operation, game banner and rank cards take one span, all others take two
                    List<VideoListItem> landInfoList = getHomePageList();
                    if (landInfoList != null && position >= 0 && position < landInfoList.size()) {
                        VideoListItem landInfo = landInfoList.get(position);
                        // For example, a type 1020 banner gets 2 and a type 1 feature gets 1. The
                        // selected flag is not consulted here, so the span follows the type code
                        // only.
                        if (landInfo.type != 1
                                && landInfo.type != 1061
                                && landInfo.type != 1069 && landInfo.type != 1077) {
                            return 2;
                        } else {
                            return 1;
                        }
                    } else {
                        return 2;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        // The card that built the holder stores itself as the view's tag under R.id.card_id; a
        // view without such a tag is left unbound.
        Object tag = holder.itemView.getTag(R.id.card_id);
        if (tag != null && tag instanceof BaseCard) {
            final BaseCard card = (BaseCard) tag;
            // Each card kind gets its own listener from this adapter's fields, read at bind time,
            // so a listener that is still null is passed on as null.
            if (card instanceof VideoFeatureCard) {
                ((VideoFeatureCard) card).setOnVideoCardListener(videoCardListener);
            } else if (card instanceof VideoLastCard) {
                ((VideoLastCard) card).setBottomStatus(bottomStatus);
            } else if (card instanceof BannerCard) {
                ((BannerCard) card).setBannerShowListener(bannerListener);
            } else if (card instanceof VideoFeatureOperationCard) {
                ((VideoFeatureOperationCard) card).setListener(operationListener);
            } else if (card instanceof GameBannerCard) {
                GameBannerCard gameBannerCard = (GameBannerCard) card;
                gameBannerCard.setWrapper(wrapper);
                gameBannerCard.setPageListener(gameBannerListener);
                card.setPageAndSource((byte) 110, (byte) 110);
            }

            // These common settings go in before card.onBindViewHolder, so the card already has
            // them while it binds.
            card.setPageShowListener(mPageShowListener);
            card.setOnComponentClickListener(componentClickListener);
            card.setBaseHandler(HandlerUtils.getBaseHandlerForContext(context));
            card.onBindViewHolder(holder, position, context, "1");
        }
    }

    public RecyclerViewBanner.BannerShowListener bannerListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the ordinal returned by getItemViewType, and values()[viewType] turns it
        // back into the enum constant.
        BaseCard card = CardFactory.createCard(BaseCard.CardType.values()[viewType]);
        return card.onCreateViewHolder(parent, viewType, context, "1");
    }

    public ItemActionListener componentClickListener;
    public VideoFeatureOperationCard.OperationClickListener operationListener;

    public void setOperationListener(VideoFeatureOperationCard.OperationClickListener listener) {
        this.operationListener = listener;
    }

    /**
     * Forwards cover taps to mListener, which is declared in the base adapter, and passes
     * image-load results to reportHomeTime.
     */
    public VideoCardListener videoCardListener = new VideoCardListener() {
        @Override
        public void onVideoCover(VideoDataInfo info, Bitmap thumbnail, int position) {
            if (mListener != null) {
                mListener.onItemClick(info, thumbnail, position);
            }
        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData data) {
            reportHomeTime(data);
        }

        @Override
        public void onItemBound(VideoListItem item, int position) {
        }
    };

    public void setWrapper(VideoListDownloadWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public VideoListDownloadWrapper wrapper;

    @Override
    public void onClick(View view) {
    }


    /**
     * For example, if position 2 finishes loading 350 ms after its beginTime, one event is sent
     * with length 350 and rank 2, and the entry is set to false, so a later load at position 2
     * sends nothing.
     */
    public final void reportHomeTime(ListAnimImageView.UrlData data) {
        Boolean isFirstExposed = exposedPositions.get(data.position);
        if (isFirstExposed != null && isFirstExposed) {
            exposedPositions.put(data.position, false);
            long totalTime = System.currentTimeMillis() - data.beginTime;
            ClientEvent clientEvent = new ClientEvent("kewl_home_time");
            clientEvent.putLong("length", totalTime);
            clientEvent.putInt("rank", data.position);
            clientEvent.report();
        }
    }

    public VideoDataListener gameBannerListener;

    public void setGameBannerListener(VideoDataListener gameBannerListener) {
        this.gameBannerListener = gameBannerListener;
    }

    /**
     * Only stores the value; nothing is rebound here.
     */
    @Override
    public void setBottomStatus(int status) {
        bottomStatus = status;
    }
}
