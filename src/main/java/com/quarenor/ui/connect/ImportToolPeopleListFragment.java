/*
 * Runs a two-step import-and-invite screen. The first step imports contacts, either from the
 * device address book or from an external tool using the given email and password plus an optional
 * captcha. It then fetches the imported list and loads not-yet-invited rows that are on the
 * service. If the first step finds nothing, the second step loads not-yet-invited rows that are
 * not on the service. Request ids returned by Requestor tie each CommFinishedEvent or
 * CommErrorEvent back to the call that caused it. A confirmed invite-all moves the screen between
 * the two steps.
 */
package com.quarenor.ui.connect;

import android.accounts.Account;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.TwooApp;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.DialogEvent;
import com.quarenor.model.busevents.SwapFragmentEvent;
import com.quarenor.model.constant.ImportTool;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.DeleteContactFromListRequest;
import com.quarenor.system.api.request.ImportWithToolRequest;
import com.quarenor.system.api.request.InviteAllContactsRequest;
import com.quarenor.system.api.request.InviteContactsRequest;
import com.quarenor.system.api.request.InviteImportListRequest;
import com.quarenor.system.api.request.getImportedListRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.sql.invitelist.InvitelistSelection;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.ContactsListAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.dialog.ConfirmSomethingDialog;
import com.quarenor.ui.dialog.FillInCaptchaDialog;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Threading;
import com.quarenor.util.AccountsUtil;

import java.util.ArrayList;

import icepick.Icicle;

public class ImportToolPeopleListFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader argument key. The query selects rows whose isontwoo matches this flag: true in the
     * first step, false in the second.
     */
    private static final String SHOW_ONLYTWOO = "SHOW_ONLYTWOO";

    private static final int LIST_CURSOR_LOADER = 8;

    /**
     * Only this field is restored by the Icicle helper; mEmail and mPassword are set only through
     * newInstance.
     */
    @Icicle
    protected ImportTool mSelectedTool;

    String mEmail;
    String mPassword;

    /**
     * Each id holds the last value returned by Requestor.send, and each is 0 until its first send.
     * The event handlers compare event.requestId against these ids to decide which branch runs.
     */
    private int mImportWithToolRequestId;
    private int mImportWithAddressBookRequestId;
    private int mInviteAllRequestId;
    private int mGetListRequestId;

    @Bind(R.id.fragment_stateview) MultiStateView mState;
    @Bind(R.id.fill_in_captcha_list) ListView mContactsList;
    @Bind(R.id.fill_in_captcha_header) TextView mHeader;
    @Bind(R.id.fill_in_captcha_list_error_text) TextView mError;
    @Bind(R.id.fill_in_captcha_all) Button mInviteAll;
    /**
     * False while showing contacts on the service and true while showing those not on it. It
     * chooses the confirm text, how onLoadFinished reacts, and which step follows a finished
     * invite-all.
     */
    private boolean isSecondStepShown;

    protected ContactsListAdapter mAdapter;

    public static ImportToolPeopleListFragment newInstance(ImportTool selectedTool, String email, String password) {

        ImportToolPeopleListFragment mConnectPeopleInvite = new ImportToolPeopleListFragment();

        mConnectPeopleInvite.mSelectedTool = selectedTool;
        mConnectPeopleInvite.mEmail = email;
        mConnectPeopleInvite.mPassword = password;

        return mConnectPeopleInvite;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fill_in_captcha, container, false);
        ButterKnife.bind(this, view);

        // The loading state stays up until onLoadFinished or one of the error branches replaces
        // it.
        showLoadingView();

        mAdapter = new ContactsListAdapter(getActivity());
        mContactsList.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // firstStep runs on every start, so returning to this fragment re-runs the import or fetch
        // and resets the header amount to 0.
        firstStep();

    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class);
        Bus.DIALOG.register(this, DialogEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
        Bus.DIALOG.unregister(this);
    }

    @OnClick(R.id.fill_in_captcha_all)
    protected void onClickAll() {

        //set text
        final String text;
        if (isSecondStepShown) {
            text = Sentence.get(R.string.invite_contacts_wishtocontinue_all);
        } else {
            text = Sentence.get(R.string.invite_twoopeople_wishtocontinue_all);
        }

        // Only the dialog is shown here; a positive answer arrives as a DialogEvent, and that
        // handler sends InviteAllContactsRequest.
        DialogHelper.showConfirmSomethingDialog(getFragmentManager(), IntentHelper.generateServiceRequestId(), R.string.connect_friends_big_splash_connect, text, 0);
    }

    /**
     * Errors use the EMPTY state of the MultiStateView, with the message placed in mError.
     */
    private void showErrorView(int sentence){
        mError.setText(Sentence.get(sentence));
        mState.setState(MultiStateView.ContentState.EMPTY);
    }

    private void showLoadingView(){
        mState.setState(MultiStateView.ContentState.LOADING);
    }

    private void showList(){
        mState.setState(MultiStateView.ContentState.CONTENT);
    }

    public void firstStep(){

        //set text
        mHeader.setText(Sentence.from(R.string.invite_send_request).put("amount",0).format());
        isSecondStepShown = false;
        showLoadingView();

        // For the address book, an import runs only when AccountsUtil.needToDoImport says it is
        // needed; otherwise the list already imported is fetched. Any other tool always imports,
        // at first without a captcha.
        if (mSelectedTool.equals(ImportTool.ADDRESSBOOK)) {
            if (AccountsUtil.needToDoImport(getActivity(), getState())) {
                importAdressbookList();
            } else {
                getImportedList();
            }
        } else {
            importListFromTool(null);
        }
    }

    public void secondStep(){

        //loadinglist
        isSecondStepShown = true;
        showLoadingView();
        mAdapter.setAvatarOptions(false);
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ONLYTWOO, false);
        // restartLoader rather than initLoader makes the new SHOW_ONLYTWOO=false argument take
        // effect, replacing the loader left over from the first step.
        getLoaderManager().restartLoader(LIST_CURSOR_LOADER, args, this);

        Bus.COMPONENT.post(new ComponentEvent(ImportToolPeopleListFragment.class, ComponentEvent.Action.CANCEL));
    }

    public void onEventMainThread(CommErrorEvent event) {
        Timber.i(event.toString());

        // Only failures of the import or list-fetch requests show the auth error. A failed
        // invite-all only hides its progress dialog.
        if ((event.requestId == mImportWithAddressBookRequestId)
            || (event.requestId == mImportWithToolRequestId)
            || (event.requestId == mGetListRequestId)) {

            showErrorView(R.string.invite_error_auth_failed);
            mInviteAll.setVisibility(View.GONE);

        }

        // A failed invite-all only hides the progress dialog; the current step and its list stay
        // as they are.
        if (event.requestId == mInviteAllRequestId) {
            DialogHelper.hideProgressDialog(getFragmentManager());
        }

    }

    public void onEventMainThread(CommFinishedEvent event){
        Timber.i(event.toString());

        if (event.requestId == mImportWithAddressBookRequestId) {
            // The address-book result is read with ImportWithToolRequest's success key. A false
            // value ends in the no-friends error instead of an import retry.
            if (event.bundle.getBoolean(ImportWithToolRequest.RESULT_SUCCESS)) {
                getImportedList();
            } else {

                showErrorView(R.string.connect_friends_no_friends);
                mInviteAll.setVisibility(View.GONE);
            }
        }

        if(event.requestId == mImportWithToolRequestId){
            if (event.bundle.getBoolean(ImportWithToolRequest.RESULT_SUCCESS)) {
                getImportedList();
            } else {

                // When the tool asks for a captcha, the dialog gets the returned captcha data. A
                // positive answer calls importListFromTool with the typed text, which sends a new
                // request and overwrites mImportWithToolRequestId.
                if (event.bundle.getBoolean(ImportWithToolRequest.RESULT_IS_CAPTCHA, false)) {
                    DialogHelper.showFillInCaptchaDialog(getFragmentManager(), 0, event.bundle.getString(ImportWithToolRequest.RESULT_CAPTCHA_DATA));
                } else {
                    Bus.COMPONENT.post(new SwapFragmentEvent(ImportToolPeopleListFragment.class));
                }

            }
        }

        if(event.requestId == mGetListRequestId){

            // The first-step list shows avatars; secondStep turns them off again.
            mAdapter.setAvatarOptions(true);

            // getInt returns 0 when the key is missing, so a missing size is handled like an empty
            // list.
            int size = event.bundle.getInt("com.quarenor.services.executor.getImportedListByToolExecutor.LIST_SIZE");

            if( size > 0){

                Bundle args = new Bundle();
                args.putBoolean(SHOW_ONLYTWOO, true);
                getLoaderManager().restartLoader(LIST_CURSOR_LOADER, args, this);

                Bus.COMPONENT.post(new ComponentEvent(ImportToolPeopleListFragment.class, ComponentEvent.Action.CONTINUE));
            } else {

                showErrorView(R.string.connect_friends_no_friends);
                mInviteAll.setVisibility(View.GONE);

            }
        }
        
        // A finished invite-all switches steps: from the first step to the second, or from the
        // second back to firstStep, which imports or fetches again.
        if(event.requestId == mInviteAllRequestId) {

            DialogHelper.hideProgressDialog(getFragmentManager());

            //switch to the other step
            if (isSecondStepShown) {
                firstStep();
            } else {
                secondStep();
            }
        }

    }

    public void onEventMainThread(ComponentEvent event){
        // A single select invites just that contact and deletes its local invitelist row by invite
        // id.
        if (event.componentClass.equals(ListConnectPersonItem.class)){
            if(event.action.equals(ComponentEvent.Action.SINGLE_SELECT)){

                ArrayList<String> inviteIds = new ArrayList<>();
                inviteIds.add((String) event.selectedData);

                Requestor.send(getActivity(), new InviteContactsRequest(inviteIds));

                InvitelistSelection inviteSelection = new InvitelistSelection();
                inviteSelection.inviteid((String) event.selectedData).delete(getActivity().getContentResolver());

            }
        }
        // RESET removes the contact from the server list and deletes the local row, without
        // inviting it.
        if(event.componentClass.equals(ListConnectPersonItem.class)){
            if(event.action.equals(ComponentEvent.Action.RESET)){

                Requestor.send(getActivity(), new DeleteContactFromListRequest((String) event.selectedData));

                InvitelistSelection inviteSelection = new InvitelistSelection();
                inviteSelection.inviteid((String) event.selectedData).delete(getActivity().getContentResolver());

            }
        }
    }

    public void onEventMainThread(DialogEvent event) {

        if(event.dialogclass.equals(ConfirmSomethingDialog.class)){
            if (event.action == DialogEvent.Action.POSITIVE) {

                // The progress dialog stays up until the CommFinishedEvent or CommErrorEvent for
                // mInviteAllRequestId hides it.
                DialogHelper.showProgressDialog(getFragmentManager(), IntentHelper.generateServiceRequestId());

                mInviteAllRequestId = Requestor.send(getActivity(), new InviteAllContactsRequest());
            }
        }

        // The captcha dialog returns the typed captcha as a String in selectedData.
        if (event.dialogclass.equals(FillInCaptchaDialog.class)) {
            if (event.action == DialogEvent.Action.POSITIVE) {

                String captcha = (String) event.selectedData;

                importListFromTool(captcha);
            }
        }

    }

    protected void getImportedList() {
        mGetListRequestId = Requestor.send(getActivity(), new getImportedListRequest());
    }

    /**
     * The request is sent from a background thread using the application context. A null captcha
     * selects the constructor that has no captcha argument.
     */
    protected void importListFromTool (final String captcha) {
        Threading.onBackground(new Runnable() {
            @Override
            public void run() {

                //use captcha or not?
                if (captcha != null) {
                    mImportWithToolRequestId = Requestor.send(TwooApp.getAppContext(), new ImportWithToolRequest(mEmail, mPassword, mSelectedTool.getId(), captcha));
                } else {
                    mImportWithToolRequestId = Requestor.send(TwooApp.getAppContext(), new ImportWithToolRequest(mEmail, mPassword, mSelectedTool.getId()));
                }

            }
        });
    }

    /**
     * Uses only the first account that has contacts. If there are no accounts, or none have
     * contacts, no request is sent and the no-friends error is shown.
     */
    protected void importAdressbookList() {
        Threading.onBackground(new Runnable() {
            @Override
            public void run() {
                if (AccountsUtil.hasAccounts(TwooApp.getAppContext())) {

                    ArrayList<Account> validAccounts = AccountsUtil.accountsWithContacts(TwooApp.getAppContext());

                    if (validAccounts.size() >= 1) {
                        String accountType = validAccounts.get(0).type;
                        String accountName = validAccounts.get(0).name;

                        mImportWithAddressBookRequestId = Requestor.send(TwooApp.getAppContext(),
                                new InviteImportListRequest(accountType, accountName, false, false));
                        return;
                    }
                }
                // This branch runs on a background thread, so the view changes are posted through
                // mState to run on the UI thread.
                mState.post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorView(R.string.connect_friends_no_friends);
                        mInviteAll.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Moves the list to the top for each new query.
        mContactsList.setSelectionAfterHeaderView();

        // If the key is missing, the default of true selects the first-step query.
        boolean onlytwoo = args.getBoolean(SHOW_ONLYTWOO, true);

        InvitelistSelection selection = new InvitelistSelection();
        // Selects rows not yet invited whose isontwoo flag equals onlytwoo.
        selection.isinvited(false).and().isontwoo(onlytwoo);

        return new CursorLoader(getActivity(),
                selection.uri(),
                null, selection.sel(), selection.args(), null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);

        // In the first step, an empty result moves straight to the second step. Otherwise the
        // header shows the row count; for example, 12 rows put 12 into the "amount" placeholder.
        if(!isSecondStepShown){
            if(data.getCount()==0){

                //show second step
                secondStep();
                //reset left items
                Bus.COMPONENT.post(new ComponentEvent(ImportToolPeopleListFragment.class, ComponentEvent.Action.RESET));

            } else {
                mHeader.setText(Sentence.from(R.string.invite_send_request).put("amount", data.getCount()).format());
                showList();
            }
        } else {

            // In the second step, an empty result ends in the no-friends error with invite-all
            // hidden, and there is no further step.
            if(data.getCount()==0){
                showErrorView(R.string.connect_friends_no_friends);
                mInviteAll.setVisibility(View.GONE);
            } else {

                mHeader.setText(Sentence.get(R.string.invite_new_connections));
                showList();
            }

        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Drops the adapter's cursor so it no longer refers to data the loader is releasing.
        mAdapter.swapCursor(null);
    }
}
