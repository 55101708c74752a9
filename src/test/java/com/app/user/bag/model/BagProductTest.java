package com.app.user.bag.model;

import static org.junit.Assert.assertEquals;

import com.app.common.runtime.ApplicationDelegate;
import com.quarenor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Backpack: the time left on an item, as the product dialog shows it. */
@RunWith(RobolectricTestRunner.class)
public class BagProductTest {

    @Before
    public void setUp() {
        ApplicationDelegate.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void timeLeftInDaysPermanentExpiredOrClock() {
        String days = RuntimeEnvironment.getApplication().getString(R.string.guard_days);

        BagProduct item = new BagProduct();
        item.setCountDownTime(3 * 86400 + 5000);
        assertEquals("3 " + days, BagProduct.getTimeStr(item));

        item.setCountDownTime(3725);
        assertEquals("01:02:05", BagProduct.getTimeStr(item));

        item.setCountDownTime(BagProduct.product_time_permanent);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bag_countdown_permanent),
                BagProduct.getTimeStr(item));

        item.setCountDownTime(86400 * 2);
        item.chosenState = BagProduct.product_chosen_invalid;
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bag_countdown_valid),
                BagProduct.getTimeStr(item));
    }
}
