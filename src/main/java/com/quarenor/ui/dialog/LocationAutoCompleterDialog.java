/*
 * Lets the user pick a location from suggestions fetched as they type, optionally across all
 * countries. A non-empty edit schedules a delayed LocationSuggestRequest only while
 * mSuggestionsRequestId is zero, and the COMM bus handlers clear that id on both CommFinishedEvent
 * and CommErrorEvent. A CursorLoader over the location suggestion URI feeds the adapter behind the
 * list. Tapping a row, or done/Enter with a non-empty list, posts a POSITIVE DialogEvent carrying
 * the Location, hides the keyboard and dismisses the dialog.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.TwooApp;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.CommStartedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.Location;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.LocationSuggestRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.locationsuggestion.LocationsuggestionColumns;
import com.quarenor.ui.adapter.LocationSuggestAdapter;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.ui.helper.Threading;

public class LocationAutoCompleterDialog extends AbstractDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	ListView mSuggetionsListView;
	EditText mInputText;
	protected LocationSuggestAdapter mAdapter;
	protected int mSuggestionsRequestId = 0;
	private static final int SUGGESTIONS_CURSOR_LOADER = 2;
	/**
	 * Read inside each delayed run, so a value set through setSearchInAllCountries before the run
	 * fires goes into both the adapter extras and that request.
	 */
	private boolean mSearchInAllCountries = false;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		mAdapter = new LocationSuggestAdapter(getActivity());
		//fill the suggest list
        getLoaderManager().initLoader(SUGGESTIONS_CURSOR_LOADER, null, this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_job, null);
	
		mSuggetionsListView = (ListView)view.findViewById(R.id.lv_suggestions);
		mInputText = (EditText)view.findViewById(R.id.et_location);
		mInputText.setHint(R.string.location_picker_input_hint);
		// The list stays visible from the start; with no cursor it simply shows no rows.
		mSuggetionsListView.setAdapter(mAdapter);

		ActivityHelper.showSoftKeyboard(getActivity(), mInputText);
		mSuggetionsListView.setOnItemClickListener(this.getItemClickListener());
		mSuggetionsListView.setCacheColorHint(0);
		mInputText.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
				// While a request is pending (non-zero id), an edit clears the shown suggestions
				// instead of scheduling a new request, the same as an empty field does.
				if (mInputText.length() > 0 && LocationAutoCompleterDialog.this.mSuggestionsRequestId == 0 ) {
					updateSuggestions();
				} else {
                    mAdapter.swapCursor(null);
                }
            }

			@Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
		mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    
			@Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        // && binds tighter than ||, so this matches IME_ACTION_DONE, or a non-null Enter
		        // key-down event.
		        if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
		        	// With suggestions present, done/Enter acts as a tap on the first row
		        	// (position 0); otherwise the negative listener runs.
		        	if(!mAdapter.isEmpty())
		        		getItemClickListener().onItemClick(mSuggetionsListView, null, 0, 0);
		        	else getNegativeClickListener().onClick(getDialog(), actionId);
		            handled = true;
		        }
		        return handled;
		    }
		});
		builder.setView(view)
			.setTitle(R.string.filter_update_location);

		AlertDialog d = builder.create();
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, keeping the list above
		// it.
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return d;
	}

	@Override
	public void onResume() {
		// Registered only while resumed; COMM events sent while paused do not reach these
		// handlers, so they cannot clear mSuggestionsRequestId then.
		Bus.COMM.register(this, CommStartedEvent.class, CommErrorEvent.class, CommFinishedEvent.class);
		super.onResume();
	}

	@Override
	public void onPause() {
		Bus.COMM.unregister(this);
		super.onPause();
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id) {
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
		Bus.DIALOG.post(new DialogEvent(LocationAutoCompleterDialog.class, DialogEvent.Action.NEGATIVE, this.requestid));
	}

	@Override
	public void neutralAction(DialogInterface dialog, int id) {
	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View view, int position, long id) {
		selectedItem(position);
		dismiss();
	}

	private void selectedItem(int position){
		if(!mAdapter.isEmpty()){
			// Any row is posted, with no id check; itemClickAction then calls dismiss again after
			// this returns.
			Location selectedSuggestion = mAdapter.getItem(position);
			Bus.DIALOG.post(new DialogEvent(LocationAutoCompleterDialog.class, DialogEvent.Action.POSITIVE, this.requestid, selectedSuggestion));	
			//hide the soft keyboard
			ActivityHelper.hideSoftKeyboard(getActivity());
			dismiss();
		}
	}

	protected void updateSuggestions() {
		// The zero check happens when scheduling, not inside the run. Edits made before the first
		// run fires all pass it and each schedule a run, and each run sends a request with the
		// text current when it fires, the last one storing its id.
		if(mSuggestionsRequestId == 0){
			// delayed so that fast typing doesn't fire a request per keystroke
			Threading.onMain(new Runnable() {
				public void run() {
					mAdapter.setExtras(mInputText.getText().toString(), mSearchInAllCountries);
					mSuggestionsRequestId = Requestor.send(TwooApp.getAppContext(), new LocationSuggestRequest(mInputText.getText().toString(), mSearchInAllCountries));
				}
			}, 300);
		}
	}

	public void onEventMainThread(CommStartedEvent event){
		Timber.i(event.toString());
	}
	public void onEventMainThread(CommErrorEvent event){
		Timber.i(event.toString());
		//reset the suggestionsrequestid so we can fetch locations again in the updateSuggestions
		mSuggestionsRequestId = 0;
	}
	
	public void onEventMainThread(CommFinishedEvent event){
		Timber.i(event.toString());
		//reset the suggestionsrequestid so we can fetch locations again in the updateSuggestions
		mSuggestionsRequestId = 0;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// Null projection, selection and sort order: every row the provider returns for the URI
		// reaches the adapter.
		return new CursorLoader(
				getActivity(),
				LocationsuggestionColumns.CONTENT_URI,
				null,
				null,
				null,
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		mAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		mAdapter.swapCursor(null);
	}
	
	/**
	 * Only affects runs that fire after this call; it does not request suggestions for the current
	 * text by itself.
	 */
	public void setSearchInAllCountries(boolean searchInAllCountries){
		mSearchInAllCountries = searchInAllCountries;
	}
}
