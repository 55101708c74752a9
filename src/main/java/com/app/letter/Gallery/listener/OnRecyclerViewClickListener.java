package com.app.letter.Gallery.listener;

import android.view.View;

/**
 * Callback for a tapped RecyclerView item, given the tapped view and its adapter position.
 */
public interface OnRecyclerViewClickListener {

    /**
     * RecyclerView 的 item 的点击事件
     *
     * @param view
     * @param position
     */
    void onItemClick(View view, int position);
}
