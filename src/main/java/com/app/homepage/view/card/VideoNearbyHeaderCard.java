/*
 * Shows a header row in the nearby list that offers to turn on location, and makes it visible only
 * while the card's locate status is 2. setLocateStatus stores the status on the card, and the
 * change appears at the next configView. Clicking the open-location view sends event code 21 with
 * the last bound item to the ItemActionListener given through setOnComponentClickListener.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import app.homepage.card.ItemActionListener;
import app.refresh.index.VideoListItem;
import com.app.livesdk.R;

public class VideoNearbyHeaderCard extends BaseCard implements View.OnClickListener {
	/**
	 * rootView is the location group inside the item, not the item itself, so hiding it leaves the
	 * inflated item view in the list.
	 */
	public static class VideoNearbyHeaderCardHolder extends RecyclerView.ViewHolder {
		public final View rootView;
		public final View nearbyLocationOpenView;

		public VideoNearbyHeaderCardHolder(View itemView) {
			super(itemView);
			rootView = itemView.findViewById(R.id.location_group);
			nearbyLocationOpenView = itemView.findViewById(R.id.nearby_header_location_open);
			itemView.setTag(this);
		}

		public static View getNearbyLocationOpenView(VideoNearbyHeaderCardHolder holder) {
			return holder.nearbyLocationOpenView;
		}

		public static View getRootView(VideoNearbyHeaderCardHolder holder) {
			return holder.rootView;
		}
	}

	//定位状态
	public int mLocateStatus;

	/**
	 * Only stores the status, and the header does not change until configView runs again.
	 */
	public void setLocateStatus(int locateStatus) {
		mLocateStatus = locateStatus;
	}

	@Override
	public void configView(View view, VideoListItem cardDataBO, int position, Context context) {
		mCardDataBO = cardDataBO;
		// Reads the holder from the plain tag set by the holder constructor, while the card itself
		// sits under R.id.card_id.
		VideoNearbyHeaderCardHolder holder = (VideoNearbyHeaderCardHolder) view.getTag();
		// The card is the click listener, so one onClick serves every bound header.
		VideoNearbyHeaderCardHolder.getNearbyLocationOpenView(holder).setOnClickListener(this);
		// Values 0, 1 and 3 hide the location group and 2 shows it. Any other value leaves the
		// visibility as it was.
		switch (mLocateStatus) {
			case 0:
			case 1:
			case 3:
				VideoNearbyHeaderCardHolder.getRootView(holder).setVisibility(View.GONE);
				break;
			case 2:
				//显示最上方的请求开定位权限view
				VideoNearbyHeaderCardHolder.getRootView(holder).setVisibility(View.VISIBLE);
				break;
		}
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.nearby_layout_header, parent, false);
		view.setTag(R.id.card_id, this);
		return new VideoNearbyHeaderCardHolder(view);
	}

	/**
	 * Set by setOnComponentClickListener, and clicks are ignored while it is null.
	 */
	public ItemActionListener mListener;

	@Override
	public void setOnComponentClickListener(ItemActionListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// Only the open-location view is handled, and clicks on any other view do nothing.
		if (v.getId() == R.id.nearby_header_location_open) {
			if (null != mListener) {
				// Sends the item from the most recent configView, with its type as the third
				// argument.
				mListener.onItemEvent((byte) 21, mCardDataBO, mCardDataBO.type);
			}
		}
	}
}
