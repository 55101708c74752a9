package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quarenor.model.data.Question;
import com.quarenor.ui.qa.OtherUserQAView;
import com.quarenor.ui.qa.OtherUserQAView_;

import java.util.ArrayList;

/**
 * Another user's questions, one OtherUserQAView (question, their answer, agreement) a row.
 */
public class OtherUserQAAdapter extends ArrayAdapter<Question> {

	public OtherUserQAAdapter(Context context, ArrayList<Question> questions) {
		super(context, 0, questions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = OtherUserQAView_.build(getContext());
			// LinearListView adds a row with the row's own layout params, so it needs some.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		((OtherUserQAView) convertView).bind(getItem(position));
		return convertView;
	}
}
