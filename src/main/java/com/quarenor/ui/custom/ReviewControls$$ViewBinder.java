/*
 * Binds the four review-control views of a ReviewControls to its fields by id and sets them back
 * to null in unbind.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;

public class ReviewControls$$ViewBinder<T extends ReviewControls> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each missing id stops binding with the quoted field name.
    view = finder.findRequiredView(source, 2131558682, "field 'componentReviewVideoAction'");
    target.componentReviewVideoAction = finder.castView(view, 2131558682, "field 'componentReviewVideoAction'");
    view = finder.findRequiredView(source, 2131558681, "field 'componentReviewExplainVideo'");
    target.componentReviewExplainVideo = finder.castView(view, 2131558681, "field 'componentReviewExplainVideo'");
    // The controls container and the retry view are stored without castView because their fields
    // are plain View, so no type check is needed.
    view = finder.findRequiredView(source, 2131558680, "field 'componentReviewVideoControls'");
    target.componentReviewVideoControls = view;
    view = finder.findRequiredView(source, 2131558683, "field 'componentReviewRetry'");
    target.componentReviewRetry = view;
  }

  @Override public void unbind(T target) {
    target.componentReviewVideoAction = null;
    target.componentReviewExplainVideo = null;
    target.componentReviewVideoControls = null;
    target.componentReviewRetry = null;
  }
}
