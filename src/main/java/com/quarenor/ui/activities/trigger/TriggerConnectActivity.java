/*
 * Prompts the user to connect friends. onCreate tracks that the prompt was shown and sets the
 * title. The yes view opens the add-friends screen and closes this one, and an options menu item
 * closes it with a dismiss event. It listens to no bus events, so both bus hooks are empty.
 */
package com.quarenor.ui.activities.trigger;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.IntentHelper;

public class TriggerConnectActivity extends AbstractActionBarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903248);
        ButterKnife.bind(this);
        Tracker.getTracker().trackEvent("invite", "trigger", "bigsplash", 0);

        getSupportActionBar().setTitle(R.string.connect_friends_big_splash_title);
    }

    @OnClick(R.id.dailysuggestions_button_yes)
    protected void yesClick() {
        startActivity(IntentHelper.getIntentAddFriends(this));
        // Calling finish after startActivity removes the prompt, so backing out of the add-friends
        // screen does not return here.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case 2131559186:
                // This dismiss event pairs with the trigger event tracked in onCreate under the
                // same category and label.
                Tracker.getTracker().trackEvent("invite", "dismiss", "bigsplash", 0);
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(2131623947, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }
}
