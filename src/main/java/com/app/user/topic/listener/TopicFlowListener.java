/*
 * Callback for a click on an item, given its view and position.
 */
package com.app.user.topic.listener;

import android.view.View;

public interface TopicFlowListener {
    void onItemClick(View v, int position);
}
