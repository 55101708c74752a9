package com.live.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.ui.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyAlertDialogTest {

    @Test
    public void builderShowsTitleAndMessageInTheirViewsAndPositiveClickRunsListenerThenDismisses() {
        ApplicationDelegate.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = {0};
        MyAlertDialog dialog = new MyAlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage("Body")
                .setPositiveButton("OK", (d, which) -> clicked[0] = which)
                .create();
        dialog.show();

        assertEquals(activity.getText(android.R.string.dialog_alert_title).toString(), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Body", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
