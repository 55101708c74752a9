package com.quarenor.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.BuildConfig;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.system.action.actions.Spotlight;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.adapter.MenuSpinnerAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.profilelist.SearchListFragment;
import com.quarenor.ui.searchfilter.FilterFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.util.FilterUtil;
import net.hockeyapp.android.CrashManager;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The activity class that AndroidAnnotations generates for the @EActivity HomeActivity.
 */
public final class HomeActivity_ extends HomeActivity implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Activity.findViewById is generic from API 26 on, so the activity hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return HomeActivity_.this.findViewById(id);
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

    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onViewsCreate();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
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
}
