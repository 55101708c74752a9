/*
 * Shows another user's profile and reacts to the actions taken on it. onCreateView binds the
 * layout in a loading state. onUserBound fills the intro, response stats, match score, block label
 * and detail sections, then shows the content and may fetch video bio questions. Clicks start
 * actions, dialogs or requests, and each request id is kept in a field. Replies come back as bus
 * events on the main thread, and the handlers act only when the event's id matches a stored one. A
 * completed block or unblock replaces the user and calls bind with it.
 */
package com.quarenor.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.linearlistview.LinearListView;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.Relation;
import com.quarenor.model.data.ProfileDetailCategory;
import com.quarenor.model.data.ProfileDetailEntry;
import com.quarenor.model.data.VideoBioQuestion;
import com.quarenor.model.data.VideoBioResponse;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.AskMoreDetails;
import com.quarenor.system.action.actions.BlockUser;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetVideoBioQuestionsRequest;
import com.quarenor.system.api.request.ReportUserRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.BindableAdapter;
import com.quarenor.ui.base.TwooUserBindableFragment;
import com.quarenor.ui.custom.FlowLayout;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.dialog.SelectReportReasonDialog;
import com.quarenor.ui.dialog.SelectVideoBioQuestionDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.profile.listitem.ProfileDetailEntryTagView;
import com.quarenor.ui.profile.listitem.ProfileDetailEntryView;
import com.quarenor.ui.profile.listitem.ProfileDetailTitleView;
import com.quarenor.ui.profile.listitem.VideoBioQuestionView;
import com.quarenor.ui.verification.VerifiedView;
import com.quarenor.util.ColorUtil;
import com.quarenor.util.Makeup;
import com.quarenor.util.MappingUtil;
import com.quarenor.util.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class OtherUserProfileFragment extends TwooUserBindableFragment {

  @Bind(R.id.mainpage_state_view) MultiStateView mStateView;
  @Bind(R.id.otherprofile_blockuser) TextView mBlockUser;
  @Bind(R.id.otherprofile_intro_block) ViewGroup mIntroBlock;
  @Bind(R.id.otherprofile_intro) TextView mIntro;
  @Bind(R.id.otherprof_match_score) TextView mCompatibility;
  @Bind(R.id.otherprof_responserate) TextView mResponseRate;
  @Bind(R.id.otherprof_responsetime) TextView mResponseTime;
  @Bind(R.id.profile_activity_details) TextView mActivityDetails;
  @Bind(R.id.profile_details_container) LinearLayout mDetailsContainer;
  @Bind(R.id.profile_ask_qa_button)
  View mQAButton;
  @Bind(R.id.otherprofile_videobio_list)
  LinearListView mVideoBioList;
  @Bind(R.id.otherprofile_videobio_title)
  View mVideoBioTitle;

  /**
   * Request ids of the replies this fragment waits for. They are 0 until a request is sent, and
   * each event handler compares the event's requestId against them.
   */
  private int mGetVideoBioQuestionsRequestId;
  private int mBlockUserRequestId;
  private int mUnBlockUserRequestId;
  private int mReportRequestId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(2130903194, container, false);
    // Binding must come before the next lines, which already read the bound fields.
    ButterKnife.bind(this, view);

    // The screen stays in the loading state until onUserBound switches it to content.
    mStateView.setState(MultiStateView.ContentState.LOADING);

    // The Q&A button is hidden when either of the two user settings is on.
    if(getState().getUserSettings().isGenderLess() || getState().getUserSettings().isFreeTwooEnabled()) {
      mQAButton.setVisibility(View.GONE);
    }

    return view;
  }

  @Override
  public void registerToEventBus() {
    // Each bus delivers the event types handled by one group of onEventMainThread methods. Without
    // these registrations, replies to the fragment's requests never reach it.
    Bus.DIALOG.register(this, DialogEvent.class);
    Bus.COMM.register(this, CommFinishedEvent.class);
    Bus.COMPONENT.register(this, ActionEvent.class, ComponentEvent.class);
  }

  @Override
  public void unRegisterFromEventBus() {
    Bus.DIALOG.unregister(this);
    Bus.COMM.unregister(this);
    Bus.COMPONENT.unregister(this);
  }

  @Override
  public void onUserBound() {

    // TextUtils.isEmpty treats a null intro as empty, so a missing intro hides the whole intro
    // block.
    String intro = user.getProfileDetails().getMyInformation();

    if (TextUtils.isEmpty(intro) == false) {
      mIntroBlock.setVisibility(View.VISIBLE);
      mIntro.setText(intro);
    } else {
      mIntroBlock.setVisibility(View.GONE);
    }

    // One colour, derived from responsiveness, tints both the response rate value and the match
    // score value.
    int color = ColorUtil.calculateCompletenessColor(getActivity(), user.getDetails().getResponsiveness());

    String label = Sentence.get(R.string.their_profile_header_responserate);
    String value = new StringBuilder().append(user.getDetails().getResponsiveness()).append('%').toString();
    // Only the value part is coloured. For example, a 13-character label and a responsiveness of
    // 85 give "label 85%", coloured from index 14 for 3 characters.
    mResponseRate.setText(new Makeup(label + ' ' + value).colorize(label.length() + 1, value.length(), color).apply());

    String label2 = Sentence.get(R.string.their_profile_header_responsetime);
    mResponseTime.setText(label2 + ' ' + user.getDetails().getAvgresponsetime());

    // The sentence's todayvisitors and totalvisitors placeholders take the day and month visitor
    // counts.
    mActivityDetails.setText(Sentence.from(R.string.profile_activity_visitors).put("todayvisitors", user.getProfileDetails().getVisitorsDay()).put("totalvisitors", user.getProfileDetails().getVisitorsMonth()).format());

    // The calculate prompt replaces the score only when gender and age both match and either side
    // lacks info. onCompatClick checks the same conditions to choose what a click does.
    if (user.getDetails().isGenderMatch() && user.getDetails().isAgeMatch() && (user.getDetails().getMatchscore().getAmIMissingInfo() || user.getDetails().getMatchscore().getOtherMissingInfo())) {
      mCompatibility.setText(Sentence.get(R.string.match_score_calculate_button));
    } else {
      String sentence = Sentence.get(R.string.their_profile_header_matchscore);
      String sentence2 = new StringBuilder().append(user.getDetails().getMatchscore().getScore()).append('%').toString();
      mCompatibility.setText(new Makeup(sentence + ' ' + sentence2).colorize(sentence.length() + 1, sentence2.length(), color).apply());
    }
    // The label follows the blocked relation, which onBlockClick also reads to decide between
    // blocking and unblocking.
    if (Relation.contains(user.getDetails().getRelation(), Relation.BLOCKED)) {
      mBlockUser.setText(R.string.blocked_people_unlock_button);
    } else {
      mBlockUser.setText(R.string.dialog_block_action_block);
    }

    updateDetails();

    // Content is shown only after the details are built, so the loading state covers the rebuild.
    mStateView.setState(MultiStateView.ContentState.CONTENT);

    boolean videoBio = getState().getUserSettings().isFeatureVideoBio();

    // Questions are requested only when the feature is on. The reply arrives as a
    // CommFinishedEvent that is matched by mGetVideoBioQuestionsRequestId.
    if (videoBio) {
      mGetVideoBioQuestionsRequestId = Requestor.send(getActivity(), new GetVideoBioQuestionsRequest(user.getUserid()));
    }

    // When the feature is off, the list and its title are hidden.
    UIUtil.switchVisibility(mVideoBioList, videoBio);
    UIUtil.switchVisibility(mVideoBioTitle, videoBio);
  }

  /**
   * The adapter reads the given list on every call, so the list must not change while it is shown.
   */
  private void updateVideoBio(final List<VideoBioQuestion> questions) {

    BindableAdapter<VideoBioQuestion> videoBioAdapter = new BindableAdapter<VideoBioQuestion>(getActivity()) {

      @Override
      public VideoBioQuestion getItem(int position) {
        return questions.get(position);
      }

      @Override
      public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return new VideoBioQuestionView(OtherUserProfileFragment.this.getActivity());
      }

      @Override
      public void bindView(VideoBioQuestion item, int position, View view) {
        ((VideoBioQuestionView)view).bind(item, false);
      }

      @Override
      public int getCount() {
        return questions.size();
      }

      @Override
      public long getItemId(int position) {
        return 0;
      }
    };

    mVideoBioList.setAdapter(videoBioAdapter);
  }

  @OnClick(R.id.profile_ask_qa_button)
  protected void onClickGotoQA() {
    startActivity(IntentHelper.getIntentTheirQAProfile(getActivity(), user));
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(DialogEvent dialogEvent) {
    // A positive report dialog carries a Pair, whose integer and string are passed to
    // ReportUserRequest in that order. The reply is matched through mReportRequestId.
    if (dialogEvent.dialogclass.equals(SelectReportReasonDialog.class) && dialogEvent.action.equals(DialogEvent.Action.POSITIVE)) {
      final Pair<Integer, String> selectedData = (Pair<Integer, String>) dialogEvent.selectedData;
      mReportRequestId = Requestor.send(getActivity(), new ReportUserRequest(user.getUserid(), selectedData.first, selectedData.second));
    }

    if (dialogEvent.dialogclass.equals(SelectVideoBioQuestionDialog.class) && dialogEvent.action.equals(DialogEvent.Action.POSITIVE)) {
      Intent intent = IntentHelper.getIntentMakeVideoBio(getActivity(), user, (VideoBioQuestion) dialogEvent.selectedData);
      // Request code 117 is the one onActivityResult checks before refetching the questions.
      startActivityForResult(intent, 117);
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ComponentEvent event) {
    // CONTINUE on a question view plays that question's media. NEGATIVE opens the question picker.
    // A positive pick comes back as a DialogEvent, which starts recording for a result.
    if (event.componentClass.equals(VideoBioQuestionView.class) && event.action.equals(ComponentEvent.Action.CONTINUE)) {
      Intent intent = IntentHelper.getIntentMediaPlayback(getActivity(), (VideoBioQuestion) event.selectedData);
      startActivity(intent);
    }
    if (event.componentClass.equals(VideoBioQuestionView.class) && event.action.equals(ComponentEvent.Action.NEGATIVE)) {
      DialogHelper.showSelectVideoBioQuestionDialog(getFragmentManager(), IntentHelper.generateServiceRequestId(), user, getState().getCurrentUser().getUserid());
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(CommFinishedEvent event) {
    if (event.requestId == mGetVideoBioQuestionsRequestId) {
      // The response is read from the bundle under a fixed key. When isSuccess is false, the list
      // keeps whatever adapter it already had.
      VideoBioResponse videoBioResponse = (VideoBioResponse) event.bundle.getSerializable("GetVideoBioQuestionsRequest");

      if (videoBioResponse.isSuccess()) {
        updateVideoBio(videoBioResponse.getQuestions());
      }
    }

    if (event.requestId == mReportRequestId) {
      // The id is cleared as soon as the reply arrives. A failed report shows nothing, and only
      // success shows a toast.
      mReportRequestId = 0;

      final boolean success = event.bundle.getBoolean(Request.RESULT_SUCCESS, false);

      if (success) {
        Toaster.show(getActivity(), R.string.report_abuse_sent);
      }
    }
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(ActionEvent event) {

    // Only completed actions whose id matches the latest block or unblock request count. The user
    // returned by the action replaces the field, and passing it to bind redraws the profile with
    // the new block label.
    if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED) && (event.requestId == mBlockUserRequestId || event.requestId == mUnBlockUserRequestId)) {
      user = event.requestedAction.getWithUser();
      bind(user);
    }
  }

  @OnClick(R.id.otherprof_match_score)
  protected void onCompatClick() {
    // Clicks do nothing unless gender and age match. If the current user lacks info, a toast
    // naming the other user is shown and the own profile opens with the edit extra. Otherwise, if
    // the other user lacks info, an AskMoreDetails action is sent. Its id is not stored, so no
    // ActionEvent handler reacts to it.
    if (user.getDetails().isGenderMatch() && user.getDetails().isAgeMatch()) {
      if (user.getDetails().getMatchscore().getAmIMissingInfo()) {
        Toaster.show(getActivity(), Sentence.from(R.string.match_score_profile_header).put("other_user", user.getFirstName()).format());
        Intent i = IntentHelper.getIntentMyProfile(getActivity());
        i.putExtra("EXTRA_SHOW_EDIT", true);
        startActivity(i);
      } else if (user.getDetails().getMatchscore().getOtherMissingInfo()) {
        ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new AskMoreDetails(user), user.getRules());
      }
    }
  }

  @OnClick(R.id.otherprofile_blockuser)
  protected void onBlockClick() {
    if (Relation.contains(user.getDetails().getRelation(), Relation.BLOCKED)) {
      // Unblock and block store their ids in separate fields, and the ActionEvent handler accepts
      // either one.
      mUnBlockUserRequestId = IntentHelper.generateServiceRequestId();
      ActionFragment.makeRequest(mUnBlockUserRequestId, new BlockUser(user, false));
    } else {
      mBlockUserRequestId = IntentHelper.generateServiceRequestId();
      ActionFragment.makeRequest(mBlockUserRequestId, new BlockUser(user, true));
    }
  }

  @OnClick(R.id.otherprofile_reportuser)
  protected void onReportClick() {
    // The chosen reason comes back as a positive DialogEvent, and that handler sends the report.
    DialogHelper.showReportReasonsDialog(getFragmentManager(), IntentHelper.generateServiceRequestId());
  }


  /**
   * Rebuilds the details area. It sorts the categories, clears the container, then adds a title
   * view and a child layout for each category. Favorites use a horizontal FlowLayout of tags, and
   * other categories use a vertical list. The "id" category is followed by a verified section when
   * the user is verified.
   */
  private void updateDetails() {
    ArrayList<ProfileDetailCategory> categories = user.getProfileDetails().getDetails();
    Collections.sort(user.getProfileDetails().getDetails(), new ProfileDetailsComparator());
    // The clear is needed because this runs on every user bind, such as after a block, and old
    // sections would otherwise stay.
    mDetailsContainer.removeAllViews();
    for (ProfileDetailCategory category : categories) {
      // The mapping may return null, and updateDetailCategory handles a null icon the same way for
      // entries.
      Integer icon = MappingUtil.getMappingProfileOptionToIcon(category.getId());
      boolean usetags = category.getId().equals("favorites");

      ProfileDetailTitleView titleView = new ProfileDetailTitleView(getActivity());
      titleView.bind(category.getCategory(), icon);
      mDetailsContainer.addView(titleView);

      if (usetags) {
        FlowLayout categoryLayout = new FlowLayout(getActivity());
        categoryLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        categoryLayout.setOrientation(LinearLayout.HORIZONTAL);
        categoryLayout.setPadding(0, getResources().getDimensionPixelSize(2131230766), 0, 0);
        mDetailsContainer.addView(categoryLayout);
        updateDetailCategory(categoryLayout, category.getDetails(), true);
      } else {
        LinearLayout categoryLayout = new LinearLayout(getActivity());
        categoryLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        categoryLayout.setOrientation(LinearLayout.VERTICAL);
        mDetailsContainer.addView(categoryLayout);
        updateDetailCategory(categoryLayout, category.getDetails(), false);
      }

      if (category.getId().equals("id") && user.getVerified().isVerified()) {
        ProfileDetailTitleView titleVerifiedView = new ProfileDetailTitleView(getActivity());
        titleVerifiedView.bind(Sentence.get(R.string.verified_title), icon);
        mDetailsContainer.addView(titleVerifiedView);

        VerifiedView verifiedView = new VerifiedView(getActivity());
        verifiedView.bind(user, getState());
        // The verify-now button is hidden because this section shows someone else's verification.
        verifiedView.mVerifyNowButton.setVisibility(View.GONE);
        mDetailsContainer.addView(verifiedView);
      }
    }
  }

  // Orders categories as id, favorites, personality, body, lifestyle, ideal, then all others.
  static class ProfileDetailsComparator implements Comparator<ProfileDetailCategory> {
    private ProfileDetailsComparator() {}

    /**
     * Ranks are tested in order, and at each rank pdc1 is checked before pdc2. For example, pdc1
     * "lifestyle" against pdc2 "personality" fails the id and favorites checks and pdc1's
     * personality check, then matches pdc2's personality check and returns 1, so personality sorts
     * first. Two unlisted ids give 0, and since Collections.sort is stable they keep their list
     * order.
     */
    @Override
    public int compare(ProfileDetailCategory pdc1, ProfileDetailCategory pdc2) {
      int result = -1;
      if (pdc1.getId().equalsIgnoreCase("id")) {
        result = -1;
      } else if (pdc2.getId().equalsIgnoreCase("id")) {
        result = 1;
      } else if (pdc1.getId().equalsIgnoreCase("favorites")) {
        result = -1;
      } else if (pdc2.getId().equalsIgnoreCase("favorites")) {
        result = 1;
      } else if (pdc1.getId().equalsIgnoreCase("personality")) {
        result = -1;
      } else if (pdc2.getId().equalsIgnoreCase("personality")) {
        result = 1;
      } else if (pdc1.getId().equalsIgnoreCase("body")) {
        result = -1;
      } else if (pdc2.getId().equalsIgnoreCase("body")) {
        result = 1;
      } else if (pdc1.getId().equalsIgnoreCase("lifestyle")) {
        result = -1;
      } else if (pdc2.getId().equalsIgnoreCase("lifestyle")) {
        result = 1;
      } else if (pdc1.getId().equalsIgnoreCase("ideal")) {
        result = -1;
      } else if (pdc2.getId().equalsIgnoreCase("ideal")) {
        result = 1;
      } else {
        result = 0;
      }
      return result;
    }
  }

  /**
   * Entries with empty or null values are skipped, and the others are added in the map's iteration
   * order. Tags get icon 0 when no icon is mapped. List rows use the bind overload without an
   * icon.
   */
  private void updateDetailCategory(ViewGroup categoryLayout, Map<String, ProfileDetailEntry> detailEntries, boolean usetags) {
    ProfileDetailEntryView view = null;
    for (Map.Entry<String, ProfileDetailEntry> entry : detailEntries.entrySet()) {
      ProfileDetailEntry detailsEntry = entry.getValue();

      if (TextUtils.isEmpty(detailsEntry.getValue()) == false) {
        Integer icon = MappingUtil.getMappingProfileOptionToIcon(entry.getKey());
        if (usetags) {
          ProfileDetailEntryTagView tagView = new ProfileDetailEntryTagView(getActivity());
          if (icon != null) {
            tagView.bind(detailsEntry.getValue(), icon);
          } else {
            tagView.bind(detailsEntry.getValue(), 0);
          }
          categoryLayout.addView(tagView);
        } else {
          view = new ProfileDetailEntryView(getActivity());
          if (icon != null) {
            view.bind(detailsEntry.getLabel(), detailsEntry.getValue(), icon, false);
          } else {
            view.bind(detailsEntry.getLabel(), detailsEntry.getValue(), false);
          }
          categoryLayout.addView(view);
        }
      }
    }
    // view holds the last list row added, so only the final row loses its divider. In tag mode
    // view stays null and nothing changes.
    if (view != null) {
      view.setDivider(false);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // After a recording returns OK, the questions are fetched again so the new answer shows. The
    // reply goes through the same CommFinishedEvent path as the first fetch.
    if (requestCode == 117 && resultCode == Activity.RESULT_OK){
      mGetVideoBioQuestionsRequestId = Requestor.send(getActivity(), new GetVideoBioQuestionsRequest(user.getUserid()));
    }
  }
}
