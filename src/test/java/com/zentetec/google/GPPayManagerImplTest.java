package com.zentetec.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zentetec.basepaylibrary.pay.base.PayContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Buy coins through Google Play: without the Play Store's billing service nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class GPPayManagerImplTest {

    @Test
    public void withoutBillingServiceTheRechargeFails() {
        GPPayManagerImpl pay = new GPPayManagerImpl();
        PayContext context = new PayContext();
        List<Integer> statuses = new ArrayList<>();
        pay.setPayContext(context);
        pay.setPaymentStatusListner((status, response) -> statuses.add(status));

        pay.initPay(RuntimeEnvironment.getApplication(), false);
        ShadowLooper.idleMainLooper();

        // the billing client's first connection fails: status 101, no payment can start
        assertEquals(1, statuses.size());
        assertEquals(101, (int) statuses.get(0));
        assertFalse(context.isStartPay);
    }
}
