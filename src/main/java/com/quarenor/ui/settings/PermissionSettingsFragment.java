/*
 * Shows two settings rows, for people with private photo access and for blocked people, and keeps
 * their counts current. When the views are ready, it fills both rows from counts cached in the
 * State dump and then sends a counter request to the service. The COMM bus later reports that
 * request as finished or failed. A finished report redraws the rows from the dump, and the request
 * id kept in a field makes sure only this fragment's own request is acted on. Tapping a row opens
 * the matching list fragment, but only when its count is above zero.
 */
package com.quarenor.ui.settings;

import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetSettingsCountersExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.AbstractAdvancedInput;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 *
 * Settings - Permissions (private photo access and blocked people)
 *
 */
@EFragment(R.layout.fragment_settings_permissions)
public class PermissionSettingsFragment extends TwooFragment {

	@ViewById(R.id.settings_permissions_privatelist)
	AbstractAdvancedInput mPrivateList;
	@ViewById(R.id.settings_permissions_blockedlist)
	AbstractAdvancedInput mBlockedList;

	/**
	 * Id of the pending counter request; set to 0 once that request finishes or fails, so bus
	 * events for other requests never match it.
	 */
	private int mGetCounterRequestId;
	/**
	 * Count fields are read by the click handlers, so their values must come from the last
	 * updateUI run.
	 */
	private int mPrivateListCount;
	private int mBlockedListCount;

	@AfterViews
	public void onComplete() {
		// Cached counts are drawn first, so the rows show something before the network reply;
		// getCounters then asks for fresh values.
		updateUI();
		getCounters();
	}

	private void updateUI() {

		// A missing dump key unboxes null and throws a NullPointerException, and a wrong type
		// throws a ClassCastException; either way both counts fall back to 0, which selects the
		// "nobody" subtitles.
		try {
			mPrivateListCount = (Integer) StateMachine.get(State.class).getFromDump("privatecount");
			mBlockedListCount = (Integer) StateMachine.get(State.class).getFromDump("blockedcount");
		} catch (Exception e) {
			mPrivateListCount = 0;
			mBlockedListCount = 0;
		}

		final String privateSubtitle;

		if (mPrivateListCount > 0) {
			privateSubtitle = Sentence.from(R.string.settings_access_private_photos_people_text).put("count", mPrivateListCount).format();
		} else {
			privateSubtitle = Sentence.get(R.string.settings_access_private_photos_people_nobody);
		}

		final String blockedSubtitle;

		if (mBlockedListCount > 0) {
			blockedSubtitle = Sentence.from(R.string.settings_block_people_people_text).put("count", mBlockedListCount).format();
		} else {
			blockedSubtitle = Sentence.from(R.string.settings_block_people_people_nobody).put("login", StateMachine.get(State.class).getCurrentUser().getGender()).format();
		}

		// Each row gets the count as its value, the subtitle chosen above and a fixed label.
		mPrivateList.select(Integer.valueOf(mPrivateListCount), privateSubtitle, Sentence.get(R.string.settings_access_private_photos_people_label));
		mBlockedList.select(Integer.valueOf(mBlockedListCount), blockedSubtitle, Sentence.get(R.string.settings_block_people_people_label));
	}

	@Click(R.id.settings_permissions_privatelist)
	protected void onClickPrivateList() {
		// With an empty list the tap does nothing, so no empty list screen is ever opened.
		if (mPrivateListCount > 0) {
			Bus.COMPONENT.post(new SwapFragmentEvent(PrivateAccessPeopleListFragment.class));
		}
	}

	@Click(R.id.settings_permissions_blockedlist)
	protected void onClickBlockList() {
		if (mBlockedListCount > 0) {
			Bus.COMPONENT.post(new SwapFragmentEvent(BlockedPeopleListFragment.class));
		}
	}

	private void getCounters() {
		mGetCounterRequestId = Apihelper.sendCallToService(getActivity(), new GetSettingsCountersExecutor());
	}

	@Override
	public void registerToEventBus() {
		// Only error and finished comm events are delivered here; both are filtered by
		// mGetCounterRequestId.
		Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMM.unregister(this);
	}

	public void onEventMainThread(CommErrorEvent event) {
		// A failure only clears the pending id; the rows keep whatever counts were drawn before.
		if (event.requestId == mGetCounterRequestId) {
			mGetCounterRequestId = 0;
		}
	}

	public void onEventMainThread(CommFinishedEvent event) {
		if (event.requestId == mGetCounterRequestId) {
			// The id is cleared before redrawing, so a repeated finished event for the same
			// request is ignored; updateUI reads the counts again from the State dump, not from
			// the event.
			mGetCounterRequestId = 0;
			updateUI();
		}
	}
}
