/*
 * Placeholder card for a RecyclerView list that only inflates item_space_place_holder into a
 * holder. getView returns null and both bind methods leave the view untouched, so rows show the
 * layout exactly as inflated.
 */
package com.app.live.otherperson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.view.card.BaseCard;
import com.app.matchui.R;

import app.refresh.index.VideoListItem;

public class SpacePlaceHolderCard extends BaseCard {
	public static class SpacePlaceHolderCardHolder extends RecyclerView.ViewHolder {
		public SpacePlaceHolderCardHolder(View itemView) {
			super(itemView);
			itemView.setTag(this);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, String from,Context context) {
		return null;
	}

	@Override
	public void configView(View cardView, VideoListItem cardBO, int position,Context mContext) {

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Context mContext,String from) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, Context mContext,String from) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_space_place_holder, parent, false);
		// The view carries the card under R.id.card_id and, through the holder constructor, the
		// holder as its plain tag.
		view.setTag(R.id.card_id, this);
		return new SpacePlaceHolderCardHolder(view);
	}
}
