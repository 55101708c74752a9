package com.cmcm.letter.Gallery.listener;

import android.view.View;

/**
 * Receives the clicked item's view and its index in the list.
 */
public interface OnRecyclerViewClickListener {

    /**
     * item被点击回调接口
     *
     * @param view     点击item项view
     * @param position 点击item位置索引
     */
    void onItemClick(View view, int position);
}
