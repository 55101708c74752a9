/*
 * Feeds a home-page card list from the shared HomePageDataMgr store rather than from a list of its
 * own: every count, id and type lookup reads the HOME_PAGE list stored under dataKey.
 * getItemViewType maps each item to a BaseCard.CardType ordinal, and onCreateViewHolder turns that
 * ordinal back into a card through CardCreator. onBindViewHolder finds the card on the item view's
 * R.id.card_id tag, gives it the listener or status it needs and lets it bind itself. dataChanged,
 * the HomePageDataMgr callback, refreshes all rows.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.GroupBannerCard;
import com.app.homepage.view.card.GroupVideoCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.view.ListAnimImageView;

import app.refresh.index.VideoListItem;
import app.homepage.card.CardCreator;
import app.homepage.card.ItemActionListener;
import app.homepage.card.VideoCardListener;
import app.config.AppDiagnostics;

import java.util.ArrayList;

/**
 * LetterGroupLiveAdapter for home page
 */
public class LetterGroupLiveAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener{
	public Context context;
	/**
	 * The key for every read from and clear of HomePageDataMgr in this adapter.
	 */
	public String dataKey;

	/**
	 * Passed to VideoLastCard rows on each bind. setBottomStatus does not notify, so a new value
	 * shows only when those rows are bound again.
	 */
	public int bottomStatus = 0;
	public ItemActionListener componentListener;
	public LetterGroupLiveAdapter(Context context){
		super();
		this.context = context;
		this.dataKey = "109";
		// With stable ids on, getItemId supplies each row's id from its item's hashCode.
		this.setHasStableIds(true);
	}

	/**
	 * Cover taps on group video cards are forwarded to mListener with the cover bitmap and
	 * position. getDataListener and getVideoListener both return mListener, so the null check
	 * guards the same object it calls. The other two callbacks do nothing.
	 */
	public VideoCardListener videoListener = new VideoCardListener() {
		@Override
		public void onVideoCover(VideoDataInfo item, Bitmap coverBitmap, int position) {
			if(getDataListener() != null) {
				getVideoListener().onItemClick(item, coverBitmap, position);
			}
		}

		@Override
		public void onUrlLoaded(ListAnimImageView.UrlData data) {

		}

		@Override
		public void onItemBound(VideoListItem item, int position) {

		}
	};
	protected AbsRecyclerViewAdapter.VideoItemListener getVideoListener(){
		return mListener;
	}

	protected AbsRecyclerViewAdapter.VideoItemListener getDataListener(){
		return mListener;
	}

	/**
	 * Removes this key's data from the shared store but does not call notifyDataSetChanged itself.
	 */
	public void clear(){
		HomePageDataMgr.getInstance().clearAll(dataKey);
	}

	@Override
	public void dataChanged() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
		if(list != null){
			return list.size();
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
		return list.get(position).hashCode();
	}

	@Override
	public int getItemViewType(int position) {
		// A selected item always becomes CARD_VIDEO_LAST whatever its type. Otherwise types 1,
		// 1068 and 1067 pick a card. Any other type, or a position past the list, gives -1.
		// Example: an unselected item of type 1068 gives the CARD_GROUP_BANNER ordinal.
		ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
		if (list != null && position < list.size()) {
			VideoListItem item = list.get(position);
			if (item.selected) {
				return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
			} else {
				if (item.type == 1) {
					return BaseCard.CardType.CARD_GROUP_VIDEO.ordinal();
				}else if(item.type == 1068){
					return BaseCard.CardType.CARD_GROUP_BANNER.ordinal();
				}else if (item.type == 1067) {
					return BaseCard.CardType.CARD_WORLD_TITLE.ordinal();
				}
			}
		}
		return -1;
	}
	public void setComponentListener(ItemActionListener componentListener){
		this.componentListener = componentListener;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only views tagged with a BaseCard are bound. The plain view made for type -1 has no tag,
		// so nothing is bound for it.
		if (holder != null && holder.itemView != null) {
			Object objTag = holder.itemView.getTag(R.id.card_id);
			if (objTag != null && objTag instanceof BaseCard) {
				BaseCard card = (BaseCard)objTag;
				if (card instanceof GroupVideoCard) {
					card.setOnVideoCardListener(videoListener);
				} else if (card instanceof VideoLastCard) {
					((VideoLastCard)card).setBottomStatus(bottomStatus);
				}else if(card instanceof GroupBannerCard){
					card.setOnComponentClickListener(componentListener);
				}
				// The handler is set on every bind, before the card binds its row.
				card.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(context));
				card.onBindViewHolder(holder, position, context, this.dataKey);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is a CardType ordinal, the inverse of getItemViewType. -1 gets an empty view.
		if (viewType < 0) {
			return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
		}
		BaseCard.CardType type = BaseCard.CardType.values()[viewType];
		// Each holder gets a newly created card of the matching type. Ordinals from
		// getItemViewType are always valid indexes into values().
		return CardCreator.createCard(type).onCreateViewHolder(parent, viewType, context, dataKey);
	}

	@Override
	public void setBottomStatus(int bottomStatus) {
		this.bottomStatus = bottomStatus;
	}
}
