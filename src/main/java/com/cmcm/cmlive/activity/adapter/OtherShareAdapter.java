/*
 * Shows share targets as icon-and-title cells in a RecyclerView. The items come from a list copied
 * at construction. Only the first eight show until setShowAll(true) reveals the rest. A click on a
 * cell sends that entry's id to the listener, if one is set.
 */
package com.cmcm.cmlive.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.live.utils.ShareResUtil;
import com.cmcm.livesdk.R;
import com.cmcm.user.share.ShareClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OtherShareAdapter extends RecyclerView.Adapter<OtherShareAdapter.ShareViewHolder> {
    public List<ShareResUtil.ShareResData> list = new ArrayList<>();
    public boolean showAll = false;
    public ShareClickListener mListener;

    /**
     * A null list leaves the adapter empty. Otherwise the entries are copied into the adapter's
     * own ArrayList.
     */
    public OtherShareAdapter(LinkedList<ShareResUtil.ShareResData> list) {
        if (list == null) return;
        this.list.addAll(list);
    }

    @Override
    public int getItemCount() {
        if (showAll) return list.size();
        // With 12 entries and showAll false, only 8 cells are shown.
        if (list.size() > 8) return 8;
        return list.size();
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        // The item count changes with the flag, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void setListener(ShareClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the root layout params from the item layout are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_share, null);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, final int position) {
        holder.name.setText(list.get(position).titleRes);
        holder.icon.setImageResource(list.get(position).iconRes);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is the one captured when the cell was bound; the id is read
                    // from the list at click time.
                    mListener.onShareItemClick(list.get(position).id);
                }
            }
        });
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public TextView name;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.item_other_icon);
            name = (TextView) itemView.findViewById(R.id.item_other_name);
        }
    }
}
