/*
 * Attaches an EditQuestionFragment's view fields to the views found by id in an inflated layout,
 * and wires four of those views to the fragment's click handlers for submit and the three
 * importance levels. bind must run after the layout exists and before the fragment reads any of
 * these fields; unbind clears the same fields again when the views go away.
 */
package com.quarenor.ui.qa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditQuestionFragment$$ViewBinder<T extends com.quarenor.ui.qa.EditQuestionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the quoted field or method when the id is
   * absent from source, so a layout missing any of these views stops binding at that point and
   * leaves later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558852, "field 'mStepCounter'");
    // castView converts the found view to the target field's declared type, for example TextView
    // here and RadioGroup for the answers list, and fails naming the field if the view has another
    // type.
    target.mStepCounter = finder.castView(view, 2131558852, "field 'mStepCounter'");
    view = finder.findRequiredView(source, 2131558853, "field 'mStep'");
    target.mStep = finder.castView(view, 2131558853, "field 'mStep'");
    view = finder.findRequiredView(source, 2131558856, "field 'mQuestion'");
    target.mQuestion = finder.castView(view, 2131558856, "field 'mQuestion'");
    view = finder.findRequiredView(source, 2131558857, "field 'mYouranswerTitle'");
    target.mYouranswerTitle = finder.castView(view, 2131558857, "field 'mYouranswerTitle'");
    view = finder.findRequiredView(source, 2131558855, "field 'mPart1'");
    target.mPart1 = finder.castView(view, 2131558855, "field 'mPart1'");
    view = finder.findRequiredView(source, 2131558860, "field 'mTheiranswerTitle'");
    target.mTheiranswerTitle = finder.castView(view, 2131558860, "field 'mTheiranswerTitle'");
    view = finder.findRequiredView(source, 2131558859, "field 'mPart2'");
    target.mPart2 = finder.castView(view, 2131558859, "field 'mPart2'");
    view = finder.findRequiredView(source, 2131558863, "field 'mImportanceTitle'");
    target.mImportanceTitle = finder.castView(view, 2131558863, "field 'mImportanceTitle'");
    view = finder.findRequiredView(source, 2131558862, "field 'mPart3'");
    target.mPart3 = finder.castView(view, 2131558862, "field 'mPart3'");
    view = finder.findRequiredView(source, 2131558870, "field 'mDetailsTitle'");
    target.mDetailsTitle = finder.castView(view, 2131558870, "field 'mDetailsTitle'");
    view = finder.findRequiredView(source, 2131558871, "field 'mExplanation'");
    target.mExplanation = finder.castView(view, 2131558871, "field 'mExplanation'");
    view = finder.findRequiredView(source, 2131558872, "field 'mPubanswerTitle'");
    target.mPubanswerTitle = finder.castView(view, 2131558872, "field 'mPubanswerTitle'");
    view = finder.findRequiredView(source, 2131558873, "field 'mPubanswerToggle'");
    target.mPubanswerToggle = finder.castView(view, 2131558873, "field 'mPubanswerToggle'");
    view = finder.findRequiredView(source, 2131558869, "field 'mPart4'");
    target.mPart4 = finder.castView(view, 2131558869, "field 'mPart4'");
    // One view backs both the submit field and its click handler, so the description names both
    // for the error message.
    view = finder.findRequiredView(source, 2131558874, "field 'mSumbit' and method 'onClickSubmit'");
    target.mSumbit = finder.castView(view, 2131558874, "field 'mSumbit'");
    // The debouncing listener ignores a click that arrives while a previous one is still blocked,
    // so a quick double tap on submit reaches onClickSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickSubmit();
      }
    });
    view = finder.findRequiredView(source, 2131558858, "field 'mYourpossibleanswersList'");
    target.mYourpossibleanswersList = finder.castView(view, 2131558858, "field 'mYourpossibleanswersList'");
    view = finder.findRequiredView(source, 2131558861, "field 'mTheirpossibleanswersList'");
    target.mTheirpossibleanswersList = finder.castView(view, 2131558861, "field 'mTheirpossibleanswersList'");
    // Each of the three importance buttons gets its own listener that calls a separate fragment
    // method, which is how the handler knows the level without reading the view.
    view = finder.findRequiredView(source, 2131558866, "field 'mImp1' and method 'onClickImportanceOne'");
    target.mImp1 = finder.castView(view, 2131558866, "field 'mImp1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickImportanceOne();
      }
    });
    view = finder.findRequiredView(source, 2131558867, "field 'mImp2' and method 'onClickImportanceTwo'");
    target.mImp2 = finder.castView(view, 2131558867, "field 'mImp2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickImportanceTwo();
      }
    });
    view = finder.findRequiredView(source, 2131558868, "field 'mImp3' and method 'onClickImportanceThree'");
    target.mImp3 = finder.castView(view, 2131558868, "field 'mImp3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickImportanceThree();
      }
    });
    // The "nope" text and the chooser layout are bound as plain fields; the fragment toggles their
    // visibility to switch between an irrelevant and a relevant question.
    view = finder.findRequiredView(source, 2131558864, "field 'mImportanceNope'");
    target.mImportanceNope = finder.castView(view, 2131558864, "field 'mImportanceNope'");
    view = finder.findRequiredView(source, 2131558865, "field 'mImportanceChoose'");
    target.mImportanceChoose = finder.castView(view, 2131558865, "field 'mImportanceChoose'");
    view = finder.findRequiredView(source, 2131558854, "field 'mScroller'");
    target.mScroller = finder.castView(view, 2131558854, "field 'mScroller'");
  }

  /**
   * Clears every field that bind assigned, so the fragment holds no views after unbind; the click
   * listeners set in bind stay on the views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.mStepCounter = null;
    target.mStep = null;
    target.mQuestion = null;
    target.mYouranswerTitle = null;
    target.mPart1 = null;
    target.mTheiranswerTitle = null;
    target.mPart2 = null;
    target.mImportanceTitle = null;
    target.mPart3 = null;
    target.mDetailsTitle = null;
    target.mExplanation = null;
    target.mPubanswerTitle = null;
    target.mPubanswerToggle = null;
    target.mPart4 = null;
    target.mSumbit = null;
    target.mYourpossibleanswersList = null;
    target.mTheirpossibleanswersList = null;
    target.mImp1 = null;
    target.mImp2 = null;
    target.mImp3 = null;
    target.mImportanceNope = null;
    target.mImportanceChoose = null;
    target.mScroller = null;
  }
}
