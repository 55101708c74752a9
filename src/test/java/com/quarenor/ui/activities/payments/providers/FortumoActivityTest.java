package com.quarenor.ui.activities.payments.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FortumoActivityTest {

    @Test
    public void creditPaymentWithoutCarrierBillingIsCancelledUnpaid() {
        CreditPricePoint pricePoint = new CreditPricePoint();
        pricePoint.setIdentifier("service_secret");
        pricePoint.setCredits(100);
        Order order = new Order();
        order.setCreditPricePoint(pricePoint);
        Intent intent = new Intent().putExtra(FortumoActivity.EXTRA_WANTED_ORDER, order);

        ActivityController<FortumoActivity> controller =
                Robolectric.buildActivity(FortumoActivity.class, intent).create();
        shadowOf(Looper.getMainLooper()).idle();

        FortumoActivity activity = controller.get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
