/*
 * Binds the location autocompleter screen's list view and search view fields to views found in a
 * layout, and clears them again on unbind.
 */
package com.quarenor.locationautocompleter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarenor.R;

public class LocationAutoCompleterActivity_ViewBinding implements Unbinder {
  private LocationAutoCompleterActivity target;

  @UiThread
  public LocationAutoCompleterActivity_ViewBinding(LocationAutoCompleterActivity target) {
    // With no source view given, the window's decor view is searched, so the activity's content
    // must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationAutoCompleterActivity_ViewBinding(LocationAutoCompleterActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.activity_suggetions_listview, "field 'listView'", ListView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAutoCompleterActivity target = this.target;
    // The target reference is dropped on the first call, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.searchView = null;
  }
}
