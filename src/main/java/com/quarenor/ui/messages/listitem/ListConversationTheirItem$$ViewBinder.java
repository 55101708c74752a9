/*
 * Connects a ListConversationTheirItem to the views of its inflated layout through ButterKnife.
 * bind finds each required view by resource id in the source, casts it to the field's type and
 * stores it on the target, and unbind clears the same seven fields. The avatar lookup also
 * installs the click listener that forwards taps to the item's onClickAvatar, so the profile
 * navigation is triggered from here.
 */
package com.quarenor.ui.messages.listitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class ListConversationTheirItem$$ViewBinder<T extends ListConversationTheirItem> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names both the field and the click method, and ButterKnife uses
        // it in the error raised when the required view is absent from the layout.
        view = finder.findRequiredView(source, R.id.theirs_card_avatar, "field 'mAvatar' and method 'onClickAvatar'");
        target.mAvatar = finder.castView(view, R.id.theirs_card_avatar, "field 'mAvatar'");
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one
        // has been handled, so a quick double tap opens the profile once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View p0) {
                target.onClickAvatar();
            }
        });
        view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
        target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.theirs_card_bottom_text, "field 'mSnippet'");
        target.mSnippet = finder.castView(view, R.id.theirs_card_bottom_text, "field 'mSnippet'");
        view = finder.findRequiredView(source, R.id.theirs_card_time, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.theirs_card_time, "field 'mDate'");
        view = finder.findRequiredView(source, R.id.miab_card_label, "field 'mMIABMessage'");
        target.mMIABMessage = finder.castView(view, R.id.miab_card_label, "field 'mMIABMessage'");
        view = finder.findRequiredView(source, R.id.miab_card_icon, "field 'mMIABIndicator'");
        target.mMIABIndicator = finder.castView(view, R.id.miab_card_icon, "field 'mMIABIndicator'");
        // The container is stored as a plain View, so no cast step is needed.
        view = finder.findRequiredView(source, R.id.miab_card, "field 'mMiabContainer'");
        target.mMiabContainer = view;
    }

    /**
     * Only the field references are released; the avatar's click listener stays attached to the
     * view itself.
     */
    @Override public void unbind(T target) {
        target.mAvatar = null;
        target.mImage = null;
        target.mSnippet = null;
        target.mDate = null;
        target.mMIABMessage = null;
        target.mMIABIndicator = null;
        target.mMiabContainer = null;
    }
}
