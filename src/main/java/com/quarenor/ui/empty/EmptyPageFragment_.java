package com.quarenor.ui.empty;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.R;
import com.quarenor.ui.custom.CirclePageIndicator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment EmptyPageFragment: reads
 * the "emptypagemode" argument, binds the pager and indicator, then runs afterViews.
 */
public final class EmptyPageFragment_ extends EmptyPageFragment implements HasViews, OnViewChangedListener {

    public static final String M_EMPTY_PAGE_MODE_ARG = "emptypagemode";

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
            contentView_ = inflater.inflate(R.layout.fragment_empty_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mViewPager = null;
        mIconPageIndicator = null;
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

    public static EmptyPageFragment_.FragmentBuilder_ builder() {
        return new EmptyPageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewPager = (ViewPager) hasViews.findViewById(R.id.empty_page_pager);
        mIconPageIndicator = (CirclePageIndicator) hasViews.findViewById(R.id.empty_page_pagerindicator);
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null && args_.containsKey(M_EMPTY_PAGE_MODE_ARG)) {
            mEmptyPageMode = (EmptyPageFragment.Mode) args_.getSerializable(M_EMPTY_PAGE_MODE_ARG);
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<EmptyPageFragment_.FragmentBuilder_, EmptyPageFragment> {

        @Override
        public EmptyPageFragment build() {
            EmptyPageFragment_ fragment_ = new EmptyPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public EmptyPageFragment_.FragmentBuilder_ mEmptyPageMode(EmptyPageFragment.Mode mEmptyPageMode) {
            args.putSerializable(M_EMPTY_PAGE_MODE_ARG, mEmptyPageMode);
            return this;
        }
    }
}
