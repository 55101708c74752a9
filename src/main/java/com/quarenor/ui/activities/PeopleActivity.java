package com.quarenor.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.model.data.Filter;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.action.actions.RenewUnlimited;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.MenuSpinnerAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.profilelist.AbstractProfileListFragment;
import com.quarenor.ui.profilelist.MyMatchesListFragment;
import com.quarenor.ui.profilelist.PeopleILikeListFragment;
import com.quarenor.ui.profilelist.PeopleWhoLikeMeListFragment;
import com.quarenor.ui.profilelist.PeopleWhoLikeMePayWallFragment;
import com.quarenor.ui.profilelist.SearchListFragment;
import com.quarenor.ui.profilelist.VisitorListFragment;
import com.quarenor.ui.searchfilter.FilterFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.util.FilterUtil;

public class PeopleActivity extends AbstractActionBarActivity implements ActionBar.OnNavigationListener {

	/**
	 * This extra carries a serialized BrowsingMode. When the extra is absent, checkIntent falls
	 * back to SEARCH.
	 */
	public static final String EXTRA_MODE = "PeopleActivity.EXTRA_MODE";

	/**
	 * The same tag is used to add or replace the list fragment and to find it again after
	 * recreation.
	 */
	private String mFragmentTag = "PeopleFragmentTag";

	/**
	 * The field is not private because the state helper reads and writes it directly across
	 * recreation.
	 */
	protected BrowsingMode mMode;
	private MenuSpinnerAdapter menuSpinnerAdapter;
	public TwooFragment mListFragment;
	/**
	 * Stays false until the first navigation callback. That first callback is the automatic
	 * selection made when list navigation is set, so it is skipped.
	 */
	private boolean mNavigationSpinnerInitialized;
	/**
	 * Identifies the renew dialog, so onEventMainThread can ignore events from other dialogs.
	 */
	private int mRenewUnlimitedRequestId;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903086);
		ButterKnife.bind(this);

		// On a fresh start the mode is read and fragments are added. On recreation the fragment
		// manager has already restored the list fragment, so it is only looked up by tag, and
		// mMode comes from saved state.
		if (savedInstanceState == null) {
			checkIntent();
			onCreateFragments();
		} else {
			mListFragment = (AbstractProfileListFragment) getSupportFragmentManager().findFragmentByTag(mFragmentTag);
		}
		// The action bar setup is not restored automatically, so it runs in both cases.
		onCreateSettings();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		Timber.e("New Intent found!");
		// Resetting this flag stops the automatic selection that follows the spinner being rebuilt
		// from triggering a refresh.
		mNavigationSpinnerInitialized = false;

		checkIntent();

		onCreateSettings();
		// The existing fragment is found by tag, so this call replaces it rather than adding a
		// second one.
		onCreateFragments();

		((SpotlightFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentSpotlight)).refreshSpotlight();
	}

	private void checkIntent() {
		if (getIntent().hasExtra(EXTRA_MODE)) {
			mMode = (BrowsingMode)getIntent().getSerializableExtra(EXTRA_MODE);
		} else {
			mMode = BrowsingMode.SEARCH;
		}
	}

	/**
	 * Set actionbar and title.
	 */
	public void onCreateSettings() {
		// Invalidating the menu makes onCreateOptionsMenu run again with the current mode.
		supportInvalidateOptionsMenu();
		switch (mMode) {
		case SEARCH:
			
			getSupportActionBar().setTitle("");
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			
			// Spinner positions 0, 1 and 2 map to the all, online-only and new-people searches in
			// refreshProfiles.
			menuSpinnerAdapter = new MenuSpinnerAdapter(this, Sentence.get(R.string.home_title), getResources().getStringArray(2131427330));
			getSupportActionBar().setListNavigationCallbacks(menuSpinnerAdapter, this);
			break;
		case MATCHES:
			// Opening a list clears any pending push notifications of the matching type.
			GCMHelper.deleteNotificationsOfType(this, PushNotificationType.MATCH);
			getSupportActionBar().setTitle(Sentence.get(R.string.my_matches_title));
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			break;
		case ILIKE:
			getSupportActionBar().setTitle(Sentence.get(R.string.i_like_title));
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			break;
		case LIKESME:{
			GCMHelper.deleteNotificationsOfType(this, PushNotificationType.LIKE);
			// An unblurredUsers value of -1 means there is no unblur limit.
			int unblurredUsers = getState().getUserSettings().getRules().getRuleFor(Action.Name.LIKESME).getUnblurredUsers();
			// Setup menu spinner only for unlimited users without an unblur limit
			if (getState().getUserSettings().getUnlimited() && unblurredUsers == -1){
				setupFilteredPeopleSpinner(Sentence.get(R.string.who_likes_me_title));
			}else {
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				setTitle(R.string.who_likes_me_title);
			}
			break;
		}
		case VISITORS:
			GCMHelper.deleteNotificationsOfType(this, PushNotificationType.VISITOR);
			// If building the spinner throws, the error is logged and the screen falls back to a
			// plain title in standard navigation.
			try {
				setupFilteredPeopleSpinner(Sentence.get(R.string.visitors_title));
			} catch (RuntimeException e) {
				Timber.e(e);
				getSupportActionBar().setTitle(Sentence.get(R.string.visitors_title));
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds two entries. Entry 0 is the orientation text plus the age range, for example
	 * "<orientation> 18-35" for ages 18 to 35. Entry 1 is "all". refreshProfiles maps entry 0 to
	 * setUseFilter(true) and entry 1 to setUseFilter(false).
	 */
	private void setupFilteredPeopleSpinner(String title) {
		getSupportActionBar().setTitle("");
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		Filter filter = getState().getUserFilter();
		int genderOrientation = filter.getGenderOrientation();
		String[] menu = new String[] {
			getState().getUserSettings().getGenderOrientationTranslation(genderOrientation) + " "
					+ filter.getMinAge() + "-" + filter.getMaxAge(),
			Sentence.get(R.string.spinner_menu_all)
		};
		menuSpinnerAdapter = new MenuSpinnerAdapter(this, title, menu);
		getSupportActionBar().setListNavigationCallbacks(menuSpinnerAdapter, this);
	}

	/**
	 * Sets (and initializes) fragments.
	 */
	public void onCreateFragments() {
		// Whether a fragment already exists under the tag decides between replace and add below.
		Fragment listFragment = getSupportFragmentManager().findFragmentByTag(mFragmentTag);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Only the pay-wall branch sets this to false.
		boolean showSpotlight = true;
		switch (mMode) {
		case SEARCH:
			mListFragment = new SearchListFragment();
			showSpotlight = true;
			break;
		case MATCHES:
			mListFragment = new MyMatchesListFragment();

			showSpotlight = true;
			break;
		case ILIKE:
			PeopleILikeListFragment fragment = new PeopleILikeListFragment();
			mListFragment = fragment;

			showSpotlight = true;
			break;
		case LIKESME:{
			int unblurredUsers = getState().getUserSettings().getRules().getRuleFor(Action.Name.LIKESME).getUnblurredUsers();
			// Here either condition is enough. For example, a non-unlimited user with
			// unblurredUsers 3 gets the pay wall, and the spotlight is hidden.
			if (getState().getUserSettings().getUnlimited() || unblurredUsers == -1) {
				mListFragment = new PeopleWhoLikeMeListFragment();
				showSpotlight = true;
			} else {
				mListFragment = new PeopleWhoLikeMePayWallFragment();
				showSpotlight = false;
			}
			break;
		}
		// This case has no break, so it continues into default, which only breaks. showSpotlight
		// therefore keeps its initial true.
		case VISITORS: {
			mListFragment = new VisitorListFragment();
			
		}
		
		default: break;
		}

		if (listFragment != null) {
			transaction.replace(R.id.fragmentContainer, mListFragment, mFragmentTag);
		} else {
			transaction.add(R.id.fragmentContainer, mListFragment, mFragmentTag);
		}
		transaction.commit();

		// The spotlight fragment comes from the layout and is found by id, not by tag.
		SpotlightFragment spotlIghtListFragment = (SpotlightFragment)getSupportFragmentManager().findFragmentById(R.id.fragmentSpotlight);
		if (showSpotlight) {
			FragmentHelper.show(getSupportFragmentManager(), spotlIghtListFragment);
		} else {
			FragmentHelper.hide(getSupportFragmentManager(), spotlIghtListFragment);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The renew dialog shows at most once per user while daysUnlimitedExpired is between 1 and
		// 7. For example, on day 3 the first resume shows the dialog and sets the flag, and on day
		// 4 nothing is shown. A value of 0 or above 7 clears the flag, so a later expiry can show
		// the dialog again. Negative values change nothing.
		int daysUnlimitedExpired = getState().getUserSettings().getDaysUnlimitedExpired();
		Preference preference = new Preference(this, getState().getCurrentUser().getUserid());
		boolean dialogShown = preference.get("com.quarenor.preferences.hasSeenUnlimitedExpiredDialog", false);
		if (daysUnlimitedExpired >= 1 && daysUnlimitedExpired <= 7 && !dialogShown) {
			mRenewUnlimitedRequestId = IntentHelper.generateServiceRequestId();
			DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), mRenewUnlimitedRequestId, R.string.dialog_renew_unlimited_title, R.string.dialog_renew_unlimited_body, R.string.settings_my_details_activate, R.string.cancel_button, 2130837865);
			preference.put("com.quarenor.preferences.hasSeenUnlimitedExpiredDialog", true);
		}
		if (daysUnlimitedExpired == 0 || daysUnlimitedExpired > 7) {
			preference.remove("com.quarenor.preferences.hasSeenUnlimitedExpiredDialog");
		}

		// The extra is removed first, so later resumes with the same intent do not send the
		// spotlight request again.
		if (getIntent().hasExtra("EXTRA_DO_SPOTLIGHT")) {
			getIntent().removeExtra("EXTRA_DO_SPOTLIGHT");
			ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new Spotlight(getState(), "addmehere"));
		}
	}

	/**
	 * Without this registration, onEventMainThread never receives DialogEvents.
	 */
	@Override
	public void registerToEventBus() {// do not forget to add registration to
		// event bus, otherwise call in below does not
		// work
		Bus.DIALOG.register(this, DialogEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {// do not forget to add unregistration
		// from event bus
		Bus.DIALOG.unregister(this);
	}
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_profiles_load_more:
			refreshProfiles();
			break;
		case R.id.menu_search_filter:
			// Request code 106 is matched in onActivityResult to refresh the list after filtering.
			startActivityForResult(IntentHelper.getIntentFilter(this, FilterFragment.FilterMode.ADVANCED), 106);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// -1 means no menu. On the LIKESME pay wall the break leaves it at -1. Otherwise LIKESME
		// has no break and falls into default, taking the shared menu.
		int menuRes = -1;
		switch (mMode) {
		case SEARCH:
			menuRes = 2131623946;
			break;
		case LIKESME:{
			int unblurredUsers = getState().getUserSettings().getRules().getRuleFor(Action.Name.LIKESME).getUnblurredUsers();
			// no menu on the pay wall
			if (!getState().getUserSettings().getUnlimited() && unblurredUsers != -1) {
				break;
			}
		}
		default:
			menuRes = 2131623945;
			break;
		}
		if (menuRes != -1) {
			menuInflater.inflate(menuRes, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}


	private void refreshProfiles() {
		// The spinner position picks the search variant or the filter flag. Modes other than these
		// three skip straight to the refresh step.
		int navigationIndex = getSupportActionBar().getSelectedNavigationIndex();
		switch (mMode) {
		case SEARCH:
			switch (navigationIndex) {
			case 0:
				FilterUtil.searchForAll(getState());
				break;
			case 1:
				FilterUtil.searchOnylOnline(getState());
				break;
			case 2:
				FilterUtil.searchForOnlyNewPeople(getState());
				break;
			default:
				break;
			}
			break;
		case LIKESME:
			switch (navigationIndex) {
			case 0:
				((PeopleWhoLikeMeListFragment) mListFragment).setUseFilter(true);
				break;
			case 1:
				((PeopleWhoLikeMeListFragment) mListFragment).setUseFilter(false);
				break;
			default:
				break;
			}
			break;
		case VISITORS:
			switch (navigationIndex) {
			case 0:
				((VisitorListFragment) mListFragment).setUseFilter(true);
				break;

				case 1: 
					((VisitorListFragment) mListFragment).setUseFilter(false);
					break;
			default:
				break;
			}
			
			break;
		default:
			break;
		}
		// A visible fragment reloads in place. Otherwise it is placed into the container again
		// under the same tag.
		if (mListFragment.isVisible()) {
			((AbstractProfileListFragment) mListFragment).onRefresh();
		} else {
			FragmentHelper.replace(getSupportFragmentManager(), mListFragment, R.id.fragmentContainer, mFragmentTag);
		}
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// we need to call this here, so the correct string is selected
		menuSpinnerAdapter.selected(itemPosition);
		// ignore first item selected by default
		if (!mNavigationSpinnerInitialized) {
			mNavigationSpinnerInitialized = true;
		} else {
			// MATCHES and ILIKE use no spinner, so no refresh is triggered for them.
			switch (mMode) {
			case SEARCH:
			case LIKESME:
			case VISITORS:
				refreshProfiles();
				break;
			default:
				break;
			}
		}

		return true;
	}

	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 106:
			// Only an OK result refreshes the list. Any other result leaves it as it is.
			if (resultCode == Activity.RESULT_OK) {
				refreshProfiles();
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called after a dialog is clicked.
	 */
	public void onEventMainThread(final DialogEvent event) {
		// Events from other dialogs are ignored. Only a POSITIVE answer sends the renew request.
		if (event.requestId == mRenewUnlimitedRequestId) {
			if (event.action.equals(DialogEvent.Action.POSITIVE)) {
				ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new RenewUnlimited(getState()));
			}
		}
	}

}
