/*
 * Callback for a clicked item that receives the clicked view and its position.
 */
package com.app.common.adapter;

import android.view.View;

public interface OnItemClickListener {

    public void onItemClick(View view, int position);
}
