package com.quarenor.ui.messages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView.OnEditorActionListener;
import android.widget.TextView;
import com.quarenor.R;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetNetworkPeopleListExecutor;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.ActivityHelper;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment SearcherFragment.
 */
public final class SearcherFragment_ extends SearcherFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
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
            contentView_ = inflater.inflate(R.layout.fragment_searcher, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mInput = null;
        mBox = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearcherFragment_.FragmentBuilder_ builder() {
        return new SearcherFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mInput = (EditText) hasViews.findViewById(R.id.searcher_input);
        mBox = (LinearLayout) hasViews.findViewById(R.id.searcher_box);
        onComplete();
    }

    @Override
    public void query(final String query) {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                SearcherFragment_.super.query(query);
            }
        }, 300L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SearcherFragment_.FragmentBuilder_, SearcherFragment> {

        @Override
        public SearcherFragment build() {
            SearcherFragment_ fragment_ = new SearcherFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
