/*
 * Binds a suggestion item's icon and text fields to its child views, and releases them on unbind.
 */
package com.quarenor.locationautocompleter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarenor.R;

public class LocationSuggestionView_ViewBinding implements Unbinder {
  private LocationSuggestionView target;

  @UiThread
  public LocationSuggestionView_ViewBinding(LocationSuggestionView target) {
    // The view itself is the search root, so the icon and text must be among its own descendants
    // or the required lookup fails.
    this(target, target);
  }

  @UiThread
  public LocationSuggestionView_ViewBinding(LocationSuggestionView target, View source) {
    this.target = target;

    target.itemSuggestionIcon = Utils.findRequiredViewAsType(source, R.id.item_suggestion_icon, "field 'itemSuggestionIcon'", ImageView.class);
    target.itemSuggestionText = Utils.findRequiredViewAsType(source, R.id.item_suggestion_text, "field 'itemSuggestionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSuggestionView target = this.target;
    // Nulling the target first makes any repeated unbind fail with this exception rather than
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemSuggestionIcon = null;
    target.itemSuggestionText = null;
  }
}
