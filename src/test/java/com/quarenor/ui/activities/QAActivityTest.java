package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarenor.R;
import com.quarenor.model.data.Question;
import com.quarenor.system.api.executor.AnswerQuestionExecutor;
import com.quarenor.ui.qa.MyProfileQAAnswerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Host A's Q&A: the question screen shows the question's answers with the user's own one checked;
 * picking another and confirming (the button reads its word from A's translations) sends the answer
 * request.
 */
@RunWith(RobolectricTestRunner.class)
public class QAActivityTest {

    @Test
    public void ownAnswerIsCheckedAndAnotherOneIsSent() {
        Question question = new Gson().fromJson("{\"questionId\":5,\"question\":\"Cats or dogs?\","
                + "\"answers\":{\"1\":\"Cats\",\"2\":\"Dogs\"},\"myAnswer\":2}", Question.class);
        QAActivity qa = Robolectric.buildActivity(QAActivity_.class, QAActivity_.intent(RuntimeEnvironment.getApplication())
                .extra(QAActivity.EXTRA_PARAM_QUESTION, question).get()).setup().get();

        ViewGroup answers = qa.findViewById(R.id.qa_answer_frame);
        assertEquals(2, answers.getChildCount());
        MyProfileQAAnswerView cats = (MyProfileQAAnswerView) answers.getChildAt(0);
        MyProfileQAAnswerView dogs = (MyProfileQAAnswerView) answers.getChildAt(1);
        assertTrue(dogs.isChecked() && !cats.isChecked());

        cats.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cats.isChecked() && !dogs.isChecked());
        TextView confirm = qa.findViewById(R.id.qa_answer_question_positive);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qa_answer_button_update), confirm.getText().toString());
        confirm.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                .getParcelableExtra("com.quarenor.extra.SERVER_REQUEST_TYPE") instanceof AnswerQuestionExecutor);
    }
}
