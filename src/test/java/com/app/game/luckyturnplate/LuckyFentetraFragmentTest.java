package com.app.game.luckyturnplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.game.luckyturnplate.bean.LuckyFentetraGiftInfo;
import com.app.game.luckyturnplate.fragment.LuckyFentetraFragment;
import com.app.game.luckyturnplate.view.LuckyWheelView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /** A spin of three sectors on an eight-gift wheel leaves the pointer on the sixth gift once the spin ends. */
    @Test
    public void finishedSpinLeavesTheWheelWhereItStopped() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuckyFentetraFragment fragment = LuckyFentetraFragment.newInstance("host", "vid", "plate");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "lucky_fentetra").commitNow();
        LuckyWheelView wheel = fragment.binding.fentetraView.binding.wheelView;
        List<LuckyFentetraGiftInfo> gifts = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            LuckyFentetraGiftInfo gift = new LuckyFentetraGiftInfo();
            gift.setGiftId("g" + i);
            gifts.add(gift);
        }
        wheel.setGifts(gifts, "", "");

        fragment.binding.fentetraView.startSpin(new int[]{3});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the spin, its result and the end
        assertEquals(true, wheel.isEnded());
        assertEquals(5, wheel.getPos());
    }
}
