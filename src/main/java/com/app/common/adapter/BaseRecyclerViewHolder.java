/*
 * Base view holder that stores the bound item in data before calling onBindPosition, so subclasses
 * can read data there; onRecycled lets them release state. setItemClickListener does nothing
 * unless overridden, and hashCode follows the bound item when one is set.
 */
package com.app.common.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.adapter.OnItemClickListener;

/**
 * ViewHolder基础类
 */
public abstract class BaseRecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public T data;
    public Context context;

    public BaseRecyclerViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    public void bind(T data, int position) {
        this.data = data;
        onBindPosition(position);
    }


    public void setItemClickListener(OnItemClickListener itemClickListener) {
    }

    public abstract void onBindPosition(int position);

    public abstract void onRecycled();

    public T getData() {
        return data;
    }

    @Override
    public int hashCode() {
        if (data != null) {
            return data.hashCode();
        }
        return super.hashCode();
    }
}
