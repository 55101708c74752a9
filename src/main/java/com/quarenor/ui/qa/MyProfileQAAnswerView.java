/*
 * One selectable answer row in the profile Q&A. bind shows the answer's translated text, and
 * setChecked links the radio button state to a highlighted or white background. A click on either
 * the row or its radio button posts the same CLICK ComponentEvent, carrying this view, on the
 * COMPONENT bus.
 */
package com.quarenor.ui.qa;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.Answer;
import com.quarenor.system.event.Bus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.list_item_myprofile_qa_answer)
public class MyProfileQAAnswerView extends RelativeLayout implements View.OnClickListener 
{
    @ViewById(R.id.custom_myprofile_qa_answer_frame) RelativeLayout mFrame;
    @ViewById(R.id.custom_myprofile_qa_question_answer) TextView mQuestion;
    @ViewById(R.id.custom_myprofile_qa_question_radiobutton) RadioButton mRadioButton;

    public MyProfileQAAnswerView(Context context)
    {
        super(context);

        // The whole row listens for clicks, so a tap outside the radio button also reaches
        // onClick.
        setOnClickListener(this);
    }

    public void bind(Answer answer)
    {
        mQuestion.setText(answer.getTranslation());
    }

    public void setChecked(boolean toggle)
    {
        mRadioButton.setChecked(toggle);

        if(toggle)
        {
            // The colour resource is read in its string form and parsed. Alpha 70 of 255 then
            // makes the orange about 27 percent opaque.
            mFrame.setBackgroundColor(Color.parseColor(getResources().getString(R.color.selectorOrange)));
            mFrame.getBackground().setAlpha(70);
        }
        else
        {
            mFrame.setBackgroundColor(Color.parseColor(getResources().getString(R.color.white)));
        }
    }
    
    public boolean isChecked()
    {
        return mRadioButton.isChecked();
    }
    
    @Click(R.id.custom_myprofile_qa_question_radiobutton)
    public void onRadioButtonClick()
    {
        Bus.COMPONENT.post(new ComponentEvent(MyProfileQAAnswerView.class, ComponentEvent.Action.CLICK, this));
    }
    
    @Override
    public void onClick(View v) 
    {
        Bus.COMPONENT.post(new ComponentEvent(MyProfileQAAnswerView.class, ComponentEvent.Action.CLICK, this));
    }
}
