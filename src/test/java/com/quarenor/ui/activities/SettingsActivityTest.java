package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quarenor.R;
import com.quarenor.model.constant.SettingsMode;
import com.linearlistview.LinearListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host D's settings, an action-bar screen: it starts with the settings title and, in the
 * one-pane layout, a section chosen in its list opens the detail screen for that section.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsShowsItsTitleAndOpensTheChosenSectionInTheDetailScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(settings.getString(R.string.settings_title), settings.getSupportActionBar().getTitle().toString());

        // the settings list (account: account, notifications, ...) is the screen's own fragment
        LinearListView account = settings.findViewById(R.id.account_list_view);
        account.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent detail = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(SettingsMode.NOTIFICATIONS, detail.getSerializableExtra("EXTRA_MODE"));
    }
}
