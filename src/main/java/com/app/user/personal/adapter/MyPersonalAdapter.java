/*
 * Backs a grid-style menu list in a RecyclerView, with two row kinds: regular menu entries and
 * full-width divider rows. getItemViewType picks the kind from each item's retry flag, and
 * onCreateViewHolder inflates the matching layout. onAttachedToRecyclerView makes divider rows
 * span a whole grid row. Only regular rows are bound; their click handler reads the item back from
 * the row's view tag. The list is shared by reference with the caller through setItems, so callers
 * must notify the adapter themselves after changing it.
 */
package com.app.user.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.uicommon.R;

import app.live.accountdecor.model.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class MyPersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type 1 marks divider rows; TYPE_ITEM is derived from it as 1 - 1 = 0 for regular menu
     * rows.
     */
    public static int TYPE_LINE = 1;
    public static int TYPE_ITEM = TYPE_LINE - 1;
    public Context context;
    public List<MenuItem2> items = new ArrayList<>();

    public MyPersonalAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    /**
     * Reads items without a null check, so it relies on items being non-null whenever getItemCount
     * reports rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isRetryItem()) {
            return TYPE_LINE;
        }
        return TYPE_ITEM;
    }

    public final void bindHolder(final MyHolder holder, final MenuItem2 item) {
        if (item.getBadgeCount() == 0) {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.redText.setVisibility(View.INVISIBLE);
            holder.nameText.setVisibility(View.INVISIBLE);
        } else {
            holder.imageView.setImageResource(item.getBadgeCount());
            holder.nameText.setText(item.getLabelRes());
            holder.imageView.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            if (item.isEnabled())
                holder.redText.setVisibility(View.VISIBLE);
            else
                holder.redText.setVisibility(View.GONE);
        }
        holder.redText.setVisibility(item.isEnabled() ? View.VISIBLE : View.GONE);
        holder.rootView.setTag(item);
        holder.rootView.setOnClickListener(clickListener);
    }

    /**
     * The given list is kept by reference, not copied. The previous list object is cleared first
     * unless it is the same object, and no change notification is sent here.
     */
    public void setItems(List<MenuItem2> items1) {
        if (items != null && items != items1) {
            items.clear();
        }
        items = items1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Span sizes are only adjusted for a GridLayoutManager; with any other layout manager,
        // every row keeps its default size.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The size check returns a span of 1 for positions past the current list
                    // instead of reading out of range.
                    if (position < items.size() && items.get(position).isRetryItem()) {
                        return 3;  // line items take the full row
                    }
                    return 1;
                }
            });
        }
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Divider holders are not MyBottomLineView-bound, so they show the inflated layout
        // unchanged.
        if (holder instanceof MyHolder) {
            MenuItem2 item = items.get(position);
            bindHolder((MyHolder) holder, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than TYPE_ITEM, not just TYPE_LINE, gets the divider layout.
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_mypage_item, null);
            return new MyHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_mypage_item_line, null);
            return new MyBottomLineView(view);
        }
    }

    public static class MyBottomLineView extends RecyclerView.ViewHolder {
        public View view;

        public MyBottomLineView(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Marks the clicked item as disabled before forwarding to the item's own listener. Nothing is
     * redrawn here, so the red marker stays until the row is bound again.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MenuItem2 item = (MenuItem2) v.getTag();
            item.setEnabled(false);
            if (item.getClickListener() != null) {
                item.getClickListener().onClick(v);
            }

        }
    };

    /**
     * Caches the row's child views once per holder so bindHolder does not search the view tree on
     * every bind.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        public TextView redText;
        public TextView nameText;
        public ImageView imageView;
        public View rootView;

        public MyHolder(View itemView) {
            super(itemView);
            redText = (TextView) itemView.findViewById(R.id.red);
            nameText = (TextView) itemView.findViewById(R.id.name);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            redText = (TextView) itemView.findViewById(R.id.red);
            rootView = itemView;
        }
    }
}
