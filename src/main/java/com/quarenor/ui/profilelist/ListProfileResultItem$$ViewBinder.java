/*
 * Wires the ten widget fields of a ListProfileResultItem to views in its layout and clears them
 * again. bind looks up each view by its numeric ID with findRequiredView and then casts it to the
 * field's type with castView. unbind sets the same ten fields back to null, so the item no longer
 * holds references to its views.
 */
package com.quarenor.ui.profilelist;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ListProfileResultItem$$ViewBinder<T extends ListProfileResultItem> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these IDs makes ButterKnife fail
   * instead of leaving the field null. The quoted text only names the field in that failure
   * message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559075, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, 2131559075, "field 'mAvatar'");
    view = finder.findRequiredView(source, 2131559078, "field 'mName'");
    target.mName = finder.castView(view, 2131559078, "field 'mName'");
    view = finder.findRequiredView(source, 2131559079, "field 'mLocation'");
    target.mLocation = finder.castView(view, 2131559079, "field 'mLocation'");
    view = finder.findRequiredView(source, 2131559080, "field 'mJob'");
    target.mJob = finder.castView(view, 2131559080, "field 'mJob'");
    view = finder.findRequiredView(source, 2131559077, "field 'mPhotoCount'");
    target.mPhotoCount = finder.castView(view, 2131559077, "field 'mPhotoCount'");
    view = finder.findRequiredView(source, 2131559081, "field 'mRelationshipStatus'");
    target.mRelationshipStatus = finder.castView(view, 2131559081, "field 'mRelationshipStatus'");
    view = finder.findRequiredView(source, 2131559076, "field 'mResultFlag'");
    target.mResultFlag = finder.castView(view, 2131559076, "field 'mResultFlag'");
    view = finder.findRequiredView(source, 2131559082, "field 'mNew'");
    target.mNew = finder.castView(view, 2131559082, "field 'mNew'");
    view = finder.findRequiredView(source, 2131559071, "field 'mVoter'");
    target.mVoter = finder.castView(view, 2131559071, "field 'mVoter'");
    view = finder.findRequiredView(source, 2131559072, "field 'mVoteState'");
    target.mVoteState = finder.castView(view, 2131559072, "field 'mVoteState'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order. The target object itself
   * stays usable and can be bound again.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mName = null;
    target.mLocation = null;
    target.mJob = null;
    target.mPhotoCount = null;
    target.mRelationshipStatus = null;
    target.mResultFlag = null;
    target.mNew = null;
    target.mVoter = null;
    target.mVoteState = null;
  }
}
