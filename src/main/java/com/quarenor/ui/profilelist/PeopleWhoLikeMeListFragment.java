/*
 * Shows the people who liked the user as a swipeable grid. Swiping a row right or left casts a yes
 * or no vote: the row is deleted from the local likes store and the vote is sent to the server.
 * The LIKESME rule in the user settings sets how many leading rows are unblurred. Rows past that
 * count cannot be swiped, and tapping them goes through a BrowseLikesMe action instead of opening
 * the browser directly. Profiles are fetched page by page with a search that honours useFilter,
 * and after loading a playwall dialog may appear when likes are locked.
 */
package com.quarenor.ui.profilelist;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.GameUnlockTriggers;
import com.quarenor.model.data.Rule;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.BrowseLikesMe;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LikesMeSearchRequest;
import com.quarenor.system.api.request.SwipeToLikeRequest;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.profileslikesme.ProfileslikesmeCursor;
import com.quarenor.system.storage.sql.profileslikesme.ProfileslikesmeSelection;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.custom.data.ui.SwipeGridView;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;

public class PeopleWhoLikeMeListFragment extends AbstractProfileListFragment {

    @Bind(R.id.wholikesme_swipe_left)
    View mSwipeLeft;
    @Bind(R.id.wholikesme_swipe_right)
    View mSwipeRight;
    @Bind(R.id.wholikesme_swipe_explained)
    TextView mSwipeExplained;

    /**
     * Passed to both the paged search request and the BrowseLikesMe action. It is read at the time
     * of each call, so setUseFilter only affects requests made afterwards.
     */
    private boolean useFilter = true;
    /**
     * Holds the id that Requestor.send returned for the most recent vote request.
     */
    private int mSwipeOnuserRequestId;
    /**
     * Holds the service request id generated for the playwall dialog opened in onProfilesLoaded.
     */
    private int mShowPlaywallRequesId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_who_like_me_list, container, false);
        ButterKnife.bind(this, view);
        // Pull-to-refresh is switched off for this list.
        mSwipeRefresh.setEnabled(false);
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Rule rule = getState().getUserSettings().getRules().getRuleFor(Action.Name.LIKESME);
        // With a restriction and zero unblurred users, the swipe check below fails for every
        // position (0 > position is never true), so the swipe hints and explanation are hidden.
        if (rule.hasRestriction() && rule.getUnblurredUsers() == 0) {
            mSwipeExplained.setVisibility(View.GONE);
            mSwipeLeft.setVisibility(View.GONE);
            mSwipeRight.setVisibility(View.GONE);
        }
        mSwipeExplained.setText(Sentence.get(R.string.swipetolike_explained));

        // The layout must supply a SwipeGridView for this cast to succeed; the local variable
        // shadows the field with the narrower type.
        SwipeGridView mResultListView = (SwipeGridView) this.mResultListView;
        mResultListView.setShouldSwipeCallback(new SwipeGridView.OnShouldSwipeCallback() {
            @Override
            public boolean onShouldSwipe(SwipeGridView listView, int position) {
                Object object = listView.getItemAtPosition(position);

                boolean swipeble = false;
                if (object instanceof Cursor) {
                    Cursor cursor = (Cursor) object;
                    // A cursor positioned after the last row holds no row, so such an item is
                    // never swipeable.
                    if (!cursor.isAfterLast()) {
                        Rule rule = getState().getUserSettings().getRules().getRuleFor(Action.Name.LIKESME);
                        int unblurredUsers = rule.getUnblurredUsers();
                        // Swiping is allowed without a restriction, when the unblurred count is -1
                        // (no limit), or when the position is below the count. For example, with
                        // unblurredUsers 3, positions 0 to 2 swipe and position 3 does not.
                        swipeble = (!rule.hasRestriction() || (rule.hasRestriction() && (unblurredUsers == -1 || unblurredUsers > position)));
                    }
                }
                return swipeble;
            }
        });
        mResultListView.setSwipeCallback(new SwipeGridView.OnSwipeCallback() {
            @Override
            public void onSwiped(SwipeGridView listView, View swipedView, int position, boolean swipedToRight) {
                Timber.i("onSwiped " + position + " to right? " + swipedToRight);
                if (swipedView instanceof ListProfileResultItem) {
                    // The swiped view is removed from the layout at once, before the backing row
                    // is deleted.
                    listView.removeViewInLayout(swipedView);

                    // Remove the like locally and send the vote
                    Cursor item = (Cursor) listView.getItemAtPosition(position);
                    ProfileslikesmeCursor likesMe = new ProfileslikesmeCursor(item);
                    // The row is deleted from the local likes store by its user id, so the user is
                    // removed even before the server answers.
                    new ProfileslikesmeSelection().userid(likesMe.getUserid()).delete(getActivity().getContentResolver());

                    // A swipe to the right sends Vote.YES and a swipe to the left sends Vote.NO.
                    mSwipeOnuserRequestId = Requestor.send(getActivity(), new SwipeToLikeRequest(likesMe.getUserid(), swipedToRight ? Vote.YES : Vote.NO));
                }
            }
        });
        mResultListView.setSwipingCallback(new SwipeGridView.OnSwipingCallback() {
            @Override
            public void onSwiping(SwipeGridView listView, View swipeDownChild, int position, float percentageComplete) {
                Timber.i("onSwiping " + position);
                if (swipeDownChild instanceof ListProfileResultItem) {
                    ListProfileResultItem profileItemView = (ListProfileResultItem) swipeDownChild;
                    profileItemView.bindVoting(percentageComplete);
                }
            }

            @Override
            public void onStart(SwipeGridView listView, View swipeDownChild, int position) {
                if (swipeDownChild instanceof ListProfileResultItem) {
                    Timber.i("onStart " + position);
                    // The swipe_enabled tag is set to false for the duration of a row drag;
                    // onDismiss sets it back to true.
                    mSwipeRefresh.setTag(R.id.swipe_enabled, false);
                    ListProfileResultItem profileItemView = (ListProfileResultItem) swipeDownChild;
                    profileItemView.toggleVoting(true);
                }
            }

            @Override
            public void onDismiss(SwipeGridView listView, View swipeDownChild, int position) {
                if (swipeDownChild instanceof ListProfileResultItem) {
                    Timber.i("onDismiss " + position);
                    mSwipeRefresh.setTag(R.id.swipe_enabled, true);
                    ListProfileResultItem profileItemView = (ListProfileResultItem) swipeDownChild;
                    profileItemView.toggleVoting(false);
                }
            }
        });
        // Swipe-to-dismiss is enabled only after all three callbacks are registered.
        mResultListView.enableSwipeToDismiss();
        mResultListView.setSwipingLayout(R.id.swipeable);
    }

    @Override
    public void getProfiles() {
        // Requests the page that mResultPager describes, filtered or not according to useFilter,
        // and keeps the returned id in mPaginatedSearchRequestId.
        mPaginatedSearchRequestId = Requestor.send(getActivity(), new LikesMeSearchRequest(mResultPager, useFilter));
    }

    @Override
    protected BrowsingMode getBrowsingMode() {
        return BrowsingMode.LIKESME;
    }

    @Override
    public void onProfilesLoaded() {
        GameUnlockTriggers gameUnlockTriggers = getState().getGameUnlockTriggers();
        int whoLikesMeTotal = getState().getUserCounters().getWholikesme().getNewData();
        // The dialog appears only when there is at least one new like and both unlock-trigger
        // flags are set. The like count fills the "amount" placeholder in both the title and the
        // text.
        if (whoLikesMeTotal > 0 && gameUnlockTriggers.isApplyLogic() && gameUnlockTriggers.isLikesLocked()) {
            mShowPlaywallRequesId = IntentHelper.generateServiceRequestId();
            DialogHelper.showPlaywallDialog(getFragmentManager(), mShowPlaywallRequesId, Sentence.from(R.string.playwall_likes_title).put("amount", whoLikesMeTotal).format(), Sentence.from(R.string.playwall_likes_text).put("amount", whoLikesMeTotal).format(), false);
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        if (item instanceof Cursor) {
            Cursor cursor = (Cursor) item;
            if (!cursor.isAfterLast()) {
                Rule rule = getState().getUserSettings().getRules().getRuleFor(Action.Name.LIKESME);
                int unblurredUsers = rule.getUnblurredUsers();
                // This is the inverse of the swipe rule: a restriction applies, the count is not
                // -1, and the position is at or past the count. With unblurredUsers 2, tapping
                // position 2 goes through BrowseLikesMe with that row's gender and avatar blur,
                // while position 1 opens browsing directly.
                boolean checkAction = rule.hasRestriction() && (unblurredUsers != -1 && unblurredUsers <= position);
                if (checkAction) {

                    ProfileslikesmeCursor likesMe = new ProfileslikesmeCursor(cursor);

                    BrowseLikesMe actionCallback = new BrowseLikesMe(getState(), getBrowsingMode(), position, mResultPager, likesMe.getGender(), likesMe.getAvatarBlur(), useFilter);
                    int requestId = IntentHelper.generateServiceRequestId();
                    // The action is handed to ActionFragment under a freshly generated request id.
                    ActionFragment.makeRequest(requestId, actionCallback);
                } else {
                    startActivity(IntentHelper.getIntentStartBrowsing(getActivity(), getBrowsingMode(), position, mResultPager, false));
                }
            }
        }
    }

    public void setUseFilter(boolean showFilter) {
        this.useFilter = showFilter;
    }
}
