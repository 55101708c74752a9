package com.quarenor.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.calveren.core.system.storage.preference.UserPreference;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.GameEvent;
import com.quarenor.model.data.Game;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.OpenProfileFromGame;
import com.quarenor.system.api.Apihelper;
import com.quarenor.system.api.executor.GetGameExecutor;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.ProfileHeaderView;
import com.quarenor.ui.custom.ProfileOptionBar;
import com.quarenor.ui.game.tablet.AbstractDoTheyMatchFragment;
import com.quarenor.ui.game.tablet.AbstractHotOrNotFragment;
import com.quarenor.ui.game.tablet.AbstractPickMeFragment;
import com.quarenor.ui.game.tablet.DoTheyMatchTabletFragment_;
import com.quarenor.ui.game.tablet.HotOrNotTabletFragment_;
import com.quarenor.ui.game.tablet.PickMeTabletFragment_;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.searchfilter.FilterFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.util.ToastUtil;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The activity class that AndroidAnnotations generates for the @EActivity GameTabletActivity.
 */
public final class GameTabletActivity_ extends GameTabletActivity implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Activity.findViewById is generic from API 26 on, so the activity hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return GameTabletActivity_.this.findViewById(id);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        NonConfigurationInstancesHolder_ nonConfigurationInstance = (NonConfigurationInstancesHolder_) super.getLastCustomNonConfigurationInstance();
        if (nonConfigurationInstance != null) {
            mGame = nonConfigurationInstance.mGame;
            mGameRequestId = nonConfigurationInstance.mGameRequestId;
            mInfoWindowOpen = nonConfigurationInstance.mInfoWindowOpen;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(hasViews_);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(hasViews_);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(hasViews_);
    }

    public static GameTabletActivity_.IntentBuilder_ intent(Context context) {
        return new GameTabletActivity_.IntentBuilder_(context);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        NonConfigurationInstancesHolder_ nonConfigurationInstancesHolder_ = new NonConfigurationInstancesHolder_();
        nonConfigurationInstancesHolder_.superNonConfigurationInstance = super.onRetainCustomNonConfigurationInstance();
        nonConfigurationInstancesHolder_.mGame = mGame;
        nonConfigurationInstancesHolder_.mGameRequestId = mGameRequestId;
        nonConfigurationInstancesHolder_.mInfoWindowOpen = mInfoWindowOpen;
        return nonConfigurationInstancesHolder_;
    }

    @Override
    public Object getLastCustomNonConfigurationInstance() {
        NonConfigurationInstancesHolder_ nonConfigurationInstance = (NonConfigurationInstancesHolder_) super.getLastCustomNonConfigurationInstance();
        if (nonConfigurationInstance == null) {
            return null;
        }
        return nonConfigurationInstance.superNonConfigurationInstance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mGameFrame = (LinearLayout) hasViews.findViewById(R.id.gameframe);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<GameTabletActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GameTabletActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }
    }

    private static class NonConfigurationInstancesHolder_ {
        public Object superNonConfigurationInstance;
        public Game mGame;
        public int mGameRequestId;
        public boolean mInfoWindowOpen;
    }
}
