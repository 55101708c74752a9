/*
 * Connects VerifiedView's photo, title, date, icon, services list and verify-now button to views
 * found by id in the source. Debounced clicks on the photo go to onVerifiedPhotoClick, and clicks
 * on the button go to onClick. unbind nulls all six fields.
 */
package com.quarenor.ui.verification;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VerifiedView$$ViewBinder<T extends VerifiedView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The photo is both a field and a click target, so its listener is added right after the cast.
    view = finder.findRequiredView(source, 2131558791, "field 'mVerifiedPhoto' and method 'onVerifiedPhotoClick'");
    target.mVerifiedPhoto = finder.castView(view, 2131558791, "field 'mVerifiedPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVerifiedPhotoClick();
      }
    });
    view = finder.findRequiredView(source, 2131558793, "field 'mVerifiedTitle'");
    target.mVerifiedTitle = finder.castView(view, 2131558793, "field 'mVerifiedTitle'");
    view = finder.findRequiredView(source, 2131558794, "field 'mVerifiedDate'");
    target.mVerifiedDate = finder.castView(view, 2131558794, "field 'mVerifiedDate'");
    view = finder.findRequiredView(source, 2131558792, "field 'mVerifiedIcon'");
    target.mVerifiedIcon = finder.castView(view, 2131558792, "field 'mVerifiedIcon'");
    view = finder.findRequiredView(source, 2131558796, "field 'mServicesFrame'");
    target.mServicesFrame = finder.castView(view, 2131558796, "field 'mServicesFrame'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap posts one event.
    view = finder.findRequiredView(source, 2131558795, "field 'mVerifyNowButton' and method 'onClick'");
    target.mVerifyNowButton = finder.castView(view, 2131558795, "field 'mVerifyNowButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mVerifiedPhoto = null;
    target.mVerifiedTitle = null;
    target.mVerifiedDate = null;
    target.mVerifiedIcon = null;
    target.mServicesFrame = null;
    target.mVerifyNowButton = null;
  }
}
