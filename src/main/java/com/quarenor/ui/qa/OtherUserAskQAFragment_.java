package com.quarenor.ui.qa;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.AskQuestionExecutor;
import com.quarenor.system.api.executor.GetRandomQuestionsExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooProfileFragment;
import com.quarenor.util.UIUtil;
import java.util.HashMap;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment OtherUserAskQAFragment.
 */
public final class OtherUserAskQAFragment_ extends OtherUserAskQAFragment implements HasViews, OnViewChangedListener {

    public static final String M_USER_ARG = "user";
    public static final String M_QUESTIONS_ARG = "questions";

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
            contentView_ = inflater.inflate(R.layout.fragment_askquestionqa, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mLoadingFrame = null;
        mRandomQuestionsFrame = null;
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

    public static OtherUserAskQAFragment_.FragmentBuilder_ builder() {
        return new OtherUserAskQAFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mLoadingFrame = (ViewGroup) hasViews.findViewById(R.id.loading);
        mRandomQuestionsFrame = (LinearLayout) hasViews.findViewById(R.id.qa_askquestion_frame);
        updateUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_USER_ARG)) {
                mUser = (User) args_.get(M_USER_ARG);
            }
            if (args_.containsKey(M_QUESTIONS_ARG)) {
                mQuestions = (HashMap<Integer, Question>) args_.get(M_QUESTIONS_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OtherUserAskQAFragment_.FragmentBuilder_, OtherUserAskQAFragment> {

        @Override
        public OtherUserAskQAFragment build() {
            OtherUserAskQAFragment_ fragment_ = new OtherUserAskQAFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OtherUserAskQAFragment_.FragmentBuilder_ mUser(User mUser) {
            args.putSerializable(M_USER_ARG, mUser);
            return this;
        }

        public OtherUserAskQAFragment_.FragmentBuilder_ mQuestions(HashMap<Integer, Question> mQuestions) {
            args.putSerializable(M_QUESTIONS_ARG, mQuestions);
            return this;
        }
    }
}
