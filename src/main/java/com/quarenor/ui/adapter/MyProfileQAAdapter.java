package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quarenor.model.data.Question;
import com.quarenor.ui.qa.MyProfileQAView;
import com.quarenor.ui.qa.MyProfileQAView_;

import java.util.ArrayList;

/**
 * The current user's questions, one MyProfileQAView (question and own answer) a row.
 */
public class MyProfileQAAdapter extends ArrayAdapter<Question> {

	public MyProfileQAAdapter(Context context, ArrayList<Question> questions) {
		super(context, 0, questions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyProfileQAView_.build(getContext());
			// LinearListView adds a row with the row's own layout params, so it needs some.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		((MyProfileQAView) convertView).bind(getItem(position));
		return convertView;
	}
}
