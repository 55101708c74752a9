/*
 * Connects the profile fragment's layout views to its fields and click methods. bind looks up each
 * view by id in the source, casts it into the matching field of the target and attaches listeners
 * that forward clicks to the fragment. unbind clears the same fields. bind must run after the
 * layout is inflated and before any bound field is read.
 */
package com.quarenor.ui.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class OtherUserProfileFragment$$ViewBinder<T extends OtherUserProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // without one of these views stops binding here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.mainpage_state_view, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.mainpage_state_view, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.otherprofile_blockuser, "field 'mBlockUser' and method 'onBlockClick'");
    target.mBlockUser = finder.castView(view, R.id.otherprofile_blockuser, "field 'mBlockUser'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap on block sends
    // one block or unblock request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBlockClick();
      }
    });
    view = finder.findRequiredView(source, R.id.otherprofile_intro_block, "field 'mIntroBlock'");
    target.mIntroBlock = finder.castView(view, R.id.otherprofile_intro_block, "field 'mIntroBlock'");
    view = finder.findRequiredView(source, R.id.otherprofile_intro, "field 'mIntro'");
    target.mIntro = finder.castView(view, R.id.otherprofile_intro, "field 'mIntro'");
    view = finder.findRequiredView(source, R.id.otherprof_match_score, "field 'mCompatibility' and method 'onCompatClick'");
    target.mCompatibility = finder.castView(view, R.id.otherprof_match_score, "field 'mCompatibility'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCompatClick();
      }
    });
    view = finder.findRequiredView(source, R.id.otherprof_responserate, "field 'mResponseRate'");
    target.mResponseRate = finder.castView(view, R.id.otherprof_responserate, "field 'mResponseRate'");
    view = finder.findRequiredView(source, R.id.otherprof_responsetime, "field 'mResponseTime'");
    target.mResponseTime = finder.castView(view, R.id.otherprof_responsetime, "field 'mResponseTime'");
    view = finder.findRequiredView(source, R.id.profile_activity_details, "field 'mActivityDetails'");
    target.mActivityDetails = finder.castView(view, R.id.profile_activity_details, "field 'mActivityDetails'");
    view = finder.findRequiredView(source, R.id.profile_details_container, "field 'mDetailsContainer'");
    target.mDetailsContainer = finder.castView(view, R.id.profile_details_container, "field 'mDetailsContainer'");
    view = finder.findRequiredView(source, R.id.profile_ask_qa_button, "field 'mQAButton' and method 'onClickGotoQA'");
    // mQAButton and mVideoBioTitle are declared as plain View, so no cast is needed.
    target.mQAButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGotoQA();
      }
    });
    view = finder.findRequiredView(source, R.id.otherprofile_videobio_list, "field 'mVideoBioList'");
    target.mVideoBioList = finder.castView(view, R.id.otherprofile_videobio_list, "field 'mVideoBioList'");
    view = finder.findRequiredView(source, R.id.otherprofile_videobio_title, "field 'mVideoBioTitle'");
    target.mVideoBioTitle = view;
    // The report view has no field, only a click listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.otherprofile_reportuser, "method 'onReportClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReportClick();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mStateView = null;
    target.mBlockUser = null;
    target.mIntroBlock = null;
    target.mIntro = null;
    target.mCompatibility = null;
    target.mResponseRate = null;
    target.mResponseTime = null;
    target.mActivityDetails = null;
    target.mDetailsContainer = null;
    target.mQAButton = null;
    target.mVideoBioList = null;
    target.mVideoBioTitle = null;
  }
}
