/*
 * Shows a strip of check-in days from a list that setData supplies together with the index of
 * today's check-in day. Days before that index are drawn as done, with a shadow and a tick. The
 * day at the index is highlighted with a rotating light, and the last entry is wider. This state
 * is applied only while the index is 0 to 6. Tapping today or a later day that has rewards opens a
 * CheckInGiftsPopupWindow and sends a report. All rows share one animator and one popup, so only
 * the latest highlight spins and only one popup is open.
 */
package com.cmcm.user.task.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.user.checkin.CheckInReport;
import com.cmcm.user.checkin.presenter.info.CheckInItem;
import com.cmcm.user.checkin.presenter.info.RewardItem;
import com.cmcm.user.task.CheckInGiftsPopupWindow;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ServerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * checkin签到列表的adapter
 * 包含签到图标,描述
 */
public class CheckInListAdapter extends RecyclerView.Adapter<CheckInListAdapter.CheckInItemViewHolder> {
    public Context mContext;
    /**
     * Zero-based index of today's check-in day; it is 1 until setData is called.
     */
    public int mSelectedDay = 1;

    public List<CheckInItem> list = new ArrayList<>();
    public CheckInGiftsPopupWindow mGiftsPopup;
    public ObjectAnimator animator;

    public CheckInListAdapter(Context context) {
        mContext = context;
    }

    public final boolean checkActivityAlive() {
        if (null == mContext) {
            return false;
        }
        // Gives true only for a BaseActivity context that is neither finishing nor destroyed; a
        // null or any other context gives false, which blocks the gifts popup.
        boolean alive = !(mContext instanceof BaseActivity)
                || ((BaseActivity) mContext).isFinishing() || ((BaseActivity) mContext)
                .isDestroyed();
        return !alive;
    }

    @NonNull
    @Override
    public CheckInListAdapter.CheckInItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                       int viewType) {
        View view = View.inflate(mContext, R.layout.item_check_in_list, null);
        return new CheckInItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /*更新签到的数据*/
    public void setData(List<CheckInItem> dateList, int day) {
        list = dateList;
        mSelectedDay = day;
        // Rebinds the rows with the new list and day.
        notifyDataSetChanged();
    }

    /**
     * Null until a row at mSelectedDay has been bound; after that, the animator from the last such
     * bind.
     */
    public ObjectAnimator getAnimator() {
        return animator;
    }

    /*显示每个子item的布局的信息*/
    @Override
    public void onBindViewHolder(@NonNull final CheckInListAdapter.CheckInItemViewHolder holder, final int position) {
        // A row counts as checked in when its position is below mSelectedDay: with mSelectedDay 3,
        // positions 0 to 2 are done, 3 is today and 4 to 6 are still ahead.
        final CheckInItem item = list.get(position);

        /*是否已经签到*/
        boolean isFinish = (position <= mSelectedDay - 1);


        /*最后一项更宽*/
        if (position == getItemCount() - 1) {
            // The last row is 131dp wide and the others are 61dp; the last position follows
            // getItemCount, so a shorter list widens its own last entry.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DimenUtils.dp2px(131), ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.mRootLayout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DimenUtils.dp2px(61), ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.mRootLayout.setLayoutParams(params);
        }

        /*背景与前景与勾的状态*/
        holder.mLightView.setVisibility(View.GONE);
        // Every state is cleared first, because a recycled holder keeps whatever its previous row
        // set.
        holder.mShadowView.setVisibility(View.GONE);
        holder.mCheckView.setVisibility(View.GONE);     /*勾*/
        holder.mRootLayout.setSelected(false);
        holder.mTitleView.setBackground(null);
        holder.mTitleView.setEnabled(false);
        holder.mDescView.setEnabled(false);

        // Outside 0 to 6 the cleared state stays, and the title text is left as it was.
        if (mSelectedDay >= 0 && mSelectedDay < 7) {
            if (isFinish) {
                holder.mShadowView.setVisibility(View.VISIBLE);
                holder.mCheckView.setVisibility(View.VISIBLE);
            } else {
                holder.mShadowView.setVisibility(View.GONE);
            }

            if (position == mSelectedDay) {     /*当前要签到的一天*/
                holder.mLightView.setVisibility(View.VISIBLE);      /*旋转*/
                holder.mTitleView.setBackgroundResource(R.drawable.bg_check_in_title);
                holder.mRootLayout.setSelected(true);
                holder.mTitleView.setEnabled(true);
                holder.mDescView.setEnabled(true);

                // Only one light rotates: the previous animator is cancelled before a new one
                // starts on this row's light view.
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }

                animator = ObjectAnimator.ofFloat(holder.mLightView, "rotation", 0, 359);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                // One full turn takes 16 seconds and repeats forever at a constant speed.
                animator.setDuration(16000);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                animator.setInterpolator(linearInterpolator);
                animator.start();

            }

            /*显示第几天的标题*/
            String key = "check_in_day_" + (position + 1);
            // Looks up the title string by name, so position 0 gives check_in_day_1; a string must
            // exist for each of check_in_day_1 to check_in_day_7, since setText is given the id
            // that is found.
            int id = ApplicationDelegate.getApplication().getResources().getIdentifier(key, "string", ApplicationDelegate.getApplication().getPackageName());
            holder.mTitleView.setText(id);
        }

        holder.mImageView.displayImage(item.image, 0);

        holder.mDescView.setText(item.text);

        // Any open gifts popup is closed whenever a row is rebound.
        if (mGiftsPopup != null) {
            mGiftsPopup.hide();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                   /*点击子item的效果*/
                if (!checkActivityAlive()) {
                    return;
                }

                /*只有今天及以后的签到日显示礼物弹窗*/
                if (mSelectedDay < 0 || mSelectedDay >= 7 || position < mSelectedDay) {
                    // Taps are ignored outside 0 to 6 and on days already passed: with
                    // mSelectedDay 3, positions 0 to 2 do nothing.
                    return;
                }

                final int[] location = new int[2];
                int itemHeight = holder.itemView.getHeight();
                holder.itemView.getLocationOnScreen(location);

                // Days without rewards open no popup.
                ArrayList<RewardItem> rewardList = item.rewards;
                if (rewardList == null || rewardList.isEmpty()) {
                    return;
                }

                // The previous popup is hidden before it is replaced, so at most one stays on
                // screen.
                if (mGiftsPopup != null) {
                    mGiftsPopup.hide();
                }

                mGiftsPopup = new CheckInGiftsPopupWindow(mContext);
                mGiftsPopup.bind(item);
                // After the popup is shown, a report goes out with 1-based values: with
                // mSelectedDay 2, a tap on position 4 reports day 3 and position 5.
                mGiftsPopup.showAtAnchor(holder.itemView, position, location, itemHeight);

                /*上报点击礼物*/
                CheckInReport.reportTaskDetail(mSelectedDay + 1, 4, 4, position + 1);
            }
        });

    }

    /**
     * Holds the views of one day row, looked up once when the row is created.
     */
    class CheckInItemViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mRootLayout;
        public TextView mTitleView;
        public LowMemImageView mImageView;
        public TextView mDescView;
        public ImageView mShadowView;
        public ServerImageView mLightView;
        public ServerImageView mCheckView;                 /*这个Item是否已签到*/

        public CheckInItemViewHolder(View view) {
            super(view);
            mRootLayout = view.findViewById(R.id.check_in_list_root);
            mTitleView = view.findViewById(R.id.check_in_list_title);
            mImageView = view.findViewById(R.id.check_in_list_img);
            mDescView = view.findViewById(R.id.check_in_list_desc);
            mShadowView = view.findViewById(R.id.check_in_list_shadow);
            mLightView = view.findViewById(R.id.check_in_light);
            mCheckView = view.findViewById(R.id.check_in_list_check);
        }
    }
}
