/*
 * Shows the prizes won on the wheel as a RecyclerView list with one row per distinct gift id.
 * addGift folds each BitWheelInfo into mList, and clear empties it. onBindViewHolder picks the
 * icon from the gid and, for types 1 to 3, shows a background that spins without end. The running
 * animator is kept in the background view's tag under R.id.bg_gift. spin, stopSpin and the attach
 * and detach callbacks all read and write that tag, so each view has at most one animator and it
 * stops while the view is off screen. addGift does not notify the adapter, so callers refresh it
 * after adding, while clear notifies on its own.
 */
package com.cmcm.game.turnplate;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.game.turnplate.data.BitWheelInfo;
import com.cmcm.livesdk.R;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ServerImageView;

import java.util.ArrayList;
import java.util.List;

public class FentetraResultAdapter extends RecyclerView.Adapter<FentetraResultAdapter.ViewHolder> {

    /**
     * Holds one GiftItem per distinct gid, in the order each gid first arrived; addGift,
     * onBindViewHolder and getItemCount all read it.
     */
    public List<GiftItem> mList = new ArrayList<>();

    public Context mContext;
    public LayoutInflater mInflater;

    public FentetraResultAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Rotates the view through a full turn each second and never stops (-1 is
     * ObjectAnimator.INFINITE). It starts from the view's current rotation, so the view does not
     * jump back to zero. The view's previous animator is cancelled first.
     */
    public final void spin(View v) {
        // Cancelling first keeps a recycled holder that is bound again from stacking a second
        // animator on the same view.
        stopSpin(v);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[]{v.getRotation(), v.getRotation() + 360});
        // A non-null tag marks the view as spinning; stopSpin and onViewAttachedToWindow rely on
        // that.
        v.setTag(R.id.bg_gift, objectAnimator);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.start();
    }

    /**
     * Cancels the animator that spin stored, if any, and always resets the tag to null, so a view
     * that was never spun just gets a null tag.
     */
    private void stopSpin(View v) {
        Object tag = v.getTag(R.id.bg_gift);
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
        }
        v.setTag(R.id.bg_gift, null);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        // Restarts only a visible background whose animator was cleared, which is what
        // onViewDetachedFromWindow leaves behind; a view that is still spinning keeps its
        // animator.
        if (viewHolder.background.getVisibility() == View.VISIBLE
                && viewHolder.background.getTag(R.id.bg_gift) == null) {
            spin(viewHolder.background);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        // Clearing the tag here is what lets onViewAttachedToWindow restart the spin when the row
        // scrolls back.
        stopSpin(viewHolder.background);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        GiftItem item = mList.get(i);

        viewHolder.count.setText("X" + item.count);

        // Gid "-2" shows the coin drawable and "-1" the danmaku icon, and both hide the
        // background; any other gid loads item.img with the gift placeholder. The switch below
        // runs afterwards and shows the background for types 1 to 3 whatever the gid.
        if (item.gid.equals("-2")) {
            viewHolder.background.setVisibility(View.GONE);
            viewHolder.gift.setImageResource(R.drawable.com_coin);
        } else if (item.gid.equals("-1")) {
            viewHolder.gift.setImageResource(R.drawable.icon_danmaku_orange);
            viewHolder.background.setVisibility(View.GONE);
        } else {
            viewHolder.gift.displayImage(item.img, R.drawable.rendabex_chatbutton_gift);
        }

        // Types 1 and 2 share the "most" background and type 3 uses "rare". Any other type hides
        // the background and stops it, because a recycled holder may still carry a spinning
        // background from its last row.
        switch (item.type) {
            case 1:
            case 2:
                viewHolder.background.setVisibility(View.VISIBLE);
                viewHolder.background.displayImageByTag("bg_fentetra_gift_most.webp");
                spin(viewHolder.background);
                break;
            case 3:
                viewHolder.background.setVisibility(View.VISIBLE);
                viewHolder.background.displayImageByTag("bg_fentetra_gift_rare.webp");
                spin(viewHolder.background);
                break;
            default:
                viewHolder.background.setVisibility(View.GONE);
                viewHolder.background.clearAnimation();
                stopSpin(viewHolder.background);
                break;
        }
    }

    public void addGift(BitWheelInfo info) {
        if (info.giftId.equals("-3")) { //谢惠顾 先不显示也不参与统计
            return;
        }
        final GiftItem item = new GiftItem(info);
        // contains and indexOf use GiftItem.equals, which compares gid only. Two "-2" wins with
        // gold "50" and "30" become one row with count 80. Two wins of the same other gift give
        // count 2, because after the first win each repeat adds one, not info.count.
        if (mList.contains(item)) {
            int index = mList.indexOf(item);
            if (mList.get(index).gid.equals("-2")) {
                mList.get(index).count += item.count;
            } else {
                mList.get(index).count += 1;
            }
        } else {
            mList.add(item);
        }
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing a null parent means the item's root layout params from XML are not applied.
        View view = mInflater.inflate(R.layout.item_result_fentetra, null);
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView count;
        public LowMemImageView gift;
        public ServerImageView background;

        public ViewHolder(View view) {
            super(view);
            count = (TextView) view.findViewById(R.id.txt_count);
            gift = (LowMemImageView) view.findViewById(R.id.img_gift);
            background = (ServerImageView) view.findViewById(R.id.bg_gift);
        }
    }

    /**
     * One result row. count is a coin amount for gid "-2" and a number of wins for every other
     * gid.
     */
    public static class GiftItem {
        public String gid;
        public int type;
        public String img;
        public int count;

        public GiftItem(BitWheelInfo info) {
            this.gid = info.giftId;
            this.type = info.type;
            this.img = info.imageUrl;

            if (gid.equals("-2")) {
                // Integer.valueOf throws NumberFormatException when gold is not a decimal integer.
                count = Integer.valueOf(info.gold);
            } else {
                count = info.count;
            }
        }


        /**
         * Matches on gid alone, which is what lets addGift merge repeated wins into one row.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (o instanceof GiftItem) {
                return gid.equals(((GiftItem) o).gid);
            }
            return false;
        }
    }
}
