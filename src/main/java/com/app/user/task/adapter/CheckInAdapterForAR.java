/*
 * Shows a list of RewardItem entries as tiles with an image and an "X"+amount label, capping the
 * list at three tiles. Tapping a tile whose reward has non-empty extraInfo opens a CheckInPopForAR
 * anchored at that tile's screen position. The adapter keeps the last popup in tipPopup: every
 * bind hides it, and a new tap hides and replaces it. showDesc, changed through setShowing,
 * decides whether the amount label is visible.
 */
package com.app.user.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.user.checkin.presenter.info.RewardItem;
import com.app.view.RoundRectImageView;

import com.app.user.task.CheckInPopForAR;

import java.util.List;

/**
 * Shows up to three AR check-in rewards.
 */
public class CheckInAdapterForAR extends RecyclerView.Adapter<CheckInAdapterForAR.GiftViewHolder> {

    public Context context;
    /**
     * True from the constructor; it is read only while binding, so a change through setShowing
     * reaches only views bound afterwards.
     */
    public boolean showDesc;
    public List<RewardItem> rewards;

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public RoundRectImageView giftImage;
        public TextView giftDesc;

        public GiftViewHolder(View rootView) {
            super(rootView);
            giftImage = (RoundRectImageView) rootView.findViewById(R.id.checkin_ar_gifts_image);
            giftDesc = (TextView) rootView.findViewById(R.id.checkin_ar_gifts_desc);
        }
    }

    /**
     * The popup opened by the most recent tap, or null.
     */
    public CheckInPopForAR tipPopup;

    public CheckInAdapterForAR(Context context, List<RewardItem> rewards) {
        this.context = context;
        this.rewards = rewards;
        this.showDesc = true;
    }

    public void setShowing(boolean show) {
        this.showDesc = show;
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        // Hiding the tip on any bind keeps it from staying over a view being reused for another
        // reward.
        if (tipPopup != null) {
            tipPopup.hide();
        }

        if (rewards == null) {
            return;
        }
        // With an empty list the holder is left unbound and gets no click listener.
        if (rewards.size() == 0) {
            return;
        }

        final RewardItem reward = rewards.get(position);
        holder.giftImage.displayImage(reward.image, 0);
        // An amount of 5 shows as "X5".
        holder.giftDesc.setText("X" + reward.amount);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityAlive()) {
                    return;
                }
                // A reward without extraInfo has no tip, so the tap is ignored and any open tip
                // stays.
                if (TextUtils.isEmpty(reward.extraInfo)) {
                    return;
                }
                if (tipPopup != null) {
                    tipPopup.hide();
                    tipPopup = null;
                }
                // location receives the tile's on-screen x and y, which are passed with its height
                // so the popup can place itself next to the tile.
                int[] location = new int[2];
                int height = holder.itemView.getHeight();
                holder.itemView.getLocationOnScreen(location);
                tipPopup = new CheckInPopForAR(context, reward.extraInfo);
                tipPopup.showAtAnchor(holder.itemView, position, location, height);
            }
        });

        if (showDesc) {
            holder.giftDesc.setVisibility(View.VISIBLE);
        } else {
            holder.giftDesc.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Five rewards give three tiles, two give two.
        return rewards.size() <= 3 ? rewards.size() : 3;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout_* attributes of the item's root are not
        // applied.
        View view = View.inflate(context, R.layout.item_checkin_ar_detail, null);
        return new GiftViewHolder(view);
    }

    /**
     * True only for a BaseActivity context that is neither finishing nor destroyed; it keeps a
     * popup from opening over a dead window.
     */
    public final boolean isActivityAlive() {
        if (context == null) {
            return false;
        }
        return (context instanceof BaseActivity) && !((BaseActivity) context).isFinishing() && !((BaseActivity) context).isDestroyed();
    }
}
