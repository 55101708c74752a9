/*
 * Callback told when a view's alpha changes, with the new value.
 */
package app.view;

import android.view.View;

public interface ViewAlphaListener {
    public void onAlphaChanged(View view, float alpha);
}
