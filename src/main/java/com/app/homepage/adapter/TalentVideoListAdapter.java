/*
 * Feeds a RecyclerView from the list that the shared HomePageDataMgr singleton holds for one feed
 * key, so the adapter keeps no items of its own and every count, id and type query reads the
 * manager again. getItemViewType turns each item into a CardType ordinal, onCreateViewHolder turns
 * that ordinal back into a card through CardCreator, and onBindViewHolder finds the card again
 * through the item view's tag and hands it the listener, bottom status, handler and feed key. When
 * the adapter is attached to a grid, a span lookup sizes each item by its type, and dataChanged
 * redraws everything.
 */
package com.app.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppDiagnostics;
import app.homepage.card.CardCreator;
import app.homepage.card.VideoCardListener;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.VideoGenderTalentCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import app.refresh.index.VideoListItem;
import com.app.view.ListAnimImageView;

import java.util.ArrayList;
import java.util.List;

public class TalentVideoListAdapter extends AbsRecyclerViewAdapter
		implements HomePageDataMgr.DataChangeListener {
	public Context context;
	/**
	 * Only stored by setBottomStatus; it reaches a VideoLastCard at its next bind.
	 */
	public int bottomStatus = 0;
	/**
	 * Decimal string of the feed type, for example 108 becomes "108"; it is the key for every data
	 * manager call.
	 */
	public String feedKey;

	public TalentVideoListAdapter(Context context, int feedType) {
		this.context = context;
		this.feedKey = "" + feedType;
		// Ids come from each item's hashCode in getItemId.
		setHasStableIds(true);
	}

	public void clear() {
		// Clears the shared entries under this key, so every other user of the same key loses them
		// too.
		HomePageDataMgr.getInstance().clearAll(feedKey);
	}

	@Override
	public void dataChanged() {
		this.notifyDataSetChanged();
	}

	public ArrayList<VideoListItem> getData() {
		return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, feedKey);
	}

	@Override
	public int getItemCount() {
		// A missing list counts as zero items.
		ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, feedKey);
		if (list != null) {
			return list.size();
		}
		else {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, feedKey);
		// The id is the item's hashCode, so two items with equal hashes get the same id.
		VideoListItem vdi = list.get(position);
		return vdi.hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		// The checks run in order: a selected item becomes the last card whatever its type, so a
		// selected item of type 1 never gets a gender or talent card. Any other type, or a
		// position past the end, gives -1.
		ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, feedKey);
		if (list != null && position < list.size()) {
			VideoListItem vdi = list.get(position);
			if (vdi.selected) {
				return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
			}
			if (vdi.type == 1) {
				return BaseCard.CardType.CARD_VIDEO_GENDER_OR_TALENT.ordinal();
			}
			if (vdi.type == 1020) {
				return BaseCard.CardType.CARD_BANNER_ITEM.ordinal();
			}
		}
		return -1;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Without a GridLayoutManager no span lookup is installed.
		if (layoutManager instanceof GridLayoutManager) {
			((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				// Video cards take one column, every other item spans the full row.
				@Override
				public int getSpanSize(int position) {
					List data = getData();
					// A position outside the list gets the full-row value rather than failing.
					if (data == null || position < 0 || position >= data.size()) {
						return 2;
					}
					VideoListItem vd = (VideoListItem) data.get(position);
					if (vd.type == 1) {
						return 1;
					} else {
						return 2;
					}
				}
			});
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only holders whose view carries a BaseCard tag are bound, so the empty holder built for
		// type -1 is skipped.
		if (holder != null && holder.itemView !=null &&holder.itemView.getTag(R.id.card_id) != null && (holder.itemView.getTag(R.id.card_id) instanceof BaseCard)) {
			BaseCard baseCard = (BaseCard) holder.itemView.getTag(R.id.card_id);
			if (baseCard instanceof VideoGenderTalentCard) {
				((VideoGenderTalentCard) baseCard).setOnVideoCardListener(videoCardListener);
			} else if (baseCard instanceof VideoLastCard) {
				((VideoLastCard) baseCard).setBottomStatus(bottomStatus);
			}
			// The handler is looked up from the context again on every bind.
			baseCard.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
			baseCard.onBindViewHolder(holder, position, context, feedKey);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is the CardType ordinal returned by getItemViewType and is mapped back to the
		// enum here. An item with no card type gets an empty holder that is left unbound.
		if (viewType < 0) {
			return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
		}
		// The index is a valid ordinal for every viewType except -1, which returns early above.
		BaseCard.CardType type = BaseCard.CardType.values()[viewType];
		return CardCreator.createCard(type).onCreateViewHolder(parent, viewType, context, feedKey);
	}

	@Override
	public void setBottomStatus(int bottomStatus) {
		this.bottomStatus = bottomStatus;
	}

	/**
	 * Forwards cover taps to mListener with the tapped item, its cover bitmap and position; the
	 * other two callbacks do nothing.
	 */
	public VideoCardListener videoCardListener = new VideoCardListener() {

		@Override
		public void onItemBound(VideoListItem vdi, int position) {

		}

		@Override
		public void onVideoCover(VideoDataInfo vdi, Bitmap bitmap, int position) {
			if (mListener != null) {
				mListener.onItemClick(vdi, bitmap, position);
			}
		}

		@Override
		public void onUrlLoaded(ListAnimImageView.UrlData data) {

		}
	};

}
