package com.quarenor.ui.qa;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.Answer;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AnswerQuestionExecutor;
import com.quarenor.system.api.executor.GetUnAnsweredQuestionsExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.util.ToastUtil;
import java.util.HashMap;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment MyProfileQAQuestionFragment.
 */
public final class MyProfileQAQuestionFragment_ extends MyProfileQAQuestionFragment implements HasViews, OnViewChangedListener {

    public static final String QUESTION_ARG = "question";

    public static final String ISNEWQUESTION_ARG = "isnewquestion";

    public static final String QUESTIONID_ARG = "questionid";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_myprofileqaquestion, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mAnswerFrame = null;
        mQuestionTitle = null;
        mSeparator = null;
        mPositive = null;
        mNegative = null;
        mLoadingFrame = null;
        mExplain = null;
        mExplainTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyProfileQAQuestionFragment_.FragmentBuilder_ builder() {
        return new MyProfileQAQuestionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mAnswerFrame = (LinearLayout) hasViews.findViewById(R.id.qa_answer_frame);
        mQuestionTitle = (TextView) hasViews.findViewById(R.id.qa_answer_question);
        mSeparator = (View) hasViews.findViewById(R.id.qa_answer_seperator);
        mPositive = (Button) hasViews.findViewById(R.id.qa_answer_question_positive);
        mNegative = (Button) hasViews.findViewById(R.id.qa_answer_question_negative);
        mLoadingFrame = (ViewGroup) hasViews.findViewById(R.id.loading);
        mExplain = (EditText) hasViews.findViewById(R.id.qa_answer_explain);
        mExplainTitle = (TextView) hasViews.findViewById(R.id.qa_answer_explain_title);
        {
            View view = hasViews.findViewById(R.id.qa_answer_question_negative);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyProfileQAQuestionFragment_.this.onCompletedClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.qa_answer_question_positive);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyProfileQAQuestionFragment_.this.onNextClick();
                    }
                });
            }
        }
        updateUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(QUESTION_ARG)) {
                question = (Question) args_.get(QUESTION_ARG);
            }
            if (args_.containsKey(ISNEWQUESTION_ARG)) {
                isnewquestion = (Boolean) args_.get(ISNEWQUESTION_ARG);
            }
            if (args_.containsKey(QUESTIONID_ARG)) {
                questionid = (String) args_.get(QUESTIONID_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MyProfileQAQuestionFragment_.FragmentBuilder_, MyProfileQAQuestionFragment> {

        @Override
        public MyProfileQAQuestionFragment build() {
            MyProfileQAQuestionFragment_ fragment_ = new MyProfileQAQuestionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MyProfileQAQuestionFragment_.FragmentBuilder_ question(Question question) {
            args.putSerializable(QUESTION_ARG, question);
            return this;
        }

        public MyProfileQAQuestionFragment_.FragmentBuilder_ isnewquestion(boolean isnewquestion) {
            args.putBoolean(ISNEWQUESTION_ARG, isnewquestion);
            return this;
        }

        public MyProfileQAQuestionFragment_.FragmentBuilder_ questionid(String questionid) {
            args.putString(QUESTIONID_ARG, questionid);
            return this;
        }
    }
}
