/*
 * Does the lifecycle work that a TwooActivity hands over to it, one method per matching activity
 * callback. It forwards create, resume, save, restore and destroy to the StateMachine, and keeps
 * ActivityManager's current activity set from onResume until onStop. It subscribes both the
 * activity and itself to the event buses in onStart and onResume, and drops them in onPause and
 * onDestroy. Its onEventMainThread handlers use request and connectivity events to refresh the
 * progress icon, show toasts, or send the user to login. It also begins, commits and closes
 * FragmentHelper's main transaction across onCreate, onStart and onDestroy.
 */
package com.quarenor.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Window;

import com.quarenor.system.logging.Timber;
import com.calveren.core.system.storage.preference.UserPreference;
import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.BuildConfig;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.CommOfflineEvent;
import com.quarenor.model.busevents.CommStartedEvent;
import com.quarenor.model.busevents.ConnectivityChangeEvent;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.system.activity.ActivityManager;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.loppy.LoppyHelper;
import com.quarenor.system.state.State;
import com.quarenor.ui.activities.SplashActivity;
import com.quarenor.ui.activities.payments.providers.GooglePlayActivity;
import com.quarenor.ui.base.AbstractTriggerActivity;
import com.quarenor.ui.base.TwooActionBarActivity;
import com.quarenor.ui.base.TwooActivity;
import com.quarenor.ui.base.TwooMainActivity;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.util.CounterUtil;
import com.quarenor.util.ToastUtil;

import de.greenrobot.event.SubscriberExceptionEvent;

@SuppressWarnings("UnusedDeclaration")
public class LifecycleManager {

    //region variables

    private TwooActivity mAttachedActivity;

    //endregion

    //region constructor

    public LifecycleManager(final TwooActivity attachedActivity) {
        // The activity is later cast to Context, Activity and FragmentActivity, so it must be an
        // Android activity.
        mAttachedActivity = attachedActivity;
    }

    //endregion

    //region android activitylifecycle

    public void onCreate(final Bundle savedInstanceState) {
        // The logged flag is true on a fresh creation and false when the activity is recreated
        // from saved state.
        Timber.i(this.mAttachedActivity.hashCode() + " :: onCreate " + (savedInstanceState == null));
        // The StateMachine is created here, before onResume reads State from it.
        StateMachine.onCreate((Context) mAttachedActivity, savedInstanceState);

        //Lock the screen to portrait mode when this is not a tablet
        if (!BuildConfig.IS_TABLET) {
            this.mAttachedActivity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // When the activity was opened from a push notification, open notifications of that type
        // are deleted and the click is tracked under the type named in the extra.
        if (mAttachedActivity.getIntent().hasExtra("EXTRA_FROM_PUSHNOTIFICATION")) {
            String typeOfNotification = mAttachedActivity.getIntent().getStringExtra("EXTRA_FROM_PUSHNOTIFICATION");

            //Delete open notifications of this type
            GCMHelper.deleteNotificationsOfType((Activity) mAttachedActivity, typeOfNotification);

            //Track
            Tracker.getTracker().trackEvent("clickedPushNotification", typeOfNotification, "", 0);
        }

        //Setup actionbar settings if needed
        if (mAttachedActivity instanceof TwooActionBarActivity) {
            // Android accepts requestWindowFeature only before content is added, so onCreate must
            // run before the activity sets its content view.
            this.mAttachedActivity.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

            ((TwooActionBarActivity) this.mAttachedActivity).getSupportActionBar().setHomeButtonEnabled(true);
            ((TwooActionBarActivity) this.mAttachedActivity).getSupportActionBar().setDisplayShowTitleEnabled(true);
            ((TwooActionBarActivity) this.mAttachedActivity).getSupportActionBar().setIcon(R.drawable.app_icon_actionbar_logo);
        }

        //Setup default fragment transaction for this screen if needed
        if (this.mAttachedActivity instanceof FragmentActivity) {
            // The main transaction begun here is committed in onStart and closed in onDestroy.
            FragmentHelper.beginMainTransaction(this.mAttachedActivity.getSupportFragmentManager());
        }

        //Update homeButton
        updateHomeIcon();
    }

    public void onStart() {
        // The activity registers on the bus, then this manager does the same.
        Timber.i(this.mAttachedActivity.hashCode() + " :: onStart");

        this.mAttachedActivity.registerToEventBus();
        this.registerToEventBus();

        if (this.mAttachedActivity instanceof TwooActionBarActivity) {
            ((TwooActionBarActivity) this.mAttachedActivity).supportInvalidateOptionsMenu();
        }

        if (this.mAttachedActivity instanceof FragmentActivity) {
            // Commits whatever was added to the main transaction since onCreate, such as the
            // sidebar fragments.
            FragmentHelper.commitMainTransaction();
        }
    }

    public void onResume() {
        Timber.i(this.mAttachedActivity.hashCode() + " :: onResume");
        // Set on every resume and removed in onStop, so ActivityManager tracks the foreground
        // activity.
        ActivityManager.INSTANCE.setCurrentActivity(this.mAttachedActivity);

        StateMachine.onResume((Context) mAttachedActivity);

        //If the app is expired, reboot through the splash screen
        if (StateMachine.get(State.class).isAppExpired()) {
            Timber.d(LifecycleManager.this.getClass().getSimpleName() + " Startup : App is expired, rebooting...");
            // The splash intent carries the intents of a back stack rebuilt from this activity's
            // intent and class, unless this activity is the splash screen itself.
            Intent intentSplash = IntentHelper.getIntentSplash((Context) mAttachedActivity);
            if (!(this.mAttachedActivity instanceof SplashActivity)) {
                intentSplash.putExtra("EXTRA_LAUNCH_STACK_AFTERREBOOT", LaunchHelper.createStackBuilderFor((Context) this.mAttachedActivity, this.mAttachedActivity.getIntent(), this.mAttachedActivity.getClass()).getIntents());
            }
            this.mAttachedActivity.startActivity(intentSplash);
            // There is no return after finish, so the rest of onResume still runs for the expiring
            // activity.
            this.mAttachedActivity.finish();
        }

        //Initialize the UserPreferences if they were not initialized yet
        if (StateMachine.get(State.class).isLoggedIn() && !UserPreference.initialized()) {
            Timber.d(LifecycleManager.this.getClass().getSimpleName() + " User prefences were not initialized, check logs.");
            // The preferences are keyed by the logged-in user's id from State.
            UserPreference.initialize((Context) mAttachedActivity, StateMachine.get(State.class).getCurrentUser().getUserid());
        }

        //Connect Loppy
        if (StateMachine.get(State.class).isLoggedIn() && this.mAttachedActivity instanceof TwooMainActivity) {
            // Loppy is connected only from a main activity and only while logged in.
            LoppyHelper.connectLoppy((Context) mAttachedActivity);
        }

        //Register again to the bus
        this.mAttachedActivity.registerToEventBus();
        // onPause unregisters both, so this restores the subscriptions when the activity resumes
        // after a pause without a stop.
        this.registerToEventBus();

        //Check background progress
        checkBackgroundProgress();
    }

    public void onPostResume() {
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        StateMachine.onSaveInstanceState(savedInstanceState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        StateMachine.onRestoreInstanceState((Context) mAttachedActivity, savedInstanceState);
    }

    public void onPause() {
        Timber.i(this.mAttachedActivity.hashCode() + " :: onPause");

        // While paused, neither the activity nor this manager receives bus events.
        this.mAttachedActivity.unRegisterFromEventBus();

        this.unRegisterFromEventBus();
    }

    public void onStop() {
        // Paired with setCurrentActivity in onResume.
        ActivityManager.INSTANCE.removeCurrentActivity(this.mAttachedActivity);
    }

    public void onDestroy() {
        Timber.i(this.mAttachedActivity.hashCode() + " :: onDestroy");

        // The StateMachine is told about the destruction before the bus subscriptions are dropped.
        StateMachine.onDestroy();

        this.mAttachedActivity.unRegisterFromEventBus();

        this.unRegisterFromEventBus();

        //Close transactions
        if (this.mAttachedActivity instanceof FragmentActivity) {
            // Ends the main transaction begun in onCreate.
            FragmentHelper.closeMainTransaction();
        }
    }

    //endregion

    //region EventBus

    public void registerToEventBus() {
        // COMM delivers all request events and CONNECTIVITY the connectivity changes. COMPONENT
        // and DIALOG deliver only subscriber exceptions.
        Bus.COMM.register(this,
                CommOfflineEvent.class,
                CommStartedEvent.class,
                CommErrorEvent.class,
                CommFinishedEvent.class,
                SubscriberExceptionEvent.class
        );
        Bus.CONNECTIVITY.register(this, ConnectivityChangeEvent.class);
        Bus.COMPONENT.register(this,
                SubscriberExceptionEvent.class
        );
        Bus.DIALOG.register(this,
                SubscriberExceptionEvent.class
        );
    }

    /**
     * Drops this manager from all four buses it joined in registerToEventBus.
     */
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.CONNECTIVITY.unregister(this);
        Bus.COMPONENT.unregister(this);
        Bus.DIALOG.unregister(this);
    }

    //endregion

    //region counter

    public void updateHomeIcon() {
        // Only main activities get a counter badge, and they are cast to TwooActionBarActivity, so
        // a main activity must also be an action bar activity. For a count of 3 the icon is a
        // counter drawable built for 3; for 0 it goes back to the plain logo.
        if (this.mAttachedActivity instanceof TwooMainActivity) {
            //Set custom homeIcon with counter.
            int count = CounterUtil.getNewCount();

            if (count > 0) {
                ((TwooActionBarActivity) mAttachedActivity).getSupportActionBar().setIcon(
                        CounterUtil.createHomeIcon((Context) mAttachedActivity, R.drawable.app_activity_counter, count)
                );
            } else {
                ((TwooActionBarActivity) mAttachedActivity).getSupportActionBar().setIcon(R.drawable.app_icon_actionbar_logo);
            }
        }
    }

    //endregion

    //region loadingicon in titlebar

    public void checkBackgroundProgress() {
        // The splash, trigger and Google Play screens never have their progress icon changed here.
        if (!(this.mAttachedActivity instanceof SplashActivity)
                && !(this.mAttachedActivity instanceof AbstractTriggerActivity)
                && !(this.mAttachedActivity instanceof GooglePlayActivity)) {
            //Check weither the progress icon should be always on
            if (Bus.COMM.hasAPendingRequest()) {
                // Showing and hiding are tested against two different Bus.COMM queries, so when
                // neither holds, the icon stays as it is.
                ActivityHelper.showProgress((Activity) this.mAttachedActivity);
            }
            //Check weither the progress icon should be always off (only if all pending requests have finished
            if (!Bus.COMM.hasPendingRequests()) {
                ActivityHelper.hideProgress((Activity) this.mAttachedActivity);
            }
        }
    }

    //endregion

    //region comm

    public void onEventMainThread(CommStartedEvent commStartedEvent) {
        Timber.i(commStartedEvent.toString());
        // Each start, finish and error of a request re-evaluates the progress icon.
        checkBackgroundProgress();
    }

    public void onEventMainThread(CommErrorEvent commErrorEvent) {
        Timber.i(commErrorEvent.toString());
        checkBackgroundProgress();


        // Error types other than the two checked below only update the progress icon.
        ApiResultError commErrorMessage = commErrorEvent.exception.getMessageEnum();

        if (commErrorMessage.equals(ApiResultError.ERROR_OFFLINE_MODE)) {
            // The toast text is the translated message for this error followed by its owner
            // string.
            ToastUtil.show((Activity) this.mAttachedActivity, Sentence.get(commErrorMessage.getMessageRes()) + commErrorMessage.getOwnerString());
        }

        // With an unauthorized token, the user is told the session ended, sent to the login
        // screen, and the current activity is finished.
        if (commErrorMessage.equals(ApiResultError.ERROR_UNAUTHORIZED_TOKEN)) {
            ToastUtil.show((Activity) this.mAttachedActivity, Sentence.get(R.string.toast_error_session));
            this.mAttachedActivity.startActivity(IntentHelper.getIntentLogin((Context) this.mAttachedActivity));
            this.mAttachedActivity.finish();
        }
    }

    public void onEventMainThread(CommFinishedEvent commFinishedEvent) {
        Timber.i(commFinishedEvent.toString());
        checkBackgroundProgress();
    }

    //endregion

    //region connectivity

    public void onEventMainThread(ConnectivityChangeEvent connectivityChangeEvent) {
        Timber.i("Is online? " + connectivityChangeEvent.isOnline);

        // Going offline shows a toast; coming back online only logs.
        if (!connectivityChangeEvent.isOnline) {
            ToastUtil.show((Activity) mAttachedActivity, R.string.offline_overlay_header);
        }
    }

    //endregion
}
