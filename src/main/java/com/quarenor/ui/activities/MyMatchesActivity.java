/*
 * Shows the user's matches in a list frame beside a spotlight strip, with the action bar title
 * formatted from the match counter and match notifications cleared on open. Fragments are created
 * on a fresh start and found again by tag after recreation; each start refreshes the list and
 * spotlight when the list is added. Component events from the profile list swap the list frame
 * between the matches list and an empty page. The bus registration hooks here register nothing.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.BuildConfig;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.empty.EmptyPageFragment_;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.profilelist.AbstractProfileListFragment;
import com.quarenor.ui.profilelist.MyMatchesListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;

import org.androidannotations.annotations.EActivity;

@EActivity
public class MyMatchesActivity extends AbstractActionBarActivity {
    public final String mProfileListFragmentTag = "ProfileListFragmentTag";
    public final String mSpotlightFragmentTag = "SpotlightFragmentTag";

    public MyMatchesListFragment mListFragment;
    public EmptyPageFragment mEmptyPageFragment;
    public SpotlightFragment mSpotlightFragment;


    public MyMatchesActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(Sentence.from(R.string.my_matches_title)
                .put("amount", String.valueOf(StateMachine.get(State.class).getUserCounters().getMatches().getCounter()))
                .format());
        GCMHelper.deleteNotificationsOfType(this, PushNotificationType.MATCH);

        setMainContentView(R.layout.activity_peoplelist, R.layout.activity_peoplelist_tablet);
        FragmentTransaction ft = FragmentHelper.getMainTransaction();
        mListFragment = new MyMatchesListFragment();
        // Built on every create; after recreation it is replaced below only if the tagged list
        // fragment is an EmptyPageFragment.
        mEmptyPageFragment = EmptyPageFragment_.builder().mEmptyPageMode(EmptyPageFragment.Mode.MYMATCHES).build();

        if (savedInstanceState == null) {
            mSpotlightFragment = new SpotlightFragment();
            ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
            ft.add(R.id.listframe, mListFragment, mProfileListFragmentTag);
        } else {
            // On a restore the tagged list fragment may be the matches list or the empty page; the
            // matching field is restored, then the frame is set back to the matches list.
            mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(mProfileListFragmentTag);
            if (fragment != null) {
                if (fragment instanceof MyMatchesListFragment) {
                    mListFragment = (MyMatchesListFragment) fragment;
                }
                if (fragment instanceof EmptyPageFragment) {
                    mEmptyPageFragment = (EmptyPageFragment) fragment;
                }
            }
            ft.replace(R.id.listframe, mListFragment, mProfileListFragmentTag);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes only once the list fragment is added, so the first start after a fresh create,
        // before the transaction lands, loads nothing here.
        if (mListFragment != null && mListFragment.isAdded()) {
            mListFragment.getProfiles();
            mSpotlightFragment.refreshSpotlight();
        }
    }


    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {
    }


    public void onEventMainThread(ComponentEvent event) {
        // Only events from the profile list base class are handled; the empty page and the list
        // share one tag so a restore finds whichever is shown.
        if (event.componentClass.equals(AbstractProfileListFragment.class)) {
            if (event.action.equals(ComponentEvent.Action.SHOW_EMPTY_PAGE)) {
                FragmentHelper.replace(getSupportFragmentManager(), mEmptyPageFragment, R.id.listframe, mProfileListFragmentTag);
            }
            if (event.action.equals(ComponentEvent.Action.HIDE_EMPTY_PAGE)) {
                FragmentHelper.replace(getSupportFragmentManager(), mListFragment, R.id.listframe, mProfileListFragmentTag);
            }
        }
    }
}
