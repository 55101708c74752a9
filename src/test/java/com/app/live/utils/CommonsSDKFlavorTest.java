package com.app.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.app.CalvaTraCommonFlavor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonsSDKFlavorTest {

    @Test
    public void flavourChecksAnswerFromTheLoadedFlavour() {
        // The static block loads com.app.live.CalvaTraCommonFlavorImpl, which reports Match.
        assertNotNull(CalvaTraCommonFlavor.impl);
        assertFalse(CommonsSDK.isCalvaTraFlavor());
        assertFalse(CommonsSDK.isTwooFlavor());
        assertEquals("twoo", CalvaTraCommonFlavor.getAlias());
    }
}
