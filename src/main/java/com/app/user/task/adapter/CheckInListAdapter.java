/*
 * Converts CheckInItem days into CheckInGift entries and shows them as a row of day tiles. Days
 * before selectedPosition are marked as checked, and the tile at selectedPosition is highlighted
 * with a light that rotates without end. Day titles and this highlighting apply only when
 * selectedPosition is from 0 to 6. Tapping the current or a later tile that has rewards opens a
 * CheckInPopupWindow anchored to that tile and reports a stat. rewardTip and rotateAnimator are
 * shared across bindings: each bind dismisses the tip, and binding the current day replaces the
 * animator, which getAnimator exposes so the owner can cancel it.
 */
package com.app.user.task.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;

import app.net.callback.DensityUtil;
import app.checkin.info.CheckInGift;
import app.checkin.popup.CheckInPopupWindow;
import app.checkin.stats.PushStats;
import app.context.AppState;

import com.app.user.checkin.presenter.info.CheckInItem;

import java.util.ArrayList;
import java.util.List;

public class CheckInListAdapter extends RecyclerView.Adapter<CheckInListAdapter.CheckInViewHolder> {

    public Context context;
    /**
     * Starts empty so getItemCount can return 0 before setData is called.
     */
    public List<CheckInGift> items;
    public CheckInPopupWindow rewardTip;
    /**
     * The number of checked-in days, which is also the index of the current day.
     */
    public int selectedPosition;
    /**
     * Only the animator from the most recent binding of the current day is kept.
     */
    public ObjectAnimator rotateAnimator;

    public class CheckInViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout itemRoot;
        public TextView titleView;
        public LowMemImageView itemImage;
        public TextView descView;
        public ImageView shadowView;
        public ServerImageView lightView, checkView;

        public CheckInViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.check_in_list_root);
            titleView = itemView.findViewById(R.id.check_in_list_title);
            itemImage = itemView.findViewById(R.id.check_in_list_img);
            descView = itemView.findViewById(R.id.check_in_list_desc);
            shadowView = itemView.findViewById(R.id.check_in_list_shadow);
            lightView = itemView.findViewById(R.id.check_in_light);
            checkView = itemView.findViewById(R.id.check_in_list_check);
        }
    }

    public CheckInListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Shows the days of the check-in info; count days are checked in, so the day at count is the
     * current one.
     */
    public void setData(List<CheckInItem> days, int count) {
        // A new list is built and then swapped in, copying image, type, text to message and
        // rewards to rewardItems, followed by a full refresh.
        List<CheckInGift> gifts = new ArrayList<>();
        for (CheckInItem day : days) {
            CheckInGift gift = new CheckInGift();
            gift.image = day.image;
            gift.type = day.type;
            gift.message = day.text;
            gift.rewardItems = day.rewards;
            gifts.add(gift);
        }
        this.items = gifts;
        // For example, a count of 2 marks tiles 0 and 1 as checked and highlights tile 2.
        this.selectedPosition = count;
        notifyDataSetChanged();
    }

    /**
     * The current day's light rotation, for the owner to cancel.
     */
    public ObjectAnimator getAnimator() {
        return rotateAnimator;
    }

    @Override
    public CheckInViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_check_in_list, null);
        return new CheckInViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheckInViewHolder viewHolder, final int position) {
        final CheckInGift item = items.get(position);
        // The last tile is 131dp wide and every other tile is 61dp; params are set on each bind
        // because a holder can move between the last position and the others.
        if (position == getItemCount() - 1) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dpToPx(131f), ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.itemRoot.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DensityUtil.dpToPx(61f), ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.itemRoot.setLayoutParams(layoutParams);
        }

        // Every highlight state is reset first, because a recycled holder may still carry the
        // checked or current look of its previous tile.
        viewHolder.lightView.setVisibility(View.GONE);
        viewHolder.shadowView.setVisibility(View.GONE);
        viewHolder.checkView.setVisibility(View.GONE);
        viewHolder.itemRoot.setSelected(false);

        viewHolder.titleView.setBackground(null);
        viewHolder.titleView.setEnabled(false);
        viewHolder.descView.setEnabled(false);
        // Days before the current one are marked as checked; the current day gets the rotating light
        if (selectedPosition >= 0 && selectedPosition < 7) {
            // This is the same as position < selectedPosition.
            if (position <= selectedPosition - 1) {
                viewHolder.shadowView.setVisibility(View.VISIBLE);
                viewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shadowView.setVisibility(View.GONE);
            }
            if (position == selectedPosition) {
                viewHolder.lightView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setBackgroundResource(R.drawable.bg_check_in_title);
                viewHolder.itemRoot.setSelected(true);
                viewHolder.titleView.setEnabled(true);
                viewHolder.descView.setEnabled(true);
                // The earlier animator is cancelled before a new one starts, so this adapter keeps
                // only one light spinning.
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                    rotateAnimator = null;
                }
                rotateAnimator = ObjectAnimator.ofFloat(viewHolder.lightView, "rotation", 0f, 359f);
                // It repeats forever, taking 16 seconds per turn at linear speed so the spin does
                // not ease at each loop.
                rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                rotateAnimator.setDuration(16000);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.start();
            }
            // The title is looked up by name at run time: position 0 uses check_in_day_1 and
            // position 6 uses check_in_day_7.
            String i = "check_in_day_" + (position + 1);
            int resId = AppState.getApplication().getResources().getIdentifier(i, "string", AppState.getApplication().getPackageName());
            viewHolder.titleView.setText(resId);
        }

        // The image and description are set for every tile, even when selectedPosition is outside
        // 0 to 6.
        viewHolder.itemImage.displayImage(item.image, 0);
        viewHolder.descView.setText(item.message);

        // Rebinding any tile dismisses the open tip, so it does not stay over a recycled view.
        if (rewardTip != null) {
            rewardTip.dismiss();
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityAlive()) {
                    return;
                }

                // Only the current and later days respond to a tap. With selectedPosition 2,
                // positions 0 and 1 ignore taps.
                if (selectedPosition >= 0 && selectedPosition < 7 && position >= selectedPosition) {
                    int[] location = new int[2];
                    int height = viewHolder.itemView.getHeight();
                    viewHolder.itemView.getLocationOnScreen(location);

                    // A day without rewards shows nothing and leaves any open tip in place.
                    if (item.rewardItems == null || item.rewardItems.isEmpty()) {
                        return;
                    }

                    if (rewardTip != null) {
                        rewardTip.dismiss();
                    }
                    rewardTip = new CheckInPopupWindow(context);
                    rewardTip.showRewards(item);
                    rewardTip.showAt(viewHolder.itemView, position, location, height);
                    // Reports the current day and the tapped day, both as 1-based numbers; the two
                    // middle arguments are fixed values.
                    PushStats.reportTaskDetail(selectedPosition + 1, 4, 4, position + 1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * True only for a BaseActivity context that is neither finishing nor destroyed; it guards the
     * popup from opening on a dead window.
     */
    public final boolean isActivityAlive() {
        if (context == null) {
            return false;
        }
        return (context instanceof BaseActivity) && !((BaseActivity) context).isFinishing() && !((BaseActivity) context).isDestroyed();
    }
}
