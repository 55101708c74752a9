/*
 * Base RecyclerView adapter that keeps an untyped item list and routes item clicks to an
 * OnItemClickListener by position. Binding tags each item view with its position, lets subclasses
 * add extras via bindExtra, then passes the item to the holder. When clickable, the adapter itself
 * listens and reads the tag back. Otherwise the listener is handed to the holder and removed on
 * recycle. Mutators change the list and send matching range notifications.
 */
package com.app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.R;

import com.app.common.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycleview 基础适配类
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>
        implements View.OnClickListener {
    /**
     * 数据
     */
    public ArrayList items;
    public Context context;
    
    public final LayoutInflater inflater;

    public OnItemClickListener itemClickListener;
    /**
     * Checked on each bind, so changing it affects only views bound afterwards.
     */
    public boolean clickable = true;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(context);
    }

    public BaseRecyclerAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Also drops the click listener. The removal count is taken before clearing: 5 items gives
     * notifyItemRangeRemoved(0, 5).
     */
    public void clear() {
        itemClickListener = null;
        int preCount = items.size();
        items.clear();
        notifyItemRangeRemoved(0, preCount);
    }

    /**
     * Returns null for out-of-range positions instead of throwing.
     */
    public Object getItem(int position) {
        if (position < 0 || getItemCount() == 0 || position >= getItemCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        Object item = items.get(position);

        if (clickable) {
            holder.itemView.setOnClickListener(this);
        } else {
            holder.setItemClickListener(itemClickListener);
        }

        // onClick reads this tag back; it holds the position at bind time and is refreshed on each
        // rebind.
        holder.itemView.setTag(R.id.base_adapter_position, position);
        bindExtra(holder, position);
        holder.bind(item, position);
    }


    public void bindExtra(BaseRecyclerViewHolder holder, int position) {
    }

    @Override
    public void onViewRecycled(BaseRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        if (!clickable) {
            holder.setItemClickListener(null);
        }
        holder.onRecycled();
    }

    /**
     * An index at or past the end appends instead: index 7 on a 3-item list adds at position 3 and
     * notifies insertion at 3. A negative index reaches items.set and throws
     * IndexOutOfBoundsException.
     */
    public void updateItem(int index, Object item) {
        if (index < items.size()) {
            items.set(index, item);
            notifyItemChanged(index);
        } else {
            items.add(item);

            notifyItemInserted((items.size() - 1) >= 0 ? (items.size() - 1) : 0);
        }
    }

    /**
     * Sends removal and insertion as separate notifications; a null aItems makes addAll throw
     * NullPointerException.
     */
    public void setItems(List aItems) {
        int preCount = items.size();
        if (preCount > 0) {
            items.clear();
            notifyItemRangeRemoved(0, preCount);
        }
        items.addAll(aItems);

        notifyItemRangeInserted(0, items.size());
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public abstract BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * Only an Integer position tag triggers the listener; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            Object pos = v.getTag(R.id.base_adapter_position);
            if (pos instanceof Integer) {
                itemClickListener.onItemClick(v, (int) pos);
            }
        }
    }

}
