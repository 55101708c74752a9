package com.cmcm.view;

import android.view.View;

/**
 *    Tag onTagClick event listener  
 *
 */
public interface OnTagClickListener {
    /**
     * Called when a tag in a FlowTagLayout is clicked, with its position.
     */
    void onItemClick(FlowTagLayout parent, View view, int position);
}
