package com.quarenor.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.SendMessageEvent;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.OpenGroupedConversation;
import com.quarenor.model.data.User;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.ChatLimitReached;
import com.quarenor.system.action.actions.SendMessage;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;
import com.quarenor.ui.adapter.MenuSpinnerAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.empty.EmptyPageFragment_;
import com.quarenor.ui.groupednotifications.AskToRevealFragment;
import com.quarenor.ui.groupednotifications.RevealYourselfFragment;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.messages.ConversationFragment;
import com.quarenor.ui.messages.InboxFragment;
import com.quarenor.ui.messages.NetworkPeopleFragment;
import com.quarenor.ui.messages.NetworkPeopleFragment_;
import com.quarenor.ui.messages.SearcherFragment;
import com.quarenor.ui.messages.SearcherFragment_;
import com.quarenor.ui.messages.composer.ComposerFragment;
import com.quarenor.ui.profilelist.PeopleWhoLikeMeListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;
import com.quarenor.util.DatabaseUtil;
import net.hockeyapp.android.ExceptionHandler;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The activity class that AndroidAnnotations generates for the @EActivity MessageCenterActivity.
 */
public final class MessageCenterActivity_ extends MessageCenterActivity implements OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Activity.findViewById is generic from API 26 on, so the activity hands its lookups to the
     * listeners through this rather than implementing HasViews itself.
     */
    private final HasViews hasViews_ = new HasViews() {

        @Override
        public View findViewById(int id) {
            return MessageCenterActivity_.this.findViewById(id);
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
            mCurrentOpenConversation = nonConfigurationInstance.mCurrentOpenConversation;
            mSearchModeOn = nonConfigurationInstance.mSearchModeOn;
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

    public static MessageCenterActivity_.IntentBuilder_ intent(Context context) {
        return new MessageCenterActivity_.IntentBuilder_(context);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        NonConfigurationInstancesHolder_ nonConfigurationInstancesHolder_ = new NonConfigurationInstancesHolder_();
        nonConfigurationInstancesHolder_.superNonConfigurationInstance = super.onRetainCustomNonConfigurationInstance();
        nonConfigurationInstancesHolder_.mCurrentOpenConversation = mCurrentOpenConversation;
        nonConfigurationInstancesHolder_.mSearchModeOn = mSearchModeOn;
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
    }

    @Override
    protected void sendMessage(final String message, final boolean isPremium) {
        handler_.postDelayed(new Runnable() {

            @Override
            public void run() {
                MessageCenterActivity_.super.sendMessage(message, isPremium);
            }
        }, 300L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<MessageCenterActivity_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MessageCenterActivity_.class);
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
        public OpenConversation mCurrentOpenConversation;
        public boolean mSearchModeOn;
    }
}
