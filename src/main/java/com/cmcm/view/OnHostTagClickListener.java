package com.cmcm.view;

import android.view.View;

/**
 * Tag onTagClick event listener  
 *
 */
public interface OnHostTagClickListener {
    /**
     * Called when a tag in a FlowHostTagLayout is clicked, with its position.
     */
    void onItemClick(FlowHostTagLayout parent, View view, int position);
}
