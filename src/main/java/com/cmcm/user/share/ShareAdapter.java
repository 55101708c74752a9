/*
 * RecyclerView adapter that shows one icon and title per share option and reports taps through a
 * ShareClickListener. setData swaps in the list and refreshes the view. onCreateViewHolder
 * inflates each row with its two views, and onBindViewHolder fills a row from the entry at its
 * position. The listener is read when a tap happens, so it may be set before or after binding.
 */
package com.cmcm.user.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.ShareResUtil;
import com.cmcm.livesdk.R;

import java.util.LinkedList;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ShareClickListener mListener;

    public Context mContext;

    /**
     * Starts as an empty list so getItemCount works before any data is set.
     */
    public LinkedList<ShareResUtil.ShareResData> mData = new LinkedList<ShareResUtil.ShareResData>();

    public ShareAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show after a refresh.
     */
    public LinkedList<ShareResUtil.ShareResData> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (holder.itemView == null) {
            return;
        }

        if (!(holder instanceof ItemViewHolder)) {
            return;
        }

        ItemViewHolder mHolder = (ItemViewHolder) holder;

        // Bails out on an out-of-range position or a null entry, leaving the row as it was.
        if (position < 0 || position >= mData.size()) {
            return;
        }

        final ShareResUtil.ShareResData shareData = mData.get(position);
        if (shareData == null) {
            return;
        }

        mHolder.iconView.setImageResource(shareData.iconRes);
        mHolder.nameView.setText(shareData.titleRes);

        // Only the icon is clickable; it reports the entry's id, not its position.
        mHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onShareItemClick(shareData.id);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.item_share, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void setListener(ShareClickListener mListener) {
        this.mListener = mListener;
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;

        public final TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView)itemView.findViewById(R.id.share_icon);
            nameView = (TextView)itemView.findViewById(R.id.share_name_tv);

        }
    }

    public void setData(LinkedList<ShareResUtil.ShareResData> data) {
        if (data == null) {
            return;
        }

        // Keeps the caller's list itself; a null argument is ignored and the old data stays.
        mData = data;
        notifyDataSetChanged();
    }
}
