/*
 * Lists badges from an IconPriceList as tiles that show the badge image, either a price or a free
 * label, and a selection image and border that appear when the item's count is non-zero. Taps are
 * forwarded to an optional OnBadgeClickListener with the item and its position. The badge list is
 * read on every count and bind, so a replacement set through setBadges appears on the next
 * refresh.
 */
package com.app.letter.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;
import com.app.view.LowMemImageView;
import com.app.view.RoundRectImageView;

import app.family.data.IconPriceList;

import java.util.ArrayList;

public class GroupBadgeAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so getItemCount has something to read before setBadges is called.
     */
    public IconPriceList badges = new IconPriceList();

    public OnBadgeClickListener clickListener;

    public Context context;

    public GroupBadgeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static accessor for the listener field.
     */
    public static OnBadgeClickListener getClickListener(GroupBadgeAdapter adapter) {
        return adapter.clickListener;
    }

    @Override
    public int getItemCount() {
        return badges.getItems().size();
    }

    /**
     * get badges.
     */
    public IconPriceList getBadges() {
        return badges;
    }

    public void setBadges(IconPriceList badges) {
        // Swaps the reference only. Nothing is notified here, so the caller must trigger the
        // redraw.
        this.badges = badges;
    }

    public void setClickListener(OnBadgeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder == null) {
            return;
        }

        if (badges == null) {
            return;
        }

        // Every holder this adapter creates is a GroupBadgeViewHolder; the check guards the
        // raw-typed signature.
        if (viewHolder instanceof GroupBadgeViewHolder) {
            GroupBadgeViewHolder groupBadgeViewHolder = (GroupBadgeViewHolder) viewHolder;
            ArrayList<IconPriceList.IconItem> badgesList = badges.getItems();
            if (badgesList == null || badgesList.size() <= 0) {
                return;
            }
            // i indexes the same list that getItemCount used to size the adapter.
            final IconPriceList.IconItem item = badgesList.get(i);
            if (item == null) {
                return;
            }
            groupBadgeViewHolder.badgeImg.displayImage(
					item.getIconUrl(), R.drawable.default_badge);

            String price = item.getPrice();
            // A price of exactly "0" counts as free: the coin is hidden and the localized free
            // label is shown in one color. Any other string is shown as-is, beside the coin, in
            // the other color.
            if (price.equals("0")) {
                groupBadgeViewHolder.coinImg.setVisibility(View.GONE);
                groupBadgeViewHolder.priceText.setText(context.getResources().getString(R.string.free));
                groupBadgeViewHolder.priceText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                groupBadgeViewHolder.coinImg.setVisibility(View.VISIBLE);
                groupBadgeViewHolder.priceText.setText(price);
                groupBadgeViewHolder.priceText.setTextColor(Color.parseColor("#F4C200"));

            }

            // The listener captures this bind's item and position. clickListener is read at tap
            // time, so a listener set later still takes effect, and a null listener makes the tap
            // a no-op.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onBadgeClick(item, i);
                    }
                }
            });

            // Both indicators depend on the count alone: zero hides them and any other value shows
            // them.
            if (item.getCount() == 0) {
                groupBadgeViewHolder.selectImg.setVisibility(View.GONE);
                groupBadgeViewHolder.borderImg.setVisibility(View.GONE);
            } else {
                groupBadgeViewHolder.selectImg.setVisibility(View.VISIBLE);
                groupBadgeViewHolder.borderImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_group_badge, viewGroup, false);
        return new GroupBadgeViewHolder(itemView);
    }

    public interface OnBadgeClickListener {
        void onBadgeClick(IconPriceList.IconItem item, int position);
    }

    public static class GroupBadgeViewHolder extends RecyclerView.ViewHolder {

        public LowMemImageView badgeImg;

        public LowMemImageView coinImg;

        public RoundRectImageView borderImg;

        public LowMemImageView selectImg;

        public TextView priceText;

        public GroupBadgeViewHolder(View itemView) {
            super(itemView);
            badgeImg = itemView.findViewById(R.id.img_badge);
            coinImg = itemView.findViewById(R.id.img_coin);
            selectImg = itemView.findViewById(R.id.img_badge_select);
            borderImg = itemView.findViewById(R.id.iv_boder);
            priceText = itemView.findViewById(R.id.txt_price);
        }
    }
}
