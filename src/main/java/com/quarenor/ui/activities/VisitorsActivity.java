/*
 * Lists the user's visitors in a list fragment below a spotlight fragment, with an empty-page
 * fragment that can replace the list. onCreate titles the screen with the visitor counter from the
 * shared State and removes pending visitor notifications. A fresh start adds both fragments; a
 * recreation looks them up by tag. onStart refreshes the list and spotlight, and bus events from
 * the profile list switch the list frame between the list and the empty page.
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
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.empty.EmptyPageFragment_;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.profilelist.AbstractProfileListFragment;
import com.quarenor.ui.profilelist.VisitorListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;

import org.androidannotations.annotations.EActivity;

@EActivity
public class VisitorsActivity extends AbstractActionBarActivity {

    /**
     * Shared by the visitor list and the empty page, so one tag lookup returns whichever of them
     * occupies the list frame.
     */
    public final String mProfileListFragmentTag = "ProfileListFragmentTag";
    public final String mSpotlightFragmentTag = "SpotlightFragmentTag";

    public VisitorListFragment mListFragment;
    public SpotlightFragment mSpotlightFragment;
    public EmptyPageFragment mEmptyPageFragment;

    public VisitorsActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "amount" value is the visitors counter from the State held by StateMachine, read
        // once when the activity is created.
        getSupportActionBar().setTitle(Sentence
                .from(R.string.visitors_title)
                .put("amount", String.valueOf(StateMachine.get(State.class).getUserCounters().getVisitors().getCounter())).format());

        setMainContentView(R.layout.activity_peoplelist, R.layout.activity_peoplelist_tablet);

        // Clears pending VISITOR push notifications once the visitors screen opens.
        GCMHelper.deleteNotificationsOfType(this, PushNotificationType.VISITOR);

        FragmentTransaction ft = FragmentHelper.getMainTransaction();
        mListFragment = new VisitorListFragment();
        // Created on every onCreate, so the handler below has an empty page ready even if none was
        // restored by tag.
        mEmptyPageFragment = EmptyPageFragment_.builder().mEmptyPageMode(EmptyPageFragment.Mode.VISITORS).build();
        if (savedInstanceState == null) {
            mSpotlightFragment = new SpotlightFragment();
            ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
            ft.add(R.id.listframe, mListFragment, mProfileListFragmentTag);
        } else {
            // The fragment manager restores added fragments itself, so they are fetched by tag
            // here instead of added again.
            mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(mProfileListFragmentTag);
            if (fragment != null) {
                if (fragment instanceof VisitorListFragment) {
                    mListFragment = (VisitorListFragment) fragment;
                }
                if (fragment instanceof EmptyPageFragment) {
                    mEmptyPageFragment = (EmptyPageFragment) fragment;
                }
            }
            // Fills the list frame with mListFragment: the restored visitor list if one was found
            // under the tag, otherwise the fresh instance, even when the empty page held the tag.
            ft.replace(R.id.listframe, mListFragment, mProfileListFragmentTag);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading runs only while the list fragment is attached, and then also refreshes the
        // spotlight.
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
        // Handles only events from the profile list. SHOW_EMPTY_PAGE and HIDE_EMPTY_PAGE swap the
        // list frame's content under the same tag, keeping the restore lookup valid.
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
