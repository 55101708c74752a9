/*
 * Shows the people who liked the current user: a list fragment under a spotlight fragment, with an
 * empty-page fragment that can take the list's place. onCreate sets a title holding the like count
 * from the shared State and clears pending like notifications. On a fresh start it adds both
 * fragments; after recreation it recovers them by tag. onStart reloads the list and spotlight. Bus
 * events from the profile list then swap the list frame between the list and the empty page.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.empty.EmptyPageFragment_;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.profilelist.AbstractProfileListFragment;
import com.quarenor.ui.profilelist.PeopleWhoLikeMeListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;

import org.androidannotations.annotations.EActivity;

@EActivity
public class PeopleWhoLikeMeActivity extends AbstractActionBarActivity {

    /**
     * The list fragment and the empty page both use this tag, so a tag lookup finds whichever one
     * currently sits in the list frame.
     */
    public final String mProfileListFragmentTag = "ProfileListFragmentTag";
    public final String mSpotlightFragmentTag = "SpotlightFragmentTag";

    public PeopleWhoLikeMeListFragment mListFragment;
    public SpotlightFragment mSpotlightFragment;
    public EmptyPageFragment mEmptyPageFragment;

    public PeopleWhoLikeMeActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "amount" placeholder is filled with the who-likes-me counter read from the State
        // held by StateMachine, so the title shows the count at creation time.
        getSupportActionBar().setTitle(Sentence
                .from(R.string.who_likes_me_title)
                .put("amount", String.valueOf(StateMachine.get(State.class).getUserCounters().getWholikesme().getCounter()))
                .format());

        // Opening this screen removes any pending LIKE push notifications.
        GCMHelper.deleteNotificationsOfType(this, PushNotificationType.LIKE);

        setMainContentView(R.layout.activity_peoplelist, R.layout.activity_peoplelist_tablet);

        FragmentTransaction ft = FragmentHelper.getMainTransaction();
        mListFragment = new PeopleWhoLikeMeListFragment();
        // The empty page is built on every creation, so SHOW_EMPTY_PAGE always has a fragment to
        // show, even after a restore that found no empty page by tag.
        mEmptyPageFragment = EmptyPageFragment_.builder().mEmptyPageMode(EmptyPageFragment.Mode.WHOLIKESME).build();
        if (savedInstanceState == null) {
            mSpotlightFragment = new SpotlightFragment();
            mEmptyPageFragment = EmptyPageFragment_.builder().mEmptyPageMode(EmptyPageFragment.Mode.WHOLIKESME).build();
            ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
            ft.add(R.id.listframe, mListFragment, mProfileListFragmentTag);
        } else {
            // After recreation the fragment manager already holds the restored fragments, so they
            // are looked up by tag rather than added again.
            mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(mProfileListFragmentTag);
            if (fragment != null) {
                if (fragment instanceof PeopleWhoLikeMeListFragment) {
                    mListFragment = (PeopleWhoLikeMeListFragment) fragment;
                }
                if (fragment instanceof EmptyPageFragment) {
                    mEmptyPageFragment = (EmptyPageFragment) fragment;
                }

            }
            // Puts mListFragment in the list frame. That is the restored list instance if the tag
            // held one, otherwise the new instance created above, even when the tag held the empty
            // page.
            ft.replace(R.id.listframe, mListFragment, mProfileListFragmentTag);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Profiles and the spotlight are refreshed only while the list fragment is attached, so
        // each return to a started screen reloads both.
        if (mListFragment != null && mListFragment.isAdded()) {
            mListFragment.getProfiles();
            mSpotlightFragment.refreshSpotlight();
        }
    }

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ComponentEvent ce) {
        // Only events from the profile list are handled. Both swaps reuse the shared tag, so a
        // later restore finds whichever fragment was shown.
        if (ce.componentClass.equals(AbstractProfileListFragment.class)) {
            if (ce.action.equals(ComponentEvent.Action.SHOW_EMPTY_PAGE)) {
                FragmentHelper.replace(getSupportFragmentManager(), mEmptyPageFragment, R.id.listframe, mProfileListFragmentTag);
            }
            if (ce.action.equals(ComponentEvent.Action.HIDE_EMPTY_PAGE)) {
                FragmentHelper.replace(getSupportFragmentManager(), mListFragment, R.id.listframe, mProfileListFragmentTag);
            }
        }
    }
}
