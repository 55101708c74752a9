/*
 * Binds a ConfigEntry into a recycler row by moving the entry's existing view into the row's
 * entry_root container, rather than inflating a new view per row.
 */
package com.torrovex.video.chat.manager.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;

import app.live.room.seat.ConfigEntry;

public class EntryHolder extends BaseRecyclerViewHolder<ConfigEntry> {

    public RelativeLayout root;

    public EntryHolder(View itemView, Context context) {
        super(itemView, context);
        root = itemView.findViewById(R.id.entry_root);
    }

    @Override
    public void onRecycled() {

    }

    @Override
    public void onBindPosition(int position) {
        // Clearing first drops any view a previous position left here, so a reused holder never
        // shows two entries.
        root.removeAllViews();
        ConfigEntry entry = getData();
        if (entry != null && entry.getView() != null) {
            View view = entry.getView();
            // A View can have only one parent, and addView throws if it still has one. The entry
            // view is therefore detached from its current parent first, which may be another
            // holder's root.
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(view);
            }
            root.addView(view);
        }
    }
}
