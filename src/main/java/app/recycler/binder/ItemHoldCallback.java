/*
 * Callback receiving a hold on an item, given its view and position.
 */
package app.recycler.binder;

import android.view.View;

public interface ItemHoldCallback {

    void onItemHold(View view, int position);

}
