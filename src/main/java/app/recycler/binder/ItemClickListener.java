/*
 * Listener receiving a click on an item, given its view and position.
 */
package app.recycler.binder;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);

}
