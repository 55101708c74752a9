/*
 * Wraps a FollowHeadView as a list item. createViewHolder builds the view in code with the card's
 * horizontalStyle and verticalStyle, and bindView passes the position's CardDataBO straight to
 * bindFeedData. Unlike the other cards here it does not set cardData.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.user.follow.view.FollowHeadView;

public class FollowHeadCard extends BaseCard{

	@Override
	public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent, final int viewType, final Context context, final String logKey) {
		View itemView = new FollowHeadView(context,horizontalStyle,verticalStyle);
		itemView.setTag(R.id.card_id,this);
		RecyclerView.ViewHolder viewHolder = new FollowHeadHolder(itemView);
		return viewHolder;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String logKey) {
		if(holder != null && holder.itemView != null && mContext != null){
			int count = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,logKey).size();
			// Out-of-range positions bind nothing; on an empty list no position binds.
			if(position <0 || position>count-1){
				return;
			}
			CardDataBO cardDataBO = HomePageDataMgr.getInstance().getCards(HomePageDataMgr.DataType.HOME_PAGE,logKey).get(position);
			bindView(holder.itemView, cardDataBO, position, mContext);
		}
	}

	public void bindView(View view, CardDataBO cardDataBO, int position, Context mContext) {
		// The cast holds because createViewHolder always makes a FollowHeadView the item view.
		FollowHeadView feedFollowHeadView =  (FollowHeadView)view;
		feedFollowHeadView.bindFeedData(cardDataBO);
	}

	/**
	 * Holds no view references; it only tags the item view with itself.
	 */
	private static class FollowHeadHolder extends RecyclerView.ViewHolder {

		public FollowHeadHolder(View itemView) {
			super(itemView);
			itemView.setTag(this);
		}
	}
}
