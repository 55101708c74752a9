package com.cmcm.view;

import java.util.List;

/**
 *    Tag onTagSelect event listener   
 *
 */
public interface OnTagSelectListener {
    /**
     * Receives the layout and the current selection as a list of integers.
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
