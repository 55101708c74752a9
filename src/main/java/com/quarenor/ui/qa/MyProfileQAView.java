/*
 * A list row that shows a question and the user's answer to it, and posts a click event carrying
 * its question on the component bus when tapped.
 */
package com.quarenor.ui.qa;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Question;
import com.quarenor.system.event.Bus;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import java.util.Map;

@EViewGroup(R.layout.list_item_myprofile_qa)
public class MyProfileQAView extends LinearLayout implements View.OnClickListener {
	@ViewById(R.id.custom_myprofile_qa_question)
	TextView	mQuestionTitle;
	@ViewById(R.id.custom_myprofile_qa_answer)
	TextView	mAnswer;
	private Question	mQuestion;

	public MyProfileQAView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public void bind(Question question) {
		mQuestion = question;
		mQuestionTitle.setText(question.getQuestion());
		// The default text stays until an entry matches the saved answer; the break stops a later
		// pass from overwriting the matched text.
		for (Map.Entry<Integer, String> answer : question.getAnswers().entrySet()) {
			if (answer.getKey() == question.getMyAnswer()) {
				mAnswer.setText(answer.getValue());
				break;
			}
			mAnswer.setText(Sentence.get(R.string.qa_answer_default));
		}
	}

	@Override
	public void onClick(View v) {
		// OtherUserAskQAFragment listens for this event and reads the question from selectedData.
		Bus.COMPONENT.post(new ComponentEvent(MyProfileQAView.class, ComponentEvent.Action.CLICK, mQuestion));
	}

}
