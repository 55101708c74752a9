/*
 * Callback for a tap on a FlowTagLayout item, with its view and position.
 */
package com.app.view;

import android.view.View;

public interface OnTagClickListener {

    void onItemClick(FlowTagLayout parent, View view, int position);
}
