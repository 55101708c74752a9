/*
 * Presents a video list that keeps no data of its own. Count, ids and view types are read on every
 * call from the HOME_PAGE list that HomePageDataMgr holds under dataKey, and dataChanged turns
 * that manager's change notice into a full refresh. Each view type is a BaseCard.CardType ordinal.
 * CardCreator builds the card, and binding is handed to the card stored in the item view's tag.
 * The cardListener given to gender/talent cards records, in cacheMap, a name, description and
 * count for items bound at the first ten positions. In a grid, type-1 items take one span and all
 * others take two.
 */
package com.app.user.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppDiagnostics;
import app.homepage.card.CardCreator;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoGenderTalentCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import app.live.model.LiveItem;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TopicDetailVideoListAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

    private String dataKey;
    private Context context;
    
    /**
     * This value is pushed only into VideoLastCard instances, and only when they are bound, so a
     * change shows up on the next bind.
     */
    public int bottomStatus = 0;

    /**
     * Keys are bound positions plus one, so 1 to 10. The map is guarded by its own monitor because
     * the card listener, clearCache and getCacheSnapshot all touch it.
     */
    protected LinkedHashMap<Integer,LiveItem> cacheMap = new LinkedHashMap<>();
    
    @Override
    public void setBottomStatus(int status){
        bottomStatus = status;
    }
    
    public TopicDetailVideoListAdapter(Context context, String dataKey) {
        this.context = context;
        this.dataKey = dataKey;
        // Stable ids come from getItemId, which uses each item's hashCode, so the same object
        // keeps its id across full refreshes.
        setHasStableIds(true);
    }

    public void clear() {
        HomePageDataMgr.getInstance().clearAll(dataKey);
    }

    @Override
    public void dataChanged() {
        notifyDataSetChanged();
    }

    public ArrayList<VideoListItem> getData() {
        return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
    }

    @Override
    public int getItemCount() {
        ArrayList<VideoListItem> l = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        int count = 0;
        if (l != null) {
            count = l.size();
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        ArrayList<VideoListItem> l = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        return l.get(position).hashCode();
    }

    /**
     * A selected item wins over type 1, so an item that is both selected and type 1 becomes
     * CARD_VIDEO_LAST. Other items, positions past the end and a missing list fall back to the
     * parent's type.
     */
    @Override
    public int getItemViewType(int position) {
        ArrayList<VideoListItem> l = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
        if (l != null && position < l.size()) {
            VideoListItem item = l.get(position);
            if (item.selected) {
                return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
            }
            else if (item.type == 1) {
                return BaseCard.CardType.CARD_VIDEO_GENDER_OR_TALENT.ordinal();
            }
        }

        return super.getItemViewType(position);
    }

    public void clearCache() {
        synchronized (cacheMap) {
            cacheMap.clear();
        }
    }

    public LinkedHashMap<Integer, LiveItem> getCacheSnapshot() {
        synchronized (cacheMap) {
            return cacheMap;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            // Installed only when the layout manager is a GridLayoutManager. Type-1 items take one
            // span. Every other item, and any position outside the list, takes two.
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    List<VideoListItem> dataList = getData();
                    if (dataList != null) {
                        if (position >= 0 && position < dataList.size()) {
                            VideoListItem item = dataList.get(position);
                            if (item.type == 1) {
                                return 1;
                            }
                        }
                    }

                    return 2;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder)
            return;
        if (null == holder.itemView)
            return;

        // The card is looked up from the R.id.card_id tag. A holder without a BaseCard there is
        // left unbound.
        Object obj = holder.itemView.getTag(R.id.card_id);
        if (null == obj || !(obj instanceof BaseCard)) {
            return;
        }


        BaseCard card = (BaseCard)obj;
        // Gender/talent cards get cardListener so that their binds feed cacheMap. Last cards get
        // the current bottomStatus.
        if (card instanceof VideoGenderTalentCard) {
            ((VideoGenderTalentCard)card).setOnVideoCardListener(cardListener);
        }
        else if (card instanceof VideoLastCard) {
            ((VideoLastCard)card).setBottomStatus(bottomStatus);
        }

        Handler handler = AppDiagnostics.getBaseHandlerForContext(context);
        card.setBaseHandler(handler);

        card.onBindViewHolder(holder, position, context, dataKey);
    }
    private VideoCardListener cardListener = new VideoCardListener() {
        @Override
        public void onItemBound(VideoListItem item, int pos) {
            // Only positions 0 to 9 with a videos list are counted. Each video in the item adds
            // one to the entry at pos + 1.
            if (item != null && item.videos != null && pos < 10) {
                synchronized (cacheMap) {
                    int shifePos = pos + 1;
                    for (VideoDataInfo video : item.videos) {
                        // Example: an item at position 2 with three videos creates key 3, named
                        // after the first video, with count 1, and the next two videos raise it to
                        // 3. Binding the same position again adds three more.
                        if (cacheMap.containsKey(shifePos)) {
                            cacheMap.get(shifePos).count++;
                        }
                        else {
                            LiveItem cacheItem = new LiveItem();
                            cacheItem.name = video.getVideoName();
                            cacheItem.desc = video.getVideoDesc();
                            cacheItem.count = 1;
                            cacheMap.put(shifePos, cacheItem);
                        }
                    }
                }
            }

        }

        @Override
        public void onUrlLoaded(ListAnimImageView.UrlData url) {

        }

        @Override
        public void onVideoCover(VideoDataInfo video, Bitmap bmp, int clientPos) {
            // A cover event is passed to the adapter's click listener as an item click, keeping
            // the client position supplied by the card.
            if (mListener != null) {
                mListener.onItemClick(video, bmp, clientPos);
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used directly as a CardType ordinal, so it must be a value produced by
        // getItemViewType.
        BaseCard.CardType type = BaseCard.CardType.values()[viewType];
        BaseCard card = CardCreator.createCard(type);

        return card.onCreateViewHolder(parent, viewType, context, dataKey);
    }

}
