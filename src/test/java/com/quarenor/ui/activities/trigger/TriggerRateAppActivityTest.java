package com.quarenor.ui.activities.trigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Host D's rate-the-app prompt: a high rating in its dialog closes the prompt and opens the app's
 * store page.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerRateAppActivityTest {

    @Test
    public void highRatingOpensTheStorePage() {
        TriggerRateAppActivity prompt = Robolectric.buildActivity(TriggerRateAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.view_dialog_rating_rating)).setRating(5f);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prompt.isFinishing());
        Intent market = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.quarenor", market.getDataString());
    }
}
