/*
 * Shows fans as rows of avatar, name and formatted contribution, taken from a list of HeadIcon
 * items, and reports a tap on any row to a FanClickListener. onCreateViewHolder inflates
 * recycler_item_fan, and the holder looks up its three child views once. onBindViewHolder fills
 * those views from the item at that position and makes the whole row clickable. The list is set by
 * reference through setFanList, and a null list shows no rows.
 */
package com.cmcm.cmlive.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.FanClickListener;
import com.cmcm.livesdk.R;
import com.cmcm.util.UserUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;

import java.util.List;

/**
 * Adapter for fans
 */

public class AudioFansAdapter extends RecyclerView.Adapter<AudioFansAdapter.FanViewHolder> {
    public FanClickListener mClickListener;

    public List<HeadIcon> fanList;

    public AudioFansAdapter(FanClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the adapter after replacing
     * the list.
     */
    public void setFanList(List<HeadIcon> fanList) {
        this.fanList = fanList;
    }

    @Override
    public int getItemCount() {
        if (fanList == null) {
            return 0;
        }
        return fanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FanViewHolder holder, int position) {
        final HeadIcon fan = fanList.get(position);

        // The avatar is loaded from the HeadIcon's logo URI by the SimpleDraweeView.
        FanViewHolder.getAvatar(holder).setImageURI(fan.logo);
        FanViewHolder.getNameView(holder).setText(fan.name);
        // Prefixing "" makes the formatted count a string whatever type formatCount returns, so
        // setText shows it as text.
        FanViewHolder.getContributeView(holder).setText("" + UserUtils.formatCount(fan.contribute));
        FanViewHolder.getContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked when the tap happens, so a null listener makes taps do
                // nothing.
                if (getClickListener(AudioFansAdapter.this) != null) {
                    getClickListener(AudioFansAdapter.this).onFanClicked(fan);
                }
            }
        });
    }

    @NonNull
    @Override
    public FanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.recycler_item_fan, parent, false);
        return new FanViewHolder(view);
    }

    public static FanClickListener getClickListener(AudioFansAdapter audioFansAdapter) {
        return audioFansAdapter.mClickListener;
    }

    static class FanViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView nameView;
        public TextView contributeView;
        public View mContainer;

        public FanViewHolder(View itemView) {
            super(itemView);
            // The container is the inflated row itself, so the click area covers the whole item.
            mContainer = itemView;
            avatar = itemView.findViewById(R.id.sdv_fan_avatar);
            nameView = itemView.findViewById(R.id.tv_fan_name);
            contributeView = itemView.findViewById(R.id.tv_fan_contribute);
        }

        public static SimpleDraweeView getAvatar(FanViewHolder holder) {
            return holder.avatar;
        }

        public static TextView getNameView(FanViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getContributeView(FanViewHolder holder) {
            return holder.contributeView;
        }

        public static View getContainer(FanViewHolder holder) {
            return holder.mContainer;
        }
    }
}
