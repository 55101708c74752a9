package com.quarenor.ui.profile.listitem;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.VideoBioQuestion;
import com.quarenor.system.event.Bus;

/**
 * One video bio question of a profile. Tapping an answered, playable question plays it
 * (CONTINUE). On the own profile an unanswered question is recorded (FINISH) and an answered one
 * can be recorded again (RESET) or removed (CANCEL); on another's profile an unanswered question
 * asks for an answer (NEGATIVE). The question goes with the event.
 */
public class VideoBioQuestionView extends LinearLayout {

    private final TextView questionText;
    private final Button recordAgain;
    private final Button remove;
    private VideoBioQuestion question;
    private boolean mine;

    public VideoBioQuestionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        questionText = new TextView(context);
        addView(questionText);
        LinearLayout actions = new LinearLayout(context);
        recordAgain = new Button(context);
        recordAgain.setText(R.string.videobio_answer_record_again);
        recordAgain.setOnClickListener(v -> post(ComponentEvent.Action.RESET));
        remove = new Button(context);
        remove.setText(R.string.videobio_answer_remove);
        remove.setOnClickListener(v -> post(ComponentEvent.Action.CANCEL));
        actions.addView(recordAgain);
        actions.addView(remove);
        addView(actions);
        setOnClickListener(v -> {
            if (question.isHasAnswered() && question.isCanPlay()) {
                post(ComponentEvent.Action.CONTINUE);
            } else if (!question.isHasAnswered()) {
                post(this.mine ? ComponentEvent.Action.FINISH : ComponentEvent.Action.NEGATIVE);
            }
        });
    }

    public void bind(VideoBioQuestion question, boolean mine) {
        this.question = question;
        this.mine = mine;
        questionText.setText(question.getQuestion());
        int actions = mine && question.isHasAnswered() ? View.VISIBLE : View.GONE;
        recordAgain.setVisibility(actions);
        remove.setVisibility(actions);
    }

    private void post(ComponentEvent.Action action) {
        Bus.COMPONENT.post(new ComponentEvent(VideoBioQuestionView.class, action, question));
    }
}
