/*
 * A placeholder card whose bind does nothing and whose createViewHolder returns null, so it
 * produces no view holder.
 */
package com.cmcm.homepage.view.card;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于对默认卡片的填充
 */
public class DefaultCardDemo extends BaseCard{
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int pos, Context mContext, String channelId) {

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int pos, Context mContext, String channelId) {
        return null;
    }
}
