/*
 * Connects a FancyDialogDelegate's view fields to the views inside an inflated layout, and
 * releases them again. The constructor finds each view by resource id in the given root, checks
 * its type, and stores it on the target. unbind clears every one of those fields and drops the
 * target reference. A second unbind call fails, so each binding can be released only once.
 */
package com.quarenor.base.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarenor.R;

public class FancyDialogDelegate_ViewBinding implements Unbinder {
  private FancyDialogDelegate target;

  @UiThread
  public FancyDialogDelegate_ViewBinding(FancyDialogDelegate target, View source) {
    this.target = target;

   // findRequiredViewAsType raises an error naming the field when the id is absent from source or
   // the view has a different class. Because of this, the layout must contain every one of these
   // ids with the listed widget types.
   target.dialogFancyTitle = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_title, "field 'dialogFancyTitle'", TextView.class);
    target.dialogFancyMessage = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_message, "field 'dialogFancyMessage'", TextView.class);
    target.dialogFancyDealTitle = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_deal_title, "field 'dialogFancyDealTitle'", TextView.class);
    target.dialogFancyDealMessage = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_deal_message, "field 'dialogFancyDealMessage'", TextView.class);
    target.dialogFancyCost = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_cost, "field 'dialogFancyCost'", TextView.class);
    target.dialogFancyIconGroup = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_icon_group, "field 'dialogFancyIconGroup'", FrameLayout.class);
    target.dialogFancyIcon = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_icon, "field 'dialogFancyIcon'", ImageView.class);
    target.dialogFancyIconBg = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_icon_bg, "field 'dialogFancyIconBg'", ImageView.class);
    target.dialogFancySubIconGroup = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_subicon_group, "field 'dialogFancySubIconGroup'", FrameLayout.class);
    target.dialogFancySubIcon = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_subicon, "field 'dialogFancySubIcon'", ImageView.class);
    target.dialogFancySubIconBg = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_subicon_bg, "field 'dialogFancySubIconBg'", ImageView.class);
    target.dialogFancyButtoncontainer = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_buttoncontainer, "field 'dialogFancyButtoncontainer'", LinearLayout.class);
    target.dialogFancyCancelButtonContainer = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_cancel_buttoncontainer,
        "field 'dialogFancyCancelButtonContainer'", LinearLayout.class);
    target.dialogFancyContainer = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_container, "field 'dialogFancyContainer'", ScrollView.class);
    target.dialogFancyBottom = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_bottomcontainer, "field 'dialogFancyBottom'", LinearLayout.class);
    target.dialogFancyContent = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_content, "field 'dialogFancyContent'", FrameLayout.class);
    target.dialogFancyCustomContent = Utils.findRequiredViewAsType(source, R.id.dialog_fancy_customcontent, "field 'dialogFancyCustomContent'", LinearLayout.class);
  }

  @Override 
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before the views are cleared. Once
    // that is done, any later unbind hits the null check and throws.
    FancyDialogDelegate target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling each field releases the views, so the target no longer holds the layout after
    // unbinding.
    target.dialogFancyTitle = null;
    target.dialogFancyMessage = null;
    target.dialogFancyDealTitle = null;
    target.dialogFancyDealMessage = null;
    target.dialogFancyCost = null;
    target.dialogFancyIconGroup = null;
    target.dialogFancyIcon = null;
    target.dialogFancyIconBg = null;
    target.dialogFancySubIconGroup = null;
    target.dialogFancySubIcon = null;
    target.dialogFancySubIconBg = null;
    target.dialogFancyButtoncontainer = null;
    target.dialogFancyCancelButtonContainer = null;
    target.dialogFancyContainer = null;
    target.dialogFancyBottom = null;
    target.dialogFancyContent = null;
    target.dialogFancyCustomContent = null;
  }
}
