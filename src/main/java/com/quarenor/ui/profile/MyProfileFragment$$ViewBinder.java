/*
 * Connects a MyProfileFragment to the views of its inflated layout: bind looks up each required
 * view by id in source, casts it to the field's type and assigns it, and wires the Q&A button so a
 * click calls onClickGotoQA. unbind clears the same nine fields so the fragment keeps no view
 * references, and bind has to run before the fragment reads any of them.
 */
package com.quarenor.ui.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.linearlistview.LinearListView;
import com.quarenor.R;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.verification.VerifiedView;

public class MyProfileFragment$$ViewBinder<T extends MyProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView reports the quoted field name if the id is absent from source, and castView
    // does the same if the found view is not of the expected type, so a layout mismatch points
    // straight at the field.
    target.mStateView = (MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_myprofile_states, "field 'mStateView'"), R.id.fragment_myprofile_states, "field 'mStateView'");
    target.mVerifications = (VerifiedView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_myprofile_verified, "field 'mVerifications'"), R.id.fragment_myprofile_verified, "field 'mVerifications'");
    target.mCategoriesFrame = (LinearListView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_myprofile_categories, "field 'mCategoriesFrame'"), R.id.fragment_myprofile_categories, "field 'mCategoriesFrame'");
    target.mIntroCounter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_myprofile_introduction_counter, "field 'mIntroCounter'"), R.id.fragment_myprofile_introduction_counter, "field 'mIntroCounter'");
    target.mIntroText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.fragment_myprofile_introduction_input, "field 'mIntroText'"), R.id.fragment_myprofile_introduction_input, "field 'mIntroText'");
    target.mActivityDetails = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_myprofile_activity_details, "field 'mActivityDetails'"), R.id.fragment_myprofile_activity_details, "field 'mActivityDetails'");
    // The description names both the field and the click method because this one view serves both;
    // the field is a plain View, so no cast is needed.
    View view = (View) finder.findRequiredView(source, R.id.fragment_myprofile_videobio_buttons, "field 'mQAButton' and method 'onClickGotoQA'");
    target.mQAButton = view;
    // The debouncing listener ignores a quick second tap, so a double tap opens the Q&A screen
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickGotoQA();
      }
    });
    target.mVideoBioList = (LinearListView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_myprofile_videobio, "field 'mVideoBioList'"), R.id.fragment_myprofile_videobio, "field 'mVideoBioList'");
    // No cast here either, since the field's declared type is View.
    target.mVideoBioTitle = (View) finder.findRequiredView(source, R.id.fragment_myprofile_videobio_title, "field 'mVideoBioTitle'");
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the button view itself.
   */
  @Override public void unbind(T target) {
    target.mStateView = null;
    target.mVerifications = null;
    target.mCategoriesFrame = null;
    target.mIntroCounter = null;
    target.mIntroText = null;
    target.mActivityDetails = null;
    target.mQAButton = null;
    target.mVideoBioList = null;
    target.mVideoBioTitle = null;
  }
}
