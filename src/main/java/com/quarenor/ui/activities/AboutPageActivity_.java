package com.quarenor.ui.activities;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.constant.AboutEnum;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.web.WebViewFragment;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The activity class that AndroidAnnotations generates for the @EActivity AboutPageActivity.
 */
public final class AboutPageActivity_ extends AboutPageActivity implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Activity.findViewById is generic from API 26 on, so the activity hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return AboutPageActivity_.this.findViewById(id);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_singlefragment);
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

    public static AboutPageActivity_.IntentBuilder_ intent(Context context) {
        return new AboutPageActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<AboutPageActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, AboutPageActivity_.class);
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
