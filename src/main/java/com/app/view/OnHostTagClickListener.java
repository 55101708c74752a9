/*
 * Callback for a tap on a FlowHostTagLayout item, with its view and position.
 */
package com.app.view;

import android.view.View;

public interface OnHostTagClickListener {

    void onItemClick(FlowHostTagLayout parent, View view, int position);
}
