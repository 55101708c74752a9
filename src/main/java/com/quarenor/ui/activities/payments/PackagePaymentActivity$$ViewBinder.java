/*
 * Looks up four required views by resource id in the given source and assigns them, cast to their
 * widget types, to the activity's fields. The description string passed with each id names the
 * field in the finder's error if that view is absent. The unbind method clears the same four
 * fields.
 */
package com.quarenor.ui.activities.payments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PackagePaymentActivity$$ViewBinder<T extends PackagePaymentActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558624, "field 'packageDetailIcon'");
    target.packageDetailIcon = (ImageView) finder.castView(view, 2131558624, "field 'packageDetailIcon'");
    view = finder.findRequiredView(source, 2131558625, "field 'packageDetailHeader'");
    target.packageDetailHeader = (TextView) finder.castView(view, 2131558625, "field 'packageDetailHeader'");
    view = finder.findRequiredView(source, 2131558626, "field 'packageDetailBody'");
    target.packageDetailBody = (TextView) finder.castView(view, 2131558626, "field 'packageDetailBody'");
    view = finder.findRequiredView(source, 2131558623, "field 'packageDetailBackground'");
    target.packageDetailBackground = (RelativeLayout) finder.castView(view, 2131558623, "field 'packageDetailBackground'");
  }

  /**
   * Nulls the four fields so the activity no longer holds these views, and any use of them before
   * the next bind sees null.
   */
  @Override public void unbind(final T target) {
    target.packageDetailIcon = null;
    target.packageDetailHeader = null;
    target.packageDetailBody = null;
    target.packageDetailBackground = null;
  }
}
