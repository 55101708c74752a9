package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.connect.ImportToolPeopleListFragment;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host D's invite / import contacts: the home menu's "add friends" opens the address-book import,
 * which starts at its first step (the contacts on the app) and asks the host's API for the imported list.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    @Test
    public void addFriendsFromTheHomeMenuOpensTheAddressBookImport() {
        PeopleActivity people = Robolectric.buildActivity(PeopleActivity.class).setup().get();
        ListView menu = people.findViewById(R.id.mainNavigationDrawer);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            TextView title = menu.getAdapter().getView(i, null, menu).findViewById(R.id.drawer_nav_title);
            if (title != null && Sentence.get(R.string.home_menu_add_friends).contentEquals(title.getText())) {
                menu.performItemClick(null, i, i);
            }
        }
        Intent addFriends = shadowOf(people).getNextStartedActivity();
        assertEquals(ConnectActivity.class.getName(), addFriends.getComponent().getClassName());

        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, addFriends).setup().get();
        Fragment list = connect.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertTrue(list instanceof ImportToolPeopleListFragment);
        assertEquals(Sentence.from(R.string.invite_send_request).put("amount", 0).format(),
                ((TextView) connect.findViewById(R.id.fill_in_captcha_header)).getText().toString());
    }
}
