/*
 * Binds BoostProfileActivity's six view fields from the source through the ButterKnife finder and
 * wires the boost button to onBoostProfileButtonClick. Views are looked up with findRequiredView,
 * so a view missing from the layout fails during bind rather than later. castView casts each view
 * to the field's declared type, and the description string names the field or method in any error
 * message.
 */
package com.quarenor.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BoostProfileActivity$$ViewBinder<T extends BoostProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558518, "field 'mBoostTitle'");
    target.mBoostTitle = finder.castView(view, 2131558518, "field 'mBoostTitle'");
    view = finder.findRequiredView(source, 2131558519, "field 'mBoostTag'");
    target.mBoostTag = finder.castView(view, 2131558519, "field 'mBoostTag'");
    view = finder.findRequiredView(source, 2131558521, "field 'mBoostProfileInformation'");
    target.mBoostProfileInformation = finder.castView(view, 2131558521, "field 'mBoostProfileInformation'");
    view = finder.findRequiredView(source, 2131558523, "field 'mBoostProfileCost'");
    target.mBoostProfileCost = finder.castView(view, 2131558523, "field 'mBoostProfileCost'");
    view = finder.findRequiredView(source, 2131558525, "field 'mBoostProfileFeatureListView'");
    target.mBoostProfileFeatureListView = finder.castView(view, 2131558525, "field 'mBoostProfileFeatureListView'");
    view = finder.findRequiredView(source, 2131558520, "field 'mMeter'");
    target.mMeter = finder.castView(view, 2131558520, "field 'mMeter'");
    // The boost button gets no field, only a debouncing listener, so rapid repeated taps send one
    // call to onBoostProfileButtonClick instead of several.
    view = finder.findRequiredView(source, 2131558522, "method 'onBoostProfileButtonClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onBoostProfileButtonClick();
          }
        });
  }

  /**
   * Nulls all six fields so the activity drops its references to the views. The button's listener
   * stays set.
   */
  @Override public void unbind(final T target) {
    target.mBoostTitle = null;
    target.mBoostTag = null;
    target.mBoostProfileInformation = null;
    target.mBoostProfileCost = null;
    target.mBoostProfileFeatureListView = null;
    target.mMeter = null;
  }
}
