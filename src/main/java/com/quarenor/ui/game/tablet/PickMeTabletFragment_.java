package com.quarenor.ui.game.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommOfflineEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.PhotoViewerSettings;
import com.quarenor.system.action.actions.PickMe;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ScrollingPhotoViewer;
import com.quarenor.ui.game.GameFragment;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment PickMeTabletFragment.
 */
public final class PickMeTabletFragment_ extends PickMeTabletFragment implements HasViews, OnViewChangedListener {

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
            contentView_ = inflater.inflate(R.layout.fragment_pickme_tablet, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mViewer = null;
        mButtons = null;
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

    public static PickMeTabletFragment_.FragmentBuilder_ builder() {
        return new PickMeTabletFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewer = (ScrollingPhotoViewer) hasViews.findViewById(R.id.pickme_tablet_photos);
        mButtons = (ProfileHeaderView) hasViews.findViewById(R.id.pickme_tablet_buttons);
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

    public static class FragmentBuilder_ extends FragmentBuilder<PickMeTabletFragment_.FragmentBuilder_, PickMeTabletFragment> {

        @Override
        public PickMeTabletFragment build() {
            PickMeTabletFragment_ fragment_ = new PickMeTabletFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public PickMeTabletFragment_.FragmentBuilder_ mGame(Game mGame) {
            args.putSerializable(M_GAME_ARG, mGame);
            return this;
        }
    }
}
