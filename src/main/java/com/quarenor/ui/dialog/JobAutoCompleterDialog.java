/*
 * Lets the user pick a job from suggestions that appear as they type. Each non-empty edit
 * schedules a delayed JobSuggestRequest through Requestor, while a CursorLoader over the job
 * suggestion URI swaps its cursor into the adapter behind the list. The delayed runs and the COMM
 * bus handlers share mSuggestionsRequestId: a non-zero id blocks new requests until a
 * CommFinishedEvent clears it. Picking a row, by tap or by the keyboard's done or Enter action,
 * posts a POSITIVE DialogEvent carrying the Job when its id is positive.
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
import com.quarenor.model.data.Job;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.JobSuggestRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.jobsuggestion.JobsuggestionColumns;
import com.quarenor.ui.adapter.JobSuggestAdapter;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.ui.helper.Threading;

public class JobAutoCompleterDialog extends AbstractDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	ListView mSuggetionsListView;
	EditText mInputText;
	protected JobSuggestAdapter mAdapter;
	/**
	 * Zero means no suggestion request is pending; it holds what Requestor.send returned and is
	 * set back to zero only by the CommFinishedEvent handler.
	 */
	protected int mSuggestionsRequestId = 0;
	private static final int SUGGESTIONS_CURSOR_LOADER = 2;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		mAdapter = new JobSuggestAdapter(getActivity());
		//fill the suggest list
        getLoaderManager().initLoader(SUGGESTIONS_CURSOR_LOADER, null, this);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_filter_job, null);

		mSuggetionsListView = (ListView)view.findViewById(R.id.lv_suggestions);
		mInputText = (EditText)view.findViewById(R.id.et_location);
		mInputText.setHint(R.string.job_picker_input_hint);
		mSuggetionsListView.setAdapter(mAdapter);
		// Hidden until the field has text; the TextWatcher below toggles it.
		mSuggetionsListView.setVisibility(View.GONE);

		ActivityHelper.showSoftKeyboard(getActivity(), mInputText);
		// The scheduled run reads the text itself, so while the field is still empty when it
		// fires, no request is sent.
		updateSuggestions();
		mSuggetionsListView.setOnItemClickListener(this.getItemClickListener());
		mSuggetionsListView.setCacheColorHint(0);
		mInputText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field clears the adapter's cursor and hides the list instead of
				// requesting suggestions.
				if (mInputText.length() > 0) {
					updateSuggestions();
					mSuggetionsListView.setVisibility(View.VISIBLE);
				} else {
					mAdapter.swapCursor(null);
					mSuggetionsListView.setVisibility(View.GONE);
				}
			}
			public synchronized void afterTextChanged(Editable s) {

			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		});
		mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // && binds tighter than ||, so this matches IME_ACTION_DONE, or a non-null Enter
                // key-down event.
                if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) {
                    // With suggestions present, done/Enter acts as a tap on the first row
                    // (position 0); with none, it runs the negative listener.
                    if(!mAdapter.isEmpty())
                    	getItemClickListener().onItemClick(mSuggetionsListView, null, 0, 0);
                    else getNegativeClickListener().onClick(getDialog(), actionId);
                    handled = true;
                }
                return handled;
            }
        });
		builder.setView(view)
			.setTitle(R.string.job_picker_title);

		AlertDialog d = builder.create();
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the suggestion list
		// stays above it.
		d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return d;
	}

	@Override
	public void onResume() {
		// Registered only while resumed; COMM events sent while paused, including a
		// CommFinishedEvent that would clear mSuggestionsRequestId, do not reach this dialog.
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
		Bus.DIALOG.post(new DialogEvent(JobAutoCompleterDialog.class, DialogEvent.Action.NEGATIVE, this.requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id) {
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
			mAdapter.setExtras(mInputText.getText().toString());
			Job selectedSuggestion = mAdapter.getItem(position);
			// A Job whose id is zero or negative posts nothing here; itemClickAction still
			// dismisses the dialog after this returns.
			if(selectedSuggestion.getId() > 0){
            	Bus.DIALOG.post(new DialogEvent(JobAutoCompleterDialog.class, DialogEvent.Action.POSITIVE, this.requestid, selectedSuggestion));	
            	dismiss();
			}
		}
	}

	protected void updateSuggestions() {
		// delayed so that fast typing doesn't fire a request per keystroke
		Threading.onMain(new Runnable() {
			public void run() {
				// The pending-request check and the text are both read when the delayed run fires,
				// not when it is scheduled. Example: typing "dev" quickly schedules three runs;
				// the first to fire sends "dev" and stores the returned id, and while that id is
				// non-zero the other two skip.
				if(JobAutoCompleterDialog.this.mSuggestionsRequestId == 0 && JobAutoCompleterDialog.this.mInputText.getText().toString().length() > 0){
					mAdapter.setExtras(JobAutoCompleterDialog.this.mInputText.getText().toString());
					JobAutoCompleterDialog.this.mSuggestionsRequestId = Requestor.send(TwooApp.getAppContext(), new JobSuggestRequest(mInputText.getText().toString()));
				}
			}
		}, 300);
	}

	public void onEventMainThread(CommStartedEvent event){
		Timber.i(event.toString());
	}
	public void onEventMainThread(CommErrorEvent event){
		Timber.i(event.toString());
	}

	public void onEventMainThread(CommFinishedEvent event){
		Timber.i(event.toString());
		//reset the suggestionsrequestid so we can fetch locations again in the updateSuggestions
		mSuggestionsRequestId = 0;
	}

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Null projection, selection and sort order: the loader returns every row the provider
        // gives for this URI, with no filter.
        return new CursorLoader(
			getActivity(),
            JobsuggestionColumns.CONTENT_URI,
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
        // Drops the cursor the loader is about to release, so the adapter stops reading it.
        mAdapter.swapCursor(null);
    }
}
