/*
 * Callback that receives a FlowTagLayout and a list of selected positions.
 */
package com.app.view;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
