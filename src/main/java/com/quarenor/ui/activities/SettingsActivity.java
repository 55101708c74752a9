/*
 * Settings screen that, on layouts with a detail container, shows a second pane beside the list. A
 * ChangeSettingsEvent either swaps the detail fragment and title in place (two panes) or starts a
 * separate detail activity (one pane). mSettingsMode records which detail pane is shown; it
 * prevents reloading the same pane, chooses the action bar title, and is kept across recreation by
 * SettingsActivity$$Icicle.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ChangeSettingsEvent;
import com.quarenor.model.constant.AboutEnum;
import com.quarenor.model.constant.SettingsMode;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.settings.AccountSettingsFragment;
import com.quarenor.ui.settings.BlockedPeopleListFragment;
import com.quarenor.ui.settings.MessagesSettingsFragment;
import com.quarenor.ui.settings.NotificationsSettingsFragment;
import com.quarenor.ui.settings.PrivateAccessPeopleListFragment;
import com.quarenor.ui.web.WebViewFragment;

public class SettingsActivity extends AbstractActionBarActivity {

    /**
     * True only when the inflated layout contains the detail container.
     */
    private boolean mTwoPane;
    protected SettingsMode mSettingsMode;

    public static final String EXTRA_SHOW_AUTOREPLY_SETTINGS = "EXTRA_SHOW_AUTOREPLY_SETTINGS";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        if (findViewById(R.id.fragment_container_settings_detail) != null) {
            mTwoPane = true;
        }
        // The default Account pane is added only while the detail container holds no fragment.
        // On recreation the pane shown before is kept, not replaced by Account.
        if (mTwoPane && getSupportFragmentManager().findFragmentById(R.id.fragment_container_settings_detail) == null) {
            addDetailsFragment(SettingsMode.ACCOUNT);
        }
        // A null mode gives the general settings title, as on a one-pane first launch.
        setTitle(mSettingsMode);
    }

    @Override
    public void registerToEventBus() {
        Bus.COMPONENT.register(this, ChangeSettingsEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
    }

    private void addDetailsFragment(final SettingsMode mode) {
        // Choosing the pane already shown does nothing. For example, ACCOUNT while ACCOUNT is
        // shown keeps the existing fragment instead of replacing it with a new copy.
        if (!mode.equals(mSettingsMode)) {
            TwooFragment fragment = null;
            switch (mode) {
                case ACCOUNT:
                    fragment = new AccountSettingsFragment();
                    break;
                case MESSAGES:
                    fragment = new MessagesSettingsFragment();
                    break;
                case NOTIFICATIONS:
                    fragment = new NotificationsSettingsFragment();
                    break;
                case BLOCKEDPEOPLE:
                    fragment = new BlockedPeopleListFragment();
                    break;
                case PRIVATEACCESSPEOPLE:
                    fragment = new PrivateAccessPeopleListFragment();
                    break;
                case ABOUT:
                    // Web pages load the URL stored under the AboutEnum key in the configuration's
                    // about-page map.
                    fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.ABOUT.getKey()));
                    break;
                case CODE:
                    fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.CODE.getKey()));
                    break;
                case PRIVACY:
                    fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.PRIVACY.getKey()));
                    break;
                case SAFETY:
                    fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.SAFETY.getKey()));
                    break;
                case TERMS:
                    fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.TERMS.getKey()));
                    break;

            }
            // The mode is recorded only after the replace, so the title and the same-pane check
            // follow what is shown.
            FragmentHelper.replace(getSupportFragmentManager(), fragment, R.id.fragment_container_settings_detail, "DetailTag");
            mSettingsMode = mode;
        }
    }

    public void onEventMainThread(final ChangeSettingsEvent event) {

        // With one pane there is no detail container, so the chosen mode opens its own activity.
        if(mTwoPane){
            addDetailsFragment(event.mode);
            setTitle(event.mode);
        }else{
            startActivity(IntentHelper.getIntentSettingsDetail(this,event.mode));
        }

    }

    private void setTitle(SettingsMode settingsMode) {
        if (settingsMode == null) {
            getSupportActionBar().setTitle(R.string.settings_title);
        } else {
            switch (settingsMode) {
                case ACCOUNT:
                    getSupportActionBar().setTitle(R.string.account);
                    break;
                case MESSAGES:
                    getSupportActionBar().setTitle(R.string.settings_messages);
                    break;
                case NOTIFICATIONS:
                    getSupportActionBar().setTitle(R.string.notifications);
                    break;
                case BLOCKEDPEOPLE:
                    getSupportActionBar().setTitle(R.string.settings_block_people_title);
                    break;
                case PRIVATEACCESSPEOPLE:
                    getSupportActionBar().setTitle(R.string.settings_access_private_photos_title);
                    break;
                case ABOUT:
                    // Web page titles come from AboutEnum's Integer resource ids, unboxed with
                    // intValue.
                    getSupportActionBar().setTitle(AboutEnum.ABOUT.getTitleResource().intValue());
                    break;
                case TERMS:
                    getSupportActionBar().setTitle(AboutEnum.TERMS.getTitleResource().intValue());
                    break;
                case SAFETY:
                    getSupportActionBar().setTitle(AboutEnum.SAFETY.getTitleResource().intValue());
                    break;
                case PRIVACY:
                    getSupportActionBar().setTitle(AboutEnum.PRIVACY.getTitleResource().intValue());
                    break;
                case CODE:
                    getSupportActionBar().setTitle(AboutEnum.CODE.getTitleResource().intValue());
                    break;
            }
        }
    }
}
