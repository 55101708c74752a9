/*
 * Feeds a staggered-grid RecyclerView of playground cards from the shared HomePageDataMgr list
 * stored under this adapter's data key. Count, id and view type all re-read that list instead of
 * caching it, so dataChanged or clear must call notifyDataSetChanged after the manager's list
 * changes. View types are BaseCard.CardType ordinals, which onCreateViewHolder turns back into
 * cards through CardCreator. onBindViewHolder then gives each card the listener it needs, the
 * activity's handler and the data key. Game card taps go to a PlaygroundCardHandler built around
 * this adapter.
 */
package com.app.game.playground;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.PlaygroundGameHeightCard;
import com.app.homepage.view.card.PlaygroundGameNormalCard;
import com.app.homepage.view.card.VideoLastCard;
import com.app.homepage.view.card.VideoPlaygroundCard;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.uicommon.R;
import com.app.view.ListAnimImageView;
import app.config.AppDiagnostics;
import app.playground.data.GameInfo;
import app.homepage.card.CardCreator;
import app.homepage.card.VideoCardListener;
import app.refresh.index.VideoListItem;

import java.util.ArrayList;

public class PlaygroundAdapter extends AbsRecyclerViewAdapter implements HomePageDataMgr.DataChangeListener {

	/**
	 * Only onVideoCover does work: it relays the tapped video's data, cover bitmap and position to
	 * mListener when one is set. The other two callbacks are empty.
	 */
	public VideoCardListener videoCardListener = new VideoCardListener() {
		@Override
		public void onUrlLoaded(ListAnimImageView.UrlData urlData) {

		}

		@Override
		public void onVideoCover(VideoDataInfo videoDataInfo, Bitmap bitmap, int position) {
			if (mListener != null)
				mListener.onItemClick(videoDataInfo, bitmap, position);
		}

		@Override
		public void onItemBound(VideoListItem videoListItem, int position) {

		}
	};

	public BaseActivity activity;
	/**
	 * Holds the last value from setBottomStatus and is pushed into VideoLastCard on each bind, so
	 * a change shows only after that card is rebound.
	 */
	public int bottomStatus = 0;
	public ItemClickListener gameClickListener;
	public HomePageDataMgr dataMgr;
	public String dataKey;

	public PlaygroundAdapter(BaseActivity activity) {
		this.gameClickListener = new PlaygroundCardHandler(this);
		this.activity = activity;
		dataKey = "42";
		dataMgr = HomePageDataMgr.getInstance();
		// Stable ids let RecyclerView match items across notifyDataSetChanged, and getItemId takes
		// them from each item's hashCode.
		setHasStableIds(true);
	}

	public static boolean isAdapterAlive(PlaygroundAdapter adapter) {
		return adapter.isActivityAlive();
	}

	public static BaseActivity getActivity(PlaygroundAdapter adapter) {
		return adapter.activity;
	}

	/**
	 * Empties the manager's list for this key, then redraws so the view drops the rows it had laid
	 * out.
	 */
	public void clear() {
		dataMgr.clearAll(dataKey + "");
		notifyDataSetChanged();
	}

	@Override
	public void dataChanged() {
		// Refreshes every position, including insertions and removals.
		notifyDataSetChanged();
	}

	public ArrayList<VideoListItem> getData() {
		return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey + "");
	}

	@Override
	public int getItemCount() {
		ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey + "");
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		// Items with equal hash codes get the same id.
		return HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey + "").get(position).hashCode();
	}

	@Override
	public int getItemViewType(int i) {
		// A selected item overrides its type and uses the last-card layout. Otherwise the numeric
		// type picks the card; for example, type 1056 maps to the height game card. Any unlisted
		// type or out-of-range position yields the undefined card.
		ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, dataKey);
		if (list != null && i < list.size()) {
			VideoListItem videoListItem = list.get(i);
			if (videoListItem.selected) {
				return BaseCard.CardType.CARD_VIDEO_LAST.ordinal();
			}
			switch (videoListItem.type) {

				case 1:
					return BaseCard.CardType.CARD_PLAYGROUND_VIDEO.ordinal();
				case 1055:
					return BaseCard.CardType.CARD_PLAYGROUND_GAME_NORMAL_CARD.ordinal();
				case 1056:
					return BaseCard.CardType.CARD_PLAYGROUND_GAME_HEIGHT_CARD.ordinal();
				case 1057:
					return BaseCard.CardType.CARD_PLAYGROUND_GAME_TITLE_CARD.ordinal();
				default:
					return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
			}
		}
		return BaseCard.CardType.CARD_UNDEFINED_TYPE_CARD.ordinal();
	}

	public final boolean isActivityAlive() {
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder != null && holder.itemView != null) {
			// The card is read back from the item view's tag under R.id.card_id. A view without
			// such a tag is not bound but still gets the span check below.
			Object card = holder.itemView.getTag(R.id.card_id);
			if (card != null && card instanceof BaseCard) {
				BaseCard baseCard = (BaseCard) card;
				// Only one branch runs per card, so each card type receives just the listener or
				// status it uses, and both game card types share gameClickListener.
				if (baseCard instanceof VideoLastCard) {
					((VideoLastCard) baseCard).setBottomStatus(bottomStatus);
				} else if (baseCard instanceof VideoPlaygroundCard) {
					baseCard.setOnVideoCardListener(videoCardListener);
				} else if (baseCard instanceof PlaygroundGameNormalCard) {
					((PlaygroundGameNormalCard) baseCard).setItemClickListener(gameClickListener);
				} else if (baseCard instanceof PlaygroundGameHeightCard) {
					((PlaygroundGameHeightCard) baseCard).setItemClickListener(gameClickListener);
				}
				baseCard.setBaseHandler(AppDiagnostics.getBaseHandlerForContext(activity));
				baseCard.onBindViewHolder(holder, position, activity, dataKey);
			}
			int type = getItemViewType(position);
			// Last cards and title cards span every column of a staggered grid; layout params of
			// other managers are left as they are.
			if (type == BaseCard.CardType.CARD_VIDEO_LAST.ordinal() || type == BaseCard.CardType.CARD_PLAYGROUND_GAME_TITLE_CARD.ordinal()) {
				if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
					((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		BaseCard card;
		// The view type is a CardType ordinal produced by getItemViewType, so values()[i] recovers
		// the same enum constant.
		card = CardCreator.createCard(BaseCard.CardType.values()[i]);
		return card.onCreateViewHolder(viewGroup, i, activity, dataKey);
	}

	@Override
	public void setBottomStatus(int value) {
		bottomStatus = value;
	}

	/**
	 * Callback for a tap on a game card, carrying the game's info and an int that
	 * PlaygroundCardHandler treats as the card position.
	 */
	public interface ItemClickListener {
		void onPlayerClick(GameInfo info, int value);
	}

}
