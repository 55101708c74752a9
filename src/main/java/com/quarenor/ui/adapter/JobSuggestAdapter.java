/*
 * Suggests jobs from a cursor, highlighting the typed text in each row, and turns a chosen row
 * into a Job.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.data.Job;
import com.quarenor.system.storage.sql.jobsuggestion.JobsuggestionCursor;
import com.quarenor.ui.job.ListJobSuggestResultItem;

public class JobSuggestAdapter extends CursorAdapter {

	private String mHighlightText = "";

	public JobSuggestAdapter(Context context) {
		super(context, null, true);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return new ListJobSuggestResultItem(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((ListJobSuggestResultItem) view).bind(cursor, mHighlightText);
	}

	@Override
	public Job getItem(int position) {
		JobsuggestionCursor cursor = new JobsuggestionCursor((Cursor) super.getItem(position));
		Job job = new Job();
		job.setId(cursor.getJid());
		job.setJob(cursor.getName());

		// A row with job id 0 takes the typed text as its name, so typing barista and picking that
		// row yields a Job named barista with id 0; with empty text the cursor's name stays.
		if (job.getId() == 0 && mHighlightText.length() > 0) {
			job.setJob(mHighlightText);
		}
		return job;
	}
	
	public void setExtras(String highlightText) {
		mHighlightText = highlightText;
	}
}
