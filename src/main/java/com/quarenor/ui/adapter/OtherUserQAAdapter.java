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
		}
		((OtherUserQAView) convertView).bind(getItem(position));
		return convertView;
	}
}
