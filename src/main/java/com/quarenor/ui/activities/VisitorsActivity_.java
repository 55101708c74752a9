package com.quarenor.ui.activities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.BuildConfig;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.empty.EmptyPageFragment_;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.profilelist.AbstractProfileListFragment;
import com.quarenor.ui.profilelist.VisitorListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The activity class that AndroidAnnotations generates for the @EActivity VisitorsActivity.
 */
public final class VisitorsActivity_ extends VisitorsActivity implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Activity.findViewById is generic from API 26 on, so the activity hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return VisitorsActivity_.this.findViewById(id);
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

    public static VisitorsActivity_.IntentBuilder_ intent(Context context) {
        return new VisitorsActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<VisitorsActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, VisitorsActivity_.class);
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
