/*
 * Shows a topic flow row in the home-page RecyclerView. onCreateViewHolder builds a TopicFlowView
 * in code with no layout file. onBindViewHolder looks up the row's VideoListItem in
 * HomePageDataMgr and hands it to the view's bindData through configView.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.livesdk.R;
import com.app.user.topic.view.TopicFlowView;

public class TopicFlowCard extends BaseCard {

	private static class TopicFlowViewHolder extends RecyclerView.ViewHolder {
		public TopicFlowViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * The cast expects the TopicFlowView made in onCreateViewHolder.
	 */
	@Override
	public void configView(View view, VideoListItem cardDataBO, int position, Context context) {
		((TopicFlowView) view).bindData(cardDataBO);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup, String tag, Context mContext) {
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext, String tag) {
		if (holder == null || holder.itemView == null || mContext == null) {
			return;
		}
		// Only positions from 0 to size minus 1 are bound, so an empty list skips every position.
		int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tag).size() - 1;
		if (position < 0 || position > count) {
			return;
		}
		VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tag).get(position);
		configView(holder.itemView, cardDataBO, position, mContext);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext, String tag) {
		View view = new TopicFlowView(mContext);
		// Stores the card under R.id.card_id so the card can be read back from the row view.
		view.setTag(R.id.card_id, this);
		return new TopicFlowViewHolder(view);
	}
}
