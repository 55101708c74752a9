/*
 * ButterKnife binder that fills the eight view fields of an AdsView, including customAdFrame, and
 * clears them again. bind looks up each view by numeric id, failing if one is missing, and casts
 * it to the field's type. unbind sets the same eight fields back to null.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;

public class AdsView$$ViewBinder<T extends AdsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two calls: a required lookup by id, then a cast to the declared type. A
    // wrong view type fails at the cast.
    view = finder.findRequiredView(source, 2131558686, "field 'customFbadImage'");
    target.customFbadImage = finder.castView(view, 2131558686, "field 'customFbadImage'");
    view = finder.findRequiredView(source, 2131558689, "field 'customFbadText'");
    target.customFbadText = finder.castView(view, 2131558689, "field 'customFbadText'");
    view = finder.findRequiredView(source, 2131558690, "field 'customFbadAction'");
    target.customFbadAction = finder.castView(view, 2131558690, "field 'customFbadAction'");
    view = finder.findRequiredView(source, 2131558684, "field 'customFbadLoading'");
    target.customFbadLoading = finder.castView(view, 2131558684, "field 'customFbadLoading'");
    view = finder.findRequiredView(source, 2131558685, "field 'customFbadFrame'");
    target.customFbadFrame = finder.castView(view, 2131558685, "field 'customFbadFrame'");
    view = finder.findRequiredView(source, 2131558688, "field 'customInfoFrame'");
    target.customInfoFrame = finder.castView(view, 2131558688, "field 'customInfoFrame'");
    view = finder.findRequiredView(source, 2131558687, "field 'customAdFrame'");
    target.customAdFrame = finder.castView(view, 2131558687, "field 'customAdFrame'");
    view = finder.findRequiredView(source, 2131558691, "field 'customAdChoicesFrame'");
    target.customAdChoicesFrame = finder.castView(view, 2131558691, "field 'customAdChoicesFrame'");
  }

  @Override public void unbind(T target) {
    // After unbind every field is null, so the view's methods must not run until it is bound
    // again.
    target.customFbadImage = null;
    target.customFbadText = null;
    target.customFbadAction = null;
    target.customFbadLoading = null;
    target.customFbadFrame = null;
    target.customInfoFrame = null;
    target.customAdFrame = null;
    target.customAdChoicesFrame = null;
  }
}
