/*
 * Shows a dialog listing video-bio questions fetched from the server for a user, and reports the
 * question the user taps over the dialog bus. onCreateDialog builds the view with an empty list.
 * onResume registers for CommFinishedEvent and sends a GetVideoBioQuestionsRequest, keeping its id
 * in mRequestId. When the matching event arrives on the main thread, the response's questions are
 * wrapped in an adapter and shown. Tapping a row posts a POSITIVE DialogEvent carrying that
 * question and dismisses; cancel posts NEGATIVE, and onPause unregisters from the bus so the
 * dialog stops receiving comm events while paused.
 */
package com.quarenor.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.User;
import com.quarenor.model.data.VideoBioQuestion;
import com.quarenor.model.data.VideoBioResponse;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetVideoBioQuestionsRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.BindableAdapter;

import java.util.List;

public class SelectVideoBioQuestionDialog extends AbstractDialogFragment
{
	/**
	 * Created only when the question response arrives and null before that; rows, and so item
	 * clicks, exist only once it is set.
	 */
	private BindableAdapter<VideoBioQuestion> videoBioAdapter;

	private ListView list;

	/**
	 * Id of the outstanding question request, compared against each CommFinishedEvent and reset to
	 * 0 once its reply has been handled.
	 */
	private int mRequestId;

	private String myUserid;

	/**
	 * The user's first name and myUserid are also kept in the arguments, so a dialog recreated by
	 * the system still has them.
	 */
	public static SelectVideoBioQuestionDialog newInstance(User user, String myUserid)
	{
		SelectVideoBioQuestionDialog dialog = new SelectVideoBioQuestionDialog();
		dialog.myUserid = myUserid;
		Bundle args = new Bundle();
		args.putString("username", user.getFirstName());
		args.putString("myUserid", myUserid);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Restores myUserid before onResume sends the request with it.
		myUserid = getArguments().getString("myUserid");
		final View questionsView = getActivity().getLayoutInflater().inflate(
				R.layout.select_video_bio_question, null);
		TextView infoLabel = (TextView) questionsView
				.findViewById(R.id.select_videobioquestion_informationtext);
		// The user's first name, kept in the arguments, fills the "username" placeholder.
		infoLabel.setText(Sentence.from(R.string.video_bio_required_info).put("username",
				getArguments().getString("username")).format());
		// Set up the questions list
		list = (ListView) questionsView.findViewById(R.id.result_list_view);
		// A zero (transparent) cache colour hint stops the list from painting a solid background
		// behind rows while scrolling.
		list.setCacheColorHint(0);
		list.setOnItemClickListener(getItemClickListener());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setView(questionsView);
		builder.setTitle(R.string.video_bio_required);
		builder.setNegativeButton(R.string.cancel_button, getNegativeClickListener());

		return builder.create();
	}

	@Override
	public void onResume()
	{
		// Registering before the request is sent means the reply can't arrive while nothing is
		// listening.
		Bus.COMM.register(this, CommFinishedEvent.class);
		super.onResume();
		// A new request goes out on every resume, so returning to the dialog refetches the
		// questions and replaces mRequestId; a reply to an older request then no longer matches.
		mRequestId = Requestor.send(getActivity(), new GetVideoBioQuestionsRequest(myUserid));
	}

	@Override
	public void onPause()
	{
		Bus.COMM.unregister(this);
		super.onPause();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(CommFinishedEvent event)
	{
		// Only the reply to this dialog's own request is handled; other comm events on the bus are
		// ignored.
		if (event.requestId == mRequestId)
		{
			mRequestId = 0;

			// The result bundle stores the response under the request class's simple name.
			VideoBioResponse response = (VideoBioResponse) event.bundle.getSerializable(
					GetVideoBioQuestionsRequest.class.getSimpleName());
			final List<VideoBioQuestion> questions = response.getQuestions();

			// The adapter reads straight from the questions list captured here, and each handled
			// reply builds a fresh adapter instead of updating the old one.
			videoBioAdapter = new BindableAdapter<VideoBioQuestion>(getActivity())
			{
				@Override
				public VideoBioQuestion getItem(int i)
				{
					return questions.get(i);
				}

				@Override
				public View newView(LayoutInflater inflater, int position, ViewGroup container)
				{
					// Rows are plain TextViews built in code, 60 px of padding on every side, as
					// wide as the list and as tall as their text.
					TextView view = new TextView(getActivity());
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
					view.setPadding(60, 60, 60, 60);
					view.setLayoutParams(lp);
					return view;
				}

				@Override
				public void bindView(VideoBioQuestion item, int position, View view)
				{
					((TextView) view).setText(item.getQuestion());
				}

				@Override
				public int getCount()
				{
					return questions.size();
				}

				@Override
				public long getItemId(int position)
				{
					// Every row reports id 0, so lookups must use the position, as itemClickAction
					// does.
					return 0;
				}
			};

			list.setAdapter(videoBioAdapter);
		}
	}

	@Override
	public void negativeAction(DialogInterface dialog, int id)
	{
		// Cancelling posts no question; the receiver gets only the action.
		Bus.DIALOG.post(new DialogEvent(SelectVideoBioQuestionDialog.class, DialogEvent.Action.NEGATIVE, requestid));
	}

	@Override
	public void positiveAction(DialogInterface dialog, int id)
	{

	}

	@Override
	public void neutralAction(DialogInterface dialog, int id)
	{

	}

	@Override
	public void itemClickAction(AdapterView<?> parent, View v, int position, long id)
	{
		// The position indexes the same questions list the adapter was built from.
		VideoBioQuestion item = videoBioAdapter.getItem(position);
		Bus.DIALOG.post(new DialogEvent(SelectVideoBioQuestionDialog.class, DialogEvent.Action.POSITIVE, requestid, item));
		dismiss();
	}

}
