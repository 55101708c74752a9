/*
 * Lists questions, each in a ListQuestionView bound with the other user and the shared State. Rows
 * come from a Questions collection that starts empty. addAll appends to it, add puts a question at
 * the top, and updateQuestion swaps a question in place; each of these then calls
 * notifyDataSetChanged so the list redraws.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.data.Question;
import com.quarenor.model.data.Questions;
import com.quarenor.model.data.User;
import com.quarenor.system.state.State;
import com.quarenor.ui.qa.ListQuestionView;

import java.util.ArrayList;

/**
 * Question & Answer
 *
 */
public class QuestionListAdapter extends BindableAdapter<Question> {

	private Questions mQuestions;
	private User mOtherUser;
	private State state;

	public QuestionListAdapter(Context context, User otherUser, State state) {
		super(context);
		mOtherUser = otherUser;
		this.state = state;
		mQuestions = new Questions();
	}

	@Override
	public int getCount() {
		return mQuestions.size();
	}

	@Override
	public Question getItem(int position) {
		return mQuestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		return new ListQuestionView(getContext());
	}

	@Override
	public void bindView(Question item, int position, View view) {
		((ListQuestionView) view).bind(item, mOtherUser, state);
	}

	public void addAll(ArrayList<Question> mQuestions) {
		this.mQuestions.addAll(mQuestions);
		notifyDataSetChanged();
	}

	public void add(Question q) {
		// The new question takes index 0 and every earlier question moves down one.
		mQuestions.add(0, q);
		notifyDataSetChanged();
	}

	public void updateQuestion(Question question) {
		// Questions are matched by question id. Only the first match is replaced, and it keeps its
		// position; with no match the list is unchanged but still refreshes.
		for (int i=0; i<mQuestions.size(); i++) {
			if (mQuestions.get(i).getQuestionId() == question.getQuestionId()) {
				mQuestions.remove(i);
				mQuestions.add(i, question);
				break;
			}
		}
		notifyDataSetChanged();
	}
}
