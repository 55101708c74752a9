package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.dialog.SelectPhotoOriginDialog;
import com.quarenor.ui.helper.LaunchHelper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Host D's verification: the deep link to verify opens the screen for a not yet verified user;
 * its upload button starts the verification photo, asking where the photo comes from.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    @Test
    public void verifyDeepLinkAsksForTheVerificationPhoto() {
        Intent verify = LaunchHelper.getIntentForURI(RuntimeEnvironment.getApplication(), "quarenor://me?uploadverified=1");
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, verify).setup().get();

        assertEquals(android.text.Html.fromHtml(Sentence.get(R.string.verified_yougoingtoverify)).toString(),
                ((TextView) activity.findViewById(R.id.mode_title)).getText().toString());

        activity.findViewById(R.id.upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean asked = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            asked |= f instanceof SelectPhotoOriginDialog;
        }
        assertTrue(asked);
    }
}
