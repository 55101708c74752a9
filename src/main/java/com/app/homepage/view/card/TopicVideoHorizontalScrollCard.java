/*
 * Shows a horizontally scrolling topic video row in the home-page RecyclerView. onCreateViewHolder
 * builds a TopicVideoHorizontalScrollView in code. onBindViewHolder takes the row's VideoListItem
 * from HomePageDataMgr and calls configView, which hands the view the base card's page-show
 * listener, binds the data and sets the divider.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.livesdk.R;
import com.app.user.topic.view.TopicVideoHorizontalScrollView;

public class TopicVideoHorizontalScrollCard extends BaseCard {

	private static class TopicVideoScrollViewHolder extends RecyclerView.ViewHolder {
		public TopicVideoScrollViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public void configView(View view, VideoListItem cardDataBO, int position, Context context) {
		TopicVideoHorizontalScrollView videoScrollView = (TopicVideoHorizontalScrollView) view;
		videoScrollView.setPageShowListener(mPageShowListener);
		videoScrollView.bindData(cardDataBO);
		// The divider shows on every row except position 0. For example, it is hidden on the first
		// row and visible from position 1 onward.
		videoScrollView.setDividerVisible(position > 0);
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
		// Positions outside 0 to size minus 1 are skipped. With 3 items, count is 2 and position 3
		// is ignored.
		int count = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tag).size() - 1;
		if (position < 0 || position > count) {
			return;
		}
		VideoListItem cardDataBO = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, tag).get(position);
		configView(holder.itemView, cardDataBO, position, mContext);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext, String tag) {
		View view = new TopicVideoHorizontalScrollView(mContext);
		// Stores the card under R.id.card_id for later lookup from the row view.
		view.setTag(R.id.card_id, this);
		return new TopicVideoScrollViewHolder(view);
	}
}
