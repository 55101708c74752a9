/*
 * Sets up the app's main React Native screen. loadApp inflates the main layout, fills the version
 * label and creates a ReactRootView. It starts the React application with the props from
 * getLaunchOptions, mounts the view in the layout's frame and keeps it in reactRootView, which
 * onDestroy later unmounts. getLaunchOptions turns a VIEW intent (a link or a tapped push
 * notification) into a JSON "deepLinking" prop, using the Gson instance built in the constructor.
 * On Lollipop and later, a decor-view insets listener zeroes the top system inset.
 */
package com.quarenor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarenor.models.DeepLinkingModel;

public class TwooReactActivityDelegate extends ReactActivityDelegate {

    private final Activity currentActivity;
    private final Gson serializer;

    private ReactRootView reactRootView;

    public class CustomReactRootView extends ReactRootView {

        public CustomReactRootView(final Context context) {
            super(context);
        }

        @Override
        public void onViewAdded(final View child) {
            super.onViewAdded(child);
        }

    }

    public TwooReactActivityDelegate(final Activity activity, final String mainComponentName) {
        super(activity, mainComponentName);

        this.currentActivity = activity;

        // serializeNulls writes null fields as JSON null instead of omitting them, and
        // excludeFieldsWithoutExposeAnnotation limits output to fields marked with Gson's @Expose.
        final GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.excludeFieldsWithoutExposeAnnotation();
        this.serializer = builder.create();
    }

    @Override
    public ReactRootView createRootView() {
        return new ReactRootView(this.currentActivity);
    }

    @Override
    public Bundle getLaunchOptions() {
        final Bundle initialProps = new Bundle();
        final Intent intent = this.currentActivity.getIntent();
        final String action = intent.getAction();

        // Only VIEW intents, matched case-insensitively, produce a deepLinking prop; any other
        // launch yields an empty bundle.
        if (action != null && action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
            // Falls back to "other" when no deepLinkingType extra is present; notifications built
            // by TwooFirebaseMessagingService always set it to "push".
            String deepLinkingType = "other";
            final DeepLinkingModel model = new DeepLinkingModel();
            model.setUrl(intent.getDataString());
            if (intent.hasExtra("deepLinkingType")) {
                deepLinkingType = intent.getStringExtra("deepLinkingType");
            }
            model.setDeepLinkingType(deepLinkingType);
            if (intent.hasExtra("eventType")) {
                model.setEventType(intent.getStringExtra("eventType"));
            }
            // For example, a tapped push notification with data type "chat" gives a model with the
            // notification's url, deepLinkingType "push" and eventType "chat", serialized to one
            // JSON string.
            initialProps.putString("deepLinking", this.serializer.toJson(model));
        }

        return initialProps;
    }

    @Override
    public void loadApp(final String appKey) {
        this.currentActivity.getWindow().setBackgroundDrawableResource(R.color.white);
        // The window background is set before setContentView, and the view lookups below only work
        // once activity_main is inflated.
        this.currentActivity.setContentView(R.layout.activity_main);
        final FrameLayout layout = this.currentActivity.findViewById(R.id.activity_main_react);
        final TextView versionLabel = this.currentActivity.findViewById(R.id.activity_splash_version);
        final String versionName = "10.18.9";
        versionLabel.setText(versionName);
        // Kept in the field so that onDestroy can unmount the same root view.
        this.reactRootView = createRootView();
        this.reactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, getLaunchOptions());
        layout.addView(this.reactRootView);

        // The WindowInsets listener API and replaceSystemWindowInsets need API 20, so older
        // devices skip inset handling entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View decorView = currentActivity.getWindow().getDecorView();
                    // Drop the top system window inset, keep the others
                    decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(final View view, final WindowInsets insets) {
                            // Default handling runs first; the insets handed on to child views
                            // then keep the left, right and bottom values with top forced to 0.
                            // For example, a top of 24 and bottom of 48 become 0 and 48.
                            final WindowInsets defaultInsets = view.onApplyWindowInsets(insets);
                            return defaultInsets.replaceSystemWindowInsets(defaultInsets.getSystemWindowInsetLeft(), 0, defaultInsets.getSystemWindowInsetRight(), defaultInsets.getSystemWindowInsetBottom());
                        }
                    });
                    // Triggers a fresh insets pass so the new listener applies right away instead
                    // of on the next layout change.
                    ViewCompat.requestApplyInsets(decorView);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Null when loadApp never ran; clearing the field stops a second onDestroy from unmounting
        // again.
        if (this.reactRootView != null) {
            this.reactRootView.unmountReactApplication();
            this.reactRootView = null;
        }

        super.onDestroy();
    }
}
