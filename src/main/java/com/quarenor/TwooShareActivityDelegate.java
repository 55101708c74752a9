/*
 * Hosts a React share screen on a transparent window. Launch props combine the list of installed
 * invite tools with selected extras from the launching intent. A tap on the layout's space view,
 * outside the React frame, finishes the activity. The root view is kept so onDestroy can unmount
 * it.
 */
package com.quarenor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.quarenor.utils.ExternalInviteSender;

import java.util.ArrayList;

public class TwooShareActivityDelegate extends ReactActivityDelegate {

    private final Activity currentActivity;

    private ReactRootView reactRootView;

    public TwooShareActivityDelegate(final Activity activity, final String mainComponentName) {
        super(activity, mainComponentName);

        this.currentActivity = activity;
    }

    /**
     * The clicked view is ignored; any tap on the space area simply closes this activity.
     */
    private void onSpaceClicked(final View view) {
        this.currentActivity.finish();
    }

    @Override
    public ReactRootView createRootView() {
        return new ReactRootView(this.currentActivity);
    }

    @Override
    public Bundle getLaunchOptions() {
        final Bundle initialProps = new Bundle();
        // The "tools" prop is always added, whatever the intent carries.
        final ArrayList<String> tools = ExternalInviteSender.getInstalledInviteTypes(this.currentActivity);
        initialProps.putStringArrayList("tools", tools);
        final Intent intent = this.currentActivity.getIntent();

        // Each prop is added only when its extra exists, so the React side sees missing keys
        // rather than nulls; the "title" extra is renamed to "streamerTitle".
        if (intent != null) {
            if (intent.hasExtra("imageUrl")) {
                initialProps.putString("imageUrl", intent.getStringExtra("imageUrl"));
            }

            if (intent.hasExtra("url")) {
                initialProps.putString("url", intent.getStringExtra("url"));
            }

            if (intent.hasExtra("videoId")) {
                initialProps.putString("videoId", intent.getStringExtra("videoId"));
            }

            if (intent.hasExtra("title")) {
                initialProps.putString("streamerTitle", intent.getStringExtra("title"));
            }

            if (intent.hasExtra("streamerName")) {
                initialProps.putString("streamerName", intent.getStringExtra("streamerName"));
            }

            if (intent.hasExtra("streamType")) {
                // The default 0 is used only if a "streamType" extra exists but is not an int.
                initialProps.putInt("streamType", intent.getIntExtra("streamType", 0));
            }
        }

        return initialProps;
    }

    @Override
    public void loadApp(final String appKey) {
        // Unlike the main delegate's white background, the window is made transparent here.
        this.currentActivity.getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.currentActivity.setContentView(R.layout.activity_share);
        final FrameLayout layout = this.currentActivity.findViewById(R.id.activity_share_react);
        this.reactRootView = createRootView();
        // The root view's props are fixed at this point from getLaunchOptions.
        this.reactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, getLaunchOptions());
        layout.addView(this.reactRootView);
        // The click listener is attached after the React view is added, since both live in the
        // activity_share layout.
        final View spaceView = this.currentActivity.findViewById(R.id.activity_share_space);
        spaceView.setOnClickListener(view -> onSpaceClicked(view));
    }

    @Override
    public void onDestroy() {
        // Null when loadApp never ran; cleared so the unmount is not repeated.
        if (this.reactRootView != null) {
            this.reactRootView.unmountReactApplication();
            this.reactRootView = null;
        }

        super.onDestroy();
    }

}
