/*
 * Connects FilterFragment's view fields to the views found in a given source and wires up click
 * handling. bind looks up each required view by resource id, casts it to the field's type and
 * stores it on the target. For six of the views it also installs a click listener that forwards to
 * a target method. unbind clears the same ten fields, and bind must run before any code reads
 * them.
 */
package com.quarenor.ui.searchfilter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.ui.custom.input.InputSelector;

public class FilterFragment$$ViewBinder<T extends com.quarenor.ui.searchfilter.FilterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with its description text, which names the field and method, when no view
   * has that id; the cast step likewise names the field when the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, 2131558936, "field 'mLocationSelector' and method 'onUpdateClick'");
    target.mLocationSelector = (InputSelector) finder.castView(view, 2131558936, "field 'mLocationSelector'");
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // dispatched, so a rapid double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // A click on the location selector goes to onUpdateClick, which opens the search location
        // dialog.
        target.onUpdateClick();
      }
    });
    view = (View) finder.findRequiredView(source, 2131558938, "field 'mAgeSelector' and method 'onAgeSelectorClick'");
    target.mAgeSelector = (InputSelector) finder.castView(view, 2131558938, "field 'mAgeSelector'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAgeSelectorClick();
      }
    });
    view = (View) finder.findRequiredView(source, 2131558937, "field 'mGenderSelector' and method 'onGenderSelectorClick'");
    target.mGenderSelector = (InputSelector) finder.castView(view, 2131558937, "field 'mGenderSelector'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onGenderSelectorClick();
      }
    });
    view = (View) finder.findRequiredView(source, 2131558940, "field 'mOrientationSelector' and method 'onSexualOrientationSelectorClick'");
    target.mOrientationSelector = (InputSelector) finder.castView(view, 2131558940, "field 'mOrientationSelector'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSexualOrientationSelectorClick();
      }
    });
    view = (View) finder.findRequiredView(source, 2131558939, "field 'mEducationSelector' and method 'onEducationSelectorClick'");
    target.mEducationSelector = (InputSelector) finder.castView(view, 2131558939, "field 'mEducationSelector'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onEducationSelectorClick();
      }
    });
    view = (View) finder.findRequiredView(source, 2131558943, "field 'mAdvancedOptionsFrame'");
    target.mAdvancedOptionsFrame = (LinearLayout) finder.castView(view, 2131558943, "field 'mAdvancedOptionsFrame'");
    view = (View) finder.findRequiredView(source, 2131558942, "field 'mAdvancedOptionsTitle'");
    target.mAdvancedOptionsTitle = (TextView) finder.castView(view, 2131558942, "field 'mAdvancedOptionsTitle'");
    // The separator is stored as a plain View, so no cast is needed.
    view = (View) finder.findRequiredView(source, 2131558944, "field 'mAddCriteriaSeperator'");
    target.mAddCriteriaSeperator = view;
    view = (View) finder.findRequiredView(source, 2131558945, "field 'mAddCriteria' and method 'onAddCriteriaClick'");
    target.mAddCriteria = (Button) finder.castView(view, 2131558945, "field 'mAddCriteria'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onAddCriteriaClick();
      }
    });
    view = (View) finder.findRequiredView(source, 2131558941, "field 'mExplanation'");
    target.mExplanation = (TextView) finder.castView(view, 2131558941, "field 'mExplanation'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mLocationSelector = null;
    target.mAgeSelector = null;
    target.mGenderSelector = null;
    target.mOrientationSelector = null;
    target.mEducationSelector = null;
    target.mAdvancedOptionsFrame = null;
    target.mAdvancedOptionsTitle = null;
    target.mAddCriteriaSeperator = null;
    target.mAddCriteria = null;
    target.mExplanation = null;
  }
}
