/*
 * Draws one of another user's questions as a list row, with their answer and an icon comparing it
 * to the current user's answer. bind looks up the answer text in the answer map, then picks one of
 * three states. A getMyAnswer() of zero or less shows a reveal prompt and hides the answer behind
 * blur images; equal answers show agree, and any other case shows disagree. A tap posts a CLICK
 * ComponentEvent carrying the bound question for the owning fragment, so bind must run before a
 * click.
 */
package com.quarenor.ui.qa;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

@EViewGroup(R.layout.list_item_otheruser_qa)
public class OtherUserQAView extends LinearLayout implements View.OnClickListener {

	@ViewById(R.id.custom_otheruser_qa_question)
	TextView mQuestionTitle;
	@ViewById(R.id.custom_otheruser_qa_blurred)
	LinearLayout mBlurredFrame;
	@ViewById(R.id.custom_otheruser_qa_icon)
	TextView mIcon;
	@ViewById(R.id.custom_otheruser_qa_answer)
	TextView mAnswer;
	/**
	 * Set by bind and sent with the click event.
	 */
	private Question mQuestion;

	public OtherUserQAView(Context context) {
		super(context);
		setOnClickListener(this);

	}

	public void bind(Question question) {

		mQuestion = question;
		
		// update the title
		mQuestionTitle.setText(question.getQuestion());
		// The key equal to getAnswer() picks the text; if no key matches, mAnswer keeps whatever
		// text it had before.
		for (Map.Entry<Integer, String> answer : question.getAnswers().entrySet()) {
			if (answer.getKey() == question.getAnswer()) {
				mAnswer.setText(answer.getValue());
				break;
			}
		}
		
		// if answer could be revealed
		if (question.getMyAnswer() <= 0) {
			// set icon to questionmark and correct text
			mIcon.setText(Sentence.get(R.string.qa_otheruser_reveal));
			mIcon.setTextColor(getResources().getColor(R.color.lightBlue));
			mIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_reveal, 0, 0);

			// blur the answer
			// get the translated string
			
			String translation = mAnswer.getText().toString();
			int width, height;
			int index = 0;
			int position = 0;
			
			// set "X" as string
			mAnswer.setText("X");
			// One "X" is measured without constraints, and its width and height serve as the size
			// of each character cell in the blur.
			mAnswer.measure(0, 0);
			height = mAnswer.getMeasuredHeight();
			width = mAnswer.getMeasuredWidth();
			
			// hide answer textview
			mAnswer.setVisibility(View.GONE);
			// Old blur images are removed because a row can be bound again.
			mBlurredFrame.removeAllViews();
			
			// iterate over all the chars
			for (char letter : translation.toCharArray()) {
				
				// index counts the characters of the current word, including its trailing space,
				// and is reset after each blur. position counts across the whole string to detect
				// the last character.
				index++;
				position++;
				
				// if its a space or if it's the last letter
				if (letter == ' ' || (translation.length() == position)) {
					// add an imageview with correct width for the blur
					ImageView blurrImageView = new ImageView(getContext());
					// Blur width is the character width times index. For "no way", "no " gives 3
					// cells at the space and "way" gives 3 at the last letter.
					blurrImageView.setLayoutParams(new ViewGroup.LayoutParams(width*index, height));
					// Chunks under 5 counted characters get text_blur_02 and longer ones get
					// text_blur_04. A 5-letter word plus its space counts 6, so it gets
					// text_blur_04.
					if (index < 5) {
						blurrImageView.setImageResource(R.drawable.text_blur_02);
					} else {
						blurrImageView.setImageResource(R.drawable.text_blur_04);
					}
					index = 0;
					blurrImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					mBlurredFrame.addView(blurrImageView);
					
					// add a little gap after the blur
					ImageView spaceImageView = new ImageView(getContext());
					// The gap is two thirds of one character width.
					spaceImageView.setLayoutParams(new ViewGroup.LayoutParams(width*2/3, height));
					mBlurredFrame.addView(spaceImageView);
				}
			}
			
			// An empty answer text adds no images, so the frame is shown empty.
			mBlurredFrame.setVisibility(View.VISIBLE);

		}

		// if answers are the same
		else if (question.getMyAnswer() == question.getAnswer()) {
			mIcon.setText(Sentence.get(R.string.qa_otheruser_agree));
			mIcon.setTextColor(getResources().getColor(R.color.completenessGreen));
			mIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_agree, 0, 0);
			mAnswer.setVisibility(View.VISIBLE);
			mBlurredFrame.setVisibility(View.GONE);
		}
		// if answers are different
		else {
			mIcon.setText(Sentence.get(R.string.qa_otheruser_disagree));
			mIcon.setTextColor(getResources().getColor(R.color.appcolor));
			mIcon.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_disagree, 0, 0);
			mAnswer.setVisibility(View.VISIBLE);
			mBlurredFrame.setVisibility(View.GONE);
		}

		// The title and answer text are set again after the state is chosen, which replaces the
		// "X" the reveal branch left in the hidden mAnswer.
		mQuestionTitle.setText(question.getQuestion());
		for (Map.Entry<Integer, String> answer : question.getAnswers().entrySet()) {
			if (answer.getKey() == question.getAnswer()) {
				mAnswer.setText(answer.getValue());
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The owning fragment receives this as a CLICK from OtherUserQAView.
		Bus.COMPONENT.post(new ComponentEvent(OtherUserQAView.class, ComponentEvent.Action.CLICK, mQuestion));
	}

}
