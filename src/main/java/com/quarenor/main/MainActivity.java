/*
 * Hosts the React Native application in one activity, behind a splash layout. onCreate binds
 * views, reads the route and push-notification-type extras, and checks Google Play services. On
 * success the presenter runs startup and calls back startUpApp, which mounts the React root view
 * with initial props describing any deep link or opened push notification. Later VIEW intents go
 * to the running React context as events instead. Lifecycle, back-press, activity-result and
 * permission calls are relayed to the React instance manager, and permissions are asked through
 * Dexter with the report mapped back to Android result codes.
 */
package com.quarenor.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.midelin.intentbuilder.BuildIntent;
import be.midelin.intentbuilder.ExtraOptional;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quarenor.R;
import com.quarenor.base.activity.BaseMvpActivity;
import com.quarenor.broadcast.LocalBroadcaster;
import com.quarenor.di.activity.ActivityComponent;
import com.quarenor.navigation.UrlNavigator;
import com.quarenor.proto.ApplicationDeepLinkingModel;
import com.quarenor.proto.ApplicationPushNotificationModel;
import com.quarenor.proto.EventEnum;
import com.quarenor.react.ReactContextDecorator;
import com.quarenor.util.Snacks;
import com.quarenor.util.permission.Permissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

@BuildIntent
public class MainActivity extends BaseMvpActivity<MainView, MainPresenter>
        implements DefaultHardwareBackBtnHandler, MainView, PermissionAwareActivity {
    /**
     * Request code for the Play services resolution dialog; its result reruns the availability
     * check.
     */
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1972;
    /**
     * Request code used when sending the user to the overlay permission settings screen.
     */
    public static final int REQUEST_OVERLAY = 237;

    @Inject
    CallbackManager callbackManager;

    /**
     * Filled from the intent extras by MainActivityIntent.inject, and left unchanged when the
     * extra is absent.
     */
    @ExtraOptional
    String route;

    /**
     * When set, a VIEW intent is reported as a push notification opening rather than a deep link.
     * Startup also passes it to the presenter, which calls removeByType with it when it is not
     * blank.
     */
    @ExtraOptional
    String pushNotificationType;

    @BindView(R.id.activity_main_react)
    FrameLayout reactView;

    @Inject
    UrlNavigator urlNavigator;

    @Inject
    ReactInstanceManager reactInstanceManager;

    @Inject
    ReactContextDecorator contextDecorator;

    ReactRootView reactRootView;

    @BindView(R.id.activity_splash_background)
    RelativeLayout splashView;

    @BindView(R.id.activity_splash_version)
    TextView activitySplashVersion;

    ActivityComponent component;

    /**
     * ButterKnife must bind before the version label is set. The extras must be injected before
     * the Play services check, because a successful check hands pushNotificationType to the
     * presenter.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        MainActivityIntent.inject(this);
        activitySplashVersion.setText("9.0.18");
        checkGooglePlayServices();
    }

    /**
     * The React instance manager sees the intent first. The intent then replaces the activity's
     * own and its extras are injected again, so the fields below reflect the new intent.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        reactInstanceManager.onNewIntent(intent);

        setIntent(intent);
        MainActivityIntent.inject(intent, this);

        // Only VIEW intents become events. startUpApp makes the same push-versus-deep-link choice
        // for the launch intent, but here the running React context receives it as an event.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {

            if (pushNotificationType != null) {
                ApplicationPushNotificationModel pushNotificationParameters
                        = new ApplicationPushNotificationModel();
                pushNotificationParameters.setEventType(pushNotificationType);
                pushNotificationParameters.setUrl(intent.getData().toString());
                contextDecorator.sendEvent(EventEnum.PUSH_NOTIFICATION_OPEN, pushNotificationParameters);
            } else {
                ApplicationDeepLinkingModel eventParams = new ApplicationDeepLinkingModel();
                eventParams.setUrl(intent.getData().toString());
                contextDecorator.sendEvent(EventEnum.DEEP_LINKING, eventParams);
            }
        }

    }

    /**
     * Uses the component stored by initializeAndInject.
     */
    @Override @NonNull public MainPresenter createPresenter() {
        return component.mainPresenter();
    }

    @Override public void initializeAndInject() {
        initializeComponent();
        getActivityComponent().inject(this);
        if (component == null) {
            component = getActivityComponent();
        }
        component.inject(this);
    }

    /**
     * Each lifecycle callback is forwarded to the React instance manager so the JS host pauses,
     * resumes and tears down with the activity.
     */
    @Override protected void onPause() {
        super.onPause();
        reactInstanceManager.onHostPause(this);
    }

    @Override protected void onResume() {
        super.onResume();
        reactInstanceManager.onHostResume(this, this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        reactInstanceManager.onHostDestroy(this);
    }

    /**
     * React and the callback manager both see every result. A return from the Play services dialog
     * reruns the check, which may start the app or prompt again.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_PLAY_SERVICES) {
            checkGooglePlayServices();
        }

        // facebook stuff
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While a React instance manager is injected, back presses go to it instead of the default
     * handling.
     */
    @Override public void onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override public void invokeDefaultOnBackPressed() {
        onBackPressed();
    }

    @Override public Context getContext() {
        return this;
    }

    /**
     * Answers React's permission request through Dexter and turns the report into the int[] form
     * of onRequestPermissionsResult, with one entry per requested permission in request order.
     */
    @Override public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        Permissions.askPermissions(this, new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(final MultiplePermissionsReport multiplePermissionsReport) {


                // Any permission not in the denied list counts as granted; for example, asking for
                // CAMERA and LOCATION with only LOCATION denied yields [GRANTED, DENIED].
                int[] results = new int[permissions.length];

                int counter = 0;
                List<PermissionDeniedResponse> deniedPermissions = multiplePermissionsReport.getDeniedPermissionResponses();
                ArrayList<String> din = new ArrayList<>();
                for (PermissionDeniedResponse permission : deniedPermissions) {
                    din.add(permission.getPermissionName());
                }
                for (String permission : permissions) {
                    if (din.contains(permission)) {
                        results[counter] = PackageManager.PERMISSION_DENIED;
                    } else {
                        results[counter] = PackageManager.PERMISSION_GRANTED;
                    }
                    counter++;
                }


                listener.onRequestPermissionsResult(
                        requestCode,
                        permissions,
                        results);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> permissionRequests, final PermissionToken permissionToken) {
                // The rationale step is skipped by continuing the request at once.
                permissionToken.continuePermissionRequest();
            }
        }, new PermissionRequestErrorListener() {
            @Override
            public void onError(final DexterError dexterError) {
                // A Dexter error reports every requested permission as denied.
                int[] results = new int[permissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                listener.onRequestPermissionsResult(requestCode, permissions, results);
            }
        }, permissions);

    }

    /**
     * Success starts the app through the presenter. A resolvable error shows the Play services
     * dialog, whose result comes back to onActivityResult. Any other error is only shown as a
     * toast, and startup stops here.
     */
    private void checkGooglePlayServices() {
        GoogleApiAvailability google = GoogleApiAvailability.getInstance();
        int result = google.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) {
            getPresenter().startUpApp(pushNotificationType);
        } else if (google.isUserResolvableError(result)) {
            google.showErrorDialogFragment(this, result, REQUEST_GOOGLE_PLAY_SERVICES);
        } else {
            String errorMessage = GoogleApiAvailability.getInstance()
                    .getErrorString(result);
            Snacks.toast(this, errorMessage);
        }
    }

    /**
     * On Android M and later, opens the overlay settings screen and returns false when drawing
     * over other apps is not allowed; on earlier versions it returns true.
     */
    private boolean checkReactOverLayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
                return false;
            }
        }
        return true;
    }

    /**
     * Called back by the presenter once the startup use case has run.
     */
    @Override public void startUpApp() {
        // The splash layout is hidden only when the splash-screen-mounted broadcast arrives, so it
        // stays visible while React loads.
        LocalBroadcaster.registerSplashScreenMounted(this, new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                splashView.setVisibility(View.INVISIBLE);
            }
        });
        Bundle initialProps = new Bundle();
        // The launch intent's deep link or push notification is serialized into the initial props
        // under pushNotification or deepLinking, so JS can read it at mount rather than as an
        // event.
        if (getIntent().getAction() != null &&
                getIntent().getAction().equalsIgnoreCase(Intent.ACTION_VIEW)) {
            if (pushNotificationType != null) {
                ApplicationPushNotificationModel applicationPushNotificationModel
                        = new ApplicationPushNotificationModel();
                applicationPushNotificationModel.setEventType(pushNotificationType);
                applicationPushNotificationModel.setUrl(getIntent().getData().toString());
                initialProps.putString("pushNotification",
                        contextDecorator.serialize(applicationPushNotificationModel));
            } else {
                ApplicationDeepLinkingModel eventParams = new ApplicationDeepLinkingModel();
                eventParams.setUrl(getIntent().getData().toString());
                initialProps.putString("deepLinking", contextDecorator.serialize(eventParams));
            }
        }

        // loading React Native
        reactRootView = new ReactRootView(this);
        // Starts the JS module registered as Application with these props, then attaches its root
        // view to the container.
        reactRootView.startReactApplication(reactInstanceManager, "Application",
                initialProps);
        reactView.addView(reactRootView);
    }

    @Override public void showStartupError(Throwable e) {
        // errorMessageFactory comes from the base activity's injection.
        Snacks.toast(this, errorMessageFactory.create(this, e));
    }

    @Override public void launchIntent(Intent intent) {
        startActivity(intent);
    }
}
