/*
 * Binds MIABComposerFragment's widget fields to views found under source, casting each view to the
 * field's widget type. It also hooks the throw and suggestion buttons to their handler methods.
 * inject must run on the inflated layout before any field is used. reset nulls the six fields
 * again but leaves the click listeners on the views.
 */
package com.quarenor.ui.messagebottle;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class MIABComposerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarenor.ui.messagebottle.MIABComposerFragment target, Object source) {
    View view;
    // Each findRequiredView fails with its quoted description when the id is missing. A layout
    // lacking any of these views therefore stops inject there, and the later fields stay unset.
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_spinner, "field 'mBottleSpinner'");
    target.mBottleSpinner = (android.widget.Spinner) view;
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_characters_left, "field 'mCharatersLeft'");
    target.mCharatersLeft = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_message, "field 'mMessageEditText'");
    target.mMessageEditText = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_button, "field 'mThrowBottleButton' and method 'onThrowBottleButton'");
    target.mThrowBottleButton = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onThrowBottleButton();
        }
      });
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_error, "field 'mErrorMessage'");
    target.mErrorMessage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_cost, "field 'mCost'");
    target.mCost = (android.widget.TextView) view;
    // The suggestion button has no field and is looked up only to attach its listener, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.message_in_a_bottle_suggestion_button, "method 'onSuggestionButton'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSuggestionButton();
        }
      });
  }
  public static void reset(com.quarenor.ui.messagebottle.MIABComposerFragment target) {
    target.mBottleSpinner = null;
    target.mCharatersLeft = null;
    target.mMessageEditText = null;
    target.mThrowBottleButton = null;
    target.mErrorMessage = null;
    target.mCost = null;
  }
}
