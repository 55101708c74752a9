/*
 * Receives a click on a list item's view and its position.
 */
package app.topic.listener;

import android.view.View;

public interface OnItemClickListener {
    void  onItemClick(View view, int position);
}
