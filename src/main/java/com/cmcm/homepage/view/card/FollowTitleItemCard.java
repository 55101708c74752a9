/*
 * Section title row for a follow list. bindView reads a FollowData from the card and picks a title
 * string by its type, showing a top spacer on each row except position 0. The holder is stored as
 * the item view's plain tag and checked with instanceof before use, so a view or payload of
 * another type returns without changes.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.livesdk.R;
import com.cmcm.user.follow.bean.FollowData;

public class FollowTitleItemCard extends BaseCard {

	@Override
	public RecyclerView.ViewHolder createViewHolder(final ViewGroup parent, final int viewType, final Context context, final String logKey) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View itemView = layoutInflater.inflate(R.layout.view_follow_title, parent, false);
		itemView.setTag(R.id.card_id,this);
		RecyclerView.ViewHolder viewHolder = new FollowTitleHolder(itemView);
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

	public void bindView(View view, CardDataBO cardDataBo, int position, Context mContext) {
		// cardData is stored before the checks, so it is updated even when binding stops early.
		this.cardData = cardDataBo;

		//异常情况
		final Object holder = view.getTag();
		if(holder == null || !(holder instanceof FollowTitleHolder)){
			return;
		}

		final Object object = cardDataBo.object;
		if(object == null || !(object instanceof FollowData)){
			return;
		}

		final FollowTitleHolder followTitleHolder = (FollowTitleHolder)holder;

		FollowData followData = (FollowData) object;
		final String mType = followData.type;
		// Only types 6, 7 and 9 set a title; any other type leaves the row's text and spacer as an
		// earlier bind of this view left them.
		switch(mType){
			case "6":
				// Example: a title at position 0 hides its spacer, and one at position 3 shows it.
				FollowTitleHolder.getSpaceView(followTitleHolder).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
				// Title strings come from the application context, not from the passed mContext.
				FollowTitleHolder.getTitleView(followTitleHolder).setText(ApplicationDelegate.getApplication().getString(R.string.topic_follow_living));
				break;
			case "7":
				FollowTitleHolder.getSpaceView(followTitleHolder).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
				FollowTitleHolder.getTitleView(followTitleHolder).setText(ApplicationDelegate.getApplication().getString(R.string.moments_latest));
				break;
			case "9":
				FollowTitleHolder.getSpaceView(followTitleHolder).setVisibility(position > 0 ? View.VISIBLE : View.GONE);
				FollowTitleHolder.getTitleView(followTitleHolder).setText(ApplicationDelegate.getApplication().getString(R.string.follow_recommend_live_title));
				break;
		}
	}

	/**
	 * The static accessors below return the two views, so bindView reaches them through the class.
	 */
	static class FollowTitleHolder extends RecyclerView.ViewHolder {
		public  final TextView titleTv;
		public  final View spaceView;
		public FollowTitleHolder(View itemView) {
			super(itemView);
			titleTv = (TextView)itemView.findViewById(R.id.follow_title_tv);
			spaceView = itemView.findViewById(R.id.item_space);
			itemView.setTag(this);
		}

		public static View getSpaceView(final FollowTitleHolder holder) {
			return holder.spaceView;
		}

		public static TextView getTitleView(final FollowTitleHolder holder) {
			return holder.titleTv;
		}

	}
}
