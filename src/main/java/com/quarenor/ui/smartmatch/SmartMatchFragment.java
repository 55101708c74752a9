/*
 * Loads one suggested user from the server and shows them next to the current user's avatar, with
 * photo count, intro text and chosen detail categories, then sends a yes or no vote. Control runs
 * through the event buses. onViewStateRestored requests a user when none is held. The finished
 * event binds that user and starts the ExpireView countdown. A POSITIVE or NEGATIVE event from
 * ExpireView sends the vote, and the vote's result posts a SwapFragmentEvent. Failures and an
 * expired countdown switch the state view to EMPTY.
 */
package com.quarenor.ui.smartmatch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.ProfileDetailCategory;
import com.quarenor.model.data.ProfileDetailEntry;
import com.quarenor.model.data.SmartMatchVoteResponse;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetSmartMatchRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.api.request.VoteSmartMatchRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooUserBindableFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.helper.Image;
import com.quarenor.ui.profile.listitem.ProfileDetailEntryView;
import com.quarenor.ui.profile.listitem.ProfileDetailTitleView;
import com.quarenor.util.MappingUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Main content,
 * shows the smartmatch user together with the expireview
 * Responsible for loading the smartmatch user and pushing the vote to the server
 */
public class SmartMatchFragment extends TwooUserBindableFragment {

    @Bind(R.id.multi_state_view)
    MultiStateView mStateView;

    @Bind(R.id.smartmatch_expire)
    ExpireView mExpireView;

    @Bind(R.id.smartmatch_user_image)
    ImageView userAvatar;

    @Bind(R.id.smartmatch_own_image)
    ImageView mOwnAvatar;

    @Bind(R.id.smartmatch_user_title)
    TextView userTitle;

    @Bind(R.id.smartmatch_photocount)
    TextView mPhotoCount;

    @Bind(R.id.smartmatch_introblock)
    ViewGroup mIntroBlock;

    @Bind(R.id.smartmatch_intro)
    TextView mIntro;

    @Bind(R.id.smartmatch_details)
    LinearLayout mDetailsContainer;

    /**
     * Both hold ids returned by Requestor.send and are compared with each event's requestId. A
     * later send overwrites the stored id, so only the latest request of each kind is handled.
     */
    private int mGetUserRequestId;
    private int mVoteOnUserRequestId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_smartmatch, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Get new user from the server when we don't have one yet
        if (user == null) {
            mStateView.setState(MultiStateView.ContentState.LOADING);
            mGetUserRequestId = Requestor.send(getActivity(), new GetSmartMatchRequest());
        }
    }

    @Override
    public void onUserBound() {
        // startCountDown posts nothing while the time left is still 0, so before ExpireView.bind
        // has run this call has no effect. After onPause has stopped the count, it resumes from
        // the seconds that were left.
        mStateView.setState(MultiStateView.ContentState.CONTENT);
        mExpireView.startCountDown();

        userTitle.setText(Sentence.from(R.string.smartmatch_user_title).put("username", user.getFirstName()).format());
        Image.setAvatar(userAvatar, user);
        Image.setAvatar(mOwnAvatar, getState().getCurrentUser());
        // Concatenating with an empty string turns the count into text for setText.
        mPhotoCount.setText(user.getPhotos().getPhotoCountTotal() + "");

        String myInformation = user.getProfileDetails().getMyInformation();
        // TextUtils.isEmpty covers both null and empty text, so the whole intro block is hidden
        // instead of shown with no text.
        if (!TextUtils.isEmpty(myInformation)) {
            mIntroBlock.setVisibility(View.VISIBLE);
            mIntro.setText(myInformation);
        } else {
            mIntroBlock.setVisibility(View.GONE);
        }

        updateDetails(user);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ticking stops while paused. ExpireView keeps the seconds it had left and does not
        // subtract the time spent paused.
        mExpireView.stopCountDown();
    }

    /**
     * Subscribes to request results, matched by id, and to ExpireView's answer and expiry events;
     * unRegisterFromEventBus drops both subscriptions.
     */
    @Override
    public void registerToEventBus() {
        // Register to communication events
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    @OnClick(R.id.smartmatch_user_image)
    protected void onClickAvatar() {
    }

    // Only the "id" and "smartmatch" categories are shown
    private void updateDetails(User user) {
        // Categories are kept in the order the profile lists them. Each kept category adds a title
        // row, then a vertical container holding its entries. removeAllViews runs first so that
        // binding again does not duplicate rows.
        ArrayList<ProfileDetailCategory> details = user.getProfileDetails().getDetails();
        mDetailsContainer.removeAllViews();
        for (ProfileDetailCategory cat : details) {
            if (cat.getId().equals("id") || cat.getId().equals("smartmatch")) {
                // The mapping may return null; the title view receives the value as it is.
                Integer iconId = MappingUtil.getMappingProfileOptionToIcon(cat.getId());
                ProfileDetailTitleView title = new ProfileDetailTitleView(getActivity());
                title.bind(cat.getCategory(), iconId);
                mDetailsContainer.addView(title);
                LinearLayout categoryContainer = new LinearLayout(getActivity());
                categoryContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                categoryContainer.setOrientation(LinearLayout.VERTICAL);
                mDetailsContainer.addView(categoryContainer);
                updateDetailCategory(categoryContainer, cat.getDetails());
            }
        }
    }

    // Adds the non-empty details to the given container
    private void updateDetailCategory(LinearLayout container, Map<String, ProfileDetailEntry> details) {
        // Declared outside the loop so that it ends on the last entry added, whose divider is then
        // turned off. If no entry has a value it stays null and nothing changes.
        ProfileDetailEntryView detailView = null;
        for (Map.Entry<String, ProfileDetailEntry> entry : details.entrySet()) {
            ProfileDetailEntry value = entry.getValue();
            if (!TextUtils.isEmpty(value.getValue())) {
                detailView = new ProfileDetailEntryView(getActivity());
                // First get the mapping of the id's

                Integer iconId = MappingUtil.getMappingProfileOptionToIcon(entry.getKey());
                // Entries with no icon mapping use the bind overload that takes no icon.
                if (iconId != null) {
                    detailView.bind(value.getLabel(), value.getValue(), iconId, value.isMatch());
                } else {
                    detailView.bind(value.getLabel(), value.getValue(), value.isMatch());
                }
                container.addView(detailView);
            }
        }
        if (detailView != null) {
            detailView.setDivider(false);
        }
    }

    private void vote(boolean posotive) {
        // The id is stored so the vote's result can be told apart from the fetch result.
        mVoteOnUserRequestId = Requestor.send(getActivity(), new VoteSmartMatchRequest(user.getUserid(), posotive));
    }

    /**
     * EVENTS
     * -----------------------------------------------------------------------------------------
     */

    public void onEventMainThread(ComponentEvent componentEvent) {

        // Only events from ExpireView are handled. The three checks compare one action value, so
        // at most one branch runs for each event.
        if (componentEvent.componentClass.equals(ExpireView.class)) {

            if (componentEvent.action.equals(ComponentEvent.Action.FINISH)) {
                // An expired countdown shows the empty state and sends no vote.
                mStateView.setState(MultiStateView.ContentState.EMPTY);
            }

            if (componentEvent.action.equals(ComponentEvent.Action.POSITIVE)) {
                vote(true);
            }

            if (componentEvent.action.equals(ComponentEvent.Action.NEGATIVE)) {
                vote(false);
            }

        }
    }

    public void onEventMainThread(CommErrorEvent errorEvent) {

        // Only errors for the fetch request change the state here.
        if (errorEvent.requestId == mGetUserRequestId) {
            mStateView.setState(MultiStateView.ContentState.EMPTY);
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {

        // Get User request is finished
        if (event.requestId == mGetUserRequestId) {
            // Bundle.getBoolean returns false when the key is absent, so a result with no flag
            // counts as a failure.
            if (event.bundle.getBoolean(Request.RESULT_SUCCESS)) {
                User smartMatchUser = (User) event.bundle.getSerializable("com.quarenor.services.executor.USER");
                // The user is bound first, then ExpireView.bind starts ticking from the TIMELEFT
                // seconds. A missing TIMELEFT reads as 0, and the countdown then does not run.
                bind(smartMatchUser);
                mExpireView.bind(event.bundle.getInt("com.quarenor.services.executor.TIMELEFT"));

            } else {
                mStateView.setState(MultiStateView.ContentState.EMPTY);
            }
        }

        // Vote smartmatch request is finished
        if (event.requestId == mVoteOnUserRequestId) {
            if (event.bundle.getBoolean(Request.RESULT_SUCCESS)) {
                SmartMatchVoteResponse smartMatchVote = (SmartMatchVoteResponse) event.bundle.getSerializable("com.quarenor.services.executor.RESULT");
                // A liked result passes the vote response in the swap event; otherwise the swap
                // event carries the user who was voted on.
                if (smartMatchVote.isLiked()) {
                    Bus.COMPONENT.post(new SwapFragmentEvent(SmartMatchFragment.class, smartMatchVote));
                } else {
                    Bus.COMPONENT.post(new SwapFragmentEvent(SmartMatchFragment.class, user));
                }

            } else {
                // A failed vote shows the empty state; the countdown was already stopped by the
                // button click.
                mStateView.setState(MultiStateView.ContentState.EMPTY);
            }
        }
    }
}
