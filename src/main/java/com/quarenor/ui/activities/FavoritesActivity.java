/*
 * Shows the user's favorites as a profile list with a spotlight strip above it and an empty-page
 * placeholder, and an action bar spinner switches between two list modes. onCreate creates the
 * three fragments on a first launch, or looks them up by tag after a rotation. It then applies an
 * optional list mode passed in the intent. Spinner selections reload the list. Component-bus
 * events from the profile list swap visibility between the list frame and the empty frame, and
 * each handler sets these two frames to opposite visibility.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.widget.LinearLayout;

import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.BuildConfig;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.adapter.MenuSpinnerAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.empty.EmptyPageFragment_;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.profilelist.AbstractProfileListFragment;
import com.quarenor.ui.profilelist.FavoritesListFragment;
import com.quarenor.ui.profilelist.FavoritesListFragment_;
import com.quarenor.ui.spotlight.SpotlightFragment;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class FavoritesActivity extends AbstractActionBarActivity implements ActionBar.OnNavigationListener {

    public static final int ACTIVITY_REQUEST_UPLOAD_PHOTO = 259;

    //this will be the key for passing the mode
    public static final String EXTRA_MODE = "FavoritesActivity.EXTRA_MODE";

    /**
     * The two frames are toggled as a pair, one VISIBLE and the other GONE, so either the list or
     * the empty page shows.
     */
    @ViewById(R.id.listframe)    LinearLayout mListFrame;
    @ViewById(R.id.emptyframe)   LinearLayout mEmptyFrame;

    public SpotlightFragment mSpotlightFragment;
    public FavoritesListFragment mListFragment;
    public EmptyPageFragment mEmptyPageFragment;

    private MenuSpinnerAdapter menuSpinnerAdapter;

    /**
     * Each tag ties a fragment to its container, so findFragmentByTag can find the same instance
     * again after the activity is recreated.
     */
    public final String mProfileListFragmentTag   = "ProfileListFragmentTag";
    public final String mSpotlightFragmentTag     = "SpotlightFragmentTag";
    public final String mEmptyPageFragmentTag     = "EmptyPageFragmentTag";

    /**Constructor*/
    public FavoritesActivity() {
        super(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // The spinner title is the favorites title string with its "amount" placeholder filled
        // from the favorites counter in the shared State. For example, a counter of 12 puts "12"
        // into the title.
        menuSpinnerAdapter = new MenuSpinnerAdapter(this,
                Sentence.from(R.string.favorites_title).put("amount",
                        String.valueOf(StateMachine.get(State.class).getUserCounters().getFavorites().getCounter())).format(),
                this.getResources().getStringArray(R.array.action_list_favorites));
        getSupportActionBar().setListNavigationCallbacks(menuSpinnerAdapter, this);
        setMainContentView(R.layout.activity_peoplelist, R.layout.activity_peoplelist_tablet);

        final FragmentTransaction ft = FragmentHelper.getMainTransaction();

        // Fresh list and empty-page instances are built on every create. On a restore, the lookups
        // below replace them with the restored fragments, so only the first-launch branch adds
        // them.
        mListFragment = FavoritesListFragment_.builder().build();
        mEmptyPageFragment = EmptyPageFragment_.builder().mEmptyPageMode(EmptyPageFragment.Mode.FAVOURITES).build();
        //dont create a new SpotlightFragment after a rotation.
        if(savedInstanceState == null) {
            mSpotlightFragment = new SpotlightFragment();
            ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
            ft.add(R.id.listframe, mListFragment, mProfileListFragmentTag);
            ft.add(R.id.emptyframe, mEmptyPageFragment, mEmptyPageFragmentTag);
        } else {
            mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);
            mListFragment 	   = (FavoritesListFragment) getSupportFragmentManager().findFragmentByTag(mProfileListFragmentTag);
            // A lookup gives null when no fragment carries that tag, which is why onStart checks
            // the list fragment before using it.
            mEmptyPageFragment = (EmptyPageFragment_) getSupportFragmentManager().findFragmentByTag(mEmptyPageFragmentTag);
        }

        // The extra must hold a FavoritesListFragment.Mode. Without it, the list fragment keeps
        // its default mode.
        if(getIntent().hasExtra(EXTRA_MODE))
            mListFragment.setMode((FavoritesListFragment.Mode) getIntent().getSerializableExtra(EXTRA_MODE));
    }


    @Override
    public void onStart() {
        super.onStart();
        //fragment can be null here
        if(mListFragment != null && mListFragment.isAdded()) {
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

    /**
     * Selecting a spinner entry first brings the list frame back over the empty page, so a list
     * that was empty in one mode is shown again for the other. Position 0 loads YOURS and 1 loads
     * OTHERS; any other position only resets the frames. Returning false reports the selection as
     * not handled.
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        mListFrame.setVisibility(View.VISIBLE);
        mEmptyFrame.setVisibility(View.GONE);
        menuSpinnerAdapter.selected(itemPosition);
        switch(itemPosition) {
        case 0:
            mListFragment.setMode(FavoritesListFragment.Mode.YOURS);
            mListFragment.getProfiles();
            break;
        case 1:
            mListFragment.setMode(FavoritesListFragment.Mode.OTHERS);
            mListFragment.getProfiles();
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * Only events from AbstractProfileListFragment are acted on. SHOW_EMPTY_PAGE hides the list
     * and shows the placeholder, HIDE_EMPTY_PAGE does the reverse, and any other action changes
     * nothing.
     */
    public void onEventMainThread(ComponentEvent event) {
        if(event.componentClass.equals(AbstractProfileListFragment.class)) {
            if(event.action.equals(ComponentEvent.Action.SHOW_EMPTY_PAGE)) {
                mEmptyFrame.setVisibility(View.VISIBLE);
                mListFrame.setVisibility(View.GONE);
            }
            if(event.action.equals(ComponentEvent.Action.HIDE_EMPTY_PAGE)) {
                mEmptyFrame.setVisibility(View.GONE);
                mListFrame.setVisibility(View.VISIBLE);
            }
        }
    }
}
