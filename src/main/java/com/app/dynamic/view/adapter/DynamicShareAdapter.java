/*
 * Lists share channels as an icon plus a name and reports the tapped channel's id to the
 * ClickListener given at construction. Unlike the publish share adapter, it keeps no selection
 * state; setItems swaps in a new list and redraws.
 */
package com.app.dynamic.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;

import app.config.ShareChannels;
import app.util.helper.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class DynamicShareAdapter extends RecyclerView.Adapter<DynamicShareAdapter.ViewHolder> {

    public List<ShareChannels.ShareChannel> items = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_share);
            name = itemView.findViewById(R.id.txt_name);
        }
    }

    public interface ClickListener {
        void onClick(int channelId);
    }

    /**
     * May be null, in which case taps do nothing.
     */
    public ClickListener listener;

    public DynamicShareAdapter(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // iconRes and nameRes are resource ids, so the holder shows the channel's drawable and
        // string resource directly.
        holder.icon.setImageResource(items.get(position).iconRes);
        holder.name.setText(items.get(position).nameRes);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle judges repeated are ignored. The channel is read by the
                // position captured at bind time.
                if (ClickThrottle.isRepeatedClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onClick(items.get(position).channelId);
                }
            }
        });
    }

    @NonNull
    @Override
    public DynamicShareAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_share, null));
    }

    /**
     * Keeps the caller's list by reference and rebinds every row.
     */
    public void setItems(List<ShareChannels.ShareChannel> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
