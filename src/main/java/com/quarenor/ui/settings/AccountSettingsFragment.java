/*
 * Shows and edits account settings: credits, auto top-up, the unlimited subscription, recurring
 * products, account status and the private and blocked people lists. It also drives the account
 * deletion flow, which runs over several dialogs. render() rebuilds every row from
 * getState().getUserSettings() plus two list counts held in fields. Clicks open dialogs or send
 * API requests through Requestor, and each dialog or request id is stored in a field. The
 * onEventMainThread overloads compare incoming events with these ids to carry each flow forward,
 * usually ending with a toast and another render().
 */
package com.quarenor.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.TwooApp;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.ChangeSettingsEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.constant.AccountState;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.model.constant.SettingsMode;
import com.quarenor.model.data.RecurringProduct;
import com.quarenor.system.action.ActionFragment;
import com.quarenor.system.action.actions.BuyCredits;
import com.quarenor.system.action.actions.BuyUnlimited;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.ChangeStatusAccountRequest;
import com.quarenor.system.api.request.DeleteAccountRequest;
import com.quarenor.system.api.request.GetSettingsCountersRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.api.request.ResetAccountRequest;
import com.quarenor.system.api.request.StopCreditsTopupRequest;
import com.quarenor.system.api.request.StopRecurringProductRequest;
import com.quarenor.system.api.request.StopUnlimitedRecurringRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.input.InputSelector;
import com.quarenor.ui.dialog.ChangeAccountStatusDialog;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.dialog.FillInSomethingDialog;
import com.quarenor.ui.dialog.SelectDeleteReasonDialog;
import com.quarenor.ui.dialog.SureAboutDeleteDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;
import com.quarenor.ui.profile.listitem.RecurringProductView;
import com.quarenor.util.UIUtil;

public class AccountSettingsFragment extends TwooFragment
{
    /**
     * The generic types show the value each selector holds: the account state, an unlimited flag,
     * and a credit count for each of the two credit rows.
     */
    @Bind(R.id.settings_account_status)
    InputSelector<AccountState> mStatus;

    @Bind(R.id.settings_account_unlimited)
    InputSelector<Boolean> mUnlimited;

    @Bind(R.id.settings_account_credits)
    InputSelector<Integer> mCredits;

    @Bind(R.id.settings_account_auto_renew)
    InputSelector<Integer> mAutoRenew;

    @Bind(R.id.settings_account_private_people)
    InputSelector mPrivateList;

    @Bind(R.id.settings_account_blocked_people)
    InputSelector mBlockedList;

    @Bind(R.id.settings_account_unlimited_header)
    TextView mUnlimitedHeader;

    @Bind(R.id.settings_account_recurring_products)
    LinearLayout mRecurringProducts;    

    /**
     * These request and dialog ids are compared with the requestId of incoming events. Some are
     * set to 0 once handled, so a later event carrying the old id no longer matches.
     */
    private int mStopUnlimitedRecurringRequestId;

    private int mStopUnlimitedRecurringDialogRequestId;

    private int mChangeStateRequestId;

    private int mResetRequestId;

    private int mDeleteRequestId;

    private int mFillInReasonDialogRequestId;

    private int mFillInPasswordDialogRequestId;

    /**
     * Id of the recurring product whose row was clicked, kept until its confirm dialog is
     * accepted. The $$Icicle helper stores it in the saved state.
     */
    protected String mPossibleRecurringProductToStop;

    private int mStopProductRecurringDialogRequestId;

    private int mStopRecurringProductRequestId;

    /**
     * Number of people in the private-photo list, filled in from the counters reply. It stays 0
     * until that reply arrives; at 0 the row shows the nobody text and taps on it are ignored.
     */
    protected int mPrivateListCount;

    private int mGetCounterRequestId;

    /**
     * Same role as mPrivateListCount, for the blocked-people list.
     */
    protected int mBlockedListCount;


    /**
     * The reason chosen or typed during deletion, held until it is sent together with the
     * password.
     */
    protected String mDeletereason;

    private int mCreditsAutoRenewDialogRequestId;

    private int mStopCreditsTopupRequestId;

    private Preference appPreference;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.settings_account_fragment, container,
            false);
        // Fields are bound before render() runs, because render writes to all of them.
        ButterKnife.bind(this, view);

        appPreference = new Preference(getActivity(), Preference.APP);
        render();

        return view;
    }


    @Override
    public void onStart()
    {
        // The counters are fetched again on every start. Until the reply arrives, render() uses
        // the last known counts; the reply handler stores the new counts and re-renders.
        super.onStart();
        // Get the List with counters
        mGetCounterRequestId = Requestor.send(getActivity(), new GetSettingsCountersRequest());
    }


    /**
     * Can be called any number of times: the product container is emptied before it is refilled,
     * and each row is given a fresh value from the current settings and counts.
     */
    public void render()
    {
        // render recurring products        
        mRecurringProducts.removeAllViews();
        // Adds one RecurringProductView per product. A click on one comes back as a ComponentEvent
        // whose class is RecurringProductView.
        for (final RecurringProduct product : getState().getUserSettings().getRecurringProducts())
        {
            // add product view to container
            final RecurringProductView productView = new RecurringProductView(getActivity());
            productView.bind(product);
            mRecurringProducts.addView(productView);
        }

        // Credits
        int credits = getState().getUserSettings().getCredits();
        // Example: with 12 credits the credit row shows the count text with 12. With top-up on,
        // the auto-renew row selects 12; with top-up off it selects 0 and shows the no-autorenew
        // text. With zero or fewer credits, the no-credits text is shown and the auto-renew row is
        // hidden.
        if (credits > 0)
        {
            mCredits.select(credits, Sentence.from(R.string.settings_my_details_credits_text).put("count", credits).format());

            if (getState().getUserSettings().isHasCreditsTopup())
            {
                final String sub = Sentence.get(R.string.settings_my_details_autorenew_text);
                mAutoRenew.select(credits, sub);
            }
            else
            {
                final String sub = Sentence.get(R.string.settings_my_details_noautorenew_text);
                mAutoRenew.select(0, sub);
            }
        }
        else
        {
            final String sub = Sentence.get(R.string.settings_my_details_nocredits_text);
            mCredits.select(0, sub);
            mAutoRenew.setVisibility(View.GONE);
        }

        // unlimited
        mUnlimitedHeader.setText(Sentence.get(R.string.general_payments));
        // The unlimited row is shown only when the settings allow it and the free mode flag is
        // off.
        UIUtil.switchVisibility(mUnlimited, getState().getUserSettings().showUnlimited()
            && !getState().getUserSettings().isFreeTwooEnabled());

        // The purchase-problem flag takes precedence over the actual unlimited state. Otherwise, a
        // recurring subscription reads "activated" and a non-recurring one shows the days left,
        // for example 5 formatted into the expiry text.
        if (getState().getUserSettings().isShowDiamondPurchaseProblemInfoScreen())
        {
            final String sub = Sentence.get(R.string.unlimited_subscription_fail);
            mUnlimited.select(false, sub, Sentence.get(R.string.unlimited_title));
        }
        else
            if (getState().getUserSettings().getUnlimited())
            {
                if (getState().getUserSettings().isIsdiamondRecurring())
                {
                    final String sub = Sentence.get(R.string.general_activated);
                    mUnlimited.select(true, sub, Sentence.get(R.string.unlimited_title));
                }
                else
                {
                    final String sub = Sentence.from(R.string.unlimited_subscription_expires).put("amount", getState().getUserSettings()
                        .getDiamondDaysLeft()).format();
                    mUnlimited.select(true, sub, Sentence.get(R.string.unlimited_title));
                }
            }
            else
            {
                final String sub = Sentence.get(R.string.general_not_activated);
                mUnlimited.select(false, sub, Sentence.get(R.string.unlimited_title));
            }

        // Account status
        mStatus.select(getState().getUserSettings().getAccountstate(), Sentence.get(getState().getUserSettings().getAccountstate()
            .getStringRes()));

        // blockString and privSelectorLabelRes fill the private-list row, while privString and
        // blockSelectorLabelRes fill the blocked row.
        final int blockSelectorRes = R.string.settings_access_private_photos_people_text;
        final int privSelectorRes = R.string.settings_block_people_people_text;
        final int privSelectorLabelRes = R.string.settings_access_private_photos_people_label;
        final int blockSelectorLabelRes = R.string.settings_block_people_people_label;
        // The list texts show the number of people, or a "nobody" text when the list is empty.
        final String blockString = mPrivateListCount > 0 ? Sentence.from(blockSelectorRes).put("count", mPrivateListCount).format()
            : Sentence.get(R.string.settings_access_private_photos_people_nobody);
        // For an empty blocked list, the nobody text is filled with the current user's gender
        // under the "login" key.
        final String privString = mBlockedListCount > 0 ? Sentence.from(privSelectorRes).put("count", mBlockedListCount).format()
            : Sentence.from(R.string.settings_block_people_people_nobody).put("login", getState().getCurrentUser().getGender()).format();

        // Each list row holds its count as its value; for example, 3 private people selects 3
        // along with the count text.
        mPrivateList.select(mPrivateListCount, blockString, Sentence.get(privSelectorLabelRes));
        mBlockedList.select(mBlockedListCount, privString, Sentence.get(blockSelectorLabelRes));
    }


    @Override
    public void registerToEventBus()
    {
        // Finished and failed requests, dialog results, and action and component events arrive at
        // the onEventMainThread overloads below. unRegisterFromEventBus must undo all three
        // registrations.
        Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
        Bus.COMPONENT.register(this, ActionEvent.class, ComponentEvent.class);
    }


    @Override
    public void unRegisterFromEventBus()
    {
        Bus.COMM.unregister(this);
        Bus.DIALOG.unregister(this);
        Bus.COMPONENT.unregister(this);
    }


    @OnClick(R.id.settings_account_status)
    protected void onStatusClick()
    {
        // Request id 0 is passed because the result is matched by dialog class alone.
        DialogHelper.showChangeAccountStatusDialog(getActivity().getSupportFragmentManager(), 0);
    }


    @OnClick(R.id.settings_account_unlimited)
    protected void onUnlimitedClick()
    {
        // If the subscription is recurring, a confirm dialog offers to cancel the renewal, and its
        // id is kept for matching. Otherwise a purchase action starts; every completed action
        // re-renders through the ActionEvent handler.
        if (getState().getUserSettings().isIsdiamondRecurring())
        {
            mStopUnlimitedRecurringDialogRequestId = IntentHelper.generateServiceRequestId();
            DialogHelper.showConfirmSomethingDialog(getActivity().getSupportFragmentManager(),
                mStopUnlimitedRecurringDialogRequestId, R.string.settings_my_details_unlimited_label,
                R.string.settings_my_details_unlimited_sublabel, R.string.general_cancel_autorenewal,
                R.string.nothanks_button, 0);
        }
        else
        {
            ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BuyUnlimited(getState()));
        }        
    }


    @OnClick(R.id.settings_account_auto_renew)
    protected void onAutoRenewClick()
    {
        // A tap does something only while top-up is active: it asks whether to cancel
        // auto-renewal.
        if (getState().getUserSettings().isHasCreditsTopup())
        {
            mCreditsAutoRenewDialogRequestId = IntentHelper.generateServiceRequestId();
            DialogHelper.showConfirmSomethingDialog(getActivity().getSupportFragmentManager(),
                mCreditsAutoRenewDialogRequestId, R.string.settings_my_details_autorenew_label,
                R.string.settings_my_details_autorenew_sublabel, R.string.general_cancel_autorenewal,
                R.string.nothanks_button, 0);
        }
    }


    @OnClick(R.id.settings_account_credits)
    protected void onCreditClick()
    {
        ActionFragment.makeRequest(IntentHelper.generateServiceRequestId(), new BuyCredits("settings"));
    }


    @OnClick(R.id.settings_account_private_people)
    protected void onClickPrivateList()
    {
        // A list that is empty or not yet counted has nothing to open, so the tap is ignored.
        // Otherwise a ChangeSettingsEvent for that list is posted on the component bus.
        if (mPrivateListCount > 0)
        {
            Bus.COMPONENT.post(new ChangeSettingsEvent(SettingsMode.PRIVATEACCESSPEOPLE));
        }
    }


    @OnClick(R.id.settings_account_blocked_people)
    protected void onClickBlockList()
    {

        if (mBlockedListCount > 0)
        {
            Bus.COMPONENT.post(new ChangeSettingsEvent(SettingsMode.BLOCKEDPEOPLE));
        }

    }


    public void onEventMainThread(ComponentEvent e)
    {
        // Only clicks on recurring product rows are handled here. The product id is stored for the
        // confirm step, and two specific product ids get their own dialog text instead of the
        // generic one.
        if (e.componentClass.equals(RecurringProductView.class)
            && e.action.equals(ComponentEvent.Action.CLICK)) {
            RecurringProduct product = (RecurringProduct)e.selectedData;
            mPossibleRecurringProductToStop = product.getProductId();
            mStopProductRecurringDialogRequestId = IntentHelper.generateServiceRequestId();
                    
            int dialogText = R.string.settings_my_details_stop_recurring_product_dialog_text;
            if (product.getProductId().equals("38")) dialogText = R.string.settings_my_details_stop_recurring_boost_dialog_text;
            if (product.getProductId().equals("2")) dialogText = R.string.settings_my_details_stop_recurring_spotlight_dialog_text;
            
            DialogHelper.showConfirmSomethingDialog(getActivity().getSupportFragmentManager(),
                    mStopProductRecurringDialogRequestId, product.getTitle(),
                    Sentence.get(dialogText), R.string.general_cancel_autorenewal, R.string.nothanks_button,
                    0);            
        }
    }        
    

    public void onEventMainThread(ActionEvent e)
    {
        // Any completed action, such as a purchase started here, re-renders so new credits or
        // subscription state appear.
        if (e.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED))
        {
            render();
        }

    }


    /**
     * Each block is a separate check on dialog class, action and, where the dialog was opened with
     * a generated id, that id. Deletion runs as follows. Positive on the sure dialog opens the
     * reason list; neutral on it freezes or resets the account instead. A picked reason or a typed
     * one leads to the password dialog, and a positive password result sends the delete.
     */
    public void onEventMainThread(DialogEvent e)
    {
        //
        // Unlimited recurring
        //
        if (e.dialogclass.equals(ConfirmSomethingDialog.class)
            && e.requestId == mStopUnlimitedRecurringDialogRequestId
            && e.action.equals(DialogEvent.Action.POSITIVE))
        {
            // The dialog id is cleared first, so a repeated positive event with the same id cannot
            // send a second request. The request is sent only while unlimited is still on.
            mStopUnlimitedRecurringDialogRequestId = 0;
            if (getState().getUserSettings().getUnlimited()) {
                mStopUnlimitedRecurringRequestId = Requestor.send(getActivity(), new StopUnlimitedRecurringRequest());
            }
        }
        
        //
        // Boost/Spotlight recurring products
        //
        if (e.dialogclass.equals(ConfirmSomethingDialog.class)
            && e.requestId == mStopProductRecurringDialogRequestId
            && e.action.equals(DialogEvent.Action.POSITIVE)) 
        {
            mStopProductRecurringDialogRequestId = 0;
            // Uses the product id stored when the row was clicked.
            mStopRecurringProductRequestId = Requestor.send(getActivity(), new StopRecurringProductRequest(mPossibleRecurringProductToStop));
        }        

        //
        // Account status
        //
        if (e.dialogclass.equals(ChangeAccountStatusDialog.class)
            && e.action.equals(DialogEvent.Action.POSITIVE))
        {
            final AccountState state = (AccountState)e.selectedData;
            // The chosen state comes in the event's selectedData. The reply is matched by this
            // request id in the CommFinishedEvent handler.
            mChangeStateRequestId = Requestor.send(getActivity(), new ChangeStatusAccountRequest(state));
        }

        //
        // Delete account, step 1: sure?
        //
        if (e.dialogclass.equals(SureAboutDeleteDialog.class)
            && e.action.equals(DialogEvent.Action.POSITIVE))
        {
            DialogHelper.showDeleteReasonsDialog(getFragmentManager(), 0, getState());
        }

        //
        // Delete account, step 1: freeze or reset instead
        //
        if (e.dialogclass.equals(SureAboutDeleteDialog.class)
            && e.action.equals(DialogEvent.Action.NEUTRAL))
        {
            // selectedData is read through its string form, so it must be a number; anything else
            // throws NumberFormatException. 0 freezes the account, 1 resets it, and any other
            // number does nothing.
            if (Integer.valueOf(e.selectedData.toString()) == 0)
            {
                mChangeStateRequestId = Requestor.send(getActivity(),
                    new ChangeStatusAccountRequest(AccountState.FROZEN));
            }
            if (Integer.valueOf(e.selectedData.toString()) == 1)
            {
                mResetRequestId = Requestor.send(getActivity(), new ResetAccountRequest());
            }

        }

        //
        // Delete account, step 2: ask for a custom reason
        //
        if (e.dialogclass.equals(SelectDeleteReasonDialog.class)
            && e.action.equals(DialogEvent.Action.NEUTRAL))
        {
            // User pressed "Other"
            mFillInReasonDialogRequestId = IntentHelper.generateServiceRequestId();
            // A fresh id means only this free-text dialog's result is taken as the reason.
            DialogHelper.showFillInSomethingDialog(getActivity().getSupportFragmentManager(),
                mFillInReasonDialogRequestId, R.string.delete_reason);
        }

        //
        // Delete account, step 2: remember selected reason and ask for the password
        //
        if (e.dialogclass.equals(SelectDeleteReasonDialog.class)
            && e.action.equals(DialogEvent.Action.POSITIVE))
        {
            // The reason is kept in a field because it is sent only later, together with the
            // password.
            mDeletereason = (String)e.selectedData;
            enterPassword();
        }

        //
        // Delete account, step 2: remember 'other' item
        //
        if (e.requestId == mFillInReasonDialogRequestId && e.dialogclass.equals(FillInSomethingDialog.class)
            && e.action.equals(DialogEvent.Action.POSITIVE))
        {
            mDeletereason = (String)e.selectedData;
            enterPassword();
        }

        //
        // Delete account, step 2: empty other item, ask again
        //
        if (e.requestId == mFillInReasonDialogRequestId && e.dialogclass.equals(FillInSomethingDialog.class)
            && e.action.equals(DialogEvent.Action.NEUTRAL))
        {
            // A neutral result from the reason dialog is treated as empty input. The user is
            // warned and the dialog reopens under a new id, so the old dialog's events no longer
            // match.
            Toaster.show(getActivity(), R.string.settings_state_to_delete_error);
            mFillInReasonDialogRequestId = IntentHelper.generateServiceRequestId();
            DialogHelper.showFillInSomethingDialog(getActivity().getSupportFragmentManager(),
                mFillInReasonDialogRequestId, R.string.delete_reason);
        }

        //
        // Delete account, step 3: password entered, delete the account
        //
        if (e.requestId == mFillInPasswordDialogRequestId
            && e.dialogclass.equals(FillInSomethingDialog.class)
            && e.action.equals(DialogEvent.Action.POSITIVE))
        {
            final String password = (String)e.selectedData;

            // The password is passed straight on and is not kept in a field.
            continueOnDelete(password);
        }

        //
        // Delete account, step 3: empty password, ask again
        //
        if (e.requestId == mFillInPasswordDialogRequestId
            && e.dialogclass.equals(FillInSomethingDialog.class)
            && e.action.equals(DialogEvent.Action.NEUTRAL))
        {
            // An empty password reopens the password dialog, and enterPassword gives it a new id.
            Toaster.show(getActivity(), R.string.register_password_default);
            enterPassword();
        }

        //
        // Credits
        //
        if (e.dialogclass.equals(ConfirmSomethingDialog.class)
            && e.requestId == mCreditsAutoRenewDialogRequestId
            && e.action.equals(DialogEvent.Action.POSITIVE))
        {
            mCreditsAutoRenewDialogRequestId = 0;
            // Top-up is checked again because it may have changed since the dialog opened.
            if (getState().getUserSettings().isHasCreditsTopup()) {
                mStopCreditsTopupRequestId = Requestor.send(getActivity(), new StopCreditsTopupRequest());
            }
        }
    }


    /**
     * Ask for a password confirmation when deleting account.
     */
    private void enterPassword()
    {
        // A new id is made on each call, so only the latest password dialog can start the
        // deletion.
        mFillInPasswordDialogRequestId = IntentHelper.generateServiceRequestId();
        DialogHelper.showFillInSomethingDialog(getActivity().getSupportFragmentManager(),
            mFillInPasswordDialogRequestId, R.string.register_password_default);
    }


    private void continueOnDelete(final String password)
    {
        // mDeletereason must already be set by the reason step. The reply is handled under
        // mDeleteRequestId.
        mDeleteRequestId = Requestor.send(getActivity(), new DeleteAccountRequest(password,
            mDeletereason));
    }


    public void onEventMainThread(CommErrorEvent e)
    {
        // Only a failed delete shows an error dialog, with text taken from the error type carried
        // by the exception. Errors from other requests are not handled here.
        if (e.requestId == mDeleteRequestId)
        {
            final ApiResultError errorType = e.exception.getMessageEnum();
            DialogHelper.showErrorDialog(getFragmentManager(), 0,
                Sentence.get(errorType.getMessageRes()));

        }
    }


    public void onEventMainThread(CommFinishedEvent e)
    {
        //
        // Account status
        //
        if (e.requestId == mChangeStateRequestId)
        {
            String toastMessage;

            // On success, the new state is read from the reply bundle: FROZEN gives the frozen
            // text and any other state gives the active text. The rows are re-rendered in both
            // cases.
            if (e.bundle.getBoolean(ChangeStatusAccountRequest.RESULT_SUCCESS))
            {
                final AccountState state = (AccountState)e.bundle
                    .getSerializable("com.quarenor.services.executor.ChangeStatusAccountExecutor.STATE");
                final String success = Sentence.get(R.string.settings_state_to_active);
                toastMessage = state.equals(AccountState.FROZEN) ? Sentence.get(R.string.settings_state_to_frozen) : success;
                Toaster.show(getActivity(), toastMessage);
            }
            else
            {
                Toaster.show(getActivity(), R.string.settings_state_error);
            }

            render();
        }

        //
        // Account reset
        //
        if (e.requestId == mResetRequestId)
        {
            // A toast reports the result, and render runs either way.
            if (e.bundle.getBoolean(ResetAccountRequest.RESULT_SUCCESS))
            {
                final String success = Sentence.get(R.string.delete_reset_ok);

                Toaster.show(getActivity(), success);
            }
            else
            {
                Toaster.show(getActivity(), R.string.settings_state_error);
            }

            render();
        }

        //
        // Account delete
        //
        if (e.requestId == mDeleteRequestId)
        {
            // After a successful delete, the user's preference store is cleared and the login
            // screen is started.
            if (e.bundle.getBoolean(DeleteAccountRequest.RESULT_SUCCESS))
            {
                deleteUser();
                // Go to login screen
                startActivity(IntentHelper.getIntentLogin(getActivity()));
            }
            else
            {
                Toaster.show(getActivity(), Sentence.get(R.string.delete_error));
            }
        }


        //
        // Credits
        //
        if (e.requestId == mStopCreditsTopupRequestId)
        {
            // The rows are re-rendered whatever the result.
            mStopCreditsTopupRequestId = 0;
            render();
        }
        
        //
        // Unlimited recurring
        //        
        if (e.requestId == mStopUnlimitedRecurringRequestId)
        {
            mStopUnlimitedRecurringRequestId = 0;
            // On success only a toast is shown. On failure the reason from the reply is shown and
            // the rows are redrawn.
            if (e.bundle.getBoolean(Request.RESULT_SUCCESS)) {
                Toaster.show(getActivity(), Sentence.get(R.string.general_subscription_cancelled));
            }
            else
            {
                Toaster.show(getActivity(), e.bundle.getString(Request.RESULT_REASON));
                render();
            }
        }

        //
        // Getting counters
        //
        if (e.requestId == mGetCounterRequestId)
        {
            mGetCounterRequestId = 0;
            // A missing count defaults to 0, which shows the nobody text and makes taps on that
            // list's row do nothing.
            mPrivateListCount = e.bundle.getInt("RESULT_PRIVATE_COUNT",
                0);
            mBlockedListCount = e.bundle.getInt("RESULT_BLOCKED_COUNT",
                0);
            render();
        }
        
        //
        // Recurring products
        //
        if (e.requestId == mStopRecurringProductRequestId)
        {
            // Handled like the unlimited reply: a toast on success, and on failure the reason plus
            // a re-render.
            if (e.bundle.getBoolean(Request.RESULT_SUCCESS)) {
                Toaster.show(getActivity(), Sentence.get(R.string.general_subscription_cancelled));
            }
            else
            {
                Toaster.show(getActivity(), e.bundle.getString(Request.RESULT_REASON));
                render();
            }
        }
    }
    
    public void deleteUser()
    {
        // Clears the preference store named after the current user's id, opened with the
        // application context.
        String useridInput = getState().getCurrentUser().getUserid();
        Preference myAppPreference = new Preference(TwooApp.getAppContext(), useridInput);
        myAppPreference.clear();        
    }
    

}
