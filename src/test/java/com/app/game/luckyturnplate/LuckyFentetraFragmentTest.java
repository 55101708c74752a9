package com.app.game.luckyturnplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.game.luckyturnplate.fragment.LuckyFentetraFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lucky wheel as the live room adds it: its layout binds, and the view model drives the views. */
@RunWith(RobolectricTestRunner.class)
public class LuckyFentetraFragmentTest {

    @Test
    public void loadingStateReachesTheWheelViews() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuckyFentetraFragment fragment = LuckyFentetraFragment.newInstance("host", "vid", "plate");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "lucky_fentetra").commitNow();
        assertNotNull(fragment.binding);
        assertNotNull(fragment.binding.fentetraView.binding);

        fragment.viewModel.isLoading.setValue(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.binding.receiveGroup.getVisibility());
        assertEquals(View.GONE, fragment.binding.fentetraRecyclerViewGroup.getVisibility());

        fragment.viewModel.isLoading.setValue(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, fragment.binding.receiveGroup.getVisibility());
    }
}
