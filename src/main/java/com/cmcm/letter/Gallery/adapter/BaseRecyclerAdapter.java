/*
 * Generic base for the gallery RecyclerView adapters: it holds the item list, the context, an
 * inflater made from it, the item-click listener and an image display listener that subclasses may
 * set. Its create and bind methods return null and do nothing, so each subclass overrides both.
 */
package com.cmcm.letter.Gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.letter.Gallery.core.AnimateFirstDisplayListener;
import com.cmcm.letter.Gallery.listener.OnRecyclerViewClickListener;

import java.util.List;

public class BaseRecyclerAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public List<T> list;
    public Context mContext;
    public LayoutInflater mInflater;
    public OnRecyclerViewClickListener mOnClickListener;
    public AnimateFirstDisplayListener imageDisplayListener = null;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnRecyclerViewClickListener onItemClickListener) {
        this.mOnClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }
}
