/*
 * Wires the views of a ListConversationMineItem to its fields. bind looks up each required view in
 * source, casts it to the field's declared type and stores it. unbind clears the same seven fields
 * so the item stops holding the views. bind must run before the fields are used; the text passed
 * with each lookup names the field in the error ButterKnife raises when that view is missing.
 */
package com.quarenor.ui.messages.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ListConversationMineItem$$ViewBinder<T extends ListConversationMineItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559022, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, 2131559022, "field 'mAvatar'");
    view = finder.findRequiredView(source, 2131559024, "field 'mImage'");
    target.mImage = finder.castView(view, 2131559024, "field 'mImage'");
    view = finder.findRequiredView(source, 2131559025, "field 'mSnippet'");
    target.mSnippet = finder.castView(view, 2131559025, "field 'mSnippet'");
    view = finder.findRequiredView(source, 2131559026, "field 'mDate'");
    target.mDate = finder.castView(view, 2131559026, "field 'mDate'");
    view = finder.findRequiredView(source, 2131559020, "field 'mMIABResultMessage'");
    target.mMIABResultMessage = finder.castView(view, 2131559020, "field 'mMIABResultMessage'");
    view = finder.findRequiredView(source, 2131559023, "field 'mMIABIndicator'");
    target.mMIABIndicator = finder.castView(view, 2131559023, "field 'mMIABIndicator'");
    view = finder.findRequiredView(source, 2131559018, "field 'mMiabContainer'");
    // mMiabContainer is declared as a plain View, so it is stored without a cast.
    target.mMiabContainer = view;
  }

  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mImage = null;
    target.mSnippet = null;
    target.mDate = null;
    target.mMIABResultMessage = null;
    target.mMIABIndicator = null;
    target.mMiabContainer = null;
  }
}
