/*
 * Looks up InputSelector's views by id in the given source and assigns them to its fields, then
 * nulls them all on unbind; subclass binders call bind and unbind here first and add their own
 * fields.
 */
package com.quarenor.ui.custom.input;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class InputSelector$$ViewBinder<T extends InputSelector> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView throws if the id is missing, naming the field in its message, and castView
    // casts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.frame, "field 'mFrame'");
    target.mFrame = finder.castView(view, R.id.frame, "field 'mFrame'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.icon_container, "field 'mIconContainer'");
    target.mIconContainer = finder.castView(view, R.id.icon_container, "field 'mIconContainer'");
    view = finder.findRequiredView(source, R.id.icon_divider, "field 'mIconDivider'");
    // No cast here because mIconDivider is declared as a plain View.
    target.mIconDivider = view;
    // Optional lookup: a layout without a summary view leaves mSummary null instead of failing.
    view = finder.findOptionalView(source, R.id.summary, null);
    target.mSummary = finder.castView(view, R.id.summary, "field 'mSummary'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mFrame = null;
    target.mIcon = null;
    target.mIconContainer = null;
    target.mIconDivider = null;
    target.mSummary = null;
  }
}
