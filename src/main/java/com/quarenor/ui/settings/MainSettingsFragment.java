/*
 * Main settings screen built from two fixed lists of SettingsMode entries, one for account items
 * and one for general items. Each list has its own SettingItemAdapter. Both lists share this
 * fragment as their item-click listener. A click looks up the clicked mode in that list's adapter
 * and posts it as a ChangeSettingsEvent on the component bus. It subscribes to no bus events
 * itself.
 */
package com.quarenor.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.linearlistview.LinearListView;
import com.quarenor.R;
import com.quarenor.model.busevents.ChangeSettingsEvent;
import com.quarenor.model.constant.SettingsMode;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.adapter.SettingItemAdapter;
import com.quarenor.ui.base.TwooFragment;

import java.util.ArrayList;

public class MainSettingsFragment extends TwooFragment implements LinearListView.OnItemClickListener{

    @Bind(R.id.settings_list) LinearListView mAccountListView;
    @Bind(R.id.settings_list2) LinearListView mSettingsListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2130903186,container,false);
        ButterKnife.bind(this,root);

        // Order here is display order: ACCOUNT and NOTIFICATIONS always, then MESSAGES only when
        // the user settings enable the auto-reply feature.
        ArrayList<SettingsMode> account = new ArrayList<SettingsMode>();
        account.add(SettingsMode.ACCOUNT);
        account.add(SettingsMode.NOTIFICATIONS);
        if(getState().getUserSettings().isAutoReplyFeatureEnabled()){
            account.add(SettingsMode.MESSAGES);
        }
        SettingItemAdapter accountAdapter = new SettingItemAdapter(getActivity(),account);
        mAccountListView.setAdapter(accountAdapter);

        // The second list always holds these five entries in this order.
        ArrayList<SettingsMode> settings = new ArrayList<SettingsMode>();
        settings.add(SettingsMode.ABOUT);
        settings.add(SettingsMode.SAFETY);
        settings.add(SettingsMode.PRIVACY);
        settings.add(SettingsMode.CODE);
        settings.add(SettingsMode.TERMS);
        SettingItemAdapter settingsAdapter = new SettingItemAdapter(getActivity(),settings);
        mSettingsListView.setAdapter(settingsAdapter);
        mAccountListView.setOnItemClickListener(this);
        mSettingsListView.setOnItemClickListener(this);
        return root;
    }

    /**
     * Left empty because this screen only posts events and receives none.
     */
    @Override
    public void registerToEventBus() {
    }

    @Override
    public void unRegisterFromEventBus() {
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        // The adapter is taken from the clicked list, so one listener serves both lists; for
        // example, position 0 maps to ACCOUNT in the first list and ABOUT in the second.
        SettingItemAdapter adapter = (SettingItemAdapter) parent.getAdapter();
        SettingsMode mode = adapter.getItem(position);
        Bus.COMPONENT.post(new ChangeSettingsEvent(mode));
    }
}
