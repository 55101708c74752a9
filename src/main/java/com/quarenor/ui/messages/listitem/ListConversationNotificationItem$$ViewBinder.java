/*
 * Wires the list item's view fields to their layout views and releases them again. bind looks up
 * each of the thirteen views by resource id and casts it into the matching field on the target.
 * unbind nulls those same fields so the target no longer holds its views. The item's fields must
 * be populated before any of its binding methods use them.
 */
package com.quarenor.ui.messages.listitem;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class ListConversationNotificationItem$$ViewBinder<T extends ListConversationNotificationItem> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * rather than leaving a null field. The description string names the field so that failure
   * points at it. castView then converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.img, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.frame, "field 'mFrame'");
    target.mFrame = finder.castView(view, R.id.frame, "field 'mFrame'");
    view = finder.findRequiredView(source, R.id.button_container, "field 'mButtonContainer'");
    target.mButtonContainer = finder.castView(view, R.id.button_container, "field 'mButtonContainer'");
    view = finder.findRequiredView(source, R.id.links_container, "field 'mLinksContainer'");
    target.mLinksContainer = finder.castView(view, R.id.links_container, "field 'mLinksContainer'");
    view = finder.findRequiredView(source, R.id.qa_chat_trigger_frame, "field 'mQuestionFrame'");
    target.mQuestionFrame = finder.castView(view, R.id.qa_chat_trigger_frame, "field 'mQuestionFrame'");
    view = finder.findRequiredView(source, R.id.qa_chat_trigger_question, "field 'mTheQuestion'");
    target.mTheQuestion = finder.castView(view, R.id.qa_chat_trigger_question, "field 'mTheQuestion'");
    view = finder.findRequiredView(source, R.id.qa_chat_trigger_myimg, "field 'mMyimage'");
    target.mMyimage = finder.castView(view, R.id.qa_chat_trigger_myimg, "field 'mMyimage'");
    view = finder.findRequiredView(source, R.id.qa_chat_trigger_myanswer, "field 'mMyanswer'");
    target.mMyanswer = finder.castView(view, R.id.qa_chat_trigger_myanswer, "field 'mMyanswer'");
    view = finder.findRequiredView(source, R.id.qa_chat_trigger_theirimg, "field 'mTheirimage'");
    target.mTheirimage = finder.castView(view, R.id.qa_chat_trigger_theirimg, "field 'mTheirimage'");
    view = finder.findRequiredView(source, R.id.qa_chat_trigger_theiranswer, "field 'mTheiranswer'");
    target.mTheiranswer = finder.castView(view, R.id.qa_chat_trigger_theiranswer, "field 'mTheiranswer'");
  }

  /**
   * Sets exactly the fields that bind assigned back to null, so a stale view cannot be reached
   * through the target after unbinding.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mDate = null;
    target.mTitle = null;
    target.mText = null;
    target.mFrame = null;
    target.mButtonContainer = null;
    target.mLinksContainer = null;
    target.mQuestionFrame = null;
    target.mTheQuestion = null;
    target.mMyimage = null;
    target.mMyanswer = null;
    target.mTheirimage = null;
    target.mTheiranswer = null;
  }
}
