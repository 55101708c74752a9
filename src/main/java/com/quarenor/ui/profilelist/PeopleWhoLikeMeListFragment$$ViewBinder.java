/*
 * Binds the like-list fragment's swipe views after the parent binder has bound the shared list
 * views, and clears them again on unbind. The two swipe hint views are optional and stay null if
 * the layout lacks them.
 */
package com.quarenor.ui.profilelist;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class PeopleWhoLikeMeListFragment$$ViewBinder<T extends PeopleWhoLikeMeListFragment> extends AbstractProfileListFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    target.mSwipeLeft = finder.findOptionalView(source, R.id.wholikesme_swipe_left, null);
    target.mSwipeRight = finder.findOptionalView(source, R.id.wholikesme_swipe_right, null);
    // The explanation text is required: findRequiredView reports the quoted field when the id is
    // missing, and castView converts the view to the field's TextView type.
    target.mSwipeExplained = finder.castView(finder.findRequiredView(source, R.id.wholikesme_swipe_explained, "field 'mSwipeExplained'"), R.id.wholikesme_swipe_explained, "field 'mSwipeExplained'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSwipeLeft = null;
    target.mSwipeRight = null;
    target.mSwipeExplained = null;
  }
}
