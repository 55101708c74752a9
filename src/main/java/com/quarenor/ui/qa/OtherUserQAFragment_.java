package com.quarenor.ui.qa;

import android.os.Bundle;
import android.util.Pair;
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
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.data.Pager;
import com.quarenor.model.data.Question;
import com.quarenor.model.data.User;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetQuestionsForUserExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.OtherUserQAAdapter;
import com.quarenor.ui.base.TwooProfileFragment;
import com.linearlistview.LinearListView;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.UIUtil;
import java.util.ArrayList;
import java.util.HashMap;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment OtherUserQAFragment.
 */
public final class OtherUserQAFragment_ extends OtherUserQAFragment implements HasViews, OnViewChangedListener {

    public static final String M_USER_ARG = "user";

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
            contentView_ = inflater.inflate(R.layout.fragment_otheruserqa, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mQAListView = null;
        mMoreSeperator = null;
        mSeperator = null;
        mAskQuestion = null;
        mRequestMore = null;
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

    public static OtherUserQAFragment_.FragmentBuilder_ builder() {
        return new OtherUserQAFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mQAListView = (LinearListView) hasViews.findViewById(R.id.otheruser_qa_answered_list);
        mMoreSeperator = (View) hasViews.findViewById(R.id.otheruser_qa_more_seperator);
        mSeperator = (View) hasViews.findViewById(R.id.otheruser_qa_answer_seperator);
        mAskQuestion = (TextView) hasViews.findViewById(R.id.otheruser_qa_empty_questions);
        mRequestMore = (TextView) hasViews.findViewById(R.id.otheruser_qa_requestmore);
        {
            View view = hasViews.findViewById(R.id.otheruser_qa_empty_questions);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OtherUserQAFragment_.this.onAskEmptyQuestion();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.otheruser_qa_requestmore);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        OtherUserQAFragment_.this.onRequestMoreClick();
                    }
                });
            }
        }
        updateUI();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_USER_ARG)) {
                mUser = (User) args_.get(M_USER_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<OtherUserQAFragment_.FragmentBuilder_, OtherUserQAFragment> {

        @Override
        public OtherUserQAFragment build() {
            OtherUserQAFragment_ fragment_ = new OtherUserQAFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public OtherUserQAFragment_.FragmentBuilder_ mUser(User mUser) {
            args.putSerializable(M_USER_ARG, mUser);
            return this;
        }
    }
}
