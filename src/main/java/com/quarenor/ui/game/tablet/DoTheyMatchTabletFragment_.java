package com.quarenor.ui.game.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.quarenor.R;
import com.quarenor.model.data.Game;
import com.quarenor.ui.custom.DoTheyMatchView;
import com.quarenor.ui.custom.ProfileHeaderView;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment DoTheyMatchTabletFragment.
 */
public final class DoTheyMatchTabletFragment_ extends DoTheyMatchTabletFragment implements HasViews, OnViewChangedListener {

    public static final String M_GAME_ARG = "game";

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
            contentView_ = inflater.inflate(R.layout.fragment_dotheymatch_tablet, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mButtons = null;
        mUserOneMatchView = null;
        mUserTwoMatchView = null;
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

    public static DoTheyMatchTabletFragment_.FragmentBuilder_ builder() {
        return new DoTheyMatchTabletFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mButtons = (ProfileHeaderView) hasViews.findViewById(R.id.dtm_tablet_buttons);
        mUserOneMatchView = (DoTheyMatchView) hasViews.findViewById(R.id.dtm_user_one);
        mUserTwoMatchView = (DoTheyMatchView) hasViews.findViewById(R.id.dtm_user_two);
        afterViews();
        onComplete();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(M_GAME_ARG)) {
                mGame = (Game) args_.get(M_GAME_ARG);
            }
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<DoTheyMatchTabletFragment_.FragmentBuilder_, DoTheyMatchTabletFragment> {

        @Override
        public DoTheyMatchTabletFragment build() {
            DoTheyMatchTabletFragment_ fragment_ = new DoTheyMatchTabletFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DoTheyMatchTabletFragment_.FragmentBuilder_ mGame(Game mGame) {
            args.putSerializable(M_GAME_ARG, mGame);
            return this;
        }
    }
}
