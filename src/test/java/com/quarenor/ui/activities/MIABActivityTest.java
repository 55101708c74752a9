package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.Gson;
import com.quarenor.R;
import com.quarenor.model.data.Bottle;
import com.quarenor.ui.helper.IntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Host D's message in a bottle: a received bottle opens with its thrower and message.
 */
@RunWith(RobolectricTestRunner.class)
public class MIABActivityTest {

    @Test
    public void openedBottleShowsItsThrowerAndMessage() {
        Bottle bottle = new Gson().fromJson("{\"bottleid\":7,\"message\":\"Hello from the sea\","
                + "\"user\":{\"userid\":\"42\",\"firstName\":\"Ann\",\"birthdate\":\"1990-01-01\",\"gender\":\"female\"}}",
                Bottle.class);

        MIABActivity activity = Robolectric.buildActivity(MIABActivity.class,
                IntentHelper.getIntentMIABOpen(RuntimeEnvironment.getApplication(), bottle)).setup().get();

        assertEquals("Hello from the sea",
                ((TextView) activity.findViewById(R.id.message_in_a_bottle_open_message)).getText().toString());
        assertEquals("Ann, ", ((TextView) activity.findViewById(R.id.message_in_a_bottle_open_username))
                .getText().toString().substring(0, 5));
    }
}
