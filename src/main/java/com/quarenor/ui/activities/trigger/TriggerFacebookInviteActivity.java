/*
 * Offers a Facebook app invite built from two URL extras. onCreate tracks the prompt and creates
 * the CallbackManager that later receives the dialog's activity results. Only when both extras are
 * present does the yes view open an AppInviteDialog. A successful invite closes the screen, while
 * a cancel or error goes through noClick, the same dismiss path as the no view.
 */
package com.quarenor.ui.activities.trigger;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.quarenor.R;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.logging.Timber;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.util.StringUtil;

public class TriggerFacebookInviteActivity extends AbstractActionBarActivity {

    /**
     * Created in onCreate, before any click can reach showDialog or any result can reach
     * onActivityResult, both of which use it.
     */
    CallbackManager callbackManager;

    public static final String EXTRA_IMAGEURL = "com.quarenor.extra.EXTRA_IMAGEURL";
    public static final String EXTRA_INVITEURL = "com.quarenor.extra.EXTRA_INVITEURL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903249);
        ButterKnife.bind(this);
        Tracker.getTracker().trackEvent("invite", "trigger", "facebook", 0);

        getSupportActionBar().setTitle(R.string.facebook_invite_splash_title);

        callbackManager = CallbackManager.Factory.create();
    }

    @OnClick(R.id.dailysuggestions_button_yes)
    protected void yesClick() {
        final String inviteUrl = getIntent().getStringExtra(EXTRA_INVITEURL);
        final String imageUrl = getIntent().getStringExtra(EXTRA_IMAGEURL);
        // If either URL is missing or empty, no dialog opens; the problem is only logged and the
        // screen stays up.
        if (!StringUtil.isEmpty(inviteUrl) && !StringUtil.isEmpty(imageUrl)) {
            showDialog(inviteUrl, imageUrl);
        } else {
            // The NullPointerException is built only to carry a stack trace into the log; it is
            // never thrown.
            Timber.e(new NullPointerException("No params for Facebook App invite"), "No params for Facebook App invite");
        }
    }

    private void showDialog(final String appLinkUrl, final String previewImageUrl) {
        // When AppInviteDialog.canShow() is false, nothing is shown and the screen stays open.
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(appLinkUrl).setPreviewImageUrl(previewImageUrl).build();
            AppInviteDialog dialog = new AppInviteDialog(this);
            dialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                @Override
                public void onSuccess(final AppInviteDialog.Result result) {
                    Timber.i(result.getData());
                    Tracker.getTracker().trackEvent("invite", "success", "facebook", 0);
                    finish();
                }

                @Override
                public void onCancel() {
                    // A cancelled dialog is tracked as a dismiss and closes the screen, the same
                    // as tapping the no view.
                    noClick();
                }

                @Override
                public void onError(final FacebookException e) {
                    Timber.e(e);
                    noClick();
                }
            });
            dialog.show(content);
        }
    }

    @OnClick(R.id.dailysuggestions_button_no)
    protected void noClick() {
        Tracker.getTracker().trackEvent("invite", "dismiss", "facebook", 0);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result lets the Facebook SDK deliver onSuccess, onCancel or onError to
        // the callback registered in showDialog.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }
}
