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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The view class that AndroidAnnotations generates for the @EViewGroup MyProfileQAAnswerView.
 */
public final class MyProfileQAAnswerView_ extends MyProfileQAAnswerView implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * View.findViewById is final and generic from API 26 on, so the view hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return MyProfileQAAnswerView_.this.findViewById(id);
        }
    };
    private boolean alreadyInflated_ = false;

    public MyProfileQAAnswerView_(Context context) {
        super(context);
        init_();
    }

    public static MyProfileQAAnswerView build(Context context) {
        MyProfileQAAnswerView_ instance = new MyProfileQAAnswerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.list_item_myprofile_qa_answer, this);
            onViewChangedNotifier_.notifyViewChanged(hasViews_);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mFrame = (RelativeLayout) hasViews.findViewById(R.id.custom_myprofile_qa_answer_frame);
        mQuestion = (TextView) hasViews.findViewById(R.id.custom_myprofile_qa_question_answer);
        mRadioButton = (RadioButton) hasViews.findViewById(R.id.custom_myprofile_qa_question_radiobutton);
        {
            View view = hasViews.findViewById(R.id.custom_myprofile_qa_question_radiobutton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyProfileQAAnswerView_.this.onRadioButtonClick();
                    }
                });
            }
        }
    }
}
