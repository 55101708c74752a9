/*
 * Shows share channels in a RecyclerView, limited to the first eight until setShowAll(true)
 * reveals them all, and reports the channel id of a tapped item to the ShareCallback. The
 * constructor copies the given list into the adapter's own ArrayList, so later changes to the
 * caller's list are not seen.
 */
package com.app.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.share.ShareCallback;
import app.config.ShareChannels;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OtherShareAdapter extends RecyclerView.Adapter<OtherShareAdapter.ShareViewHolder> {
    public List<ShareChannels.ShareChannel> shareItems = new ArrayList<>();
    public ShareCallback shareListener;
    public boolean showAll = false;

    public OtherShareAdapter(LinkedList<ShareChannels.ShareChannel> list) {
        // A null list leaves the adapter empty rather than failing.
        if (null == list) {
            return;
        }
        shareItems.addAll(list);
    }

    @Override
    public int getItemCount() {
        // For example, with 11 channels the adapter shows 8 while collapsed and 11 once showAll is
        // set; with 5 channels it shows 5 either way.
        if (showAll) {
            return shareItems.size();
        } else {
            if (shareItems.size() > 8) {
                return 8;
            } else {
                return shareItems.size();
            }
        }
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, final int position) {
        holder.name.setText(shareItems.get(position).nameRes);
        holder.icon.setImageResource(shareItems.get(position).iconRes);
        // shareListener is read when the item is tapped, not at bind time, so a listener set after
        // binding still receives the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onShareResult(shareItems.get(position).channelId);
                }
            }
        });
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_share, null);
        return new ShareViewHolder(v);
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        // A full rebind is needed because the item count changes with the flag.
        notifyDataSetChanged();
    }

    public void setShareListener(ShareCallback listener) {
        shareListener = listener;
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public TextView name;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.item_other_icon);
            name = (TextView) itemView.findViewById(R.id.item_other_name);
        }
    }
}
