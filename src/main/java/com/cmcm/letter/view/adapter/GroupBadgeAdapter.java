/*
 * Lists group badges from a GroupIconList, one cell per icon. Each cell shows the badge image,
 * either a free label or a price with a coin, and a selection mark. Taps go to a single
 * OnItemClickListener along with the icon and its position. setIconList only swaps the list
 * reference, and the adapter itself does not notify the RecyclerView of that change.
 */
package com.cmcm.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.chatview.R;
import com.cmcm.letter.view.BO.GroupIconList;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;

public class GroupBadgeAdapter extends RecyclerView.Adapter {

    public OnItemClickListener itemClickListener;
    public Context context;
    /**
     * Starts as a default GroupIconList so getItemCount has a list to query before setIconList is
     * first called.
     */
    public GroupIconList iconList = new GroupIconList();

    public GroupBadgeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rooview = LayoutInflater.from(context).inflate(R.layout.item_group_badge, parent, false);
        return new GroupBadgeViewHolder(rooview);
    }

    @Override
    public int getItemCount() {
        return iconList.getIcons().size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each early return leaves the cell showing whatever its recycled holder last displayed.
        // This happens when the holder, the list or the icon at this position is missing, or when
        // the list is empty.
        if (holder == null || iconList == null) {
            return;
        }
        if (!(holder instanceof GroupBadgeViewHolder)) {
            return;
        }
        GroupBadgeViewHolder viewHolder = (GroupBadgeViewHolder) holder;
        final ArrayList<GroupIconList.Icon> infoList = iconList.getIcons();
        if (infoList == null || infoList.size() <= 0) {
            return;
        }
        final GroupIconList.Icon icon = infoList.get(position);
        if (icon == null) {
            return;
        }
        viewHolder.badgeImage.displayImage(icon.getIcon(), R.drawable.default_badge);
        String price = icon.getPrice();
        // Only the exact string "0" counts as free: the coin is hidden and the localized free
        // label is shown. Any other string, e.g. "50", is shown as is next to the coin. Both
        // branches set the coin visibility and the text color, so a recycled cell never keeps the
        // other branch's look.
        if (price.equals("0")) {
            viewHolder.coinImage.setVisibility(View.GONE);
            viewHolder.priceText.setText(context.getResources().getString(R.string.free));
            viewHolder.priceText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.coinImage.setVisibility(View.VISIBLE);
            viewHolder.priceText.setText(price);
            viewHolder.priceText.setTextColor(Color.parseColor("#F4C200"));

        }
        // The listener captures icon and position at bind time. If items move without a rebind, a
        // tap reports the position this cell was bound with, not its current one. A null
        // itemClickListener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(icon, position);
                }
            }
        });
        // The selection mark shows for any non-zero quantity and is hidden only at exactly zero.
        if (icon.getQuantity() == 0) {
            viewHolder.selectImage.setVisibility(View.GONE);
        } else {
            viewHolder.selectImage.setVisibility(View.VISIBLE);
        }

    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public GroupIconList getIconList() {
        return iconList;
    }

    public void setIconList(GroupIconList iconList) {
        this.iconList = iconList;
    }

    /**
     * The icon passed to onItemClick is the instance read from the list during bind, so the
     * receiver can inspect or change that same object.
     */
    public interface OnItemClickListener {
        public void onItemClick(GroupIconList.Icon icon, int position);

    }

    /**
     * Looks up the four child views once per inflated cell, so each bind only sets content on
     * cached references.
     */
    public static class GroupBadgeViewHolder extends RecyclerView.ViewHolder {

        public LowMemImageView badgeImage;
        public LowMemImageView coinImage;
        public LowMemImageView selectImage;

        public TextView priceText;

        public GroupBadgeViewHolder(View itemView) {
            super(itemView);
            badgeImage = (LowMemImageView) itemView.findViewById(R.id.img_badge);
            coinImage = (LowMemImageView) itemView.findViewById(R.id.img_coin);
            selectImage = (LowMemImageView) itemView.findViewById(R.id.img_badge_select);
            priceText = (TextView) itemView.findViewById(R.id.txt_price);
        }
    }

}
