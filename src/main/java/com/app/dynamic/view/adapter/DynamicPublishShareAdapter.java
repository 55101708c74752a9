/*
 * Shows share-channel icons on the publish screen as a single-choice toggle. The choice is stored
 * in each channel's supportsText flag and shown as the icon's selected state. A tap changes the
 * flags across the whole list and rebinds every row, so the previous choice is also cleared on
 * screen.
 */
package com.app.dynamic.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;

import app.config.ShareChannels;
import app.util.helper.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublishShareAdapter extends RecyclerView.Adapter<DynamicPublishShareAdapter.ViewHolder> {

    /**
     * Holds the channel objects themselves, so when taps change their supportsText flags, the
     * selection is visible through the caller's list too.
     */
    public List<ShareChannels.ShareChannel> items = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_share);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.icon.setImageResource(items.get(position).iconRes);
        // The selected state is set from the flag on every bind, so a recycled icon does not keep
        // an old selection.
        holder.icon.setSelected(items.get(position).supportsText);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle reports as repeated are dropped before any flag changes.
                if (ClickThrottle.isRepeatedClick()) {
                    return;
                }
                // single selection: a tap deselects the channel or makes it the only selected one
                if (items.get(position).supportsText) {
                    items.get(position).supportsText = false;
                } else {
                    for (int i = 0; i < items.size(); ++i) {
                        items.get(i).supportsText = false;
                    }
                    items.get(position).supportsText = true;
                }
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public DynamicPublishShareAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_publish_share, null));
    }

    /**
     * Stores the given list itself, not a copy, and redraws all rows.
     */
    public void setItems(List<ShareChannels.ShareChannel> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
