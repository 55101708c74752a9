/*
 * Shows and edits the current user's search filter. render reads the user filter, settings and
 * current user from getState() and fills the gender, age, orientation, education and location
 * selectors; each selector click opens a dialog through DialogHelper. Dialog results come back as
 * DialogEvent on the bus, are written into the filter with FilterUtil, sent with saveFilter and
 * followed by render. Server and location calls return a request id kept in a field, and the bus
 * handlers act only on events whose id matches, then reset that field to 0. In ADVANCED mode a
 * cursor loader also lists stored advanced criteria as removable, editable rows.
 */
package com.quarenor.ui.searchfilter;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.LocationSearchErrorEvent;
import com.quarenor.model.busevents.LocationSearchStartedEvent;
import com.quarenor.model.busevents.LocationUpdateEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.Filter;
import com.quarenor.model.data.FilterEntry;
import com.quarenor.model.data.FilterPair;
import com.quarenor.model.data.Location;
import com.quarenor.model.data.SexOrientationEnum;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.AddFilterOptionRequest;
import com.quarenor.system.api.request.FilterSaveRequest;
import com.quarenor.system.api.request.GetFilterRequest;
import com.quarenor.system.api.request.RemoveFilterOptionRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.storage.sql.advancedfilter.AdvancedfilterColumns;
import com.quarenor.system.storage.sql.advancedfilter.AdvancedfilterSelection;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.input.InputSelector;
import com.quarenor.ui.dialog.AgeRangeSelectorDialog;
import com.quarenor.ui.dialog.HeightRangeSelectorDialog;
import com.quarenor.ui.dialog.LocationAutoCompleterDialog;
import com.quarenor.ui.dialog.SelectFilterEntryDialog;
import com.quarenor.ui.dialog.SelectSomethingDialog;
import com.quarenor.ui.dialog.SelectVerifiedDialog;
import com.quarenor.ui.dialog.SetSearchLocationDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.LocationHelper;
import com.quarenor.util.FilterUtil;
import com.quarenor.util.UIUtil;

public class FilterFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	public static final String	FILTER_MODE	= "FILTER_MODE";

	/**
	 * ADVANCED makes the add-criteria button and separator visible and runs the advanced criteria
	 * loader; NORMAL does neither and leaves those views as the layout sets them.
	 */
	public enum FilterMode {
		NORMAL, ADVANCED
	}

	/**
	 * Set by newInstance and saved and restored by the FilterFragment$$Icicle helper together with
	 * the two location request ids, so the mode survives recreation.
	 */
	protected FilterMode				mFilterMode	= FilterMode.ADVANCED;

	@Bind(R.id.filter_location_selector)
	InputSelector						mLocationSelector;

	@Bind(R.id.filter_age_selector)
	InputSelector						mAgeSelector;

	@Bind(R.id.filter_gender_selector)
	InputSelector						mGenderSelector;

	@Bind(R.id.filter_sexualorientation_selector)
	InputSelector						mOrientationSelector;

	@Bind(R.id.filter_education_selector)
	InputSelector		mEducationSelector;

	@Bind(R.id.filter_advanced_options_frame)
	LinearLayout						mAdvancedOptionsFrame;

	@Bind(R.id.filter_advanced_options_title)
	TextView							mAdvancedOptionsTitle;

	@Bind(R.id.filter_add_criteria_seperator)
	View								mAddCriteriaSeperator;

	@Bind(R.id.filter_add_criteria)
	Button								mAddCriteria;

	@Bind(R.id.filter_explanation)
	TextView							mExplanation;

	/**
	 * Id of the pending device location lookup, or 0 when none; matched against
	 * LocationUpdateEvent and LocationSearchErrorEvent.
	 */
	protected int					mLocationRequestId;

	/**
	 * Id of the request that sends the device location to the server, the step after a lookup
	 * succeeds; 0 when idle.
	 */
	protected int					mUpdateWithCurrentLocationRequestId;

	/**
	 * Id of the request that sends a location picked in the autocompleter dialog; its success
	 * marks the location as fixed.
	 */
	private int						mUpdateWithCustomLocationRequestId;

	/**
	 * A fresh id for each opening of the education dialog, so its result can be told apart from
	 * the orientation dialog, which uses the same dialog class.
	 */
	private int						mEducationRequestId;

	private int						mSexualOrientationRequestId;

	private int						mFilterRequestId;

	/**
	 * Ids of pending remove and add requests for advanced filter entries; when either finishes,
	 * the criteria loader is restarted.
	 */
	private int						mRemoveFilterEntryId;

	private int						mUpdateFilterEntryId;

	/**
	 * Id given to the dialog that edits an advanced entry; reset to 0 once its positive result is
	 * handled.
	 */
	private int						mUpdateDialogEvent;

	private int						mVerifiedRequestId;

	private int						mGetFilterRequestId;

	private Preference				appPreference;

	/**
	 * Loader id passed to every initLoader and restartLoader call here, so restarts replace the
	 * same loader.
	 */
	private static final int		ADVANCED_FILTER_LOADER	= 32;

	/**
	 * This class only ever assigns true, when a filter save or an entry change is sent or
	 * completes; clearing it goes through setIsFilterChangedByUser.
	 */
	private boolean	mIsFilterChangedByUser;

	public static FilterFragment newInstance(FilterMode filterMode) {
		FilterFragment fragment = new FilterFragment();
		fragment.mFilterMode = filterMode;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binding must happen here, before render, because render reads the bound fields; the
		// preference store created here is used when a location update finishes.
		View root = inflater.inflate(R.layout.fragment_filter, container, false);
		ButterKnife.bind(this, root);
		appPreference = new Preference(getActivity(), Preference.APP);
		return root;
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// initLoader reuses a live loader with this id, so coming back to the view does not start
		// a second query; render then runs with the views already bound.
		if (mFilterMode == FilterMode.ADVANCED) {
			getLoaderManager().initLoader(ADVANCED_FILTER_LOADER, null, this);
		}
		render();
	}

	public void render() {
		// The user filter must not be null, since its toString is called at once; the current user
		// must not be null either, as its orientation is read below.
		Filter filter = getState().getUserFilter();
		Timber.d(filter.toString());
		if (mFilterMode == FilterMode.ADVANCED) {
			mAddCriteria.setVisibility(View.VISIBLE);
			mAddCriteriaSeperator.setVisibility(View.VISIBLE);
		}

		int gender = filter.getGenderOrientation();
		mGenderSelector.select(gender, getState().getUserSettings().getGenderOrientationFilterTranslation(gender));

		// The selector gets the range as a two-element array and a label joined with an ampersand;
		// for example, min 18 and max 30 give the label 18 & 30.
		mAgeSelector.select(new int[] {getState().getUserFilter().getMinAge(), getState().getUserFilter().getMaxAge()},
				getState().getUserFilter().getMinAge() + " & " + getState().getUserFilter().getMaxAge());

		// Users whose own orientation maps to HETERO don't see this selector. For others the label
		// lists, in option order, the value of each possible option whose key is selected, each
		// followed by a space; options (k1, A) and (k2, B) with only k2 selected give "B ".
		if (SexOrientationEnum.getSexOrientationByName(getState().getCurrentUser().getOrientation()) == SexOrientationEnum.HETERO) {
			mOrientationSelector.setVisibility(View.GONE);
		} else {
			StringBuilder orientations = new StringBuilder();
			for (FilterPair orientation : getState().getUserFilter().getSexualorientation().getPossibleOptions()) {
				if (getState().getUserFilter().getSexualorientation().getSelectedOptions().contains(orientation.getKey())) {
					orientations.append(orientation.getValue() + " ");
				}
			}
			mOrientationSelector.select(getState().getUserFilter().getSexualorientation().getPossibleOptions(),
					orientations.toString());
			mOrientationSelector.setVisibility(View.VISIBLE);
		}

		// The education selector is updated only when at least one entry is selected; with none it
		// keeps what it showed before.
		if (getState().getUserFilter().getEducation() != null
				&& getState().getUserFilter().getEducation().getSelectedOptions().size() > 0) {

			StringBuilder educations = new StringBuilder();
			for (FilterPair edu : getState().getUserFilter().getEducation().getPossibleOptions()) {
				if (getState().getUserFilter().getEducation().getSelectedOptions().contains(edu.getKey())) {
					educations.append(edu.getValue() + " ");
				}
			}
			mEducationSelector.select(getState().getUserFilter().getEducation().getPossibleOptions(),
					educations.toString());
		}

		// fall back from the filter location to the state location, then to the user's own location
		Location location = getState().getUserFilter().getLocation();
		if (location == null) {
			location = getState().getLocation();
			if (location == null) {
				location = getState().getCurrentUser().getLocation();
			}
		}
		// At least one of the three sources must yield a location, since its name is read for the
		// label.
		mLocationSelector.select(location,
				Sentence.from(R.string.searching_in_location).put("location", location.getName()).format());
		// Restores the icon that updateCurrentLocation clears while a lookup is busy.
		mLocationSelector.setIcon(R.drawable.ic_dialog_info_white);

		// The explanation line shows the only-online text when that flag is set and is hidden
		// otherwise.
		if (getState().getUserFilter().isOnlyonline()) {
			mExplanation.setVisibility(View.VISIBLE);
			mExplanation.setText(Sentence.get(R.string.search_filter_onlyonline));
		} else if (getState().getUserFilter().isOnlyonline()) {
			mExplanation.setVisibility(View.VISIBLE);
			mExplanation.setText(Sentence.get(R.string.search_filter_onlynew));
		} else {
			mExplanation.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mFilterMode == FilterMode.ADVANCED) {
			// restartLoader drops the previous cursor and queries again on every resume, so
			// entries changed while the fragment was paused show up.
			getLoaderManager().restartLoader(ADVANCED_FILTER_LOADER, null, this);
		}
	}

	@Override
	public void registerToEventBus() {
		// Each bus delivers its listed event types to the matching onEventMainThread method below;
		// unRegisterFromEventBus undoes all four registrations.
		Bus.LOCATION.register(this, LocationSearchErrorEvent.class, LocationSearchStartedEvent.class,
				LocationUpdateEvent.class);
		Bus.DIALOG.register(this, DialogEvent.class);
		Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
		Bus.COMPONENT.register(this, ComponentEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.LOCATION.unregister(this);
		Bus.DIALOG.unregister(this);
		Bus.COMM.unregister(this);
		Bus.COMPONENT.unregister(this);
	}

	@OnClick(R.id.filter_add_criteria)
	protected void onAddCriteriaClick() {
		// Posts a swap request naming this fragment class on the component bus; the receiver
		// decides what is shown.
		Bus.COMPONENT.post(new SwapFragmentEvent(FilterFragment.class));
	}

	@OnClick(R.id.filter_location_selector)
	protected void onUpdateClick() {
		// Opens the location choice dialog with request id 0; the DialogEvent handler matches its
		// result by dialog class alone.
		DialogHelper.showSetSearchLocationDialog(getActivity().getSupportFragmentManager(), 0, getState());
	}

	@OnClick(R.id.filter_age_selector)
	protected void onAgeSelectorClick() {
		DialogHelper.showAgeRangeSelectorDialog(getFragmentManager(), 0, getState().getUserFilter().getMinAge(), getState()
				.getUserFilter().getMaxAge());

	}

	@OnClick(R.id.filter_gender_selector)
	protected void onGenderSelectorClick() {
		DialogHelper.showSelectSomethingDialog(getFragmentManager(), 0, Sentence.get(R.string.filter_interested_in), getState()
				.getUserSettings().getGenderSettingsFilter());
	}

	@OnClick(R.id.filter_education_selector)
	protected void onEducationSelectorClick() {
		// A new id per opening lets the DialogEvent handler apply the result to education only,
		// not to the orientation filter, which uses the same dialog class.
		mEducationRequestId = IntentHelper.generateServiceRequestId();
		DialogHelper.showFilterEntryDialog(getFragmentManager(), mEducationRequestId, getState().getUserFilter()
				.getEducation());
	}

	@OnClick(R.id.filter_sexualorientation_selector)
	protected void onSexualOrientationSelectorClick() {
		mSexualOrientationRequestId = IntentHelper.generateServiceRequestId();
		DialogHelper.showFilterEntryDialog(getFragmentManager(), mSexualOrientationRequestId, getState().getUserFilter()
				.getSexualorientation());
	}

	private void updateCurrentLocation() {
		// Starts the current-location flow: the lookup result returns as LocationUpdateEvent or
		// LocationSearchErrorEvent with this id. Until render runs again, the selector shows a
		// busy text with no icon.
		mLocationRequestId = LocationHelper.getLocationFromService(getActivity(), true);
		mLocationSelector.select(null, Sentence.get(R.string.filter_update_location_busy));
		mLocationSelector.setIcon(0);
		Tracker.getTracker().trackEvent("searchfilter", "location", "current", 0);
	}

	private void saveFilter() {
		// Sends nothing when the filter has no local changes, so the flag and the request id then
		// keep their old values.
		if (getState().getUserFilter().isUpdatedLocally()) {
			mIsFilterChangedByUser = true;
			mFilterRequestId = Requestor.send(getActivity(), new FilterSaveRequest(getState().getUserFilter()));
			Timber.d(getState().getUserFilter().toString());
		}
	}

	/**
	 * Handles rows of the advanced criteria list. A CLICK sends a request to remove that entry; an
	 * UPDATE opens an editor for it under a fresh id that the DialogEvent handler checks.
	 */
	public void onEventMainThread(ComponentEvent compEvent) {
		if (compEvent.componentClass.equals(AdvancedFiltedSelectedItem.class) && compEvent.action.equals(ComponentEvent.Action.CLICK)) {
			mRemoveFilterEntryId = Requestor.send(getActivity(), new RemoveFilterOptionRequest((FilterEntry) compEvent.selectedData));
		}
		if (compEvent.componentClass.equals(AdvancedFiltedSelectedItem.class) && compEvent.action.equals(ComponentEvent.Action.UPDATE)) {
			mUpdateDialogEvent = IntentHelper.generateServiceRequestId();

			// the "length" entry is edited with the height range dialog
			if (((FilterEntry) compEvent.selectedData).getName().equals("length")) {
				DialogHelper.showHeightRangeSelectorDialog(getActivity().getSupportFragmentManager(), mUpdateDialogEvent,
						(FilterEntry) compEvent.selectedData);
			} else {
				DialogHelper.showFilterEntryDialog(getActivity().getSupportFragmentManager(), mUpdateDialogEvent,
						(FilterEntry) compEvent.selectedData);
			}
		}
	}

	/**
	 * Every block is tested in turn, each guarded by dialog class and POSITIVE action. The two
	 * SelectFilterEntryDialog blocks are kept apart by the request id stored when their dialog was
	 * opened. Blocks that change the filter save it and then call render.
	 */
	public void onEventMainThread(DialogEvent event) {
		Timber.i(event + " - " + event.selectedData);
		if (event.dialogclass.equals(SelectFilterEntryDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)
				&& mEducationRequestId == event.requestId) {
			FilterUtil.setEducationFilter(getState(), (FilterEntry) event.selectedData);
			saveFilter();
			render();
		}
		if (event.dialogclass.equals(SelectFilterEntryDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)
				&& mSexualOrientationRequestId == event.requestId) {
			FilterUtil.setSexOrientationFilter(getState(), (FilterEntry) event.selectedData);
			saveFilter();
			render();
		}
		if (event.dialogclass.equals(SetSearchLocationDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
			// The chosen option index picks the path: 0 starts a device location lookup, while 1
			// and 2 open the autocompleter with false and true; any other index does nothing.
			switch ((Integer) event.selectedData) {
				case 0:
					updateCurrentLocation();
					break;
				case 1:
					DialogHelper.showLocationAutoCompleterDialog(getFragmentManager(), 0, false);
					Tracker.getTracker().trackEvent("searchfilter", "location", "custom", 0);
					break;
				case 2:
					DialogHelper.showLocationAutoCompleterDialog(getFragmentManager(), 0, true);
					Tracker.getTracker().trackEvent("searchfilter", "location", "custom", 0);
					break;
			}
		}
		if (event.dialogclass.equals(LocationAutoCompleterDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
			// The picked location is sent to the server; the outcome arrives as CommFinishedEvent
			// or CommErrorEvent with this id.
			mUpdateWithCustomLocationRequestId = LocationHelper.updateSiteUserLocationWithTwooLocation(getActivity(),
					(Location) event.selectedData);
		}
		if ((event.dialogclass.equals(SelectFilterEntryDialog.class) || event.dialogclass.equals(HeightRangeSelectorDialog.class))
				&& event.action.equals(DialogEvent.Action.POSITIVE) && event.requestId == mUpdateDialogEvent) {
			// Clearing the id first stops a later event carrying the old id from sending the entry
			// again.
			mUpdateDialogEvent = 0;
			mIsFilterChangedByUser = true;
			mUpdateFilterEntryId = Requestor.send(getActivity(), new AddFilterOptionRequest((FilterEntry) event.selectedData));
		}
		if (event.dialogclass.equals(SelectSomethingDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
			FilterUtil.setGenderFilter(getState(), (Integer) event.selectedData);
			saveFilter();
			render();
		}
		if (event.dialogclass.equals(AgeRangeSelectorDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
			// The dialog returns the range as an array whose first element is the minimum and
			// second the maximum.
			int[] ages = (int[]) event.selectedData;
			FilterUtil.setAgeRange(getState(), ages[0], ages[1]);
			saveFilter();
			render();
		}
		if (event.dialogclass.equals(SelectVerifiedDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
			FilterUtil.setSearchForVerified(getState(), (Boolean) event.selectedData);
			saveFilter();
			render();
		}
	}

	public void onEventMainThread(LocationSearchStartedEvent event) {
		Timber.i(event.toString());
	}

	public void onEventMainThread(LocationSearchErrorEvent event) {
		Timber.i(event.toString());
		// A failed lookup clears the id and re-renders, which replaces the busy text with the
		// stored location and restores the icon.
		if (mLocationRequestId == event.requestId) {
			mLocationRequestId = 0;
			render();
		}
	}

	public void onEventMainThread(LocationUpdateEvent event) {
		Timber.i(event.toString());
		if (mLocationRequestId == event.requestId) {
			mLocationRequestId = 0;
			// Second step of the current-location flow: the device location is sent to the server,
			// and a CommFinishedEvent with the new id applies it to the filter.
			android.location.Location location = event.location;
			mUpdateWithCurrentLocationRequestId = LocationHelper.updateSiteUserLocationWithAndroidLocation(getActivity(),
					location);
		}
	}

	public void onEventMainThread(CommErrorEvent event) {
		Timber.i(event.toString());

		// A failed location update only re-renders to undo the busy state; a failed entry request
		// just clears its id and leaves the list as loaded.
		if (mUpdateWithCurrentLocationRequestId == event.requestId) {
			mUpdateWithCurrentLocationRequestId = 0;
			render();
		}
		if (mUpdateWithCustomLocationRequestId == event.requestId) {
			mUpdateWithCustomLocationRequestId = 0;
			render();
		}
		if (mRemoveFilterEntryId == event.requestId) {
			mRemoveFilterEntryId = 0;
		}
		if (mUpdateFilterEntryId == event.requestId) {
			mUpdateFilterEntryId = 0;
		}
	}

	public void onEventMainThread(CommFinishedEvent event) {
		Timber.i(event.toString());
		// A device location also becomes the state location and is marked not fixed. The custom
		// location below is marked fixed and leaves the state location as it was.
		if (mUpdateWithCurrentLocationRequestId == event.requestId) {
			mUpdateWithCurrentLocationRequestId = 0;
			Location location = (Location) event.bundle
					.getSerializable("com.quarenor.services.UpdateLocationExecutor.LOCATION_PARAM");
			// The location is read from the result bundle under the executor's key and written
			// into the filter before the filter is saved.
			FilterUtil.updateFilterLocation(location, getState());
			appPreference.put("LOCATION_IS_FIXED", false);
			getState().setLocation(location);
			saveFilter();
			render();
		}
		if (mUpdateWithCustomLocationRequestId == event.requestId) {
			mUpdateWithCustomLocationRequestId = 0;
			Location location = (Location) event.bundle
					.getSerializable("com.quarenor.services.UpdateLocationExecutor.LOCATION_PARAM");
			FilterUtil.updateFilterLocation(location, getState());
			appPreference.put("LOCATION_IS_FIXED", true);
			saveFilter();
			render();
		}
		if (event.requestId == mGetFilterRequestId) {
			// The filter is replaced only on success; on failure the id stays set and nothing is
			// rendered.
			if (event.bundle.getBoolean(Request.RESULT_SUCCESS)) {
				mGetFilterRequestId = 0;
				Filter filter = (Filter) event.bundle.getSerializable("com.quarenor.services.executor.GetConfigExecutor.FILTER");
				getState().setFilter(filter);
				render();
			}
		}
		if (mRemoveFilterEntryId == event.requestId) {
			mRemoveFilterEntryId = 0;
			// Restarting the loader reloads the criteria rows, so the removed or changed entry is
			// reflected.
			getLoaderManager().restartLoader(ADVANCED_FILTER_LOADER, null, this);
			setIsFilterChangedByUser(true);
		}
		if (mUpdateFilterEntryId == event.requestId) {
			mUpdateFilterEntryId = 0;
			getLoaderManager().restartLoader(ADVANCED_FILTER_LOADER, null, this);
			setIsFilterChangedByUser(true);
		}
	}

	public void setIsFilterChangedByUser(boolean isFilterChangedByUser) {
		this.mIsFilterChangedByUser = isFilterChangedByUser;
	}

	public boolean isIsFilterChangedByUser() {
		return mIsFilterChangedByUser;
	}

	private void requestFilter() {
		mGetFilterRequestId = Requestor.send(getActivity(), new GetFilterRequest());
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects the advanced filter rows whose selected options are not null; the loader id and
		// args are ignored.
		AdvancedfilterSelection where = new AdvancedfilterSelection();
		where.selectedOptionsNot((String) null);
		return new CursorLoader(getActivity(), AdvancedfilterColumns.CONTENT_URI, null, where.sel(), where.args(), null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The title shows only when rows exist. The frame is emptied first, so each reload
		// replaces the rows instead of appending to them. Each row becomes an
		// AdvancedFiltedSelectedItem bound to the cursor at its current position.
		UIUtil.switchVisibility(mAdvancedOptionsTitle, cursor.getCount() > 0);
		mAdvancedOptionsFrame.removeAllViews();
		while (cursor.moveToNext()) {
			AdvancedFiltedSelectedItem item = new AdvancedFiltedSelectedItem(getActivity());
			item.bind(cursor);
			mAdvancedOptionsFrame.addView(item);
		}

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Nothing to do here

	}

}
