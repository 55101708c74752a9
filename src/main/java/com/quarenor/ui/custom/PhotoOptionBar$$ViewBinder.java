/*
 * Wires a PhotoOptionBar to its five required text views and their click handlers. For each view,
 * bind looks it up by id in the source, casts it into the matching field, and attaches a click
 * listener that calls the target's handler method. unbind only sets the five fields back to null.
 */
package com.quarenor.ui.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class PhotoOptionBar$$ViewBinder<T extends com.quarenor.ui.custom.PhotoOptionBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error raised when the view is absent from the
    // source.
    view = finder.findRequiredView(source, 2131558748, "field 'mAddPhoto' and method 'onClickAddPhoto'");
    target.mAddPhoto = finder.castView(view, 2131558748, "field 'mAddPhoto'");
    // Drops any click on a debounced view that arrives before the re-enable posted by the previous
    // click has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // target is final so that the anonymous listener can capture it.
        target.onClickAddPhoto();
      }
    });
    view = finder.findRequiredView(source, 2131558749, "field 'mEditDesc' and method 'onClickEdit'");
    target.mEditDesc = finder.castView(view, 2131558749, "field 'mEditDesc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickEdit();
      }
    });
    view = finder.findRequiredView(source, 2131558750, "field 'mMore' and method 'onClickMore'");
    target.mMore = finder.castView(view, 2131558750, "field 'mMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickMore();
      }
    });
    view = finder.findRequiredView(source, 2131558751, "field 'mLikePhoto' and method 'onClickVote'");
    target.mLikePhoto = finder.castView(view, 2131558751, "field 'mLikePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickVote();
      }
    });
    view = finder.findRequiredView(source, 2131558752, "field 'mAddComment' and method 'onClickAddComment'");
    target.mAddComment = finder.castView(view, 2131558752, "field 'mAddComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickAddComment();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mAddPhoto = null;
    target.mEditDesc = null;
    target.mMore = null;
    target.mLikePhoto = null;
    target.mAddComment = null;
  }
}
