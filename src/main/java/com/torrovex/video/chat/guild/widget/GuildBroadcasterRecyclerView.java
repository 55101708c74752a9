/*
 * Adds a pull-to-refresh wrapper whose inner scrolling view is a plain RecyclerView.
 */
package com.torrovex.video.chat.guild.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class GuildBroadcasterRecyclerView extends PullToRefreshRecyclerView<RecyclerView> {

    public GuildBroadcasterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The inner RecyclerView is built from the same XML attributes as the wrapper.
     */
    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }
}
