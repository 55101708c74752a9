/*
 * Runs the app's startup as a numbered chain of steps. onResume first checks the launching intent
 * for an inbound link, then runNext advances currentStep through location lookup, configuration
 * fetch, version check, translation download and local user check. Most steps start asynchronous
 * work and do not call runNext themselves; the matching onEventMainThread handler recognises its
 * request id on the bus and advances the chain. Each request id field therefore ties one step to
 * its reply. The flow ends by starting mStackToFire after an auto-login, opening the login screen,
 * or leaving for a browser or the market.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.TaskStackBuilder;
import android.view.View;
import android.widget.TextView;

import bolts.AppLinks;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.quarenor.R;
import com.quarenor.TwooApp;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.LocationSearchErrorEvent;
import com.quarenor.model.busevents.LocationSearchStartedEvent;
import com.quarenor.model.busevents.LocationUpdateEvent;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.model.data.Config;
import com.quarenor.model.data.InfoMessage;
import com.quarenor.system.analytics.HockeyCrashListener;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.NetConnection;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetConfigRequest;
import com.quarenor.system.api.request.LoginUserRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.file.FileStorage;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Downloader;
import com.quarenor.ui.base.AbstractActivity;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.dialog.InfoMessageDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.LaunchHelper;
import com.quarenor.ui.helper.LocationHelper;
import com.quarenor.ui.helper.Threading;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.util.AccountsUtil;
import com.quarenor.util.DeviceUtil;
import com.quarenor.util.UserUtil;

import java.util.HashMap;

import javax.inject.Inject;

import net.hockeyapp.android.CrashManager;

/**
 * Start Screen ( called the Splash ). Starts without any Actionbar !
 * Do all the initial startup stuff: check the build is still valid and not deprecated,
 * check if the language needs downloading and handle links that open the app
 */
public class SplashActivity extends AbstractActivity {

    /**
     * Name of the marker file whose absence at startup is treated as a first install.
     */
    public static final String INSTALL_FILENAME = "install.bin";
    @Bind(R.id.activity_splash_debug)
    View mDebug;
    @Bind(R.id.activity_splash_updatinglocation)
    TextView mUpdatingLocation;
    @Inject
    OkHttpClient client;
    /**
     * Holds the LOGIN_KEY and RANDOM_KEY values taken from an autologin link, so a later
     * auto-login can use them.
     */
    private Preference appPreference; //needed for auto login
    private int mConfigRequestId;
    private int mDownloadTranslationsRequestId;
    private int mLoginRequestId;
    /**
     * Number of the last startup step run. runNext increments it before dispatching, so 0 means no
     * step has run yet, and values past 6 match no case and do nothing.
     */
    private int currentStep = 0;

    /**
     * Id of the pending location lookup. It is reset to 0 once an update or error for it arrives,
     * so later events with the old id no longer match. SplashActivity$$Icicle saves and restores
     * it together with mCurrentLocation.
     */
    protected int mSilentLocationRequestId;

    /**
     * Last location from the lookup, or null when the lookup failed. It is passed to the config
     * request, to auto-login and to the login intent.
     */
    protected Location mCurrentLocation;
    /**
     * Task stack started after a successful auto-login. It defaults to the home screen stack built
     * in onCreate and is replaced by a link's stack or by the login's start page.
     */
    private TaskStackBuilder mStackToFire;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before anything reads client, which launchUrl uses to resolve links
        // in the background.
        getComponent().inject(this);
        //If this is not the task root but was started from the launcher, a task is already running:
        //finish the splash instance instead of launching again
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            // Only a plain launcher start, with the MAIN action and the LAUNCHER category, is
            // dropped; a link or VIEW intent on a non-root splash still continues.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                Timber.w("Splash Activity is not the root.  Finishing Splash Activity instead of launching.");
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        appPreference = new Preference(this, Preference.APP);
        //check if this is the first ever opening and put an install file
        if (!FileStorage.exists(this, INSTALL_FILENAME)) {
            Timber.i("This is the first install, we start at : 7.0.22");
            Tracker.getTracker().trackEvent("install", "7.0.22", "", 0);
            FileStorage.save(this, INSTALL_FILENAME, "7.0.22");
        }

        // Set up Hockey
        CrashManager.register(SplashActivity.this, getString(R.string.hockeyapp_app_id), new HockeyCrashListener(this.getState()));
        //pre-pare the stack
        mStackToFire = LaunchHelper.getTaskStackForIntent(this, IntentHelper.getIntentHome(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The accounts check is started each time the activity becomes visible.
        loadLocalAccounts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkIntent runs on each resume. The step counter carries over between calls rather than
        // starting again from 0.
        checkIntent();
    }

    /**
     * Checks if the intent is a link from the web which wants to open the community ( via url string )
     */
    private void checkIntent() {
        //check if this is a link
        Intent intent = getIntent();
        // An App Links target URL takes priority; only when none is found is a plain VIEW intent
        // with data checked.
        Uri url = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (url != null) {
            Timber.i("App Link Target URL: " + url.toString());
            launchUrl(url.getScheme(), url.toString());
        } else if(intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() != null) {
            Timber.i("----Got View Intent----");
            Timber.i(intent.getAction());
            Timber.i(intent.getDataString());
            Timber.i(intent.getScheme());
            Timber.i("-----------------------");

            launchUrl(intent.getScheme(), intent.getDataString());
        } else {
            // With no link to handle, startup begins at step 1.
            runNext();
        }
    }

    /**
     * A twoo url creates an activity stack directly. Any other url is loaded in the background to get the real link:
     * a twoo link creates an activity stack, an http(s) link is opened in the system browser,
     * anything else continues the startup.
     */
    private void launchUrl(String scheme, final String url) {
        //if app scheme ...
        if(scheme.equalsIgnoreCase("twoo")) {
            // twoo links are turned into an activity stack locally, with no network call.
            createActivityStack(url);
        } else {
            //else resolve the link in the background
            Threading.onBackground(new Runnable() {
                @Override
                public void run() {
                    Uri mailuri;
                    try {
                        Timber.i("Loading " + url);
                        // The response body is read whole as a string and parsed as the final
                        // target URL. For example, a body holding an https address leads to the
                        // browser branch below.
                        Response response = NetConnection.connect(client, SplashActivity.this, url, new HashMap<String, String>());
                        String mailurl = response.body().string();
                        response.body().close();

                        mailuri = Uri.parse(mailurl);
                        Timber.i("Got " + mailuri);

                        //first check if this is a twoo link
                        if (mailuri.getScheme().equalsIgnoreCase("twoo")) {
                            // createActivityStack, and runNext in the branches below, run here on
                            // the background thread rather than the main thread.
                            createActivityStack(mailuri.toString());
                        } else if (mailuri.getScheme().equalsIgnoreCase("http") || mailuri.getScheme().equalsIgnoreCase("https")) {
                            //then open up the browser
                            Timber.i("Launch browser for " + mailuri.toString());
                            Intent intent = new Intent(Intent.ACTION_VIEW, mailuri);
                            startActivity(intent);
                            finish();
                        } else {
                            //something unknown, go into the app then
                            Timber.w("MailUrl lead to unknown territories.");
                            runNext();
                        }
                    } catch (Exception e) {
                        Timber.e(e, "Couldn't get mail url.");
                        runNext();
                    }
                }
            });
        }
    }

    /**
     * Logged-in users get the stack started at once, unless any intent in it targets
     * SplashActivity, in which case startup continues. For logged-out users, autologin keys are
     * saved and the stack is kept for after the login.
     */
    private void createActivityStack(String urlString) {
        Timber.i("Creating stack for " + urlString);
        TaskStackBuilder stack = LaunchHelper.getTaskStackForURI(this, urlString);
        boolean hitSplash = false;
        if (getState().isLoggedIn()) {
            //if the user is already logged in, this is much easier :)
            for (Intent intent : stack.getIntents()) {
                // The match checks whether the simple class name appears inside the component's
                // class name.
                if (intent.getComponent().getClassName().contains(SplashActivity.class.getSimpleName())) {
                    hitSplash = true;
                    break;
                }
            }
            if (!hitSplash) {
                stack.startActivities();
                finish();
            } else {
                runNext();
            }
        } else { //store the autologin keys, the stack is launched after the login

            //searching for the trigger to silently log in
            //the search stops at the first intent that leads back to the splash
            for(Intent intent : stack.getIntents()) {
                if(intent.getComponent().getClassName().contains(SplashActivity.class.getSimpleName())) {
                    break;
                }
                // Each autologin intent overwrites the stored keys, so the last one before a
                // splash intent wins.
                if (!getState().isLoggedIn() && intent.getBooleanExtra("EXTRA_IS_AUTOLOGIN", false)) {
                    appPreference.put("com.quarenor.preferences.LOGIN_KEY", intent.getStringExtra("EXTRA_LOGINKEY"));
                    appPreference.put("com.quarenor.preferences.RANDOM_KEY", intent.getStringExtra("EXTRA_RANDOMKEY"));
                    mStackToFire = stack;
                }
            }
            // Startup always continues on this branch, because the login must happen before the
            // stored stack can be started.
            runNext();
        }
    }

    /**
     * Runs the next startup step
     */
    public void runNext() {
        // Steps are numbered from 1, and step 1 only recurses into step 2. Example: from 0, one
        // call logs step 1, increments to 2 and starts the location lookup.
        currentStep++;
        switch (currentStep) {
            case 1:
                Timber.i("("+currentStep+") Running : start");
                runNext();
                break;
            case 2:
                Timber.i("("+currentStep+") Running : get current location");
                getCurrentLocation();
                break;
            case 3:
                Timber.i("("+currentStep+") Running : get the configuration");
                getConfig();
                break;
            case 4:
                Timber.i("("+currentStep+") Running : checking local app versions");
                checkVersioning();
                break;
            case 5:
                Timber.i("("+currentStep+") Running : get translations from server");
                checkAndSetTranslations();
                break;
            case 6:
                Timber.i("("+currentStep+") Running : check the current local user");
                checkLocalUser();
                break;
        }
    }

    /**
     * Calls AccountsUtil.hasAccounts on a background thread so the main thread is not blocked; the
     * returned value is not used here.
     */
    protected void loadLocalAccounts() {
        Threading.onBackground(new Runnable() {
            @Override
            public void run() {
                AccountsUtil.hasAccounts(TwooApp.getAppContext());
            }
        });
    }

    /**
     * Shows the server's info message if the configuration has one. Otherwise it offers an update
     * when DeviceUtil allows it for the latest build. runNext is called here only when no dialog
     * is shown; after a dialog, the DialogEvent handler decides how to continue.
     */
    public void checkVersioning() {
        //check the version to display AppStore dialog
        Config config = getState().getConfiguration();
        if (config != null) {
            //display app store one
            InfoMessage infoMessage = config.getInfomessage();
            if (infoMessage != null) {
                DialogHelper.showInfoMessageDialog(getSupportFragmentManager(), 0, infoMessage);
            } else {
                //or fallback
                int newerbuildNumber = config.getLatestbuild();
                if (DeviceUtil.checkNewVersionAvailableBackoff(this, newerbuildNumber, 122)) {
                    // Example: a latest build of 125 gives 125 - 122 = 3, which is more than 1, so
                    // the multi-version message is used; a latest build of 123 gives 1 and the
                    // single message.
                    if (newerbuildNumber - 122 > 1) {
                        DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), 0, R.string.dialog_updatenow_title, R.string.dialog_updatenow_message_multi, R.string.dialog_updatenow_yes, R.string.dialog_updatenow_later);
                    } else {
                        DialogHelper.showConfirmSomethingDialog(getSupportFragmentManager(), 0, R.string.dialog_updatenow_title, R.string.dialog_updatenow_message, R.string.dialog_updatenow_yes, R.string.dialog_updatenow_later);
                    }
                } else {
                    runNext();
                }
            }
        } else {
            runNext();
        }
    }

    public void getConfig() {
        // The reply arrives as a CommFinishedEvent or CommErrorEvent carrying this id.
        mConfigRequestId = Requestor.send(this, new GetConfigRequest(mCurrentLocation));
    }

    public void getCurrentLocation() {
        // The result arrives as a LocationUpdateEvent or LocationSearchErrorEvent matched by this
        // id.
        mSilentLocationRequestId = LocationHelper.getLocationFromService(this, false);
    }

    /**
     * Downloads the translations file from the configuration; the next step runs once the download is finished
     */
    public void checkAndSetTranslations() {
        Config config = getState().getConfiguration();
        // Without a configuration the chain stops here: only a toast is shown and runNext is not
        // called.
        if (config == null) {
            Toaster.show(this, R.string.error_internet_connection);
        } else {
            String translationsLink = config.getTranslationsfile();
            if (translationsLink == null) {
                runNext();
            } else {
                // The download's completion is matched by this id in the CommFinishedEvent
                // handler.
                mDownloadTranslationsRequestId = IntentHelper.generateServiceRequestId();
                Downloader downloader = new Downloader(this, mDownloadTranslationsRequestId);
                downloader.execute(translationsLink);
            }
        }
    }

    public void checkLocalUser() {
        //first check local data
        boolean isvalid = UserUtil.hasValidLocalCredentials(this);
        Timber.i("checkLocalUser, valid? " + isvalid);
        try {
            // Clears pending RUNAPP and TRIGGER notifications before either login path.
            GCMHelper.deleteNotificationsOfType(this, PushNotificationType.RUNAPP);
            GCMHelper.deleteNotificationsOfType(this, PushNotificationType.TRIGGER);
        } catch (SQLiteException e) {
            //sqlite error: reset the database and try again
            deleteDatabase("twooooo.db");
            openOrCreateDatabase("twooooo.db", 0, null).close();
            GCMHelper.deleteNotificationsOfType(this, PushNotificationType.RUNAPP);
            GCMHelper.deleteNotificationsOfType(this, PushNotificationType.TRIGGER);
        }
        if (isvalid) {
            Timber.i("Auto logging in ....");
            // Success is handled in the CommFinishedEvent handler, which starts mStackToFire; an
            // error falls back to normalLogin.
            mLoginRequestId = UserUtil.doAutoLoginByAnyMeans(this, mCurrentLocation);
        } else {
            normalLogin();
        }
    }

    public void normalLogin() {
        Timber.i("Go to normal login ....");
        Intent intent;
        // The location is passed on only when the lookup produced one.
        if (mCurrentLocation == null) {
            intent = IntentHelper.getIntentLogin(this);
        } else {
            intent = IntentHelper.getIntentLoginWithLocation(this, mCurrentLocation);
        }
        // The launching intent's data is carried over to the login screen.
        intent.setData(getIntent().getData());
        startActivity(intent);
        // Zero transition animations make the switch away from the splash immediate.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void registerToEventBus() {
        // Each bus lists the event types this activity receives, and each type has an
        // onEventMainThread overload below.
        Bus.LOCATION.register(this, LocationSearchErrorEvent.class, LocationSearchStartedEvent.class, LocationUpdateEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.LOCATION.unregister(this);
        Bus.DIALOG.unregister(this);
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread(LocationSearchStartedEvent event) {
        Timber.i(event.toString());
        // Only events for this activity's own lookup show the updating label.
        if (mSilentLocationRequestId == event.requestId) {
            mUpdatingLocation.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(LocationSearchErrorEvent event) {
        Timber.i(event.toString());
        if (mSilentLocationRequestId == event.requestId) {
            mSilentLocationRequestId = 0;
            mUpdatingLocation.setVisibility(View.INVISIBLE);
            // A failed lookup still advances the chain, leaving a null location for the config
            // request and login.
            mCurrentLocation = null;
            runNext();
        }
    }

    public void onEventMainThread(LocationUpdateEvent event) {
        Timber.i(event.toString() + " > " + event.location.toString());
        if (mSilentLocationRequestId == event.requestId) {
            mSilentLocationRequestId = 0;
            mUpdatingLocation.setVisibility(View.INVISIBLE);
            mCurrentLocation = event.location;
            runNext();
        }
    }

    public void onEventMainThread(DialogEvent event) {
        if (event.dialogclass.equals(InfoMessageDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            final InfoMessage infomessage = (InfoMessage)event.selectedData;
            // inappurl opens an in-app screen; appstore and weburl open the URL with ACTION_VIEW;
            // any other type opens the market page.
            if (infomessage.getType().equals("inappurl")) {
                //if this is an inapp link, open the link, and try to get the real app activity to launch
                Intent intent = LaunchHelper.getIntentForURI(this, infomessage.getUrl());
                if(intent != null) {
                    // The splash is not finished on this branch. When logged out, startup
                    // continues toward login and the in-app link is not stored.
                    if (getState().isLoggedIn()) {
                        final TaskStackBuilder stack = LaunchHelper.getTaskStackForIntent(this, intent);
                        stack.startActivities();
                    } else {
                        //live with the login...
                        runNext();
                    }
                } else {
                    Timber.e(new RuntimeException("No Intent found for " + infomessage.getUrl()));
                    finish();
                }
            } else if (infomessage.getType().equals("appstore") || infomessage.getType().equals("weburl")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(infomessage.getUrl()));
                startActivity(intent);
                finish();
            } else {
                Intent intent = IntentHelper.getIntentMarket(this, "market://details?id=com.quarenor");
                startActivity(intent);
                finish();
            }
        }
        // Dismissing the info message closes the splash.
        if (event.dialogclass.equals(InfoMessageDialog.class) && event.action.equals(DialogEvent.Action.NEGATIVE)) {
            finish();
        }
        // Accepting the update opens the market page; the splash stays open and the chain does not
        // advance.
        if (event.dialogclass.equals(ConfirmSomethingDialog.class) && event.action.equals(DialogEvent.Action.POSITIVE)) {
            Intent intent = IntentHelper.getIntentMarket(this, "market://details?id=com.quarenor");
            startActivity(intent);
        }
        // Declining the update continues the chain with the translation step.
        if (event.dialogclass.equals(ConfirmSomethingDialog.class) && event.action.equals(DialogEvent.Action.NEGATIVE)) {
            runNext();
        }
    }

    // Error
    public void onEventMainThread(CommErrorEvent event) {
        Timber.i(event.toString());
        // A failed config request only shows the offline toast; runNext is not called here.
        if (event.requestId == mConfigRequestId) {
            Toaster.show(this, R.string.offline_mode);
        }
        // A failed auto-login falls back to the login screen.
        if (event.requestId == mLoginRequestId) {
            normalLogin();
        }
    }

    // Done
    public void onEventMainThread(CommFinishedEvent event) {
        Timber.i(event.toString());
        // A config reply advances to the version check, and a translations reply advances to the
        // user check.
        if (event.requestId == mConfigRequestId) {
            runNext();
        }
        if (event.requestId == mDownloadTranslationsRequestId) {
            runNext();
        }
        if (event.requestId == mLoginRequestId) {
            Bundle result = event.bundle;
            // A start page in the login result replaces the stored stack when it maps to an
            // intent; otherwise the stack from onCreate or from a link is kept.
            if(result.containsKey(LoginUserRequest.RESULT_START_PAGE)) {
                Intent intent = LaunchHelper.getIntentForURI(this, result.getString(LoginUserRequest.RESULT_START_PAGE));
                if(intent != null) {
                    mStackToFire = LaunchHelper.getTaskStackForIntent(this, intent);
                }
            }
            mStackToFire.startActivities();
            finish();
        }
    }
}
