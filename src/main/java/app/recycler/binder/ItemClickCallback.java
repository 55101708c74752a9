/*
 * Callback receiving an action on an item, given its view and position.
 */
package app.recycler.binder;

import android.view.View;

public interface ItemClickCallback {

    void onItemAction(View view, int position);

}
