/*
 * Binds an activity's list view and search view from its layout into the activity's fields, and
 * clears them again on unbind.
 */
package com.quarenor.jobautocompleter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarenor.R;

public class JobAutoCompleterActivity_ViewBinding implements Unbinder {
  private JobAutoCompleterActivity target;

  @UiThread
  public JobAutoCompleterActivity_ViewBinding(JobAutoCompleterActivity target) {
    // With no source given, the views are looked up under the activity window's decor view, so the
    // content layout has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobAutoCompleterActivity_ViewBinding(JobAutoCompleterActivity target, View source) {
    this.target = target;

    target.listView =
        Utils.findRequiredViewAsType(source, R.id.activity_suggetions_listview, "field 'listView'",
            ListView.class);
    target.searchView =
        Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'",
            SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobAutoCompleterActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.searchView = null;
  }
}
