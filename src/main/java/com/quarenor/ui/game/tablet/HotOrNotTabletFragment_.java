package com.quarenor.ui.game.tablet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.calveren.core.system.storage.preference.UserPreference;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommOfflineEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.constant.Vote;
import com.quarenor.model.data.Game;
import com.quarenor.model.data.GameVoteResponse;
import com.quarenor.model.data.PhotoViewerSettings;
import com.quarenor.system.action.actions.VoteOnGame;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ScrollingPhotoViewer;
import com.quarenor.ui.dialog.MatchDialog;
import com.quarenor.ui.game.GameFragment;
import com.quarenor.ui.helper.DialogHelper;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fragment class that AndroidAnnotations generates for the @EFragment HotOrNotTabletFragment.
 */
public final class HotOrNotTabletFragment_ extends HotOrNotTabletFragment implements HasViews, OnViewChangedListener {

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
            contentView_ = inflater.inflate(R.layout.fragment_hotornot_tablet, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        mViewer = null;
        mUserInfo = null;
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

    public static HotOrNotTabletFragment_.FragmentBuilder_ builder() {
        return new HotOrNotTabletFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mViewer = (ScrollingPhotoViewer) hasViews.findViewById(R.id.hon_tablet_photos);
        mUserInfo = (ProfileHeaderView) hasViews.findViewById(R.id.hon_tablet_text);
        mButtons = (ProfileHeaderView) hasViews.findViewById(R.id.hon_tablet_buttons);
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

    public static class FragmentBuilder_ extends FragmentBuilder<HotOrNotTabletFragment_.FragmentBuilder_, HotOrNotTabletFragment> {

        @Override
        public HotOrNotTabletFragment build() {
            HotOrNotTabletFragment_ fragment_ = new HotOrNotTabletFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public HotOrNotTabletFragment_.FragmentBuilder_ mGame(Game mGame) {
            args.putSerializable(M_GAME_ARG, mGame);
            return this;
        }
    }
}
