package com.app.letter.Gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.click.ItemClickListener;
import app.gallery.loader.FadeInImageListener;

import java.util.List;

/**
 * Base for the gallery RecyclerView adapters. It holds the item list, the context, an inflater
 * made from that context, an optional click listener and an image loader for subclasses to set.
 * Its own holder creation returns null and its binding does nothing, so subclasses override both.
 */
public class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * 点击监听
     */
    protected ItemClickListener itemClickListener;
    /**
     * Left null here; subclasses assign it in their constructors.
     */
    protected FadeInImageListener imageLoader;


    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }


}
