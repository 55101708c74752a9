/*
 * Hosts a people-picker fragment for inviting contacts from the address book, and switches its
 * action-bar menu as the fragment moves through its steps. The fragment posts ComponentEvents that
 * set mMode and invalidate the options menu. onCreateOptionsMenu then inflates the menu for that
 * mode, and the chosen menu item calls back into the fragment's firstStep or secondStep. A
 * CommFinishedEvent whose request id matches mGetMailRequestId opens an email chooser filled with
 * the returned subject and body.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.ImportTool;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.connect.ImportToolPeopleListFragment;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;

public class ConnectActivity extends AbstractActionBarActivity {

    /**
     * Selects which step menu the action bar shows: NORMAL shows none, CONTINUE the second-step
     * menu with its OK item, and CANCEL the first-step menu with its cancel item.
     */
    enum Mode{
        NORMAL, CONTINUE, CANCEL
    }
    
    public ImportToolPeopleListFragment mSelectPeopleFragment;
    /**
     * The same tag is used to add the fragment and to find it again after the activity is
     * recreated.
     */
    private final String mMainFragmentTag = "MainFragmentTag";
    private Mode mMode = Mode.NORMAL;
    private int mGetMailRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle(Sentence.get(R.string.home_menu_add_friends));

        FragmentTransaction ft = FragmentHelper.getMainTransaction();
        // Only a fresh start creates and adds the fragment and tracks the invite event. After
        // recreation the fragment manager restores the existing fragment, so it is looked up by
        // tag rather than added a second time.
        if(savedInstanceState == null){
            Tracker.getTracker().trackEvent("invite", "trigger", "menu", 0);
            mSelectPeopleFragment = ImportToolPeopleListFragment.newInstance(ImportTool.ADDRESSBOOK, null, null);
            ft.add(R.id.content_container, mSelectPeopleFragment, mMainFragmentTag);
        }else{
            mSelectPeopleFragment = (ImportToolPeopleListFragment) getSupportFragmentManager().findFragmentByTag(mMainFragmentTag);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        // NORMAL inflates nothing, leaving only what the superclass adds.
        switch(mMode){
            case NORMAL:
                break;
            case CONTINUE:
                inflater.inflate(R.menu.connect_second_step_menu, menu);
                break;
            case CANCEL:
                inflater.inflate(R.menu.connect_first_step_menu, menu);
                break;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch( item.getItemId() ) {
            case R.id.connect_second_step_ok_menu:
                mSelectPeopleFragment.secondStep();
                handled = true;
                break;
            case R.id.connect_first_step_cancel_menu:
                mSelectPeopleFragment.firstStep();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void registerToEventBus(){
        Bus.COMM.register(this, CommFinishedEvent.class);
        Bus.COMPONENT.register(this, ComponentEvent.class);
    }

    @Override
    public void unRegisterFromEventBus(){
        Bus.COMM.unregister(this);
        Bus.COMPONENT.unregister(this);
    }

    /**
     * Only events from ImportToolPeopleListFragment change the mode. supportInvalidateOptionsMenu
     * makes the framework call onCreateOptionsMenu again, so the new mode's menu appears.
     */
    public void onEventMainThread(ComponentEvent event){
        if(event.componentClass.equals(ImportToolPeopleListFragment.class) && event.action.equals(ComponentEvent.Action.CONTINUE)){
            mMode = Mode.CONTINUE;
            supportInvalidateOptionsMenu();
        }
        if(event.componentClass.equals(ImportToolPeopleListFragment.class) && event.action.equals(ComponentEvent.Action.CANCEL)){
            mMode = Mode.CANCEL;
            supportInvalidateOptionsMenu();
        }

        if(event.componentClass.equals(ImportToolPeopleListFragment.class) && event.action.equals(ComponentEvent.Action.RESET)){
            mMode = Mode.NORMAL;
            supportInvalidateOptionsMenu();
        }
    }

    public void onEventMainThread(CommFinishedEvent event){

        // Builds an email with no recipient from the SUBJECT and BODY strings in the result
        // bundle, then lets the user pick the mail app through a chooser.
        if(event.requestId == mGetMailRequestId){
            Intent emailIntent = IntentHelper.getEmailIntent(null,
                    event.bundle.getString("com.quarenor.services.executor.GetInviteMailExecutor.SUBJECT"),
                    event.bundle.getString("com.quarenor.services.executor.GetInviteMailExecutor.BODY"));
            startActivity(Intent.createChooser(emailIntent, Sentence.get(R.string.select_email_app)));
        }
    }

}
