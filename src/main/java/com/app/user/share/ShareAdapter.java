/*
 * Feeds a RecyclerView with share channels, each shown as an icon and a name. Tapping the icon
 * reports that channel's id to the registered ShareCallback. The list is swapped as a whole by
 * setShareItems, and setTintColor optionally recolours the names.
 */
package com.app.user.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;

import app.config.ShareChannels;
import app.share.ShareCallback;

import java.util.LinkedList;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	/**
	 * Returns the live list, so changes made through it are not shown until a notify call.
	 */
	public LinkedList<ShareChannels.ShareChannel> getShareItems() {
		return shareItems;
	}

	public Context context;
	
	public LinkedList<ShareChannels.ShareChannel> shareItems = new LinkedList<ShareChannels.ShareChannel>();
	public ShareAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getItemCount(){
		return shareItems.size();
	}


	/**
	 * A null list is ignored and keeps the current items.
	 */
	public void setShareItems(LinkedList<ShareChannels.ShareChannel> shareItems) {
		if (shareItems == null) {
			return;
		}
		this.shareItems = shareItems;
		this.notifyDataSetChanged();
	}

	
	public static class ShareViewHolder extends RecyclerView.ViewHolder{

        public final TextView nameView;
        public final ImageView icon;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.share_icon);
            nameView = (TextView) itemView.findViewById(R.id.share_name_tv);
        }
    }
	
	public ShareCallback itemClickListener;
	
	public void setItemClickListener(ShareCallback listener){
		itemClickListener = listener;
	}
	
	/**
	 * 0 means no tint, so names keep their layout colour.
	 */
	@ColorInt
	public int tintColor;
	
	public void setTintColor(@ColorInt int color){
		tintColor = color;
	}

	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only ShareViewHolder instances, the only type onCreateViewHolder makes, are bound.
		if (holder == null || holder.itemView == null || !(holder instanceof ShareViewHolder)) {
			return;
		}
		if (position >= 0 && position < shareItems.size()){
			final ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
			final ShareChannels.ShareChannel channel = shareItems.get(position);
			 // A null channel leaves the recycled row showing whatever it held before.
			 if (channel != null) {
				 shareViewHolder.icon.setImageResource(channel.iconRes);
				 shareViewHolder.nameView.setText(channel.nameRes);
				 // The colour is set only when non-zero, so a recycled row keeps any colour set
				 // earlier.
				 if(tintColor != 0){
					 shareViewHolder.nameView.setTextColor(tintColor);
				 }
				 // Only the icon is clickable; the channel is captured per bind, so a recycled row
				 // reports its current channel.
				 shareViewHolder.icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null){
							itemClickListener.onShareResult(channel.channelId);
						}
					}
				});
			 }
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        return new ShareViewHolder(itemView);
	}



}
