/*
 * Header row above a feed list whose look depends on the source: 1 inflates the follow layout and
 * looks up a refresh view, any other value the personal layout. setSource must run before
 * createViewHolder, because both the layout choice and the holder read mSource when they are
 * created. In bindView, source 2 shows the more container and wires it to onClick, which reports
 * code 18. Other sources hide it and attach the listener to the root view instead.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;

public class FeedTopItemCard extends BaseCard implements View.OnClickListener{
	public int mSource = 1;
	public boolean refreshing = false;

	public RotateAnimation refreshAnimation;

	@Override
	public void onClick(View v) {
		// Only the more container's id leads to code 18; a click on any other view does nothing
		// here.
		if(v.getId() ==R.id.ins_item_more_container){
			if(mListener != null ){
				// No object is sent, only the card type from cardData, which bindView must have
				// set first.
				mListener.onCardAction((byte) 18,null,cardData.mType);
			}
		}
	}

	/**
	 * Passing false cancels refreshAnimation and drops it; passing true only sets the flag.
	 */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		if (!refreshing) {
			if (refreshAnimation != null) {
				refreshAnimation.cancel();
				refreshAnimation = null;
			}
		}
	}

	public void setSource(int source) {
		this.mSource = source;
	}

	/**
	 * Non-static so it can read the card's mSource; refreshView stays null unless the source was 1
	 * when the holder was built.
	 */
	private class FeedTopItemHolder extends RecyclerView.ViewHolder {
		public View rootView;
		public View moreContainer;
		public View  refreshView;

		public FeedTopItemHolder(View itemView) {
			super(itemView);
			rootView = itemView.findViewById(R.id.feed_top_item);
			moreContainer = itemView.findViewById(R.id.ins_item_more_container);
			if (mSource == 1) {
				refreshView = itemView.findViewById(R.id.img_refresh_moments);
			}
			itemView.setTag(this);
		}
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent, final int viewType, final Context context, final String logKey) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View itemView;
		if (mSource == 1) {
			itemView = layoutInflater.inflate(R.layout.card_feed_top_item_follow, parent, false);
		}
		else {
			itemView = layoutInflater.inflate(R.layout.card_feed_top_item_personal, parent, false);
		}
		itemView.setTag(R.id.card_id,this);
		RecyclerView.ViewHolder viewHolder = new FeedTopItemHolder(itemView);
		return viewHolder;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String logKey) {
		if(holder != null && holder.itemView != null && mContext != null){
			int count = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,logKey).size();
			if(position <0 || position>count-1){
				return;
			}
			CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,logKey).get(position);
			bindView(holder.itemView, cardDataBO, position, mContext);
		}
	}

	public void bindView(View view, CardDataBO cardDataBO, int position, Context mContext) {
		this.cardData = cardDataBO;

		// The holder comes from the plain tag set in its constructor.
		FeedTopItemHolder feedTopItemHolder = (FeedTopItemHolder) view.getTag();
		if (mSource == 2) {
			feedTopItemHolder.moreContainer.setVisibility(View.VISIBLE);
			feedTopItemHolder.moreContainer.setOnClickListener(this);
		}
		else {
			feedTopItemHolder.moreContainer.setVisibility(View.GONE);

			feedTopItemHolder.rootView.setOnClickListener(this);
		}
	}
}
