package com.quarenor.ui.qa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.calveren.core.system.translations.Sentence;
import com.quarenor.R;
import com.quarenor.app.TwooApp;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.Questions;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetQuestionsForSelfExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.MyProfileQAAdapter;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.ui.custom.NiceProgressBar;
import com.linearlistview.LinearListView;
import com.quarenor.util.UIUtil;
import java.util.ArrayList;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment MyProfileQAFragment.
 */
public final class MyProfileQAFragment_ extends MyProfileQAFragment implements HasViews, OnViewChangedListener {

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
            contentView_ = inflater.inflate(R.layout.fragment_myprofileqa, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mSeperator = null;
        mNewQuestion = null;
        mQASubcopy = null;
        mCompletenessProgress = null;
        mQAListView = null;
        mNewQuestionEmpty = null;
        mAnswerSeperator = null;
        mMoreSeperator = null;
        mRequestMore = null;
        mLoadingFrame = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyProfileQAFragment_.FragmentBuilder_ builder() {
        return new MyProfileQAFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mSeperator = (View) hasViews.findViewById(R.id.qa_seperator);
        mNewQuestion = (TextView) hasViews.findViewById(R.id.qa_answer_button);
        mQASubcopy = (TextView) hasViews.findViewById(R.id.qa_completed_questions_subcopy);
        mCompletenessProgress = (NiceProgressBar) hasViews.findViewById(R.id.qa_completeness_progress);
        mQAListView = (LinearListView) hasViews.findViewById(R.id.qa_answered_scrollview);
        mNewQuestionEmpty = (TextView) hasViews.findViewById(R.id.qa_answer_empty);
        mAnswerSeperator = (View) hasViews.findViewById(R.id.qa_answer_seperator);
        mMoreSeperator = (View) hasViews.findViewById(R.id.qa_more_seperator);
        mRequestMore = (TextView) hasViews.findViewById(R.id.qa_requestmore);
        mLoadingFrame = (ViewGroup) hasViews.findViewById(R.id.loading);
        {
            View view = hasViews.findViewById(R.id.qa_answer_button);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyProfileQAFragment_.this.onNewQuestion();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.qa_answer_empty);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyProfileQAFragment_.this.onNewQuestionEmpty();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.qa_requestmore);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MyProfileQAFragment_.this.onRequestMoreClick();
                    }
                });
            }
        }
        updateUI();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<MyProfileQAFragment_.FragmentBuilder_, MyProfileQAFragment> {

        @Override
        public MyProfileQAFragment build() {
            MyProfileQAFragment_ fragment_ = new MyProfileQAFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
