/*
 * Lists the prizes won, one row per gift id, for a RecyclerView. addGift merges repeated ids into
 * a single row by raising its count. Rows of type 1 to 3 show a background that spins without end.
 * Each spin animator is kept as a tag on its view under R.id.bg_gift. That lets bind, detach and
 * attach cancel it or start it again, so no recycled view keeps a stale animation.
 */
package com.app.game.fentetra;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.fentetra.data.BitWheelInfo;
import com.app.livesdk.R;
import com.app.view.LowMemImageView;
import com.app.view.ServerImageView;

import java.util.ArrayList;
import java.util.List;

public class FentetraResultAdapter extends RecyclerView.Adapter<FentetraResultAdapter.ViewHolder> {
    public Context mContext;
    public LayoutInflater mInflater;
    /**
     * Rows are unique by gid, because GiftItem.equals compares only gid and addGift merges
     * matches.
     */
    public List<GiftItem> mList = new ArrayList<>();

    public FentetraResultAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);


    }

    public final void startRotation(View backgroundView) {
        // Turns a full circle from the current angle once per second and repeats without end. Each
        // bind of a highlighted row replaces the view's previous animator.
        cancelRotation(backgroundView);
        // Start and end are relative to the current angle, so the view does not jump back to zero.
        // For example, at 30 degrees it animates from 30 to 390.
        ObjectAnimator animator = ObjectAnimator.ofFloat(backgroundView, "rotation", new float[]{backgroundView.getRotation(), 360 + backgroundView.getRotation()});
        // The animator is stored before it starts, so a later cancelRotation can find and stop it.
        backgroundView.setTag(R.id.bg_gift, animator);
        animator.setDuration(1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
    }

    private void cancelRotation(View backgroundView) {
        Object tag = backgroundView.getTag(R.id.bg_gift);
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
        }
        // A null tag marks "not spinning". onViewAttachedToWindow checks for that to decide
        // whether to restart.
        backgroundView.setTag(R.id.bg_gift, null);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Detach cancels the spin and clears the tag, so a visible background that comes back on
        // screen spins again. A row just bound already has a tag, which prevents a second start.
        if (holder.backgroundView.getVisibility() == View.VISIBLE
                && holder.backgroundView.getTag(R.id.bg_gift) == null) {
            startRotation(holder.backgroundView);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        cancelRotation(holder.backgroundView);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GiftItem item = mList.get(position);
        holder.count.setText("X" + item.count);
        // Id "-2" shows the coin drawable and "-1" shows a fixed drawable, both with the
        // background hidden. The type switch below runs afterwards, so types 1 to 3 still make the
        // background visible for these ids.
        if (item.gid.equals("-2")) {
            holder.backgroundView.setVisibility(View.GONE);
            holder.gift.setImageResource(R.drawable.com_coin);
        } else if (item.gid.equals("-1")) {
            holder.gift.setImageResource(R.drawable.icon_danmaku_orange);
            holder.backgroundView.setVisibility(View.GONE);

        } else {
            holder.gift.displayImage(item.img, R.drawable.rendabex_chatbutton_gift);
        }
        // Types 1 and 2 use the same background image and type 3 uses another. All three start the
        // spin.
        switch (item.type) {
            case 1:
                holder.backgroundView.setVisibility(View.VISIBLE);
                holder.backgroundView.displayImageByTag("bg_fentetra_gift_most.webp");
                startRotation(holder.backgroundView);
                break;
            case 2:
                holder.backgroundView.setVisibility(View.VISIBLE);
                holder.backgroundView.displayImageByTag("bg_fentetra_gift_most.webp");
                startRotation(holder.backgroundView);
                break;
            case 3:
                holder.backgroundView.setVisibility(View.VISIBLE);
                holder.backgroundView.displayImageByTag("bg_fentetra_gift_rare.webp");
                startRotation(holder.backgroundView);
                break;
            default:
                holder.backgroundView.setVisibility(View.GONE);
                // A recycled holder may still carry a spin from its earlier item. Both the view
                // animation and the tagged animator are stopped here.
                holder.backgroundView.clearAnimation();
                cancelRotation(holder.backgroundView);
                break;
        }
    }

    public void addGift(BitWheelInfo giftInfo) {
        // Entries with id "-3" never get a row.
        if (giftInfo.giftId.equals("-3")) {
            return;
        }
        GiftItem item = new GiftItem(giftInfo);
        // A match is any existing row with the same gid. For "-2" the new amount is added, so rows
        // of 50 and 30 become 80. For other ids the count rises by exactly one, so a row at 1
        // becomes 2 even if the new item's count is 5.
        if (mList.contains(item)) {
            int index = mList.indexOf(item);
            if (mList.get(index).gid.equals("-2")) {
                mList.get(index).count += item.count;
            } else {
                mList.get(index).count++;
            }
        } else {
            mList.add(item);
        }
    }

    public void clear() {
        // Unlike addGift, clearing also notifies the adapter, so the list redraws empty at once.
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = mInflater.inflate(R.layout.item_result_fentetra, null);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView count;
        public LowMemImageView gift;
        public ServerImageView backgroundView;

        public ViewHolder(View view) {
            super(view);
            count = (TextView) view.findViewById(R.id.txt_count);
            gift = (LowMemImageView) view.findViewById(R.id.img_gift);
            backgroundView = (ServerImageView) view.findViewById(R.id.bg_gift);
        }
    }

    /**
     * One displayed row, built from a BitWheelInfo. Two items are equal when their gid matches,
     * whatever their type, image or count.
     */
    public static class GiftItem {

        public String gid;
        public int type;
        public String img;
        public int count;

        public GiftItem(BitWheelInfo info) {
            gid = info.giftId;
            type = info.type;
            this.img = info.imgUrl;

            // For id "-2" the count is taken from the gold field. For every other id it is taken
            // from the item count.
            if (gid.equals("-2")) {
                count = Integer.valueOf(info.gold);
            } else {
                count = info.count;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (o instanceof GiftItem) {
                return this.gid.equals(((GiftItem) o).gid);
            }

            return false;
        }
    }
}
