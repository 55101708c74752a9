package com.quarenor.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.data.Settings;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.UpdateAutoReplyDetailsRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.input.InputCheckSelector;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.util.StringUtil;

/**
 * Edits the hi-reply and thanks-reply settings directly on the shared user Settings object. It
 * sends them to the server on pause, and only if they differ from the values read when the view
 * was created or last sent.
 */
public class MessagesSettingsFragment extends TwooFragment {
    @Bind(R.id.inputCheckSelectorAutoReply)
    InputCheckSelector mAutoReply;

    @Bind(R.id.inputCheckSelectorThanksReply)
    InputCheckSelector mThanksReply;

    private int mChangeHiReplyDialogRequestId;

    private int mChangeThanksReplyDialogRequestId;

    private int mUpdateRequestId;

    private Settings mSettings;

    private boolean hasHiReplyEnabled;

    private String hiReplyMessage;

    private boolean hasThanksReplyEnabled;

    private String thanksReplyMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_messages_settings, container, false);
        ButterKnife.bind(this, view);

        // Get settings
        mSettings = getState().getUserSettings();

        // Get old settings, before the listeners and dialogs below are set up
        rememberSettings();

        // Set state
        mAutoReply.setChecked(hasHiReplyEnabled);
        mThanksReply.setChecked(hasThanksReplyEnabled);

        // Set listeners
        mAutoReply.setOnChangeListener(new InputCheckSelector.OnChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                // Toggling writes straight into the shared Settings. Nothing is sent until
                // onPause.
                mSettings.setHasHiReplyEnabled(isChecked);
            }
        });
        mThanksReply.setOnChangeListener(new InputCheckSelector.OnChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                mSettings.setHasThanksReplyEnabled(isChecked);
            }
        });

        return view;
    }

    @OnClick(R.id.inputCheckSelectorAutoReply)
    public void onClickAutoReply() {
        // A new id is taken on every opening and checked in onEventMainThread. This tells the
        // hi-reply dialog's result apart from the thanks-reply dialog's result.
        mChangeHiReplyDialogRequestId = IntentHelper.generateServiceRequestId();
        DialogHelper.showFillInSomethingDialog(getFragmentManager(), mChangeHiReplyDialogRequestId, R.string.dialog_autoreply_customize_title, R.string.dialog_autoreply_customize_body, R.string.general_typemessage, true, mSettings.getHiReplyMessage());
    }

    @OnClick(R.id.inputCheckSelectorThanksReply)
    public void onClickThanksReply() {
        mChangeThanksReplyDialogRequestId = IntentHelper.generateServiceRequestId();
        DialogHelper.showFillInSomethingDialog(getFragmentManager(), mChangeThanksReplyDialogRequestId, R.string.dialog_autoreply_customize_title, R.string.dialog_thanksreply_customize_body, R.string.general_typemessage, true, mSettings.getThanksReplyMessage());
    }

    @Override
    public void registerToEventBus() {
        // Only DialogEvent on the DIALOG bus is needed here. The typed message comes back through
        // onEventMainThread.
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.DIALOG.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Check if settings changed
        if (didSomethingChange()) {
            // Save settings
            Timber.i("Saving Auto Reply settings...");
            // Sent from onPause, so leaving the screen commits all toggles and message edits in
            // one request.
            mUpdateRequestId = Requestor.send(getActivity(), new UpdateAutoReplyDetailsRequest(mSettings));
            rememberSettings();
        }
    }

    /**
     * Takes the snapshot that didSomethingChange compares against: the values as they were on
     * entry (onCreateView) or as last sent (onPause).
     */
    private void rememberSettings() {
        hasHiReplyEnabled = mSettings.isHasHiReplyEnabled();
        hiReplyMessage = mSettings.getHiReplyMessage();
        hasThanksReplyEnabled = mSettings.isHasThanksReplyEnabled();
        thanksReplyMessage = mSettings.getThanksReplyMessage();
    }

    /**
     * Reports a change if either toggle differs from the snapshot. A message counts as changed
     * when both old and new are non-empty and not equal, or when an empty or null old message
     * became non-empty. For example, old "" and new "Hi" returns true.
     */
    private boolean didSomethingChange() {
        // Check on/off
        if (hasHiReplyEnabled != mSettings.isHasHiReplyEnabled() || hasThanksReplyEnabled != mSettings.isHasThanksReplyEnabled()) {
            return true;
        }

        // Check customizedness (null, hasn't; non-null, has; same, not changed)
        if (!StringUtil.isEmpty(hiReplyMessage) && !StringUtil.isEmpty(mSettings.getHiReplyMessage())) { // Old message != null && new message != null
            if (!hiReplyMessage.equals(mSettings.getHiReplyMessage())) { // Old message != new message
                return true;
            }
        } else if (StringUtil.isEmpty(mSettings.getHiReplyMessage())) { // New message == null
            // Nothing changed
        } else { // Old message == null && new message != null
            return true;
        }

        // Check customizedness (null, hasn't; non-null, has; same, not changed)
        if (!StringUtil.isEmpty(thanksReplyMessage) && !StringUtil.isEmpty(mSettings.getThanksReplyMessage())) { // Old message != null && new message != null
            if (!thanksReplyMessage.equals(mSettings.getThanksReplyMessage())) { // Old message != new message
                return true;
            }
        } else if (StringUtil.isEmpty(mSettings.getThanksReplyMessage())) { // New message == null
            // Nothing changed
        } else { // Old message == null && new message != null
            return true;
        }

        return false;
    }

    /* Event Bus */

    public void onEventMainThread(DialogEvent event) {
        // Only a POSITIVE result for the matching dialog id is applied, so a dismissed dialog
        // leaves the message as it was. selectedData is converted with toString, so it must be
        // non-null on a positive result.
        if (event.requestId == mChangeHiReplyDialogRequestId && event.action.equals(DialogEvent.Action.POSITIVE)) {
            mSettings.setHiReplyMessage(event.selectedData.toString());
        }

        if (event.requestId == mChangeThanksReplyDialogRequestId && event.action.equals(DialogEvent.Action.POSITIVE)) {
            mSettings.setThanksReplyMessage(event.selectedData.toString());
        }
    }
}
