package com.app.letter.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.livesdk.CalvaTraClient;
import com.quarenor.MainActivity;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Private letters: the SDK facade's openMessageList (CalvaTraClient, set up by MainApplication's
 * initSDK) opens the letter list, which reads the conversations from the letter store.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterListActivityTest {

    @Test
    public void messageListOpensAndShowsTheEmptyState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraClient.getInstance().openMessageList(main);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(LetterListActivity.class.getName(), intent.getComponent().getClassName());

        LetterListActivity list = Robolectric.buildActivity(LetterListActivity.class, intent).setup().get();
        assertNotNull(list.fragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, list.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_no_message).getVisibility());
    }
}
