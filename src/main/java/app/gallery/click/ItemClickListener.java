/*
 * Callback reporting a click on a view together with its list position.
 */
package app.gallery.click;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
