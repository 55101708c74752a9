/*
 * Shows and toggles the user's e-mail notification choices for likes, visitors, messages and
 * matches, plus push notifications. Each click first flips the value locally, in the shared user
 * settings for e-mail and through GCMHelper for push, records which selector was clicked, and then
 * sends the whole settings object to the server. When the response to the latest request arrives,
 * render redraws all five selectors from the current state; when that request fails, the last
 * e-mail flip is undone before redrawing.
 */
package com.quarenor.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.constant.UpdateNotifications;
import com.quarenor.model.data.EmailNotifications;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.UpdateSettingsRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.input.InputSelector;

public class NotificationsSettingsFragment extends TwooFragment {
    @Bind(R.id.inputSelectorEmailPush)
    InputSelector<Boolean> mPushNotification;

    @Bind(R.id.inputSelectorEmailLikes)
    InputSelector<Boolean> mLikeNotification;

    @Bind(R.id.inputSelectorEmailVisitors)
    InputSelector<Boolean> mVisitNotification;

    @Bind(R.id.inputSelectorEmailMatch)
    InputSelector<Boolean> mMatchNotification;

    @Bind(R.id.inputSelectorEmailMessage)
    InputSelector<Boolean> mMessageNotification;

    /**
     * Id of the most recent update request; events with any other id are ignored, so only the
     * latest request's outcome triggers a redraw or a revert.
     */
    private int mUpdateRequestId;

    /**
     * Resource id of the last clicked selector, read by the error handler to know which e-mail
     * value to flip back; a push click stores its id too, which matches none of the revert
     * branches.
     */
    private int mLastToggleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications_settings, container, false);
        ButterKnife.bind(this, view);

        // Render view
        render();

        return view;
    }

    /**
     * Reads every value afresh from GCMHelper and the user settings, so it can be called after any
     * change to bring all five selectors back in line.
     */
    private void render() {
        // Local reference for readability
        EmailNotifications emailNotifications = getState().getUserSettings().getEmailnotifications();

        // Change view
        final boolean pushToggle = GCMHelper.isServiceInUse(getActivity());
        // YES.equals(...) is false for null or any other value, so a missing e-mail setting shows
        // as off.
        final boolean likeToggle = UpdateNotifications.YES.equals(emailNotifications.getNotificationLikeMail());
        final boolean matchToggle = UpdateNotifications.YES.equals(emailNotifications.getNotificationMatchMail());
        final boolean messageToggle = UpdateNotifications.YES.equals(emailNotifications.getNotificationMessageMail());
        final boolean visitorsToggle = UpdateNotifications.YES.equals(emailNotifications.getNotificationVisitorMail());

        // Render view
        mLikeNotification.select(likeToggle ? true : null, Sentence.get(R.string.settings_email_notifications_likes_hint));
        // As in the line above, each selector receives true when the option is on and null rather
        // than false when it is off, together with its translated hint.
        mMatchNotification.select(matchToggle ? true : null, Sentence.get(R.string.settings_email_notifications_match_hint));
        mMessageNotification.select(messageToggle ? true : null, Sentence.get(R.string.settings_email_notifications_message_hint));
        mVisitNotification.select(visitorsToggle ? true : null, Sentence.get(R.string.settings_email_notifications_visitor_hint));
        mPushNotification.select(pushToggle ? true : null, Sentence.get(R.string.settings_pushnotifications_hint));
    }

    // HTTP Requests

    @OnClick(R.id.inputSelectorEmailPush)
    protected void onPushClick() {
        // Change local data
        final boolean shouldDoPushNotification = !GCMHelper.isServiceInUse(getActivity());
        // The new push state is the inverse of what GCMHelper reports as in use now, and it goes
        // to updateService before the server request is sent.
        GCMHelper.updateService(getActivity(), shouldDoPushNotification, "user");
        mLastToggleId = R.id.inputSelectorEmailPush;

        // Change on server
        updateSettings();
    }

    @OnClick(R.id.inputSelectorEmailLikes)
    protected void onLikeClick() {
        // Change local data
        EmailNotifications emailNotifications = getState().getUserSettings().getEmailnotifications();
        // The value is flipped in place on the shared user settings, so the request built in
        // updateSettings already carries it and a later render shows it.
        getState().getUserSettings().getEmailnotifications().setNotificationLikeMail(UpdateNotifications.swap(emailNotifications.getNotificationLikeMail()));
        mLastToggleId = R.id.inputSelectorEmailLikes;

        // Change on server
        updateSettings();
    }

    @OnClick(R.id.inputSelectorEmailVisitors)
    protected void onVisitClick() {
        // Change local data
        EmailNotifications emailNotifications = getState().getUserSettings().getEmailnotifications();
        getState().getUserSettings().getEmailnotifications().setNotificationVisitorMail(UpdateNotifications.swap(emailNotifications.getNotificationVisitorMail()));
        mLastToggleId = R.id.inputSelectorEmailVisitors;

        // Change on server
        updateSettings();
    }

    @OnClick(R.id.inputSelectorEmailMessage)
    protected void onMessageClick() {
        // Change local data
        EmailNotifications emailNotifications = getState().getUserSettings().getEmailnotifications();
        getState().getUserSettings().getEmailnotifications().setNotificationMessageMail(UpdateNotifications.swap(emailNotifications.getNotificationMessageMail()));
        mLastToggleId = R.id.inputSelectorEmailMessage;

        // Change on server
        updateSettings();
    }

    @OnClick(R.id.inputSelectorEmailMatch)
    protected void onMatchClick() {
        // Change local data
        EmailNotifications emailNotifications = getState().getUserSettings().getEmailnotifications();
        // Same pattern as the other e-mail clicks: flip locally, remember the selector, then send.
        getState().getUserSettings().getEmailnotifications().setNotificationMatchMail(UpdateNotifications.swap(emailNotifications.getNotificationMatchMail()));
        mLastToggleId = R.id.inputSelectorEmailMatch;

        // Change on server
        updateSettings();
    }

    /* Event Bus */

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    /**
     * Sends the full user settings rather than the changed field, and overwrites mUpdateRequestId,
     * so if a second click comes before the first answer, only the second request's response is
     * acted on.
     */
    private void updateSettings() {
        mUpdateRequestId = Requestor.send(getActivity(), new UpdateSettingsRequest(getState().getUserSettings()));
    }

    /**
     * On success nothing needs undoing; render redraws from the state that was changed before the
     * request was sent.
     */
    public void onEventMainThread(CommFinishedEvent event) {
        // Update
        if (event.requestId == mUpdateRequestId) {
            // Re-render view
            render();
        }
    }

    public void onEventMainThread(CommErrorEvent event) {
        if (event.requestId == mUpdateRequestId) {
            // Revert the local change of the last e-mail click; the push choice stays (GCMHelper
            // keeps it even if sending fails)
            EmailNotifications emailNotifications = getState().getUserSettings().getEmailnotifications();
            // Example: after a likes click swapped its value and the request failed, swap runs
            // once more on that same field; after a push click none of these branches match and
            // only the redraw runs.
            if (mLastToggleId == R.id.inputSelectorEmailLikes) {
                emailNotifications.setNotificationLikeMail(UpdateNotifications.swap(emailNotifications.getNotificationLikeMail()));
            } else if (mLastToggleId == R.id.inputSelectorEmailVisitors) {
                emailNotifications.setNotificationVisitorMail(UpdateNotifications.swap(emailNotifications.getNotificationVisitorMail()));
            } else if (mLastToggleId == R.id.inputSelectorEmailMessage) {
                emailNotifications.setNotificationMessageMail(UpdateNotifications.swap(emailNotifications.getNotificationMessageMail()));
            } else if (mLastToggleId == R.id.inputSelectorEmailMatch) {
                emailNotifications.setNotificationMatchMail(UpdateNotifications.swap(emailNotifications.getNotificationMatchMail()));
            }
            render();
        }
    }
}
