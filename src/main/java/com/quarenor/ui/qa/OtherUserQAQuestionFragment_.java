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
import com.quarenor.model.data.Answer;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AnswerQuestionExecutor;
import com.quarenor.system.api.executor.AskQuestionExecutor;
import com.quarenor.system.api.executor.Executor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.util.ToastUtil;
import com.quarenor.util.UIUtil;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment OtherUserQAQuestionFragment.
 */
public final class OtherUserQAQuestionFragment_ extends OtherUserQAQuestionFragment implements HasViews, OnViewChangedListener {

    public static final String QUESTION_ARG = "question";

    public static final String M_USER_ARG = "user";

    public static final String M_IS_EDIT_ARG = "isedit";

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
            contentView_ = inflater.inflate(R.layout.fragment_otheruserqaquestion, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mQuestionTitle = null;
        mTitle = null;
        mPositive = null;
        mNegative = null;
        mAnswerFrame = null;
        mExplainTitle = null;
        mExplain = null;
        mSeperator = null;
        mLoadingFrame = null;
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

    public static OtherUserQAQuestionFragment_.FragmentBuilder_ builder() {
        return new OtherUserQAQuestionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mQuestionTitle = (TextView) hasViews.findViewById(R.id.qa_otheruser_answer_question);
        mTitle = (TextView) hasViews.findViewById(R.id.qa_otheruser_answer_title);
        mPositive = (Button) hasViews.findViewById(R.id.qa_otheruser_answer_question_positive);
        mNegative = (Button) hasViews.findViewById(R.id.qa_otheruser_answer_question_negative);
        mAnswerFrame = (LinearLayout) hasViews.findViewById(R.id.qa_otheruser_answer_frame);
        mExplainTitle = (TextView) hasViews.findViewById(R.id.qa_otheruser_answer_explain_title);
        mExplain = (EditText) hasViews.findViewById(R.id.qa_otheruser_answer_explain);
        mSeperator = (View) hasViews.findViewById(R.id.qa_otheruser_answer_seperator);
        mLoadingFrame = (ViewGroup) hasViews.findViewById(R.id.loading);
        {
            View view = hasViews.findViewById(R.id.qa_otheruser_answer_question_negative);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OtherUserQAQuestionFragment_.this.onCompletedClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.qa_otheruser_answer_question_positive);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OtherUserQAQuestionFragment_.this.onNextClick();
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
            if (args_.containsKey(M_USER_ARG)) {
                mUser = (User) args_.get(M_USER_ARG);
            }
            if (args_.containsKey(M_IS_EDIT_ARG)) {
                mIsEdit = (Boolean) args_.get(M_IS_EDIT_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OtherUserQAQuestionFragment_.FragmentBuilder_, OtherUserQAQuestionFragment> {

        @Override
        public OtherUserQAQuestionFragment build() {
            OtherUserQAQuestionFragment_ fragment_ = new OtherUserQAQuestionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OtherUserQAQuestionFragment_.FragmentBuilder_ question(Question question) {
            args.putSerializable(QUESTION_ARG, question);
            return this;
        }

        public OtherUserQAQuestionFragment_.FragmentBuilder_ mUser(User mUser) {
            args.putSerializable(M_USER_ARG, mUser);
            return this;
        }

        public OtherUserQAQuestionFragment_.FragmentBuilder_ mIsEdit(boolean mIsEdit) {
            args.putBoolean(M_IS_EDIT_ARG, mIsEdit);
            return this;
        }
    }
}
