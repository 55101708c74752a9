/*
 * Binds at most three reward items into gift views, each showing the item's image and "X" followed
 * by its amount. Tapping an item with a non-empty description opens a CheckInPopForAR tip beside
 * it. mPopup holds the single open tip, which is closed before a new one opens and whenever any
 * item is rebound. setGiftsVisible toggles the amount labels.
 */
package com.cmcm.user.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.livesdk.R;
import com.cmcm.user.checkin.presenter.info.RewardItem;
import com.cmcm.user.task.CheckInPopForAR;
import com.cmcm.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.List;

public class CheckInAdapterForAR extends RecyclerView.Adapter<CheckInAdapterForAR
        .ArGiftViewHolder> {
    public Context mContext;
    public List<RewardItem> list = new ArrayList<>();
    public boolean mGiftsVisible = true;

    public CheckInAdapterForAR(Context context, List<RewardItem> date) {
        mContext = context;
        // Replaces the default empty list with the caller's list, which is kept by reference.
        list = date;
    }

    public CheckInPopForAR mPopup;

    public final boolean checkActivityAlive() {
        if (null == mContext) {
            return false;
        }
        // Gives true only for a BaseActivity context that is neither finishing nor destroyed; a
        // null or any other context gives false, so taps do nothing.
        boolean alive = !(mContext instanceof BaseActivity)
                || ((BaseActivity) mContext).isFinishing() || ((BaseActivity) mContext)
                .isDestroyed();
        return !alive;
    }

    @NonNull
    @Override
    public CheckInAdapterForAR.ArGiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        View view = View.inflate(mContext, R.layout.item_checkin_ar_detail, null);
        return new ArGiftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Caps the count at three: five rewards show the first three, and two rewards show both.
        if (list.size() <= 3) {
            return list.size();
        } else {
            return 3;
        }
    }

    /* 显示或者隐藏礼物的描述 */
    public void setGiftsVisible(boolean visile) {
        // Takes effect the next time items are bound, since onBindViewHolder reads the flag.
        mGiftsVisible = visile;
    }

    @Override
    public void onBindViewHolder(@NonNull CheckInAdapterForAR.ArGiftViewHolder holder,
            final int position) {
        // Binding any item closes an open tip, so it does not stay pointing at a recycled view.
        if (mPopup != null) {
            mPopup.hide();
        }
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        final RewardItem item = list.get(position);
        holder.mGiftImage.displayImage(item.image, 0);

        // An amount of 5 shows as X5.
        holder.mGiftDesc.setText("X" + item.amount);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkActivityAlive()) {
                    return;
                }
                if (TextUtils.isEmpty(item.desc)) {
                    return;
                }
                if (mPopup != null) {
                    mPopup.hide();
                    mPopup = null;
                }
                // The item's screen position and height let the popup place itself next to the
                // tapped view.
                final int[] location = new int[2];
                int itemHeight = holder.itemView.getHeight();
                holder.itemView.getLocationOnScreen(location);
                mPopup = new CheckInPopForAR(mContext, item.desc);
                mPopup.showAtAnchor(holder.itemView, position, location, itemHeight);
            }
        });

        if (mGiftsVisible) {
            holder.mGiftDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mGiftDesc.setVisibility(View.GONE);
        }
    }

    class ArGiftViewHolder extends RecyclerView.ViewHolder {

        public RoundRectImageView mGiftImage;
        public TextView mGiftDesc;

        public ArGiftViewHolder(View view) {
            super(view);

            mGiftImage = view.findViewById(R.id.checkin_ar_gifts_image);
            mGiftDesc = view.findViewById(R.id.checkin_ar_gifts_desc);
        }
    }

}
