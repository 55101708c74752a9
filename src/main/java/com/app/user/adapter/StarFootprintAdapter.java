/*
 * Shows a list of footprint entries as fixed-size tiles in a RecyclerView. onCreateViewHolder
 * inflates the tile layout into a StarFootprintViewHolder, which sets the tile size and finds its
 * child views once. onBindViewHolder fills those views from the entry at the position and sets a
 * click that opens the anchor page for that entry's user. The activity is held through a
 * WeakReference, so the click passes whatever activityRef.get() returns at tap time, which can be
 * null once the activity is gone.
 */
package com.app.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.BaseAnchorAct;
import com.app.user.view.RoundImageView;
import com.app.util.UserUtils;

import app.context.AppState;
import app.net.callback.DensityUtil;
import shared.base.user.footprint.data.model.StarFootprintItem;
import shared.base.user.footprint.data.model.StarFootprintItemEntry;

import java.lang.ref.WeakReference;
import java.util.List;

public class StarFootprintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so the adapter shows the caller's later
     * changes once it is notified; a null list gives a count of zero.
     */
    public List<StarFootprintItemEntry> items = null;
    public WeakReference<BaseActivity> activityRef = null;

    public StarFootprintAdapter(BaseActivity activity,List<StarFootprintItemEntry> items) {
        this.activityRef = new WeakReference<>(activity);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StarFootprintItemEntry entry = items.get(position);
        // Each entry is cast to StarFootprintItem, so an entry of any other StarFootprintItemEntry
        // type throws ClassCastException here.
        StarFootprintItem item = (StarFootprintItem) entry;
        // This cast holds because onCreateViewHolder creates no other holder type.
        StarFootprintViewHolder footprintViewHolder = (StarFootprintViewHolder) holder;
        footprintViewHolder.avatarView.loadImage(item.getAvatarUrl(), R.drawable.default_icon);
        footprintViewHolder.avatarView.setVirefiedType(item.getVerifiedType());
        // A status of 1 shows the badge and any other value hides it with GONE; both branches are
        // needed because holders are recycled and would otherwise keep the previous entry's
        // visibility.
        if (item.getLiveStatus() == 1) {
            footprintViewHolder.liveStatusView.setVisibility(View.VISIBLE);
        } else {
            footprintViewHolder.liveStatusView.setVisibility(View.GONE);
        }
        if (item.getActiveStatus() == 1) {
            footprintViewHolder.activeView.setVisibility(View.VISIBLE);
        } else {
            footprintViewHolder.activeView.setVisibility(View.GONE);
        }
        footprintViewHolder.nameView.setText(item.getName());
        // Clears any text a recycled holder carried before UserUtils sets the level display from
        // the item's level.
        footprintViewHolder.levelView.setText("");
        UserUtils.setLevelViewSrc(footprintViewHolder.levelView, item.getLevel());
        footprintViewHolder.rootView.setTag(item.getUserId());
        // A new listener replaces the previous one on each bind, and it captures this position's
        // item, so a recycled tile opens the page of the user it now shows.
        footprintViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseAnchorAct.openAnchorPageWithVideo(activityRef.get(), item.getUserId(), null, 8, true, -1);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and a null parent, so the layout's root size is
        // not applied; the holder sets the size itself.
        View v = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.item_anchor_star_footprint, null);
        return new StarFootprintViewHolder(v);
    }

    public class StarFootprintViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RoundImageView avatarView;
        public TextView liveStatusView;
        public TextView activeView;
        public TextView nameView;
        public TextView levelView;
        public StarFootprintViewHolder(View itemView) {
            super(itemView);
            // Gives every tile 80 by 104 dp, which DensityUtil.dp converts to pixels.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dp(80.0F),DensityUtil.dp(104.0F)));
            this.rootView = itemView;
            avatarView = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            liveStatusView = (TextView) itemView.findViewById(R.id.txt_live_status);
            activeView = (TextView) itemView.findViewById(R.id.txt_anchor_active);
            nameView = (TextView) itemView.findViewById(R.id.txt_anchor_name);
            levelView = (TextView) itemView.findViewById(R.id.txt_level);
        }
    }
}
