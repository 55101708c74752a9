package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.ui.profilelist.FavoritesListFragment;
import com.quarenor.util.DatabaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * Host A's favourites: the list shows the favourites that the favourites request stores.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    @Test
    public void favouritesListShowsTheStoredFavourite() throws Exception {
        User ann = new Gson().fromJson("{\"userid\":\"42\",\"firstName\":\"Ann\",\"birthdate\":\"1990-01-01\",\"gender\":\"female\","
                + "\"job\":{},\"location\":{\"name\":\"Gent\"},\"photos\":{}}", User.class);
        DatabaseUtil.fillFavouritesResults(RuntimeEnvironment.getApplication(), Collections.singletonList(ann), true);

        ActivityController<FavoritesActivity_> screen = Robolectric.buildActivity(FavoritesActivity_.class).setup();
        FavoritesListFragment favourites = (FavoritesListFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.listframe);
        ListView list = favourites.getView().findViewById(R.id.result_list);
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < 200 && (rows == null || rows.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            rows = list.getAdapter();
        }
        int row = list.getHeaderViewsCount();
        // the row's name view, at the id its binder pins
        assertEquals("Ann", ((TextView) rows.getView(row, null, list).findViewById(2131559078)).getText().toString().substring(0, 3));
        screen.pause().stop().destroy();
    }
}
