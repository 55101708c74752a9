/*
 * Lists fans in a RecyclerView, putting each HeadIcon's avatar URL, user name and formatted count
 * into one row. A tap anywhere on the row passes that HeadIcon to the listener. fans and listener
 * are public fields that callers assign directly. A null fan list shows no rows.
 */
package com.app.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.livesdk.R;
import com.app.util.UserUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torrovex.video.chat.recycler.HeadIcon;

import app.live.request.HeadIconListener;

import java.util.List;

public class AudioFansAdapter extends RecyclerView.Adapter<AudioFansAdapter.FanViewHolder> {
    public List<HeadIcon> fans;
    public HeadIconListener listener;

    @NonNull
    @Override
    public AudioFansAdapter.FanViewHolder onCreateViewHolder(@NonNull ViewGroup
                                                                     parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .recycler_item_fan, parent, false);
        return new FanViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return fans == null ? 0 : fans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FanViewHolder holder, int position) {
        final HeadIcon fan = fans.get(position);
        holder.getAvatar().setImageURI(fan.faceUrl);
        holder.getName().setText(fan.userName);
        // Appending an empty string makes setText receive a String whatever followNumFormat
        // returns, so an int result is never read as a resource id.
        holder.getContribute().setText(UserUtils.followNumFormat(fan.count) + "");
        // The listener is set again on each bind so a recycled row reports the fan it currently
        // shows; with no listener the tap is ignored.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadIconClick(fan);
                }
            }
        });
    }

    public static class FanViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public SimpleDraweeView avatar;

        public TextView name;

        public TextView contribute;

        public FanViewHolder(View itemView) {
            super(itemView);
            // The whole item view is kept so the full row takes the click.
            rootView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_fan_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_fan_name);
            contribute = (TextView) itemView.findViewById(R.id.tv_fan_contribute);
        }

        public SimpleDraweeView getAvatar() {
            return avatar;
        }

        public TextView getName() {
            return name;
        }

        public TextView getContribute() {
            return contribute;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
